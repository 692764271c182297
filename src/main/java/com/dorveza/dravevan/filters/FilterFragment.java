/*
 * Lets the user edit a restaurant filter (sort choice, price ranges and cuisine tags) and then
 * apply or reset it. onCreateView picks the working filter: the shared current one, else an
 * inactive copy of the saved one, else a new empty one. It then starts a cuisine loader.
 * onCuisinesLoaded groups the results by first letter and, 200 ms later, builds the sort, price
 * and tag controls from the working filter. Edits arrive through the filter's change listener,
 * which toggles Apply and Reset by comparing against savedFilter. applyAndClose and resetFilters
 * persist the filter through trackFilterChanges, while back navigation discards it.
 */
package com.dorveza.dravevan.filters;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.restaurant.Range;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterFragment extends ActionBarFragment implements
        LoaderManager.LoaderCallbacks, ActionBarProvider {
    /**
     * Sort directions passed to setMinimumValue: ascending for minimum order and delivery time,
     * descending for rating, and zero when no sort is chosen.
     */
    static int sortOrderAscending = 1;
    static int sortOrderDescending = -1;
    static int sortOrderNone = 0;
    /**
     * Working filter the user edits; setFilter also registers it as Filter's shared current
     * filter.
     */
    Filter currentFilter;

    protected ScrollView mFiltersScrollView;

    protected TextView mMinOrderText;
    protected TextView mDeliveryTimeText;
    protected Button mAllCuisineButton;
    protected TextView mRatingText;

    LinearLayout priceRangeLayout;
    ListView popularTagsListView;
    ListView otherTagsListView;

    LinearLayout popularTagsLayout;
    LinearLayout otherTagsLayout;

    ErrorRelativeLayout errorLayout;

    private View actionBarView;

    protected Button applyFilterButton;

    protected RelativeLayout filterProgressView;
    protected ProgressBar filtersProgressBar;
    protected TextView loadingFiltersMessage;
    /**
     * The same id is used for init, restart and destroy, so restartLoader replaces this one
     * loader.
     */
    private static int cuisineLoaderId = 5;
    private List<Cuisine> cuisines = new ArrayList<>();
    protected static int grayTextColor;

    /**
     * Baseline that the working filter is compared with, to decide whether Apply shows and whether
     * anything needs saving.
     */
    private Filter savedFilter;
    protected CustomImageButton resetButton;

    private List<Range> priceRanges = new ArrayList<>();
    /**
     * Maps each fixed price range to its button. It is filled in setupPriceRanges and emptied each
     * time cuisines finish loading.
     */
    private HashMap<Range, View> priceRangeViews = new HashMap<>();

    private CuisineTagListAdapter popularTagsAdapter;
    private CuisineTagListAdapter otherTagsAdapter;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Static and public, so every instance shares it. When true, the next simulated sort click
     * only restores view state and does not write to currentFilter.
     */
    public static boolean sortSelectionHandled = false;
    /**
     * Id of the last sort view clicked. resetSortSelection keeps that view's tag, so a second
     * click on the same view continues from its tag rather than starting over.
     */
    int selectedSortViewId;

    List<Cuisine> allCuisines;
    /**
     * Non-empty alphabetical buckets built from allCuisines; they are cleared only in
     * onLoaderReset.
     */
    List<List<Cuisine>> cuisineGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The field is static, so this color is shared by all instances. mainActivity is
        // dereferenced here, so it must be non-null before super.onCreate runs.
        grayTextColor = mainActivity.getResources().getColor(R.color.app_text_gray_1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_filter_layout, container, false);
        // Every bound field must be set before any of them is used below.
        ButterKnife.inject(this, rootView);

        String allCuisineText = getString(R.string.header_all_cuisines);
        Spannable allCuisineLabel = new SpannableString(allCuisineText);
        ImageSpan span = new ImageSpan(mainActivity, R.drawable.chevron_dark);
        // The chevron image replaces the label's last two characters. The header_all_cuisines
        // string therefore needs at least two characters, or setSpan receives a negative start.
        allCuisineLabel.setSpan(span, allCuisineText.length() - 2, allCuisineText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mAllCuisineButton.setText(allCuisineLabel);

        // initActionBar creates resetButton, so it has to run before the isEmpty check below hides
        // that button.
        initActionBar();

        currentFilter = Filter.getCurrentFilter();
        savedFilter = Filter.getNamedFilterValue();

        // With no shared current filter, an existing saved filter yields a copy, and a missing one
        // yields new empty filters for both fields. The chosen filter is then published through
        // Filter.setCurrentFilter.
        if (currentFilter == null) {
            if (savedFilter == null) {
                savedFilter = new Filter();
                currentFilter = new Filter();
            } else {
                currentFilter = savedFilter.copy();
                // The copy starts inactive, so the updateApplyButton call further down is skipped
                // until the user edits something.
                currentFilter.setActive(false);
            }

            Filter.setCurrentFilter(currentFilter);
        }

        if(currentFilter.isEmpty()) {
            resetButton.setVisibility(View.GONE);
        }

        // The listener is tied to this exact filter object, so a filter replaced later, as in
        // resetFilters, needs its own call.
        setFilterChangeListener(currentFilter);

        if (currentFilter.isActive()) {
            updateApplyButton();
        }

        allCuisines = new ArrayList<>();
        cuisineGroups = new ArrayList<>();

        // When no loader with this id exists, initLoader calls onCreateLoader, which shows the
        // progress view; results arrive in onLoadFinished.
        getLoaderManager().initLoader(cuisineLoaderId, null, this);

        return rootView;
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The raw LoaderCallbacks interface types the result as Object; the cast assumes the
        // loader delivers a List<Cuisine>.
        onCuisinesLoaded(loader, (List<Cuisine>) o);
    }

    @Override
    public void onPause() {
        // Destroying the loader on pause means the next initLoader builds a fresh one and queries
        // again.
        getLoaderManager().destroyLoader(cuisineLoaderId);
        super.onPause();
    }

    /**
     * Called by the retry button. restartLoader runs onCreateLoader again, which also hides the
     * error layout that showLoading leaves visible.
     */
    public void reload() {
        showLoading();
        restartLoader2();
    }

    private void showLoading() {
        filterProgressView.setVisibility(View.VISIBLE);
        filtersProgressBar.setVisibility(View.VISIBLE);
        loadingFiltersMessage.setVisibility(View.VISIBLE);
        mFiltersScrollView.setVisibility(View.GONE);
    }

    public void restartLoader2() {
        getLoaderManager().restartLoader(cuisineLoaderId, null, this);
    }

    public void applyFilters() {
        AppseeHelper.logEvent("Apply Filters");
        applyAndClose();
    }

    @Override
    public boolean onBackPressed() {
        // Back discards unapplied edits by clearing the shared current filter before the usual
        // back handling runs.
        Filter.clearCurrentFilter();
        return super.onBackPressed();
    }

    public void goBack() {
        mainActivity.onBackPressed();
    }

    private void initActionBar(){
        // Inflated with no parent and handed to the action bar through actionBarConfig. The
        // fragment keeps resetButton so it can toggle it as the filter changes.
        actionBarView = LayoutInflater.from(mainActivity).inflate(R.layout.inflate_filter_fragment_action_items, null);
        resetButton = (CustomImageButton) actionBarView.findViewById(R.id.ib_actionview_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

        View.OnClickListener navListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        };

        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(navListener);
        actionBarConfig.setTitle(R.string.title_filters);
        actionBarConfig.setCustomView(actionBarView);

    }

    void setFilterChangeListener(final Filter filter) {
        // Runs on each edit to the filter. It marks the filter active and re-registers it as the
        // shared current filter. It then shows Apply only when the filter differs from
        // savedFilter, and Reset only when the filter is not empty.
        filter.setListener(new Filter.OnFilterChangedListener() {
            @Override
            public void onFilterChanged() {
                filter.setActive(true);
                setFilter(filter);

                updateApplyButton();
                if(currentFilter.isEmpty()) {
                    resetButton.setVisibility(View.GONE);
                } else {
                    resetButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty list hides the whole popular section. Otherwise the adapter is given currentFilter,
     * and the list's height is set from its rows.
     */
    void showPopularTags(List<Cuisine> cuisines) {
        if (cuisines.size() == 0) {
            popularTagsLayout.setVisibility(View.GONE);
        } else {
            popularTagsLayout.setVisibility(View.VISIBLE);
            popularTagsAdapter = new CuisineTagListAdapter(mainActivity, cuisines, currentFilter);
            popularTagsListView.setAdapter(popularTagsAdapter);
            UIUtils.setListViewHeightBasedOnChildren(popularTagsListView);
        }
    }

    void showOtherTags(List<Cuisine> cuisines) {
        if (cuisines.size() == 0) {
            otherTagsLayout.setVisibility(View.GONE);
        } else {
            otherTagsLayout.setVisibility(View.VISIBLE);
            otherTagsAdapter = new CuisineTagListAdapter(mainActivity, cuisines, currentFilter);
            otherTagsListView.setAdapter(otherTagsAdapter);
            UIUtils.setListViewHeightBasedOnChildren(otherTagsListView);
        }
    }

    View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking a view other than the last sort view clicks clears all three tags, so
            // AppUtils.nextTagIndex starts afresh. All three views are deselected before the
            // chosen one is reselected.
            resetSortSelection(v);

            switch (v.getId()) {
                case R.id.tv_min_order:
                    selectedSortViewId = R.id.tv_min_order;
                    // Case 0 selects this sort and case 1 clears it. While sortSelectionHandled is
                    // set, only the selected state changes and the flag is reset, leaving
                    // currentFilter as it was.
                    switch (AppUtils.nextTagIndex(v, 2)) {
                        case 0:
                            mMinOrderText.setSelected(true);
                            if (!sortSelectionHandled) {
                                currentFilter.setSortBy(Restaurant.SortBy.SORTBY_MIN_DELIVERY_AMOUNT);
                                currentFilter.setMinimumValue(sortOrderAscending);
                            }

                            if (sortSelectionHandled) {
                                sortSelectionHandled = false;
                            }
                            break;
                        case 1:
                            mMinOrderText.setSelected(false);
                            if (!sortSelectionHandled) {
                                currentFilter.setSortBy(null);
                                currentFilter.setMinimumValue(sortOrderNone);
                            }

                            if (sortSelectionHandled) {
                                sortSelectionHandled = false;
                            }
                            break;
                    }
                    break;
                case R.id.tv_delivery_time:
                    selectedSortViewId = R.id.tv_delivery_time;
                    switch (AppUtils.nextTagIndex(v, 2)) {
                        case 0:
                            mDeliveryTimeText.setSelected(true);
                            if (!sortSelectionHandled) {
                                currentFilter.setSortBy(Restaurant.SortBy.SORTBY_MIN_DELIVERY_TIME);
                                currentFilter.setMinimumValue(sortOrderAscending);
                            } else {
                                sortSelectionHandled = false;
                            }
                            break;
                        case 1:
                            mDeliveryTimeText.setSelected(false);
                            if (!sortSelectionHandled) {
                                currentFilter.setSortBy(null);
                                currentFilter.setMinimumValue(sortOrderNone);
                            } else {
                                sortSelectionHandled = false;
                            }
                            break;
                    }
                    break;
                case R.id.tv_rating:
                    selectedSortViewId = R.id.tv_rating;
                    switch (AppUtils.nextTagIndex(v, 2)) {
                        case 0:
                            mRatingText.setSelected(true);
                            if (!sortSelectionHandled) {
                                currentFilter.setSortBy(Restaurant.SortBy.SORTBY_RATING);
                                // Rating is the only sort stored in descending order.
                                currentFilter.setMinimumValue(sortOrderDescending);
                            } else {
                                sortSelectionHandled = false;
                            }
                            break;
                        case 1:
                            mRatingText.setSelected(false);
                            if (!sortSelectionHandled) {
                                currentFilter.setSortBy(null);
                                currentFilter.setMinimumValue(sortOrderNone);
                            } else {
                                sortSelectionHandled = false;
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * The bounds are fixed in code, and the n-th child of priceRangeLayout takes the n-th range;
     * for example, the third child gets 400 to 600. The layout must therefore have at most four
     * children, each a TextView.
     */
    void setupPriceRanges() {
        priceRanges.clear();
        priceRanges.add(new Range(0f, 200f));
        priceRanges.add(new Range(200f, 400f));
        priceRanges.add(new Range(400f, 600f));
        priceRanges.add(new Range(600f, 10000f));

        for (int i = 0; i < priceRangeLayout.getChildCount(); i++) {
            TextView c = (TextView) priceRangeLayout.getChildAt(i);
            c.setTag(R.string.price_range, priceRanges.get(i));
            priceRangeViews.put(priceRanges.get(i), c);
            c.setOnClickListener(priceClickListener);
        }

        // Iterates a copy, because the simulated clicks in selectPriceRanges call addRange on this
        // same filter.
        List<Range> ranges = new ArrayList<>(currentFilter.getRanges());
        selectPriceRanges(ranges);
    }

    /**
     * Deselects every button and clears its unkeyed tag, while the range stored under
     * R.string.price_range stays. It then replays a priceClickListener click on each button whose
     * range overlaps any requested range, so a requested range overlapping two buckets reaches
     * both. setupPriceRanges must have filled priceRangeViews first.
     */
    public void selectPriceRanges(List<Range> ranges) {
        for (Range fromRange : priceRanges) {
            TextView priceRangeView = (TextView) priceRangeViews.get(fromRange);
            deselectView(priceRangeView);
            priceRangeView.setTag(null);

            for (Range toRange : ranges) {
                if (toRange.overlaps(fromRange)) {
                    priceClickListener.onClick(priceRangeView);
                    break;
                }
            }
        }
    }

    /**
     * When the filter already has a sort, the matching view is clicked with sortSelectionHandled
     * set, so only its selected state is restored.
     */
    void setupSortOptions() {
        mMinOrderText.setOnClickListener(sortClickListener);
        mDeliveryTimeText.setOnClickListener(sortClickListener);
        mRatingText.setOnClickListener(sortClickListener);

        if (currentFilter != null) {
            if (currentFilter.getSortBy() != null) {
                switch (currentFilter.getSortBy()) {
                    case SORTBY_MIN_DELIVERY_AMOUNT:
                        sortSelectionHandled = true;
                        selectedSortViewId = mMinOrderText.getId();
                        sortClickListener.onClick(mMinOrderText);
                        break;
                    case SORTBY_MIN_DELIVERY_TIME:
                        sortSelectionHandled = true;
                        selectedSortViewId = mDeliveryTimeText.getId();
                        sortClickListener.onClick(mDeliveryTimeText);
                        break;
                    case SORTBY_RATING:
                        sortSelectionHandled = true;
                        selectedSortViewId = mRatingText.getId();
                        sortClickListener.onClick(mRatingText);
                        break;
                }
            }
        }
    }

    /**
     * A null view, or one other than the last sort view clicked, clears all three tags; the
     * selected state is always cleared. resetFilters passes null to clear everything.
     */
    void resetSortSelection(View v) {
        if (v == null || selectedSortViewId != v.getId()) {
            mRatingText.setTag(null);
            mDeliveryTimeText.setTag(null);
            mMinOrderText.setTag(null);
        }

        mRatingText.setSelected(false);
        mDeliveryTimeText.setSelected(false);
        mMinOrderText.setSelected(false);
    }

    /**
     * Case 0 selects the button and adds its range to currentFilter; case 1 deselects it and
     * removes the range. The range comes from the keyed tag set in setupPriceRanges.
     */
    View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (AppUtils.nextTagIndex(v, 2)) {
                case 0:
                    selectView(v);
                    Range range = (Range) v.getTag(R.string.price_range);
                    currentFilter.addRange(range);
                    break;
                case 1:
                    deselectView(v);
                    range = (Range) v.getTag(R.string.price_range);
                    currentFilter.removeRange(range);
                    break;
            }
        }
    };

    void selectView(View v) {
        TextView tv = (TextView) v;
        tv.setSelected(true);
    }

    void deselectView(View v) {
        TextView tv = (TextView) v;
        tv.setSelected(false);
    }

    void openSearch() {
        FilterSearchFragment filterSearchFragment = new FilterSearchFragment();
        // Passes the list exactly as loaded, which may contain null entries or be null when the
        // loader returned no data.
        filterSearchFragment.setCuisines(cuisines);

        mainActivity.showFragment(
                filterSearchFragment,
                FragmentTransactionAnimationType.FROM_BOTTOM
        );
    }

    @Override
    public Loader<List<Cuisine>> onCreateLoader(int id, Bundle args) {
        // Runs whenever a loader is created or restarted. It shows the progress view and hides the
        // content, Reset, Apply and error views until results arrive.
        filterProgressView.setVisibility(View.VISIBLE);

        filtersProgressBar.setVisibility(View.VISIBLE);
        loadingFiltersMessage.setVisibility(View.VISIBLE);

        mFiltersScrollView.setVisibility(View.GONE);

        resetButton.setVisibility(View.GONE);
        applyFilterButton.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);

        return new LocalityTagLoader(mainActivity);
    }

    public void onCuisinesLoaded(Loader<List<Cuisine>> loader, List<Cuisine> data) {
        filterProgressView.setVisibility(View.GONE);
        cuisines = data;
        // Emptied here and refilled by setupPriceRanges in the delayed task below.
        priceRangeViews.clear();

        this.allCuisines.clear();
        // A null list and null entries are dropped, so an empty or all-null result takes the error
        // branch.
        if (data != null) {
            for (Cuisine cuisine : data) {
                if (cuisine != null) {
                    this.allCuisines.add(cuisine);
                }
            }
        }

        if (this.allCuisines.size() > 0) {
            HashMap<Integer, List<Cuisine>> bucketWiseCuisine = new HashMap<>();

            //init bucketWiseCuisine hash map
            for (int i = 97; i < 123; i++) {
                bucketWiseCuisine.put(i, new ArrayList<Cuisine>());
            }

            for (Cuisine cuisine : allCuisines) {
                // Keys each cuisine by the lowercased first character of its search name; for
                // example, "Thai" goes to 116, the 't' bucket. A null or empty search name would
                // throw here.
                int sharCode = (int) cuisine.getSearchName().toLowerCase().charAt(0);
                List<Cuisine> cuisinesList = bucketWiseCuisine.get(sharCode);
                // names not starting with a-z have no bucket
                if (cuisinesList == null) {
                    continue;
                }
                cuisinesList.add(cuisine);
                bucketWiseCuisine.put(sharCode, cuisinesList);
            }

            // Walking the codes in order keeps cuisineGroups alphabetical and skips letters with
            // no cuisines.
            for (int i = 97; i < 123; i++) {
                List<Cuisine> cuisineList = bucketWiseCuisine.get(i);
                if (cuisineList.size() > 0) {
                    cuisineGroups.add(bucketWiseCuisine.get(i));
                }
            }

            //Execute the task after the substantial time.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setupSortOptions();
                    setupPriceRanges();

                    // Popular tags come from the app-wide cuisine list, and the second list comes
                    // from the filter's getOtherCuisines; neither uses the loaded data directly.
                    showPopularTags(AppDataManager.getInstance().getCuisines());
                    showOtherTags(currentFilter.getOtherCuisines());

                    filtersProgressBar.setVisibility(View.GONE);
                    loadingFiltersMessage.setVisibility(View.GONE);
                    mFiltersScrollView.setVisibility(View.VISIBLE);

                    if (currentFilter.isActive()) {
                        updateApplyButton();
                    }

                    if (!currentFilter.isEmpty()) {
                        resetButton.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
        } else {
            filtersProgressBar.setVisibility(View.GONE);
            loadingFiltersMessage.setVisibility(View.GONE);

            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.showError(R.drawable.e_internet, R.string.err_heading_oh_snap, R.string.err_fetching_filters, false, R.string.label_retry);

            mFiltersScrollView.setVisibility(View.GONE);
            AppUtils.showToast(mainActivity, "No Cuisines", true);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        cuisineGroups.clear();
    }

    public void trackFilterChanges() {
        // Does nothing when the working filter equals savedFilter. Otherwise it saves a copy,
        // reloads savedFilter through Filter.getNamedFilterValue, clears the shared current filter
        // and enables filtering. It then sends a remove or apply event pair, depending on whether
        // the filter is empty. A NullPointerException is printed and swallowed.
        try {
            if (currentFilter.isSameAs(savedFilter) == false) {
                Filter.saveFilter(currentFilter.copy(), mainActivity);
                savedFilter = Filter.getNamedFilterValue();
                Filter.clearCurrentFilter();
                Filter.setEnabled(true);

                if (currentFilter.isEmpty()) {
                    AnalyticsHelper.AnalyticsData flurryFilterDeletedEvent = new AnalyticsHelper.AnalyticsData(
                            "Remove Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData(
                            "Removed Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(mainActivity, flurryFilterDeletedEvent);
                    AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEvent);
                } else {
                    AnalyticsHelper.AnalyticsData flurryFilterAddedEvent = new AnalyticsHelper.AnalyticsData(
                            "Apply Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData(
                            "Applied Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(mainActivity, flurryFilterAddedEvent);
                    AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEvent);
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void applyAndClose() {
        try {
            // The comparison runs before trackFilterChanges updates savedFilter, so the toast
            // reflects whether anything changed. The activity's back action runs in every case,
            // including after a caught NullPointerException.
            if (currentFilter.isSameAs(savedFilter) == false) {
                trackFilterChanges();
                if (currentFilter.isEmpty()) {
                    AppUtils.showToast(mainActivity, "No Filters Applied", true);
                } else {
                    AppUtils.showToast(mainActivity, "Filters Applied", true);
                }
            } else {
                AppUtils.showToast(mainActivity, "No change", true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        mainActivity.onBackPressed();
    }

    /**
     * Publishes the filter as the shared current one and keeps whatever Filter.getCurrentFilter
     * returns.
     */
    public void setFilter(Filter currentFilter) {
        Filter.setCurrentFilter(currentFilter);
        this.currentFilter = Filter.getCurrentFilter();
    }

    /**
     * Persists the empty filter at once through trackFilterChanges, without Apply. It then
     * attaches a change listener to the new object, since the old listener belongs to the replaced
     * filter. When trackFilterChanges saves, it also clears the shared current filter, which stays
     * cleared until the next edit calls setFilter.
     */
    public void resetFilters() {
        currentFilter = new Filter();
        setFilter(currentFilter);
        trackFilterChanges();
        applyFilterButton.setVisibility(View.GONE);
        setFilterChangeListener(currentFilter);

        if (popularTagsAdapter != null) {
            popularTagsAdapter.updateCuisines(AppDataManager.getInstance().getCuisines(), currentFilter);
        }

        if (otherTagsAdapter != null) {
            otherTagsAdapter.updateCuisines(currentFilter.getCuisines(), currentFilter);
        }
        // Hides only the other-tags list itself, not its section layout.
        otherTagsListView.setVisibility(View.GONE);

        // The empty filter has no ranges, so this deselects every price button. It relies on the
        // buttons set up by an earlier load.
        selectPriceRanges(currentFilter.getSortedRanges());
        resetSortSelection(null);

        resetButton.setVisibility(View.GONE);
        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData(
                "clicked_reset_filters", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEvent);


    }

    public void updateApplyButton() {
        // Apply shows only when the working filter differs from savedFilter.
        if (currentFilter.isSameAs(savedFilter)) {
            applyFilterButton.setVisibility(View.GONE);
        } else {
            applyFilterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.filterScreen;
    }

    /**
     * Returns the config built in initActionBar, with back navigation, title and the reset view.
     */
    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
