/*
 * Loader that fetches the net-banking bank list on its background thread through
 * ApiClient.createSync, keeps it in banks, and logs how long the fetch took. Delivered results go
 * through releaseResult to onBanksDelivered, an empty hook for subclasses.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.HashMap;
import java.util.List;

public class BankInfoLoader extends SimpleAsyncTaskLoader {
    /**
     * Once set, later loads return it without a new call; it stays null after a failed call, so
     * the next load tries again.
     */
    List<BankInfo> banks;
    Context context;

    @Override
    protected void releaseResult(Object data) {
        // The raw cast means the delivered object must be a List of BankInfo.
        onBanksDelivered((List) data);
    }

    @Override
    public Object loadInBackground() {
        return loadBankInfo();
    }

    protected void onBanksDelivered(List<BankInfo> data) {
    }

    public BankInfoLoader(Context context, boolean releaseResult) {
        super(context, releaseResult);
        this.context = context;
    }

    /**
     * Returns whatever banks holds after the call; it stays null if the call was not successful.
     */
    public List<BankInfo> loadBankInfo() {
        final long startTime = AppUtils.getServerTimeMillis();
        if (banks == null) {
            ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult callResult) {
                    if (callResult.isSuccessful()) {
                        // Unchecked cast of the API result; nothing here checks its element type.
                        banks = (List<BankInfo>) callResult.getData();


                        // Difference of two getServerTimeMillis readings, e.g. a start of 1000 and
                        // an end of 1450 sends time_taken 450.
                        long timeTook = AppUtils.getServerTimeMillis() - startTime;
                        HashMap<String, Object> param = new HashMap<>();

                        param.put("time_taken", timeTook);

                        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("fetched_banks", param, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                        AnalyticsHelper.dispatchEvent(context, data);
                    }
                }
            }).call(ApiClient.ApiType.GetNetBankingBankInfo);
        }

        return banks;
    }
}
