package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.dorveza.dravevan.utils.CustomDurationScroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page on its own every interval, from the last page back to the
 * first. A finger on the pager pauses it; the automatic page change runs slower by the duration
 * factor than a swipe.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Only this message type is sent; removing it cancels the next automatic page change.
     */
    private static final int SCROLL_WHAT = 0;

    private int interval;
    private boolean autoScroll = false;
    private boolean pausedByTouch = false;
    private double autoScrollDurationFactor = 1.0;
    private CustomDurationScroller scroller;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                // The slower duration applies only to the automatic change; it is reset straight
                // after, so swipes and other page changes run at normal speed.
                scroller.setDurationScale(autoScrollDurationFactor);
                scrollOnce();
                scroller.setDurationScale(1.0);
                // Each change schedules the next, so scrolling goes on until stopAutoScroll or
                // detaching removes the pending message.
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        scroller = new CustomDurationScroller(getContext(), new AccelerateInterpolator());
        try {
            // The pager's own scroller is private; it is swapped by reflection, as in CustomViewPager.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // the default scroller stays in place and the duration factor has no effect
        }
    }

    public void startAutoScroll(int delayMillis) {
        autoScroll = true;
        interval = delayMillis;
        sendScrollMessage(delayMillis);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * At a factor of 2 the automatic page change takes twice as long as a swipe.
     */
    public void setAutoScrollDurationFactor(int factor) {
        // Stored as a duration scale; at 1 the automatic change runs as fast as a swipe.
        autoScrollDurationFactor = factor;
    }

    private void sendScrollMessage(long delayMillis) {
        // Removing first keeps at most one message pending, so repeated starts never run two
        // timers.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayMillis);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to scroll; the timer still reschedules.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Past the last page it jumps to page 0 without animation; otherwise it animates to the
        // next page.
        setCurrentItem(next < count ? next : 0, next < count);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pause only if auto scroll was running, so lifting the finger never starts scrolling that
        // was stopped.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll(interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending changes on a detached pager; autoScroll stays true.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
