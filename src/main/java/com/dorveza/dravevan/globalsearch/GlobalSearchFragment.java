/*
 * Hosts the global restaurant search screen. It inflates the layout and uses one
 * GlobalSearchAdapter as both the list adapter and the text watcher of the search field. It then
 * switches between the list, the progress bar and the error layout as the adapter reports load
 * results. Tapping a row logs analytics events and opens that restaurant's menu if the restaurant
 * is active. Retry runs the current text through the filter again.
 */
package com.dorveza.dravevan.globalsearch;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalSearchFragment extends BaseFragment
{

	@InjectView(R.id.erl_list_results)
	protected ErrorRelativeLayout mErrorRelativeLayout;

	@InjectView(R.id.location_progress_bar)
	protected CustomProgressBar mLocationProgressBar;

	@InjectView(R.id.et_search_text)
	protected CustomEditText mUserItemQueryText;

	@InjectView(R.id.item_listview)
	protected ListView mListViewRestaurants;

	@InjectView(R.id.srl_search)
	protected SearchRelativeLayout mSearchRelativeLayout;

	/**
	 * Taken from the "source" argument and sent as "feed_type" with failed search events; it stays
	 * null when no arguments are given.
	 */
	String source;
	GlobalSearchAdapter adapter;

	@OnClick({R.id.btn_error_retry})
	public void onInternetTapRetry() {
		// The text is passed untrimmed; the adapter's filter trims it.
		adapter.getFilter().filter(mUserItemQueryText.getText().toString());
	}

	@OnClick({R.id.ib_back})
	public void onClickItemQueryCancel() {
		getActivity().onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
			this.source = bundle.getString("source");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_global_search, container, false);
		ButterKnife.inject(this, view);

		// The adapter must exist before setupViews, which registers it as the watcher, the list
		// adapter and the listener host.
		adapter = new GlobalSearchAdapter(getActivity(), R.layout.row_restaurant_list, new ArrayList());
		setupViews();

		return (ViewGroup)view;
	}

	public void onResume() {
		super.onResume();
		// Focuses the search field on every resume so the user can type right away.
		mUserItemQueryText.requestFocus();
		mainActivity.resetKeyboard();
	}

	public void setupViews()
	{
		Resources res = getResources();
		mUserItemQueryText.setHint(R.string.hint_restaurants_search);
		mUserItemQueryText.setBackgroundDrawable(null);

		mSearchRelativeLayout.setTextWatcher(adapter);
		mListViewRestaurants.setAdapter(adapter);

		mListViewRestaurants.setDivider(res.getDrawable(R.drawable.inset_list_divider_restaurant));
		mListViewRestaurants.setDividerHeight(res.getDimensionPixelSize(R.dimen.d_divider_height_restaurant_global_search_list_view));

		if (adapter == null)
		{
			adapter = new GlobalSearchAdapter(getActivity(), R.layout.row_restaurant_list, new ArrayList());
		}
		mListViewRestaurants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				TextHighlightInfo textHighlightInfo = adapter.getItem(i);
				Restaurant restaurant = textHighlightInfo.getRestaurant();
				if (restaurant != null)
				{
					String LOCALITY_ID_KEY = "Locality Id";
					HashMap storage = new HashMap();
					storage.put("Restaurant Id", restaurant.getId());
					storage.put("Restaurant Name", restaurant.getName());
					storage.put("Min Order", restaurant.computeMinDeliveryAmount(restaurant.getMinDeliveryAmount()));
					// The value from computeDeliveryDuration is divided by 60 before being logged as
					// "Delivery Duration"; for example 1800 logs as 30.
					storage.put("Delivery Duration", restaurant.computeDeliveryDuration(restaurant.getDeliveryDuration()) / 60);
					storage.put("Status", restaurant.isDeliveryAvailable() ? "Open" : "Close");
					storage.put(LOCALITY_ID_KEY, AppDataManager.getInstance().getLocalityManager(mainActivity).getLocalityName());
					// The same attribute map is dispatched twice, to two tools under two event
					// names.
					AnalyticsHelper.AnalyticsData mixpanelRestaurant = new AnalyticsHelper.AnalyticsData("Select Restaurant", storage, AnalyticsHelper.AnalyticsTool.MIXPANEL);
					AnalyticsHelper.AnalyticsData kaleidoscopeRestaurant = new AnalyticsHelper.AnalyticsData("Selected Restaurant", storage, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
					AnalyticsHelper.dispatchEvent(mainActivity, mixpanelRestaurant);
					AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeRestaurant);
					AppseeHelper.logEvent("Select Restaurant");
				}
				// openRestaurant runs only when there is a restaurant, since getStatus() needs
				// one.
				if (restaurant != null)
					openRestaurant(restaurant);
			}
		});
		// These callbacks come from publishResults and onTextChanged on the UI thread, so they can
		// change views directly.
		adapter.setOnLoadListener(new GlobalSearchAdapter.OnLoadListener() {
			@Override
			public void onLoadResult(GlobalSearchAdapter.LoadResult result) {
				if(result == GlobalSearchAdapter.LoadResult.SUCCESS){
					mListViewRestaurants.setVisibility(View.VISIBLE);
					mLocationProgressBar.setVisibility(View.GONE);
					mErrorRelativeLayout.setVisibility(View.GONE);
				}else if(result == GlobalSearchAdapter.LoadResult.NO_INTERNET){
					mLocationProgressBar.setVisibility(View.GONE);
					mListViewRestaurants.setVisibility(View.GONE);
					// Shows the no-internet error, whose retry button calls onInternetTapRetry.
					mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
					mErrorRelativeLayout.setVisibility(View.VISIBLE);
				}else if(result == GlobalSearchAdapter.LoadResult.NO_ITEMS){
					mListViewRestaurants.setVisibility(View.GONE);
					mLocationProgressBar.setVisibility(View.GONE);
					mErrorRelativeLayout.setVisibility(View.VISIBLE);
					mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);

					HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
					// The field's Editable is stored as the query value, not a String copy.
					eventAttributes.put("query", mUserItemQueryText.getText());
					eventAttributes.put("feed_type", source);
					AnalyticsHelper.AnalyticsData kaleidoscopeOrderData = new AnalyticsHelper.AnalyticsData("failed_to_search", eventAttributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
					AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeOrderData);
				}
			}

			@Override
			public void onSearchStarted() {
				mErrorRelativeLayout.setVisibility(View.GONE);
				mListViewRestaurants.setVisibility(View.GONE);
				// The progress bar appears only while the field holds text; the list and error
				// views are hidden either way.
				if(mUserItemQueryText.getText().length() > 0) {
					mLocationProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Only an ACTIVE restaurant is opened: it becomes the current restaurant, is added through
	 * ModelUtils, clears the gift-order flag and shows the menu screen. Any other status shows a
	 * toast instead.
	 */
	final void openRestaurant(Restaurant selectedRestaurant)
	{
		Restaurant.ActiveStatus status = selectedRestaurant.getStatus();
		if (status == Restaurant.ActiveStatus.ACTIVE)
		{
			String breadCrumbMessage = (new StringBuilder()).append("Restaurant selected with id").append("-> ").append(selectedRestaurant.getId()).toString();
			AnalyticsHelper.leaveBreadcrumb(breadCrumbMessage);
			AppDataManager.getInstance().setRestaurant(selectedRestaurant);
			ModelUtils.addRestaurant(mainActivity, selectedRestaurant, null);
			AppDataManager.getInstance().getOrder().setIsGiftOrder(false);
			mainActivity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
		}
		else {
			AppUtils.showToast(getActivity(), "Restaurant not active", false);
		}
	}

	@Override
	public String getScreenName() {
		return ScreenNames.globalSearchScreen;
	}
}
