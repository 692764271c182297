/*
 * Turns the search links of one restaurant result into styled text. highlightRestaurantLinks puts
 * a medium header font over each range of the "restaurant" links in the caller's text.
 * buildItemsText joins the display string of every "item" link with ", " and gives its ranges a
 * semibold gray style. Offsets carry inclusive ends, so both methods add one to get the exclusive
 * span end. setLinks must be called before either method, because both loop over the field
 * directly.
 */
package com.dorveza.dravevan.globalsearch;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.FontCache;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class TextHighlightInfo {
    Restaurant restaurant;
    List<LinkObject> links;
    int index;
    private int grayColor = 0;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public void setLinks(List<LinkObject> links) {
        this.links = links;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Spans are added to one SpannableString in place, so ranges from several "restaurant" links
     * all land on the same result. Offsets index into the text passed in, not into any link's own
     * string.
     */
    public SpannableString highlightRestaurantLinks (String text, Context context){

        List<LinkObject> matchData = new ArrayList<>();
        SpannableString spanString = new SpannableString(text);

        for (LinkObject l : links) {
            if (l.getText().equals("restaurant")) {

                List<LinkObject.OffsetDetails> offsets = l.getOffsets();
                for (int i = 0; i < offsets.size(); i++) {
                    // An inclusive range of start 2, end 6 becomes span [2, 7) and covers five
                    // characters.
                    spanString = applyFontSpan(spanString, offsets.get(i).getStart(), offsets.get(i).getEnd() + 1, context);
                }

            }
        }

        return spanString;
    }

    /**
     * Each "item" link contributes its type string run through capitalizeWords, and the offsets
     * index into that string. For example, with two items where only the first has range 0..5, the
     * result reads "Paneer Tikka, Naan" and only "Paneer" is styled. With no "item" links the
     * result is an empty Spanned.
     */
    public Spanned buildItemsText(Context context){

        Spanned spanString = new SpannableString("");

        for (LinkObject l : links) {
            if (l.getText().equals("item")) {

                if (l.getOffsets().size() > 0) {

                    List<LinkObject.OffsetDetails> labelsOffsets = l.getOffsets();
                    SpannableString itemSpan = new SpannableString("");

                    for (int i = 0; i < labelsOffsets.size(); i++) {

                        int start = labelsOffsets.get(i).getStart();
                        int end = labelsOffsets.get(i).getEnd() + 1;

                        if(i==0){
                            // The first range starts a fresh SpannableString from the capitalised
                            // type, and later ranges build on it.
                            itemSpan = applyHighlightSpan(new SpannableString(AppUtils.capitalizeWords(l.getType())), start, end, context);
                        }else {
                            // Copying a SpannableString keeps the spans already set, so every
                            // range of the item stays styled.
                            itemSpan = applyHighlightSpan(new SpannableString(itemSpan), start, end, context);
                        }
                    }

                    if(spanString.length() > 0){
                        // TextUtils.concat keeps spans when any part is Spanned, which is why the
                        // cast to Spanned holds and earlier items keep their styling.
                        spanString = (Spanned) TextUtils.concat(spanString, ", ", itemSpan);
                    }else{
                        spanString = new SpannableString(itemSpan);
                    }

                }else{
                    // An item with no ranges is joined as plain text, with the same ", " separator
                    // rule as highlighted items.
                    if(spanString.length() > 0){
                        spanString = (Spanned) TextUtils.concat(spanString, ", ", AppUtils.capitalizeWords(l.getType()));
                    }else{
                        spanString = new SpannableString(AppUtils.capitalizeWords(l.getType()));
                    }
                }

            }
        }

        return spanString;
    }

    public SpannableString applyFontSpan(SpannableString spanString, int start, int end, Context context) {
        spanString.setSpan(FontCache.getHeaderMediumSpan(context), start, end, 0);
        return spanString;
    }

    public SpannableString applyHighlightSpan(SpannableString spanString, int start, int end, Context context) {

        // The colour is read once per instance and cached, with 0 meaning "not loaded yet". A
        // resource colour that resolves to 0 is therefore looked up again on every call.
        if(grayColor == 0) {
            grayColor = context.getResources().getColor(R.color.app_text_gray_2);
        }

        // Two spans share the same range, one for the semibold font and one for the gray colour.
        // Flags of 0 take the default span behaviour.
        spanString.setSpan(FontCache.getBodySemiboldSpan(context), start, end, 0);
        spanString.setSpan(new ForegroundColorSpan(grayColor), start, end, 0);

        return spanString;
    }
}
