/*
 * List adapter for a multi-select choice: each option gets a row with its name, formatted price
 * and a checkbox that shows whether the order item already holds it. Tapping a row removes the
 * matching OrderItemChoice or creates a new one with quantity 1. A null create result leaves the
 * row unchecked and shows a toast that cites the choice's max. Row views are recycled through a
 * holder kept in each view's tag.
 */
package com.dorveza.dravevan.menu;

import android.app.Activity;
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
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class ItemChoiceOptionCheckListAdapter
        extends ArrayAdapter {

    private LayoutInflater inflater;
    private List<ChoiceOption> options;
    OrderItem orderItem;
    Choice choice;
    Activity activity;

    /**
     * Returns the ChoiceOption at that position, or null when the position is out of range.
     */
    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    public ItemChoiceOptionCheckListAdapter(Activity activity,
            OrderItem orderItem, Choice choice, List<ChoiceOption> options) {
        super(activity, R.layout.item_choice_option_check_list_item,
                options);

        this.activity = activity;
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) activity
                .getSystemService("layout_inflater");
        this.orderItem = orderItem;
        this.choice = choice;
        this.options = options;
    }

    /**
     * Builds the adapter over every option of choice.
     */
    public static ItemChoiceOptionCheckListAdapter create(Activity activity,
            OrderItem orderItem, Choice choice) {
        return new ItemChoiceOptionCheckListAdapter(activity, orderItem,
                choice, choice.getChoiceOptions());
    }

    @Override
    public int getCount() {
        // A null option list gives zero rows, so getView is never asked for a row.
        if (options != null) {
            return options.size();
        }
        return 0;
    }

    public ChoiceOption getOption(int position) {
        if (position < 0 || position >= options.size()) {
            return null;
        }
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call, but it is discarded when convertView is reused and
        // that view's tagged holder is taken instead.
        ItemChoiceOptionCheckListItem checkItem = new ItemChoiceOptionCheckListItem();
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_choice_option_check_list_item,
                    null);
            checkItem.checkBox = (CheckBox) view
                    .findViewById(R.id.choice_option_checkbox);
            checkItem.nameView = (TextView) view
                    .findViewById(R.id.choice_option_name);
            checkItem.priceView = (TextView) view
                    .findViewById(R.id.choice_option_price);
            view.setTag(checkItem);
        } else {
            checkItem = (ItemChoiceOptionCheckListItem) convertView.getTag();
            view = convertView;
        }
        final ChoiceOption option = getOption(position);
        checkItem.nameView.setText(option.getDisplayName());
        checkItem.priceView.setText(ModelUtils.formatPrice(option.getPrice()));

        // The check state is worked out again from orderItem on every bind, so a recycled row
        // never keeps another option's state.
        OrderItemChoice itemChoice = orderItem.findChoice(choice, option);
        if (itemChoice != null) {
            checkItem.checkBox.setChecked(true);
        } else {
            checkItem.checkBox.setChecked(false);
        }
        final CheckBox checkBox = checkItem.checkBox;
        // The listener is set on the whole row on every bind, replacing the one left from the
        // row's previous option.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    OrderItemChoice existingItemChoice = orderItem
                            .findChoice(choice, option);
                    orderItem.removeChoice(existingItemChoice, true);
                    checkBox.setChecked(false);
                } else {
                    OrderItemChoice newOrderItemChoice = OrderItemChoice
                            .create(choice, option, 1, null, orderItem);
                    // A null result leaves the box unchecked and shows a toast such as "You can
                    // add a maximum of 3 choices".
                    if (newOrderItemChoice == null) {
                        String message = "You can add" + " a maximum of "
                                + choice.getMax()
                                + " choices";
                        AppUtils.showToast(activity, message, true);

                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        return view;
    }
}
