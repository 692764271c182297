/*
 * Binds a chef detail layout to a ChefDetailViewModel. The constructor maps the layout's views
 * into public fields, and setViewModel stores the model and observes it in slot 0. Property
 * changes the model reports set bits in mDirtyFlags. executeBindings then reads those bits,
 * fetches only the description and/or name that changed, and pushes them into two text views. The
 * dirty bits are shared between callers and the rebind pass, and they are only read or written
 * under the instance lock.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.ionicframework.mychef720363.R;

public class ChefDetailBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that are found by id to their slot in the bindings array; slots 0 to 2 are not
     * listed here, being the root and the two text views the bindings write to.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pb, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.erl_error, 5);
        sViewsWithIds.put(R.id.action_bar_container, 6);
        sViewsWithIds.put(R.id.actionview_back, 7);
        sViewsWithIds.put(R.id.actionview_text, 8);
        sViewsWithIds.put(R.id.chef_details_container_scrollview, 9);
        sViewsWithIds.put(R.id.chef_detail_container, 10);
        sViewsWithIds.put(R.id.chef_image, 11);
        sViewsWithIds.put(R.id.separator, 12);
    }
    // views
    public final android.widget.RelativeLayout actionBarContainer;
    public final com.dorveza.dravevan.widgets.CustomImageButton actionViewBack;
    public final com.dorveza.dravevan.widgets.CustomTextView actionViewText;
    public final com.dorveza.dravevan.widgets.CustomTextView chefName;
    public final android.widget.RelativeLayout chefDetailContainer;
    public final android.widget.ScrollView chefDetailsScrollView;
    public final android.widget.ImageView chefImage;
    public final com.dorveza.dravevan.widgets.CustomTextView chefDescription;
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    // variables
    private com.dorveza.dravevan.homemade.ChefDetailViewModel viewModel;

    // one bit per binding group that still has to be re-evaluated
    private long mDirtyFlags = -1;
    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    public final android.view.View separator;
    public final com.dorveza.dravevan.widgets.CustomTextView messageText;
    public ChefDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot, slot 0, which setViewModel and executeBindings use for
        // the model.
        super(bindingComponent, root, 1);
        // 13 is the size of the bindings array, indexes 0 to 12, matching the highest slot in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.actionBarContainer = (android.widget.RelativeLayout) bindings[6];
        this.actionViewBack = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[7];
        this.actionViewText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[8];
        this.chefName = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        // The tag is cleared once the view has been found; only slots 0 to 2 get this, while the
        // id-mapped views keep theirs.
        this.chefName.setTag(null);
        this.chefDetailContainer = (android.widget.RelativeLayout) bindings[10];
        this.chefDetailsScrollView = (android.widget.ScrollView) bindings[9];
        this.chefImage = (android.widget.ImageView) bindings[11];
        this.chefDescription = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.chefDescription.setTag(null);
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[3];
        this.separator = (android.view.View) bindings[12];
        this.messageText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        setRootTag(root);
        // Leaves only the 0x8 full-refresh bit set, so the first executeBindings applies both
        // texts even before a model is set, in which case they become null.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, because 0x8 is in both masks used by
                // executeBindings and makes any other pending bits redundant.
                mDirtyFlags = 0x8L;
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
            case 78 :
                setViewModel((com.dorveza.dravevan.homemade.ChefDetailViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dorveza.dravevan.homemade.ChefDetailViewModel viewModel) {
        // Re-points observer slot 0 at the new model so its property notifications reach
        // onFieldChange; passing null drops the old model's observation.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.dorveza.dravevan.homemade.ChefDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.dorveza.dravevan.homemade.ChefDetailViewModel ChefDetailViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the library's all-properties id, so it is treated like a model swap
            // (bit 0x1) and refreshes both texts.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 11 maps to bit 0x2, which only the name mask 0xb contains; for example, after
            // a change to it, 0x2 & 0xd is zero, so only chefName is set again.
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field 10 maps to bit 0x4, which only the description mask 0xd contains.
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Other field ids return false, telling the caller no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means notifications that arrive during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelName = null;
        com.dorveza.dravevan.homemade.ChefDetailViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // Re-registers slot 0 on every pass so the observer follows whatever model is current.
            updateRegistration(0, viewModel);

            // 0xd is 0x1|0x4|0x8, meaning a new model, field 10, or a full refresh; with a null
            // model the text stays null and the view is cleared.
            if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            }
            if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                viewModelName = viewModel.getName();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.chefDescription.setText(viewModelDescription);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.chefName.setText(viewModelName);
        }
    }

    public static ChefDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of the chef_detail layout, identified by its tag, is accepted; any other
        // view throws.
        if (!"layout/chef_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChefDetailBinding(bindingComponent, view);
    }
}
