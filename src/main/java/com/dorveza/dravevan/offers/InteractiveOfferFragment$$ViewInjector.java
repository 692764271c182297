/*
 * Copies the fragment's three view fields out of a view hierarchy and clears them again. inject
 * looks each id up through the finder, which fails if the view is absent and uses the quoted text
 * in that failure message, then casts the view to its field type; reset sets the same three fields
 * back to null.
 */
package com.dorveza.dravevan.offers;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InteractiveOfferFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.offers.InteractiveOfferFragment target, Object source)
    {
        target.availOfferButton = (TextView) finder.findRequiredView(source, R.id.btn_avail_offer, "field 'mAvailOffer'");
        target.conditionListLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_offer_condition_list, "field 'mConditionListLL'");
        target.offerDescription = (TextView) finder.findRequiredView(source, R.id.tv_offer_description, "field 'mOfferDescriptionTV'");
    }

    public static void reset(com.dorveza.dravevan.offers.InteractiveOfferFragment target)
    {
        target.availOfferButton = null;
        target.conditionListLayout = null;
        target.offerDescription = null;
    }
}
