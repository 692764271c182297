package com.dorveza.dravevan.dao;

import android.content.Context;

import com.ionicframework.mychef720363.R;

/**
 * Each mode carries a string resource for its label. getLabel needs a Context to resolve it.
 */
public enum Order$PaymentMode {
        CARD(R.string.txt_payment_mode_card),
        COD(R.string.txt_payment_mode_cod),
        NET_BANKING(R.string.txt_payment_mode_net_banking),
        WALLET(R.string.txt_payment_mode_wallet),
        DRAVEVAN_MONEY(R.string.txt_payment_mode_to_money),
        DRAVEVAN_WALLET(R.string.txt_payment_mode_to_wallet),
        NONE(R.string.txt_payment_mode_none);

        final int labelRes;

        Order$PaymentMode(int labelRes) {
            this.labelRes = labelRes;
        }

        public String getLabel(Context context) {
            return context.getString(labelRes);
        }
}
