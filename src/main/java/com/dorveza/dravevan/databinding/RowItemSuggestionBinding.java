/*
 * Binds one suggestion row to an ItemSuggestionViewModel. No observable fields are watched, so the
 * only triggers are setViewModel (bit 0x1) and invalidateAll (bit 0x2). Either one makes
 * executeBindings reread every value from the model and write all five bound views. The one click
 * listener on the row root forwards to the model's onClick, and bind() rejects a view whose tag
 * names a different layout.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.ItemSuggestion;
import com.dorveza.dravevan.magicalfridge.search.ItemSuggestionViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;
import com.ionicframework.mychef720363.R;

public class RowItemSuggestionBinding extends ViewDataBinding {
    
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // txtHint has no binding tag; it is found by id and placed in slot 5, and it gets no bound
        // value.
        viewIdIndexes.put(R.id.txt_by, 5);
    }
    // views
    public final RoundedImageView imgThumbnail;
    private final RelativeLayout layoutRoot;
    private final CustomTextView txtTitle;
    private final CustomTextView txtCategory;
    public final CustomTextView txtHint;
    public final CustomTextView txtSubtitle;
    // variables
    private ItemSuggestionViewModel viewModel;
    // listeners
    private RowItemSuggestionBinding$OnClickListenerImpl rootListener;

    // dirty flags: 0x1 viewModel, 0x2 invalidate all
    private long dirtyFlags = -1;

    public RowItemSuggestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdIndexes);
        this.imgThumbnail = (RoundedImageView) bindings[1];
        // The tags on tagged views are cleared; txtHint, found by id, keeps its own tag.
        this.imgThumbnail.setTag(null);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.txtTitle = (CustomTextView) bindings[2];
        this.txtTitle.setTag(null);
        this.txtCategory = (CustomTextView) bindings[3];
        this.txtCategory.setTag(null);
        this.txtHint = (CustomTextView) bindings[5];
        this.txtSubtitle = (CustomTextView) bindings[4];
        this.txtSubtitle.setTag(null);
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
            // Pending until executeBindings takes and clears the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 79 is the id of the view model variable
        if (79 == variableId) {
            setViewModel((ItemSuggestionViewModel) variable);
        }
        else {
            // Any other variable id is not taken and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ItemSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local ids are ever registered, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a change during the pass requests a
            // fresh one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemSuggestionViewModel viewModel = this.viewModel;
        ItemSuggestion viewModelSuggestion = null;
        java.lang.String viewModelSuggestionImageUrl = null;
        java.lang.String viewModelSuggestionItemName = null;
        java.lang.String viewModelPriceText = null;
        Spanned viewModelDescriptionText = null;
        RowItemSuggestionBinding$OnClickListenerImpl viewModelOnClickListener = null;

        // Both bits lead to the same full reread, since all values come from the one model.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local stays null, so the texts are cleared and the row
                // gets no click listener.
                if (viewModel != null) {
                    // read viewModel.suggestion
                    viewModelSuggestion = viewModel.suggestion;
                    // read viewModel::onClick
                    if (rootListener == null) {
                        rootListener = new RowItemSuggestionBinding$OnClickListenerImpl();
                    }
                    // The listener is created once and pointed at the current model on each pass.
                    viewModelOnClickListener = rootListener.setValue(viewModel);
                    // read viewModel.priceText
                    viewModelPriceText = viewModel.priceText;
                    // read viewModel.descriptionText
                    viewModelDescriptionText = viewModel.descriptionText;
                }


                // A null suggestion leaves imageUrl and itemName null, while the price and
                // description texts still bind.
                if (viewModelSuggestion != null) {
                    // read viewModel.suggestion.imageUrl
                    viewModelSuggestionImageUrl = viewModelSuggestion.imageUrl;
                    // read viewModel.suggestion.itemName
                    viewModelSuggestionItemName = viewModelSuggestion.itemName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the stub drawable, together with the URL, to BindingUtils.loadImage; the URL
            // is null when there is no suggestion.
            BindingUtils.loadImage(this.imgThumbnail, DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.ic_item_stub_search), viewModelSuggestionImageUrl);
            this.layoutRoot.setOnClickListener(viewModelOnClickListener);
            // txtTitle takes the Spanned description text, txtCategory the item name, and
            // txtSubtitle the price text.
            this.txtTitle.setText(viewModelDescriptionText);
            this.txtCategory.setText(viewModelSuggestionItemName);
            this.txtSubtitle.setText(viewModelPriceText);
        }
    }

    public static RowItemSuggestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag throws instead of mapping views from a different layout.
        if (!"layout/row_item_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemSuggestionBinding(bindingComponent, view);
    }
}
