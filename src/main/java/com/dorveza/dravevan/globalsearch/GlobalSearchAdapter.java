/*
 * Drives a searchable list of restaurant hits. It takes edits from a text field as a TextWatcher,
 * runs each trimmed query through an Android Filter, and draws each TextHighlightInfo as one
 * restaurant row. performFiltering runs on the Filter's worker thread and asks ApiClient for
 * global search results in the current locality; the API callback appends hits to a list and
 * records success or no connection in loadResult. publishResults runs on the UI thread, swaps the
 * adapter contents and reports SUCCESS, NO_ITEMS or NO_INTERNET through OnLoadListener. The query
 * field is shared by both threads so that results of an outdated query can be dropped.
 */
package com.dorveza.dravevan.globalsearch;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchAdapter extends ArrayAdapter<TextHighlightInfo> implements TextWatcher,
        Filterable {

    /**
     * Cast from the constructor's context, so the adapter must be built with a MainActivity or the
     * cast throws ClassCastException.
     */
    MainActivity activity;
    private LayoutInflater inflater;
    private Resources resources;

    /**
     * Guards the clear-then-addAll swap in publishResults so the row list is replaced as one step.
     */
    Object lock = new Object();

    /**
     * The last trimmed constraint seen by performFiltering; publishResults compares each result's
     * constraint against it.
     */
    String query = "";
    OnLoadListener loadListener = null;
    /**
     * Written by the API callback and read in publishResults to tell "no connection" apart from
     * "no matches". It stays null until the first callback runs.
     */
    LoadResult loadResult;

    public GlobalSearchAdapter(Context context, int resourceId, List<TextHighlightInfo> data) {
        super(context, resourceId, data);
        activity = (MainActivity) context;
        resources = context.getResources();
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * A null query becomes "". The returned list is the same object that the completion listener
     * appends to.
     */
    private List<TextHighlightInfo> searchRestaurants(String query) {

        if (query != null) {
            query = query.trim();
        } else {
            query = "";
        }

        final List results = new ArrayList<TextHighlightInfo>();
        ApiClient client = ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccessful()) {
                    LogHelper.debug("api", "is successful");
                    loadResult = LoadResult.SUCCESS;
                    @SuppressWarnings("unchecked")
                    ArrayList<TextHighlightInfo> items = (ArrayList<TextHighlightInfo>) result.getData();
                    LogHelper.debug("api is", String.valueOf(items == null ? 0 : items.size()));
                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    for (TextHighlightInfo t : items) {
                        results.add(t);
                    }
                } else {
                    // Any unsuccessful call, whatever its cause, is recorded as NO_INTERNET.
                    loadResult = LoadResult.NO_INTERNET;
                }
            }
        });
        String localityId = AppDataManager.getInstance().getLocalityManager(getContext()).getLocalityName();
        AppDataManager.getInstance().getOrderGroup().refresh();

        // With an empty locality name no request is made, and the returned list stays empty.
        if (!"".equals(localityId)) {
            client.call(ApiClient.ApiType.GetGlobalSearchResults, query, localityId);

        }

        return results;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed here and trimmed again in performFiltering.
        String query = s.toString().trim();

        // The check uses the untrimmed length, so "  " still fires onSearchStarted even though it
        // filters as "". loadListener is called without a null check, so setOnLoadListener must
        // run before the first edit.
        if (s.length() != 0) {
            loadListener.onSearchStarted();
        }
        getFilter().filter(query);
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so every query goes through the same Filter and its request
        // queue.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filteredItems = new FilterResults();

                    if (constraint != null) {
                        // Set on the worker thread before the search, so a newer query replaces it
                        // before older results reach publishResults.
                        query = constraint.toString().trim();
                        List<TextHighlightInfo> results = new ArrayList<TextHighlightInfo>();
                        if(query.length() == 0)
                        {
                            // Adapter contents may only change on the UI thread, so the clear for
                            // an empty query is posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clear();
                                }
                            });
                        }

                        if (query.length() > 0) {
                            results.addAll(searchRestaurants(query));
                        }

                        // Publish a separate copy of the results list
                        ArrayList<TextHighlightInfo> copy = new ArrayList<TextHighlightInfo>(results);

                        filteredItems.values = copy;
                        // A count of 0 sends publishResults into its no-results branch.
                        filteredItems.count = results.size();
                    }
                    return filteredItems;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults filteredItems) {
                    // Ignore results that belong to an outdated query
                    String currentQuery = constraint.toString().trim();
                    // For example, if "pi" is typed and then "piz", the "pi" results arrive after
                    // query has become "piz". Their constraint no longer matches, so they are
                    // discarded.
                    if (!currentQuery.equals(query)) {
                        return;
                    }

                    synchronized (lock) {
                        if (filteredItems != null && filteredItems.count > 0) {
                            // Clearing first means the new hits replace the old rows instead of
                            // being appended to them.
                            clear();
                            ArrayList<TextHighlightInfo> filterList = new ArrayList<TextHighlightInfo>((ArrayList<TextHighlightInfo>) filteredItems.values);
                            addAll(filterList);
                            if (loadListener != null) {
                                loadListener.onLoadResult(LoadResult.SUCCESS);
                            }
                        } else {
                            notifyDataSetInvalidated();

                            // NO_ITEMS is reported only for a non-empty query whose last API call
                            // did not fail.
                            if (!(query.isEmpty())) {
                                if (loadResult != LoadResult.NO_INTERNET) {
                                    if (filteredItems == null || (filteredItems != null && filteredItems.count == 0)) {
                                        loadListener.onLoadResult(LoadResult.NO_ITEMS);
                                        AppseeHelper.logEvent("No Results In Global Search");
                                    }
                                }

                            }
                        }
                    }


                    // These reports run after the block above. An empty query always reports
                    // SUCCESS, and a non-empty query whose last call failed reports NO_INTERNET.
                    if (loadListener != null) {
                        if (loadListener != null) {
                            if (query.isEmpty()) {
                                loadListener.onLoadResult(LoadResult.SUCCESS);
                            } else if (loadResult == LoadResult.NO_INTERNET) {
                                loadListener.onLoadResult(LoadResult.NO_INTERNET);
                            }
                        }
                    }
                }
            };
        }

        return filter;
    }

    /**
     * Recycles rows through the LocalityHolder kept in the view tag. Every visibility is set on
     * each call so that a reused row keeps no state from its previous item.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LocalityHolder localityHolder;
        TextHighlightInfo textHighlightInfo = getItem(position);
        Restaurant restaurant = textHighlightInfo.getRestaurant();
        if (view == null) {
            view = inflater.inflate(R.layout.row_global_search_restaurant, parent, false);
            localityHolder = new LocalityHolder(view);
            view.setTag(localityHolder);
        } else {
            localityHolder = (LocalityHolder) view.getTag();
        }
        Spanned searchResultText = textHighlightInfo.buildItemsText(activity);

        // Empty highlighted text hides the match lines and also the delivery and timing lines. The
        // delivery branch further down then shows one of those two again.
        if (searchResultText.length() < 1) {
            setRowVisibility(localityHolder, View.GONE);
        } else {
            setRowVisibility(localityHolder, View.VISIBLE);
            // getIndex() picks the plural form and also fills the number placeholder; for example,
            // 3 gives the plural text for three matches.
            localityHolder.mMenuItemCountTV.setText(resources.getQuantityString(R.plurals.qunt_number_of_matches,
                    textHighlightInfo.getIndex(), textHighlightInfo.getIndex()));
            localityHolder.mMenuSearchResultsTV.setText(searchResultText);
        }

        String localityText = restaurant.getFormattedLocalityName();
        // A locality that is null or only whitespace hides the locality line, so no blank row
        // shows in a recycled view.
        if ((localityText == null) || (localityText.trim().length() == 0)) {
            localityHolder.mRestaurantLocalityTV.setVisibility(View.GONE);
        } else {
            localityHolder.mRestaurantLocalityTV.setVisibility(View.VISIBLE);
            localityHolder.mRestaurantLocalityTV.setText(localityText);
        }


        localityHolder.mRestaurantNameTV.setText(textHighlightInfo.highlightRestaurantLinks(restaurant.getName(), activity));
        localityHolder.mMininumDeliveryTV.setText(String.format(resources.getString(R.string.label_min),
                ModelUtils.formatAmount(restaurant.computeMinDeliveryAmount(restaurant.getMinDeliveryAmount()))));

        // A null Boolean counts as no offers. When offers exist, the badge's selected state
        // follows whether delivery is open.
        if (restaurant.getHasOffers() != null && restaurant.getHasOffers() == true) {
            localityHolder.mRestaurantOffersBadgeTextView.setVisibility(View.VISIBLE);
            localityHolder.mRestaurantOffersBadgeTextView.setSelected(restaurant.isDeliveryAvailable());
        } else {
            localityHolder.mRestaurantOffersBadgeTextView.setVisibility(View.GONE);
        }

        AppUtils.replaceCommas(restaurant.getCuisinesSummary());

        // The two entries fill the two tag views, and a null entry hides its view.
        String[] restaurantTags2 = AppUtils.splitCommaPair(restaurant.getCuisinesSummary());
        if ((restaurantTags2[0] != null)) {
            localityHolder.mTagsTV1.setText(restaurantTags2[0]);
            localityHolder.mTagsTV1.setVisibility(View.VISIBLE);
        } else {
            localityHolder.mTagsTV1.setVisibility(View.GONE);
        }
        if ((restaurantTags2[1] != null)) {
            localityHolder.mTagsTV2.setText(restaurantTags2[1]);
            localityHolder.mTagsTV2.setVisibility(View.VISIBLE);
        } else {
            localityHolder.mTagsTV2.setVisibility(View.GONE);
        }
        RatingHelper.setRatingBackground(getContext(), localityHolder.mRestaurantRatingTV, restaurant.getRating());
        localityHolder.mRestaurantRatingTV.setText(RatingHelper.formatRating(restaurant.getRating()));

        // A closed restaurant shows its opening time instead of the minimum order, marks the name
        // as selected, and draws the rating background as if the rating were 0.
        if (!restaurant.isDeliveryAvailable()) {
            localityHolder.mRestaurantTimingTextTV.setVisibility(View.VISIBLE);
            localityHolder.mRestaurantTimingTextTV.setText(RestaurantListViewAdapter.formatOpeningTime(restaurant.getOpeningAt()));
            localityHolder.mMininumDeliveryTV.setVisibility(View.GONE);
            localityHolder.mRestaurantNameTV.setSelected(true);
            RatingHelper.setRatingBackground(activity, localityHolder.mRestaurantRatingTV, 0f);
        } else {
            localityHolder.mRestaurantTimingTextTV.setVisibility(View.GONE);
            localityHolder.mMininumDeliveryTV.setVisibility(View.VISIBLE);
            localityHolder.mRestaurantNameTV.setSelected(false);
        }
        return view;
    }

    /**
     * Toggles the match count and match text lines together with the delivery and timing lines.
     */
    private void setRowVisibility(LocalityHolder localityHolder, int visibility) {
        localityHolder.mMenuSearchResultsTV.setVisibility(visibility);
        localityHolder.mMenuItemCountTV.setVisibility(visibility);
        localityHolder.mMininumDeliveryTV.setVisibility(visibility);
        localityHolder.mRestaurantTimingTextTV.setVisibility(visibility);
    }

    private Filter filter;

    /**
     * Holds the row's views, bound once by ButterKnife when the row is inflated, so getView does
     * not look them up again.
     */
    public class LocalityHolder {
        @InjectView(R.id.tv_restaurant_name)
        TextView mRestaurantNameTV;
        @InjectView(R.id.tv_restaurant_locality)
        TextView mRestaurantLocalityTV;
        @InjectView(R.id.tv_restaurant_minimum_delivery)
        TextView mMininumDeliveryTV;
        @InjectView(R.id.tv_restaurant_tags1)
        TextView mTagsTV1;
        @InjectView(R.id.tv_restaurant_tags2)
        TextView mTagsTV2;
        @InjectView(R.id.tv_restaurant_open_close_text)
        TextView mRestaurantTimingTextTV;
        @InjectView(R.id.tv_search_query_menu_item_result_count)
        TextView mMenuItemCountTV;
        @InjectView(R.id.tv_menu_search_results)
        TextView mMenuSearchResultsTV;
        @InjectView(R.id.tv_restaurant_rating)
        TextView mRestaurantRatingTV;

        @InjectView(R.id.iv_restaurant_has_offers_badge)
        ImageView mRestaurantOffersBadgeTextView;

        public LocalityHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public enum LoadResult {
        SUCCESS, NO_INTERNET, NO_ITEMS, UNKNOWN;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * onSearchStarted fires as a non-empty edit begins. onLoadResult may fire more than once for
     * one filter pass.
     */
    public interface OnLoadListener {
        void onSearchStarted();
        void onLoadResult(LoadResult result);
    }
}
