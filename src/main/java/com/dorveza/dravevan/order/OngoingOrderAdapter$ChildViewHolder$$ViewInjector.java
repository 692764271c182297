/*
 * Binds and unbinds the single view of a child row holder: inject looks up the required linear
 * layout in the source and stores it in the holder, and reset clears that field so the holder no
 * longer points at the view.
 */
package com.dorveza.dravevan.order;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

/**
 * View injector for {@link OngoingOrderAdapter$ChildViewHolder}
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class OngoingOrderAdapter$ChildViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OngoingOrderAdapter$ChildViewHolder target, Object source) {
        target.childContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_child, "field 'mChildLL'");
    }

    public static void reset(OngoingOrderAdapter$ChildViewHolder target) {
        target.childContainer = null;
    }
}
