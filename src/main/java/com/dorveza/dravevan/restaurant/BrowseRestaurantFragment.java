/*
 * Shows the restaurant list for the current locality inside a parent TabsFragment. The list
 * carries a promotion banner pager and a row of quick-filter toggles as headers, and the parent
 * shows a matching quick-filter bar once the list scrolls past them. On each resume the code
 * compares server time with the cached token expiry, and the stored named filter with the last
 * applied one. When a reload is due it restarts a loader, whose result goes to
 * setupFragmentWithResponseData2. That method fills the list, picks a plain or an endless-scroll
 * adapter and then requests banners. The reused header view, locality, applied filter and fetch
 * flag live in currentState, and paginationHandler holds the page token and more-pages flag it
 * shares with the endless adapter.
 */
package com.dorveza.dravevan.restaurant;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.filters.FilterFragment;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.globalsearch.GlobalSearchFragment;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.MessageModes;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.quickreturn.QuickReturnFunctionalityWithListView;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.AutoScrollViewPager;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class BrowseRestaurantFragment extends BaseFragment implements ActionBarProvider
{
    /**
     * Set by the view injector. It holds the banner header, the quick-filter header and an
     * optional intro header ahead of the restaurant rows, so item positions must subtract
     * getHeaderViewsCount.
     */
    protected QuickReturnListView restaurantListView;
    /**
     * Header copy of the budget toggle, whatever its name suggests: it is wired to
     * budgetClickListener and mirrors flag two.
     */
    CustomTextView ratingFilterText;
    CustomTextView pureVegFilterText;
    CustomTextView quickDeliveryFilterText;
    /**
     * Backing list given to promotionAdapter. restartRestaurantLoader2 and handleBannerResult
     * clear and refill this same list, then notify the adapter and the indicator.
     */
    private List<PromotionModel> promotions;
    private View tabsHeaderView;
    private AutoScrollViewPager bannerPager;
    private IconPageIndicator bannerIndicator;
    private PromotionBannerAdapter promotionAdapter;
    private View bannerDivider;
    private Button bannerRetryButton;
    private TextView loadingText;
    private ProgressBar loadingProgressBar;
    private RelativeLayout bannerContainer;
    private RelativeLayout quickFilterActionBarLayout;
    /**
     * True while the parent shows the quick-filter bar. updateScrollState and onDestroyView check
     * it so the parent's show and hide run only on a change.
     */
    private boolean quickFilterBarShown;
    private CustomTextView moreFilterText;
    /**
     * saveQuickFilter recomputes this from the four flags, so it is true exactly when at least one
     * quick flag is set.
     */
    boolean filtersApplied; // indicates that filters were applied from quick filters action bar
    QuickFilter quickFilter;
    /**
     * Last toggled quick filter, or "main_filter" after a full-filter reload. showNoFilterResults
     * uses it to pick which toggle to undo; any other value takes its default branch.
     */
    String selectedQuickFilterKey ;


    /**
     * Snapshot of Filter.isEnabled() taken in onResumeRefresh before that flag is cleared, so
     * updateRestaurantList can still tell that a full-filter reload ran.
     */
    private boolean hasFilters;

    /**
     * Banner result that arrived while the fragment was not resumed. onResume applies it once and
     * then clears it.
     */
    ApiClient.ApiCallResult pendingApiResult;

    /**
     * True when the cached token has expired. It is passed to the loader, and cleared with a
     * callback to the parent once fresh data arrives.
     */
    boolean needsRefresh;

    private View.OnClickListener moreFilterClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            openFilters();
        }
    };

    private QuickReturnFunctionalityWithListView quickReturnFunctionality;

    CustomImageButton ratingActionButton;
    CustomImageButton budgetActionButton;
    CustomImageButton pureVegActionButton;
    CustomImageButton quickDeliveryActionButton;
    CustomTextView ratingFilterTextInBanner;

    /**
     * Lives on the fragment instance, so its header view and fetch flag outlive onDestroyView and
     * let onCreateView return the same inflated header.
     */
    CurrentState currentState = new CurrentState();
    /**
     * Holds the page token, locality and more-pages flag handed to the endless-scroll adapter;
     * onHasMoreChanged keeps hasMore in step with that adapter.
     */
    PaginationHandler paginationHandler = new PaginationHandler();

    /**
     * Recreated by every fetchPromotions call. fetchBannerPromotions and the banner retry button
     * use whichever instance was made last.
     */
    private ApiClient apiClient;

    private LinearLayout bannerHeaderView;
    private LinearLayout quickFilterHeaderView;

    private ImageButton searchIconButton;
    private CustomTextView moreFilterActionView;


    /**
     * These injected views, together with searchIconButton, are the set that showOnlyViews
     * switches between.
     */
    protected ProgressBar restaurantProgressBar;

    protected TextView messageTextView;


    protected Button errorButton;

    protected ErrorRelativeLayout errorLayout;

    protected RelativeLayout restaurantProgressLayout;

    private ActionBarConfig actionBarConfig;

    /**
     * Assigned only on the first onCreateView. onResumeRefresh reads its locality and its
     * forceCurrentLocation flag.
     */
    private LocalityManager localityManager;

    /**
     * Last loader result. It is kept so a resume without a reload can redisplay it or fetch
     * banners, and so the banner height can be read from it.
     */
    RestaurantPaginationResponse paginationResponse;
    /**
     * Created the first time a response reports more pages; it wraps restaurantListAdapter.
     */
    RestaurantEndlessScrollAdapter endlessScrollAdapter;
    RestaurantListViewAdapter restaurantListAdapter;
    /**
     * Parent fragment, cast without a check in onCreateView, so this fragment must be hosted by a
     * TabsFragment.
     */
    TabsFragment tabsFragment;

    public BrowseRestaurantFragment()
    {
        // The config exists from construction; setupActionItems later sets its right view to the
        // search button.
        actionBarConfig = new ActionBarConfig();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View headerView;

        // On a recreated view the header inflated earlier is returned again instead of a new
        // layout. This keeps the injected fields, list headers and adapters valid.
        if(currentState.headerView != null)
        {
            headerView = currentState.headerView;
            // A view can have only one parent, so the cached header is detached from its old
            // container before the framework attaches it again.
            ViewParent headerViewParent = headerView.getParent();
            if (headerViewParent != null)
            {
                ((ViewGroup) headerViewParent).removeView(headerView);
            }

            // onDestroyView stops auto-scroll, so it is restarted here with the same 3000 ms
            // interval used on first creation.
            if(bannerPager != null)
            {
                bannerPager.startAutoScroll(3000);
            }
        }
        else
        {
            headerView = inflater.inflate(R.layout.fragment_browse_restaurant, container, false);
            currentState.headerView = headerView;

            // Injection runs only on first inflation; the reuse branch relies on the fields it set
            // staying in place.
            ButterKnife.inject(this, headerView);

            tabsFragment = (TabsFragment) getParentFragment();

            tabsHeaderView = tabsFragment.getHeaderView();
            // The three headers are inflated without a parent. Their child views are looked up by
            // hand because they are not part of the injected layout.
            View listViewHeader = inflater.inflate(R.layout.all_restaurant_list_header, null);
            bannerHeaderView = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.include_view_pager, null);
            quickFilterHeaderView = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.include_quick_filters, null);
            // These header toggles and the action-bar buttons built in setupQuickFilterActionBar
            // share the same listeners, so a click on either copy updates both.
            ratingFilterTextInBanner = (CustomTextView) quickFilterHeaderView.findViewById(R.id.qf_rating);
            ratingFilterTextInBanner.setOnClickListener(ratingClickListener);
            ratingFilterText = (CustomTextView) quickFilterHeaderView.findViewById(R.id.qf_budget_places);
            ratingFilterText.setOnClickListener(budgetClickListener);
            pureVegFilterText = (CustomTextView) quickFilterHeaderView.findViewById(R.id.qf_pure_veg);
            pureVegFilterText.setOnClickListener(pureVegClickListener);
            quickDeliveryFilterText = (CustomTextView) quickFilterHeaderView.findViewById(R.id.qf_quick_delivery);
            quickDeliveryFilterText.setOnClickListener(quickDeliveryClickListener);
            moreFilterText = (CustomTextView) quickFilterHeaderView.findViewById(R.id.qf_more);
            moreFilterText.setOnClickListener(moreFilterClickListener);
            bannerPager = (AutoScrollViewPager) bannerHeaderView.findViewById(R.id.vp_header_banner);
            bannerDivider = bannerHeaderView.findViewById(R.id.v_banner_divider);
            bannerContainer = (RelativeLayout) bannerHeaderView.findViewById(R.id.rl_messages);
            loadingText = (TextView) bannerHeaderView.findViewById(R.id.tv_loading_text);
            bannerRetryButton = (Button) bannerHeaderView.findViewById(R.id.btn_retry);
            loadingProgressBar = (ProgressBar) bannerHeaderView.findViewById(R.id.pb_loading);
            bannerIndicator = (IconPageIndicator) bannerHeaderView.findViewById(R.id.ipi_promotions);
            promotions = new ArrayList<>();
            promotionAdapter = new PromotionBannerAdapter(getChildFragmentManager(), promotions, mainActivity);
            bannerPager.setAdapter(promotionAdapter);
            bannerIndicator.setViewPager(bannerPager);
            bannerPager.setOffscreenPageLimit(2);
            bannerPager.setClipToPadding(false);
            bannerPager.setAutoScrollDurationFactor(2);
            bannerPager.startAutoScroll(3000);
            bannerPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.d_margin_banner_page));

            // The intro header is added only until the home tab helper reports it loaded. All
            // headers go in before any adapter is set on the list.
            if (!HomePageTabHelper.getInstance().getLoaded())
            {
                restaurantListView.addHeaderView(listViewHeader, null, false);
            }
            restaurantListView.addHeaderView(bannerHeaderView, null, false);
            // The quick-filter header carries the data "QUICKFILTER". Like the others it is not
            // selectable, so taps on it never reach the item click listener.
            restaurantListView.addHeaderView(quickFilterHeaderView, "QUICKFILTER", false);

            // Ties the parent's tab header to list scrolling; onDestroyView destroys it and some
            // error modes disable it.
            quickReturnFunctionality = new QuickReturnFunctionalityWithListView(restaurantListView, tabsHeaderView);
            quickReturnFunctionality.enable();
            currentState.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();

            initListeners();

            // setupQuickFilterActionBar loads quickFilter and creates the action-bar buttons that
            // updateQuickFilterViews reads, so it has to run before that call.
            quickFilterBarShown = false;
            setupQuickFilterActionBar();
            updateQuickFilterViews();
            setupActionItems();
            GenericPopupManager.getInstance().showPopup("restaurant_page");

            localityManager = AppDataManager.getInstance().getLocalityManager(getActivity());
        }

        return headerView;
    }

    /**
     * Flips both the action-bar and the header copy of the rating toggle. toggleFilterView returns
     * 0 for a view it selected and 1 otherwise. A sum of 0 means both are now on and sets flag
     * one; 2 (both off) or 1 (copies out of step) clears it.
     */
    private View.OnClickListener ratingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch(toggleFilterView(ratingActionButton)+toggleFilterView(ratingFilterTextInBanner) ) {
                case 0:
                    quickFilter.setFlagOne(true);
                    break;
                case 2:
                    quickFilter.setFlagOne(false);
                    break;
                default:
                    quickFilter.setFlagOne(false);
                    break;
            }

            // Records which toggle changed for showNoFilterResults and stores the flags. It then
            // subscribes so the next filter-applied event reloads the list.
            selectedQuickFilterKey = "high_rated";
            saveQuickFilter();
            subscribeFilterApplied();
        }
    };

    /**
     * Advances the view's tag through AppUtils.nextTagIndex with two states. Index 0 selects the
     * view and returns 0, index 1 deselects it and returns 1, and any other index leaves the
     * selection alone and returns 1. updateQuickFilterViews seeds the tag with 0 for on and 1 for
     * off, and callers add up two results.
     */
    private int toggleFilterView(View filterView)
    {
        int ret = 0;
        switch (AppUtils.nextTagIndex(filterView, 2))
        {
            case 0:
                filterView.setSelected(true);
                break;
            case 1:
                filterView.setSelected(false);
                ret = 1;
                break;
            default:
                ret = 1;
                break;

        }
        return ret;
    }

    /**
     * Same scheme as the rating toggle, for flag two; ratingFilterText is the header copy of the
     * budget toggle.
     */
    private View.OnClickListener budgetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch(toggleFilterView(ratingFilterText)+toggleFilterView(budgetActionButton)) {
                case 0:
                    quickFilter.setFlagTwo(true);
                    break;
                case 2:
                    quickFilter.setFlagTwo(false);
                    break;
                default:
                    quickFilter.setFlagTwo(false);
                    break;
            }
            selectedQuickFilterKey = "budget_restaurants";
            saveQuickFilter();
            subscribeFilterApplied();
        }
    };
    /**
     * Same summing scheme, for flag three and the pure veg pair.
     */
    private View.OnClickListener pureVegClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
          switch (toggleFilterView(pureVegFilterText)+toggleFilterView(pureVegActionButton)){
              case 0:
                  quickFilter.setFlagThree(true);
                  break;
              case 2:
                  quickFilter.setFlagThree(false);
                  break;
              default:
                  quickFilter.setFlagThree(false);
                  break;
          }
          selectedQuickFilterKey = "pure_veg";
          saveQuickFilter();
          subscribeFilterApplied();

        }
    };
    /**
     * Same summing scheme for flag four; its default case ends the switch without a break.
     */
    private View.OnClickListener quickDeliveryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (toggleFilterView(quickDeliveryFilterText)+toggleFilterView(quickDeliveryActionButton)){
                case 0:
                    quickFilter.setFlagFour(true);
                    break;
                case 2:
                    quickFilter.setFlagFour(false);
                    break;
                default:
                    quickFilter.setFlagFour(false);

            }
            selectedQuickFilterKey = "quick_delivery";
            saveQuickFilter();
            subscribeFilterApplied();
        }
    };

    /**
     * Recomputes filtersApplied from the four flags and stores the filter in AppDataManager. Call
     * it after every flag change, before views are redrawn from the stored state.
     */
    final void saveQuickFilter()
    {
        if (!quickFilter.hasNoFlags())
        {
            filtersApplied = true;
        }
        else
        {
            filtersApplied = false;
        }
        AppDataManager.getInstance().setQuickFilter(quickFilter);
    }

    /**
     * Handles a response with no matching restaurants. If a quick filter caused it, the last
     * toggled filter is switched back off in both views and in quickFilter, the list stays visible
     * with a toast, and the failure is logged with the filter's name. Otherwise a full-screen
     * error offers to change filters.
     */
    private void showNoFilterResults()
    {
        if (filtersApplied)
        {
            Map<String, Object> resultNotFoundMap = new HashMap<>();
            AnalyticsHelper.AnalyticsData resultNotFoundMixpanelEvent ;
            // A null key becomes the empty string because a switch on a null String throws. Both
            // "main_filter" and the empty string land in the default branch.
            switch (selectedQuickFilterKey != null ? selectedQuickFilterKey : "")
            {
                case "high_rated":
                    toggleFilterView(ratingActionButton);
                    toggleFilterView(ratingFilterTextInBanner);
                    quickFilter.setFlagOne(false);
                    showOnlyViews(restaurantListView, tabsHeaderView, searchIconButton);
                    AppUtils.showToastResource(mainActivity, R.string.txt_no_results_for_filter, true);

                    resultNotFoundMap.put("Source","Quick Filters");
                    resultNotFoundMap.put("Applied Filters", "Rated 3+");
                    break;
                case "budget_restaurants":
                    toggleFilterView(budgetActionButton);
                    toggleFilterView(ratingFilterText);
                    quickFilter.setFlagTwo(false);
                    showOnlyViews(restaurantListView,tabsHeaderView,searchIconButton);
                    AppUtils.showToastResource(mainActivity,R.string.txt_no_results_for_filter,true);
                    resultNotFoundMap.put("Source","Quick Filters");
                    resultNotFoundMap.put("Applied Filters","Budget");
                    break;
                case "pure_veg":
                    toggleFilterView(pureVegActionButton);
                    toggleFilterView(pureVegFilterText);
                    quickFilter.setFlagThree(false);
                    showOnlyViews(restaurantListView,tabsHeaderView,searchIconButton);
                    AppUtils.showToastResource(mainActivity,R.string.txt_no_results_for_filter,true);
                    resultNotFoundMap.put("Source","Quick Filters");
                    resultNotFoundMap.put("Applied Filters","Pure Veg");
                    break;
                case "quick_delivery":
                    toggleFilterView(quickDeliveryActionButton);
                    toggleFilterView(quickDeliveryFilterText);
                    quickFilter.setFlagFour(false);
                    showOnlyViews(restaurantListView,tabsHeaderView,searchIconButton);
                    AppUtils.showToastResource(mainActivity,R.string.txt_no_results_for_filter,true);
                    resultNotFoundMap.put("Source","Quick Filters");
                    resultNotFoundMap.put("Applied Filters","Quick");
                    break;
                // Full-filter case: the error layout replaces the list, its button opens the
                // filters page, and quick return stops following the scroll.
                default:
                    errorButton.setOnClickListener(changeFilterClickListener);
                    errorLayout.showError(R.drawable.e_nomatches, R.string.err_heading_oh_no, R.string.err_no_filter_results, false, R.string.label_change_filter);
                    showOnlyViews(errorLayout);
                    quickReturnFunctionality.disable();
                    resultNotFoundMap.put("Source","Filters");
                    resultNotFoundMap.put("Applied Filters", Filter.toAnalyticsMap(Filter.getNamedFilterValue()));
                    break;
            }

            // The same property map is sent under two event names, one per analytics tool.
            resultNotFoundMixpanelEvent = new AnalyticsHelper.AnalyticsData(
                    "Filter Results not Found",
                    resultNotFoundMap,
                    AnalyticsHelper.AnalyticsTool.MIXPANEL);

            AnalyticsHelper.AnalyticsData resultNotFoundKaleidoscopeEvent =  new AnalyticsHelper.AnalyticsData(
                    "Found Empty Filter Results",
                    resultNotFoundMap,
                    AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

            AnalyticsHelper.dispatchEvent(mainActivity,resultNotFoundMixpanelEvent);
            AnalyticsHelper.dispatchEvent(mainActivity,resultNotFoundKaleidoscopeEvent);
            // Runs last so filtersApplied reflects the flag just cleared. For example, with only
            // flag one set, clearing it leaves no flags and filtersApplied becomes false.
            saveQuickFilter();
        }
        else
        {
            // No quick filter is active, so the empty result is shown like the full-filter default
            // branch, without analytics.
            errorButton.setOnClickListener(changeFilterClickListener);
            errorLayout.showError(R.drawable.e_nomatches, R.string.err_heading_oh_no, R.string.err_no_filter_results, false, R.string.label_change_filter);
            showOnlyViews(errorLayout);
            quickReturnFunctionality.disable();
        }

    }
    @Override
    public void onResume()
    {
        super.onResume();
        mainActivity.refreshActionBar();
        // Re-syncs toggle selection and tags with quickFilter and restores filtersApplied before
        // any reload decision is made.
        updateQuickFilterViews();
        // Applies a banner result that completed while paused; fetchPromotions hands results
        // straight to handleBannerResult only when resumed.
        if (pendingApiResult != null)
        {
            handleBannerResult(pendingApiResult);
            pendingApiResult = null;
        }
        // Restores the expiry from the held response so onResumeRefresh compares against the
        // current token.
        if(paginationResponse!=null && paginationResponse.getToken() != null)
        {
            currentState.cacheTime = paginationResponse.getToken().getValidUntil();
        }
        onResumeRefresh();
    }

    /**
     * Decides on resume whether to reload restaurants, redisplay the held response or only refresh
     * banners. A reload happens when the token expired, a full filter is enabled or the locality
     * manager forces the current location. It never happens while the locality is unresolved.
     */
    public void onResumeRefresh()
    {
        if(!isResumed())
        {
            return;
        }

        // cacheTime starts at 0, so before any token arrives any positive server time makes
        // needsRefresh true. Afterwards it holds the token's validUntil.
        needsRefresh = AppUtils.getServerTimeSeconds()>currentState.cacheTime;

        // The named filter pairs a locality id with a Filter. For the current locality it is
        // re-enabled and saved when it differs from the filter the last load used; for another
        // locality it is dropped.
        if(isCurrentLocality())
        {
            if(!matchesCurrentFilter())
            {
                Filter.setEnabled(true);
                Filter.saveFilter((Filter) Filter.getNamedFilter().second, mainActivity);
            }
        }
        else
        {
            Filter.setNamedFilter(null, null);
        }

        // The enabled flag is read once here and cleared below when a reload starts, so hasFilters
        // keeps its value for this reload.
        hasFilters = Filter.isEnabled();
        if ((needsRefresh || hasFilters || localityManager.forceCurrentLocation) && !localityManager.getLocality().isUnresolved())
        {
            if (hasFilters)
            {
                // A non-empty full filter hides the whole banner area and marks both More views
                // selected. An empty one brings the pager back and shows the banner message area
                // only when no quick filter is active.
                if (Filter.getNamedFilterValue() != null && !Filter.getNamedFilterValue().isEmpty())
                {
                    moreFilterText.setSelected(true);
                    moreFilterActionView.setSelected(true);
                    bannerIndicator.setVisibility(View.GONE);
                    bannerPager.setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.GONE);
                }
                else
                {

                    bannerPager.setVisibility(View.VISIBLE);
                    if (filtersApplied)
                    {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    else
                    {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                    moreFilterText.setSelected(false);
                    moreFilterActionView.setSelected(false);
                    bannerIndicator.setVisibility(View.VISIBLE);
                }

            }
            // Marks the next response as a fresh load, so an empty result shows a message and a
            // single-page result gets the plain adapter.
            currentState.needsFetch = true;
            if (hasFilters)
            {
                // Marks this as a full-filter reload, so an empty result takes the default branch
                // of showNoFilterResults. It also consumes the enabled flag, so the next resume
                // does not reload again for the same filter.
                selectedQuickFilterKey = "main_filter";
                Filter.setEnabled(false);
            }
            AnalyticsHelper.leaveBreadcrumb("Calling restartRestaurantLoader() from emulateOnResume()");
            restartRestaurantLoader2();
        }
        else
        {
            // Without a reload, a held response with a token is either displayed, when a fetch is
            // still pending, or left in place while only banners are refreshed.
            if (paginationResponse != null && paginationResponse.getToken() != null && !localityManager.getLocality().isUnresolved())
            {
                if (currentState.needsFetch)
                {
                    AnalyticsHelper.leaveBreadcrumb("Calling setupFragmentWithResponseData() from emulateOnResume()");
                    setupFragmentWithResponseData2();
                    currentState.needsFetch = false;
                }
                else
                {
                    AnalyticsHelper.leaveBreadcrumb("Fetching promotions from emulateOnResume()");
                    fetchPromotions();
                }
            }
        }
    }

    /**
     * True only when the named filter was saved for the locality now selected; a null id gives
     * false.
     */
    public boolean isCurrentLocality()
    {
        String id = (String) Filter.getNamedFilter().first;
        String curLocId = localityManager.getLocality().getId();
        return (id != null) && id.equals(curLocId);
    }

    /**
     * True only when a named filter exists and isSameAs reports it equal to the filter captured
     * when the last loader was created.
     */
    public boolean matchesCurrentFilter()
    {
        Filter curFilter = (Filter) Filter.getNamedFilter().second;
        return (curFilter != null) && (curFilter.isSameAs(currentState.appliedFilter));
    }

    /**
     * Builds the error-button listeners used by setMessageMode and showNoFilterResults, creates
     * the list adapter once and installs the item click handler.
     */
    private void initListeners()
    {
        retryClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retryLocationFetch();
            }
        };

        changeLocationClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshTabs();
            }
        };

        changeFilterClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFilters();
            }
        };

        // The adapter is created once, so updateRestaurantList and the endless adapter keep
        // working on the same instance.
        if(restaurantListAdapter == null)
        {
            restaurantListAdapter = new RestaurantListViewAdapter(getActivity(), new ArrayList<Restaurant>());
        }

        restaurantListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
            {
                // On Lollipop and later the restaurant opens 200 ms after the click; on earlier
                // versions it opens at once.
                int delay = 0;
                if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
                {
                    delay = 200;
                }

                restaurantListView.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        // Positions include header rows, so with three headers a click at position
                        // 3 maps to restaurant 0. A position with no restaurant is ignored.
                        int realPos = position - restaurantListView.getHeaderViewsCount();
                        Restaurant rest = restaurantListAdapter.getRestaurant(realPos);
                        if(rest != null)
                        {

                            HashMap<String, Object> restaurantMap = new HashMap<>();
                            restaurantMap.put("Restaurant Id", rest.getId());
                            restaurantMap.put("Restaurant Name", rest.getName());
                            // Min order and duration go through the restaurant's compute methods,
                            // and the duration is divided by 60 before it is logged.
                            restaurantMap.put("Min Order", rest.computeMinDeliveryAmount(rest.getMinDeliveryAmount()));
                            restaurantMap.put("Delivery Duration",
                                    rest.computeDeliveryDuration(rest.getDeliveryDuration()) / 60);
                            restaurantMap.put("Status", rest.isDeliveryAvailable()?"Open":"Close");
                            restaurantMap.put("Rank", realPos);
                            restaurantMap.put("Locality Id", AppDataManager.getInstance().getLocalityManager(mainActivity).getLocalityName());
                            restaurantMap.put("Has Recommended", rest.hasRecommendations());

                            AnalyticsHelper.trackEventWithProperties(mainActivity, "Select Restaurant", restaurantMap);
                            KaleidoscopeHelper.sendEventWithProperties(mainActivity, "Selected Restaurant", restaurantMap);
                            AppseeHelper.logEvent("Select Restaurant");
                            // The raw list position, header rows included, goes on as the rank for
                            // the order, while the analytics use realPos.
                            openRestaurantWithRank(rest, position);
                        }
                    }
                }, delay);
            }
        });
    }

    private View.OnClickListener retryClickListener;

    private View.OnClickListener changeLocationClickListener;

    private View.OnClickListener changeFilterClickListener;

    /**
     * Forces a fresh load with the same loader and shows the fetching message first.
     */
    public void retryLocationFetch()
    {
        AppseeHelper.logEvent("Retry Fetching Location");
        currentState.needsFetch = true;
        restartRestaurantLoader2();
    }

    /**
     * Passes a location change to the parent; does nothing while tabsFragment is unset.
     */
    public void refreshTabs()
    {
        if(tabsFragment!=null) {
            tabsFragment.changeLocation();
        }
    }

    /**
     * Logs the opening of the filters page under an event for each analytics tool, then slides in
     * the filter screen from the bottom.
     */
    public void openFilters()
    {
        Map<String, Object> map = new HashMap<>();
        AnalyticsHelper.AnalyticsData openFiltersMixpanelEvent;
        AnalyticsHelper.AnalyticsData loadedScreenKaleidoscopeEvent;

        map.put("Environment", "Restaurants");
        openFiltersMixpanelEvent = new AnalyticsHelper.AnalyticsData("Opened Filters Page", map, AnalyticsHelper.AnalyticsTool.MIXPANEL);

        map.put("$name", "Filters");
        loadedScreenKaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Loaded Page", map,
                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(mainActivity,openFiltersMixpanelEvent);
        AnalyticsHelper.dispatchEvent(mainActivity, loadedScreenKaleidoscopeEvent);
        mainActivity.showFragment(new FilterFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }
    
    /**
     * Shows a page of restaurants. It uses the plain adapter when the response has no more pages
     * and the endless adapter otherwise, then swaps in the data, hides error views and clears
     * needsFetch.
     */
    private void updateRestaurantList(List<Restaurant> restaurants)
    {
        // Banner visibility follows the full filter: a non-empty one hides the pager and message
        // area, and an empty one shows the pager and hides messages while quick filters are on.
        if(hasFilters)
        {
            Filter filter = Filter.getNamedFilterValue();
            if(filter != null && !filter.isEmpty())
            {
                bannerPager.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
            }
            else
            {
                bannerPager.setVisibility(View.VISIBLE);
                if (filtersApplied) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        }

        // Single page: the adapter and scroll listener are set up only on a fresh fetch, so repeat
        // updates for the same load just replace the data below.
        if(!paginationHandler.hasMore)
        {
            if(currentState.needsFetch)
            {
                LogHelper.debug("RestaurantFlow","setting normal adapter");
                // The list keeps its first adapter. When one is already set, the endless adapter,
                // if it exists, gets the new token and data instead.
                if (restaurantListView.getAdapter() == null)
                {
                    restaurantListView.setAdapter(restaurantListAdapter);
                }
                else
                {
                    if(endlessScrollAdapter != null)
                    {
                        endlessScrollAdapter.updateData(paginationHandler.paginationToken, restaurants);
                    }
                }
                quickReturnFunctionality.enable();
                currentState.needsFetch = false;
                // Replaces any endless listener, so no further pages are requested. This listener
                // only passes scroll offsets to the list and updates the quick-filter bar.
                restaurantListView.setOnScrollListener(new AbsListView.OnScrollListener()
                {
                    private int lastScrollY = 0;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState)
                    {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                    {
                        // The argument is unused; getComputedScrollY supplies the offset, and
                        // lastScrollY keeps the previous one for updateScroll.
                        int scrollY = scrollY(lastScrollY);
                        restaurantListView.updateScroll(scrollY, lastScrollY);
                        updateScrollState(firstVisibleItem);
                        lastScrollY = scrollY;
                    }

                    private int scrollY(int ry)
                    {
                        return restaurantListView.getComputedScrollY();
                    }
                });
            }
        }
        else
        {
            // Multiple pages: the endless adapter is built once, wrapping restaurantListAdapter
            // with the current token and locality.
            if(endlessScrollAdapter == null)
            {
                endlessScrollAdapter = new RestaurantEndlessScrollAdapter(restaurantListAdapter, true, getActivity(), paginationHandler.paginationToken, paginationHandler.locality);

            }
            // The endless listener reports when more items are wanted. Calling super.onScroll
            // keeps the base listener's own handling of each scroll alongside the offset tracking.
            restaurantListView.setOnScrollListener(new RestaurantEndlessScrollListener()
            {
                private int lastScrollY = 0;

                @Override
                public void onLoadMore(int startIndex, int pageSize)
                {
                    // Load requests are dropped once the adapter has reported that no more pages
                    // exist.
                    if (paginationHandler.hasMore)
                    {
                        endlessScrollAdapter.loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                    int scrollY = scrollY(lastScrollY);
                    restaurantListView.updateScroll(scrollY, lastScrollY);
                    updateScrollState(firstVisibleItem);
                    lastScrollY = scrollY;
                }

                private int scrollY(int ry)
                {
                    return restaurantListView.getComputedScrollY();
                }
            });

            // Only the first adapter set on the list is kept; later loads pass token and data to
            // the endless adapter.
            if (restaurantListView.getAdapter() == null)
            {
                restaurantListView.setAdapter(endlessScrollAdapter);
            }
            else
            {
                if(endlessScrollAdapter != null)
                {
                    endlessScrollAdapter.updateData(paginationHandler.paginationToken, restaurants);
                }
            }
            // The adapter reports page availability back into paginationHandler. A failed load
            // sets hasMore to true, so scrolling further can request the page again.
            endlessScrollAdapter.setOnEndlessAdapterUpdateListener(new RestaurantEndlessScrollAdapter.OnEndlessAdapterUpdateListener()
            {
                @Override
                public void onHasMoreChanged(boolean hasMore)
                {
                    paginationHandler.hasMore = hasMore;
                    restaurantListView.requestLayout();
                }

                @Override
                public void onLoadFailed(StatusCode code)
                {
                    paginationHandler.hasMore = true;
                }
            });
        }

        List<Restaurant> restaurantsToShow;
        // A null list is shown as an empty one rather than passed to the adapter.
        if(restaurants == null)
        {
            restaurantsToShow = new ArrayList<>();
        }
        else
        {
            restaurantsToShow = restaurants;
        }
        restaurantListAdapter.setRestaurants(restaurantsToShow);
        restaurantListView.requestLayout();
        currentState.needsFetch = false;

        // Shows the list, the parent header and the search button, and hides the progress and
        // error views.
        setMessageMode(MessageModes.MODE_HIDE_ERROR_MESSAGE_VIEW, null);
    }

    /**
     * The bar appears once the first visible row index exceeds 2, that is from index 3 on, which
     * is past the headers when all three are present. It hides again at index 2 or less, and the
     * flag makes each change reach the parent only once.
     */
    private void updateScrollState(int firstVisibleItem)
    {
        if (firstVisibleItem > 2)
        {
            if (!quickFilterBarShown)
            {
                tabsFragment.showQuickFilterBar();
                quickFilterBarShown = true;
            }
        }
        else
        {
            if (quickFilterBarShown)
            {
                tabsFragment.hideQuickFilterBar();
                quickFilterBarShown = false;
            }
        }
    }

    /**
     * Shows each managed view whose id matches one passed in and hides the rest. Matching is by
     * id, so passing a view outside the managed set, such as tabsHeaderView, leaves that view's
     * own visibility unchanged. Null or no arguments hide every managed view.
     */
    public void showOnlyViews(View... visibleViews)
    {
        List<Integer> visibleIds = new ArrayList<>();
        if(visibleViews != null) {
            for(View v : visibleViews)
            {
                visibleIds.add(v.getId());
            }
        }

        List<View> children = new ArrayList<>();

        children.add(restaurantListView);
        children.add(restaurantProgressBar);
        children.add(messageTextView);
        children.add(restaurantProgressLayout);
        children.add(searchIconButton);
        children.add(errorLayout);

        for(View v : children)
        {
            if(visibleIds.contains(v.getId()))
            {
                v.setVisibility(View.VISIBLE);
            }
            else
            {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the screen between the fetching, error, list and hidden states. Each error mode
     * first points the shared error button at the matching action.
     */
    public void setMessageMode(MessageModes mode, String message)
    {
        switch (mode)
        {
            case MODE_FETCHING_RESTAURANTS:
                messageTextView.setText(R.string.fetching_restaurants);
                showOnlyViews(restaurantProgressBar, messageTextView, restaurantProgressLayout);
                break;
            case MODE_UNABLE_TO_FETCH_RESTAURANTS:
                errorButton.setOnClickListener(retryClickListener);
                // A server message is shown inside the generic error text; without one the
                // layout's no-internet preset is used.
                if(message != null)
                {
                    errorLayout.showError(R.drawable.e_internet, R.string.err_heading_oh_snap, R.string.label_placeholder, message, false, R.string.label_retry);
                }
                else
                {
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                }
                showOnlyViews(errorLayout);
                break;
            case MODE_CURRENTLY_NOT_ACTIVE:
                String locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocalityDisplayName();
                errorButton.setOnClickListener(changeLocationClickListener);
                errorLayout.showError(R.drawable.e_not_active, R.string.err_heading_oops, R.string.err_not_active, locality, false, R.string.label_choose_another_location);
                // When the full filter has a non-empty cuisine list, the tab header stays listed
                // and quick return is turned off; otherwise only the error is shown.
                if(Filter.getNamedFilterValue() != null && Filter.getNamedFilterValue().getCuisines().size() > 0)
                {
                    showOnlyViews(errorLayout, tabsHeaderView);
                    quickReturnFunctionality.disable();
                }
                else
                {
                    showOnlyViews(errorLayout);
                }
                break;
            case MODE_HIDE_ERROR_MESSAGE_VIEW:
                showOnlyViews(restaurantListView, tabsHeaderView, searchIconButton);
                break;
            case MODE_NO_FILTER_RESULTS:
                showNoFilterResults();
                break;
            // Hides views directly, including the parent's tab header, which showOnlyViews never
            // changes.
            case MODE_HIDE_ALL:
                errorLayout.setVisibility(View.GONE);
                restaurantProgressLayout.setVisibility(View.GONE);
                restaurantListView.setVisibility(View.GONE);
                tabsHeaderView.setVisibility(View.GONE);
                break;
            default:
                break;
         }
    }

    /**
     * An active restaurant becomes the current one, is added to the order with or without a
     * source, and the menu opens from the right. An inactive one only raises a toast. The
     * breadcrumb records id and name only when both are set.
     */
    private void openRestaurant(Restaurant rest, String source, Integer position)
    {
        if (rest.getId() != null && rest.getName() != null)
        {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + rest.getId() + " & name-> " + rest.getName());
        }
        else
        {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> null & name-> null");
        }

        if (rest.isActive())
        {
            AppDataManager.getInstance().setRestaurant(rest);

            if (source != null)
            {
                ModelUtils.addRestaurantToOrder(mainActivity, rest, source, position);
            }
            else
            {
                ModelUtils.addRestaurant(mainActivity, rest, position);
            }

            AppDataManager.getInstance().getOrder().setValue(false);
            mainActivity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        }
        else
        {
            AppUtils.showToast(getActivity(), "Restaurant not active", false);
        }
    }

    /**
     * Opens with no source, so ModelUtils.addRestaurant receives the position.
     */
    private void openRestaurantWithRank(Restaurant rest, Integer position)
    {
        openRestaurant(rest, null, position);
    }

    /**
     * Starts a fresh restaurant load. The old banners are cleared and both banner views notified,
     * the fetching view is shown, and restartLoader replaces any running load with a new
     * onCreateLoader call.
     */
    public void restartRestaurantLoader2()
    {
        promotions.clear();
        if(promotionAdapter != null)
        {
            promotionAdapter.notifyDataSetChanged();
        }
        if(bannerIndicator != null)
        {
            bannerIndicator.notifyDataSetChanged();
        }
        currentState.needsFetch = true;
        setMessageMode(MessageModes.MODE_FETCHING_RESTAURANTS, null);
        getLoaderManager().restartLoader(RESTAURANT_LOADER, null, loaderCallbacks);
    }

    /**
     * Subscribes to the activity's filter-applied events. Each event logs the active quick filters
     * and restarts the restaurant loader with needsFetch set.
     */
    public void subscribeFilterApplied()
    {
        mainActivity.getFilterAppliedEvents().subscribe(new Action1()
        {
            @Override
            public void call(Object object)
            {
                onFilterApplied((Boolean) object);
            }

            public void onFilterApplied(Boolean status)
            {
                Map<String, Object> map = new HashMap<>();
                map.put("Environment", "Restaurants");
                AnalyticsHelper.AnalyticsData applyFiltersMixPanelEvent;
                AnalyticsHelper.AnalyticsData appliedFilterKaleidoscopeEvent;

                // Quick filters are joined in a fixed order: rating, budget, quick delivery, pure
                // veg. For example, flags one and three give "Rated 3+, Pure Veg". With no flags
                // the map holds only the environment entry.
                if(!(quickFilter.hasNoFlags()))
                {
                    String quickFilters = "";
                    if (quickFilter.getFlagOne())
                    {
                        quickFilters+="Rated 3+";
                    }
                    if(quickFilter.getFlagTwo())
                    {
                        if (!quickFilters.isEmpty())
                        {
                            quickFilters += ", ";
                        }
                        quickFilters+="Budget";
                    }
                    if(quickFilter.getFlagFour())
                    {
                        if (!quickFilters.isEmpty())
                        {
                            quickFilters += ", ";
                        }
                        quickFilters+="Quick";
                    }
                    if(quickFilter.getFlagThree())
                    {
                        if (!quickFilters.isEmpty())
                        {
                            quickFilters += ", ";
                        }
                        quickFilters+="Pure Veg";
                    }
                    map.put("quick_filters",quickFilters);
                }
                applyFiltersMixPanelEvent = new AnalyticsHelper.AnalyticsData(
                        "Apply Filters",
                        map,
                        AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.dispatchEvent(mainActivity,applyFiltersMixPanelEvent);
                appliedFilterKaleidoscopeEvent = new AnalyticsHelper.AnalyticsData(
                        "Applied Filters",
                        map,
                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity,appliedFilterKaleidoscopeEvent);
                currentState.needsFetch = true;
                // The parent is told first, then the loader restarts; onCreateLoader captures the
                // locality and named filter at that moment.
                tabsFragment.onFiltersApplied();
                getLoaderManager().restartLoader(RESTAURANT_LOADER, null, loaderCallbacks);
            }
        });
    }

    /**
     * Loader id shared by every restart and destroy call in this fragment.
     */
    public static final int RESTAURANT_LOADER = 13;
    /**
     * Each load captures the locality and applied filter when it is created, and its result is
     * dropped if the saved locality has changed since.
     */
    LoaderManager.LoaderCallbacks<RestaurantPaginationResponse> loaderCallbacks = new LoaderManager.LoaderCallbacks<RestaurantPaginationResponse>()
    {
        @Override
        public Loader<RestaurantPaginationResponse> onCreateLoader(int id, Bundle args)
        {
            // A new load assumes more pages until the response token says otherwise.
            paginationHandler.hasMore = true;
            currentState.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();

            // Only a named filter saved for this locality becomes the applied filter;
            // matchesCurrentFilter later compares against this snapshot.
            if (isCurrentLocality() && Filter.getNamedFilter().second != null)
            {
                currentState.appliedFilter = (Filter) Filter.getNamedFilter().second;
            }
            else
            {
                currentState.appliedFilter = null;
            }
            AnalyticsHelper.leaveBreadcrumb("Setting NULL restaurantPaginationResponse in LoaderCallbacks.onCreateLoader()");
            // Builds the loader for the captured locality and passes needsRefresh along.
            return new RestaurantLoader(getActivity(), false, currentState.locality, needsRefresh);
        }

        @Override
        public void onLoadFinished(Loader<RestaurantPaginationResponse> loader, RestaurantPaginationResponse data)
        {
            // Results are ignored while paused unless a quick filter is active, so a filter change
            // still updates a paused fragment.
            if (!isResumed() && !filtersApplied)
            {
                return;
            }


            RestaurantLoader restaurantLoader;
            if(loader instanceof RestaurantLoader)
            {
                restaurantLoader = (RestaurantLoader) loader;
            }
            else
            {
                restaurantLoader = null;
            }

            // A result is applied only when the loader's locality is the same location as the one
            // saved now, so a load started before a location change is discarded.
            Locality savedLocality = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality();
            if (savedLocality.isSameLocation(restaurantLoader.getLocality())) {
                if (data != null) {
                    // The first fresh data after an expiry clears needsRefresh and notifies the
                    // parent.
                    if (needsRefresh) {
                        needsRefresh = false;
                        tabsFragment.onDataRefreshed();
                    }

                    paginationResponse = data;

                    setupFragmentWithResponseData2();
                } else {
                    // A null result shows the retry error.
                    setMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_RESTAURANTS, null);
                    AnalyticsHelper.leaveBreadcrumb("Setting NULL restaurantPaginationResponse in LoaderCallbacks.onLoadFinished()");
                }
            }
            // The loader is destroyed after every delivery, used or discarded, so each later
            // restart creates a fresh loader and this result is not delivered again.
            getLoaderManager().destroyLoader(RESTAURANT_LOADER);
        }

        @Override
        public void onLoaderReset(Loader loader)
        {

        }
    };

    @Override
    public String getScreenName()
    {
        return null;
    }

    /**
     * Prepares a banner request and runs it only when no promotions are held and no non-empty full
     * filter is set. The completion handler applies the result at once when resumed and otherwise
     * keeps it for onResume.
     */
    private void fetchPromotions()
    {
        apiClient = new ApiClient(mainActivity, new ApiClient.OnApiCallCompleteListener()
        {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result)
            {
                if (isResumed())
                {
                    AnalyticsHelper.leaveBreadcrumb("Calling performBannerApiResultActions from fetchPromotions.onApiCallComplete()");
                    handleBannerResult(result);
                }
                else
                {
                    pendingApiResult = result;
                }
            }
        }, true);

        Filter filter = Filter.getNamedFilterValue();
        if ((promotions.size() == 0) && ((filter == null) || filter.isEmpty()))
        {
            ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
            // Reserves room for the banner before it loads. The height is the server banner height
            // (0 when absent) plus the extra height from PromotionBannerFragment; a server height
            // of 180 gives 180 plus that extra.
            layoutParams.height = ((paginationResponse.getPromotionBannerHeight() != null)?paginationResponse.getPromotionBannerHeight():0) + PromotionBannerFragment.getBannerExtraHeight(mainActivity);
            bannerContainer.setLayoutParams(layoutParams);
            // Uses the apiClient built at the top of this method.
            fetchBannerPromotions();
        }
    }

    /**
     * On success the loading area is hidden and the promotions replaced. With banners, the pager
     * is shown at the same computed height; with none, its header is removed from the list. On
     * failure the pager is hidden and the retry button shown.
     */
    private void handleBannerResult(ApiClient.ApiCallResult result)
    {
        if (result.isSuccessful())
        {
            hideBanner();

            promotions.clear();
            // The result data is cast to a promotion list without a check.
            promotions.addAll((List<PromotionModel>) result.getData());
            if(promotionAdapter != null)
            {
                promotionAdapter.notifyDataSetChanged();
            }
            if(bannerIndicator != null)
            {
                bannerIndicator.notifyDataSetChanged();
            }

            if(promotions.size() > 0) // Only show pager if there are promotions
            {
                bannerPager.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
                layoutParams.height = ((paginationResponse.getPromotionBannerHeight() != null)?paginationResponse.getPromotionBannerHeight():0) + PromotionBannerFragment.getBannerExtraHeight(mainActivity);
                LogHelper.info("Test",String.valueOf(layoutParams.height));
                bannerPager.setLayoutParams(layoutParams);
            }
            else
            {
                bannerPager.setVisibility(View.GONE);
                // Nothing in this class adds the banner header back after this removal.
                restaurantListView.removeHeaderView(bannerHeaderView);
            }
        }
        else
        {
            bannerPager.setVisibility(View.GONE);
            showBannerRetry();
        }
    }

    /**
     * Applies paginationResponse after notifying the parent. With items it sets up pagination,
     * cache expiry and the list, then requests banners. With no items it shows a message chosen by
     * status code, but only for a fresh fetch.
     */
    final void setupFragmentWithResponseData2()
    {
        tabsFragment.onRestaurantsLoaded();

        if(paginationResponse != null)
        {
            currentState.restaurants.clear();
            List<Restaurant> restaurants = paginationResponse.getItems();

            if(restaurants!=null && restaurants.size()>0) {
                paginationHandler.hasMore = true;

                // hasMore stays true unless the token reports no more pages; a token with
                // getMore() false gives a single-page list with the plain adapter.
                if(!paginationResponse.getToken().getMore())
                {
                    paginationHandler.hasMore = false;
                }

                paginationHandler.paginationToken = paginationResponse.getToken();
                // The locality is read after the load and handed to the endless adapter for later
                // pages.
                paginationHandler.locality = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality();

                if(paginationResponse.getToken() != null)
                {
                    currentState.cacheTime = paginationResponse.getToken().getValidUntil();
                }
                currentState.restaurants = restaurants;

                updateRestaurantList(restaurants);

                AnalyticsHelper.leaveBreadcrumb("Fetching promotions from setupFragmentWithResponseData()");
                fetchPromotions();
            }
            else
            {
                // Falls back to a local error text when the server sent no message.
                String msg = paginationResponse.getMessage();
                if(msg == null)
                {
                    msg = mainActivity.getResources().getString(R.string.err_fetching_restaurants);
                }

                // Only the first empty result of a fetch shows a message. needsFetch is cleared so
                // a later redisplay of the same response stays silent.
                if(currentState.needsFetch)
                {
                    currentState.needsFetch = false;
                    if(paginationResponse.getStatusCode() == StatusCode.NO_FILTER_RESULTS)
                    {
                        setMessageMode(MessageModes.MODE_NO_FILTER_RESULTS, null);
                    }
                    else if(paginationResponse.getStatusCode() == StatusCode.INACTIVE_LOCALITY)
                    {
                        setMessageMode(MessageModes.MODE_CURRENTLY_NOT_ACTIVE, null);
                    }
                    else
                    {
                        AppseeHelper.logEvent("No Restaurants");
                        setMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_RESTAURANTS, msg);
                    }
                }
            }
        }
    }

    /**
     * Loads the stored quick filter, or starts an empty one, and stores it back to set
     * filtersApplied. It builds the action-bar copies of the four toggles with the same listeners
     * as the header copies and hands the bar to the parent. It must run after the header toggles
     * exist, because updateQuickFilterViews sets both copies.
     */
    public void setupQuickFilterActionBar()
    {
        tabsFragment.initQuickFilterBar();
        quickFilter = AppDataManager.getInstance().getQuickFilter();
        if(quickFilter == null)
        {
            quickFilter = new QuickFilter();
        }
        saveQuickFilter();
        quickFilterActionBarLayout = (RelativeLayout) LayoutInflater.from(mainActivity).inflate(R.layout.quick_filter_action_bar_layout, null);
        ratingActionButton = (CustomImageButton) quickFilterActionBarLayout.findViewById(R.id.qf_rating);
        ratingActionButton.setOnClickListener(ratingClickListener);
        budgetActionButton = (CustomImageButton) quickFilterActionBarLayout.findViewById(R.id.qf_budget_places);
        budgetActionButton.setOnClickListener(budgetClickListener);
        pureVegActionButton = (CustomImageButton) quickFilterActionBarLayout.findViewById(R.id.qf_pure_veg);
        pureVegActionButton.setOnClickListener(pureVegClickListener);
        quickDeliveryActionButton = (CustomImageButton) quickFilterActionBarLayout.findViewById(R.id.qf_quick_delivery);
        quickDeliveryActionButton.setOnClickListener(quickDeliveryClickListener);
        moreFilterActionView = (CustomTextView) quickFilterActionBarLayout.findViewById(R.id.qf_more);
        moreFilterActionView.setOnClickListener(moreFilterClickListener);
        tabsFragment.setQuickFilterBarView(quickFilterActionBarLayout);
        updateQuickFilterViews();
    }

    /**
     * Makes both copies of each toggle match its flag and seeds the tags toggleFilterView reads: 0
     * when the flag is on, 1 when off. For example, flag two on selects budgetActionButton and
     * ratingFilterText and tags both 0.
     */
    private void updateQuickFilterViews()
    {
        saveQuickFilter();
        ratingActionButton.setSelected(quickFilter.getFlagOne());
        ratingFilterTextInBanner.setSelected(quickFilter.getFlagOne());
        if (quickFilter.getFlagOne())
        {
            ratingActionButton.setTag(0);
            ratingFilterTextInBanner.setTag(0);
        }
        else
        {
            ratingActionButton.setTag(1);
            ratingFilterTextInBanner.setTag(1);
        }
        budgetActionButton.setSelected(quickFilter.getFlagTwo());
        ratingFilterText.setSelected(quickFilter.getFlagTwo());
        if(quickFilter.getFlagTwo())
        {
            budgetActionButton.setTag(0);
            ratingFilterText.setTag(0);
        }
        else
        {
            budgetActionButton.setTag(1);
            ratingFilterText.setTag(1);
        }
        pureVegActionButton.setSelected(quickFilter.getFlagThree());
        pureVegFilterText.setSelected(quickFilter.getFlagThree());
        if(quickFilter.getFlagThree())
        {
            pureVegActionButton.setTag(0);
            pureVegFilterText.setTag(0);
        }
        else
        {
            pureVegActionButton.setTag(1);
            pureVegFilterText.setTag(1);
        }
        quickDeliveryActionButton.setSelected(quickFilter.getFlagFour());
        quickDeliveryFilterText.setSelected(quickFilter.getFlagFour());
        if(quickFilter.getFlagFour())
        {
            quickDeliveryActionButton.setTag(0);
            quickDeliveryFilterText.setTag(0);
        }
        else
        {
            quickDeliveryActionButton.setTag(1);
            quickDeliveryFilterText.setTag(1);
        }

    }

    /**
     * Inflates the search icon and sets it as the action bar's right view. A click logs the search
     * event and opens global search, with the selected tab as its source.
     */
    public void setupActionItems()
    {
       View actionBarSearchItemsView = LayoutInflater.from(mainActivity).inflate(R.layout.inflate_browse_restaurant_action_items, null);
       searchIconButton = (ImageButton) actionBarSearchItemsView.findViewById(R.id.restaurant_search_icon);
       searchIconButton.setOnClickListener(new View.OnClickListener()
       {
            @Override
            public void onClick(View v)
            {
                AnalyticsHelper.AnalyticsData clickEventMixpanel = new AnalyticsHelper.AnalyticsData(
                        "Global Search OnClick",
                        AnalyticsHelper.AnalyticsTool.MIXPANEL);

                AnalyticsHelper.AnalyticsData clickEventKaleidoscope = new AnalyticsHelper.AnalyticsData(
                        "Clicked on Global Search",
                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, clickEventMixpanel);
                AnalyticsHelper.dispatchEvent(mainActivity, clickEventKaleidoscope);
                AppseeHelper.logEvent("Global Search OnClick");
                GlobalSearchFragment globalSearchFragment = new GlobalSearchFragment();

                Bundle bundle = new Bundle();
                bundle.putString("source", HomePageTabHelper.getInstance().getSelectedTab());
                globalSearchFragment.setArguments(bundle);
                mainActivity.showFragment(globalSearchFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
            }
       });
        actionBarConfig.setRightView(actionBarSearchItemsView);
    }

    @Override
    public ActionBarConfig getActionBarConfig()
    {
        return actionBarConfig;
    }

    void hideLoading()
    {
        loadingText.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the banner loading indicators, hiding any retry button first.
     */
    private void showLoading()
    {
        clearBannerRetry();
        loadingText.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requests promotions for the current locality at the banner width, using the apiClient from
     * the last fetchPromotions call, and shows the loading area in place of the pager.
     */
    final void fetchBannerPromotions()
    {
        int width = PromotionBannerFragment.getBannerWidth(mainActivity);
        apiClient.call(ApiClient.ApiType.GetMultiplePromotions, localityManager.getLocality(), width);
        showLoading();
        bannerPager.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the banner message area, the loading indicators, the retry button and the divider.
     */
    private void hideBanner()
    {
        bannerContainer.setVisibility(View.GONE);
        hideLoading();
        clearBannerRetry();
        bannerDivider.setVisibility(View.GONE);
    }

    /**
     * Shows the retry button. A click requests the banners again and hides the button, and the new
     * result goes through the same completion handler.
     */
    private void showBannerRetry()
    {
        hideLoading();
        bannerRetryButton.setVisibility(View.VISIBLE);
        bannerRetryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fetchBannerPromotions();
                clearBannerRetry();
            }
        });
    }

    /**
     * Also removes the click listener, so a hidden button keeps no handler.
     */
    final void clearBannerRetry()
    {
        bannerRetryButton.setVisibility(View.GONE);
        bannerRetryButton.setOnClickListener(null);
    }

    /**
     * Stops banner auto-scroll, releases quick-return tracking and hides the parent's quick-filter
     * bar if it is shown. The header view itself stays in currentState for reuse.
     */
    @Override
    public void onDestroyView()
    {
        bannerPager.stopAutoScroll();
        quickReturnFunctionality.destroy();
        if(quickFilterBarShown)
        {
            tabsFragment.hideQuickFilterBar();
            quickFilterBarShown = false;
        }
        super.onDestroyView();
    }

    /**
     * State kept across view recreation. needsFetch starts true so the first response counts as a
     * fresh load. locality starts as an empty Locality and is reassigned on first view creation
     * and at each loader creation.
     */
    class CurrentState
    {
        Locality locality;
        List<Restaurant> restaurants;
        /**
         * Expiry from the last token, compared with server seconds in onResumeRefresh; 0 until a
         * token arrives.
         */
        long cacheTime;
        /**
         * Named filter captured when the last load was created, or null.
         */
        Filter appliedFilter;
        boolean needsFetch;
        /**
         * Header view inflated on first creation and returned by every later onCreateView call.
         */
        View headerView;

        public CurrentState()
        {
            needsFetch = true;
            locality = new Locality();
            restaurants = new ArrayList<Restaurant>();
        }
    }

    /**
     * Pagination state shared by setupFragmentWithResponseData2, the scroll listeners and the
     * endless adapter's callbacks.
     */
    class PaginationHandler
    {
        PaginationToken paginationToken;
        public boolean hasMore;
        Locality locality;
    }
}
