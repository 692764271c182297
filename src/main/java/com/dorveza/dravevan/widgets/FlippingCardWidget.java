/*
 * Shows an adapter's items as a stack of up to three cards, with the selected card at the front
 * and a downward drag flipping it away to reveal the next. The touch handlers move a small state
 * machine (RESTING, CLICK, SCROLL, LONG_CLICK) and turn drag distance into flipProgress, from 0 to
 * 1. flipByOffset uses that value to fold the front card and slide the back cards forward. At 1 it
 * removes the front card, advances selectedPosition and requests a layout. onLayout then refills
 * the stack from the adapter and positions the cards.
 */
package com.dorveza.dravevan.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ionicframework.mychef720363.R;

public class FlippingCardWidget extends AdapterView<Adapter> {
    /**
     * Adapter position of the front card; it wraps to 0 past the last item, so the stack cycles
     * through the data endlessly.
     */
    int selectedPosition;
    private Adapter adapter;
    /**
     * Set to CLICK on every touch down, SCROLL once the finger leaves the slop box, LONG_CLICK by
     * the delayed runnable, and back to RESTING in settle().
     */
    TouchState touchState = TouchState.RESTING;

    int touchDownX;
    int touchDownY;

    /**
     * Starting value only; onMeasure and each touch down replace it with the real card height.
     */
    int itemHeight = 400;
    private int itemWidth = 400;

    /**
     * Fraction of the card height a drag has to cover to complete a flip.
     */
    float scrollFactor = 0.5f;
    private int visibleCount = 3;

    /**
     * Fraction of itemHeight between stacked card tops; during a flip it also scales how far the
     * back cards slide.
     */
    private float stackOffset = 0.05f;
    /**
     * Fraction of itemWidth each card loses per step back in the stack.
     */
    private float scaleStep = 0.05f;
    private float maxRotation = 60f;
    boolean touchEnabled = true;
    /**
     * Release point: a drag that ends below this progress springs back, one at or above it
     * completes the flip.
     */
    private float flipThreshold = 0.4f;

    /**
     * Can be overwritten in onMeasure so that a card narrower than the screen sits centred.
     */
    private Rect padding;
    // Left, top, right and bottom padding of the complete widget.

    float flipProgress;


    private OnCardFlipListener onCardFlipListener;

    public FlippingCardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public void setOnCardFlipListener(OnCardFlipListener onCardFlipListener) {
        this.onCardFlipListener = onCardFlipListener;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    private DisplayMetrics displayMetrics;

    private void readAttributes(Context context, AttributeSet attrs) {
        displayMetrics = getResources().getDisplayMetrics();
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, com.dorveza.dravevan.R.styleable.FlippingCardWidget, 0, 0);
        try {
            // Rect takes left, top, right, bottom, so styleable indices 0, 3, 1, 2 supply those
            // sides in that order.
            padding = new Rect(styledAttrs.getDimensionPixelSize(0, 0),
                    styledAttrs.getDimensionPixelSize(3, 0),
                    styledAttrs.getDimensionPixelSize(1, 0),
                    styledAttrs.getDimensionPixelSize(2, 0));
        }finally {
            // Recycled in finally so the TypedArray is returned even if reading a dimension
            // throws.
            styledAttrs.recycle();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching from the old adapter stops its later changes from wiping this widget's
        // children.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;

        // Dropping every child makes the next onLayout rebuild the whole stack through fillViews.
        removeAllViewsInLayout();
        requestLayout();

        this.adapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setSelection(int i) {
        if(i >= adapter.getCount()){
            throw new IndexOutOfBoundsException("Selection is bigger than the no. of views or adapter count");
        }
        selectedPosition = i;
        // Clearing the children lets onLayout rebuild the stack starting from the new front card.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(selectedPosition);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(getChildCount()<1) return false;
        // During a settle animation touch is disabled; returning true intercepts and swallows the
        // gesture.
        if(!touchEnabled) return true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                // Returning false lets a child still receive the down event; only real movement is
                // taken over.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Intercepts once the finger leaves the 5-pixel box, and hasMovedBeyondSlop also
                // switches the state to SCROLL.
                return hasMovedBeyondSlop(ev);
            default:
                settle();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getChildCount()<1) return false;
        if(!touchEnabled) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Re-reads the front card's height, since the front card is the last child.
                itemHeight = getChildAt(Math.min(visibleCount, adapter.getCount())-1).getMeasuredHeight();
                handleTouchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() <= 1) return true;
                switch (touchState) {
                    case CLICK:
                        // Only act as soon as the user starts moving his finger.
                        flipProgress = 0;
                        // Checks the slop only; the first real flip step happens on a later move
                        // once the state is SCROLL.
                        hasMovedBeyondSlop(event);
                        return true;
                    case LONG_CLICK:
                        break;
                    case SCROLL:
                        if (flipProgress <= 1f && ((int)event.getY()-touchDownY)>0) {
                            // Example: itemHeight 400 and scrollFactor 0.5 give a full flip at 200
                            // pixels, so a 100-pixel downward drag gives progress 0.5.
                            flipProgress = (event.getY() - touchDownY) / (itemHeight * scrollFactor);
                            flipByOffset((int)event.getY() - touchDownY);
                            break;
                        }else {
                            // This ensures that the user can come back down to a view even
                            // if he went slightly too far.
                            if (flipProgress < 0 && flipProgress >= -1f) {
                                // Only reached with a negative progress down to -1; upward drags
                                // from progress 0 change nothing.
                                flipProgress = (event.getY() - touchDownY) / (itemHeight * scrollFactor);
                                flipByOffset((int)event.getY() - touchDownY);
                            }
                            return true;
                        }
                    case RESTING:
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // An ACTION_UP without movement or long press counts as a click on the front
                // card's position.
                if (touchState == TouchState.CLICK) {
                    dispatchItemClick(selectedPosition);
                }
                // fall through
            default:
                // Every non-move event after the down, click or not, resets the drag origin and
                // settles the card.
                touchDownY = (int) event.getY();
                settle();
                break;
        }
        return true;
    }

