/*
 * Binds a SlotItemViewModel to a RelativeLayout row holding title and description text views.
 * setViewModel and the model's property callbacks only set bits in dirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits under the lock and refreshes only the
 * views whose masks overlap them. Bit 0x1 marks the whole model as changed and 0x20 comes from
 * invalidateAll; each other bit tracks one model property, and every view mask includes both 0x1
 * and 0x20.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.SlotItemViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class SlotItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final RelativeLayout rootLayout;
    public final CustomTextView titleView;
    public final CustomTextView descriptionView;
    // variables
    private SlotItemViewModel viewModel;

    public static SlotItemBinding bind(View v, DataBindingComponent bindingComponent) {
        if (!"layout/slot_item_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new SlotItemBinding(bindingComponent, v);
    }

    /**
     * -1 sets all bits, so a pass that runs before any setter call refreshes everything.
     */
    private long dirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so this forces each view to be
                // rewritten.
                dirtyFlags = 0x20L;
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SlotItemViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch(variableId) { 
            // view model variable
            case 78: {
                    setViewModel((SlotItemViewModel) value);
                    return true;
                }
        }
        return false;
    }

    public
    void setViewModel(SlotItemViewModel viewModel
            ) {
        // Attaches the change listener for local field 0 to this model, so its property
        // notifications reach onFieldChange case 0 and then onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock keeps any bit set during this pass for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // When viewModel is null, each value keeps its default here: visibility 0, null texts and
        // listener, and enabled false.
        SlotItemViewModel viewModel = this.viewModel;
        int layoutValue = 0;
        String descriptionText = null;
        View.OnClickListener clickListener = null;
        boolean enabled = false;
        String titleText = null;
        // 0x3f is the union of all six bits, so the model is read only when something is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {
            updateRegistration(0, viewModel);
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        descriptionText = viewModel.getSlotName();
                    }
            }
            if ((dirtyFlags & 0x21L) != 0) {
                    if (viewModel != null) {
                        clickListener = viewModel.getClickListener();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        enabled = viewModel.isActive();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        titleText = viewModel.getTimeText();
                    }
            }
            // Example: a notification for property 34 sets 0x2. Because 0x23 & 0x2 is nonzero,
            // only visibility is re-read and reapplied, while the texts, listener and enabled
            // state stay as they are.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (viewModel != null) {
                        layoutValue = viewModel.getVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            BindingUtils.setVisibility(this.rootLayout, layoutValue);
        }
        // The listener mask 0x21 holds no property bit, so the listener is re-read only when the
        // model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x21L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.titleView.setText(titleText);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.titleView.setEnabled(enabled);
            this.descriptionView.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.descriptionView.setText(descriptionText);
        }
    }

    // Maps a changed property id of the view model to its dirty flag.
    private boolean onChangeViewModel(SlotItemViewModel viewModel, int fieldId) {
        // Id 0 sets 0x1, which refreshes every view. Ids 30, 34, 60 and 61 set the single bits for
        // enabled state, visibility, title and description. Any other id returns false, telling
        // the caller nothing was marked.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 30: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 60: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 61: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public SlotItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which setViewModel fills at index 0. mapBindings
        // then returns the three views in the order root, title, description, and each one's tag
        // is cleared.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (CustomTextView) bindings[1];
        this.titleView.setTag(null);
        this.descriptionView = (CustomTextView) bindings[2];
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
