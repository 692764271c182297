/*
 * Presents one menu item as a bindable dish row. Display strings, the veg icon and the starting
 * quantity are computed from the item at construction. Add and remove taps go to a
 * QuantityModifyHandler together with the item, and a select tap emits the item on itemSubject. A
 * subscription to order-group changes calls refreshQuantity when the changed order item has this
 * dish's item id. refreshQuantity pulls the restaurant cart's matching order items into the item
 * and pushes the new total into quantity, which also drives controlsVisibility. unsubscribe ends
 * the cart subscription.
 */
package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import android.databinding.ObservableField;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class DishViewModel implements ViewModel {
    public final Item item;
    private final QuantityModifyHandler.Source source;
    private final HashMap extras;
    public final MainActivity activity;
    public final ObservableField<Integer> vegIcon;

    /**
     * Created with no initial value, so nothing is emitted until the first selection.
     */
    public final BehaviorSubject<Item> itemSubject;
    public final String name;
    public final String imageUrl;
    public final QuantityModifyHandler quantityHandler;
    public final String restaurantName;
    public final String lowestPrice;
    public final boolean editable;
    public final RxObservableField<Integer> quantity;
    public final RxObservableField<Integer> controlsVisibility;
    public final boolean hasDeliveryTime;
    public final String deliveryTime;

    private final Subscription cartSubscription;

    public DishViewModel(MainActivity activity, Item item, boolean editable, QuantityModifyHandler.Source source, HashMap extrasMap) {
        this.activity = activity;
        this.item = item;
        this.source = source;
        this.extras = extrasMap;
        itemSubject = BehaviorSubject.create();
        name = item.getFormattedName();
        imageUrl = item.getImage();
        quantityHandler = new QuantityModifyHandler(activity);
        restaurantName = item.getRestaurant().getName();
        // The lowest price as an int; 149.9 becomes "149".
        lowestPrice = String.valueOf(item.lowestPrice.intValue());
        this.editable = editable;
        quantity = new RxObservableField<>(item.getTotalQuantity());
        // Recomputed on every quantity change: a total of 0 gives GONE, which removes the controls
        // from the layout, and 2 gives VISIBLE.
        controlsVisibility = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer quantity) {
                if (quantity > 0)
                    return View.VISIBLE;
                return View.GONE;
            }
        }));

        Restaurant dishRestaurant = item.getRestaurant();
        // getDeliveryDuration is treated as seconds: 1800 gives "30 mins", and integer division
        // turns 90 into "1 mins".
        hasDeliveryTime = dishRestaurant != null && dishRestaurant.getDeliveryDuration() != null;
        // When either the restaurant or its duration is null, deliveryTime is the empty string and
        // hasDeliveryTime is false.
        deliveryTime = hasDeliveryTime ? String.format("%d mins", dishRestaurant.getDeliveryDuration() / 60) : "";
        int vegIconId;
        // The default label shares the veg branch, so any veg type not named below also shows the
        // veg icon.
        switch (this.item.getVegType()) {
            default:
            case VEG:
            case NEUTRAL:
            case JAIN:
                vegIconId = R.drawable.veg;
                break;

            case NON_VEG:
                vegIconId = R.drawable.non_veg;
                break;

            case EGG:
                vegIconId = R.drawable.egg;
                break;

        }
        vegIcon = new ObservableField<>(vegIconId);
        // Every order-group change reaches this callback, and only changes to an order item with
        // this dish's item id trigger a refresh. A change that carries no order item is ignored.
        cartSubscription = AppDataManager.getInstance().getOrderGroup().observeChanges().subscribe(new Action1<OrderGroup>() {
            @Override
            public void call(OrderGroup updateCartItemInfo) {
                onOrderChanged(updateCartItemInfo);
            }
            private void onOrderChanged(OrderGroup orderGroup) {
                OrderItem item = orderGroup.getUpdateCartItemInfo().getOrderItem();
                if (item != null && item.getItemId().equals(DishViewModel.this.item.getItemId())) {
                    refreshQuantity();
                }
            }
        });
    }

    public void onAdd(View button) {
        // source and extras are forwarded so the handler receives where the add came from, such as
        // DAILY_MENU with a source_id, while a remove passes only the item.
        quantityHandler.onAddItem(item, source, extras);
    }

    public void onRemove(View button) {
        quantityHandler.onRemoveItem(item);
    }

    public void onSelect(View dish) {
        // Parents that merged itemSubject, such as DailyMenuViewModel.items, receive this item.
        itemSubject.onNext(item);
    }

    public void refreshQuantity() {
        // The cart is found by the item's restaurant id. With no cart or no items, the item is
        // left unchanged and quantity is set from its existing total.
        CartManager cartManager = AppDataManager.getInstance().getOrderGroup().getCartManager(item.getRestaurantId());
        if (null != cartManager) {
            ArrayList<OrderItem> orderItems = cartManager.getItems();
            if (null != orderItems) {
                for (OrderItem orderItem : orderItems) {
                    // Items are paired by equal item id; each match is added to
                    // the item again on every refresh.
                    if (orderItem.getItemId().equals(item.getItemId())) {
                        orderItem.item = item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }
        // Setting quantity also updates controlsVisibility through the map set up in the
        // constructor.
        quantity.set(item.getTotalQuantity());
    }

    @Override
    public void unsubscribe() {
        // Only the cart subscription is released, and itemSubject is not completed.
        cartSubscription.unsubscribe();
    }

}
