/*
 * Turns a delivery-options API reply into DeliveryOption objects, keeping only those marked
 * visible, along with a status code and a view. The error constructor stores code, error and
 * message directly. The JSON constructor sets code only when parsing succeeds, so a failure leaves
 * code at -1 and the list empty or only partly filled.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;

import com.dorveza.dravevan.apiclients.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOptionResponse {

    private List<DeliveryOption> deliveryOptions = new ArrayList<>();
    /**
     * The value -1 marks a reply that was not fully parsed.
     */
    private  int code  = -1;
    private ApiError error;
    private String message;

    /**
     * Only stored and returned by getView; nothing in this class reads it.
     */
    private View view;

    public DeliveryOptionResponse(int code, ApiError error, String message, View view) {

        this.view = view;
        this.code = code;
        this.error = error;
        this.message = message;
    }

    public DeliveryOptionResponse(String json, int code, View view) {
        this.view = view;
        parseDeliveryOptions(json, code);
    }

    public void parseDeliveryOptions(String json, int code) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing "payload" or "delivery_options" throws a JSONException,
            // which the catch below handles.
            JSONObject payload = obj.getJSONObject("payload");
            JSONArray optionsArray = payload.getJSONArray("delivery_options");
            for (int i = 0; i < optionsArray.length(); i++) {
                DeliveryOption option = parseDeliveryOption(optionsArray.getJSONObject(i));
                if (option != null) {
                    if (option.isVisible())
                        deliveryOptions.add(option);
                }
            }
            // Reached only when every entry was read without an exception, so code is set only
            // alongside a complete list.
            this.code = code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    /**
     * Absent keys fall back to org.json defaults: NaN for the charge, which is not above zero and
     * so shows as "Free", empty strings for the text fields, false for the flags and null meta
     * data. An option is selected exactly when it is the default, so an entry with "default" true
     * arrives preselected.
     */
    public DeliveryOption parseDeliveryOption(JSONObject json) {

        if (json != null) {
            DeliveryOption option = new DeliveryOption();
            option.setDeliveryCharges(json.optDouble("delivery_charges"));
            option.setEta(json.optString("eta"));
            option.setText(json.optString("text"));
            option.setSubText(json.optString("sub_text"));
            option.setEnabled(json.optBoolean("enable"));
            option.setVisible(json.optBoolean("visible"));
            option.setDefault(json.optBoolean("default"));
            option.setMetaData(json.optJSONObject("meta_data"));
            option.setSelected(option.isDefault());
            return option;
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }
}
