/*
 * Binds one text view, which is also the layout root, to an add-new-item view model through a
 * click listener that calls the model's add handler. setViewModel and invalidateAll each set a
 * dirty bit and request a rebind. executeBindings then points one cached listener at the current
 * model and installs it on the view.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.cart.AddNewItemVM;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowCartAddNewItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    public final CustomTextView addNewItemView;
    private RowCartAddNewItemBinding$OnClickListenerImpl clickListener;
    private AddNewItemVM viewModel;
    private long dirtyFlags = -1;

    public RowCartAddNewItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is one slot, the root text view at index 0, and no views are looked up by id.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.addNewItemView = (CustomTextView) bindings[0];
        this.addNewItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means everything is stale and setViewModel uses bit 1; executeBindings reacts
            // to either through mask 3.
            this.dirtyFlags = 2L;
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
        boolean variableSet = true;
        switch (variableId) {
            // id of the view model variable
            case 79:
                setViewModel((AddNewItemVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AddNewItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        RowCartAddNewItemBinding$OnClickListenerImpl viewModelOnAddClickAndroidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setViewModel during the view
            // write sets a fresh bit for the next pass.
            this.dirtyFlags = 0L;
        }
        AddNewItemVM viewModel = this.viewModel;
        // For example, setViewModel(null) sets bit 1: the mask matches but the model is null, so
        // the local listener stays null and the view's click listener is removed.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            // The listener object is created once and reused, so a new model retargets it instead
            // of allocating another.
            if (this.clickListener == null) {
                viewModelOnAddClickAndroidViewViewOnClickListener = new RowCartAddNewItemBinding$OnClickListenerImpl();
                this.clickListener = viewModelOnAddClickAndroidViewViewOnClickListener;
            } else {
                viewModelOnAddClickAndroidViewViewOnClickListener = this.clickListener;
            }
            viewModelOnAddClickAndroidViewViewOnClickListener = viewModelOnAddClickAndroidViewViewOnClickListener.setViewModel(viewModel);
        }
        if ((dirtyFlags & 3) != 0) {
            this.addNewItemView.setOnClickListener(viewModelOnAddClickAndroidViewViewOnClickListener);
        }
    }

    public static RowCartAddNewItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag ends in the
        // RuntimeException below.
        if ("layout/row_cart_add_new_item_0".equals(view.getTag())) {
            return new RowCartAddNewItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
