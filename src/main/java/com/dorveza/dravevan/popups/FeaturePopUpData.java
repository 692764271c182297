/*
 * Parses a popup's JSON payload into optional button labels, button link URIs, hollow-style flags
 * and an image URL or image resource id, which the feature popup dialog reads through getters. Any
 * key that is absent leaves its field at the default: null for text and URIs, false for the flags,
 * and 0 for the resource id.
 */
package com.dorveza.dravevan.popups;

import android.net.Uri;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturePopUpData {

    private String positiveButtonText;
    private String neutralButtonText;
    private String negativeButtonText;
    private String imageUrl;
    private int imageResource;
    private Uri neutralButtonUri;
    private Uri positiveButtonUri;
    private Uri negativeButtonUri;

    boolean positiveHollowButton;
    boolean negativeHollowButton;

    /**
     * Keys are read in a fixed order. A JSONException, such as unparseable text or a wrong-typed
     * value for getInt or getBoolean, stops parsing at that point and is only logged. Fields read
     * before it keep their values, and later ones stay at their defaults.
     */
    public FeaturePopUpData(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("positive_button_text")) {
                positiveButtonText = json.getString("positive_button_text");
            }
            if (json.has("positive_button_uri")) {
                // Uri.parse does not validate its input, so any string here becomes a Uri.
                positiveButtonUri = Uri.parse(json.getString("positive_button_uri"));
            }
            if (json.has("neutral_button_text")) {
                neutralButtonText = json.getString("neutral_button_text");
            }
            if (json.has("neutral_button_uri")) {
                neutralButtonUri = Uri.parse(json.getString("neutral_button_uri"));
            }
            if (json.has("negative_button_text")) {
                negativeButtonText = json.getString("negative_button_text");
            }
            if (json.has("negative_button_uri")) {
                negativeButtonUri = Uri.parse(json.getString("negative_button_uri"));
            }
            if (json.has("image_url")) {
                imageUrl = json.getString("image_url");
            }
            if (json.has("image_resource")) {
                // 0 means no resource, and in that case the dialog falls back to imageUrl.
                imageResource = json.getInt("image_resource");
            }

            if (json.has("positive_hollow_button")) {
                positiveHollowButton = json.getBoolean("positive_hollow_button");
            }

            if (json.has("negative_hollow_button")) {
                negativeHollowButton = json.getBoolean("negative_hollow_button");
            }

        } catch (JSONException exception) {
            LogHelper.debug("FeaturePopUpData", exception.getMessage());
        }
    }

    public Uri getPositiveButtonUri() {
        return positiveButtonUri;
    }

    public Uri getNeutralButtonUri() {
        return neutralButtonUri;
    }

    public Uri getNegativeButtonUri () {return negativeButtonUri;}
    public String getPositiveButtonText() { return positiveButtonText; }
    public String getNeutralButtonText() {return neutralButtonText;}
    public String getNegativeButtonText() {return negativeButtonText;}
    public String getImageUrl() {return imageUrl;}
    public boolean getPositiveHollowButton() { return positiveHollowButton; }
    public boolean getNegativeHollowButton() { return negativeHollowButton; }
    public int getImageResource() {return imageResource; }
}
