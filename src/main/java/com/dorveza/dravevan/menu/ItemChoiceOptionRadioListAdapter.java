/*
 * Shows one choice's options as a single-select list ordered by price, each row checked when the
 * order item already holds that option. The order item is the only selection state. Rows read it
 * when bound, and a tap rewrites it: it drops every pick this choice has among the listed options,
 * adds the tapped one, redraws the list and then calls the listener.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorveza.dravevan.dao.Choice;
import com.dorveza.dravevan.dao.ChoiceOption;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderItemChoice;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemChoiceOptionRadioListAdapter extends ArrayAdapter {
    /**
     * Lets the row click handlers, which are anonymous classes, reach this adapter to redraw the
     * list.
     */
    ItemChoiceOptionRadioListAdapter adapter = this;
    private Context context;
    private LayoutInflater inflater;
    private List<ChoiceOption> options;
    OrderItem orderItem;
    Choice choice;
    OrderItemChoice selectedChoice;
    ItemChoiceOptionRadioListAdapter.OnItemClickListener listener;

    @Override
    public Object getItem(int index) {
        // Gives the ChoiceOption at that row, or null when the index is out of range.
        return getOption(index);
    }

    public ItemChoiceOptionRadioListAdapter(Context context, OrderItem orderItem, Choice choice, List<ChoiceOption> options, ItemChoiceOptionRadioListAdapter.OnItemClickListener listener) {
        super(context, R.layout.item_choice_option_radio_list_item, options);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderItem = orderItem;
        this.choice = choice;
        this.options = options;
        // Sorts the list that was passed in, in place, by ascending price, so row positions follow
        // that order; getOption and the click handlers index this same list. For example, prices
        // 20, 0, 5 become rows 0, 5, 20, and equal prices keep their input order because
        // Collections.sort is stable.
        Collections.sort(this.options, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOptions((ChoiceOption) o1, (ChoiceOption) o2);
            }

            public int compareOptions(ChoiceOption o1, ChoiceOption o2) {
                return o1.getPrice().compareTo(o2.getPrice());
            }
        });
        this.listener = listener;
    }

    public static ItemChoiceOptionRadioListAdapter create(Context context, OrderItem orderItem, Choice choice, ItemChoiceOptionRadioListAdapter.OnItemClickListener listener) {
        // The options come from the choice itself, so its own list is the one sorted above.
        return new ItemChoiceOptionRadioListAdapter(context, orderItem, choice, choice.getChoiceOptions(), listener);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return (options != null) ? options.size() : 0;
    }

    public ChoiceOption getOption(int position) {
        if (position >= 0 && position < options.size())
            return options.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, which the price sort has already fixed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is needed only for a new row; a recycled row swaps in the holder stored
        // in its tag.
        ItemChoiceOptionRadioListItem itemChoiceOptionRadioListItem = new ItemChoiceOptionRadioListItem();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_option_radio_list_item, null);
            itemChoiceOptionRadioListItem.checkBox = (CheckBox) convertView.findViewById(R.id.choice_option_radio);
            itemChoiceOptionRadioListItem.name = (TextView) convertView.findViewById(R.id.choice_option_name);
            itemChoiceOptionRadioListItem.price = (TextView) convertView.findViewById(R.id.choice_option_price);
            convertView.setTag(itemChoiceOptionRadioListItem);
        } else {
            itemChoiceOptionRadioListItem = (ItemChoiceOptionRadioListItem) convertView.getTag();
        }
        final ChoiceOption option = getOption(position);
        itemChoiceOptionRadioListItem.name.setText(option.getDisplayName());
        itemChoiceOptionRadioListItem.price.setText(ModelUtils.formatPrice(option.getPrice()));
        // A non-null match means this option is currently picked for this choice on the order
        // item.
        OrderItemChoice orderItemChoice1 = orderItem.findChoice(choice, option);
        if (orderItemChoice1 != null) {
            itemChoiceOptionRadioListItem.checkBox.setChecked(true);
            // Remembers the last bound row that matches.
            selectedChoice = orderItemChoice1;
        } else {
            itemChoiceOptionRadioListItem.checkBox.setChecked(false);
        }
        // The handler is set again on every bind, so a recycled row captures the option it now
        // shows, not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing every pick of this choice among the listed options before adding is
                // what makes the list single-select.
                for (ChoiceOption other : options) {
                    OrderItemChoice prior = orderItem.findChoice(choice, other);
                    if (prior != null) {
                        prior.forceRemove();
                    }
                }
                // Adds the tapped option with quantity 1 and a null fourth argument.
                OrderItemChoice.create(choice, option, 1, null, orderItem);
                // The redraw makes every row read the order item again, which moves the check to
                // the tapped row.
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
        return convertView;
    }

    /**
     * Called after a tap has already changed the order item.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

}
