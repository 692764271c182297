package com.diegocarloslima.fgelv.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Stand-in for fgelv's FloatingGroupExpandableListView (com.diegocarloslima:fgelv; release 0.1.2
 * lacks getFloatingGroupView/getFloatingGroupPosition, which the app calls): an ExpandableListView
 * that keeps a copy of the header of the topmost group drawn at its top while the rest of that
 * group scrolls under it; the next group's header pushes it up.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    private WrapperExpandableListAdapter mAdapter;
    private View mFloatingGroupView;
    private int mFloatingGroupPosition = -1;
    private int mFloatingGroupScrollY;
    private int mWidthMeasureSpec;
    private boolean mTouchOnFloatingGroup;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMeasureSpec = widthMeasureSpec;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (!(adapter instanceof WrapperExpandableListAdapter)) {
            throw new IllegalArgumentException("The adapter must be a WrapperExpandableListAdapter");
        }
        setAdapter((WrapperExpandableListAdapter) adapter);
    }

    public void setAdapter(WrapperExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
        mFloatingGroupView = null;
        mFloatingGroupPosition = -1;
    }

    /**
     * The copy of a group header drawn at the top, or null when the top group's own header is in
     * place.
     */
    public View getFloatingGroupView() {
        return mFloatingGroupView;
    }

    /**
     * The group whose header floats, or -1.
     */
    public int getFloatingGroupPosition() {
        return mFloatingGroupPosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateFloatingGroup();
        if (mFloatingGroupView != null) {
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.translate(mFloatingGroupView.getLeft(), mFloatingGroupView.getTop());
            mFloatingGroupView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Touches on the floating header go to it: a tap clicks the clickable view under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchOnFloatingGroup = mFloatingGroupView != null
                    && ev.getY() >= mFloatingGroupView.getTop() && ev.getY() < mFloatingGroupView.getBottom()
                    && ev.getX() >= mFloatingGroupView.getLeft() && ev.getX() < mFloatingGroupView.getRight();
        }
        if (!mTouchOnFloatingGroup) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouchOnFloatingGroup = false;
            if (action == MotionEvent.ACTION_UP && mFloatingGroupView != null) {
                View target = findClickableAt(mFloatingGroupView,
                        (int) ev.getX() - mFloatingGroupView.getLeft(), (int) ev.getY() - mFloatingGroupView.getTop());
                if (target != null) {
                    target.performClick();
                }
            }
        }
        return true;
    }

    private static View findClickableAt(View view, int x, int y) {
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View target = findClickableAt(child, x - child.getLeft() + group.getScrollX(), y - child.getTop() + group.getScrollY());
                if (target != null) {
                    return target;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private void updateFloatingGroup() {
        int firstVisiblePosition = getFirstVisiblePosition();
        View firstChild = getChildAt(0);
        long packedPosition = getExpandableListPosition(firstVisiblePosition);
        int groupPosition = getPackedPositionGroup(packedPosition);
        boolean headerInPlace = getPackedPositionType(packedPosition) == PACKED_POSITION_TYPE_GROUP
                && firstChild != null && firstChild.getTop() >= getPaddingTop();
        if (mAdapter == null || firstChild == null || groupPosition < 0
                || firstVisiblePosition < getHeaderViewsCount() || !isGroupExpanded(groupPosition) || headerInPlace) {
            mFloatingGroupView = null;
            mFloatingGroupPosition = -1;
            return;
        }

        View convertView = groupPosition == mFloatingGroupPosition ? mFloatingGroupView : null;
        mFloatingGroupView = mAdapter.getGroupView(groupPosition, true, convertView, this);
        mFloatingGroupPosition = groupPosition;
        ViewGroup.LayoutParams params = mFloatingGroupView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            mFloatingGroupView.setLayoutParams(params);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
        int childHeightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mFloatingGroupView.measure(childWidthSpec, childHeightSpec);

        // The header of the next group pushes the floating one up once it reaches it.
        mFloatingGroupScrollY = 0;
        int nextGroupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1));
        int nextGroupIndex = nextGroupFlatPosition - firstVisiblePosition;
        if (groupPosition + 1 < mAdapter.getGroupCount() && nextGroupIndex >= 0 && nextGroupIndex < getChildCount()) {
            int nextGroupTop = getChildAt(nextGroupIndex).getTop() - getPaddingTop();
            if (nextGroupTop < mFloatingGroupView.getMeasuredHeight()) {
                mFloatingGroupScrollY = nextGroupTop - mFloatingGroupView.getMeasuredHeight();
            }
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + mFloatingGroupScrollY;
        mFloatingGroupView.layout(left, top, left + mFloatingGroupView.getMeasuredWidth(), top + mFloatingGroupView.getMeasuredHeight());
    }
}
