/*
 * Wires a ChefDetailsFragment to its inflated layout. inject looks up four required views by id
 * and stores them in the fragment's fields. It then attaches debounced click handlers that send
 * the retry button to retryFetch and the back button to goBack. reset nulls those four view fields
 * again but leaves the click handlers on the views.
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

public class ChefDetailsFragment$$ViewInjector
{

    public ChefDetailsFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final ChefDetailsFragment target, Object source)
    {
        // findRequiredView fails when the id is missing from the source; the quoted text only
        // names the target in that failure message.
        target.progressBar = (CustomProgressBar)finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
        target.messageTextView = (CustomTextView)finder.findRequiredView(source, R.id.tv_message, "field 'mMessageTextView'");
        target.errorLayout = (ErrorRelativeLayout)finder.findRequiredView(source, R.id.erl_error, "field 'mErrorRelativeLayout'");
        target.chefDetailsScrollView = (ScrollView)finder.findRequiredView(source, R.id.chef_details_container_scrollview, "field 'mChefDetailsScrollView'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
        // double tap starts only one retry.
        finder.<View>findRequiredView(source, R.id.btn_error_retry, "method 'retryFetchingChefDetails'").setOnClickListener(new DebouncingOnClickListener() {

    @Override
    public void doClick(View view)
    {
        target.retryFetch();
    }

        });
        finder.<View>findRequiredView(source, R.id.actionview_back, "method 'onActionViewBackClick'").setOnClickListener(new DebouncingOnClickListener() {

    @Override
    public void doClick(View view)
    {
        target.goBack();
    }

        });
    }

    /**
     * After this call the view fields are null until inject runs again.
     */
    public static void reset(ChefDetailsFragment target)
    {
        target.progressBar = null;
        target.messageTextView = null;
        target.errorLayout = null;
        target.chefDetailsScrollView = null;
    }
}
