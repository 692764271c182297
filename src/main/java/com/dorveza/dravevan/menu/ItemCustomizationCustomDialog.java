/*
 * Shows a dialog that edits one part of an order item, picked by mode: its size, its size followed
 * by adding it to the cart, or one choice's options as a single-select or multi-select list.
 * onCreateDialog inflates one shared layout, then sets the titles, the buttons and the list
 * adapter for the mode. The adapters write straight into the order item, so the dialog keeps no
 * selection of its own. Clear or Reset wipes the choice's picks, and Reset also puts back its
 * defaults. When the dialog closes, a choice still under its minimum gets its defaults, and the
 * caller's DialogInterface is dismissed as well.
 */
package com.dorveza.dravevan.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Choice;
import com.dorveza.dravevan.dao.ChoiceOption;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderItemChoice;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

/**
 * The item, choice and mode come through a constructor with arguments, which the framework cannot
 * repeat: an instance it rebuilds from saved state has none and closes itself. The lint check is
 * silenced for that.
 */
@SuppressLint("ValidFragment")
public class ItemCustomizationCustomDialog extends DialogFragment{
    /**
     * Lets the inner click handlers dismiss this fragment.
     */
    DialogFragment dialog;
    Choice choice;
    /**
     * Stays null for the no-argument constructor; onDismiss calls dismiss on it, so the full
     * constructor must be given a non-null one.
     */
    private final DialogInterface dialogInterface;
    private Mode mode;
    /**
     * SIZE and SIZE_ADD list the item's sizes; CHOICE_RADIO and CHOICE_CHECKBOX list the options
     * of the given choice, which those two modes need to be non-null.
     */
    public enum Mode{
        SIZE, SIZE_ADD, CHOICE_RADIO, CHOICE_CHECKBOX
    }
    /**
     * For the framework, which rebuilds the dialog from saved state (a rotation) without its item;
     * onCreate closes such an instance, as MainActivity clears the screens behind it.
     */
    public ItemCustomizationCustomDialog() {
        this.dialogInterface = null;
    }

    public ItemCustomizationCustomDialog(OrderItem _orderItem, Choice _choice, Mode _mode, DialogInterface _dialogInterface){
        this.dialog = this;
        this.choice = _choice;
        this.orderItem = _orderItem;
        this.mode = _mode;
        this.dialogInterface = _dialogInterface;
    }

