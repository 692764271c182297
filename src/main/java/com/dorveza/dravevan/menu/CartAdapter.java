/*
 * Feeds the quick-cart list: each row shows one order item with its name, choices, quantity and
 * unit price, plus controls to add, remove or customize it. The adapter keeps its own copy of the
 * items and registers a listener on the CartManager it was given; that listener rebuilds the copy
 * from the cart after every update and redraws the list. Add and remove taps go to the
 * OnQuantityModifierClickListener and are also logged to analytics, while the rows themselves
 * change only when the cart listener fires. Instances come from create, and removeCartListener
 * undoes the registration made in the constructor.
 */
package com.dorveza.dravevan.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.offers.OfferController;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * -------------------------------------------------
 * Adapter for the QuickCart list in which
 * user can edit their quantities
 * --------------------------------------------------
 */
public class CartAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter; after the first cart update it holds only items without an
     * applied offer.
     */
    ArrayList<OrderItem> items;
    Activity activity;
    private LayoutInflater inflater;
    CartAdapter.OnEditOrDeleteButtonClick editOrDeleteListener;
    CartAdapter.OnQuantityModifierClickListener quantityListener;
    private OfferController offerController;
    private CartManager manager;
    private CartManager.OnCartUpdatedListener cartListener;

    private CartAdapter(Activity activity, CartManager manager, ArrayList<OrderItem> items, CartAdapter.OnQuantityModifierClickListener listener) {

        this.activity = activity;
        // The passed list is copied into a new one, so clearing and refilling it in the cart
        // listener leaves the caller's list untouched.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.quantityListener = listener;
        this.inflater = LayoutInflater.from(this.activity);
        this.offerController = AppDataManager.getInstance().getOfferController();

        // Attach to cart listener for updates
        this.manager = manager;
        this.cartListener = new CartManager.OnCartUpdatedListener() {
            @Override
            public void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem item) {
                // The whole list is rebuilt from the cart for every operation type, so the
                // operation and item arguments are not used.
                CartAdapter.this.items.clear();

                for (OrderItem orderItem : cart.getOrderItems()) {
                    // Items with an applied offer are left out here, while the list that create
                    // passes to the constructor is copied without this filter.
                    if (!orderItem.isOfferApplied()) {
                        CartAdapter.this.items.add(orderItem);
                    }
                }

                notifyDataSetChanged();
            }
        };
        // The listener holds a reference to this adapter, so the adapter stays reachable from the
        // manager until removeCartListener is called.
        manager.addUpdatedListener(cartListener);
    }

    /**
     * Detaches the listener from the manager it was added to; the owner calls this when the list's
     * view is destroyed.
     */
    public void removeCartListener() {
        manager.removeUpdatedListener(cartListener);
    }

    /**
     * ----------------
     * Returns number of items in the list
     * ----------------
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when the cart listener reorders or
        // drops rows.
        return i;
    }

    /**
     * Seeds the list from the manager's current items and passes the same manager on, so the
     * constructor attaches its listener to it.
     */
    public static CartAdapter create(Activity activity, CartManager cartManager, CartAdapter.OnQuantityModifierClickListener listener) {
        ArrayList<OrderItem> items = cartManager.getItems();
        return new CartAdapter(activity, cartManager, items, listener);
    }

    /**
     * ----------------
     * Binds view at given position when its visible on the screen
     * ----------------
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return bindView(position, view, viewGroup);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setEditOrDeleteListener(CartAdapter.OnEditOrDeleteButtonClick listner) {
        editOrDeleteListener = listner;
    }

    /**
     * ----------------
     * Returns number of layouts available for binding
     * ----------------
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private View bindView(final int position, View convertView, ViewGroup parent) {
        QuickCartItemViewHolder holder;
        // A new row is inflated and tagged with its holder once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quickcart_item, parent, false);
            holder = new QuickCartItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuickCartItemViewHolder) convertView.getTag();
        }
        final OrderItem item;
        item = items.get(position);
        // Each visibility below is set on every bind, because a recycled row may still show the
        // state of another item.
        if (item != null) {
            holder.itemName.setText(AppUtils.capitalizeWords(item.getName()));
            String addonText = AppUtils.capitalizeWords(item.getSizeAndChoicesText());
            // The summary line is hidden when the item has no size or choice text, so the row does
            // not show an empty line.
            if (addonText.isEmpty() || addonText == null) {
                holder.itemSummary.setVisibility(View.GONE);
            } else {
                holder.itemSummary.setText(addonText);
                holder.itemSummary.setVisibility(View.VISIBLE);
            }
            // The quantity shown here also divides the line total for the price below; for
            // example, a line total of 300 with quantity 3 shows a price of 100.
            holder.itemQuantity.setText(Integer.toString(item.getQuantity()));
            // Unit price: line total divided by quantity
            holder.itemPrice.setText(ModelUtils.formatPrice(item.getLineTotal().floatValue() / item.getQuantity()));

            // One listener serves both the plus control and the add overlay; it captures the item
            // bound now, and a recycled row gets a fresh listener on its next bind.
            View.OnClickListener addClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The breadcrumb is left on every tap, but the analytics events are sent only
                    // when a quantity listener is set.
                    AnalyticsHelper.leaveBreadcrumb("Item added with id->" + (item.getItemId() == null ? "null" : item.getItemId()));
                    if (quantityListener != null) {
                        quantityListener.onItemAdded(item);
                        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Add Item on Cart", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData addedItem = new AnalyticsHelper.AnalyticsData("Added Item", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity,analyticsData);
                        AnalyticsHelper.dispatchEvent(activity,addedItem);
                    }
                }
            };
            holder.incrementLayout.setOnClickListener(addClick);
            holder.addItemOverlay.setOnClickListener(addClick);

            holder.decrementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.leaveBreadcrumb("Item removed with id->" + (item.getItemId() == null ? "null" : item.getItemId()));
                    if (quantityListener != null) {
                        // The position is the one captured at bind time, which is the row's index
                        // in items as of the last getView for this row.
                        quantityListener.onItemRemoved(item, position);
                        AnalyticsHelper.AnalyticsData removeOnCart = new AnalyticsHelper.AnalyticsData("Remove Item on Cart", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        HashMap<String,String> removed = new HashMap<String, String>();
                        removed.put("source", "cart");
                        // The item id is sent as the "Id" value and may be null.
                        removed.put("Id",item.getItemId());
                        AnalyticsHelper.AnalyticsData removedItem = new AnalyticsHelper.AnalyticsData("Removed Item", removed , AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity,removeOnCart);
                        AnalyticsHelper.dispatchEvent(activity,removedItem);
                    }
                }
            });

            // The customize button appears only for complete items; its click sends two analytics
            // events and then calls editOrDeleteListener without a null check, so
            // setEditOrDeleteListener must have been called first.
            if (item.isComplete()) {
                holder.customizeButton.setVisibility(View.VISIBLE);
                holder.customizeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.AnalyticsData cartItemEdit = new AnalyticsHelper.AnalyticsData("Cart Item Edit", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData editedItem = new AnalyticsHelper.AnalyticsData("Edited Cart Item", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity,cartItemEdit);
                        AnalyticsHelper.dispatchEvent(activity,editedItem);
                        editOrDeleteListener.onButtonClick(item);
                    }
                });
            } else {
                holder.customizeButton.setVisibility(View.GONE);
            }

            // The add overlay is hidden on every bind, so the shared add listener on it has no
            // effect while it stays hidden.
            holder.addItemOverlay.setVisibility(View.GONE);

            // Without a veg type the icon is made INVISIBLE rather than GONE, so it keeps its
            // space in the row.
            if (item.getVegType() == null) {
                holder.vegTypeImage.setVisibility(View.INVISIBLE);
            } else {
                holder.vegTypeImage.setImageResource(item.getVegType().getIconResource());
                holder.vegTypeImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * ---------------------------------
     * Interface to communicate click of editOrDelete button
     * of each orderItem in quickCartListView
     * ---------------------------------
     */

    public interface OnEditOrDeleteButtonClick {

        void onButtonClick(OrderItem orderItem);
    }

    /**
     * Receives plus and minus taps on a row; onItemRemoved also gets the row position captured
     * when the row was bound.
     */
    public interface OnQuantityModifierClickListener {
        void onItemAdded(OrderItem item);
        void onItemRemoved(OrderItem item, int position);
    }
}
