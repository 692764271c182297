/*
 * Sets the dialog's list view field from the dialog's content by id, failing if it is absent, and
 * reset sets it back to null. inject only works after the content view is set.
 */
package com.dorveza.dravevan.offers;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InteractiveOfferItemListDialog$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.offers.InteractiveOfferItemListDialog target, Object source)
    {
        target.listView = (ListView) finder.findRequiredView(source, R.id.lv_interactive_offer_items, "field 'mInteractiveOfferItemsLV'");
    }

    public static void reset(com.dorveza.dravevan.offers.InteractiveOfferItemListDialog target)
    {
        target.listView = null;
    }
}
