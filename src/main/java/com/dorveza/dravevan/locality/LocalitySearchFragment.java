/*
 * Screen for choosing a locality. newInstance stores two flags in the arguments, and onCreateView
 * inflates and binds the views, builds the LocalityListViewAdapter, optionally adds the
 * use-my-location header and wires the listeners. The search bar feeds the adapter as a text
 * watcher, and the adapter reports progress to LocalitySearchFragment$3. Row taps go to
 * LocalitySearchFragment$2 and header taps go to LocalitySearchFragment$1. A choice leaves either
 * through OnLocationSelectedListener or through LocalityManager, and the screen closes with a back
 * press on mainActivity.
 */
package com.dorveza.dravevan.locality;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.LocalitySearchBarWidget;
import com.ionicframework.mychef720363.R;
import com.dorveza.dravevan.dao.Locality;

public class LocalitySearchFragment extends BaseFragment {

    private LocalityListViewAdapter adapter;
    /**
     * Package-private so the row-click handler can read it; it may stay null.
     */
    LocalitySearchFragment.OnLocationSelectedListener locationSelectedListener;

    /**
     * Read from the arguments in onCreateView and stays false when there are none.
     */
    boolean showUseMyLocation;

    protected CustomProgressBar progressBar;
    protected LocalitySearchBarWidget localitySearchBar;
    protected ErrorRelativeLayout errorLayout;
    protected View dividerView;
    protected ListView localityListView;
    protected View useMyLocationView;

    public void searchLocalities() {
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar shown here is hidden again by the adapter's load callback when one of
        // its three results arrives.
        adapter.getFilter().filter(localitySearchBar.getLocationQueryTextViewGetText().toString());
    }

    public void onBackClicked() {
        mainActivity.onBackPressed();
    }

    public static LocalitySearchFragment newInstance(boolean showUseMyLocation, boolean useCustomSearchApi) {
        LocalitySearchFragment fragment = new LocalitySearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_use_my_location", showUseMyLocation);
        bundle.putBoolean("use_custom_search_api", useCustomSearchApi);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_locality_search, container, false);
        ButterKnife.inject(this, view);

        Bundle bundle = getArguments();
        // These defaults let a fragment created without arguments work, with no header and
        // useCustomSearchApi false.
        boolean useCustomSearchApi = false;
        if (bundle != null) {
            showUseMyLocation = bundle.getBoolean("show_use_my_location");
            useCustomSearchApi = bundle.getBoolean("use_custom_search_api");
        }
        adapter = new LocalityListViewAdapter(mainActivity, true, useCustomSearchApi);

        // Inflated even when unused so that the search callbacks can add and remove this same
        // view. Passing the list as parent with false gives the view list layout params without
        // attaching it.
        useMyLocationView = mainActivity.getLayoutInflater().inflate(R.layout.use_my_location, localityListView, false);
        if (showUseMyLocation) {
            localityListView.addHeaderView(useMyLocationView);
        }
        // setupListeners reads adapter and useMyLocationView, so it must come after both are set.
        setupListeners();
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Opens Select Locality Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidaData = new AnalyticsHelper.AnalyticsData("Loaded Select Locality Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(mainActivity, data);
        AnalyticsHelper.dispatchEvent(mainActivity, kaleidaData);

        return view;
    }

    private void setupListeners() {
        useMyLocationView.setOnClickListener(new LocalitySearchFragment$1(this));
        localitySearchBar.addTextWatcher(adapter);
        localitySearchBar.setSearchActionListener();
        // The adapter is set after any header was added in onCreateView, an order older Android
        // versions require for addHeaderView.
        localityListView.setAdapter(adapter);
        localityListView.setOnItemClickListener(new LocalitySearchFragment$2(this));
        adapter.setOnLoadListener(new LocalitySearchFragment$3(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        localitySearchBar.requestQueryFocus();
        mainActivity.unlockDrawer();
    }

    /**
     * Does the same thing as onBackClicked: both rely on the activity's back press to remove this
     * screen.
     */
    public void closeScreen() {
        mainActivity.onBackPressed();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.localitySelectionScreen;
    }

    public void setOnLocationSelectedListener(LocalitySearchFragment.OnLocationSelectedListener locationSelectedListener) {
        this.locationSelectedListener = locationSelectedListener;
    }

    public abstract interface OnLocationSelectedListener
    {
      public abstract void onLocationSelected(Locality locality);
    }
}
