/*
 * Binds a tab header layout to a TabHeaderViewModel. The model supplies a title, an enabled flag,
 * two visibility ints and two click listeners, which executeBindings applies to the tab, its
 * title, its icon and the badge. The model is observed in slot 0, and each property id it reports
 * maps to one dirty bit. A view group is refreshed only when its own bit, the model-swap bit 0x1
 * or the full-refresh bit 0x40 is set. Listeners come from the model's factory methods on every
 * pass that touches them.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.ionicframework.mychef720363.R;

public class FragmentHomemadeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the RecyclerView in slot 6 is found by id; slots 0 to 5 are the root and the five
        // views the bindings write to.
        sViewsWithIds.put(R.id.list_menu_items, 6);
    }
    // views
    public final android.view.View tabView;
    public final android.widget.LinearLayout leftTab;
    public final com.dorveza.dravevan.widgets.CustomTextView tabTitle;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView tabIcon;
    public final android.support.v7.widget.RecyclerView menuItemsList;
    public final android.widget.FrameLayout badgeView;
    // variables
    private com.dorveza.dravevan.homemade.TabHeaderViewModel tabHeaderViewModel;
    // one bit per binding group that still has to be re-evaluated
    private long mDirtyFlags = -1;
    public FragmentHomemadeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observer slot, slot 0, used for the model.
        super(bindingComponent, root, 1);
        // Seven slots, indexes 0 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tabView = (android.view.View) bindings[1];
        this.tabView.setTag(null);
        this.leftTab = (android.widget.LinearLayout) bindings[2];
        this.leftTab.setTag(null);
        this.tabTitle = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.tabTitle.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabIcon = (android.widget.ImageView) bindings[4];
        this.tabIcon.setTag(null);
        this.menuItemsList = (android.support.v7.widget.RecyclerView) bindings[6];
        this.badgeView = (android.widget.FrameLayout) bindings[5];
        this.badgeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the highest bit and is part of every mask in executeBindings, so it
                // alone refreshes all views.
                mDirtyFlags = 0x40L;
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
                setViewModel((com.dorveza.dravevan.homemade.TabHeaderViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dorveza.dravevan.homemade.TabHeaderViewModel viewModel) {
        // Observes the new model in slot 0; with null, the old model's notifications stop
        // arriving.
        updateRegistration(0, viewModel);
        this.tabHeaderViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.dorveza.dravevan.homemade.TabHeaderViewModel getViewModel() {
        return tabHeaderViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.dorveza.dravevan.homemade.TabHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.dorveza.dravevan.homemade.TabHeaderViewModel TabHeaderViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0, the all-properties id, is treated like a model swap and sets 0x1, which
            // refreshes every view.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Each remaining property id owns one bit: 7 is 0x4 (close listener), 8 is 0x2
            // (lastVisibility), 31 is 0x8 (toggle listener and enabled), 72 is 0x10 (title), and
            // 62 is 0x20 (badge visibility).
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Id 31 covers both the toggle listener and enabled, because both are read in the same
            // 0x49 block.
            case 31: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 72: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 62: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        // Unknown ids return false, so no rebind is queued.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are applied when the model is null: visibilities 0, listeners and title
        // null, and enabled false.
        int viewModelLastVisibility = 0;
        android.view.View.OnClickListener viewModelCloseClickListener = null;
        android.view.View.OnClickListener viewModelToggleClickListener = null;
        java.lang.String viewModelTitle = null;
        boolean viewModelEnabled = false;
        int viewModelVisibility = 0;
        com.dorveza.dravevan.homemade.TabHeaderViewModel viewModel = this.tabHeaderViewModel;

        // 0x7f is the union of all seven bits.
        if ((dirtyFlags & 0x7fL) != 0) {
            updateRegistration(0, viewModel);

            // 0x43 is 0x40|0x2|0x1. For example, a change to property id 8 sets 0x2, so only this
            // block and the tabView visibility update run.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastVisibility
                        viewModelLastVisibility = viewModel.getLastVisibility();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::createCloseClickListener
                        viewModelCloseClickListener = viewModel.createCloseClickListener();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::createToggleClickListener
                        viewModelToggleClickListener = viewModel.createToggleClickListener();
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.isEnabled();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.getVisibility();
                    }
            }
            // 0x51 is 0x40|0x10|0x1; only property id 72 sets 0x10, so a title change touches
            // nothing else.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // tabView receives both the lastVisibility value and the close listener, each from its
            // own bit group.
            com.dorveza.dravevan.binding.BindingUtils.setVisibility(this.tabView, viewModelLastVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.tabView.setOnClickListener(viewModelCloseClickListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // setOnClick also sets each view's clickable state to viewModelEnabled, so a false
            // enabled makes all three views non-clickable.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.leftTab, viewModelToggleClickListener, viewModelEnabled);
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.tabTitle, viewModelToggleClickListener, viewModelEnabled);
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.tabIcon, viewModelToggleClickListener, viewModelEnabled);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.tabTitle.setText(viewModelTitle);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The badge uses visibility, a different value from the lastVisibility applied to
            // tabView.
            com.dorveza.dravevan.binding.BindingUtils.setVisibility(this.badgeView, viewModelVisibility);
        }
    }

    public static FragmentHomemadeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the fragment_homemade root, recognised by its tag, is accepted; any other view
        // throws.
        if (!"layout/fragment_homemade_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomemadeBinding(bindingComponent, view);
    }
}
