/*
 * Tells the base data-binding adapter which row layout goes with each cart row view model class.
 * The rows come from the observable passed to the constructor.
 */
package com.dorveza.dravevan.cart;

import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CartAdapter extends DataBindingRecyclerViewAdapter {
    public CartAdapter(Observable<List<ViewModel>> rowsObservable) {
        super(rowsObservable);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        Map<Class, Integer> map = new HashMap<>();
        // A row whose class is missing from this map has no layout to use, so each row type CartVM
        // builds needs an entry.
        map.put(OrderItemVM.class, R.layout.row_cart_order_item);
        map.put(RestaurantInfoVM.class, R.layout.row_cart_restaurant_info);
        map.put(AddNewItemVM.class, R.layout.row_cart_add_new_item);
        map.put(CartDeliveryInfoViewModel.class, R.layout.row_mda);
        return map;
    }

    @Override
    public void onDataChanged() {
        // Any change redraws the whole list instead of single rows.
        notifyDataSetChanged();
    }
}
