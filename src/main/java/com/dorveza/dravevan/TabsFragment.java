package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.HomePageTabHelper.Tab;
import com.dorveza.dravevan.widgets.CustomGridView;
import com.ionicframework.mychef720363.R;

import java.util.List;

/**
 * The home page tabs (restaurants, dishes, homemade) from the server for the current locality. The
 * tab row lies over the top of the selected tab's screen and slides away while that screen's list
 * scrolls (getHeaderView); the restaurant tab can pin its quick filter bar here.
 */
public class TabsFragment extends BaseFragment implements ActionBarProvider {

    /**
     * Handed out through getActionBarConfig and filled in once, by setupActionBar, when the view
     * is first built.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    protected View headerView;
    protected CustomGridView tabsGridView;
    protected FrameLayout quickFilterBarContainer;
    protected TextView localityTitleView;

    private TabsListAdapter tabsAdapter;
    private List<Tab> tabs;
    private Tab selectedTab;
    private View rootView;

    /**
     * @param selectedTab type of the tab to open first; null opens the one the server selected
     */
    public static TabsFragment newInstance(String selectedTab) {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putString("selected_tab", selectedTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab screens go to the tab container through replaceFragment.
        containerId = R.id.fl_tab_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is kept, so the tab screen and the tab row survive a trip to another screen.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        // Inflation and all the setup below run only once per fragment instance, because the view
        // is kept and returned again above.
        rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        headerView = rootView.findViewById(R.id.ll_tabs_header);
        tabsGridView = (CustomGridView) rootView.findViewById(R.id.gv_tabs);
        quickFilterBarContainer = (FrameLayout) rootView.findViewById(R.id.fl_quick_filter_bar);

        // This list instance is kept for the fragment's life; refreshTabs redraws it but never
        // fetches a new one.
        tabs = HomePageTabHelper.getInstance().getTabs();
        tabsAdapter = new TabsListAdapter(mainActivity, tabs, this);
        // One column per tab, and at least one even when the server sent no tabs.
        tabsGridView.setNumColumns(Math.max(tabs.size(), 1));
        tabsGridView.setAdapter(tabsAdapter);
        tabsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTab(position);
            }
        });

        setupActionBar(inflater);
        // When no tab is active, findFirstTab gives null and indexOf gives -1, which selectTab
        // ignores, so no tab screen opens.
        selectTab(tabs.indexOf(findFirstTab()));
        return rootView;
    }

    private void setupActionBar(LayoutInflater inflater) {
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openDrawer();
            }
        });
        View titleView = inflater.inflate(R.layout.inflate_actionbar_title, null);
        localityTitleView = (TextView) titleView.findViewById(R.id.tv_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation();
            }
        });
        actionBarConfig.setTitleView(titleView);
    }

    /**
     * The tab asked for in the arguments, else the one the server selected, else the first active
     * one.
     */
    private Tab findFirstTab() {
        // Arguments are null when the fragment was built without newInstance.
        String type = getArguments() != null ? getArguments().getString("selected_tab") : null;
        if (type == null) {
            type = HomePageTabHelper.getInstance().getSelectedTab();
        }
        Tab tab = HomePageTabHelper.getInstance().findTab(type);
        // An unknown or inactive requested tab falls back to the first active one.
        if (tab == null || !tab.isActive()) {
            tab = null;
            for (Tab t : tabs) {
                if (t.isActive()) {
                    tab = t;
                    break;
                }
            }
        }
        return tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so a locality chosen on another screen shows on return.
        localityTitleView.setText(AppDataManager.getInstance().getLocalityManager(mainActivity).getLocalityDisplayName());
        mainActivity.unlockDrawer();
    }

    /**
     * Opens the tab at that position of the tab row; an inactive tab or the open one does nothing.
     * The home page keeps the tab's type, so a reload of the tabs opens it again.
     */
    public void selectTab(int position) {
        // Also guards the -1 that indexOf returns for a missing tab.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(position);
        // Tapping the open tab again reopens it only when its screen is gone from the container.
        if (!tab.isActive() || (tab == selectedTab && getCurrentChildFragment() != null)) {
            return;
        }
        selectedTab = tab;
        // The type is kept only when this fragment sits inside the home page.
        if (getParentFragment() instanceof HomePageFragment) {
            ((HomePageFragment) getParentFragment()).selectedTab = tab.getType();
        }
        tabsAdapter.notifyDataSetChanged();
        // The new screen's list starts at the top, and the previous screen may have slid the row
        // away.
        headerView.setTranslationY(0);
        // Each tab switch hides the bar; a tab screen that wants it must call showQuickFilterBar
        // again.
        hideQuickFilterBar();
        replaceFragment(HomePageTabHelper.createTabFragment(tab), false);
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    /**
     * The tab row, which the tab screens slide away while their lists scroll.
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * Same view as getHeaderView: the whole tab row.
     */
    public View getStickyView() {
        return headerView;
    }

    /**
     * How much of the tab row stays in view when it slides away: none of it.
     */
    public int getStickyOffset() {
        return 0;
    }

    /**
     * Opens the locality search of the home page.
     */
    public void chooseLocation() {
        ((HomePageFragment) getParentFragment()).openLocalitySearchFragment();
    }

    /**
     * Same as chooseLocation.
     */
    public void changeLocation() {
        chooseLocation();
    }

    public void initQuickFilterBar() {
        quickFilterBarContainer.removeAllViews();
        quickFilterBarContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier bar but leaves the container's visibility as it is. The bar must not
     * already have a parent, or addView throws.
     */
    public void setQuickFilterBarView(RelativeLayout quickFilterBar) {
        quickFilterBarContainer.removeAllViews();
        quickFilterBarContainer.addView(quickFilterBar);
    }

    public void showQuickFilterBar() {
        quickFilterBarContainer.setVisibility(View.VISIBLE);
    }

    public void hideQuickFilterBar() {
        quickFilterBarContainer.setVisibility(View.GONE);
    }

    /**
     * The restaurant load fetches the tabs again, so their states are redrawn.
     */
    public void onRestaurantsLoaded() {
        refreshTabs();
    }

    public void onDataRefreshed() {
        refreshTabs();
    }

    public void onDishesReloaded() {
        refreshTabs();
    }

    /**
     * The list starts again from the top, so the tab row comes back into view.
     */
    public void onFiltersApplied() {
        headerView.setTranslationY(0);
    }

    /**
     * Shows only changes made inside the list taken at view creation.
     */
    private void refreshTabs() {
        tabsGridView.setNumColumns(Math.max(tabs.size(), 1));
        tabsAdapter.notifyDataSetChanged();
    }

    /**
     * The tabs belong to the home screen, which reports itself.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
