/*
 * Observable model for a collapsible tab header. It exposes the header's title, an enabled flag
 * and a visibility value to data binding, and it reports clicks to a listener. The toggle listener
 * expands the header itself but leaves collapsing to the listener. animateVisibility shows the
 * target view when its animation starts and records the final visibility in lastVisibility once
 * the animation ends.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;
import android.view.View;
import android.view.animation.Animation;

public class TabHeaderViewModel extends BaseObservable {
    private TabHeader tabHeader;
    /**
     * Starts as View.GONE and changes only through setVisibility; the toggle listener reads it to
     * choose between collapsing and expanding.
     */
    int visibility;

    /**
     * Changes only in onAnimationEnd, so it lags behind visibility until a started animation
     * finishes.
     */
    int lastVisibility;

    TabHeaderViewModel.TabHeaderVMEventListener listener;

    private boolean enabled;

    public TabHeaderViewModel(TabHeader tabHeader, TabHeaderViewModel.TabHeaderVMEventListener listener){
        this.tabHeader = tabHeader;
        visibility = View.GONE;
        lastVisibility = View.GONE;
        this.listener = listener;
        enabled = true;

    }

    public int getVisibility(){
        return visibility;
    }

    public void setVisibility(int visibility){
        this.visibility = visibility;
        // generated data binding field id
        notifyPropertyChanged(62);
    }

    public int getLastVisibility(){
        return lastVisibility;
    }

    public void animateVisibility(Animation animation, final View view, final int targetVisibility){

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Showing the view first lets an entering animation be seen; for any other target
                // the view keeps its current visibility and only lastVisibility changes at the
                // end.
                if(targetVisibility == View.VISIBLE){
                    view.setVisibility(targetVisibility);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Recorded only after the animation ends, then announced to bindings.
                lastVisibility = targetVisibility;
                // generated data binding field id
                notifyPropertyChanged(8);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    /**
     * Calls the listener directly, so it needs the constructor to have received a non-null
     * listener.
     */
    public View.OnClickListener createCloseClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHeaderCollapsed(v);
            }
        };
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // generated data binding field id
        notifyPropertyChanged(31);
    }

    public String getTitle(){
        return tabHeader.getTitle();
    }

    public View.OnClickListener createToggleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with visibility GONE a click sets VISIBLE and calls onHeaderExpanded; a
                // second click only calls onHeaderCollapsed, and visibility stays VISIBLE until
                // setVisibility is called.
                if (visibility == View.VISIBLE) {
                    if(listener != null)
                     listener.onHeaderCollapsed(v);
                } else {
                    setVisibility(View.VISIBLE);
                    if(listener != null)
                        listener.onHeaderExpanded(v);
                }
            }
        };
    }

    /**
     * The title is kept on the TabHeader, so getTitle reads the new value back through it.
     */
    public void setTitle(String title) {
        tabHeader.setTitle(title);
        // generated data binding field id
        notifyPropertyChanged(72);

    }

    public interface TabHeaderVMEventListener{
                  void onHeaderCollapsed(View view);
                  void onHeaderExpanded(View view);
              }
}
