/*
 * Binds the dish screen's views into a DishFragment and later clears them. inject looks up each
 * required view by id in the source through the ButterKnife Finder and casts it into the matching
 * fragment field; reset nulls the same five fields.
 */
package com.dorveza.dravevan.dish;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class DishFragment$$ViewInjector {

    public static void inject(Finder finder, final DishFragment fragment, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.qlv_dishes, "field 'mDishesListView'");
        fragment.dishesListView = (QuickReturnListView) view;
        view = finder.findRequiredView(source, R.id.pb_dishes, "field 'mProgressBar'");
        fragment.progressBar = (CustomProgressBar) view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mMessageTextView'");
        fragment.messageTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_error_retry, "field 'mTapToRetry'");
        fragment.retryButton = (Button) view;
        view = finder.findRequiredView(source, R.id.erl_dishes, "field 'mErrorLayout'");
        fragment.errorLayout = (ErrorRelativeLayout) view;
    }

    /**
     * Must clear exactly the fields inject assigns, so the fragment holds no views after its view
     * is torn down.
     */
    public static void reset(DishFragment target) {
        target.dishesListView = null;
        target.progressBar = null;
        target.messageTextView = null;
        target.retryButton = null;
        target.errorLayout = null;
    }
}
