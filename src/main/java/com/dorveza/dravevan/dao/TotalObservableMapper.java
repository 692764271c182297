/*
 * Maps each OrderGroup emission to getCartTotal for totalObservable, reading the emitted group,
 * not the stored field.
 */
package com.dorveza.dravevan.dao;

import rx.functions.Func1;

class TotalObservableMapper implements Func1<OrderGroup, Float> {
        final OrderGroup group;

        TotalObservableMapper(OrderGroup group) {
            this.group = group;
        }

        @Override
        public Float call(OrderGroup group) {
            return group.getCartTotal();
        }
    }
