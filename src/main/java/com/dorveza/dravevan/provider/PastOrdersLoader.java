/*
 * Returns delivered or cancelled orders from the local database, refreshing them from the server
 * first when needed. A server request is made when the order sync key is due or stale and a user
 * is logged in. In that case the list is read again after the request. Discarded results are
 * passed to releaseOrders for subclasses.
 */
package com.dorveza.dravevan.provider;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.List;

public class PastOrdersLoader extends SimpleAsyncTaskLoader {

    public PastOrdersLoader(Context context) {
        super(context, true);
    }

    @Override
    protected void releaseResult(Object o) {
        releaseOrders((List<Order>) o);
    }

    @Override
    public Object loadInBackground() {
        return loadPastOrders();
    }

    public List<Order> loadPastOrders() {
        List<Order> pastOrderList = DatabaseManager.getInstance().getOrderDao
                ().loadDeliveredOrCancelledOrders();

        SyncHelper syncHelper = new SyncHelper
                (context,
                        SyncKeys.ORDER);

        // The first read is replaced after the request, so any orders the request stored are
        // included in the returned list.
        if ((syncHelper.isSyncRequired()||syncHelper.isStale())&&SessionManager.getInstance().isLoggedIn()) {
            requestPastOrders();
            pastOrderList = DatabaseManager.getInstance().getOrderDao().loadDeliveredOrCancelledOrders();
        }
        return pastOrderList;
    }

    protected void releaseOrders(List<Order> orders) {
    }

    public void requestPastOrders() {
            ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult result) {

                }
            })
                .call(ApiClient.ApiType.GetPastOrders, context);
    }
}
