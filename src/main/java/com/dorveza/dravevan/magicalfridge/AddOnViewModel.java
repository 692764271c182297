/*
 * Drives an add-on panel for one source item. The state starts at INIT, and when the caller's
 * loading stream emits true during INIT it moves to LOAD and loads add-ons. It uses the item's
 * stored add-ons when there are any, and otherwise calls GetAddons for the source and locality. A
 * non-empty result is turned into dish view models and the state becomes ADDONS; a failure or
 * empty result leads to EXPLORE. Three visibility fields combine the loading flag with the state,
 * so at most one panel shows, and only while loading is true. onConfirmClick publishes the source
 * item's restaurant.
 */
package com.dorveza.dravevan.magicalfridge;

import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class AddOnViewModel implements ViewModel {
    /**
     * Supplied by the caller; while it is false, all three visibilities are GONE.
     */
    public final Observable<Boolean> loading;
    public final BehaviorSubject<Restaurant> restaurantSubject;
    public final RxObservableField<Integer> loadingVisibility;
    public final RxObservableField<Integer> exploreVisibility;
    public final RxObservableField<Integer> addOnsVisibility;
    /**
     * flatMap keeps earlier inner streams subscribed, so item subjects from a previously emitted
     * dish list still feed this stream after a new list arrives.
     */
    public final Observable<Item> selectedItems;
    /**
     * Only affects exploreVisibility; the state still moves to EXPLORE when this is false.
     */
    final boolean exploreEnabled;
    public BehaviorSubject<State> stateSubject = BehaviorSubject.create(State.INIT);
    /**
     * Starts with an empty list, so getDishes subscribers receive an empty list before any add-ons
     * load.
     */
    private final BehaviorSubject<List<DishViewModel>> dishesSubject = BehaviorSubject.create(new ArrayList<DishViewModel>(0));
    private MainActivity activity;
    private String sourceId;
    private int position;

    public AddOnViewModel(MainActivity activity, Observable<Boolean> isLoading, String sourceId) {
        this(activity, isLoading, sourceId, true);
    }

    public AddOnViewModel(MainActivity activity, Observable<Boolean> isLoading, String sourceId, boolean exploreEnabled) {
        this.activity = activity;
        this.loading = isLoading;
        this.sourceId = sourceId;
        this.exploreEnabled = exploreEnabled;

        restaurantSubject = BehaviorSubject.create();
        // Stays INVISIBLE until both streams have emitted. For example, loading true with state
        // LOAD gives VISIBLE, while loading true with state ADDONS gives GONE.
        loadingVisibility = new RxObservableField<>(View.INVISIBLE,
                Observable.combineLatest(isLoading, stateSubject, new Func2<Boolean, AddOnViewModel.State, Integer>() {
                    @Override
                    public Integer call(Boolean isLoading, State state) {
                        return isLoading && state == State.LOAD ? View.VISIBLE : View.GONE;
                    }
                }));
        exploreVisibility = new RxObservableField<>(View.INVISIBLE,
                Observable.combineLatest(isLoading, stateSubject, new Func2<Boolean, AddOnViewModel.State, Integer>() {
                    @Override
                    public Integer call(Boolean isLoading, State state) {
                        // The explore panel also requires exploreEnabled.
                        return isLoading && state == State.EXPLORE && exploreEnabled ? View.VISIBLE : View.GONE;
                    }
                }));
        addOnsVisibility = new RxObservableField<>(View.INVISIBLE,
                Observable.combineLatest(isLoading, stateSubject, new Func2<Boolean, AddOnViewModel.State, Integer>() {
                    @Override
                    public Integer call(Boolean isLoading, State state) {
                        return isLoading && state == State.ADDONS ? View.VISIBLE : View.GONE;
                    }
                }));
        // The filter lets only true through, so loading starts when loading is true and the state
        // is INIT, whichever of the two arrives second.
        Observable.combineLatest(stateSubject, isLoading, new Func2<State, Boolean, Boolean>() {
            @Override
            public Boolean call(State state, Boolean isLoading) {
                return isLoading && state == State.INIT;
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean shouldStart) {
                return shouldStart;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean shouldStart) {
                onStartLoading(shouldStart);
            }

            // select the addons
            // if the currently selected addons are present, no need to make a new api call for this
            // if none, see if current source has an addon
            // if none, make the addon call and render them
            public void onStartLoading(Boolean shouldStart) {
                // LOAD is set before loading, which makes the combined value false again, so the
                // trigger cannot fire twice; it also shows the loading panel.
                stateSubject.onNext(State.LOAD);
                loadAddOns();
            }
        });
        selectedItems = dishesSubject.flatMap(new Func1<List<DishViewModel>, Observable<Item>>() {
            @Override
            public Observable<Item> call(List<DishViewModel> s) {
                List subjects = new ArrayList<>();
                for (DishViewModel d : s) {
                    subjects.add(d.itemSubject);
                }
                return Observable.merge(subjects);
            }
        });
    }

    void loadAddOns() {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // Assumes the source item exists in the local database; its stored add-on list decides
        // whether a network call is needed.
        List<Item> addOns = databaseManager.getItemDao().load(sourceId).getAddOns();
        if (addOns == null || addOns.size() == 0) {
            fetchAddOns();
        } else {
            showAddOns(addOns);
            // The dishes are published before the state changes, so the add-on panel has its list
            // when it becomes visible.
            stateSubject.onNext(State.ADDONS);
        }
    }

    void fetchAddOns() {
        ApiClient client = ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // An empty list is treated like a failure and leads to EXPLORE instead of an empty
                // add-on panel.
                if (result.isSuccess() && ((List) result.getData()).size() > 0) {
                    List<Item> addOns = (List<Item>) result.getData();
                    showAddOns(addOns);
                    stateSubject.onNext(State.ADDONS);
                } else {
                    stateSubject.onNext(State.EXPLORE);
                }
            }
        });
        // The current locality is sent along with the source id.
        String locationId = HomePageTabHelper.getInstance().getLocalityId();
        client.call(ApiClient.ApiType.GetAddons, sourceId, locationId);
    }

    private void showAddOns(List<Item> addOns) {
        List<DishViewModel> dishes = new ArrayList<>();
        for (Item addOn : addOns) {
            // Each dish gets its own map carrying the source id, tagged with the MOOD_ADDONS
            // source.
            HashMap map = new HashMap<>();
            map.put("source_id", sourceId);
            dishes.add(new DishViewModel(activity, addOn, false,
                    QuantityModifyHandler.Source.MOOD_ADDONS, map));
        }
        dishesSubject.onNext(dishes);
    }

    public Observable<List<DishViewModel>> getDishes() {
        return dishesSubject;
    }

    // emits the restaurant of the source item
    public void onConfirmClick(View view) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // The item is read from the database again at click time rather than being cached.
        Item item = databaseManager.getItemDao().load(sourceId);
        restaurantSubject.onNext(item.getRestaurant());
    }

    @Override
    public void unsubscribe() {
        // Only the three visibility fields are unsubscribed here.
        loadingVisibility.unsubscribe();
        exploreVisibility.unsubscribe();
        addOnsVisibility.unsubscribe();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public enum State {INIT, LOAD, EXPLORE, ADDONS}
}