    /**
     * The same order item the adapters edit in place; changes stick even if the dialog is simply
     * closed.
     */
    OrderItem orderItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the no-argument constructor leaves mode null, so that is the marker for an instance
        // rebuilt by the framework.
        if (mode == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog builder hosts it through setView below.
        View view = inflater.inflate(R.layout.item_choice_custom_dialog, null);

        TextView choiceNameTextView = (TextView) view.findViewById(R.id.choice_name);
        TextView choiceSubtextTextView = (TextView) view.findViewById(R.id.choice_subtext);
        ListView choiceOptionsListView = (ListView) view.findViewById(R.id.choice_options_listview);
        Button doneButton = (Button) view.findViewById(R.id.done_button);
        Button clearButton = (Button) view.findViewById(R.id.clear_button);

        switch(mode){
            case SIZE:
                // Size modes set a fixed title and leave the subtitle and Clear button unused.
                choiceNameTextView.setText("Size");
                doneButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The size adapter applies the size and redraws by itself, so the listener has
                // nothing to add.
                choiceOptionsListView.setAdapter(ItemSizeRadioListAdapter.create(getActivity(), orderItem, new ItemSizeRadioListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {

                    }
                }));
                break;
            // Uses the same size list as SIZE; only Done differs, because it commits the item to
            // the cart.
            case SIZE_ADD:
                choiceNameTextView.setText("Size");
                doneButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cart manager is looked up by the item's restaurant id, and the add is
                        // committed before the dialog closes.
                        AppDataManager.getInstance().getCartManagerById(orderItem.getRestaurantId()).addItem(orderItem).notifyListeners();
                        dialog.dismiss();
                    }
                });
                choiceOptionsListView.setAdapter(ItemSizeRadioListAdapter.create(getActivity(), orderItem, new ItemSizeRadioListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {


                    }
                }));
                break;
            case CHOICE_RADIO:
                choiceNameTextView.setText(choice.getDisplayName());
                choiceSubtextTextView.setText(choice.getSelectionHint());
                // The label matches what the handler below does: Clear when the choice allows zero
                // picks, Reset when it has a minimum.
                if(choice.getMin() == 0){
                    clearButton.setText(R.string.txt_clear);
                }else{
                    clearButton.setText(R.string.txt_reset);
                }
                clearButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                final ItemChoiceOptionRadioListAdapter adapter = ItemChoiceOptionRadioListAdapter.create(getActivity(), orderItem, choice, new ItemChoiceOptionRadioListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                    }
                });
                choiceOptionsListView.setAdapter(adapter);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a minimum of 0, every pick is removed and the choice is left empty;
                        // otherwise the picks are replaced by the defaults so the minimum still
                        // holds.
                        if(choice.getMin() == 0) {
                            selectDefaultOptions();
                        }else{
                            addDefaultChoices();
                        }
                        // Redraws so the checkboxes re-read the order item after the bulk change.
                        adapter.notifyDataSetChanged();
                    }
                });
            break;
            case CHOICE_CHECKBOX:
                choiceNameTextView.setText(choice.getDisplayName());
                choiceSubtextTextView.setText(choice.getSelectionHint());
                if(choice.getMin() == 0){
                    clearButton.setText(R.string.txt_clear);
                }else{
                    clearButton.setText(R.string.txt_reset);
                }
                clearButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                // Created without a listener; this adapter is only redrawn by the Clear or Reset
                // handler.
                final ItemChoiceOptionCheckListAdapter adapter2 = ItemChoiceOptionCheckListAdapter.create(getActivity(), orderItem, choice);
                choiceOptionsListView.setAdapter(adapter2);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(choice.getMin() == 0) {
                            selectDefaultOptions();
                            adapter2.notifyDataSetChanged();
                        }else{
                            addDefaultChoices();
                            adapter2.notifyDataSetChanged();
                        }

                    }
                });
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Done is refused while the choice is under its minimum; for example, with
                        // a minimum of 2 and one pick the toast reads "You cannot have less than 2
                        // choices" and the dialog stays open.
                        if(!orderItem.hasMinimumChoices(choice)){
                            AppUtils.showToast(getActivity(), "You cannot have less than "+choice.getMin()+" choices", false);
                        }else {
                            dialog.dismiss();
                        }
                    }
                });
                break;
        }

        builder.setView(view);



        // Create the AlertDialog object and return it
        return builder.create();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog closed because its view is destroyed (the activity goes, as in a rotation) has
        // no screen left to tell; DialogFragment.onDismiss skips that case too.
        if (getDialog() != null) {
            if(choice != null) {
                if (!orderItem.hasMinimumChoices(choice)) {
                    // The defaults are added before the toast, so the item is complete by the time
                    // the user sees the message.
                    addDefaultChoices();
                    AppUtils.showToast(getActivity(), "Default choices have been added", false);
                }
            }
            // Passes the close on to the caller's dialog.
            dialogInterface.dismiss();
        }
        // Runs in every case, including the destroyed-view case skipped above.
        super.onDismiss(dialog);
    }

    /**
     * Removes every pick of this choice from the order item by walking the choice's option list
     * and removing each match with the flag true; it adds nothing.
     */
    public void selectDefaultOptions(){
        for(int i = 0; i<choice.getChoiceOptions().size();i++){
            ChoiceOption option = choice.getChoiceOptions().get(i);
            OrderItemChoice orderItemChoice = orderItem.findChoice(choice, option);
            if(orderItemChoice != null){
                orderItem.removeChoice(orderItemChoice, true);
            }
        }
    }
    public void addDefaultChoices(){
        // Clears first so the choice restarts from what addChoiceOptions adds, not from the old
        // picks plus those.
        selectDefaultOptions();
        orderItem.addChoiceOptions(choice);
    }
}
