/*
 * Binds a word suggestion row: a Spanned text, an icon whose visibility comes from the view model,
 * and a click on the whole row forwarded to the view model. setViewModel sets bit 1 and
 * invalidateAll sets bit 2. Any pending bit makes executeBindings refresh all three views, after
 * taking and clearing the flags under the lock.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.WordSuggestionViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowWordSuggestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With viewIds null, all three views are found through binding tags, which are cleared once
     * the views are mapped.
     */
    private static final SparseIntArray viewIds = null;
    // views
    public final ImageView image;
    private final RelativeLayout root;
    private final CustomTextView wordText;

    private RowWordSuggestionBinding$OnClickListenerImpl clickListener;

    // variables
    private WordSuggestionViewModel viewModel;

    /**
     * The constructor's invalidateAll replaces this all-ones start value with 2, which falls under
     * the 0x3 mask in executeBindings.
     */
    private long dirtyFlags = -1L;

    public RowWordSuggestionBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
        final Object[] bindings = mapBindings(bindingComponent, rootView, 3, includes, viewIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.wordText = (CustomTextView) bindings[2];
        this.wordText.setTag(null);
        this.setRootTag(rootView);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 2;
        }
        this.requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            // Only variable id 79 is recognised; any other id returns false.
            case 79 :
                setViewModel((com.dorveza.dravevan.magicalfridge.search.WordSuggestionViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(WordSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Boxed Integer: without a view model, null is passed to setVisibility.
        java.lang.Integer viewModelVisibility = null;
        RowWordSuggestionBinding$OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        android.text.Spanned viewModelText = null;
        WordSuggestionViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, the text, visibility and listener all stay null, so the row
                // loses its click handler.
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.visibility;
                    // read viewModel.text
                    viewModelText = viewModel.text;
                    // read viewModel.onClick(android.view.View)
                    viewModelOnClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new RowWordSuggestionBinding$OnClickListenerImpl()) : clickListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtils.setVisibility(this.image, viewModelVisibility);
            this.root.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.wordText.setText(viewModelText);
        }
    }

    public static RowWordSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout's tag is accepted; any other tag throws.
        if (!"layout/row_word_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowWordSuggestionBinding(bindingComponent, view);
    }
}
