/*
 * Binds the separator layout, whose only view is its root RelativeLayout and which has no bound
 * expressions. bind checks the root's tag before constructing. The constructor finds the root,
 * clears its tag and queues a first pass through invalidateAll. Each later pass only resets
 * dirtyFlags, so hasPendingBindings turns false once executeBindings has run.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class SeparatorBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final RelativeLayout rootLayout;

    /**
     * Throws when the view's tag is not "layout/separator_0", including when it has no tag, so
     * only a view carrying this layout's tag is accepted.
     */
    public static SeparatorBinding bind(View v, DataBindingComponent bindingComponent) {
        if (!"layout/separator_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new SeparatorBinding(bindingComponent, v);
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first
     * executeBindings clears the flags.
     */
    private long dirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Id 79 is reported as handled; every other id returns false.
        switch(variableId) { 
            // the variable is accepted but not bound to any view
            case 79: {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // the separator layout has no bound expressions
    }

    public SeparatorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
