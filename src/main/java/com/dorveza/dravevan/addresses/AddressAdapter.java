/*
 * Shows the saved addresses as list rows, each with a radio button and an edit popup that offers
 * delete; the address currently selected in the shared order group also shows its delivery
 * options. getView recycles rows through a view holder stored as the row's tag, then sets
 * selection, text and enabled state from the Address. populateDeliveryOptions fills the options
 * area by asking each DeliveryOption for its own view and handing it the delivery-type listener.
 * Only primary addresses are clickable rows, and deletion is reported to the caller through
 * OnEditOrDeleteButtonClick.
 */
package com.dorveza.dravevan.addresses;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

import java.util.List;

/**
 * Custom adapter class to display a list of addresses
 */
public class AddressAdapter extends ArrayAdapter
{
    Context context;
    /**
     * The same list is passed to the ArrayAdapter base, so positions used here match the base
     * class's items.
     */
    private List<Address> addresses;
    LayoutInflater inflater;

    AddressAdapter.OnEditOrDeleteButtonClick editOrDeleteListener;
    private DeliveryOption.OnDeliveryTypeSelectedListener deliveryTypeListener;

    /**
     * Returns the Address itself, the same object getAddress gives.
     */
    @Override
    public Object getItem(int position)
    {
        return getAddress(position);
    }

    public AddressAdapter(Activity activity, List<Address> addresses, AddressAdapter.OnEditOrDeleteButtonClick editOrDeleteListener, DeliveryOption.OnDeliveryTypeSelectedListener listener)
    {
        super(activity, R.layout.address_list_item, addresses);
        this.addresses = addresses;
        this.context = activity;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.editOrDeleteListener = editOrDeleteListener;
        this.deliveryTypeListener = listener;
    }

    /**
     * Non-primary addresses cannot be clicked as list items; getView also dims them and disables
     * their radio button.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return addresses.get(position).isPrimary();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressAdapter$ViewHolder holder;
        if(convertView == null){
            // Inflated without a parent, so the inflater does not apply layout parameters from the
            // row's root element.
            convertView = inflater.inflate(R.layout.address_list_item,null);
            holder = new AddressAdapter$ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled convertView reuse its looked-up
            // widgets in the else branch.
            convertView.setTag(holder);
        }
        else{
            holder = (AddressAdapter$ViewHolder)convertView.getTag();
        }
        final Address address = addresses.get(position);

        // This is an identity comparison: the row counts as selected only when the order group
        // holds this very Address object, not an equal copy.
        if (AppDataManager.getInstance().getOrderGroup().getSelectedAddress() == address) {
            holder.addressRadioButton.setChecked(true);
            populateDeliveryOptions(address, convertView, deliveryTypeListener);
        }
        else {
            // Rows are recycled, so this branch must clear any options and progress that a
            // previously selected address left in this view.
            holder.addressRadioButton.setChecked(false);
            holder.deliveryTypeLayout.removeAllViews();
            holder.fetchingProgressBar.setVisibility(View.GONE);
            holder.deliveryTypeLayout.setVisibility(View.GONE);
            holder.dividerDeliveryOption.setVisibility(View.GONE);
        }

        String building = address.getDisplayAddress();
        // Null text is shown as empty rather than passed on to capitalizeWords.
        building = building == null ? "" : building;
        String locality = address.getLocalityNameText();
        locality = locality == null ? "" : locality;
        holder.buildingSummaryTV.setText(AppUtils.capitalizeWords(building));
        holder.localitySummaryTV.setText(AppUtils.capitalizeWords(locality));

        if (address.isPrimary()) {
            // Restores full opacity on the row and its text, because a recycled row may have been
            // dimmed by the branch below.
            convertView.setAlpha(1.0f);
            holder.buildingSummaryTV.setAlpha(1.0f);
            holder.localitySummaryTV.setAlpha(1.0f);
            holder.deliveryAlertTV.setVisibility(View.GONE);
            holder.addressRadioButton.setEnabled(true);
        }
        else {
            // For a non-primary address the text is dimmed, the delivery alert is shown and the
            // radio button is disabled.
            holder.buildingSummaryTV.setAlpha(0.5f);
            holder.localitySummaryTV.setAlpha(0.5f);
            holder.deliveryAlertTV.setVisibility(View.VISIBLE);
            holder.addressRadioButton.setEnabled(false);
        }

        holder.editAddressButton.setTag(position);

        holder.editAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click builds a fresh popup from item_edit_popup with the edit entry hidden,
                // so only delete is offered.
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.item_edit_popup,null);
                final CustomPopup popup = new CustomPopup(context,popupView);

                CustomTextView edit = (CustomTextView)popup.getContentView().findViewById(R.id.btn_item_edit);
                edit.setVisibility(View.GONE);
                CustomTextView delete = (CustomTextView)popup.getContentView().findViewById(R.id.btn_item_delete);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes this row's captured address to the caller, then closes the popup;
                        // the adapter's own list is not changed here.
                        editOrDeleteListener.onEditOrDelete(address);
                        popup.dismiss();
                    }
                });
                // The popup is anchored to the button that was tapped.
                popup.showAnchored(v);
            }
        });

        return convertView;
    }

    public Address getAddress(int position) {
        return addresses.get(position);
    }

    /**
     * Rebuilds a row's delivery options area from scratch. A null list adds nothing and leaves
     * visibility as it was. With two or more options, each gets a selectable row carrying its
     * index, so the rows can update one another's radio icons. With one option it gets a
     * single-option view, and with an empty list a message built from the address's remarks is
     * shown instead.
     */
    public void populateDeliveryOptions(Address address, View inflatedView, DeliveryOption.OnDeliveryTypeSelectedListener listener)
    {
        List<DeliveryOption> deliveryOptions = address.getDeliveryOptions();
        LinearLayout deliveryOptionLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_delivery_options);
        // Cleared first so that calling this again for the same recycled row does not stack
        // duplicate option views.
        deliveryOptionLayout.removeAllViews();
        if (deliveryOptions != null) {
            deliveryOptionLayout.setVisibility(View.VISIBLE);
            if (deliveryOptions.size() > 1) {
                (inflatedView.findViewById(R.id.div_delivery_options)).setVisibility(View.VISIBLE);
                // count equals the child index each option view will have in deliveryOptionLayout;
                // MultipleOptionVH uses it to skip its own row when resetting icons.
                int count = 0;
                for (DeliveryOption option : deliveryOptions) {
                    View v = option.createMultipleOptionView(getContext(), listener, deliveryOptionLayout, count);
                    deliveryOptionLayout.addView(v);
                    count++;

                }
            } else if (deliveryOptions.size() > 0) {
                DeliveryOption option = deliveryOptions.get(0);
                View view =  option.createSingleOptionView(getContext(), listener);
                deliveryOptionLayout.addView(view);
            }
            else {
                //address not deliverable
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.item_no_delivery_option, null);
                TextView errTV = (TextView) view.findViewById(R.id.tv_delivery_err);
                errTV.setText(address.getRemarks());
                (((LinearLayout) inflatedView.findViewById(R.id.ll_delivery_options))).addView(view);
            }
        }
    }

    /**
     * Callback for the delete entry of the row popup; it receives the Address of the row whose
     * button was tapped.
     */
    public interface OnEditOrDeleteButtonClick{
            void onEditOrDelete(Address address);
            }
}
