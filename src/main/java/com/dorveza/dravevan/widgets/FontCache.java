/*
 * Loads six typefaces from the app's asset fonts folder on first request and keeps each in a
 * static field. Later calls return the same Typeface object without reading the asset again. Two
 * helpers wrap the header-medium and body-semibold fonts in a new CustomTypefaceSpan for styling
 * text ranges.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {
    /**
     * Static, so each loaded font is shared by every caller and context for the life of the
     * process.
     */
    private static Typeface bodyRegularCache;
    private static Typeface bodySemiboldCache;
    private static Typeface headerRegularCache;
    private static Typeface headerMediumCache;
    private static Typeface plutoSansLightCache;
    private static Typeface proximaItalicCache;

    public static Typeface getBodyRegular(Context context) {
        // Loaded only while the field is still null; the context is used just for its assets on
        // that first call.
        if (bodyRegularCache == null)
            bodyRegularCache = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/body_regular.otf");
        return bodyRegularCache;
    }

    public static Typeface getBodySemibold(Context context) {
        if (bodySemiboldCache == null)
            bodySemiboldCache = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/body_semibold.otf");
        return bodySemiboldCache;
    }

    public static Typeface getHeaderRegular(Context context) {
        if (headerRegularCache == null)
            headerRegularCache = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/header_regular.otf");
        return headerRegularCache;
    }

    public static Typeface getHeaderMedium(Context context) {
        if (headerMediumCache == null)
            headerMediumCache = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/header_medium.otf");
        return headerMediumCache;
    }

    public static Typeface getPlutoSansLight(Context context) {
        if (plutoSansLightCache == null)
            plutoSansLightCache = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/PlutoSansLight.otf");
        return plutoSansLightCache;
    }

    public static Typeface getProximaItalic(Context context) {
        if (proximaItalicCache == null)
            proximaItalicCache = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/proxima_italic.otf");
        return proximaItalicCache;
    }


    public static CustomTypefaceSpan getHeaderMediumSpan(Context context) {
        Typeface font = getHeaderMedium(context);
        // Each call builds a new span around the cached font, so only the Typeface is shared.
        return new CustomTypefaceSpan(font);
    }

    public static CustomTypefaceSpan getBodySemiboldSpan(Context context) {
        Typeface font = getBodySemibold(context);
        return new CustomTypefaceSpan(font);
    }

}
