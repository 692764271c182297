/*
 * Adapts a list of BankInfo to grid cells, each a NetBankingPayment button labelled with the bank
 * name. Cells are recycled through a ViewHolder kept in the view's tag. A tap makes the tapped
 * bank the only active one and redraws the grid so its icon changes. It then calls the grid
 * listener. Every cell's button gets the same OnPaymentSelected listener.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

import java.util.List;

public class SelectBanksGridAdapter extends ArrayAdapter<BankInfo> {
    /**
     * to know which bank was selected
     */
    BankInfo selectedBank;
    /**
     * listener for when a payment option is selected
     */
    OnPaymentSelected listener;
    /**
     * listener when bank from grid is selected
     */
    BankSelectedFromGrid bankSelectedListener;
    private LayoutInflater inflater;

    public SelectBanksGridAdapter(Activity context, List<BankInfo> banks,
                                  OnPaymentSelected listener, BankSelectedFromGrid bankSelectedListener) {
        super(context, R.layout.select_banks_item, banks);
        this.listener = listener;
        this.bankSelectedListener = bankSelectedListener;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its holder as its tag, so inflation and view lookup
        // happen once per cell view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_banks_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BankInfo bankInfo = getItem(position);
        viewHolder.bank.setText(bankInfo.bankName);
        // Text and bank are set on every call because a recycled holder may have shown another
        // position.
        viewHolder.bank.setBankInfo(bankInfo);
        viewHolder.bank.setOnClickListener(viewHolder);
        // Active banks take their top drawable from the resource id in priority, inactive ones
        // from sortOrder.
        if (bankInfo.isActive) {
            viewHolder.bank.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(bankInfo.priority), null, null);
        } else {
            viewHolder.bank.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(bankInfo.sortOrder), null, null);
        }
        return convertView;
    }

    /**
     * used to listen to clicks on the list
     */
    public static interface BankSelectedFromGrid {
        void onBankSelected();
    }

    public class ViewHolder implements View.OnClickListener {
        NetBankingPayment bank;

        public ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
            // The payment listener is attached once per holder here, not on each bind.
            bank.setPaymentSelectedListener(listener);
        }

        @Override
        public void onClick(View v) {
            // The previous bank is cleared before the tapped one is set, so tapping the active
            // bank twice clears it and sets it again, and it stays active.
            if (selectedBank != null)
                selectedBank.isActive = false;
            BankInfo bankInfo = bank.getBankInfo();
            bankInfo.isActive = true;
            // notifyDataSetChanged reruns getView for the visible cells, which swaps the icons of
            // both the old and the new selection.
            notifyDataSetChanged();
            selectedBank = bankInfo;
            bankSelectedListener.onBankSelected();
        }
    }
}
