/*
 * Binds AboutCreditsFragment's four view fields by resource id from an inflated view, and clears
 * them again. inject uses findRequiredView, so every id must be present in the layout. reset sets
 * the same fields back to null, releasing the fragment's hold on those views.
 */
package com.dorveza.dravevan.money;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class AboutCreditsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AboutCreditsFragment target, Object source) {
        View _view;

        // The quoted string names the field in the error ButterKnife raises when the view is not
        // found.
        _view = finder.findRequiredView(source, R.id.wb_about_credits, "field 'mWebView'");
        target.mWebView = (WebView) _view;

        _view = finder.findRequiredView(source, R.id.pb_about_credits, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) _view;

        _view = finder.findRequiredView(source, R.id.erl_about_credits, "field 'mErrorRelativeLayout'");
        target.mErrorRelativeLayout = (ErrorRelativeLayout) _view;

        _view = finder.findRequiredView(source, R.id.btn_error_retry, "field 'mRetryButton'");
        target.mRetryButton = (Button) _view;
    }

    /**
     * reset must clear exactly the fields that inject sets, so the two methods have to change
     * together.
     */
    public static void reset(AboutCreditsFragment target) {
        target.mWebView = null;
        target.mProgressBar = null;
        target.mErrorRelativeLayout = null;
        target.mRetryButton = null;
    }
}
