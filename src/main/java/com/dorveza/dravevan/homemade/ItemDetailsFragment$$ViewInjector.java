/*
 * Binds the item details fragment's progress bar, message, error layout and scrolling details
 * container from an inflated hierarchy. It also routes the error retry button to the fragment's
 * retry method, and reset clears those four references.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class ItemDetailsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ItemDetailsFragment fragment, Object object) {
        // Each lookup throws, quoting its description, if the layout lacks that id.
        fragment.progressBar = ((CustomProgressBar) finder.findRequiredView(object, R.id.pb, "field 'mProgressBar'"));
        fragment.progressBarMessage = ((CustomTextView) finder.findRequiredView(object, R.id.tv_message, "field 'mMessageTextView'"));
        fragment.errorLayout = ((ErrorRelativeLayout) finder.findRequiredView(object, R.id.erl_error, "field 'mErrorRelativeLayout'"));
        fragment.detailsContainer = ((ScrollView) finder.findRequiredView(object, R.id.dish_details_container, "field 'mDishDetailContainer'"));
        // Retry clicks go through a debouncing listener, so quick repeats are dropped.
        finder.<View>findRequiredView(object, R.id.btn_error_retry, "method 'retryFetchingItemDetails'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.retryFetchingItemDetails();
            }
        });
    }

    /**
     * Only the view fields are cleared; the retry listener stays on the button.
     */
    public static void reset(ItemDetailsFragment fragment) {
        fragment.progressBar = null;
        fragment.progressBarMessage = null;
        fragment.errorLayout = null;
        fragment.detailsContainer = null;
    }
}
