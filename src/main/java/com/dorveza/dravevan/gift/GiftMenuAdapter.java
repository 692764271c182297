/*
 * Renders menu items as list rows showing image, diet icon, name, description, lowest price, cart
 * quantity and availability, and passes row and add-button taps to an
 * OnCustomizeItemClickListener. To keep counts current it links the cart's order items to the
 * displayed Item objects, at construction, in updateItems, and when the cart is replaced. A cart
 * listener registered in the constructor redraws the list on every cart change and stays
 * registered until removeCartListener is called. The list given to the constructor is the same
 * list ArrayAdapter reads from, so updateItems changes what the adapter reports directly.
 */
package com.dorveza.dravevan.gift;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftMenuAdapter extends ArrayAdapter<Item> {

    private Resources resources;
    private LayoutInflater inflater = null;
    /**
     * Java runs field initializers after the super constructor, so getContext() already returns
     * the activity here.
     */
    private int unavailableTextColor = getContext().getResources().getColor(
            R.color.app_text_gray_1);
    private int availableTextColor = getContext().getResources().getColor(
            R.color.app_text_gray_2);
    private MainActivity activity;
    List<Item> items;
    GiftMenuAdapter.OnCustomizeItemClickListener customizeListener;
    private CartManager cartManager;
    private CartManager.OnCartUpdatedListener cartListener;

    public interface OnCustomizeItemClickListener {
        void onCustomizeItemClick(Item item);
    }

    public GiftMenuAdapter(MainActivity activity, int textViewResourceId, List<Item> items, OnCustomizeItemClickListener listener) {
        super(activity, textViewResourceId, items);
        this.activity = activity;
        this.resources = this.activity.getResources();
        // ArrayAdapter keeps this same list reference, so the clear and addAll in updateItems
        // change its count and contents too.
        this.items = items;
        this.customizeListener = listener;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every adapter built registers a cart listener here; removeCartListener removes it.
        cartManager = AppDataManager
                .getInstance()
                .getCartManager();
        cartManager.addUpdatedListener(cartListener = new CartManager.OnCartUpdatedListener() {

                    @Override
                    public void onCartUpdated(Cart cart, CartManager.CartOperationType operation, OrderItem delta) {
                        // Only a whole-cart replacement relinks; any other cart operation just
                        // redraws so the counts refresh.
                        if (operation == CartManager.CartOperationType.REPLACE_CART) {
                            linkOrderItems(GiftMenuAdapter.this.items);
                        }
                        GiftMenuAdapter.this.notifyDataSetChanged();
                    }

                });

        // The fragment passes an empty list, so at that point this links nothing; real linking
        // happens in updateItems.
        linkOrderItems(items);

    }

    // Called by the owner when it is destroyed, so the cart manager no longer holds this adapter
    public void removeCartListener() {
        cartManager.removeUpdatedListener(cartListener);
    }

    // Links the cart's order items to the matching menu items
    final void linkOrderItems(List<Item> items) {
        // Keyed by item id; if two menu items share an id, the later one wins.
        Map<String, Item> itemMap = new HashMap<>();
        for (Item menuItem : items) {
            itemMap.put(menuItem.getItemId(), menuItem);
        }
        for (OrderItem oi : AppDataManager.getInstance().getCartManager()
                .getItems()) {
            String itemId = oi.getItemId();
            // Order items whose id is not in the displayed list keep whatever item they had
            // before.
            if (itemMap.containsKey(itemId)) {
                oi.item = itemMap.get(itemId);
                // This runs on every link pass, so relinking the same items calls addOrderItem
                // again for the same pair; whether repeats are ignored is up to Item.
                oi.item.addOrderItem(oi);
            }
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A position past the end of the list returns null instead of a row.
        if (pos >= items.size()) {
            return null;
        }
        MenuItemViewHolder holder = null;

        // A new row inflates the layout and caches its child views in the tag; a recycled row
        // reuses the cached holder.
        if (convertView == null) {
            holder = new MenuItemViewHolder();

            convertView = this.inflater.inflate(R.layout.gift_single_item, null);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_image);
            holder.vegType = (ImageView) convertView
                    .findViewById(R.id.item_veg_type);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_name_text);
            holder.description = (TextView) convertView
                    .findViewById(R.id.item_description_text);
            holder.price = (TextView) convertView
                    .findViewById(R.id.item_price_text);
            holder.availability = (TextView) convertView
                    .findViewById(R.id.item_availability);
            holder.addButton = (View) convertView
                    .findViewById(R.id.item_add_button);
            holder.count = (TextView) convertView
                    .findViewById(R.id.item_count);

            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        final Item item = items.get(pos);
        if (item != null) {
            int vegTypeResource = 0;
            // VEG, NEUTRAL and JAIN all show the veg icon; NON_VEG and EGG each have their own.
            switch (item.getVegType()) {
                case VEG:
                case NEUTRAL:
                    vegTypeResource = R.drawable.veg;
                    break;
                case NON_VEG:
                    vegTypeResource = R.drawable.non_veg;
                    break;
                case EGG:
                    vegTypeResource = R.drawable.egg;
                    break;
                case JAIN:
                    vegTypeResource = R.drawable.veg;
                    break;
            }
            holder.vegType.setImageDrawable(this.resources
                    .getDrawable(vegTypeResource));

            holder.name.setText(AppUtils.capitalizeWords(item
                    .getFormattedName()));
            String desc = item.getDescription();
            // A null description counts as empty, so the description view is hidden.
            desc = desc == null ? "" : desc;
            holder.description.setVisibility((desc.length() > 0) ? View.VISIBLE
                    : View.GONE);
            holder.description.setText(AppUtils.capitalizeWords(item
                    .getDescription()));
            Float price = item.getLowestPrice();
            // A missing or negative lowest price shows as 0; for example, -1 displays as a zero
            // price.
            price = (price == null || price < 0 ? 0 : price);
            holder.price.setText(ModelUtils.formatPrice(price));

            String itemImage = item.getImage();
            // Items without an image URL get the stub drawable; otherwise the stub is the fallback
            // while loading.
            if (itemImage == null) {
                holder.image
                        .setImageResource(R.drawable.stub_gift_item);
            } else {
                ImageHelper
                        .builder(itemImage)
                        .withDefaultResId(R.drawable.stub_gift_item)
                        .into(holder.image);
            }

            int cnt = item.getTotalQuantity();
            holder.count.setText(item.getTotalQuantity() + "");
            // The badge shows only when the quantity is positive, e.g. 2 shows "2" and 0 hides it.
            if (cnt > 0) {
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.count.setVisibility(View.GONE);
            }

            // A new listener is made on each bind, so a recycled row always reports the item it
            // currently shows.
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (customizeListener != null)
                        customizeListener.onCustomizeItemClick(item);
                }

            };
            holder.addButton.setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);

            // Both branches set every property they touch, because a recycled row may have been
            // styled by the other branch last time.
            if (item.isAvailable()) {
                holder.image.setAlpha(1.0f);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.VISIBLE);
                holder.availability.setText("");
                holder.availability.setVisibility(View.GONE);
                holder.name.setTextColor(availableTextColor);
                holder.price.setTextColor(availableTextColor);
                convertView.setClickable(true);
            } else {
                holder.image.setAlpha(0.3f);
                // INVISIBLE keeps the button's space, so the row layout does not shift for
                // unavailable items.
                holder.addButton.setVisibility(View.INVISIBLE);
                holder.availability.setText("Currently\nUnavailable");
                holder.availability.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.VISIBLE);
                holder.name.setTextColor(unavailableTextColor);
                holder.price.setTextColor(unavailableTextColor);
                convertView.setClickable(false);
            }

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * data must be a different list from items, because clearing first would otherwise empty it
     * before it is copied.
     */
    public void updateItems(List<Item> data) {
        items.clear();
        items.addAll(data);
        linkOrderItems(items);
        notifyDataSetChanged();
    }
}
