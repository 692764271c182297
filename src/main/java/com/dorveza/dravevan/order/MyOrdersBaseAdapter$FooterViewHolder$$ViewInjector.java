/*
 * Fills each view field of a footer holder with the view found under the given root by its layout
 * id, and clears those fields again. `findRequiredView` does each lookup and passes the quoted
 * field label for use when the id is absent. `reset` nulls every field so the holder drops its
 * view references.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class MyOrdersBaseAdapter$FooterViewHolder$$ViewInjector
{

    /**
     * `obj` is the root searched by `finder`. Each cast assumes the view under that id has the
     * declared widget type, otherwise the cast throws `ClassCastException`. The fields are then
     * read by the adapter's footer binding.
     */
    public static void inject(ButterKnife.Finder finder, MyOrdersBaseAdapter.FooterViewHolder footerviewholder, Object obj)
    {
        footerviewholder.vegTypeIcon = (ImageView)finder.findRequiredView(obj, R.id.iv_item_veg_type, "field 'mVegTypeIV'");
        footerviewholder.itemsSummaryLayout = (LinearLayout)finder.findRequiredView(obj, R.id.ll_items_summary, "field 'mItemsSummaryLL'");
        footerviewholder.itemNamesText = (TextView)finder.findRequiredView(obj, R.id.tv_items_text, "field 'mItemNamesTV'");
        footerviewholder.orderItemList = (ListView)finder.findRequiredView(obj, R.id.lv_order_items, "field 'mOrderItemLV'");
        footerviewholder.orderPriceText = (TextView)finder.findRequiredView(obj, R.id.tv_order_price, "field 'mOrderPriceTV'");
        footerviewholder.orderPriceLabel = (TextView)finder.findRequiredView(obj, R.id.tv_order_price_text, "field 'mOrderPriceTextTV'");
        footerviewholder.viewAllDropdown = (LinearLayout)finder.findRequiredView(obj, R.id.ll_view_items, "field 'mViewAllDropdown'");
        footerviewholder.dropdownIcon = (ImageView)finder.findRequiredView(obj, R.id.iv_view_items_dropdown, "field 'mViewItemsDropdownIV'");
        footerviewholder.viewAllItemsText = (TextView)finder.findRequiredView(obj, R.id.tv_view_all_items, "field 'mViewAllItemsTV'");
    }

    /**
     * Nulls the same nine fields that `inject` sets, so a holder that outlives its views keeps
     * none of them.
     */
    public static void reset(MyOrdersBaseAdapter.FooterViewHolder footerviewholder)
    {
        footerviewholder.vegTypeIcon = null;
        footerviewholder.itemsSummaryLayout = null;
        footerviewholder.itemNamesText = null;
        footerviewholder.orderItemList = null;
        footerviewholder.orderPriceText = null;
        footerviewholder.orderPriceLabel = null;
        footerviewholder.viewAllDropdown = null;
        footerviewholder.dropdownIcon = null;
        footerviewholder.viewAllItemsText = null;
    }
}
