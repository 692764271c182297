/*
 * Runs the app's home screen. It settles on a locality, either a saved choice or one found by
 * detecting the device location, then loads the home-page tab data for that locality through a
 * loader and shows a child fragment picked from the response, or a progress or error view.
 * refreshLocality runs on every resume and either hands off to LocationDetectionHelper, whose
 * coordinate-to-locality API call restarts the loader, or compares the saved locality with
 * CurrentState's and reloads when they differ. If the fragment stopped during a load, the result
 * is stored under pendingShow and shown on the next refreshLocality. CurrentState keeps the
 * inflated view so it can be handed back each time onCreateView runs.
 */
package com.dorveza.dravevan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.apiclients.ApiClient.OnApiCallCompleteListener;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData.NextFragment;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.RestaurantMenu;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.HomePageTabHelper.Tab;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.LocationHelper;
import com.dorveza.dravevan.helpers.LocationHelper.OnGetLocationListener;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.locality.LocalitySearchFragment;
import com.dorveza.dravevan.locality.LocalitySearchFragment.OnLocationSelectedListener;
import com.dorveza.dravevan.onboarding.OnboardingScreen;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.dorveza.dravevan.payment.CitrusUpdateListener;
import com.dorveza.dravevan.popups.GenericPopup;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.tags.HeartScreen;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment {
	/**
	 * Each value selects one case in showMessageMode, which decides which status views are shown.
	 */
	enum MessageModes {
		MODE_FETCHING_LOCATION, MODE_FETCHING_HOME_PAGE, MODE_UNABLE_TO_FETCH_LOCATION,
		MODE_UNABLE_TO_FETCH_HOME_PAGE, MODE_HIDE_ALL, MODE_CURRENTLY_NOT_ACTVIE, MODE_SHOW_TABS
	}

	//home page views
	protected ProgressBar progressBarLocality;
	/**
	 * These fields, together with progressBarLocality above, are filled by
	 * HomePageFragment$$ViewInjector on first inflation and stay null until then.
	 */
	protected TextView textViewMessage;
	protected Button optionalButtonError;
	protected Button buttonError ;
	protected View localityProgressView;

	protected ProgressBar progressBarHomePage;
	protected TextView textViewHomePageMessage;
	protected View homePageProgressView;
	protected ErrorRelativeLayout errorRelativeLayout;
	protected FrameLayout childFragmentContainer;

	/**
	 * The child fragment hosted in fl_fragment_container; while it is null, a back press finishes
	 * the activity.
	 */
	private BaseFragment currentFragment = null;
	/**
	 * Holds the current locality, page index and root view, so they live beyond any single
	 * onCreateView call.
	 */
	CurrentState state;
	private LocationDetectionHelper locationHelper;
	/**
	 * False from onCreateLoader until onLoadFinished; onStop reads it to decide whether a result
	 * must be deferred.
	 */
	boolean loaderFinished;
	/**
	 * Set by onStop while a load is running. While it is true, onLoadFinished only stores the
	 * data, and refreshLocality later shows it or reloads.
	 */
	boolean pendingShow;
	/**
	 * The last loaded response, kept so a deferred result can be shown later.
	 */
	HomePageTabResponseData tabResponse;
	/**
	 * Passed to TabsFragment; refreshLocality sets it to null when it moves away from a resolved
	 * locality.
	 */
	String selectedTab;
	/**
	 * The locality whose cached session data is current; a different id in handleTabResponse
	 * triggers clearing.
	 */
	private Locality lastLocality;

	/**
	 * Both helpers keep a back reference to this fragment so their callbacks can drive its views.
	 */
	public HomePageFragment() {
		state = new CurrentState(this);
		this.locationHelper = new LocationDetectionHelper(this);
	}

	/**
	 * Created once in initClickListeners; showMessageMode swaps them onto the error buttons to
	 * suit the current mode.
	 */
	private View.OnClickListener locationRetryListener;
	private View.OnClickListener homePageRetryListener;
	private View.OnClickListener chooseLocationListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainActivity.setTitle(mainActivity.getString(R.string.title_nav_home));
		View view;
		// The earlier view is reused so the bound fields and listeners stay valid. It must first
		// be detached from its old parent, because Android rejects adding a view that already has
		// a parent.
		if (state.fragmentView != null) {
			ViewParent parent = state.fragmentView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(state.fragmentView);
			}
			view = state.fragmentView;
		} else {
			state.fragmentView =
					inflater.inflate(R.layout.fragment_home_page, container, false);
			// Binding and listener creation happen only on first inflation; later calls reuse
			// both.
			ButterKnife.inject(this, state.fragmentView);
			initClickListeners();

			view = state.fragmentView;
		}
		return view;
	}

	public void initClickListeners() {
		locationRetryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries only when requestPermissionsIfNeeded returns true; otherwise nothing
				// happens on this click.
				if(PermissionsHelper.requestPermissionsIfNeeded(mainActivity, 100)) {
					refreshLocality();
				}
			}
		};
		homePageRetryListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from retry");
				restartHomePageLoader();
			}
		};

		chooseLocationListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocalitySearchFragment();
			}
		};
	}

	@Override
	public void onResume() {
		// refreshLocality runs before super.onResume. The wallet refresh is requested only for
		// users with both a phone number and an email.
		refreshLocality();
		User user = SessionManager.getInstance().getUser();
		if(user != null && user.phoneNumber != null && user.email != null) {
			CitrusHelper.refreshWallet((CitrusUpdateListener) null);
		}
		super.onResume();
		mainActivity.refreshActionBar();
	}

	@Override
	public void onPause() {
		// Dismisses the location settings dialog so it is not left open while the screen is
		// paused.
		locationHelper.dismissDialog();
		super.onPause();
	}

	/**
	 * Takes one of three paths. With no locality, or with forceCurrentLocation set, it detects the
	 * location, showing the settings dialog if the network provider is off. A saved "Current
	 * Location" goes through a permission check or detection. Any other locality is compared with
	 * state.locality, and the page reloads on a change or finishes a deferred load.
	 */
	public void refreshLocality() {
		LocalityManager localityManager = AppDataManager.getInstance().getLocalityManager(
				getActivity());
		if (localityManager.hasNoLocality()
				|| AppDataManager.getInstance().getLocalityManager(getActivity()).forceCurrentLocation) {
			// state.locality becomes a current-location placeholder until detection replaces it
			// with a resolved locality.
			state.pageIndex = 0;
			state.locality = Locality.createCurrentLocation();

			if (!locationHelper.isNetworkProviderEnabled()) {
				locationHelper.showLocationSettingsDialog();
			} else {
				locationHelper.requestLocation();
			}
		} else {
			String localityDisplayName = localityManager.getLocalityDisplayName();
			// The "NULL" fallback keeps the breadcrumb and the equalsIgnoreCase checks below from
			// hitting a null.
			if(localityDisplayName == null) {
				localityDisplayName = "NULL";
			}
			AnalyticsHelper.leaveBreadcrumb("Last known locality-> " + localityDisplayName );

			// current location was chosen but there is no permission to access the location
			if(localityDisplayName.equalsIgnoreCase("Current Location")
					&& ! PermissionsHelper.hasLocationPermissions(mainActivity)) {
				// If anything here throws IllegalStateException, the exception is swallowed and
				// execution falls through to the locality comparison below instead of returning.
				try{
					showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
							"Unable To detect your location");
					AppDataManager.getInstance().getLocalityManager(
							getActivity()).useCurrentLocation();
					return;
				} catch(IllegalStateException e) {

				}
			}
			else if(localityDisplayName.equalsIgnoreCase("Current Location")
					&& PermissionsHelper.hasLocationPermissions(mainActivity)) {
				locationHelper.requestLocation();
				return;
			}

			LocalityManager manager = AppDataManager.getInstance().getLocalityManager(mainActivity);

			// selectedTab is cleared only when the previous state.locality was resolved, so a tab
			// picked while the locality was still unresolved survives the switch.
			if (!manager.getLocality().isSameLocation(state.locality)) {
				if (!state.locality.isUnresolved())
					selectedTab = null;
				state.locality = AppDataManager.getInstance().getLocalityManager(getActivity())
						.getLocality();
				state.pageIndex = 0;

				// reset filters if current locality is no
				// longer same as last selected one
				Filter.setEnabled(false);
				AppDataManager.getInstance().setCuisineNames(new ArrayList<String>());
				AppDataManager.getInstance().setCuisines(new ArrayList<>());
				Filter.clearSavedFilter();
				Filter.clearCurrentFilter();
				AppDataManager.getInstance().getQuickFilter().reset();

				AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from setCurrentLocality when current " +
						"locality is not equal to last selected locality");
				restartHomePageLoader();
			} else if (pendingShow) {
				if (tabResponse == null) {
					AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from setCurrentLocality when loader " +
							"is interrupted");
					restartHomePageLoader();
				} else {
					pendingShow = false;
					handleTabResponse(tabResponse);
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true after finishing the activity when no child is shown; otherwise the child
		// decides whether the press is consumed.
		if (currentFragment == null) {
			mainActivity.finish();
			return true;
		} else {
			return currentFragment.onBackPressed();
		}
	}

	/**
	 * Each case fills its views and then calls setViewsVisible, so only that mode's views are
	 * shown and the other status views are hidden. The error buttons get the retry or
	 * choose-location listener that suits the mode.
	 */
	public void showMessageMode(final MessageModes mode, String errorMessage) {
		switch (mode) {
		case MODE_FETCHING_LOCATION:
			textViewMessage.setText(R.string.fetching_location);
			setViewsVisible(progressBarLocality, textViewMessage, localityProgressView);
			break;
		case MODE_UNABLE_TO_FETCH_LOCATION:
			optionalButtonError.setOnClickListener(locationRetryListener);
			errorRelativeLayout.setError(ErrorType.ERROR_FETCHING_LOCATION);
			setViewsVisible(errorRelativeLayout);
			break;
		case MODE_CURRENTLY_NOT_ACTVIE:

			// The display name is both sent as the analytics parameter and passed into the
			// not-active error text.
			String localityId = AppDataManager.getInstance().getLocalityManager(getActivity())
					.getLocalityDisplayName();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("Locality Name", localityId);

			AnalyticsData data1 =
					new AnalyticsData("Currently Not Active", params,
							AnalyticsTool.MIXPANEL);

			AnalyticsData data2 =
					new AnalyticsData("Inactive Locality", params,
							AnalyticsTool.KALEIDOSCOPE);

			AnalyticsHelper.dispatchEvent(mainActivity, data1);
			AnalyticsHelper.dispatchEvent(mainActivity, data2);
			// The error button is pointed at the locality search instead of a retry, because
			// reloading the same inactive locality would give the same result.
			buttonError.setOnClickListener(chooseLocationListener);
			errorRelativeLayout.showError(R.drawable.e_not_active,R.string.err_heading_oops,
					R.string.err_not_active,	localityId, false ,
					R.string.label_choose_another_location);
			setViewsVisible(errorRelativeLayout);

			break;
		case MODE_FETCHING_HOME_PAGE:
			textViewHomePageMessage.setText(R.string.fetching_food);
			setViewsVisible(progressBarHomePage, textViewHomePageMessage, homePageProgressView);
			break;
		case MODE_UNABLE_TO_FETCH_HOME_PAGE:
			buttonError.setOnClickListener(homePageRetryListener);
			errorRelativeLayout.setError(ErrorType.NO_INTERNET);
			setViewsVisible(errorRelativeLayout);

			//analytics
			AnalyticsData analyticsData =
					new AnalyticsData("failed_to_load_feed", AnalyticsTool.KALEIDOSCOPE);
			AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);

			break;
		case MODE_SHOW_TABS:
			setViewsVisible(childFragmentContainer);
			break;
		default:
		}
	}

	/**
	 * Visibility is matched by view id, not by identity: the ids of the requested views are
	 * collected, and each of the eight status views becomes VISIBLE if its id is listed and GONE
	 * otherwise. For example, setViewsVisible(errorRelativeLayout) shows erl_home_page and hides
	 * the other seven.
	 */
	public void setViewsVisible(View... views) {
		List<Integer> ids = new ArrayList<Integer>();
		if (views != null) {
			for (View view : views) {
				ids.add(view.getId());
			}
		}

		List<View> allViews = new ArrayList<View>();
		allViews.add(progressBarLocality);
		allViews.add(textViewMessage);
		allViews.add(homePageProgressView);
		allViews.add(localityProgressView);
		allViews.add(progressBarHomePage);
		allViews.add(textViewHomePageMessage);
		allViews.add(childFragmentContainer);
		allViews.add(errorRelativeLayout);

		for (View view : allViews) {
			if (ids.contains(view.getId())) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	public void openLocalitySearchFragment() {
		// Uses the same permission gate as requestLocation; without permission it shows the
		// location error instead of opening the search.
		if(!PermissionsHelper.requestPermissionsIfNeeded(mainActivity, 100)){
			try {
				showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
						"Unable To detect your location");
				AppDataManager.getInstance().getLocalityManager(
						getActivity()).useCurrentLocation();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			return;
		}
		LocalitySearchFragment locationSearchFragment =
				LocalitySearchFragment.newInstance(true, false);
		locationSearchFragment.setOnLocationSelectedListener(new OnLocationSelectedListener() {
			@Override
			public void onLocationSelected(Locality locality) {
				// The selected locality is saved first. forceCurrentLocation is then cleared,
				// otherwise refreshLocality would go back to location detection instead of loading
				// the chosen locality.
				AppDataManager.getInstance().selectLocality(locality, mainActivity);
				AppDataManager.getInstance().getLocalityManager(
					getActivity()).forceCurrentLocation = false;
				// The search lies over this screen, which stays resumed, so the new locality is
				// loaded here.
				refreshLocality();
			}
		});
		mainActivity.addFragment(locationSearchFragment,
				FragmentTransactionAnimationType.FROM_BOTTOM);
	}

	public void restartHomePageLoader() {
		// The progress view is shown before restarting. restartLoader drops any running load with
		// id 20 and calls onCreateLoader again, and onLoadFinished destroys the loader under the
		// same id, so the two ids must match.
		showMessageMode(MessageModes.MODE_FETCHING_HOME_PAGE, null);
		getLoaderManager().restartLoader(20, null,
				loaderCallbacks);
	}

	LoaderManager.LoaderCallbacks<HomePageTabResponseData> loaderCallbacks =
			new LoaderManager.LoaderCallbacks<HomePageTabResponseData>() {

				@Override
				public Loader<HomePageTabResponseData> onCreateLoader(int id, Bundle args) {

					// Clears the child container's views so old content is not shown during the
					// load, and resets both flags for the new load.
					childFragmentContainer.removeAllViews();
					loaderFinished = false;
					pendingShow = false;
					return new HomePageTabLoader(mainActivity, state.locality);
				}

				@Override
				public void onLoadFinished(Loader<HomePageTabResponseData> loader,
						HomePageTabResponseData data) {

					loaderFinished = true;
					tabResponse = data;
					// While pendingShow is set because the fragment stopped, the data is only
					// stored; refreshLocality displays it later.
					if (loader instanceof HomePageTabLoader && !pendingShow) {
						handleTabResponse((HomePageTabResponseData) data);
					}
					// Destroying the finished loader keeps its result from being delivered again
					// when the fragment restarts.
					getLoaderManager().destroyLoader(20);
				}

				@Override
				public void onLoaderReset(Loader<HomePageTabResponseData> arg0) {
				}
			};

	@Override
	public String getScreenName() {
		return ScreenNames.homeScreen;
	}

	/**
	 * A null response or status shows the fetch error with the retry listener. Otherwise it clears
	 * the session caches if the locality id changed, sends analytics, picks the view from the
	 * status, and checks for the home-page popup.
	 */
	private void handleTabResponse(HomePageTabResponseData data) {
		if (data == null || data.status == null) {
			showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_HOME_PAGE, mainActivity.getResources()
				.getString(R.string.err_fetching_home_page));
		} else {
			Locality locality =
					AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality();

			//Clear database and order group previous locality cards, if user has changed locality
			if(lastLocality == null || locality == null || locality.getId() == null ||
					lastLocality.getId() == null || ! locality.getId().equals
					(lastLocality.getId())) {
				AppDataManager.getInstance().endSession(mainActivity);
				lastLocality = locality;

				//Clear daos
				RestaurantMenu.clearAllDaoCaches(DatabaseManager.getSession());
				AppDataManager.getInstance().getOrderGroup()
						.reset(HomePageTabHelper.getInstance().getLoaded());
			}

			//Analytics for current locality
			if (state.locality != null && state.locality.getId() != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("Locality Id", state.locality.getId());
				params.put("Locality Name", state.locality.getName());
				// A locality without a place id is reported as auto-detected.
				params.put("Locality Selection",
						state.locality.getPlaceId() == null ? "Auto Detect" : "Entered Manually");

				//Home page loaded event
				AnalyticsData analyticsData =
						new AnalyticsData(
								"Home Page Loaded", params, AnalyticsTool.MIXPANEL);

				//Kaleidoscope event
				Tab t = HomePageTabHelper.getInstance().findTab(
						HomePageTabHelper.getInstance().getSelectedTab());

				// Uses the selected tab's type, falls back to the first tab, and leaves feed_type
				// out when there are no tabs.
				if (t != null)
					params.put("feed_type", t.getType());
				else {
					List<Tab> tt = HomePageTabHelper.getInstance().getTabs();
					if (tt != null && tt.size() > 0) {
						params.put("feed_type", tt.get(0).getType());
					}
				}

				AnalyticsData analyticsData1 =
						new AnalyticsData(
								"Loaded Feed", params, AnalyticsTool.KALEIDOSCOPE);

				AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);
				AnalyticsHelper.dispatchEvent(mainActivity, analyticsData1);
			}

			// SUCCESS chooses the child from nextFragment, falling back to TabsFragment with the
			// remembered tab; INACTIVE_LOCALITY shows the not-active error; other statuses leave
			// the current views as they are.
			switch (data.status) {
			case SUCCESS:
				showMessageMode(MessageModes.MODE_SHOW_TABS, null);
				if (data.nextFragment == NextFragment.HEART) {
					currentFragment = new HeartScreen();
				}
				else if (data.nextFragment == NextFragment.TAG) {
					Bundle args = new Bundle();
					args.putSerializable("tags", data.tags);
					currentFragment = new OnboardingScreen();
					currentFragment.setArguments(args);
				} else if (data.nextFragment == NextFragment.LANDING) {
					currentFragment = LandingPageFragment.newInstance(data.greeting);
				} else {
					currentFragment = TabsFragment.newInstance(selectedTab);
				}

				showFragment(currentFragment);

				break;
			case INACTIVE_LOCALITY:

				showMessageMode(MessageModes.MODE_CURRENTLY_NOT_ACTVIE, null);
				break;
			default:
				break;
			}

			// Runs for every non-null response, whatever its status.
			showGenericPopup("home_page");
		}
	}

	public void showFragment(BaseFragment fragment) {
		replaceFragment(fragment, Boolean.FALSE);
	}

	/**
	 * Uses the child fragment manager so the child lives inside this fragment. currentFragment is
	 * updated so back presses reach it, and showFragment never adds to the back stack.
	 */
	public void replaceFragment(BaseFragment fragment, Boolean addToBackStack) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction tx = manager.beginTransaction();
		tx.replace(R.id.fl_fragment_container, fragment);
		if (addToBackStack) {
			tx.addToBackStack(null);
		}
		tx.commit();
		currentFragment = fragment;
	}

	@Override
	public void onStop() {
		super.onStop();
		// If a load is still running, marks its result for deferred display instead of showing it
		// on a stopped fragment.
		if (!loaderFinished)
			pendingShow = true;
	}

	/**
	 * Only a registered popup not yet shown is considered. The popup manager is paused while the
	 * image loads and unpaused when loading fails, is cancelled or completes; the popup is shown
	 * only after a successful load while this fragment is still visible.
	 */
	public void showGenericPopup(final String id) {
		final GenericPopup popup = (GenericPopup) GenericPopup.getRegistry().get(id);
		if (popup != null && !popup.getShown()) {
			ImageHelper.builder(popup.getImageUrl()).load(new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					GenericPopupManager.getInstance().setPaused(true);
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					GenericPopupManager.getInstance().setPaused(false);
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					GenericPopupManager.getInstance().setPaused(false);
					if (isVisible()) {
						GenericPopupManager.getInstance().showPopup(id);
					}
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
					GenericPopupManager.getInstance().setPaused(false);
				}
			});
		}
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Lives as long as the fragment object, so the locality, page index and root view outlast view
	 * teardown.
	 */
	static class CurrentState {
		final HomePageFragment homeFragment;
		Locality locality;
		int pageIndex;
		View fragmentView;

		public CurrentState(HomePageFragment homeFragment) {
			this.homeFragment = homeFragment;
			// The locality starts as an empty Locality instead of null, so refreshLocality can
			// call methods on it before any locality is chosen.
			this.locality = new Locality();
		}
	}

	/**
	 * Detects the location in steps: check permission, set forceCurrentLocation, ask
	 * LocationHelper for a fix, turn coordinates into a locality through the API, select it and
	 * reload. Each failure shows the unable-to-fetch error and calls useCurrentLocation.
	 */
	public static class LocationDetectionHelper {
		final HomePageFragment homeFragment;
		UserPermissionDialog permissionDialog;

		public LocationDetectionHelper(HomePageFragment homeFragment) {
			this.homeFragment = homeFragment;
		}

		/**
		 * Returns false both when the network provider is disabled and when the check throws.
		 */
		final boolean isNetworkProviderEnabled() {
			LocationManager locationManager =
					(LocationManager) homeFragment.mainActivity
							.getSystemService(Context.LOCATION_SERVICE);
			boolean networkProviderEnabled = false;
			try {
				networkProviderEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}
			return networkProviderEnabled;
		}

		public void dismissDialog() {
			if (permissionDialog != null)
				permissionDialog.dismiss();
		}

		public void requestLocation() {
			// setting giving explicit permission to use location
			// then trying to fetch user location
			if(!PermissionsHelper.requestPermissionsIfNeeded(homeFragment.mainActivity,
					100)) {
				try {
					homeFragment.showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
							"Unable To detect your location");
					AppDataManager.getInstance().getLocalityManager(
							homeFragment.getActivity()).useCurrentLocation();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				return;
			}
			// Set before asking for a fix. The listener drops any fix that arrives after the flag
			// is cleared, for example by a manual locality choice.
			AppDataManager.getInstance().getLocalityManager(
				homeFragment.getActivity()).forceCurrentLocation = true;

			LocationHelper helper = new LocationHelper(homeFragment.mainActivity);
			OnGetLocationListener locationListener = new OnGetLocationListener() {
				@Override
				public void onLocationReceived(final Location location) {
					//explicit request for getting current location
					// and this is the first time we get the location
					if(!AppDataManager.getInstance().getLocalityManager(
							homeFragment.mainActivity).forceCurrentLocation) {
						return;
					}
					// A null location means no fix. The failure is reported to analytics only when
					// the network is available.
					if (location == null) {
						homeFragment.showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
								"Unable to detect your location");

						AppDataManager.getInstance().getLocalityManager(
								homeFragment.getActivity()).useCurrentLocation();
						if (AppUtils.isNetworkAvailable(homeFragment.mainActivity)) {
							AnalyticsData analyticsData =
									new AnalyticsData("Unable To Fetch Location",
											AnalyticsTool.MIXPANEL);

							AnalyticsData analyticsData1 =
									new AnalyticsData("Failed to Fetch Location",
											AnalyticsTool.KALEIDOSCOPE);

							AnalyticsHelper.dispatchEvent(homeFragment.mainActivity, analyticsData);
							AnalyticsHelper.dispatchEvent(homeFragment.mainActivity, analyticsData1);
							AppseeHelper.logEvent("Unable To Fetch Location");
						}
						return;
					}

					OnApiCallCompleteListener<Locality> listener =
							new OnApiCallCompleteListener<Locality>() {
								@Override
								public void onApiCallComplete(ApiCallResult<Locality> result) {

									// If the fragment is no longer resumed when the API replies,
									// the locality is discarded and the error state is set instead
									// of reloading.
									if (!homeFragment.isResumed()) {
										try {
											homeFragment.showMessageMode(
													MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
													"Unable To detect your location");
											AppDataManager.getInstance().getLocalityManager(
													homeFragment.getActivity()).useCurrentLocation();
										} catch (IllegalStateException e) {

										}
										return;
									}
									if (result.getData() != null) {
										Locality locality = result.getData();
										locality.pinned = true;
										// state.locality is set before selectLocality, so the next
										// refreshLocality finds both localities equal and does not
										// reload a second time.
										homeFragment.state.locality = locality;
										AppDataManager.getInstance().selectLocality(locality,
												homeFragment.mainActivity);
										// Clearing the flag sends later refreshLocality calls down
										// the saved-locality path instead of detecting again.
										AppDataManager.getInstance().getLocalityManager(
												homeFragment.getActivity())
												.forceCurrentLocation = false;
										AppseeHelper.logEvent("Location Auto Detected");
										homeFragment.state.pageIndex = 0;
										AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from onApiCallComplete when location " +
												"detected successfully");
										homeFragment.restartHomePageLoader();
									} else {
										homeFragment.showMessageMode(
												MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
												"Unable To detect your location");
										AppDataManager.getInstance().getLocalityManager(
												homeFragment.getActivity()).useCurrentLocation();

										Map<String, String> params = new HashMap<String, String>();
										params.put(
												"Coordinates",
												location.getLatitude() + ","
														+ location.getLongitude());
										if (AppUtils.isNetworkAvailable(homeFragment.mainActivity)) {
											AnalyticsData analyticsData1 =
													new AnalyticsData("Unable To Fetch Location",
															AnalyticsTool.MIXPANEL);
											AnalyticsData analyticsData2 =
													new AnalyticsData("Failed to Fetch Location",
															AnalyticsTool.KALEIDOSCOPE);
											AnalyticsHelper.dispatchEvent(homeFragment.mainActivity,
													analyticsData1);
											AnalyticsHelper.dispatchEvent(homeFragment.mainActivity,
													analyticsData2);
										}
									}
								}

							};
					ApiClient<Locality> locationCall =
							ApiClient.create(homeFragment.mainActivity, listener);
					// The fix's accuracy is sent along with the latitude and longitude.
					locationCall.call(ApiType.LocationFromCoordinates,
							location.getLatitude(), location.getLongitude(),
							location.getAccuracy());
				}

				@Override
				public void onLocationRequestStarted() {
					// Shows the fetching-location progress view as soon as LocationHelper starts
					// its request.
					homeFragment.showMessageMode(MessageModes.MODE_FETCHING_LOCATION, null);
				}
			};
			helper.getLocation(locationListener);
		}

		/**
		 * Replaces any earlier dialog and shows a non-cancelable prompt, so the user must choose
		 * Settings or Cancel; Cancel leaves the unable-to-fetch error showing.
		 */
		final void showLocationSettingsDialog() {
			homeFragment.showMessageMode(MessageModes.MODE_HIDE_ALL, null);

			if (permissionDialog != null)
				permissionDialog.dismiss();
			permissionDialog = new UserPermissionDialog(homeFragment.mainActivity);
			permissionDialog.setMessage(R.string.txt_please_enable_location);
			permissionDialog.setPositiveButton(R.string.label_settings, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppseeHelper.logEvent("Location Settings Popup Settings Click");
					final Map<String, Object> params = new HashMap<>();
					params.put("chose_to_enable", true);
					AnalyticsData locationBreadcrumb =
							new AnalyticsData("loaded_location_settings_dialog", params,
									AnalyticsTool.KALEIDOSCOPE);
					AnalyticsHelper.dispatchEvent(homeFragment.mainActivity, locationBreadcrumb);
					try {
						// Opens the system location settings screen. The dialog is dismissed only
						// if startActivity succeeds; on returning, onResume runs refreshLocality
						// and checks the provider again.
						Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
						homeFragment.mainActivity.startActivity(intent);
						permissionDialog.dismiss();
					} catch (Exception ex) {
					}
				}

			});
			permissionDialog.setNegativeButton(R.string.label_cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					homeFragment.showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION,
							"Unable To detect your location");
					AppseeHelper.logEvent("Location Settings Popup Cancel Click");
					final Map<String, Object> params = new HashMap<String, Object>();
					params.put("chose_to_enable", false);
					AnalyticsData locationBreadcrumb =
							new AnalyticsData("loaded_location_settings_dialog", params,
									AnalyticsTool.KALEIDOSCOPE);
					AnalyticsHelper.dispatchEvent(homeFragment.mainActivity, locationBreadcrumb);
					permissionDialog.dismiss();
				}
			});

			permissionDialog.setCancelable(false);
			permissionDialog.show();
		}
	}
}
