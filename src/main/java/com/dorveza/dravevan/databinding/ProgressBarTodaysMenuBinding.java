/*
 * Holds references to a progress indicator and a message text view inside a relative-layout root.
 * The constructor looks both up by id. No variables or observable fields are bound, so setVariable
 * and onFieldChange always return false, and executeBindings only clears the flag that
 * invalidateAll set. bind checks the root's layout tag before it constructs the binding.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ProgressBarTodaysMenuBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final CustomProgressBar progressBar;
    public final CustomTextView messageText;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public ProgressBarTodaysMenuBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are tracked, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        // There are three slots: the root at 0, and the two views found by id at 1 and 2 through
        // viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's mapping tag is cleared, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.progressBar = (CustomProgressBar) bindings[1];
        this.messageText = (CustomTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and hasPendingBindings reports true until executeBindings
            // resets it to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Nothing is bound, so resetting the flags is the whole rebind.
            this.dirtyFlags = 0L;
        }
    }

    public static ProgressBarTodaysMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag, null included, ends in
        // the RuntimeException below.
        if ("layout/progress_bar_todays_menu_0".equals(view.getTag())) {
            return new ProgressBarTodaysMenuBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Maps the pb and tv_message ids to binding slots 1 and 2.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.pb, 1);
        viewsWithIds.put(R.id.tv_message, 2);
    }
}
