/*
 * Wraps one daily menu model for display. It builds an editable dish view model for each menu
 * item, tagged with the daily-menu source and a source_id extra holding the item's id. It merges
 * the dishes' selection subjects into one items stream. refreshDishes re-reads cart quantities for
 * every dish, and index is a plain position value kept for callers.
 */
package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class DailyMenuViewModel {
    public final Observable<Item> items;
    public final List<DishViewModel> dishes = new ArrayList<>();
    public final String title;
    public final DailyMenuModel model;
    public final String description;
    private int index;

    public DailyMenuViewModel(MainActivity activity, DailyMenuModel menu) {
        this.model = menu;

        for(Item item: menu.items) {
            // A new map per item, so each dish carries only its own item id under source_id.
            HashMap extras_map = new HashMap<String,String>();
            extras_map.put("source_id", item.getItemId());
            dishes.add(new DishViewModel(activity, item, true, QuantityModifyHandler.Source.DAILY_MENU, extras_map));
        }

        final List<BehaviorSubject<Item>> itemSubjects = new ArrayList<>();
        for (DishViewModel dishViewModel : dishes) {
            itemSubjects.add(dishViewModel.itemSubject);
        }
        // A tap on any dish emits that dish's item here. Because each source is a BehaviorSubject,
        // a late subscriber also receives the last item of every dish selected before it
        // subscribed.
        this.items = Observable.merge(itemSubjects);

        this.title = menu.title;
        this.description = menu.description;
    }

    public void refreshDishes() {
        for (DishViewModel dishViewModel : dishes) {
            dishViewModel.refreshQuantity();
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
