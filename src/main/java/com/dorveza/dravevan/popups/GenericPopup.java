/*
 * Holds one popup's id, texts, image URL and button labels, built from JSON by fromJson, plus an
 * in-memory shown flag. A static map, created on first access, holds popups by key so the popup
 * manager can look them up.
 */
package com.dorveza.dravevan.popups;

import java.util.HashMap;

import org.json.JSONObject;

public class GenericPopup {

    String id;
    String title;
    String description;
    String imageUrl;
    String openButton;
    String closeButton;
    boolean shown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOpenButton() {
        return openButton;
    }

    public void setOpenButton(String openButton) {
        this.openButton = openButton;
    }

    public String getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(String closeButton) {
        this.closeButton = closeButton;
    }

    public boolean getShown() { return shown; }

    public void setShown(boolean shown) { this.shown = shown; }

    public GenericPopup() {

    }

    /**
     * optString returns an empty string for a missing key, so absent fields become empty rather
     * than null, and the dialog hides the matching view. shown is not read from JSON and starts
     * false.
     */
    public static GenericPopup fromJson(JSONObject json) {
        GenericPopup popup = new GenericPopup();
        popup.setId(json.optString("id"));
        popup.setTitle(json.optString("title"));
        popup.setDescription(json.optString("description"));
        popup.setImageUrl(json.optString("image_url"));
        popup.setOpenButton(json.optString("open_button"));
        popup.setCloseButton(json.optString("close_button"));
        return popup;
    }

    /**
     * Public and static, so every caller shares one map; getRegistry creates it if it is still
     * null.
     */
    public static HashMap<String, GenericPopup> registry;
    public static HashMap<String, GenericPopup> getRegistry() {
        if (registry == null)
            registry = new HashMap<>();
        return registry;
    }

}
