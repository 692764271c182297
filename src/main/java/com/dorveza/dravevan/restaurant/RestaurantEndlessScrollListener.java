package com.dorveza.dravevan.restaurant;

import android.widget.AbsListView;

/**
 * Calls onLoadMore once the last row comes within visibleThreshold rows of the screen, then waits
 * until the row count grows before asking again.
 */
public abstract class RestaurantEndlessScrollListener implements AbsListView.OnScrollListener {

    // The minimum amount of rows to have below the current scroll position before loading more.
    private int visibleThreshold = 3;
    // The total number of rows after the last load
    private int previousTotalItemCount = 0;
    // The number of rows the last load added
    private int lastPageSize = 0;
    // True while waiting for the last requested page.
    private boolean loading = true;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrink means a new data set, so counting starts over.
        if (totalItemCount < previousTotalItemCount) {
            // The counter goes down to the new size so the next growth is measured from there.
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                // After the list empties, the rows that arrive next are taken as a finished load
                // rather than triggering one.
                loading = true;
            }
        }
        // Rows growing while waiting mean the page arrived; its size is passed to the next
        // onLoadMore.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            lastPageSize = totalItemCount - previousTotalItemCount;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 rows, 5 visible, first visible 12: 20 - 5 = 15 <= 12 + 3, so a load starts.
        if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
            onLoadMore(totalItemCount, lastPageSize);
            // Until the row count grows again, no further onLoadMore happens, however the list
            // scrolls.
            loading = true;
        }
    }

    /**
     * Asks for the rows after startIndex; pageSize is the number of rows the last load added.
     */
    public abstract void onLoadMore(int startIndex, int pageSize);
}
