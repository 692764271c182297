/*
 * Binds the mood items list fragment layout and exposes its root, progress bar, message text,
 * error layout and RecyclerView as fields. It keeps the same dirty-flag bookkeeping as the other
 * bindings, but executeBindings() only resets the flags and writes no view. The id 78 variable is
 * accepted without being stored.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.homemade.MenuItemViewModel;
import com.ionicframework.mychef720363.R;

public class MoodItemsListFragmentBinding extends ViewDataBinding  {

    /**
     * No included layouts. The referenced views are found by id at slots 1 to 4, with the root at
     * slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.erl_error, 3);
        sViewsWithIds.put(R.id.list_menu_items, 4);
    }
    // views
    public final android.view.View rootView;
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    public final com.dorveza.dravevan.widgets.CustomTextView loadingText;
    // variables
    private long mDirtyFlags = -1L;

    public MoodItemsListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which onFieldChange() treats as a MenuItemViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootView = (android.view.View) bindings[0];
        this.rootView.setTag(null);
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[3];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[1];
        this.loadingText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        setRootTag(root);
        // Called after all final view fields are set. Until then the flags stay at -1, so
        // hasPendingBindings() reports pending work.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which is distinct from bit 0x1, the bit a whole-object change
                // of the watched model sets.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count here, since the layout has no included bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 78 is reported as handled, so setting it raises no error, but the value is
            // discarded and nothing is rebound.
            case 78 :
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MenuItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MenuItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0, the whole-object change, sets bit 0x1 and returns true, which makes the
            // base class schedule a rebind. Other ids return false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. With no view writes, a pass only leaves
        // hasPendingBindings() false until the next change.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static MoodItemsListFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Same tag check as the details binding, against this layout's own tag.
        if (!"layout/mood_items_list_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding(bindingComponent, view);
    }
}
