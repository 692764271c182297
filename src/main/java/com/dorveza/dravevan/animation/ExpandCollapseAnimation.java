package com.dorveza.dravevan.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.helpers.LogHelper;

/**
 * Animates a view's height together with its RelativeLayout top and bottom margins, either growing
 * them from zero or shrinking them to zero. The view's layout params must be
 * RelativeLayout.LayoutParams or the constructor throws ClassCastException.
 */
public class ExpandCollapseAnimation extends Animation {

    private View view;
    private int originalHeight;
    // 0 expands the view from zero height, any other value collapses it
    private int mode;
    private int originalBottomMargin, originalTopMargin;
    private RelativeLayout.LayoutParams layoutParams;

    public ExpandCollapseAnimation(View view, int duration, int mode) {
        super();
        setDuration(duration);
        this.view = view;
        // The starting height is read from the layout params, not from measurement, so it must be
        // a fixed pixel value. WRAP_CONTENT (-2) or MATCH_PARENT (-1) would scale a negative
        // number.
        originalHeight = this.view.getLayoutParams().height;
        this.mode = mode;
        layoutParams=((RelativeLayout.LayoutParams) view.getLayoutParams());
        originalTopMargin=((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
        originalBottomMargin=((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;

        LogHelper.debug(ExpandCollapseAnimation.class.getName(),originalTopMargin+"  "+originalBottomMargin);
        // For expanding, the view is collapsed to zero size and made visible at construction,
        // before the animation starts, so it does not flash at full size first.
        if(this.mode== 0){
            this.view.getLayoutParams().height = 0;
            this.view.setVisibility(View.VISIBLE);
            layoutParams.topMargin=0;
            layoutParams.bottomMargin=0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The margins are scaled by the same factor as the height. For example, with height 200
        // and time 0.25, expanding gives 50 and collapsing gives 200 - 50 = 150.
        if (interpolatedTime < 1.0f) {
            if(mode== 0) {
                view.getLayoutParams().height = (int) (originalHeight * interpolatedTime);
                layoutParams.topMargin=(int) (originalTopMargin * interpolatedTime);
                layoutParams.bottomMargin=(int) (originalBottomMargin * interpolatedTime);
            }
            else{
                view.getLayoutParams().height = originalHeight - (int) (originalHeight * interpolatedTime);
                layoutParams.topMargin=originalTopMargin - (int) (originalTopMargin * interpolatedTime);
                layoutParams.bottomMargin=originalBottomMargin - (int) (originalBottomMargin * interpolatedTime);
            }
            view.requestLayout();
        } else {
            if(mode== 0) {
                view.getLayoutParams().height = originalHeight;
                layoutParams.topMargin=originalTopMargin;
                layoutParams.bottomMargin=originalBottomMargin;
                view.requestLayout();
            }
            else{
                // After collapsing, the view is hidden with GONE and its height and margins are
                // restored. This lets a later expand read the real size again from the layout
                // params.
                view.getLayoutParams().height = 0;
                view.setVisibility(View.GONE);
                view.requestLayout();
                view.getLayoutParams().height = originalHeight;
                layoutParams.topMargin=originalTopMargin;
                layoutParams.bottomMargin=originalBottomMargin;
            }
        }
    }
}
