/*
 * Binds a homemade cart row to an OrderItemViewModel, setting cost, quantity text, unit price, a
 * veg-type icon, add and remove buttons and a stock status line. The view model itself is the only
 * observed object, in slot 0. onChangeViewModel maps each property id to one dirty bit, and
 * executeBindings snapshots those bits and reruns only the reads and view updates whose masks they
 * hit. Bits 0x1 (whole model) and 0x200 (full rebind) sit in every property mask, so setViewModel
 * and invalidateAll refresh the whole row.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.homemade.CartBindingAdapter;
import com.dorveza.dravevan.homemade.OrderItemViewModel;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ItemHomemadeCartBinding extends ViewDataBinding {
  
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Separator and divider carry ids but no binding expressions, so they are mapped to slots 10 and
   * 11 and keep their tags.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.cart_seperator, 10);
    viewIds.put(R.id.cart_divider, 11);
  }
  // views
  public final View cartDivider;
  public final View cartSeparator;
  public final CustomImageButton addButton;
  public final CustomImageButton removeButton;
  public final ImageView typeIcon;
  private final RelativeLayout rootLayout;
  private final LinearLayout quantityLayout;
  public final CustomTextView priceText;
  public final CustomTextView quantityText;
  public final CustomTextView titleText;
  public final CustomTextView unitText;
  public final CustomTextView descriptionText;
  // variables
  private OrderItemViewModel viewModel;
  // listeners
  private ItemHomemadeCartBinding$OnClickListenerImpl addClickListener;
  private ItemHomemadeCartBinding$OnClickListenerImpl1 removeClickListener;

  public ItemHomemadeCartBinding(DataBindingComponent bindingComponent, View root) {
    // One observable registration: slot 0 watches the view model itself.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewIds);
    this.cartDivider = (View) bindings[11];
    this.cartSeparator = (View) bindings[10];
    this.addButton = (CustomImageButton) bindings[7];
    this.addButton.setTag(null);
    this.removeButton = (CustomImageButton) bindings[5];
    this.removeButton.setTag(null);
    this.typeIcon = (ImageView) bindings[2];
    this.typeIcon.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.quantityLayout = (LinearLayout) bindings[8];
    this.quantityLayout.setTag(null);
    this.priceText = (CustomTextView) bindings[3];
    this.priceText.setTag(null);
    this.quantityText = (CustomTextView) bindings[4];
    this.quantityText.setTag(null);
    this.titleText = (CustomTextView) bindings[1];
    this.titleText.setTag(null);
    this.unitText = (CustomTextView) bindings[9];
    this.unitText.setTag(null);
    this.descriptionText = (CustomTextView) bindings[6];
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 0x200.
   */
  private long dirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
        // 0x200 is the full-rebind bit; every mask tested in executeBindings() includes it.
        dirtyFlags = 0x200L;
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
    // Any id besides 33 and 76 returns false, telling the caller this layout has no such variable.
    boolean variableSet = true;
      switch(variableId) {
        // view model variable
        case 33 :
            setViewModel((OrderItemViewModel) variable);
            break;
        // accepted but not bound in this layout
        case 76 :
            break;
        default:
            variableSet = false;
    }
        return variableSet;
  }

  public void setViewModel(OrderItemViewModel viewModel) {
    // Registering first moves slot 0 from the old model to the new one, so property changes of the
    // new model reach onChangeViewModel.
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
        return onChangeViewModel((OrderItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Each property id maps to its own bit, so executeBindings() redoes only the views fed by that property; id 0
   * means the whole object changed.
   */
  private boolean onChangeViewModel(OrderItemViewModel ViewModel, int fieldId) {
      // Example: id 38 sets 0x4, which appears only in mask 0x205, so just the cost is reread and
      // titleText's text reset; id 57 sets 0x8, which hits 0x209 and 0x2e9 and redoes button
      // visibility, text color and stock status.
      switch (fieldId) {
        case 0: {
          synchronized(this) {
              dirtyFlags |= 0x1L;
          }
          return true;
        }
        case 38: {
          synchronized(this) {
              dirtyFlags |= 0x4L;
          }
          return true;
        }
        case 45: {
          synchronized(this) {
              dirtyFlags |= 0x100L;
          }
          return true;
        }
        case 46: {
          synchronized(this) {
              dirtyFlags |= 0x20L;
          }
          return true;
        }
        case 47: {
          synchronized(this) {
              dirtyFlags |= 0x40L;
          }
          return true;
        }
        case 57: {
          synchronized(this) {
              dirtyFlags |= 0x8L;
          }
          return true;
        }
        case 58: {
          synchronized(this) {
              dirtyFlags |= 0x80L;
          }
          return true;
        }
        case 75: {
          synchronized(this) {
              dirtyFlags |= 0x10L;
          }
          return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Bits are taken and cleared under the lock; the local copy later gains bits from 0x400 up
    // that steer branches of this pass only.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    int viewModelQtyColor = 0;
    Item.VegType viewModelVegType = null;
    String viewModelQuantityText = null;
    long viewModelStockLeft = 0L;
    ItemHomemadeCartBinding$OnClickListenerImpl viewModelOnIncrementClickedAndroidOnClick = null;
    int quantityLayoutVisibility = 0;
    OrderItemViewModel viewModel = this.viewModel;
    boolean vegTypeIsNonVeg = false;
    int buttonVisibility = 0;
    boolean viewModelIsDecrementEnabled = false;
    boolean viewModelIsIncrementEnabled = false;
    String viewModelCost = null;
    int viewModelLeftCount = 0;
    boolean addButtonClickable = false;
    ItemHomemadeCartBinding$OnClickListenerImpl1 viewModelOnDecrementClickedAndroidOnClick = null;
    String viewModelPriceString;

    // 0x3fd covers every bit but 0x2, which nothing sets; bits from 0x400 up are set only inside
    // executeBindings() to record branches.
    if ((dirtyFlags & 0x3fdL) != 0) {
        // Re-registered on each such pass so slot 0 tracks the model being read.
        updateRegistration(0, viewModel);
        // Veg type and the remove listener depend only on the whole model, so only bits 0x1 and
        // 0x200 reread them.
        if ((dirtyFlags & 0x201L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.vegType
                    viewModelVegType = viewModel.getVegType();
                    // read ::onDecrementClicked
                    ItemHomemadeCartBinding$OnClickListenerImpl1 listener;
                    if (this.removeClickListener == null) {
                        listener = new ItemHomemadeCartBinding$OnClickListenerImpl1();
                        this.removeClickListener = listener;
                    } else {
                        listener = this.removeClickListener;
                    }
                    viewModelOnDecrementClickedAndroidOnClick = listener.setViewModel(viewModel);
                }

                // read ViewModel.vegType == Item.VegType.NON_VEG
                vegTypeIsNonVeg = viewModelVegType == Item.VegType.NON_VEG;
            // 0x80000 marks non-veg and 0x40000 any other value, including a null type from a
            // missing model; the icon choice after the main block reads these local bits.
            if ((dirtyFlags & 0x201L) != 0) {
                if(vegTypeIsNonVeg) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        } else {
            viewModelVegType = null;
            viewModelOnDecrementClickedAndroidOnClick = null;
        }
        if ((dirtyFlags & 0x301L) != 0 && viewModel != null) {
                    // read ViewModel.quantityText
                    viewModelQuantityText = viewModel.getQuantityText();
        }
        // Stock, both enable flags and left count are read together because mask 0x2e9 covers
        // every bit that feeds any of them; with no model they stay 0 and false.
        if ((dirtyFlags & 0x2e9L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.stockLeft
                    viewModelStockLeft = viewModel.getStockLeft();
                    // read ViewModel.decrementEnabled
                    viewModelIsDecrementEnabled = viewModel.isDecrementEnabled();
                    // read ViewModel.incrementEnabled
                    viewModelIsIncrementEnabled = viewModel.isIncrementEnabled();
                    // read ViewModel.leftCount
                    viewModelLeftCount = viewModel.getLeftCount();
                }
            if((dirtyFlags & 0x209L) != 0) {
                if(viewModelIsDecrementEnabled) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                // the add button is only clickable while stock is left
                addButtonClickable = viewModelStockLeft > 0L;
            }
            // An enabled decrement shows the quantity layout and hides the buttons: true gives
            // VISIBLE and INVISIBLE with gray text, false gives GONE and VISIBLE with the cart
            // text color.
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewModelIsDecrementEnabled) {
                        viewModelQtyColor = getRoot().getResources().getColor(R.color.app_text_gray_2);
                }
                else {
                        viewModelQtyColor = getRoot().getResources().getColor(R.color.homemade_cart_text_color);
                }
                quantityLayoutVisibility = viewModelIsDecrementEnabled ? View.VISIBLE : View.GONE;
                buttonVisibility = viewModelIsDecrementEnabled ? View.INVISIBLE : View.VISIBLE;
            }
        }
        // Same reuse as the remove listener: one add listener created once and retargeted on each
        // pass.
        if ((dirtyFlags & 0x221L) != 0 && viewModel != null) {
                    // read ::onIncrementClicked
                    ItemHomemadeCartBinding$OnClickListenerImpl listener;
                    if (addClickListener == null) {
                        listener = new ItemHomemadeCartBinding$OnClickListenerImpl();
                        addClickListener = listener;
                    } else {
                        listener = addClickListener;
                    }
                    viewModelOnIncrementClickedAndroidOnClick = listener.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x205L) != 0 && viewModel != null) {
                    // read ViewModel.cost
                    viewModelCost = viewModel.getCost();
        }
        // A null model formats a unit price of 0 into the cart_rs string.
        if ((dirtyFlags & 0x211L) != 0) {
                // read ViewModel.unitPrice
                int viewModelUnitPrice = viewModel != null ? viewModel.getUnitPrice() : 0;
                viewModelPriceString = getRoot().getResources().getString(R.string.cart_rs, Integer.valueOf(viewModelUnitPrice));
        } else {
            viewModelPriceString = null;
        }
    } else {
        viewModelOnIncrementClickedAndroidOnClick = null;
        viewModelCost = null;
        viewModelIsDecrementEnabled = false;
        viewModelStockLeft = 0L;
        vegTypeIsNonVeg = false;
        quantityLayoutVisibility = 0;
        viewModelPriceString = null;
        addButtonClickable = false;
        viewModelIsIncrementEnabled = false;
        viewModelVegType = null;
        viewModelOnDecrementClickedAndroidOnClick = null;
        viewModelQtyColor = 0;
        viewModelQuantityText = null;
        buttonVisibility = 0;
    }
    Drawable typeIconDrawable;
    // Runs only for rows that are not non-veg: EGG picks the egg drawable, and any other value,
    // including null, picks veg.
    if ((dirtyFlags & 0x40000L) != 0) {
            // read ViewModel.vegType == Item.VegType.EGG
            boolean vegTypeIsEgg = viewModelVegType == Item.VegType.EGG;
        if ((dirtyFlags & 0x40000L) != 0) {
            if(vegTypeIsEgg) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
            typeIconDrawable = vegTypeIsEgg ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.egg) : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.veg);
    } else {
        typeIconDrawable = null;
    }
    // Example: EGG set 0x40000 above and keeps the egg drawable; NON_VEG set 0x80000, leaving the
    // drawable null until it is replaced with non_veg here; without 0x201 the icon is not set, so
    // the value goes unused.
    if ((dirtyFlags & 0x201L) != 0) {
        if (vegTypeIsNonVeg) {
            typeIconDrawable = DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.non_veg);
        }
    } else {
        typeIconDrawable = null;
    }
    if ((dirtyFlags & 0x209L) != 0) {
            BindingUtils.setVisibility(this.addButton, Integer.valueOf(buttonVisibility));
            BindingUtils.setVisibility(this.removeButton, Integer.valueOf(buttonVisibility));
            BindingUtils.setVisibility(this.quantityLayout, Integer.valueOf(quantityLayoutVisibility));
            // titleText takes its color from the decrement flag here and its text from cost
            // further down, each under its own mask.
            this.titleText.setTextColor(viewModelQtyColor);
            BindingUtils.setVisibility(this.unitText, Integer.valueOf(quantityLayoutVisibility));
            BindingUtils.setVisibility(this.descriptionText, Integer.valueOf(buttonVisibility));
    }
    if ((dirtyFlags & 0x221L) != 0) {
            // Sets the listener and clickability together; with stockLeft at 0 or below the button
            // gets the listener but is not clickable.
            ViewBindingAdapter.setOnClick(this.addButton, viewModelOnIncrementClickedAndroidOnClick, addButtonClickable);
    }
    if ((dirtyFlags & 0x201L) != 0) {
            // A null model yields a null listener here, which clears the remove button's click
            // handler.
            this.removeButton.setOnClickListener(viewModelOnDecrementClickedAndroidOnClick);
            ImageViewBindingAdapter.setImageDrawable(this.typeIcon, typeIconDrawable);
    }
    if ((dirtyFlags & 0x211L) != 0) {
            this.priceText.setText(viewModelPriceString);
    }
    if ((dirtyFlags & 0x2e9L) != 0) {
            // CartBindingAdapter draws stock status from all four stock inputs at once, so a
            // change to any of them redraws it.
            CartBindingAdapter.bindStockStatus(this.quantityText, viewModelStockLeft, viewModelLeftCount, viewModelIsIncrementEnabled, viewModelIsDecrementEnabled);
    }
    if ((dirtyFlags & 0x205L) != 0) {
            this.titleText.setText(viewModelCost);
    }
    if ((dirtyFlags & 0x301L) != 0) {
            this.descriptionText.setText(viewModelQuantityText);
    }
  }
  /**
   * The root must carry the tag its layout was inflated with; any other view is rejected before
   * fields are mapped.
   */
  public static ItemHomemadeCartBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/item_homemade_cart_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemHomemadeCartBinding(bindingComponent, view);
  }
}
