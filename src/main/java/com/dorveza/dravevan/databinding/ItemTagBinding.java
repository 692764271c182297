/*
 * Binds one tag chip to a TagViewModel: the tag's name becomes the text, clicks go to the view
 * model, and the observable selected field sets the chip's selected state. Only selected is
 * observed, so a change to it rebinds just that state. A new view model or invalidateAll also
 * rewrites the text and the listener.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.tags.Tag;
import com.dorveza.dravevan.tags.TagViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ItemTagBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first bind that has a view model, then reused and pointed at each new model.
     */
    private ItemTagBinding$OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;
    private final RelativeLayout mboundView0;
    public final CustomTextView tagText;
    // Bit 0 marks the selected field, bit 1 the view model, bit 2 a full rebind.
    private long mDirtyFlags = -1L;
    private TagViewModel viewModel;

    public ItemTagBinding(DataBindingComponent bindingComponent, View root) {
        // One local observer slot, used for selected, and two binding slots, the root and the tag
        // text.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tagText = (CustomTextView) bindings[1];
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit replaces the initial -1, so the first pass writes the text, the
            // listener and the selected state.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 70:
                setViewModel((TagViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 1 makes the next pass reread selected from the new model, move the observer registration
     * off the old one, and rewrite the text and listener.
     */
    public void setViewModel(TagViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTagSelected((RxObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Registered for TagViewModel.selected under local id 0; it reacts only to property id 0 and
     * sets bit 0.
     */
    private boolean onChangeTagSelected(RxObservableField<Boolean> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Clears the flags under the lock, then applies them. A lone selected change (flags 1) matches
     * mask 7 but not mask 6, so only bindSelected runs and the text and listener stay as they are.
     * Flags 2 or 4 match both masks and rewrite everything.
     */
    @Override
    protected void executeBindings() {
        String tagName = null;
        long dirtyFlags = 0;
        Boolean selected = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RxObservableField<Boolean> selectedField = null;
        TagViewModel viewModel = this.viewModel;
        ItemTagBinding$OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        if ((7 & dirtyFlags) != 0) {
            // With no view model, selected is null, and registering null drops any observer on the
            // previous model.
            if (viewModel != null) {
                selectedField = viewModel.selected;
            } else {
                selectedField = null;
            }
            updateRegistration(0, selectedField);
            if (selectedField != null) {
                selected = selectedField.get();
            } else {
                selected = null;
            }
            if ((6 & dirtyFlags) != 0) {
                Tag tag = null;
                if (viewModel != null) {
                    tag = viewModel.tag;
                    if (this.mViewModelOnClickAndroidViewViewOnClickListener == null) {
                        viewModelOnClickAndroidViewViewOnClickListener = new ItemTagBinding$OnClickListenerImpl();
                        this.mViewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener;
                    } else {
                        viewModelOnClickAndroidViewViewOnClickListener = this.mViewModelOnClickAndroidViewViewOnClickListener;
                    }
                    viewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                }
                // If the model's tag is null, the name stays null and the text is cleared.
                if (tag != null) {
                    tagName = tag.name;
                }
            }
        }
        // With a null view model the listener stays null, which removes the click handler.
        if ((6 & dirtyFlags) != 0) {
            this.tagText.setText(tagName);
            this.tagText.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 7) != 0) {
            BindingUtils.bindSelected(this.tagText, selected);
        }
    }

    public static ItemTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTagBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_tag, null, false), bindingComponent);
    }

    /**
     * Accepts only a root tagged for the item_tag layout; any other view throws.
     */
    public static ItemTagBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_tag_0".equals(view.getTag())) {
            return new ItemTagBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // There are no included layouts and no id-only views, so mapBindings sees only the two
        // tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
