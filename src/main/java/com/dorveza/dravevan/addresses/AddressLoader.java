/*
 * Loads saved addresses off the main thread. It reads the local database, and when SyncHelper
 * reports that address data needs syncing, it calls the server for addresses and reads the
 * database again. The list is then ordered by ModelUtils.sortAddressesByDelivery, and its size is
 * sent to analytics as a profile property before it is returned.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loader for loading a list of addresses asynchronously
 */
public class AddressLoader extends SimpleAsyncTaskLoader<List<Address>>
{
    public AddressLoader(Context context)
    {
        super(context, false);
    }

    @Override
    public List<Address> loadInBackground()
    {
        return loadAddresses();
    }

    public List<Address> loadAddresses()
    {
        List<Address> dataList = DatabaseManager.getInstance().getAddressDao().loadAll();
        SyncHelper sync = new SyncHelper(context, SyncKeys.ADDRESS);
        // The database is read again after fetchAddresses so that the result reflects any
        // addresses stored by that call.
        if (sync.isSyncRequired()) {
            fetchAddresses();
            dataList = DatabaseManager.getInstance().getAddressDao().loadAll();
        }
        List<Address> addressList = ModelUtils.sortAddressesByDelivery(dataList);
        HashMap<String, String> properties = new HashMap<>();
        // The count is sent as a string, so three addresses become "3".
        properties.put("Number Of Addresses", "" + addressList.size());
        AnalyticsHelper.setProfile(context, properties);
        return addressList;
    }

    /**
     * Nothing is released when a result is discarded.
     */
    @Override
    protected void releaseResult(List<Address> addresses)
    {

    }

    /**
     * Fetch addresses from the server
     */
    public void fetchAddresses()
    {
        // The completion listener is empty, so the call's result is not read here.
        ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
            }
        }).call(ApiClient.ApiType.GetAddresses, context);
    }
}
