/*
 * Drives a search screen through one state subject: text input, clicks and API replies push State
 * values, a subscriber on that subject starts the suggestion or search request, and several
 * observable fields map each state to what the view shows. Suggestion lists and full result lists
 * both arrive as lists of view models on resultsSubject, and the public click streams are derived
 * from whatever list was emitted last. Picking a word suggestion fills the query and starts a full
 * search, while restaurant and item suggestion clicks are only passed on through
 * suggestionsObservable. Counters tag requests so that stale suggestion replies and replies to
 * cleared searches are dropped, and the search token from each reply is sent with the next
 * request.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.SearchSuggestionsApi;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.commonviewmodel.SeparatorViewModel;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchFragmentViewModel implements ViewModel {

    /**
     * Holds the constructor's subscriptions to word-suggestion selections and to state;
     * unsubscribe releases them.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Single source of screen state; as a BehaviorSubject it replays its latest value and getValue
     * lets the handlers below branch on it. Every onNext is delivered even when it repeats the
     * previous value, so emitting SUGGESTION_LOAD twice starts two requests.
     */
    public BehaviorSubject<State> state;
    MainActivity activity;
    public final RxObservableField<Boolean> isLoading;
    public final RxObservableField<Boolean> showSuggestions;
    public final RxObservableField<Boolean> showNoResults;
    public final RxObservableField<Boolean> showResults;
    public final RxObservableField<Boolean> showSearchContent;
    public final RxObservableField<ErrorRelativeLayout.ErrorType> errorType;
    public final RxObservableField<String> query;
    public final BehaviorSubject<Boolean> searchClickSubject;
    public final BehaviorSubject<Void> closeSubject;
    /**
     * Query of the last successful search, or of the last word suggestion picked;
     * restoreSearchResults writes it back into query.
     */
    String selectedSuggestionText;

    /**
     * Only SEARCH_LOAD and SUGGESTION_LOAD start a request; the other values only change which
     * view fields are true. SUGGESTION_SELECTED is a short step that keeps onTextChanged from
     * starting suggestions while a picked word is written into query.
     */
    public enum State {
        INIT,
        SUGGESTION_LOAD,
        NO_RESULT_SEARCH,
        ERROR_SEARCH,
        ERROR_SUGGESTION,
        SUGGESTION_RESULT,
        SEARCH_LOAD,
        SEARCH_RESULT,
        SUGGESTION_SELECTED
    }

    /**
     * Raised before each suggestion request and sent as its id; a reply is shown only when its
     * echoed id still equals this value.
     */
    int requestCounter;
    /**
     * Raised by clearSearch; each search request remembers the value it saw, so a reply arriving
     * after a clear finds a different count and is dropped.
     */
    int clearCounter;
    /**
     * Set by a successful search and reset by clearSearch; restoreSearchResults needs it to know
     * that resultViewModels holds a list to show again.
     */
    boolean hasSearchResults;
    /**
     * Taken from the latest successful suggestion or search reply and sent with the next request
     * of either kind; null until the first reply.
     */
    String searchToken;
    /**
     * Cached list from the last successful search, kept so restoreSearchResults can re-emit it
     * after suggestions replaced it on resultsSubject.
     */
    List<ViewModel> resultViewModels;

    /**
     * Starts with an empty list so the derived observables below have a value before any reply;
     * later emissions are either suggestion lists or search result lists.
     */
    public final BehaviorSubject<List<ViewModel>> resultsSubject = BehaviorSubject.create(new ArrayList(0));

    public final Observable<Suggestion> suggestionsObservable = resultsSubject
            .flatMap(new Func1<List<ViewModel>, Observable<Suggestion>>() {
                @Override
                public Observable<Suggestion> call(List<ViewModel> viewModels) {
                    // Each emitted list contributes the click streams of its restaurant and item
                    // suggestion rows and the selection streams of its word rows; any other row
                    // adds nothing.
                    List<Observable<Suggestion>> observables = new ArrayList<>();
                    for (ViewModel viewModel : viewModels) {
                        if (viewModel instanceof RestaurantSuggestionViewModel)
                            observables.add(((RestaurantSuggestionViewModel) viewModel).observeClicks());
                        else if (viewModel instanceof ItemSuggestionViewModel)
                            observables.add(((ItemSuggestionViewModel) viewModel).observeClicks());
                        else if (viewModel instanceof WordSuggestionViewModel)
                            observables.add(((WordSuggestionViewModel) viewModel).observeSelection());
                    }
                    return Observable.merge(observables);
                }
            });

    /**
     * switchMap drops the previous list's streams when a new list arrives, so only DishViewModels
     * of the latest list feed this observable.
     */
    public final Observable<Item> itemsObservable = resultsSubject.switchMap(new Func1<List<ViewModel>, Observable<Item>>() {
        @Override
        public Observable<Item> call(List<ViewModel> viewModels) {
            List<Observable<Item>> observables = new ArrayList<>();
            for (ViewModel viewModel : viewModels) {
                if (viewModel instanceof DishViewModel) {
                    observables.add(((DishViewModel) viewModel).itemSubject);
                }
            }
            // With no dish rows an empty observable is returned; it completes at once and
            // switchMap simply waits for the next list.
            if (observables.size() == 0)
                return Observable.empty();
            return Observable.merge(observables);
        }
    });

    /**
     * Same pattern for moods: the mood streams of DecisionAnchorViewModel rows in the latest list,
     * nothing when it has none.
     */
    public final Observable<Mood> moodsObservable = resultsSubject.switchMap(new Func1<List<ViewModel>, Observable<Mood>>() {
        @Override
        public Observable<Mood> call(List<ViewModel> viewModels) {
            List<Observable<Mood>> observables = new ArrayList<>();
            for (ViewModel viewModel : viewModels) {
                if (viewModel instanceof DecisionAnchorViewModel)
                    observables.add(((DecisionAnchorViewModel) viewModel).moodItems);
            }
            if (observables.size() == 0)
                return Observable.empty();
            return Observable.merge(observables);
        }
    });

    /**
     * Restaurant clicks from the RestaurantSearchViewModel rows of the latest list, nothing when
     * it has none.
     */
    public final Observable<RestaurantSearch> restaurantsObservable = resultsSubject.switchMap(new Func1<List<ViewModel>, Observable<RestaurantSearch>>() {
        @Override
        public Observable<RestaurantSearch> call(List<ViewModel> viewModels) {
            List<Observable<RestaurantSearch>> observables = new ArrayList<>();
            for (ViewModel viewModel : viewModels) {
                if (viewModel instanceof RestaurantSearchViewModel)
                    observables.add(((RestaurantSearchViewModel) viewModel).observeClicks());
            }
            if (observables.size() == 0)
                return Observable.empty();
            return Observable.merge(observables);
        }
    });

    public SearchFragmentViewModel(MainActivity activity) {

        state = BehaviorSubject.create(State.INIT);

        // Only word suggestions pass the filter; for them the screen goes to SUGGESTION_SELECTED,
        // then query is filled, then SEARCH_LOAD starts the search. Emitting SUGGESTION_SELECTED
        // first means that if setting query comes back through onTextChanged, that call returns
        // early instead of emitting SUGGESTION_LOAD.
        subscriptions.add(suggestionsObservable
                .filter(new Func1<Suggestion, Boolean>() {
                    @Override
                    public Boolean call(Suggestion suggestion) {
                        if (suggestion instanceof RestaurantSuggestion || suggestion instanceof ItemSuggestion)
                            return false;
                        return true;
                    }
                })
                .subscribe(new Action1<Suggestion>() {
                    @Override
                    public void call(Suggestion suggestion) {
                        state.onNext(State.SUGGESTION_SELECTED);
                        selectedSuggestionText = suggestion.name;
                        query.set(selectedSuggestionText);
                        state.onNext(State.SEARCH_LOAD);
                    }
                }));

        // Subscribing replays INIT at once, which the switch ignores, so no request starts before
        // query and activity are assigned further down. Any later SEARCH_LOAD or SUGGESTION_LOAD,
        // from any method, starts the matching request here.
        subscriptions.add(state.subscribe(new Action1<State>() {
            @Override
            public void call(State s) {
                switch (s) {
                    case SEARCH_LOAD:
                        fetchSearchResults();
                        break;
                    case SUGGESTION_LOAD:
                        fetchSuggestions();
                }
            }
        }));

        searchClickSubject = BehaviorSubject.create();
        query = new RxObservableField<>("");
        this.activity = activity;
        // Each field below maps the state to one view value; for example ERROR_SUGGESTION gives
        // showSuggestions true, showNoResults false and errorType NO_INTERNET, while
        // NO_RESULT_SEARCH gives showSuggestions and showNoResults both true with errorType
        // NO_RESULTS.
        isLoading = new RxObservableField<>(false, state.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                // Only full searches set the loading flag; a suggestion request in SUGGESTION_LOAD
                // leaves it false.
                return state == State.SEARCH_LOAD;
            }
        }));
        showSuggestions = new RxObservableField<>(true, state.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == State.INIT || state == State.SUGGESTION_LOAD || state == State.SUGGESTION_RESULT || state == State.NO_RESULT_SEARCH || state == State.ERROR_SUGGESTION;
            }
        }));
        showNoResults = new RxObservableField<>(false, state.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == State.NO_RESULT_SEARCH || state == State.ERROR_SEARCH;
            }
        }));
        showResults = new RxObservableField<>(false, state.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == State.SUGGESTION_RESULT || state == State.SEARCH_RESULT;
            }
        }));
        showSearchContent = new RxObservableField<>(false, state.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == State.SEARCH_RESULT || state == State.SEARCH_LOAD;
            }
        }));
        errorType = new RxObservableField<>(ErrorRelativeLayout.ErrorType.NO_INTERNET, state.map(new Func1<State, ErrorRelativeLayout.ErrorType>() {
            @Override
            public ErrorRelativeLayout.ErrorType call(State state) {
                return (state == State.ERROR_SEARCH || state == State.ERROR_SUGGESTION) ? ErrorRelativeLayout.ErrorType.NO_INTERNET : ErrorRelativeLayout.ErrorType.NO_RESULTS;
            }
        }));
        // Emits null on back clicks, since a Void subject carries no value.
        closeSubject = BehaviorSubject.create();
    }

    final void fetchSearchResults() {
        // The query and clear count are captured when the request is made; the request itself
        // sends query.get() from this same moment.
        final String searchedQuery = query.get();
        final int clearsBefore = clearCounter;
        ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                // A reply arriving after the search was cleared is dropped.
                if (clearsBefore != clearCounter)
                    return;
                // hasSearchResults turns true on any successful reply, even one with no sections;
                // a failure leaves it and the cached list unchanged.
                if (apiCallResult.isSuccessful()) {
                    hasSearchResults = true;
                    selectedSuggestionText = searchedQuery;
                    SearchResult results = (SearchResult) apiCallResult.getResult();
                    // Sections are added in the order moods, items, restaurants, each as header,
                    // rows and separator, and only when that part of the reply is non-empty. For
                    // example 0 moods, 2 items and 1 restaurant give 7 rows: item header, 2
                    // dishes, separator, restaurant header, 1 restaurant row, separator.
                    resultViewModels = new ArrayList<>();
                    if (results.moods != null && results.moods.size() > 0) {
                        resultViewModels.add(new HeaderViewModel(R.drawable.ic_moods_search_header, "Explore in Moods"));
                        resultViewModels.add(new DecisionAnchorViewModel(new DecisionAnchor("", results.moods)));
                        resultViewModels.add(new SeparatorViewModel());
                    }
                    if (results.items != null && results.items.size() > 0) {
                        // The header image comes from the first item, which the size check above
                        // guarantees; the header text uses query as it is when the reply arrives.
                        resultViewModels.add(new HeaderViewModel(R.drawable.ic_items_search_header, "Top Items", "Top items for", query.get(), results.items.get(0).getImage()));
                        // One map is shared by all dish rows of this reply and tags them with the
                        // query as source_id.
                        HashMap<String, Object> analyticsMeta = new HashMap<>();
                        analyticsMeta.put("source_id", query.get());
                        for (Item item : results.items) {
                            resultViewModels.add(new DishViewModel(activity, item, false, QuantityModifyHandler.Source.SEARCH_RESULT, analyticsMeta));
                        }
                        resultViewModels.add(new SeparatorViewModel());
                    }
                    if (results.restaurants != null && results.restaurants.size() > 0) {
                        resultViewModels.add(new RestaurantHeaderViewModel(R.drawable.ic_restaurants_search_header, "Results in Restaurants", "Restaurant for", query.get()));
                        for (RestaurantSearch restaurantSearch : results.restaurants) {
                            resultViewModels.add(new RestaurantSearchViewModel(activity, restaurantSearch, query.get()));
                        }
                        resultViewModels.add(new SeparatorViewModel());
                    }
                    // The list is emitted before the state changes, so the click streams already
                    // follow it when SEARCH_RESULT shows the results; an empty list leads to
                    // NO_RESULT_SEARCH instead.
                    resultsSubject.onNext(resultViewModels);
                    if (resultViewModels.size() > 0)
                        state.onNext(State.SEARCH_RESULT);
                    else
                        state.onNext(State.NO_RESULT_SEARCH);
                    searchToken = results.searchToken;
                } else {
                    LogHelper.debug("search ", "api failed");
                    // A failed search goes to ERROR_SEARCH, where onRetryClicked repeats the
                    // search rather than the suggestion request.
                    state.onNext(State.ERROR_SEARCH);
                }
            }
        }).call(ApiClient.ApiType.GetSearchResults, query.get(), HomePageTabHelper.getInstance().getLocalityId(), searchToken);
    }

    final void fetchSuggestions() {
        // Raised before the call so the request carries the new id; the fifth request sends 5.
        requestCounter++;
        LogHelper.debug("suggestion ", "sent request id " + requestCounter);
        ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                if (apiCallResult.isSuccessful()) {
                    SearchSuggestionsApi.SuggestionResponse suggestionResponse = (SearchSuggestionsApi.SuggestionResponse) apiCallResult.getResult();
                    // The token is stored from every successful reply, including stale ones that
                    // are ignored below.
                    searchToken = suggestionResponse.getSearchToken();
                    int requestId = suggestionResponse.getRequestId();
                    // only the response to the latest request is shown
                    if (requestId == requestCounter) {
                        LogHelper.debug("suggestion ", "received request id " + requestId);
                        // If requests 4 and 5 are in flight and 4 answers last, its id 4 no longer
                        // equals 5 and it is skipped. Here the state changes before the list is
                        // emitted, the reverse order of the search path.
                        state.onNext(State.SUGGESTION_RESULT);
                        resultsSubject.onNext(buildViewModels(suggestionResponse.getSuggestions()));
                    } else {
                        LogHelper.debug("suggestion ", "received request id IGNORED " + requestId);
                    }
                } else {
                    LogHelper.debug("suggestion ", "api failed");
                    // A failure has no id check, so a failed suggestion request moves the screen
                    // to ERROR_SUGGESTION even if a newer one is pending.
                    state.onNext(State.ERROR_SUGGESTION);
                }
            }
        }).call(ApiClient.ApiType.GetSuggestions, requestCounter, query.get(), HomePageTabHelper.getInstance().getLocalityId(), searchToken);

    }

    /**
     * Converts suggestions in order into rows and adds a separator between neighbours of different
     * classes. For [restaurant, restaurant, item, word] it gives restaurant, restaurant,
     * separator, item, separator, word: 6 rows, with no trailing separator.
     */
    private List<ViewModel> buildViewModels(List<Suggestion> result) {
        List<ViewModel> suggestionsVMs = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) instanceof RestaurantSuggestion)
                suggestionsVMs.add(new RestaurantSuggestionViewModel(activity, (RestaurantSuggestion) result.get(i)));
            else if (result.get(i) instanceof ItemSuggestion) {
                suggestionsVMs.add(new ItemSuggestionViewModel(activity, (ItemSuggestion) result.get(i)));
            } else
                suggestionsVMs.add(new WordSuggestionViewModel(result.get(i), false));
            if (hasTypeChangeAt(i, result))
                suggestionsVMs.add(new SeparatorViewModel());
        }
        return suggestionsVMs;
    }

    /**
     * Click priority: restore cached results first, else clear an active search, and only when
     * neither applies emit true on searchClickSubject.
     */
    public void onSearchClicked(View v) {
        if (!restoreSearchResults())
            if (!clearSearch())
                searchClickSubject.onNext(true);
    }

    /**
     * Applies when suggestions were fetched on top of earlier search results, for example after
     * onFocusChanged. It shows the cached list again without a new request and puts back the
     * query of that search.
     */
    public boolean restoreSearchResults() {
        // clearSearch resets hasSearchResults, so after a clear the cached list is not brought
        // back.
        if (hasSearchResults && state.getValue() == State.SUGGESTION_RESULT) {
            resultsSubject.onNext(resultViewModels);
            state.onNext(State.SEARCH_RESULT);
            query.set(selectedSuggestionText);
            return true;
        }
        return false;
    }

    /**
     * text must not be null, since its length is read. Text of up to 2 characters resets to INIT;
     * from 3 characters on each change emits SUGGESTION_LOAD and so sends a request, e.g. typing
     * "pas" then "past" sends two.
     */
    public void onTextChanged(String text) {
        LogHelper.debug("suggestion ", "new text " + text);
        query.set(text);
        if (text.length() > 2) {

            State current = state.getValue();
            // During a search, on shown results or right after a word pick, longer text still
            // updates query but starts no suggestions.
            if (current == State.SEARCH_LOAD
                    || current == State.SEARCH_RESULT
                    || current == State.SUGGESTION_SELECTED)
                return;

            state.onNext(State.SUGGESTION_LOAD);
        } else {
            state.onNext(State.INIT);
        }
    }

    /**
     * The focus flag is not read. Suggestions are fetched directly rather than through state, so
     * the screen stays in SEARCH_RESULT until the reply sets SUGGESTION_RESULT, the case
     * restoreSearchResults undoes.
     */
    public void onFocusChanged(boolean focused) {
        if (state.getValue() == State.SEARCH_RESULT)
            fetchSuggestions();
    }

    /**
     * Uses the same 3-character minimum as onTextChanged; shorter queries are ignored with no
     * state change.
     */
    public void submitSearch() {
        if (query.get().length() > 2) {
            state.onNext(State.SEARCH_LOAD);
        }
    }

    /**
     * Compares exact runtime classes, so two subclasses of one suggestion type count as a change;
     * the last index returns false because it has no next entry.
     */
    private Boolean hasTypeChangeAt(int i, List<Suggestion> result) {
        if (i + 1 < result.size())
            if (result.get(i).getClass() != result.get(i + 1).getClass())
                return true;

        return false;
    }

    /**
     * Acts only during a search or on its results and returns whether it did; raising clearCounter
     * makes an in-flight search reply drop itself. resultsSubject keeps its last list.
     */
    public boolean clearSearch() {
        if (state.getValue() == State.SEARCH_LOAD
                || state.getValue() == State.SEARCH_RESULT) {
            hasSearchResults = false;
            clearCounter++;
            query.set("");
            state.onNext(State.INIT);
            return true;
        }
        return false;
    }

    /**
     * Only ERROR_SEARCH repeats the full search; any other state, ERROR_SUGGESTION included,
     * requests suggestions for the current query again.
     */
    public void onRetryClicked(View v) {
        if (state.getValue() == State.ERROR_SEARCH)
            state.onNext(State.SEARCH_LOAD);
        else
            state.onNext(State.SUGGESTION_LOAD);
    }

    public void onBackClicked(View v) {
        closeSubject.onNext(null);
    }

    /**
     * After this, state emissions no longer start requests and the view fields stop following
     * state.
     */
    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
        isLoading.unsubscribe();
        showNoResults.unsubscribe();
        showResults.unsubscribe();
        showSearchContent.unsubscribe();
        showSuggestions.unsubscribe();
        query.unsubscribe();
        errorType.unsubscribe();
    }
}
