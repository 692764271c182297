/*
 * Binds a single delivery-slot text view to a TimeSlotViewModel. The text is the slot's start
 * time, end time and am/pm formatted through the time_slot string, and the background marks
 * whether the slot is selected. The model is observed in slot 0, and onChangeViewModel turns each
 * property id into a dirty bit. executeBindings snapshots the bits and redoes the text (mask
 * 0x3d), the background (mask 0x23), or both.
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

public class ItemLastDeliverySlotBinding extends ViewDataBinding {
  
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * The root text view is the only view, so no id table is needed.
   */
  private static final SparseIntArray viewIds = null;
  // views
  public final CustomTextView slotText;
  // variables
  private TimeSlotViewModel viewModel;

  public ItemLastDeliverySlotBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // One slot: the root itself is the text view.
    final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIds);
    this.slotText = (CustomTextView) bindings[0];
    this.slotText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  private long dirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is the full-rebind bit; every mask in executeBindings() includes it.
        dirtyFlags = 0x20L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      switch(variableId) {
        // view model variable
        case 59 :
            setViewModel((TimeSlotViewModel) variable);
            break;
        default:
            variableSet = false;
    }
        return variableSet;
  }

  public void setViewModel(TimeSlotViewModel viewModel) {
    // Moves slot 0 to the new model so its property changes reach onChangeViewModel.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((TimeSlotViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(TimeSlotViewModel ViewModel, int fieldId) {
      // Bits 0x4, 0x8 and 0x10 fall only in the text mask 0x3d, 0x2 only in the background mask
      // 0x23, and 0x1 in both; for example id 32 sets 0x2 and redraws just the background.
      switch (fieldId) {
        case 0: {
          synchronized(this) {
              dirtyFlags |= 0x1L;
          }
          return true;
        }
        case 6: {
          synchronized(this) {
              dirtyFlags |= 0x10L;
          }
          return true;
        }
        case 23: {
          synchronized(this) {
              dirtyFlags |= 0x8L;
          }
          return true;
        }
        case 32: {
          synchronized(this) {
              dirtyFlags |= 0x2L;
          }
          return true;
        }
        case 65: {
          synchronized(this) {
              dirtyFlags |= 0x4L;
          }
          return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taken and cleared under the lock so changes made during this pass request a new one instead
    // of being lost.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    String viewModelEndTime = null;
    String viewModelAmPm = null;
    String viewModelStartTime = null;
    TimeSlotViewModel viewModel = this.viewModel;
    Drawable slotBackground;
    String timeSlotStartTimeTimeSlotEndTimeTimeSlotAmPm;

    if ((dirtyFlags & 0x3fL) != 0) {
        updateRegistration(0, viewModel);
        // With no model all three parts stay null and are still passed to the format string, in
        // the order start, end, am/pm.
        if ((dirtyFlags & 0x3dL) != 0) {
                if (viewModel != null) {
                    // read viewModel.endTime
                    viewModelEndTime = viewModel.getEndTime();
                    // read viewModel.amPm
                    viewModelAmPm = viewModel.getAmPm();
                    // read viewModel.startTime
                    viewModelStartTime = viewModel.getStartTime();
                }
                timeSlotStartTimeTimeSlotEndTimeTimeSlotAmPm = getRoot().getResources().getString(R.string.time_slot, viewModelStartTime, viewModelEndTime, viewModelAmPm);
        } else {
            timeSlotStartTimeTimeSlotEndTimeTimeSlotAmPm = null;
        }
        if ((dirtyFlags & 0x23L) != 0) {
                // no view model counts as not selected
                boolean viewModelIsSelectedNot = viewModel != null ? !viewModel.isSelected() : true;
            if((dirtyFlags & 0x23L) != 0) {
                if(viewModelIsSelectedNot) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // Example: an unselected slot gets last_slot_border, a selected one
                // last_slot_bottom_border.
                slotBackground = viewModelIsSelectedNot ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.last_slot_border)
                        : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.last_slot_bottom_border);
        } else {
            slotBackground = null;
        }
    } else {
        timeSlotStartTimeTimeSlotEndTimeTimeSlotAmPm = null;
        slotBackground = null;
    }
    if ((dirtyFlags & 0x23L) != 0) {
            ViewBindingAdapter.setBackground(this.slotText, slotBackground);
    }
    if ((dirtyFlags & 0x3dL) != 0) {
            this.slotText.setText(timeSlotStartTimeTimeSlotEndTimeTimeSlotAmPm);
    }
  }
  public static ItemLastDeliverySlotBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root must carry the tag its layout was inflated with; any other view is rejected before
    // fields are mapped.
    if (!"layout/item_last_delivery_slot_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemLastDeliverySlotBinding(bindingComponent, view);
  }
}
