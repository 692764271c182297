/*
 * Feeds an expandable list of menu items in which adjacent items sharing a category name (ignoring
 * case) form one group. Each group's header shows the category, and its children are item rows
 * with price, cart count and add/remove buttons. buildGroupSizes turns the flat item list into run
 * lengths, and toFlatPosition maps a group/child pair back to a flat index through those lengths,
 * so every item lookup depends on groupSizes matching the current items. A cart listener relinks
 * cart order items to menu items and redraws the rows until removeCartListener detaches it.
 * setItems replaces the list and rebuilds both.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubCategoryFragmentAdapter extends BaseExpandableListAdapter {

    MainActivity activity;
    List<Item> items;
    OnQuantityModifierClickListener listener;
    private LayoutInflater inflater = null;
    /**
     * Run length of each group in item order; the sum equals items.size() except for an empty
     * list, where it holds a single 1.
     */
    List<Integer> groupSizes = new ArrayList<>();
    /**
     * Expansion state by group position, written by the expand/collapse callbacks and read by
     * findItemPosition; a missing key counts as collapsed.
     */
    HashMap<Integer, Boolean> expandedGroups = new HashMap<>();

    /**
     * Text colours resolved once here; available rows use dark and medium gray, unavailable rows
     * use light gray.
     */
    private final int mediumGrayColor, darkGrayColor, lightGrayColor;
    private CartManager cartManager;
    private CartManager.OnCartUpdatedListener cartListener;

    /**
     * Groups are sized before the cart listener is added, and existing cart entries are linked
     * right away so counts show on first draw; with no cart manager, no listener is registered and
     * counts come from the items' own order lists.
     */
    public SubCategoryFragmentAdapter(MainActivity activity, List<Item> items, OnQuantityModifierClickListener listener) {

        this.activity = activity;

        Resources resources = activity.getResources();
        this.lightGrayColor = resources.getColor(R.color.c_text_light_gray);
        this.mediumGrayColor = resources.getColor(R.color.c_text_medium_gray);
        this.darkGrayColor = resources.getColor(R.color.c_text_dark_gray);

        this.items = items;
        this.listener = listener;

        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        buildGroupSizes();

        cartManager = AppDataManager.getInstance().getCartManager();
        if(cartManager != null) {
            cartManager.addUpdatedListener(cartListener = new CartManager.OnCartUpdatedListener() {
                @Override
                public void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem orderItem) {
                    // Only a cart replacement relinks, attaching the new order items to menu
                    // items; every other operation just redraws the rows.
                    if(operationType == CartManager.CartOperationType.REPLACE_CART) {
                        linkCartItems(SubCategoryFragmentAdapter.this.items);
                    }

                    notifyDataSetChanged();
                }
            });

            linkCartItems(items);
        }
    }

    /**
     * Detaches the cart listener, if one was added; the owner calls this when it is destroyed.
     */
    public void removeCartListener() {
        if(cartManager != null) {
            cartManager.removeUpdatedListener(cartListener);
        }
    }

    /**
     * Indexes items by id (a later duplicate id wins) and, for each cart order item with a
     * matching id, points the order item at that menu item and adds it to the item's order list.
     * Nothing is linked when there is no cart manager or its item list is null.
     */
    final void linkCartItems(List<Item> items) {

        HashMap<String, Item> itemMap = new HashMap<>();
        for(Item item: items) {
            itemMap.put(item.getItemId(), item);
        }

        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if(cartManager == null) {
            return;
        }

        ArrayList<OrderItem> cartItems = cartManager.getItems();
        if(cartItems == null) {
            return;
        }

        for(OrderItem orderItem : cartItems) {
            String itemId = orderItem.getItemId();
            if(itemMap.containsKey(itemId)) {
                orderItem.item = itemMap.get(itemId);
                orderItem.item.addOrderItem(orderItem);
            }
        }
    }

    /**
     * Counts runs of adjacent items whose category names match ignoring case, with null read as
     * empty. For categories [A, a, B, null, ""] the runs are A+a, B, null+"", giving [2, 1, 2].
     * Items of one category that are not adjacent form separate groups.
     */
    private void buildGroupSizes() {

        groupSizes.clear();

        String currentString, previousString;
        int groupSize = 1;
        int itemsCount = items.size();

        for(int i=1; i<itemsCount; i++) {
            currentString  = items.get(i).getCategoryName();
            previousString = items.get(i-1).getCategoryName();

            if(currentString == null){
                currentString = "";
            }

            if(previousString == null){
                previousString = "";
            }

            if(previousString.equalsIgnoreCase(currentString)) {
                groupSize++;
            } else {
                groupSizes.add(groupSize);
                groupSize = 1;
            }
        }

        // The last run is only added after the loop; this also gives [1] for an empty or one-item
        // list.
        groupSizes.add(groupSize);
    }

    /**
     * Binds the row at a flat index, reusing the holder stored in the view tag; an index past the
     * end returns null and a null item leaves the view unbound.
     */
    public View getItemView(int index, View itemView, ViewGroup parent) {
        if(index >= items.size()) {
            return null;
        }

        MenuItemViewHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.row_submenu_category,
                    parent, false);

            holder = new MenuItemViewHolder(itemView);
            itemView.setTag(holder);
        } else {

            holder = (MenuItemViewHolder) itemView.getTag();
        }

        final Item item = items.get(index);
        if(item == null) {
            return itemView;
        }

        holder.name.setText(AppUtils.capitalizeWords(item.getFormattedName()));

        String itemDescription = item.getDescription();
        if(itemDescription == null) {
            itemDescription = "";
        }

        if(itemDescription.length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        holder.description.setText(AppUtils.capitalizeWords(item.getDescription()));

        Float price = item.getLowestPrice();

        // a missing or negative price is shown as zero
        if(price == null || price.floatValue() < 0) {
            price = 0.0f;
        }

        holder.price.setText(ModelUtils.formatDistance(price));

        int count = 0;
        List<OrderItem> orderItems = item.getOrderItems();
        CartManager cartManager = AppDataManager.getInstance().getCartManager();

        // Sums the quantities of the item's order items still in the cart and removes, in place,
        // those no longer in it; i only advances when nothing was removed so the next element
        // isn't skipped. Without a cart manager every order item counts.
        for(int i=0; i<orderItems.size();) {
            OrderItem orderItem = orderItems.get(i);

            if (cartManager == null || cartManager.containsItem(orderItem)) {
                count += orderItem.getQuantity().intValue();
                ++i;
            } else {
                orderItems.remove(i);
            }
        }

        // Rows with something in the cart get a white background, others the fragment background
        // colour.
        if(count > 0) {
            itemView.setBackgroundResource(R.color.c_white);
        } else {
            itemView.setBackgroundResource(R.color.c_fragment_background);
        }

        holder.count.setText("" + count);
        if(count > 0) {
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.INVISIBLE);
        }

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsHelper.leaveBreadcrumb("Item added with id->"
                        + ((item.getItemId()==null)?"null":item.getItemId())
                        + " & name-> "
                        + ((item.getFormattedName()==null)?"null":item.getFormattedName()));

                // The click handlers capture this row's item; with no listener set, a click only
                // leaves the breadcrumb and sends no analytics.
                if(listener != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("source_id", item.getRestaurantId());
                    listener.onAddItem(item, QuantityModifyHandler.Source.MENU, map);

                    //mix panel event tracking
                    AnalyticsData mixPanelEvent = new AnalyticsData("Add Item on Menu", AnalyticsTool.MIXPANEL);
                    AnalyticsData eventDataKP = new AnalyticsData("Added Item", new HashMap<String, String>() {{
                       put("source", "menu");
                    }}, AnalyticsTool.KALEIDOSCOPE);

                    AnalyticsHelper.dispatchEvent(activity, mixPanelEvent);
                    AnalyticsHelper.dispatchEvent(activity, eventDataKP);
                }
            }
        });

        holder.subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.leaveBreadcrumb("Item removed with id->"
                        + ((item.getItemId()==null)?"null":item.getItemId()));
                if(listener != null) {
                    listener.onRemoveItem(item);

                    //mix panel event tracking
                    AnalyticsData mixPanelEvent = new AnalyticsData("Remove Item on Menu", AnalyticsTool.MIXPANEL);
                    AnalyticsData eventDataKP = new AnalyticsData("Removed Item", new HashMap<String, String>() {{
                        put("source", "menu");
                        put("Id", item.getItemId());
                    }}, AnalyticsTool.KALEIDOSCOPE);

                    AnalyticsHelper.dispatchEvent(activity, mixPanelEvent);
                    AnalyticsHelper.dispatchEvent(activity, eventDataKP);
                }
            }
        });

        // A null veg type clears the image with resource 0. Unavailable items are dimmed and lose
        // both buttons, so they can't be changed from this row; the subtract button only shows
        // when the count is above zero.
        boolean available = item.isAvailable();
        if (item.getVegType() == null) {
            holder.vegTypeImage.setImageResource(0);
        } else {
            holder.vegTypeImage.setImageResource(item.getVegType().getImageResource());
        }

        if(available) {

            holder.vegTypeImage.setAlpha(1.0f);
            holder.name.setTextColor(darkGrayColor);
            holder.price.setTextColor(darkGrayColor);
            holder.description.setTextColor(mediumGrayColor);

            if(count > 0) {
                holder.subtractButton.setVisibility(View.VISIBLE);

            } else {
                holder.subtractButton.setVisibility(View.INVISIBLE);
            }

            holder.addButton.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.availabilityText.setText("");
            holder.availabilityText.setVisibility(View.GONE);

        } else {

            holder.vegTypeImage.setAlpha(0.3f);
            holder.name.setTextColor(lightGrayColor);
            holder.price.setTextColor(lightGrayColor);
            holder.description.setTextColor(lightGrayColor);
            holder.subtractButton.setVisibility(View.INVISIBLE);
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.availabilityText.setText(R.string.txt_currently_unavailable);
            holder.availabilityText.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null for a group or child outside groupSizes, otherwise the item at the flat
        // position if it is within the list.
        if(groupPosition >= groupSizes.size()) {
            return null;
        }

        int groupSize = groupSizes.get(groupPosition);
        if(childPosition >= groupSize) {
            return null;
        }

        int index = toFlatPosition(groupPosition, childPosition);
        return index < items.size() ? items.get(index) : null;
    }

    /**
     * Finds the last index whose item id equals itemId (-1 if none), then for each group before
     * currentPosition that is not expanded subtracts its size minus one, and returns the result
     * plus one. With sizes [2, 1, 2], the item at index 4 and currentPosition 2 with nothing
     * expanded: 4 - 1 - 0 = 3, returning 4. Every item needs a non-null id, and currentPosition
     * can't exceed the group count.
     */
    public int findItemPosition(String itemId, int currentPosition) {
        int position = -1;

        if(items != null) {
            int count = items.size();

            for (int i = 0; i < count; i++) {
                position = items.get(i).getItemId().equals(itemId) ? i : position;
            }
        }

        for(int i=0; i<currentPosition; i++) {
            Boolean expanded = expandedGroups.get(i);
            if(expanded != null && expanded.booleanValue()) {
                // don't decrement, since group is expanded
            } else {
                position -= groupSizes.get(i).intValue()-1;
            }
        }

        return position+1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Adds the sizes of all earlier groups to childPosition; with sizes [2, 1, 2], group 2 child 1
     * gives 2 + 1 + 1 = 4. groupPosition must not exceed the number of groups.
     */
    public int toFlatPosition(int groupPosition, int childPosition) {

        int size = 0, index = childPosition;

        for(int i=0; i<groupPosition; i++) {
            size += groupSizes.get(i);
        }

        index += size;

        return index;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int itemPosition = toFlatPosition(groupPosition, childPosition);
        return getItemView(itemPosition, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(groupPosition >= groupSizes.size()) {
            return 0;
        }

        return groupSizes.get(groupPosition);
    }

    /**
     * Combined child ids are flat positions, while combined group ids below are offset by 2000000,
     * so the two don't overlap while the list has fewer items than that.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return toFlatPosition((int)groupId, (int)childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        long offset = 2000000;
        return offset + groupId;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * An empty list still has one entry in groupSizes, so the item count is checked first to
     * report no groups.
     */
    @Override
    public int getGroupCount() {
        return items.size() == 0 ? 0 : groupSizes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        long offset = 0;
        return groupPosition + offset;
    }

    public class HeaderViewHolder {

        public TextView titleText;
        public ImageView expandToggle;
        public TextView descriptionText;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The header text comes from the group's first item, upper-cased; that item's category key is
     * shown as the description, hidden when empty.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(groupPosition >= items.size()) {
            return null;
        }

        int itemIndex = toFlatPosition(groupPosition, 0); // first item in the group
        Item headerItem = items.get(itemIndex);
        String categoryName = headerItem.getCategoryName();
        if(categoryName == null) {
            categoryName = "";
        }

        // A group with no category name gets an empty FrameLayout instead of a header. The tag
        // check below keeps such a view, which has no holder, from being reused as a header.
        if(categoryName.length() == 0) {
            return new FrameLayout(activity);
        }

        String displayName = categoryName.toUpperCase();
        String description = headerItem.getCategoryKey();
        if(description == null) {
            description = "";
        }

        HeaderViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
            convertView = inflater.inflate(R.layout.submenucategory_grid_header,
                    parent, false);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.titleText.setText(displayName);

        if(description.length() == 0) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setText(description);
            holder.descriptionText.setVisibility(View.VISIBLE);
        }

        // The toggle icon is rotated -90 degrees when expanded and 90 when collapsed.
        if(isExpanded) {
            holder.expandToggle.setRotation(-90);
        } else {
            holder.expandToggle.setRotation(90);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        expandedGroups.put(groupPosition, false);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        expandedGroups.put(groupPosition, true);
    }

    /**
     * Replaces the contents of the adapter's own list object in place, so a caller holding the
     * list passed to the constructor sees the change. Group sizes are rebuilt before the refresh
     * so child counts match the new items, and cart entries are relinked to the new item objects.
     */
    public void setItems(List<Item> items) {

        this.items.clear();
        this.items.addAll(items);
        buildGroupSizes();
        linkCartItems(this.items);
        notifyDataSetChanged();
    }
}
