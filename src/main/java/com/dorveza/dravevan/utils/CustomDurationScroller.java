/*
 * Scroller that multiplies each duration passed to the five-argument startScroll by durationScale,
 * so 2.0 doubles and 0.5 halves the animation time.
 */
package com.dorveza.dravevan.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    private double durationScale = 1.0;

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Scale the received duration
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
