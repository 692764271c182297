package com.dorveza.dravevan.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The card flip of the CVV dialog: the side going away turns edge-on around the vertical axis and
 * disappears, then the other side turns in from edge-on.
 */
public class AnimUtils {

    /**
     * Length of each half of the flip, in milliseconds.
     */
    private static final int HALF_FLIP_DURATION = 250;

    public static void hideFrontSide(RelativeLayout front) {
        // Turning from 0 to 90 and then from -90 to 0 in showBackSide keeps the flip going one
        // way.
        turnAway(front, 90f);
    }

    public static void showBackSide(RelativeLayout back) {
        turnIn(back, -90f);
    }

    public static void hideBackSide(RelativeLayout back) {
        // Mirror of hideFrontSide: 0 to -90, then showFrontSide turns in from 90.
        turnAway(back, -90f);
    }

    public static void showFrontSide(RelativeLayout front) {
        turnIn(front, 90f);
    }

    private static void turnAway(final View side, float toDegrees) {
        // Starts from face-on whatever an earlier flip left behind; setStartDelay(0) also clears
        // the delay a turnIn set on this view.
        side.setRotationY(0f);
        side.animate().rotationY(toDegrees).setStartDelay(0).setDuration(HALF_FLIP_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hidden once edge-on, so only the incoming side takes space and touches.
                        side.setVisibility(View.GONE);
                    }
                });
    }

    private static void turnIn(final View side, float fromDegrees) {
        side.setRotationY(fromDegrees);
        // Visible at once but edge-on, so it shows only as it turns. The listener is cleared
        // because an earlier turnAway's listener stays on the animator and would hide this side
        // when it finishes turning in.
        side.setVisibility(View.VISIBLE);
        // Starts when the other side has turned edge-on.
        side.animate().rotationY(0f).setStartDelay(HALF_FLIP_DURATION).setDuration(HALF_FLIP_DURATION)
                .setListener(null);
    }
}
