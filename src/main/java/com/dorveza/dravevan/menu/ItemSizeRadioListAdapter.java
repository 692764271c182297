/*
 * Shows an order item's sizes as a single-select list, in the order the item gives them, each with
 * its base price. A row is checked when it equals the item's current size. A tap applies that size
 * to the item, redraws so the check follows, and then calls the listener. Rows reuse the
 * option-row layout and cache their views in ItemSizeRadioListItem.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class ItemSizeRadioListAdapter extends ArrayAdapter{
    private LayoutInflater inflater;
    private List<ItemSize> sizes;
    OrderItem orderItem;
    /**
     * Lets the anonymous click handler redraw this adapter.
     */
    ItemSizeRadioListAdapter adapter = this;
    ItemSizeRadioListAdapter.OnItemClickListener listener;
    @Override
    public Object getItem(int index) {
        return getSize(index);
    }

    public ItemSizeRadioListAdapter(Context context, OrderItem _orderItem, List<ItemSize> _sizes, ItemSizeRadioListAdapter.OnItemClickListener _listener) {
        // Shares the option-row layout, so its view ids are the choice_option ones.
        super(context, R.layout.item_choice_option_radio_list_item, _sizes);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orderItem = _orderItem;
        sizes = _sizes;
        listener = _listener;
    }

    public static ItemSizeRadioListAdapter create(Context context, OrderItem _orderItem, ItemSizeRadioListAdapter.OnItemClickListener listener){
        // The sizes come from the order item being edited.
        return new ItemSizeRadioListAdapter(context, _orderItem, _orderItem.getSizes(), listener);
    }


    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return (sizes != null)?sizes.size():0;
    }

    public ItemSize getSize(int position){
        // Gives null rather than throwing when the index is out of range.
        if(position >=0 && position < sizes.size())
            return sizes.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ItemSizeRadioListItem itemSizeRadioListItem = new ItemSizeRadioListItem();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_choice_option_radio_list_item, null);
            itemSizeRadioListItem.checkBox = (CheckBox) convertView.findViewById(R.id.choice_option_radio);
            itemSizeRadioListItem.name = (TextView) convertView.findViewById(R.id.choice_option_name);
            itemSizeRadioListItem.price = (TextView) convertView.findViewById(R.id.choice_option_price);
            convertView.setTag(itemSizeRadioListItem);
        }else{
            itemSizeRadioListItem = (ItemSizeRadioListItem) convertView.getTag();
        }
        final ItemSize size = getSize(position);
        itemSizeRadioListItem.name.setText(size.getSizeText());
        itemSizeRadioListItem.price.setText(ModelUtils.formatPrice(size.getBasePrice()));
        // Needs the item to have a current size, since equals is called on it; the one equal row
        // gets the check.
        if(orderItem.getSize().equals(size)){
            itemSizeRadioListItem.checkBox.setChecked(true);
        }else {
            itemSizeRadioListItem.checkBox.setChecked(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Changes the item's size, and the redraw moves the check to this row.
                orderItem.applySize(size);
                adapter.notifyDataSetChanged();
                if(listener != null){
                    listener.onItemClick();
                }
            }
        });
        return convertView;
    }

    /**
     * Called after a tap has already applied the size.
     */
    public interface OnItemClickListener{
        void onItemClick();
    }
}