    public interface OnCardFlipListener {
        public void onCardFlipped(final int position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            int cardMaxWidth = getResources().getDimensionPixelOffset(R.dimen.d_row_payment_card_width);
            int cardMaxHeight = getResources().getDimensionPixelOffset(R.dimen.d_max_height_payment_card);
            // Example: a 1100-pixel limit with three cards and offset 0.05 gives 1100 / 1.1 = 1000
            // pixels, minus vertical padding, for the front card.
            int childHeight = (int) (maxHeight / (1 + (stackOffset * (visibleCount - 1))) - padding.top - padding.bottom);
            int childWidth = maxWidth - padding.left - padding.right;
            if (childHeight > maxHeight) {
                throw new UnsupportedOperationException("Children require more height than what it has");
            }
            if (childWidth > cardMaxWidth) {
                // Recentres using the full screen width, so the side margins grow to fit a card at
                // its maximum width.
                padding.left = padding.right = (displayMetrics.widthPixels - cardMaxWidth) / 2;
            }
            if (childHeight <= cardMaxHeight) {
                cardMaxHeight = childHeight;
            }

            if (adapter != null) {
                View childView = adapter.getView(0, null, this);
                // Size and mode are combined with bitwise OR into each spec. Adapter item 0 is
                // measured alone and its size is used for every card.
                childView.measure(childWidth | MeasureSpec.AT_MOST, cardMaxHeight | MeasureSpec.AT_MOST);

                itemHeight = childView.getMeasuredHeight();
                itemWidth = childView.getMeasuredWidth();
            }
            int unstackedWholeWidgetWidth = padding.left + padding.right + itemWidth;
            // Front card height plus one stack step per extra visible card, e.g. 400 + 2 × 0.05 ×
            // 400 = 440 plus padding.
            int unstackedWholeWidgetHeight = (int) (padding.top + padding.bottom + (itemHeight + (visibleCount - 1) * stackOffset * itemHeight));

            // Width is always the full screen width, whatever the parent offered.
            setMeasuredDimension(displayMetrics.widthPixels, unstackedWholeWidgetHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter != null) {
            if (getChildCount() == 0) {
                // An empty widget after an adapter, selection or data change gets its full stack
                // here.
                fillViews();
            } else if (getChildCount() < Math.min(visibleCount, adapter.getCount())) {
                // After a flip one card is missing and the new back card is appended. Example: 5
                // items, new selection 1 and 3 visible give position (1 + 3 - 1) % 5 = 3.
                int position = (selectedPosition + Math.min(visibleCount, adapter.getCount()) - 1) % adapter.getCount();
                View child = adapter.getView(position, null, this);
                addCardView(child, 0);
            }
            layoutChildren();
        }
    }

