/*
 * Binds one delivery time-slot row to a TimeSlotViewModel. A single CustomTextView shows a slot
 * label built from the model's start time, end time and am/pm value, and its background drawable
 * depends on the model's selected flag. Setting the model, or a property change on it, only ORs
 * bits into dirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the lock, then rewrites the text, the background, or both. The model is observed through
 * local slot 0, so its notifications arrive in onFieldChange.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.homemade.TimeSlotViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ItemDeliverySlotBinding extends ViewDataBinding {
    
    /**
     * With no included layouts and no id-only views, the single slot that mapBindings fills holds
     * timeText.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray includedViews = null;
    // views
    public final CustomTextView timeText;
    // variables
    private TimeSlotViewModel viewModel;

    /**
     * Pending-update bits: 0x1 is a new model or fieldId 0, 0x2 is fieldId 32, 0x4 is fieldId 65,
     * 0x8 is fieldId 23, 0x10 is fieldId 6, and 0x20 is invalidateAll. The field starts with every
     * bit set, and the constructor's invalidateAll narrows it to 0x20.
     */
    private long dirtyFlags = -1;

    public ItemDeliverySlotBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, includedViews);
        this.timeText = (CustomTextView) bindings[0];
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in both the text mask 0x3d and the background mask 0x23, so the next pass
            // rebuilds both.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 59 is accepted; any other id returns false and changes nothing. A value
        // of another type passed under id 59 fails the cast with ClassCastException.
        switch (variableId) {
            case 59:
                setViewModel((TimeSlotViewModel) variable);
                break;
            
            default:
                variableSet = false;
                break;
        }    
        return variableSet;
    }

    public void setViewModel(TimeSlotViewModel viewModel) {
        // Slot 0 is re-registered on the new model before it is stored, so property changes from
        // this model are observed from now on.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so every other local id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TimeSlotViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed property as dirty
    private boolean onChangeViewModel(TimeSlotViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
                }

            // A selection change sets 0x2, which is in the background mask 0x23 but not in the
            // text mask 0x3d, so only the drawable is recomputed.
            case 32: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
                }

            // fieldIds 65, 23 and 6 set bits that only the text mask holds. For example, fieldId
            // 23 sets 0x8, and 0x8 & 0x23 is 0, so the background stays as it was.
            case 65: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
                }

            case 23: {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
                }

            case 6: {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                return true;
                }

        }
        // Returning false for an unknown id means no rebind is requested for that change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset share the lock the setters use, so a bit set while this pass
        // runs survives for the next pass instead of being wiped unseen.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelStartTime = null;
        boolean viewModelSelected = false;
        java.lang.String viewModelAmPm = null;
        Drawable timeTextBackground = null;
        java.lang.String viewModelEndTime = null;
        // The model is read once into a local, so every getter in this pass uses the same object
        // even if setViewModel runs meanwhile.
        com.dorveza.dravevan.homemade.TimeSlotViewModel viewModel = this.viewModel;
        java.lang.String timeSlotText = null;

        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x3f covers all six bits; re-registering here keeps slot 0 on whichever model
                // this pass reads.
                updateRegistration(0, viewModel);

                if ((dirtyFlags & 0x3dL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.endTime
                            viewModelEndTime = viewModel.getEndTime();
                            // read viewModel.amPm
                            viewModelAmPm = viewModel.getAmPm();
                            // read viewModel.startTime
                            viewModelStartTime = viewModel.getStartTime();
                        }

                        // With a null model all three format arguments are null.
                        timeSlotText = getRoot().getResources().getString(R.string.time_slot, viewModelStartTime, viewModelEndTime, viewModelAmPm);
                }
                if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.selected
                            viewModelSelected = viewModel.isSelected();
                        }
                        if ((dirtyFlags & 0x23L) != 0) {
                                if( !viewModelSelected) {
                                        dirtyFlags |= 0x80L;
                                }
                                else {
                                        dirtyFlags |= 0x40L;
                                }
                        }

                        // read !viewModel.selected ? cart_homemade_time_right_border : time_slot_bottom_border
                        timeTextBackground = viewModelSelected ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.time_slot_bottom_border) : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.cart_homemade_time_right_border);
                }
        }
        // The write tests repeat the read masks. A view is only touched when its value was just
        // computed, or when the model is null and the default is meant.
        if ((dirtyFlags & 0x23L) != 0) {
            ViewBindingAdapter.setBackground(this.timeText, timeTextBackground);
        }
        if ((dirtyFlags & 0x3dL) != 0) {
            this.timeText.setText(timeSlotText);
        }
    }
    public static ItemDeliverySlotBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag does not match this layout's root tag, so the binding is
        // never built over a different layout.
        if (!"layout/item_delivery_slot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDeliverySlotBinding(bindingComponent, view);
    }
}
