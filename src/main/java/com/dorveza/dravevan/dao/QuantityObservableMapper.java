/*
 * Maps each OrderGroup emission to its summed item quantity for quantityObservable, using the
 * emitted group, not the stored field.
 */
package com.dorveza.dravevan.dao;

import rx.functions.Func1;

class QuantityObservableMapper implements Func1<OrderGroup, Integer> {

        final OrderGroup group;

            QuantityObservableMapper(OrderGroup group) {
                this.group = group;
            }

            @Override
            public Integer call(OrderGroup group) {
                return group.getTotalQuantity();
            }
        }
