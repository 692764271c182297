/*
 * Holds the views of a rating dialog layout: a root RelativeLayout and a ViewPager found by id. No
 * model is observed. onFieldChange never reports a change, and executeBindings only consumes the
 * dirty bits, so a rebind writes nothing to the views. Instances come from the inflate methods, or
 * from bind on a root that is already tagged.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.ionicframework.mychef720363.R;

public class DialogRatingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The ViewPager goes in slot 1 of the two-slot bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.item_view_pager, 1);
    }
    // views
    public final android.support.v4.view.ViewPager itemViewPager;
    // one bit per binding group that still has to be re-evaluated
    private long mDirtyFlags = -1;
    private final android.widget.RelativeLayout rootLayout;
    public DialogRatingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observer slots, which is why onFieldChange has no case to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.itemViewPager = (android.support.v4.view.ViewPager) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit is set here; hasPendingBindings stays true until the next
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 79 :
                return true;
        }
        return false;
    }

    public void setViewModel(com.dorveza.dravevan.order.review.RatingDialogViewModel viewModel) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags is the whole pass; this is what makes
            // hasPendingBindings return false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DialogRatingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; to supply a different one, call the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogRatingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the dialog_rating layout and returns its binding; root and
        // attachToRoot follow LayoutInflater's usual rules.
        return android.databinding.DataBindingUtil.inflate(inflater, com.ionicframework.mychef720363.R.layout.dialog_rating, root, attachToRoot, bindingComponent);
    }
    public static DialogRatingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the dialog_rating root, recognised by its tag, or a RuntimeException is
        // thrown.
        if (!"layout/dialog_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogRatingBinding(bindingComponent, view);
    }
}
