/*
 * Exposes one cart line to data-bound views as observable fields built from three streams: the
 * order item's quantity stream, its option-change stream and the inventory stock stream for its
 * item. The constructor wires every field once. Name and price are re-read from the order item
 * whenever an option change is emitted, and quantity drives the quantity text and the remove
 * state. Stock minus quantity gives the remaining units, which decide whether more can be added
 * and whether the line is still available. Button clicks are forwarded to the quantity handler.
 */
package com.dorveza.dravevan.cart;

import android.content.Context;
import android.view.View;

import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class OrderItemVM implements ViewModel {
    private final OrderItem orderItem;
    private final CartQuantityModifyHandler handler;
    public final Context context;
    /*
     * Observable view fields
     */
    public final RxObservableField<String> name;
    /**
     * These three values are read once in the constructor, so later changes to the order item's
     * visibility, quantity limit or size id are not reflected here.
     */
    public final int visibility;
    public final int maxQuantity;
    public final String itemSizeId;
    public final RxObservableField<String> price;
    public final RxObservableField<String> quantityText;
    public final RxObservableField<Boolean> canAdd;
    public final RxObservableField<Boolean> canRemove;
    public final RxObservableField<String> itemsLeftText;
    public final RxObservableField<Boolean> isAvailable;
    public final RxObservableField<Integer> stock;
    public final RxObservableField<Integer> remaining;
    public final RxObservableField<Boolean> isBulk;


    public OrderItemVM(final OrderItem orderItem, final Context context, final CartQuantityModifyHandler handler) {
        this.orderItem = orderItem;
        this.context = context;
        this.handler = handler;

        Observable<Integer> quantityObservable = orderItem.getQuantityObservable();

        Observable<Boolean> optionChanged = orderItem.getOptionChangedObservable();

        // Stock is keyed by the item's id only, not by the size id or the chosen options.
        Observable<Integer> stockObservable = ItemInventory.getStockObservable(orderItem.getItem().getId());

        // combineLatest emits nothing until both stock and quantity have emitted once, then emits
        // stock minus quantity on each change of either; for example, stock 3 with quantity 2
        // gives 1.
        Observable<Integer> remainingUnits = Observable.combineLatest(stockObservable, quantityObservable,
                new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(Integer stock, Integer quantity) {
                        return stock - quantity;
                    }
                });

        // The emitted Boolean is ignored, and each option change only triggers a fresh read of the
        // name from the order item.
        name = new RxObservableField<String>(optionChanged.map(new Func1<Boolean, String>() {
            @Override
            public String call(Boolean value) {
                return orderItem.getName();
            }
        }));

        visibility = orderItem.isVisible() ? View.VISIBLE : View.GONE;

        maxQuantity = orderItem.getQuantityLimit().getValue();

        itemSizeId = orderItem.getItemSizeId();

        // As with name, the option flag's value is unused, and the price is re-read and formatted
        // on every option change.
        price = new RxObservableField<String>(optionChanged.map(new Func1<Boolean, String>() {
            @Override
            public String call(Boolean aBoolean) {
                return ModelUtils.formatPrice(orderItem.getPrice());
            }
        }));

        quantityText = new RxObservableField<String>(quantityObservable.map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                return integer.toString();
            }
        }));

        stock = new RxObservableField<Integer>(stockObservable);
        remaining = new RxObservableField<Integer>(remainingUnits);

        // True only while at least one unit is left after the current quantity; stock 3 with
        // quantity 3 gives remaining 0, so adding is disabled.
        canAdd = new RxObservableField<Boolean>(remainingUnits.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }));

        // Removing is allowed while the quantity is positive, and at zero the control is disabled.
        canRemove = new RxObservableField<Boolean>(quantityObservable.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }));

        // The threshold of five is checked against raw stock, not against what remains after this
        // line's quantity.
        isBulk = new RxObservableField<Boolean>(stockObservable.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer >= 5;
            }
        }));

        itemsLeftText = new RxObservableField<String>(stockObservable.map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                // Negative stock is clamped to 0, so both the plural form and the shown count
                // never go below zero; stock -2 shows the zero form with 0.
                final int numberOfItems = integer < 0 ? 0 : integer;
                return context.getResources().getQuantityString(R.plurals.items_left, numberOfItems, numberOfItems);
            }
        }));

        // Unlike canAdd, this allows zero, so quantity equal to stock is still available; only
        // quantity above stock (remaining -1 or less) marks the line unavailable.
        isAvailable = new RxObservableField<Boolean>(remainingUnits.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer >= 0;
            }
        }));
    }

    /**
     * Releases the derived fields, including name and price.
     */
    @Override
    public void unsubscribe() {
        name.unsubscribe();
        price.unsubscribe();
        canAdd.unsubscribe();
        canRemove.unsubscribe();
        quantityText.unsubscribe();
        stock.unsubscribe();
        remaining.unsubscribe();
        itemsLeftText.unsubscribe();
        isBulk.unsubscribe();
        isAvailable.unsubscribe();
    }

    /**
     * These click handlers pass the order item to the handler and change none of this view model's
     * fields themselves.
     */
    public void onAddClick(View view) {
        handler.increaseQuantity(orderItem);
    }

    public void onRemoveClick(View view) {
        handler.decreaseQuantity(orderItem);
    }

    public void onDeleteClick(View view) {
        handler.deleteItem(orderItem);
    }

}
