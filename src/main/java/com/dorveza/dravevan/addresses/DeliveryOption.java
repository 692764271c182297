/*
 * Holds one delivery choice for an address, as filled by DeliveryOptionResponse, and builds the
 * view that shows it. createMultipleOptionView and createSingleOptionView each store the given
 * listener on the option, inflate a layout, bind it through the matching holder and write the
 * charge text. The single view reports itself to the listener at once, while a multi-option row
 * reports only when it is preselected or tapped. After parsing, selected starts equal to
 * defaultOption.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import org.json.JSONObject;

/**
 * Wrapper class for delivery options
 */
public class DeliveryOption
{
    private static String deliveryChargesKey = "delivery_charges";
    double deliveryCharges;
    String eta;
    String text;
    String subText;
    boolean enabled;
    boolean visible;
    boolean defaultOption;
    JSONObject metaData;
    boolean selected;
    /**
     * Set by whichever create method was called last, and read by MultipleOptionVH when a row is
     * built preselected or tapped.
     */
    DeliveryOption.OnDeliveryTypeSelectedListener selectedListener;

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isDefault() {
        return this.defaultOption;
    }

    public void setDefault(boolean defaultOption) {
        this.defaultOption = defaultOption;
    }

    public JSONObject getMetaData() {
        return metaData;
    }

    public void setMetaData(JSONObject metaData) {
        this.metaData = metaData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds one row of a list of several options; position is the row's child index in layout and
     * is passed on for sibling updates. The holder is created before the texts are set, so its
     * constructor may already call the listener for a selected option.
     */
    public View createMultipleOptionView(Context context, DeliveryOption.OnDeliveryTypeSelectedListener listener, LinearLayout layout, int position) {

        this.selectedListener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.inflate_delivery_option, null);

        DeliveryOption$MultipleOptionVH holder = new DeliveryOption$MultipleOptionVH(this, v, layout, position, context);

        // The option itself is stored as the view's tag, so code holding the row view can get back
        // to its DeliveryOption.
        v.setTag(this);

        String deliveryChargeStr = "";
        double deliveryCharges = getDeliveryCharges();
        // A positive charge shows the currency symbol followed by the number, and String.valueOf
        // keeps the decimal, so 30 gives the symbol plus "30.0". Zero or less shows "Free".
        if (deliveryCharges > 0)
            deliveryChargeStr = AppUtils.getCurrencySymbol() + String.valueOf(deliveryCharges);
        else
            deliveryChargeStr = "Free";
        // A disabled option shows no charge at all, replacing the text chosen above.
        if(!isEnabled())
            deliveryChargeStr = "";
        holder.deliveryCharge.setText(deliveryChargeStr);
        // An enabled option appends its ETA, so text "Standard" with eta "45" gives "Standard | 45
        // min"; the sub text is shown only for disabled options.
        String deliveryText = getText() + (isEnabled() ? " | " + getEta() + " min" : "");
        holder.deliveryText.setText(deliveryText);
        holder.deliverySubText.setText(getSubText());
        holder.deliverySubText.setVisibility(isEnabled() ? View.GONE : View.VISIBLE);
        holder.infoButton.setEnabled(isSelected());

        return v;
    }

    /**
     * Builds the view for an address with exactly one option; the listener is called right away,
     * so that option counts as chosen without a tap.
     */
    public View createSingleOptionView(Context context, DeliveryOption.OnDeliveryTypeSelectedListener listener) {

        this.selectedListener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.inflate_single_delivery_option, null);

        DeliveryOption$SingleOptionVH holder = new DeliveryOption$SingleOptionVH(this, v);

        String deliveryChargeStr = "";
        double deliveryCharges = getDeliveryCharges();
        if (deliveryCharges > 0)
            deliveryChargeStr = AppUtils.getCurrencySymbol() + String.valueOf(deliveryCharges);
        else
            deliveryChargeStr = "Free";
        holder.deliveryCharge.setText(deliveryChargeStr);


        if (selectedListener != null)
            selectedListener.onDeliveryTypeSelected(this);


        return v;
    }

    interface OnDeliveryTypeSelectedListener {
        void onDeliveryTypeSelected(DeliveryOption option);
    }
}
