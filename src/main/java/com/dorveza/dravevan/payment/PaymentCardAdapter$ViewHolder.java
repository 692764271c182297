/*
 * Holds the five views of one saved-card row so PaymentCardAdapter can refill a recycled row
 * without searching its layout again.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class PaymentCardAdapter$ViewHolder {
    TextView nameView;
    TextView cardNumberView;
    TextView expiryDateView;
    TextView expiryDateLabelView;
    ImageView cardLogoView;

    public PaymentCardAdapter$ViewHolder(View view) {
        // ButterKnife fills these package-visible fields through the matching view injector's
        // inject method.
        ButterKnife.inject(this, view);
    }
}
