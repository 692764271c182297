/*
 * Shows the restaurants taking part in one promotion, fetched by id list and promotion id. A tap
 * on a row hands the restaurant to the order flow. onCreateView binds the views, attaches the
 * adapter, starts the fetch and builds the action bar, in that order. The API callback fills the
 * adapter and picks one of four display modes through showMessageMode. That method toggles the
 * list, message, progress and retry views. Tapping retry reruns the same fetch.
 */
package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionBrowseRestaurantFragment extends ActionBarFragment implements ActionBarProvider {

    protected ListView listViewRestaurants;
    protected TextView messageText;
    protected CustomProgressBar progressBar;
    protected TextView tapToRetryText;
    protected View progressErrorView;

    /**
     * Kept across view rebuilds because it is a field; onCreateView only creates it when it is
     * still null.
     */
    RestaurantListViewAdapter adapter;

    /**
     * Starts as an empty list but is replaced by whatever the four-argument constructor receives,
     * and it is sent as-is with the fetch call.
     */
    List<String> restaurantIds = new ArrayList<>();

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    String itemId;
    String promotionId;

    /**
     * With this constructor, itemId, title and promotionId stay null and restaurantIds stays
     * empty, so the fetch sends an empty id list and the action bar title is null.
     */
    public PromotionBrowseRestaurantFragment() {
    }

    public PromotionBrowseRestaurantFragment(String itemId,String title, List<String> restaurantIds, String promotionId) {
        this.itemId = itemId;
        this.title = title;
        this.restaurantIds = restaurantIds;
        this.promotionId = promotionId;
    }

    String title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion_browse_restaurant, container, false);
        ButterKnife.inject(this, view);

        // The adapter starts with an empty list; rows appear only after fetchRestaurants' callback
        // replaces its contents.
        if (adapter == null)
            adapter = new RestaurantListViewAdapter(getActivity(), new ArrayList<Restaurant>());
        listViewRestaurants.setAdapter(adapter);

        listViewRestaurants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getRestaurant can yield null for a position, and such a tap is ignored;
                // otherwise the fragment's itemId is passed along so that item is added once the
                // restaurant loads.
                Restaurant restaurant = adapter.getRestaurant(position);
                if (restaurant != null)
                    selectRestaurant(restaurant, itemId,null);
            }
        });

        // Runs before the action bar setup, and the request is in flight by the time the view is
        // returned.
        fetchRestaurants();
        setupActionBar();
        return view;
    }

    /**
     * Logs the choice and dispatches analytics before checking isActive, so even an inactive
     * restaurant is tracked. Only an active one becomes the current restaurant, gets added to the
     * order (with the item when one is given), clears the gift flag and opens the menu. An
     * inactive restaurant only shows a toast.
     */
    private void selectRestaurant(Restaurant restaurant, String selectProvidedItemOnRestaurantLoad, Integer section) {

        // If either value is null, both are logged as null; for example, a non-null id with a null
        // name still writes "id-> null & name-> null".
        if(restaurant.getId()!=null && restaurant.getName()!=null){
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> "+restaurant.getId()+" & name-> "+restaurant.getName());
        }else{
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> null & name-> null");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Restaurant Id", restaurant.getId());
        map.put("Restaurant Name", restaurant.getName());
        // The "Min Order" key gets the minimum delivery amount, and "Delivery Duration" gets the
        // delivery duration divided by 60.
        map.put("Min Order", restaurant.computeMinDeliveryAmount(restaurant.getMinDeliveryAmount()));
        map.put("Delivery Duration", restaurant.computeDeliveryDuration(restaurant.getDeliveryDuration()) / (60));
        map.put("Status", restaurant.isDeliveryAvailable() ? "Open" : "Close");
        // Under the "Locality Id" key, the value stored is the locality name from the locality
        // manager, not an id.
        map.put("Locality Id", AppDataManager.getInstance().getLocalityManager(mainActivity).getLocalityName());

        // The same map goes out twice, under a different event name for each analytics tool.
        AnalyticsData analyticsData1 = new AnalyticsData("Select Restaurant", map, AnalyticsTool.MIXPANEL);
        AnalyticsData analyticsData2 = new AnalyticsData("Selected Restaurant", map, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, analyticsData1);
        AnalyticsHelper.dispatchEvent(mainActivity, analyticsData2);

        AppseeHelper.logEvent("Select Restaurant");

        if (restaurant.isActive()) {
            AppDataManager.getInstance().setRestaurant(restaurant);
            if (selectProvidedItemOnRestaurantLoad != null)
                ModelUtils.addRestaurantToOrder(mainActivity, restaurant, selectProvidedItemOnRestaurantLoad,section);
            else
                ModelUtils.addRestaurant(mainActivity, restaurant,section);
            // Cleared after the restaurant is added, on the order held by AppDataManager, so a
            // promotion pick always starts a non-gift order.
            AppDataManager.getInstance().getOrder().setGiftOrder(false);
            mainActivity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        } else {
            AppUtils.showToast(getActivity(), "Restaurant not active", false);
        }
    }

    /**
     * Sends the restaurant ids and promotion id to the API and shows the loading state. The
     * callback replaces the adapter contents on success and then shows the list, or the "no
     * restaurants" message when the result is empty. On failure it shows the retry state.
     */
    public void fetchRestaurants() {

        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                if (apiCallResult.isSuccessful()) {
                    // On success the data is taken to be a List of Restaurant; it is cast without
                    // a check.
                    List<Restaurant> restaurants = (List<Restaurant>) apiCallResult.getData();

                    adapter.setRestaurants(restaurants);
                    adapter.notifyDataSetChanged();

                    // For example, three restaurants show the list, while zero shows the message
                    // with no retry option.
                    if (restaurants.size() > 0)
                        showMessageMode(MessageModes.MODE_DISPLAY_RESTAURANT_LISTVIEW, null);
                    else
                        showMessageMode(MessageModes.MODE_NO_RESTAURANTS_AVAILABLE, "No restaurants for this promotion");
                } else {
                    showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_RESTAURANTS, "Unable to fetch restaurants");
                }
            }
        }).call(ApiClient.ApiType.GetPromotionRestaurantsByIds, restaurantIds, promotionId);

        // Set right after the request is started, so the loading view shows while the callback is
        // pending.
        showMessageMode(MessageModes.MODE_FETCHING_RESTAURANTS, "Fetching restaurants");
    }

    /**
     * Each mode sets only some views, and any view a mode does not touch keeps its last
     * visibility. The message argument is only used by the modes that set the text.
     */
    public void showMessageMode(MessageModes messageModes, String message) {
        switch (messageModes) {
            // The only mode that re-shows progressErrorView, which the list mode hides, so every
            // retry passes through here to bring the container back.
            case MODE_FETCHING_RESTAURANTS:
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(message);
                messageText.setVisibility(View.VISIBLE);
                progressErrorView.setVisibility(View.VISIBLE);
                listViewRestaurants.setVisibility(View.GONE);
                tapToRetryText.setVisibility(View.GONE);
                break;
            // progressErrorView is left visible from the loading mode, so the message and retry
            // text appear inside it while the spinner is hidden.
            case MODE_UNABLE_TO_FETCH_RESTAURANTS:
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message);
                tapToRetryText.setVisibility(View.VISIBLE);
                listViewRestaurants.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            // The whole progress/error container is hidden in one step; the message and retry
            // views inside it are left as they were.
            case MODE_DISPLAY_RESTAURANT_LISTVIEW:
                listViewRestaurants.setVisibility(View.VISIBLE);
                progressErrorView.setVisibility(View.GONE);
                break;
            // An empty result shows only the message; retry stays hidden because refetching the
            // same ids would not change it.
            case MODE_NO_RESTAURANTS_AVAILABLE:
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message);
                tapToRetryText.setVisibility(View.GONE);
                listViewRestaurants.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a back icon whose click hands off to the activity's back handling, then adds the title
     * layout to the config's container.
     */
    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        LayoutInflater inflater = mainActivity.getLayoutInflater();

        // Given a non-null container, inflate attaches the layout and returns the container, so
        // the lookup below searches the container. Given null, the inflated layout itself is
        // returned.
        View view = inflater.inflate(R.layout.inflate_actionbar_title, (ViewGroup) actionBarConfig.getContainer());
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText(title);
        actionBarConfig.setTitleView(view);
    }

    /**
     * Called by the retry text's click handler; refetches with the same ids and promotion id.
     */
    public void retryFetchingRestaurants() {
        fetchRestaurants();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.multiplePromotionRestaurantScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    enum MessageModes {
        MODE_FETCHING_RESTAURANTS, MODE_UNABLE_TO_FETCH_RESTAURANTS, MODE_DISPLAY_RESTAURANT_LISTVIEW, MODE_NO_RESTAURANTS_AVAILABLE;
    }
}
