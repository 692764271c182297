/*
 * List adapter behind the menu search screen. As a TextWatcher it runs each changed query through
 * its filter, and it draws every matching item as a row with name, price, veg icon, cart count and
 * add and subtract buttons. It registers a cart listener at construction so rows refresh on cart
 * changes, and its owner must call removeCartListener when done. Row quantities come from each
 * item's linked order items, which are pruned against the cart on every draw.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;

public class MenuSearchAdapter extends ArrayAdapter<Item> implements TextWatcher, Filterable
{
    /**
     * The field is static, so each new adapter overwrites it. The constructor assigns it twice,
     * and the second, system-service inflater is the one kept.
     */
    private static LayoutInflater inflater = null;
    java.util.List<Item> items;
    MainActivity activity;
    OnQuantityModifierClickListener quantityListener;
    /**
     * Lock held by the filter while it swaps the adapter's contents.
     */
    Object filterLock = new Object();
    /**
     * Last trimmed query seen by the filter. It starts empty, so a blank first edit starts no
     * filter pass.
     */
    String currentQuery = "";
    MenuSearchAdapter$OnTextNotMatchingListener notMatchingListener;
    private Filter searchFilter;
    /**
     * True when the last filtered query was blank, so an empty result reports NO_INPUT instead of
     * NO_ITEMS.
     */
    boolean inputEmpty = false;

    /**
     * Text colours are resolved once here, and getView picks between them by item availability.
     */
    private final int grayColor1;
    private final int grayColor2;
    private final int darkGrayColor;
    private CartManager cartManager;
    private CartManager.OnCartUpdatedListener cartListener;

    // Lets the cart listener relink the order items while the relink method stays private.
    static void access$4100(MenuSearchAdapter adapter, List list) {
        adapter.relinkOrderItems(list);
    }

    public MenuSearchAdapter(MainActivity activity, int textViewResourceId,
                             java.util.List<Item> items, OnQuantityModifierClickListener quantityListener)
    {
        // items is kept for the bounds check in getView and for relinking order items when the
        // cart is replaced.
        super(activity, textViewResourceId, items);

        Resources resources = activity.getResources();
        grayColor1 = resources.getColor(R.color.app_text_gray_1);
        grayColor2 = resources.getColor(R.color.app_text_gray_2);
        darkGrayColor = resources.getColor(R.color.c_text_dark_gray);
        this.activity = activity;
        this.items = items;
        inflater = this.activity.getLayoutInflater();
        this.quantityListener = quantityListener;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cartManager = AppDataManager.getInstance().getCartManager();
        // The listener stays registered for the adapter's lifetime, and removeCartListener needs
        // this same instance, so it is kept in a field.
        cartManager.addUpdatedListener(cartListener = new MenuSearchAdapter$1(this));
    }

    // Called by the owner when its view is destroyed, so the cart manager no longer holds this adapter
    public void removeCartListener() {
        cartManager.removeUpdatedListener(cartListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        LogHelper.debug("called", "on text changed");

        // Trimming means that adding or removing outer spaces starts no new pass, so "paneer "
        // after "paneer" is skipped.
        String newQuery = s.toString().trim();
        if (!newQuery.equals(currentQuery))
            getFilter().filter(newQuery);
    }

    /**
     * Points each cart order item at the Item in itemList with the same id and adds it to that
     * item's order list, which getView reads for quantities. With duplicate ids the last item in
     * the list wins, and order items whose id is absent are left untouched.
     */
    private void relinkOrderItems(java.util.List<com.dorveza.dravevan.dao.Item> itemList)
    {
        // Build the map
        HashMap<String, com.dorveza.dravevan.dao.Item> itemMap = new HashMap<>();
        for(com.dorveza.dravevan.dao.Item item : itemList){
            itemMap.put(item.getItemId(), item);
        }
        // The cart manager is taken from the data manager at call time, not from the cartManager
        // field.
        List<OrderItem> orderItems = AppDataManager.getInstance().getCartManager().getItems();
        for(OrderItem orderItem: orderItems)
        {
            // The map is keyed by item id, so an order item is relinked only when its item id is
            // in it.
            if(itemMap.containsKey(orderItem.getItemId()))
            {
                orderItem.item = itemMap.get(orderItem.getItemId());
                orderItem.item.addOrderItem(orderItem);
            }
        }
    }

    @Override
    public Filter getFilter()
    {
        // The filter is built on first use and then reused, so every query goes through one Filter
        // instance.
        if(searchFilter == null) {
            searchFilter = new MenuSearchAdapter$2(this);
        }
        return searchFilter;
    }

    public void setOnTextNotMatchingListener(MenuSearchAdapter$OnTextNotMatchingListener listener){ this.notMatchingListener = listener; }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {

        /*
        Recycling views is important.
        - We don't need to inflate the view if one that is not in use is being passed to us.
        - A holder object is used to reduce the cost of calling findById() on the resource
        */
        if (this.items != null && position >= items.size())
        {
            // Positions beyond the items list yield a null row.
            rowView = null;
        }
        else {
            final Item currentItem;
            MenuItemViewHolder holder;
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.row_submenu_category, parent, false);
                holder = new MenuItemViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) rowView.getTag();
            }

            currentItem = getItem(position);
            if (currentItem != null) {
                holder.name.setText(AppUtils.capitalizeWords(currentItem.getFormattedName()));

                String description = currentItem.getDescription();
                // A null description counts as empty and hides the view, and INVISIBLE keeps its
                // space in the layout.
                if(description == null) description = "";
                holder.description.setVisibility(description.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                holder.description.setText(AppUtils.capitalizeWords(currentItem.getDescription()));

                Float price = currentItem.getLowestPrice();
                // A missing or negative price shows as zero, so -1.0 is shown as 0.0.
                if(price ==  null || price < 0) price = 0.0f;

                holder.price.setText(ModelUtils.formatPrice(price));

                int quantityInCart = 0;

                // Sums the quantities of the item's linked order items and removes in place any
                // that are no longer in the cart. i advances only when nothing is removed, so no
                // element is skipped. For example, quantities [2, removed, 1] give 3 and leave two
                // entries.
                List<OrderItem> itemList = currentItem.getOrderItems();
                int i = 0;
                while(i < itemList.size()) {
                    OrderItem item = itemList.get(i);
                    if(!AppDataManager.getInstance().getCartManager().containsItem(item)) itemList.remove(i);
                    else{
                        quantityInCart += item.getQuantity();
                        i++;
                    }
                }

                rowView.setBackgroundResource(quantityInCart > 0 ? R.color.c_white : R.color.c_fragment_background);
                holder.count.setText(quantityInCart + "");
                holder.count.setVisibility((quantityInCart > 0) ? View.VISIBLE : View.INVISIBLE);
                // Fresh listeners are set on every bind so that a recycled row acts on the item it
                // now shows.
                holder.addButton.setOnClickListener(new MenuSearchAdapter$3(this, currentItem));

                holder.subtractButton.setOnClickListener(new MenuSearchAdapter$4(this, currentItem));

                Item.VegType vegType = currentItem.getVegType();
                // Resource 0 clears the icon when the item has no veg type.
                if (vegType == null)
                    holder.vegTypeImage.setImageResource(0);
                else
                    holder.vegTypeImage.setImageResource(vegType.getIconResource());

                // Unavailable items are dimmed and lose both buttons, so they cannot be changed
                // from search. For available items the subtract button shows only while the
                // quantity in the cart is above zero.
                if (currentItem.isAvailable()) {
                    holder.vegTypeImage.setAlpha(1.0f);
                    holder.name.setTextColor(darkGrayColor);
                    holder.price.setTextColor(grayColor2);
                    holder.description.setTextColor(grayColor2);
                    holder.subtractButton.setVisibility(quantityInCart > 0 ? View.VISIBLE : View.INVISIBLE);
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.availabilityText.setText("");
                    holder.availabilityText.setVisibility(View.GONE);
                } else {
                    holder.vegTypeImage.setAlpha(0.3f);
                    holder.name.setTextColor(grayColor1);
                    holder.price.setTextColor(grayColor1);
                    holder.description.setTextColor(grayColor1);
                    holder.subtractButton.setVisibility(View.INVISIBLE);
                    holder.addButton.setVisibility(View.INVISIBLE);
                    holder.availabilityText.setText(R.string.txt_currently_unavailable);
                    holder.availabilityText.setVisibility(View.VISIBLE);
                }
            }
        }
        return rowView;
    }
}
