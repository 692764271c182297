/*
 * Binds the views of a LocalitySearchBarWidget to its fields and wires two click handlers, in the
 * form ButterKnife uses for its injectors. inject looks up each view by id in source through the
 * Finder, which fails with the quoted field or method description if a required view is missing.
 * reset clears the bound fields again.
 */
package com.dorveza.dravevan.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class LocalitySearchBarWidget$$ViewInjector {
    public static void inject(Finder finder, final LocalitySearchBarWidget target, Object source) {
        target.mLocalityTagTextView = (TextView) finder.findRequiredView(source, R.id.tv_locality_tag, "field 'mLocalityTagTextView'");
        target.mBackImageView = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'mBackImageView'");
        target.mUserLocationQueryEditText = (EditText) finder.findRequiredView(source, R.id.et_search_text, "field 'mUserLocationQueryEditText'");
        // One local is reused for every view that also gets a listener, so each one is cast and
        // stored in its field before the local is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.ib_clear_text, "field 'mClearTextImageButton' and method 'onClickLocationQueryCancel'");
        target.mClearTextImageButton = (ImageButton) view;
        // DebouncingOnClickListener drops a click that arrives too soon after one already being
        // handled, then forwards to the widget's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClickLocationQueryCancel();
            }
        });
        target.mLocalityTagRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_locality_tag, "field 'mLocalityTagRelativeLayout'");
        // Only a listener is bound for this id and no field holds this button, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ib_locality_tag_cancel, "method 'onClickLocationTagCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClickLocationTagCancel();
            }
        });
    }

    /**
     * Only the fields are nulled here; the click listeners set in inject stay on their views.
     */
    public static void reset(LocalitySearchBarWidget target) {
        target.mLocalityTagTextView = null;
        target.mBackImageView = null;
        target.mUserLocationQueryEditText = null;
        target.mClearTextImageButton = null;
        target.mLocalityTagRelativeLayout = null;
    }
}
