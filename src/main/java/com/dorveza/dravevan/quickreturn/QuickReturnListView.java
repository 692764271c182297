package com.dorveza.dravevan.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.ListView;

/**
 * ListView that knows how far its content has scrolled, so that a view over it can slide away
 * while the list scrolls down and come back when it scrolls up. The owner's scroll listener reports
 * each new offset with onListScrolled.
 */
public class QuickReturnListView extends ListView {

    /**
     * Heights of the rows seen so far, by position; rows never laid out count with the height of
     * the first visible row.
     */
    private final SparseIntArray itemHeights = new SparseIntArray();
    private OnScrollChangedListener scrollChangedListener;

    public QuickReturnListView(Context context) {
        super(context);
    }

    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReturnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The scroll offset of the content in pixels: the heights of the rows above the first visible
     * one plus the part of that row scrolled off.
     */
    public int getComputedScrollY() {
        // With no rows laid out there is nothing to measure, so the list counts as scrolled to the
        // top.
        if (getChildCount() == 0) {
            return 0;
        }
        int first = getFirstVisiblePosition();
        // Each visible row's height is recorded so that, once it scrolls above the first visible
        // row, later calls add its real height and not the estimate.
        for (int i = 0; i < getChildCount(); i++) {
            itemHeights.put(first + i, getChildAt(i).getHeight());
        }
        int estimate = getChildAt(0).getHeight();
        // The first row's top is zero or negative while it is partly scrolled off: a top of -30
        // adds 30 pixels.
        int scrollY = -getChildAt(0).getTop();
        // Example: first visible is 2, rows 0 and 1 recorded 100 and 120, divider 1, top -30: 30 +
        // 101 + 121 = 252.
        for (int position = 0; position < first; position++) {
            scrollY += itemHeights.get(position, estimate) + getDividerHeight();
        }
        return scrollY;
    }

    public void onListScrolled(int scrollY, int lastScrollY) {
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(scrollY, lastScrollY);
        }
    }

    /**
     * Same as onListScrolled.
     */
    public void updateScroll(int scrollY, int lastScrollY) {
        onListScrolled(scrollY, lastScrollY);
    }

    void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    interface OnScrollChangedListener {
        void onScrollChanged(int scrollY, int lastScrollY);
    }
}
