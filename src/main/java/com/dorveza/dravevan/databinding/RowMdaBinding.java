/*
 * Binds a cart delivery row to a CartDeliveryInfoViewModel. No fields are observed, so only
 * setViewModel (0x1) or invalidateAll (0x2) causes a pass. executeBindings then reads two texts,
 * two string resource ids and a click handler from the model and writes all of them. A click on
 * the row root goes to the model's onRestaurantClick, and bind() rejects a view without this
 * layout's tag.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class RowMdaBinding extends ViewDataBinding {
    
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // txtAddMore is found by id and placed in slot 5; it gets no bound value.
        viewIdIndexes.put(R.id.txt_add_more, 5);
    }
    // views
    private final RelativeLayout layoutRoot;
    private final CustomTextView txtTitle;
    private final CustomTextView txtSubtitle;
    public final CustomTextView txtAddMore;
    public final CustomTextView txtCount;
    public final CustomTextView txtQuantity;
    // variables
    private CartDeliveryInfoViewModel viewModel;
    // listeners
    private RowMdaBinding$OnClickListenerImpl rootListener;

    // dirty flags: 0x1 viewModel, 0x2 invalidate all
    private long dirtyFlags = -1;

    public RowMdaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdIndexes);
        this.layoutRoot = (RelativeLayout) bindings[0];
        // The tags on tagged views are cleared; txtAddMore, found by id, keeps its own tag.
        this.layoutRoot.setTag(null);
        this.txtTitle = (CustomTextView) bindings[2];
        this.txtTitle.setTag(null);
        this.txtSubtitle = (CustomTextView) bindings[4];
        this.txtSubtitle.setTag(null);
        this.txtAddMore = (CustomTextView) bindings[5];
        this.txtCount = (CustomTextView) bindings[3];
        this.txtCount.setTag(null);
        this.txtQuantity = (CustomTextView) bindings[1];
        this.txtQuantity.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass writes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings takes and clears the bits.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 79 is the id of the view model variable
        if (79 == variableId) {
            setViewModel((CartDeliveryInfoViewModel) variable);
        }
        else {
            // Unknown ids are ignored and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(CartDeliveryInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Nothing is registered, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and clears the flags under the lock; bits set during the pass cause another
            // pass.
            this.dirtyFlags = 0;
        }
        CartDeliveryInfoViewModel viewModel = this.viewModel;
        java.lang.String viewModelTotalText = null;
        java.lang.String viewModelRemainingText = null;
        // Resource ids default to 0 and texts to null when there is no model.
        int viewModelTitleRes = 0;
        RowMdaBinding$OnClickListenerImpl viewModelOnRestaurantClickListener = null;
        int viewModelAddItemsTitleRes = 0;

        // The flags are taken and cleared under the lock in executeBindings() before this check.
        if ((dirtyFlags & 0x3L) != 0) {

                // All five values come straight from the model's own fields; no nested object is
                // dereferenced.
                if (viewModel != null) {
                    // read viewModel.totalText
                    viewModelTotalText = viewModel.totalText;
                    // read viewModel.remainingText
                    viewModelRemainingText = viewModel.remainingText;
                    // read viewModel.titleRes
                    viewModelTitleRes = viewModel.titleRes;
                    // read viewModel::onRestaurantClick
                    if (rootListener == null) {
                        rootListener = new RowMdaBinding$OnClickListenerImpl();
                    }
                    // With no model this local stays null, and the root loses its click handler
                    // when the views are written.
                    viewModelOnRestaurantClickListener = rootListener.setValue(viewModel);
                    // read viewModel.addItemsTitleRes
                    viewModelAddItemsTitleRes = viewModel.addItemsTitleRes;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.layoutRoot.setOnClickListener(viewModelOnRestaurantClickListener);
            // The totals go through BindingUtils.setText, while the two resource ids below use
            // TextView.setText(int), which looks the id up as a string resource.
            BindingUtils.setText(this.txtTitle, viewModelTotalText);
            BindingUtils.setText(this.txtSubtitle, viewModelRemainingText);
            // txtCount gets addItemsTitleRes and txtQuantity gets titleRes.
            this.txtCount.setText(viewModelAddItemsTitleRes);
            this.txtQuantity.setText(viewModelTitleRes);
        }
    }

    public static RowMdaBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag throws rather than binding the views of another layout.
        if (!"layout/row_mda_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowMdaBinding(bindingComponent, view);
    }
}
