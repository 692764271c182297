/*
 * Shows the wrapped adapter's rows unchanged and, while keepOnAppending is true, one extra
 * progress row at the end. Its own change notices follow the wrapped adapter's through a
 * registered observer. setKeepOnAppending tells both the listener and the list when the flag
 * flips. loadMore and updateData share the loading flag, the pagination token and a generation
 * counter. updateData bumps the counter, so the answer to any request sent before it is ignored
 * when it arrives. loadMore is never called from within the class.
 */
package com.dorveza.dravevan.restaurant;

import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.WrapperListAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationRequest;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Wraps the restaurant list adapter and, while more pages exist, adds a progress row after the
 * restaurants. loadMore fetches the page after the current token with the same filter, sort and
 * quick filters as RestaurantLoader and appends it to the wrapped adapter.
 */
public class RestaurantEndlessScrollAdapter extends BaseAdapter implements WrapperListAdapter {

    /**
     * List views require every view type to lie between 0 and getViewTypeCount() minus 1; the
     * wrapped adapter uses 0 and 1, so this is 2 and the count is 3.
     */
    private static final int PENDING_VIEW_TYPE = 2;

    private RestaurantListViewAdapter wrappedAdapter;
    /**
     * True while more pages exist; it adds the progress row to the count.
     */
    private boolean keepOnAppending;
    /**
     * Blocks a second request until the current one answers or updateData resets it.
     */
    private boolean loading;
    /**
     * A reply compares the value captured when its request went out, so a reply meant for a
     * replaced list is discarded.
     */
    private int generation;
    private FragmentActivity activity;
    private PaginationToken paginationToken;
    private Locality locality;
    private RestaurantEndlessScrollAdapter.OnEndlessAdapterUpdateListener listener;

    public RestaurantEndlessScrollAdapter(RestaurantListViewAdapter wrappedAdapter, boolean keepOnAppending, FragmentActivity activity, PaginationToken paginationToken, Locality locality) {
        this.wrappedAdapter = wrappedAdapter;
        this.keepOnAppending = keepOnAppending;
        this.activity = activity;
        this.paginationToken = paginationToken;
        this.locality = locality;
        // Changes of the wrapped adapter reach the list through this one.
        wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setOnEndlessAdapterUpdateListener(RestaurantEndlessScrollAdapter.OnEndlessAdapterUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over from a freshly loaded first page of the current locality.
     */
    public void updateData(PaginationToken paginationToken, List<Restaurant> restaurants) {
        this.paginationToken = paginationToken;
        // Read again from the locality manager, so later pages use the current locality rather
        // than the one given at construction.
        this.locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
        // Incremented before loading is cleared, so the earlier request's reply is ignored and
        // cannot clear the flag for a new one.
        generation++;
        loading = false;
        setKeepOnAppending(paginationToken.getMore());
        wrappedAdapter.setRestaurants(restaurants);
    }

    /**
     * Requests the next page; a request already running is not repeated.
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        final int requestGeneration = generation;
        // A sort order that fails to build is logged, and the request goes on with null.
        JSONObject sortOrder = null;
        try {
            sortOrder = SettingsManager.getInstance().getAggrSortOrderJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RestaurantPaginationRequest request = new RestaurantPaginationRequest(activity, paginationToken, Filter.getNamedFilterValue(), sortOrder, AppUtils.getSortFilterString(), AppDataManager.getInstance().getQuickFilter());
        ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // The list was replaced by updateData after this request went out, so the reply is
                // dropped without touching the token or the flags.
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                RestaurantPaginationResponse response = (RestaurantPaginationResponse) result.getData();
                // A page counts only with a success flag, a response and a token. The token then
                // advances even when there are no items, and the progress row goes away once the
                // new token says there is no more.
                if (result.isSuccessful() && response != null && response.getToken() != null) {
                    paginationToken = response.getToken();
                    if (response.getItems() != null) {
                        wrappedAdapter.appendRestaurants(response.getItems());
                    }
                    setKeepOnAppending(paginationToken.getMore());
                    wrappedAdapter.notifyDataSetChanged();
                } else if (listener != null) {
                    // A missing response is reported as NO_INTERNET; loading is already cleared,
                    // so calling loadMore again retries.
                    listener.onLoadFailed(response != null ? response.getStatusCode() : StatusCode.NO_INTERNET);
                }
            }
        }).call(ApiClient.ApiType.GetRestaurantsFromApi, locality, request, activity);
    }

    private void setKeepOnAppending(boolean keepOnAppending) {
        // Notifying only on a real change avoids redrawing the list and repeating the listener
        // call when the flag stays the same.
        boolean changed = this.keepOnAppending != keepOnAppending;
        this.keepOnAppending = keepOnAppending;
        if (changed) {
            if (listener != null) {
                listener.onHasMoreChanged(keepOnAppending);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public int getCount() {
        // For example, 20 restaurants with more pages to come give 21 rows, the last being the
        // progress row.
        return wrappedAdapter.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The progress row has no item, and its id below is -1.
        return position < wrappedAdapter.getCount() ? wrappedAdapter.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrappedAdapter.getCount() ? wrappedAdapter.getItemId(position) : -1;
    }

    /**
     * The wrapped adapter uses up to two view types; the progress row is the third.
     */
    @Override
    public int getViewTypeCount() {
        return PENDING_VIEW_TYPE + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < wrappedAdapter.getCount() ? wrappedAdapter.getItemViewType(position) : PENDING_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the progress row is never enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The progress row cannot be clicked, while wrapped rows keep their own setting.
        return position < wrappedAdapter.getCount() && wrappedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrappedAdapter.getCount()) {
            return wrappedAdapter.getView(position, convertView, parent);
        }
        // The list recycles views by type, so a non-null convertView here is already a progress
        // row.
        View pendingView = convertView;
        if (pendingView == null) {
            // Built in code to span the list's width, with the banner page margin as top and
            // bottom padding.
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.d_margin_banner_page);
            pendingView = new ProgressBar(activity);
            pendingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            pendingView.setPadding(0, padding, 0, padding);
        }
        return pendingView;
    }

    /**
     * Told when more pages turn out to exist or not, and when a page fails to load.
     */
    public interface OnEndlessAdapterUpdateListener {
        void onHasMoreChanged(boolean hasMore);

        void onLoadFailed(StatusCode code);
    }
}
