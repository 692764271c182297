/*
 * Shows a restaurant name from a RestaurantInfoVM in a single text view that is also the layout
 * root. The name is read as a plain field in executeBindings. A later change to it reaches the
 * view only after setViewModel or invalidateAll marks the binding dirty again. Nothing is
 * observed, so onFieldChange always returns false.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.cart.RestaurantInfoVM;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowCartRestaurantInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    public final CustomTextView nameText;
    private RestaurantInfoVM viewModel;
    private long dirtyFlags = -1;

    public RowCartRestaurantInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is one slot, the root text view at index 0, and no views are looked up by id.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.nameText = (CustomTextView) bindings[0];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means invalidate-all and setViewModel uses bit 1; mask 3 in executeBindings
            // covers both.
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
                setViewModel((RestaurantInfoVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantInfoVM viewModel) {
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
        String vMName;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setViewModel that arrives
            // mid-pass sets a fresh bit for the next pass.
            this.dirtyFlags = 0L;
        }
        RestaurantInfoVM viewModel = this.viewModel;
        // For example, setViewModel(null) sets bit 1, so the text is written with null, which
        // clears the old name rather than keeping it.
        if ((dirtyFlags & 3) == 0 || viewModel == null) {
            vMName = null;
        } else {
            vMName = viewModel.name;
        }
        if ((dirtyFlags & 3) != 0) {
            this.nameText.setText(vMName);
        }
    }

    public static RowCartRestaurantInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag ends in the
        // RuntimeException below.
        if ("layout/row_cart_restaurant_info_0".equals(view.getTag())) {
            return new RowCartRestaurantInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
