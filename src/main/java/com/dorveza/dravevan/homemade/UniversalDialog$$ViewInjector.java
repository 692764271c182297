/*
 * Butter Knife binder for UniversalDialog. inject looks up each required view in the inflated
 * layout, stores it in the dialog's protected fields and wires the OK and cancel views to
 * onOkClicked and onCancelClicked. reset clears the fields again. Because findRequiredView is
 * used, a missing id fails at inject time with the quoted description.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

// Generated code from Butter Knife. Do not modify!
public class UniversalDialog$$ViewInjector {
    public static void inject(Finder finder, final UniversalDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_made_dialog_title, "field 'mTextViewTitle'");
        target.titleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.home_made_dialog_message, "field 'mTextViewMessage'");
        target.messageView = (TextView) view;
        view = finder.findRequiredView(source, R.id.home_made_dialog_ok, "field 'mButtonYes' and method 'okay'");
        target.okButton = (TextView) view;
        // DebouncingOnClickListener drops clicks that follow too closely on a handled one, so a
        // double tap does not run the handler twice before the dialog dismisses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_made_dialog_cancel, "field 'mButtonCancel' and method 'cancel'");
        target.cancelButton = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_made_dialog_drawable_title, "field 'mTitleDrawable'");
        target.titleDrawable = (ImageView) view;
    }

    /**
     * Only the view fields are cleared; the click listeners set in inject remain on the views
     * themselves.
     */
    public static void reset(UniversalDialog target) {
        target.titleView = null;
        target.messageView = null;
        target.okButton = null;
        target.cancelButton = null;
        target.titleDrawable = null;
    }
}
