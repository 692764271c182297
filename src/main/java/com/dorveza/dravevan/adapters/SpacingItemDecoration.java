package com.dorveza.dravevan.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the item offsets for the items of a RecyclerView
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    // gives the gap between each item decoration: left, top, right, bottom.
    private float left;
    private float top;
    private float right;
    private float bottom;

    public SpacingItemDecoration(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A value of -1 means "leave this side unchanged"; any other value is cast to int, so
        // fractions are truncated (e.g. 8.7 becomes 8).
        if (left != -1)
            if(parent.getChildLayoutPosition(view) == 0)
                outRect.left = (int)left;
        if (right != -1)
            outRect.right = (int)right;
        if (bottom != -1)
            outRect.bottom = (int)bottom;
        // Top spacing is applied only when parent.getChildAdapterPosition(view) is 0, so it is added just once rather
        // than between every item.
        if (parent.getChildAdapterPosition(view) == 0)
        {
            if (top != -1)
                outRect.top = (int)top;
        }
    }
}
