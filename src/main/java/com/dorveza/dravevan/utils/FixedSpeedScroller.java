/*
 * Scroller that ignores the requested duration in both startScroll overloads and uses its own
 * duration field, 500 ms unless setDuration changes it.
 */
package com.dorveza.dravevan.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, as Scroller expects.
     */
    private int duration = 500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form also takes the fixed field rather than the Scroller default.
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
