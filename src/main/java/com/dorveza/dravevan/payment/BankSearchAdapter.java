/*
 * Backs the bank list with a filterable adapter that also serves as the search box's text watcher.
 * Each text change is trimmed and handed to BankSearchFilter. That filter reads bankList,
 * lastQuery and showingAll from this adapter, refills the adapter, and reports each search result
 * through textNotMatchingListener. Rows reuse a ViewHolder whose NetBankingPayment view shows the
 * bank name, carries the bank and forwards taps to paymentSelectedListener.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class BankSearchAdapter extends ArrayAdapter<BankInfo> implements TextWatcher, Filterable {

    MainActivity activity;

    private Filter filter;

    OnTextNotMatchingListener textNotMatchingListener;

    // Used to synchronize publishing of filter results
    Object lock = new Object();

    // Stores last reported user query
    String lastQuery = "";

    // Set while the query is empty and all banks are listed
    boolean showingAll = false;

    /**
     * Full unfiltered source list; the adapter's own contents hold only the current filter result.
     */
    List<BankInfo> bankList;

    OnPaymentSelected paymentSelectedListener;

    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;


    public BankSearchAdapter(MainActivity activity, int textViewResourceId,
                             List<BankInfo> bankInfoList, OnPaymentSelected paymentSelectedListener) {
        super(activity, textViewResourceId);
        this.activity = activity;
        this.bankList = bankInfoList;
        this.paymentSelectedListener = paymentSelectedListener;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts an empty-query filter, so the adapter is filled with every bank once the filter
        // publishes.
        getFilter().filter("");
    }

    @Override
    public Filter getFilter() {
        // Created once and cached, so all text changes go through one Filter and a newer query
        // supersedes a pending one.
        if (filter == null) {
            filter = new BankSearchFilter(this);
        }
        return filter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogHelper.debug("called", "on text changed");
        // The query is trimmed here and again in the filter; typing "  axis " filters on "axis".
        getFilter().filter(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Register a callback to be invoked with the result of each search.
     *
     * @param listener The callback that will be invoked when the search finds banks or matches none
     */
    public void setTextNotMatchingListener(OnTextNotMatchingListener listener){
        textNotMatchingListener = listener;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        BankInfo bankInfo;
        // Positions past the end of bankList get a null view; when bankList is null, the item
        // still comes from the adapter's own contents.
        if (bankList == null || pos < bankList.size()) {
            ViewHolder holder;
            bankInfo = getItem(pos);
            // A new row is inflated and tagged only when there is no recycled view; recycled rows
            // keep their ViewHolder in the tag.
            if (convertView == null) {
                if (inflater == null)
                    inflater = activity.getLayoutInflater();

                convertView = inflater.inflate(R.layout.net_banking_bank_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bankInfo = getItem(pos);

            holder.bank.setText(bankInfo.getBankName());
            holder.bank.setBankInfo(bankInfo);
            // Selection is set both ways because a recycled row may still carry the previous
            // bank's state.
            if (bankInfo.isActive)
                holder.bank.setSelected(true);
            else
                holder.bank.setSelected(false);
        } else {
            convertView = null;
        }

        return convertView;
    }

    class ViewHolder {
        NetBankingPayment bank;

        /**
         * Injection must come first so that bank is non-null before the listener is attached.
         */
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
            bank.setPaymentSelectedListener(paymentSelectedListener);
        }
    }

    public enum LoadResult {
        SUCCESS, NO_INTERNET, NO_ITEMS, UNKNOWN
    }

    public interface OnTextNotMatchingListener {
        void onLoadResult(LoadResult result);
    }
}
