/*
 * Holds the icon, title and optional texts for a search header row. Subtitle, quoted subtitle and
 * image URL are kept only as a set: either all three are present or all three become empty
 * strings.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.text.TextUtils;

import com.dorveza.dravevan.cart.ViewModel;

public class HeaderViewModel implements ViewModel{

    public final String title;
    public final String subtitle;
    public final String quotedSubtitle;
    public final String imageUrl;
    public final boolean complete;
    public final int iconRes;

    public HeaderViewModel(int iconRes, String title) {
        // Passes empty strings, so complete is false and only the icon and title remain.
        this(iconRes, title, "", "", "");
    }

    public HeaderViewModel(int iconRes, String title, String subtitle, String quotedSubtitle, String imageUrl) {
        this.iconRes = iconRes;
        this.title = title;
        // All three must be non-empty. If any one is missing, for example a blank image URL, both
        // subtitles are blanked too.
        this.complete = !TextUtils.isEmpty(quotedSubtitle) && !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(subtitle);
        
        if(this.complete) {
            // A char plus a String concatenates, so "Pizza" becomes "\"Pizza\"", wrapped in
            // literal quote marks.
            this.quotedSubtitle = '"' + quotedSubtitle + '"';
            this.imageUrl = imageUrl;
            this.subtitle = subtitle;
        } else {
            this.quotedSubtitle = "";
            this.imageUrl = "";
            this.subtitle = "";
        }
    }

    @Override
    public void unsubscribe() {

    }
}
