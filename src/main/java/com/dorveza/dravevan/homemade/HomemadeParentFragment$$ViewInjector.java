/*
 * Binds the homemade parent fragment to an inflated hierarchy. inject looks up four required views
 * by id, casts each to its widget type and stores it in the fragment, then wires the error retry
 * button back to the fragment. reset clears those fields.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class HomemadeParentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HomemadeParentFragment fragment, Object object) {
        // findRequiredView throws, quoting the given description, if the id is missing, so a
        // layout without any of these views fails at inject time.
        fragment.progressBar = ((CustomProgressBar) finder.findRequiredView(object, R.id.pb, "field 'mProgressBar'"));
        fragment.progressBarMessage = ((CustomTextView) finder.findRequiredView(object, R.id.tv_message, "field 'mProgressBarMessage'"));
        fragment.menuContainer = ((FrameLayout) finder.findRequiredView(object, R.id.menu_container, "field 'mMenuContainer'"));
        fragment.errorLayout = ((ErrorRelativeLayout) finder.findRequiredView(object, R.id.erl_error, "field 'mErrorLayout'"));
        // The debouncing listener drops rapid repeat clicks, so one burst of taps starts a single
        // retry.
        finder.<View>findRequiredView(object, R.id.btn_error_retry, "method 'retryFetchingHomemadeRestaurantId'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.retryFetchingHomemadeRestaurantId();
            }
        });
    }

    /**
     * Nulls only the four view fields; the listener already set on the retry button stays in
     * place.
     */
    public static void reset(HomemadeParentFragment fragment) {
        fragment.progressBar = null;
        fragment.progressBarMessage = null;
        fragment.menuContainer = null;
        fragment.errorLayout = null;
    }
}
