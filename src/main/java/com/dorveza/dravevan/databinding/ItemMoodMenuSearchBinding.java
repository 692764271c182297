/*
 * Binding for a layout whose only view is a RecyclerView, exposed as itemsList. It declares no
 * variables and no observed fields, so each pass only clears the dirty flags.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ItemMoodMenuSearchBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includes = null;
        sViewsWithIds = null;
    }
    
    public final android.support.v7.widget.RecyclerView itemsList;

    public ItemMoodMenuSearchBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, sViewsWithIds);
        // The root view itself is the single bound view, at index 0.
        this.itemsList = (android.support.v7.widget.RecyclerView) bindings[0];
        this.itemsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 stays set until the first pass, so hasPendingBindings reports true
                // before then.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist here, so every id is refused.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Nothing is bound; clearing the flags is what lets hasPendingBindings return false
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static ItemMoodMenuSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view not tagged as this layout's root.
        if (!"layout/item_mood_menu_search_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ItemMoodMenuSearchBinding(bindingComponent, view);
    }

}
