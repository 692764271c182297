/*
 * Binds the search menu category layout: a RelativeLayout root holding one RecyclerView, found by
 * its rvItems id. The layout has no variables and no observed fields. setVariable and
 * onFieldChange reject every input, and executeBindings only clears the flag set by invalidateAll,
 * so the binding mainly gives typed access to itemsList.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ionicframework.mychef720363.R;

public class FragmentSearchMenuCategoryBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // rvItems goes to slot 1; the root at slot 0 is found through its layout tag.
        sViewsWithIds.put(R.id.rvItems, 1);
    }
    // views
    public final android.support.v7.widget.RecyclerView itemsList;
    private final android.widget.RelativeLayout rootLayout;

    public FragmentSearchMenuCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed-field slots, which is why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // Two views, the root and the list, fill the bindings array.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // itemsList was found by id rather than by a binding tag, so its tag is left untouched.
        this.itemsList = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1;
    public void invalidateAll() {
        synchronized(this) {
            // The single bit 0x1 only marks the first pass as pending. executeBindings has no views to update.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so any call returns false and changes nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, any change report is ignored and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the whole pass, which lets hasPendingBindings report nothing pending
            // afterwards.
            this.dirtyFlags = 0;
        }
    }
    /**
     * Delegates to the overload that takes the default binding component.
     */
    public static FragmentSearchMenuCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchMenuCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root when attachToRoot is true and returns the binding for
        // this layout; the cast relies on that binding being this class.
        return (FragmentSearchMenuCategoryBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_search_menu_category, root, attachToRoot, bindingComponent);
    }
    public static FragmentSearchMenuCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's throws a RuntimeException rather than returning
        // null.
        if ("layout/fragment_search_menu_category_0".equals(view.getTag())) {
            return new FragmentSearchMenuCategoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
