/*
 * Builds the row models for one mood category. Items are sorted with available ones first. Each
 * item yields a MoodItemViewModel followed by an AddOnViewModel that is enabled while that item's
 * quantity is positive. The per-row item, restaurant and selected add-on streams are merged into
 * three public observables, and modelsObservable emits the interleaved list once. unsubscribe
 * passes on to the child models.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.util.Pair;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MoodItemListingViewModel implements ViewModel {
    private final List<Item> items;
    private final String categoryName, moodName;
    public final List<ViewModel> models;
    public final Observable<Restaurant> restaurants;
    public final Observable<Pair<Item,String>> itemPairs;
    public final Observable<Item> itemStream;
    public final List<AddOnViewModel> addOnModels;
    public final Observable<List<ViewModel>> modelsObservable;
    /**
     * moodErm is stored as moodName and passed, with categoryName, to each item model.
     */
    public MoodItemListingViewModel(MainActivity activity, List<Item> items, String categoryName,String moodErm ) {
        // Sorting comes first, so row order, the first-row rule and each itemId below all follow
        // availability order.
        this.items = sortItems(items);
        this.categoryName = categoryName;
        this.moodName = moodErm;
        models = new ArrayList<>();
        addOnModels = new ArrayList<>();
        List<Observable<Item>> itemStreams = new ArrayList<>();
        List<Observable<Pair<Item, String>>> pairStreams = new ArrayList<>();
        List<Observable<Restaurant>> restStreams = new ArrayList<>();
        for (int i=0 ; i < this.items.size() ; i++) {
            final MoodItemViewModel vm = new MoodItemViewModel(activity, this.items.get(i), this.categoryName, this.moodName);
            // Only the first item model has its message hidden.
            if (i==0){
                vm.hideMessage();
            }
            final String itemId = this.items.get(i).getItemId();

            itemStreams.add(vm.itemSubject);
            final AddOnViewModel addOnModel = new AddOnViewModel(activity, vm.quantity.asObservable().map(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer integer) {
                    return integer > 0;
                }
            }).distinctUntilChanged(), itemId);
            restStreams.add(addOnModel.restaurantSubject);
            // Each selected add-on is paired with the parent item's id, so the merged itemPairs
            // still tells which row it came from.
            pairStreams.add(addOnModel.selectedItems.map(new Func1<Item, Pair<Item, String>>() {
                @Override
                public Pair<Item, String> call(Item item) {
                    return new Pair<>(item, itemId);
                }
            }));
            addOnModels.add(addOnModel);
            models.add(vm);
            // models alternates item and add-on models: for items A and B it is [A, add-on A, B,
            // add-on B].
            models.add(addOnModel);
        }
        // Merging emits from all rows as values arrive; with no items these are empty streams that
        // complete at once.
        restaurants = Observable.merge(restStreams);
        itemPairs = Observable.merge(pairStreams);
        itemStream = Observable.merge(itemStreams);
        // just emits the list once, and later changes to models are not re-emitted.
        modelsObservable = Observable.just(models);
        if (items.size() > 0){
        }
    }

    public Observable<List<ViewModel>> getModelsObservable() {
        return modelsObservable;
    }

    @Override
    public void unsubscribe() {
        // Add-on models sit in both lists, so each of them receives unsubscribe twice.
        if (models != null) {
            for (ViewModel model : models) {
                model.unsubscribe();
            }
        }
        if (addOnModels != null) {
            for (ViewModel model : addOnModels) {
                model.unsubscribe();
            }
        }
    }

    // available items first, unavailable ones after
    public List<Item> sortItems(List<Item> itemsarg) {
        // An empty input is returned as is; otherwise a new list is built.
        if (itemsarg.size() == 0) {
            return itemsarg;
        }
        List<Item> availableItems = new ArrayList<>(itemsarg.size());
        List<Item> nonAvailableItems = new ArrayList<>(itemsarg.size());
        // The split keeps each group's original order, so [A1, U1, A2] becomes [A1, A2, U1].
        for (Item item : itemsarg) {
            if (item.isAvailable()) {
                availableItems.add(item);
            } else {
                nonAvailableItems.add(item);
            }
        }
        availableItems.addAll(nonAvailableItems);
        return availableItems;
    }
}
