/*
 * Describes one app that a referral can be shared through. The name, icon and package are fixed at
 * construction, while the text to share and its image type are set later and stay null until then.
 */
package com.dorveza.dravevan.money;

import android.graphics.drawable.Drawable;

/**
 * Model class representing info about an app option available for sharing.
 */
public class ShareOptionInfo {
    private String name;
    private Drawable icon;
    private String packageName;
    /**
     * Either of these may stay null, and filterShareOptions drops an option when both are null,
     * treating it as having nothing to share.
     */
    private String text;
    private ImageType imageType;


    public ShareOptionInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return this.name;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public enum ImageType {
        SIMPLE,
        OVERLAY
    }
}
