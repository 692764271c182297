package com.dorveza.dravevan.quickreturn;

import android.view.View;

/**
 * Slides a view lying over the top of a QuickReturnListView up out of sight while the list scrolls
 * down, and back as soon as it scrolls up. The view can be shared by several lists (the tab row of
 * the home page), so a list lets go of it when its screen pauses and takes it again on resume.
 */
public class QuickReturnFunctionalityWithListView implements QuickReturnListView.OnScrollChangedListener {

    private QuickReturnListView listView;
    private View quickReturnView;
    private boolean enabled = true;
    /**
     * Pixels at the bottom of the view that stay in sight when it has slid away.
     */
    private int stickyOffset = 0;
    private float translation = 0;

    public QuickReturnFunctionalityWithListView(QuickReturnListView listView, View quickReturnView) {
        this.listView = listView;
        this.quickReturnView = quickReturnView;
        listView.setOnScrollChangedListener(this);
    }

    public void setStickyOffset(int stickyOffset) {
        this.stickyOffset = stickyOffset;
    }

    @Override
    public void onScrollChanged(int scrollY, int lastScrollY) {
        if (!enabled) {
            return;
        }
        // How far up the view can go. For example, height 120 with stickyOffset 40 gives -80. An
        // offset at least the height gives 0, so the view never moves.
        float hidden = -Math.max(quickReturnView.getHeight() - stickyOffset, 0);
        // Moves against the scroll step, clamped to [hidden, 0]. For example, from -30, scrolling
        // 100 to 150 gives -80.
        translation = Math.max(hidden, Math.min(0, translation - (scrollY - lastScrollY)));
        // At the top of the list the view is always fully in sight.
        if (scrollY <= 0) {
            translation = 0;
        }
        quickReturnView.setTranslationY(translation);
    }

    public void enable() {
        enabled = true;
        // release may have cleared the list's listener, so it is set again.
        listView.setOnScrollChangedListener(this);
    }

    /**
     * The view comes back into sight and stays there until enable.
     */
    public void disable() {
        enabled = false;
        refresh();
    }

    /**
     * True when the view is not partly slid, that is fully in sight or fully away.
     */
    public boolean isSettled() {
        return translation == 0
                || translation == -Math.max(quickReturnView.getHeight() - stickyOffset, 0);
    }

    /**
     * Brings the view back into sight, for a list that starts again from the top.
     */
    public void refresh() {
        translation = 0;
        quickReturnView.setTranslationY(0);
    }

    /**
     * Takes the view again after the screen was paused.
     */
    public void resume() {
        listView.setOnScrollChangedListener(this);
        // release put the view in sight but kept translation, so the slide from before the pause
        // comes back.
        quickReturnView.setTranslationY(translation);
    }

    /**
     * Lets go of the view, in sight, for the next screen that uses it.
     */
    public void release() {
        // From here on, scrolling this list no longer moves the view.
        listView.setOnScrollChangedListener(null);
        quickReturnView.setTranslationY(0);
    }

    /**
     * For a list whose view goes away: it lets go of the view until enable or resume.
     */
    public void destroy() {
        release();
    }
}
