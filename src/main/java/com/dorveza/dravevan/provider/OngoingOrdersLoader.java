/*
 * Returns the orders the order DAO marks as visible, after optionally pulling scheduled orders
 * from the server. The server request runs only when the scheduled-order sync key says a sync is
 * needed and a user is logged in. Its result is not inspected: whatever that call stored is picked
 * up by the database read that follows. Discarded results go to releaseOrders, which subclasses
 * override.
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

public class OngoingOrdersLoader extends SimpleAsyncTaskLoader {

    public OngoingOrdersLoader(Context context) {
        // true makes the base class create a DataObserver, so content changes can trigger reloads.
        super(context, true);
    }

    @Override
    protected void releaseResult(Object o) {
        releaseOrders((List<Order>) o);
    }

    @Override
    public Object loadInBackground() {
        return loadOngoingOrders();
    }

    public List<Order> loadOngoingOrders() {
        SyncHelper syncHelper = new SyncHelper
                (context,
                        SyncKeys.SCHEDULED_ORDER);

        // The fetch happens before the database read, so orders it stored appear in this same
        // result.
        if (syncHelper.isSyncRequired()&&SessionManager.getInstance().isLoggedIn()) {
            requestScheduledOrders();
        }

        List<Order> ongoingOrders = DatabaseManager.getInstance()
                .getOrderDao().loadVisibleOrders();

        return ongoingOrders;
    }

    protected void releaseOrders(List<Order> orders) {
    }

    private void requestScheduledOrders() {
        ApiClient.createSync(context,new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {

            }
        })
                .call(ApiClient.ApiType.GetScheduledOrders, context);
    }

}