    private void addCardView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        }
        addViewInLayout(child, index, params, true);
        // Forced to the shared card size so every card lays out with identical bounds.
        child.measure(itemWidth | MeasureSpec.EXACTLY, itemHeight | MeasureSpec.EXACTLY);
    }

    private void handleTouchDown(MotionEvent ev) {
        touchDownX = (int) ev.getX();
        touchDownY = (int) ev.getY();
        // Schedules the long-press check; settle() and slop detection cancel it.
        postLongPress();
        touchState = TouchState.CLICK;
    }

    enum TouchState {
        RESTING, CLICK, SCROLL, LONG_CLICK
    }

    /**
     * Invoked when user's finger is lifted up.
     */
    private void settle() {
        // A pending long press must not fire after the finger is lifted.
        removeCallbacks(longPressRunnable);
        if (flipProgress > 0 && flipProgress < 1) {
            // Animates from the current progress back to 0 or on to 1; reaching 1 runs the normal
            // flip completion in flipByOffset.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(flipProgress, flipProgress < flipThreshold ? 0 : 1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    flipProgress = (Float) animation.getAnimatedValue();
                    flipByOffset((int) (flipProgress * itemHeight * scrollFactor));
                    // Touch is re-enabled only when the animation lands exactly on an end value.
                    if (flipProgress == 0 || flipProgress == 1) {
                        invalidate();
                        touchEnabled = true;
                    }
                }
            });
            // Blocks new gestures so the user cannot drag while the card animates.
            touchEnabled = false;
            valueAnimator.start();
        } else {
            invalidate();
        }
        touchState = TouchState.RESTING;
    }

    private void flipByOffset(final int offset) {
        int viewCount = Math.min(visibleCount, adapter.getCount());
        // The front card is the highest child index because fillViews inserts each later card at
        // index 0.
        View view = getChildAt(viewCount - 1);

        if (flipProgress >= 1) {
            removeViewInLayout(view);
            // Moves the drag origin by the distance already used, so continued dragging starts the
            // next card's progress from zero.
            touchDownY = touchDownY + offset;

            selectedPosition++;
            // Wraps the position, e.g. with 4 items, 3 becomes 0.
            selectedPosition = selectedPosition % adapter.getCount();
            if (onCardFlipListener != null) onCardFlipListener.onCardFlipped(selectedPosition);
            // onLayout reacts to the missing child by appending the next card at the back and
            // repositioning all of them.
            requestLayout();
        }else {
            // Back cards slide by a proportion of the drag: a 100-pixel drag moves them 100 × 0.05
            // / 0.5 = 10 pixels.
            layoutFlipping(offset * stackOffset / scrollFactor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setRotationX(flipProgress * -maxRotation);
                view.setScaleX(1 + .33f * flipProgress);
            }
            view.setAlpha(1f - flipProgress);
            // Pivoting at the bottom edge makes the card shrink toward its base as it flips away.
            view.setPivotY(view.getHeight());
            view.setScaleY(1f - flipProgress);
        }
    }

    /**
     * Kept in a field and reused so removeCallbacks can cancel exactly the posted instance.
     */
    Runnable longPressRunnable;

    private void postLongPress() {
        if (longPressRunnable == null) {
            longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    // Fires only if the gesture is still an unmoved press; a drag or lift has
                    // already changed the state.
                    if (touchState == TouchState.CLICK) {
                        int index = childIndexAt(touchDownX, touchDownY);
                        touchState = TouchState.LONG_CLICK;
                        if (index != -1) {
                            // Reports the front card's position, not the child index found by the
                            // hit test.
                            dispatchItemLongClick(selectedPosition);
                            removeCallbacks(longPressRunnable);
                        }
                    }
                }
            };
        }
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    private boolean hasMovedBeyondSlop(MotionEvent event) {
        int deltaX = (int) event.getX();
        int deltaY = (int) event.getY();
        // A square of 5 pixels on each side of the touch-down point; leaving it on either axis
        // starts a scroll.
        boolean outOfBounds = deltaX < touchDownX - 5 || deltaX > touchDownX + 5 || deltaY < touchDownY - 5 || deltaY > touchDownY + 5;
        if (outOfBounds) {
            removeCallbacks(longPressRunnable);
            touchState = TouchState.SCROLL;
            return true;
        }
        return false;
    }

    private Rect hitRect;
    /**
     * @param x position relative to the complete view.
     * @param y position relative to the complete view.
     * @return Child index, -1 otherwise.
     */
    private int childIndexAt(int x, int y) {
        if(hitRect == null) hitRect = new Rect();
        for (int i=0;i<getChildCount();i++) {
            getChildAt(i).getHitRect(hitRect);
            if(hitRect.contains(x, y)) return i;
        }
        return -1;
    }

    private void dispatchItemLongClick(int childIndex) {
        OnItemLongClickListener itemLongClickListener = getOnItemLongClickListener();
        if(itemLongClickListener != null) {
            // The view passed is always the front card.
            itemLongClickListener.onItemLongClick(this, getChildAt(getChildCount() - 1), childIndex, adapter.getItemId(childIndex));
        }
    }

    private void dispatchItemClick(int childIndex) {
        OnItemClickListener itemClickListener = getOnItemClickListener();
        if(itemClickListener != null) {
            itemClickListener.onItemClick(this, getChildAt(getChildCount() - 1), childIndex, adapter.getItemId(childIndex));
        }
    }

    /**
     * Creates visible views based on {@link FlippingCardWidget#selectedPosition}
     */
    private void fillViews() {
        int count = Math.min(visibleCount, adapter.getCount());
        int position = selectedPosition;
        while (count > 0) {
            // Wraps so a stack that starts near the end of the data continues from item 0.
            if (position >= adapter.getCount()) position = 0;
            View view = adapter.getView(position, null, FlippingCardWidget.this);
            // Inserting at 0 pushes earlier cards toward the end, leaving the selected card last,
            // on top and drawn in front.
            addCardView(view, 0);
            position++;
            count--;
        }
    }

    private void layoutChildren() {
        int currentTop = padding.top;
        final int count = Math.min(visibleCount, adapter.getCount());

        if (count < visibleCount) {
            // With fewer cards than visibleCount the stack is shifted down to stay centred: one
            // card at height 400 moves 400 × 0.05 × 2 / 2 = 20 pixels.
            currentTop = (int) (itemHeight * stackOffset * (visibleCount - count) / 2.0 + currentTop);
        }

        for (int viewPosition = 0; viewPosition < Math.min(visibleCount, adapter.getCount()); viewPosition++) {
            View childView = getChildAt(viewPosition);

            // Opacity rises toward the front: with three cards the back, middle and front get 1/3,
            // 2/3 and 1.
            childView.setAlpha((1f / Math.min(visibleCount, adapter.getCount()) * (viewPosition + 1)));
            // Each step back loses scaleStep of the width: with width 400 the cards are 360, 380
            // and 400 pixels wide.
            int unstackedWidth = (int) (itemWidth - (itemWidth * scaleStep * (Math.min(visibleCount, adapter.getCount()) - viewPosition - 1)));
            float freeWidth = displayMetrics.widthPixels - padding.left - padding.right - unstackedWidth;
            int startX = padding.left + (int) (freeWidth / 2f);
            childView.layout(startX, currentTop, startX + unstackedWidth, (int) (currentTop + itemHeight));
            currentTop += itemHeight * stackOffset;
        }
    }

    private void layoutFlipping(final float offset) {
        int currentTop = padding.top;
        final int count = Math.min(visibleCount, adapter.getCount());

        if (count < visibleCount) {  // Arrange views at center
            currentTop = (int) (itemHeight * stackOffset * (visibleCount - count) / 2.0 + currentTop);
        }

        // Stops one short of the front card, whose look is set by flipByOffset instead.
        for (int viewPosition = 0; viewPosition < Math.min(visibleCount, adapter.getCount())-1; viewPosition++) {
            View childView = getChildAt(viewPosition);

            // Adding flipProgress blends each back card's alpha and width toward the slot in front
            // of it as the flip advances.
            childView.setAlpha((1f / Math.min(visibleCount, adapter.getCount()) * (viewPosition + 1 + flipProgress)));
            int unstackedWidth = (int) (itemWidth - (itemWidth * scaleStep * (Math.min(visibleCount, adapter.getCount()) - viewPosition - 1 - flipProgress)));
            float freeWidth = displayMetrics.widthPixels - padding.left - padding.right - unstackedWidth;
            int startX = padding.left + (int) (freeWidth / 2f);
            childView.layout(startX, (int) (currentTop + offset), startX + unstackedWidth, (int) (currentTop + itemHeight + offset));
            currentTop += itemHeight * stackOffset;
        }
    }

    /**
     * Any data change or invalidation throws away all cards so the next layout rebuilds them from
     * the adapter.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };
}
