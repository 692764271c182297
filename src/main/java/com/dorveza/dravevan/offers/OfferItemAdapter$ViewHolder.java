/*
 * Holds the views of one inflated offer row, bound by ButterKnife when the holder is built, and
 * restyles the row for discount display when asked.
 */
package com.dorveza.dravevan.offers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

class OfferItemAdapter$ViewHolder {

        protected TextView nameText;
        protected TextView sizeText;
        protected TextView priceText;
        protected TextView discountedPriceText;
        protected ImageView vegTypeImage;

        public OfferItemAdapter$ViewHolder(View view, boolean needDiscount, Context context) {
            ButterKnife.inject(this, view);

            // This styling runs once per inflated row view, not on each bind, so it must depend
            // only on the adapter-wide flag and never on a row's data.
            if (needDiscount) {
                discountedPriceText.setVisibility(View.VISIBLE);
                priceText.setTextColor(context.getResources().getColor(R.color.c_text_medium_gray));
                discountedPriceText.setTextColor(context.getResources().getColor(R.color.c_text_dark_gray));
            }
        }
    }
