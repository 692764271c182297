/*
 * Filters the adapter's full bank list on a background thread and publishes the matches into the
 * adapter on the UI thread. An empty query lists every bank and sets showingAll. Any other query
 * keeps the banks whose name passes StringUtils.containsWord. Results for any query other than the
 * latest one seen are dropped.
 */
package com.dorveza.dravevan.payment;

import android.widget.Filter;

import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class BankSearchFilter extends Filter {

    final BankSearchAdapter adapter;

    BankSearchFilter(BankSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence userQuery) {

        FilterResults filterResults = new FilterResults();
        if (userQuery != null) {
            // Stored before filtering so that publishResults can tell whether a later query has
            // replaced this one.
            adapter.lastQuery = userQuery.toString().trim();
            List<BankInfo> bankInfoList = new ArrayList<>();
            if (adapter.lastQuery.length() == 0) {
                adapter.showingAll = true;

                // Clears the visible rows on the UI thread, since adapter contents must not be
                // changed from this worker thread.
                adapter.activity.runOnUiThread(new ClearListRunnable(BankSearchFilter.this));
                for (BankInfo bankInfo : adapter.bankList) {
                    bankInfoList.add(bankInfo);
                }
            } else {
                adapter.showingAll = false;

                for (BankInfo bankInfo : adapter.bankList) {
                    String bankName = bankInfo.getBankName();
                    if (StringUtils.containsWord(adapter.lastQuery, bankName)) {
                        bankInfoList.add(bankInfo);
                    }
                }
            }

            filterResults.values = new ArrayList<>(bankInfoList);
            filterResults.count = bankInfoList.size();
        }

        return filterResults;
    }


    @Override
    protected void publishResults(CharSequence userQuery, FilterResults filterResults) {
        // Skips stale results: if the results for "ax" arrive after lastQuery became "axis",
        // nothing changes.
        if (userQuery.toString().trim().equals(adapter.lastQuery)) {
            synchronized (adapter.lock) {
                if (filterResults != null && filterResults.count > 0) {
                    adapter.clear();
                    ArrayList<BankInfo> bankInfoResults = new ArrayList<>((ArrayList<BankInfo>) filterResults.values);
                    adapter.addAll(bankInfoResults);
                    // Report success when matching banks were found
                    if (filterResults != null && filterResults.count > 0)
                        adapter.textNotMatchingListener.onLoadResult(BankSearchAdapter.LoadResult.SUCCESS);
                } else {
                    // With no matches, the existing rows are only invalidated, not cleared.
                    // NO_ITEMS is sent only when a non-empty query matched nothing, so an empty
                    // full list raises no error here.
                    adapter.notifyDataSetInvalidated();
                    LogHelper.debug("called", "not matching");
                    if (!adapter.showingAll)
                        adapter.textNotMatchingListener.onLoadResult(BankSearchAdapter.LoadResult.NO_ITEMS);
                    if (filterResults != null && filterResults.count > 0)
                        adapter.textNotMatchingListener.onLoadResult(BankSearchAdapter.LoadResult.SUCCESS);
                }
            }

        }
    }

}
