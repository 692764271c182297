/*
 * Binds a greeting list item to a GreetingSectionViewModel. The constructor maps the inflated
 * views, and every change request sets a bit in dirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock, then reads only the parts of the view model
 * whose bits are set. Those parts are the greeting title and description with the click listener,
 * the rate view model passed into an included question layout, and a has-rate flag that swaps the
 * search row for the overlay. The two observable fields are watched through registration slots 0
 * and 1, and their changes arrive in onFieldChange.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.landing.GreetingSectionViewModel;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ItemGreetingBinding extends ViewDataBinding {
  
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  static {
    // Nine binding slots; slot 4, the overlay frame, hosts the included question layout, whose
    // binding lands in slot 6.
    includedLayouts = new ViewDataBinding.IncludedLayouts(9);
    includedLayouts.setIncludes(4, new String[] {"mf_landing_order_item_question"}, new int[] {6}, new int[] {R.layout.mf_landing_order_item_question});
  }
  
  private static final SparseIntArray viewIds;
  static {
    // Views that carry ids but no binding expressions are placed in slots 7 and 8, so the
    // constructor does not clear their tags.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.btn_search, 7);
    viewIds.put(R.id.txt_search, 8);
  }
  // views
  public final CustomImageView btnSearch;
  private final LinearLayout container;
  private final LinearLayout searchLayout;
  private final FrameLayout overlayFrame;
  public final RelativeLayout clickableLayout;
  public final CustomTextView greetingText;
  public final TextView subtitleText;
  public final CustomTextView searchText;
  private final MfLandingOrderItemQuestionBinding questionBinding;
  // variables
  private GreetingSectionViewModel viewModel;
  // listeners
  private ItemGreetingBinding$OnClickListenerImpl onClickListener;

  public ItemGreetingBinding(DataBindingComponent bindingComponent, View root) {
    // The 2 reserves two observable registrations: slot 0 for the rate view model field and slot 1
    // for the has-rate flag.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewIds);
    this.btnSearch = (CustomImageView) bindings[7];
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.searchLayout = (LinearLayout) bindings[1];
    this.searchLayout.setTag(null);
    this.overlayFrame = (FrameLayout) bindings[4];
    this.overlayFrame.setTag(null);
    // The included binding has no tag to clear; it is refreshed through its own invalidateAll() and executePendingBindings() calls.
    this.questionBinding = (MfLandingOrderItemQuestionBinding) bindings[6];
    this.clickableLayout = (RelativeLayout) bindings[5];
    this.clickableLayout.setTag(null);
    this.greetingText = (CustomTextView) bindings[2];
    this.greetingText.setTag(null);
    this.subtitleText = (TextView) bindings[3];
    this.subtitleText.setTag(null);
    this.searchText = (CustomTextView) bindings[8];
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Starts all bits set so nothing reads as clean before the constructor's invalidateAll() replaces it with a
   * full-rebind mask.
   */
  private long dirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-rebind bit; each mask tested in executeBindings (0xf, 0xd, 0xc, 0xe)
        // includes it, so the next pass sets every bound view.
        dirtyFlags = 0x8L;
    }
    // The included binding keeps its own flags, so it has to be invalidated separately.
    questionBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work inside the included layout also counts, because executeBindings flushes it at
    // the end of each pass.
    if (questionBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id other than the view model's returns false, which tells the caller this layout has no
    // such variable.
    boolean variableSet = true;
    switch(variableId) {
        // view model variable
        case 79 :
            setViewModel((GreetingSectionViewModel) variable);
            break;
        default:
            variableSet = false;
    }
        return variableSet;
  }

  /**
   * Only the reference is stored here; bit 0x4 makes the next pass reread title, description,
   * click handler and both observable fields from the new model.
   */
  public void setViewModel(GreetingSectionViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the registration slot given to updateRegistration in executeBindings: 0 for
    // the rate field, 1 for the has-rate flag.
    switch (localFieldId) {
      case 0 :
        return onChangeRate((RxObservableField<RateViewModel>) object, fieldId);
      case 1 :
        return onChangeEnabled((RxObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRate(RxObservableField<RateViewModel> Rate, int fieldId) {
    // fieldId 0 means the field's value changed; bit 0x1 falls only in masks 0xf and 0xd, so just
    // the question layout is updated.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeEnabled(RxObservableField<Boolean> Enabled, int fieldId) {
    // Bit 0x2 falls only in masks 0xf and 0xe, so a flag change redoes just the visibility of the
    // search row and overlay.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock so a change that arrives while views are being set marks a
    // fresh pass instead of being lost.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    int subtitleVisibility = 0;
    RxObservableField<RateViewModel> viewModelRateViewModel = null;
    GreetingSectionViewModel viewModel = this.viewModel;
    Boolean viewModelShowRating = null;
    RateViewModel viewModelRateViewModelValue = null;
    String viewModelGreetingViewModelTitle;
    String viewModelGreetingViewModelMessage;
    Boolean viewModelShowRatingNot;
    ItemGreetingBinding$OnClickListenerImpl viewModelOnClickAndroidOnClick;

    // 0xf is the union of the four bits: 0x1 rate field, 0x2 has-rate flag, 0x4 view model, 0x8
    // full rebind.
    if ((dirtyFlags & 0xfL) != 0) {
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.rateViewModel
                    viewModelRateViewModel = viewModel.getRateViewModel();
                }
                // Registration is redone on each such pass so slot 0 follows whichever field the
                // current view model returns.
                updateRegistration(0, viewModelRateViewModel);

                if (viewModelRateViewModel != null) {
                    viewModelRateViewModelValue = viewModelRateViewModel.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                GreetingViewModel viewModelGreetingViewModel;
                if (viewModel != null) {
                    // read viewModel::onClick
                    ItemGreetingBinding$OnClickListenerImpl listener;
                    // One listener object is created once and then only retargeted to the current
                    // view model on later passes.
                    if (onClickListener == null) {
                        listener = new ItemGreetingBinding$OnClickListenerImpl();
                        onClickListener = listener;
                    } else {
                        listener = onClickListener;
                    }
                    viewModelOnClickAndroidOnClick = listener.setViewModel(viewModel);
                    // read viewModel.greetingViewModel
                    viewModelGreetingViewModel = viewModel.getGreetingViewModel();
                } else {
                    viewModelGreetingViewModel = null;
                    viewModelOnClickAndroidOnClick = null;
                }

                if (viewModelGreetingViewModel != null) {
                    // read viewModel.greetingViewModel.message
                    viewModelGreetingViewModelMessage = viewModelGreetingViewModel.description;
                    // read viewModel.greetingViewModel.title
                    viewModelGreetingViewModelTitle = viewModelGreetingViewModel.title;
                } else {
                    viewModelGreetingViewModelTitle = null;
                    viewModelGreetingViewModelMessage = null;
                }

                boolean androidTextIsEmptyViewModelGreetingViewModelMessage = TextUtils.isEmpty(viewModelGreetingViewModelMessage);
            if((dirtyFlags & 0xcL) != 0) {
                if(androidTextIsEmptyViewModelGreetingViewModelMessage) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // hide the subtitle when there is no message
                subtitleVisibility = androidTextIsEmptyViewModelGreetingViewModelMessage ? View.GONE : View.VISIBLE;
        } else {
            subtitleVisibility = 0;
            viewModelOnClickAndroidOnClick = null;
            viewModelGreetingViewModelMessage = null;
            viewModelGreetingViewModelTitle = null;
        }
        if ((dirtyFlags & 0xeL) != 0) {
                RxObservableField<Boolean> viewModelShowRatingField;
                if (viewModel != null) {
                    viewModelShowRatingField = viewModel.getHasRateViewModel();
                } else {
                    viewModelShowRatingField = null;
                }
                // Slot 1 now tracks the current model's has-rate field, so its changes set bit 0x2
                // through onChangeEnabled.
                updateRegistration(1, viewModelShowRatingField);

                if (viewModelShowRatingField != null) {
                    viewModelShowRatingField.get();
                    viewModelShowRating = viewModelShowRatingField.get();
                } else {
                    viewModelShowRating = null;
                }
                // safeUnbox reads a null flag (no view model, or no value yet) as false.
                viewModelShowRatingNot = !safeUnbox(viewModelShowRating);
        } else {
            viewModelShowRatingNot = null;
        }
    } else {
        viewModelGreetingViewModelMessage = null;
        viewModelGreetingViewModelTitle = null;
        viewModelRateViewModelValue = null;
        viewModelOnClickAndroidOnClick = null;
        viewModelShowRatingNot = null;
    }
    // The two views get opposite values: a has-rate value of true gives the search row false and
    // the overlay true; with no value the search row gets true and the overlay gets null.
    if ((dirtyFlags & 0xeL) != 0) {
        BindingUtils.setVisible(this.searchLayout, viewModelShowRatingNot, (Boolean) null);
        BindingUtils.setVisible(this.overlayFrame, viewModelShowRating, (Boolean) null);
    }
    if ((dirtyFlags & 0xdL) != 0) {
                // The included layout receives the field's current RateViewModel, or null when the
                // model or the field is absent.
                this.questionBinding.setViewModel(viewModelRateViewModelValue);
    }
    if ((dirtyFlags & 0xcL) != 0) {
            this.clickableLayout.setOnClickListener(viewModelOnClickAndroidOnClick);
            this.greetingText.setText(viewModelGreetingViewModelTitle);
            this.subtitleText.setText(viewModelGreetingViewModelMessage);
            BindingUtils.setVisibility(this.subtitleText, Integer.valueOf(subtitleVisibility));
    }
    // Flushes the included binding during this pass so it applies the view model it was just
    // given.
    this.questionBinding.executePendingBindings();
  }
  public static ItemGreetingBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root must carry the tag its layout was inflated with; any other view is rejected before
    // fields are mapped.
    if (!"layout/item_greeting_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemGreetingBinding(bindingComponent, view);
  }
}
