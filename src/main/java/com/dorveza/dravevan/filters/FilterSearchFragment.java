/*
 * Shows a searchable, checkable list of cuisines and sends the selection back. The cuisine list
 * has to be supplied through setCuisines before onCreateView. If it is empty, only a toast is
 * shown and no adapter or listeners are attached. The adapter receives every text change from
 * searchText, and its load result switches between the list and the no-results error layout.
 * submitFilters is reached from both header buttons through the view injector. It reports the
 * chosen cuisines from the shared Filter to two analytics tools and then goes back.
 */
package com.dorveza.dravevan.filters;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSearchFragment extends BaseFragment {

    View rootView;
    /**
     * Filled by ButterKnife.inject through FilterSearchFragment$$ViewInjector and set back to null
     * by its reset.
     */
    protected CustomEditText searchText;
    protected ListView tagsListView;
    protected ErrorRelativeLayout errorLayout;
    private FilterSearchAdapter adapter;

    /**
     * Empty by default, so without setCuisines the screen shows only the No Cuisines toast.
     */
    private List<Cuisine> cuisines = new ArrayList<>();

    /**
     * Reads the selection from Filter.getCurrentFilter().getOtherCuisines(), not from the adapter,
     * so it reports whatever the row clicks toggled. The same params map is sent once per
     * analytics tool, and then the activity goes back.
     */
    public void submitFilters() {
        UIUtils.resetFocus(searchText);
        Map<String, Object> params = new HashMap<>();

        params.put("Environment", "Restaurants");

        List<String> cuisineNames = new ArrayList<>();
        for (Cuisine cuisine : Filter.getCurrentFilter().getOtherCuisines()) {
            cuisineNames.add(cuisine.getSearchName());
        }

        params.put("Cuisines", cuisineNames);


        AnalyticsData data = new AnalyticsData("Searched Filters", params, AnalyticsTool.MIXPANEL);
        AnalyticsData kdata = new AnalyticsData("Searched Filters", params, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, data);
        AnalyticsHelper.dispatchEvent(mainActivity, kdata);

        // The selection is not returned directly; it stays in the shared Filter object.
        getActivity().onBackPressed();
    }

    public FilterSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_filter_search, container, false);
        // Must run before searchText is used, because it fills all three view fields.
        ButterKnife.inject(this, rootView);
        searchText.setHint(R.string.hint_cuisine_search);

        if (cuisines.size() > 0) {
            adapter = new FilterSearchAdapter(mainActivity, R.layout.row_cuisine_tag_list, cuisines);
            adapter.setOnTextNotMatchingListener(new FilterSearchAdapter.OnTextNotMatchingListener() {
                @Override
                public void onLoadResult(FilterSearchAdapter.LoadResult loadResult) {
                    // NO_INTERNET reaches the else branch but matches neither check, so visibility
                    // is left unchanged.
                    if (loadResult == FilterSearchAdapter.LoadResult.SUCCESS) {
                        tagsListView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {

                        if (loadResult == FilterSearchAdapter.LoadResult.NO_MATCH) {
                            tagsListView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorLayout.setError(ErrorType.NO_RESULTS);

                        }

                    }
                }
            });
            // Only called once an adapter exists, since it registers that adapter on the views.
            setupListeners();
        } else {
            AppUtils.showToast(mainActivity, "No Cuisines", true);
        }
        return rootView;

    }

    /**
     * Kept by reference; the adapter's constructor later sorts this same list by name.
     */
    public void setCuisines(List<Cuisine> cuisines) {
        this.cuisines = cuisines;
    }

    void setupListeners() {
        // The adapter is itself the TextWatcher, so each edit refilters it.
        searchText.addTextChangedListener(adapter);
        tagsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tagsListView.setAdapter(adapter);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; any other action returns false so default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UIUtils.resetFocus(v);

                    mainActivity.hideKeyboard();

                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onResume() {
        // Focus and keyboard are requested on every resume, including a return to this screen.
        searchText.requestFocus();
        mainActivity.showKeyboard();
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.filterSearchScreen;
    }
}
