/*
 * Reacts to each search result by swapping between the bank list and the error layout on the
 * fragment held by the callbacks. A search with no matches shows the no-results error and sends an
 * analytics event carrying the query text.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.HashMap;
import java.util.Map;

class TextNotMatchingListenerImpl implements BankSearchAdapter.OnTextNotMatchingListener {

    final BankLoaderCallbacks callbacks;

    TextNotMatchingListenerImpl(BankLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadResult(BankSearchAdapter.LoadResult result) {
        // Only SUCCESS and NO_ITEMS change the views, and other results are ignored. SUCCESS also
        // hides an error left from an earlier unmatched query, for example after typing "xyz" and
        // then deleting back to "a".
        if (result == BankSearchAdapter.LoadResult.SUCCESS) {
            callbacks.fragment.bankListView.setVisibility(View.VISIBLE);
            callbacks.fragment.errorLayout.setVisibility(View.GONE);
        } else if (result == BankSearchAdapter.LoadResult.NO_ITEMS) {
            callbacks.fragment.bankListView.setVisibility(View.GONE);
            callbacks.fragment.errorLayout.setVisibility(View.VISIBLE);
            callbacks.fragment.errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("query", callbacks.fragment.queryText.getText());
            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("failed_to_search_banks",
                    attributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(callbacks.fragment.mainActivity, analyticsData);
        }
    }
}
