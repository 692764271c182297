/*
 * Fills a list view with item sizes, each row showing name, size, base price and veg-type icon,
 * plus a struck-through base price and the reward's discounted price when showDiscount is set.
 * Rows are inflated once and then recycled, with their holder kept in the view's tag. setItems
 * swaps the backing list and asks the list to redraw.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

/**
 * Adapter for the offer item list view.
 */

public class OfferItemAdapter extends BaseAdapter {

    private List<ItemSize> items;
    private LayoutInflater inflater;
    private Activity activity;
    private boolean showDiscount;
    private Condition condition;
    private Reward reward;

    public OfferItemAdapter(List<ItemSize> items, Condition condition, Activity activity, boolean showDiscount) {
        this.items = items;
        this.activity = activity;
        this.showDiscount = showDiscount;
        this.condition = condition;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A list of reward items, priced after the reward's discount when showDiscount is set.
     */
    public OfferItemAdapter(List<ItemSize> items, Reward reward, Activity activity, boolean showDiscount) {
        // The cast picks the Condition overload, since a bare null would match both constructors
        // and not compile.
        this(items, (Condition) null, activity, showDiscount);
        this.reward = reward;
    }

    public void setItems(List<ItemSize> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ItemSize getItemSize(int position){
        // Returns null instead of throwing for a negative position, a position at or past the
        // size, or a null list.
        return ( position < 0 || items == null || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemSize(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        OfferItemAdapter$ViewHolder holder = null;

        // A recycled view already carries the holder tagged on inflation, so the holder's discount
        // styling is not applied again here.
        if (view != null) {
            holder = (OfferItemAdapter$ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.inflate_interactive_offer_item, parent, false);
            holder = new OfferItemAdapter$ViewHolder(view, showDiscount, activity);
            view.setTag(holder);
        }


        ItemSize itemSize = getItemSize(position);
        holder.nameText.setText(itemSize.getItemName());
        holder.sizeText.setText(itemSize.getSizeText());

        holder.priceText.setText(ModelUtils.formatPrice(itemSize.getBasePrice()));
        holder.vegTypeImage.setImageResource(itemSize.getItem().getVegType().getIconResource());

        // The discount fields are set only when showDiscount is true. Because the flag is fixed
        // for the adapter and shared by every holder it makes, recycled rows never mix discounted
        // and plain styling.
        if (showDiscount) {
            AppUtils.strikeThrough(holder.priceText);
            holder.discountedPriceText.setText(ModelUtils.formatPrice(reward.getPriceAfterDiscount(itemSize)));
        }


        return view;
    }
}
