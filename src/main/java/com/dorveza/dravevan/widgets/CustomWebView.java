/*
 * A WebView that claims every touch sequence for itself and flattens each touch vertically before
 * the normal WebView handling.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView{
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        // This moves the event up by its own y, so a touch at y=120 reaches the WebView at y=0.
        event.offsetLocation(0,-event.getY());

        return super.onTouchEvent(event);
    }
}
