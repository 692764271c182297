/*
 * Binds a cart order row to an OrderItemVM: two image buttons, an image, several text views and a
 * clickable quantity view. Five observable fields of the model (canAdd, canRemove, quantityText,
 * price and name) are registered under local ids 0 to 4. A change to any of them reaches
 * onFieldChange, which sets that field's own dirty bit. setViewModel and invalidateAll set higher
 * bits that refresh everything. executeBindings copies and clears the bits, reads only the values
 * whose bits are set and writes only the views those values feed.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.cart.OrderItemVM;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class RowCartOrderItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final CustomImageButton primaryButton;
    public final CustomImageButton secondaryButton;
    public final ImageView itemImage;
    public final LinearLayout addRemoveLayout;
    public final CustomTextView titleText;
    public final CustomTextView priceText;
    public final CustomTextView quantityView;
    public final CustomTextView nameText;
    public final CustomTextView noteText;
    private final RelativeLayout rootLayout;
    private RowCartOrderItemBinding$OnClickListenerImpl primaryClickListener;
    private RowCartOrderItemBinding$OnClickListenerImpl1 quantityClickListener;
    private RowCartOrderItemBinding$OnClickListenerImpl2 secondaryClickListener;
    private OrderItemVM viewModel;
    /**
     * The bits are 1 canAdd, 2 canRemove, 4 quantityText, 8 price, 16 name, 32 new model and 64
     * invalidate-all. The field starts with every bit set, and the constructor's invalidateAll
     * replaces that with 64.
     */
    private long dirtyFlags = -1;

    public RowCartOrderItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 sizes the table of observable registrations, matching local ids 0 to 4 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // There are ten slots: the root at 0, the bound views at 1 to 8, and the add/remove layout
        // at 9 through viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        this.primaryButton = (CustomImageButton) bindings[8];
        this.primaryButton.setTag(null);
        this.secondaryButton = (CustomImageButton) bindings[6];
        this.secondaryButton.setTag(null);
        this.itemImage = (ImageView) bindings[1];
        this.itemImage.setTag(null);
        // This layout is only referenced; executeBindings never writes to it, and its tag is not
        // cleared.
        this.addRemoveLayout = (LinearLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (CustomTextView) bindings[7];
        this.titleText.setTag(null);
        this.priceText = (CustomTextView) bindings[4];
        this.priceText.setTag(null);
        this.quantityView = (CustomTextView) bindings[5];
        this.quantityView.setTag(null);
        this.nameText = (CustomTextView) bindings[2];
        this.nameText.setTag(null);
        this.noteText = (CustomTextView) bindings[3];
        this.noteText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 64 is part of every mask tested in executeBindings, so a full refresh re-reads every
            // value and rewrites every view.
            this.dirtyFlags = 64L;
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
                setViewModel((OrderItemVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(OrderItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 is also part of every mask, so a new model re-reads all values and moves each
            // observable registration to the new model's fields.
            this.dirtyFlags |= 32L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings gave to updateRegistration: 0 canAdd, 1
        // canRemove, 2 quantityText, 3 price and 4 name. Returning true asks for a rebind; false
        // ignores the event.
        switch (localFieldId) {
            case 0:
                return updateFirstBooleanField((RxObservableField) object, fieldId);
            case 1:
                return updateSecondBooleanField((RxObservableField) object, fieldId);
            case 2:
                return updateFirstStringField((RxObservableField) object, fieldId);
            case 3:
                return updateSecondStringField((RxObservableField) object, fieldId);
            case 4:
                return updateThirdStringField((RxObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean updateFirstBooleanField(RxObservableField<Boolean> RxObservableField, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 1, which mask 97 turns into a re-read of canAdd; any other
            // fieldId is ignored and returns false.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same rule as for canAdd, with bit 2, which mask 98 turns into a re-read of canRemove.
     */
    private boolean updateSecondBooleanField(RxObservableField<Boolean> RxObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same rule, with bit 4, which mask 100 turns into a re-read of quantityText for titleText.
     */
    private boolean updateFirstStringField(RxObservableField<String> RxObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same rule, with bit 8, which mask 104 turns into a re-read of price for noteText.
     */
    private boolean updateSecondStringField(RxObservableField<String> RxObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same rule, with bit 16, which mask 112 turns into a re-read of name for priceText.
     */
    private boolean updateThirdStringField(RxObservableField<String> RxObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 16L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Boolean vMCanAdd;
        Boolean vMCanRemove;
        String vMQuantityText;
        String vMPrice;
        int vMMaxQuantity;
        String vMItemSizeId;
        int vMVisibility;
        String vMName;
        RowCartOrderItemBinding$OnClickListenerImpl1 vMOnDeleteClickAndroidViewViewOnClickListener;
        RowCartOrderItemBinding$OnClickListenerImpl viewModelOnAddClickAndroidViewViewOnClickListener;
        RowCartOrderItemBinding$OnClickListenerImpl2 vMOnRemoveClickAndroidViewViewOnClickListener;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are written sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OrderItemVM viewModel = this.viewModel;
        // 127 covers every bit; with flags at 0 the else branch nulls every value, and each write
        // below is skipped anyway.
        if ((dirtyFlags & 127L) != 0) {
            // The plain model fields and the three listeners are refreshed only for bits 32 or 64,
            // so a change to one observable leaves them and their views alone.
            if ((dirtyFlags & 96L) != 0 && viewModel != null) {
                vMItemSizeId = viewModel.itemSizeId;
                vMVisibility = viewModel.visibility;
                // Each listener is created once and cached, and later passes only retarget it to
                // the current model.
                if (this.primaryClickListener == null) {
                    viewModelOnAddClickAndroidViewViewOnClickListener = new RowCartOrderItemBinding$OnClickListenerImpl();
                    this.primaryClickListener = viewModelOnAddClickAndroidViewViewOnClickListener;
                } else {
                    viewModelOnAddClickAndroidViewViewOnClickListener = this.primaryClickListener;
                }
                viewModelOnAddClickAndroidViewViewOnClickListener = viewModelOnAddClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                if (this.quantityClickListener == null) {
                    vMOnDeleteClickAndroidViewViewOnClickListener = new RowCartOrderItemBinding$OnClickListenerImpl1();
                    this.quantityClickListener = vMOnDeleteClickAndroidViewViewOnClickListener;
                } else {
                    vMOnDeleteClickAndroidViewViewOnClickListener = this.quantityClickListener;
                }
                vMOnDeleteClickAndroidViewViewOnClickListener = vMOnDeleteClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                vMMaxQuantity = viewModel.maxQuantity;
                if (this.secondaryClickListener == null) {
                    vMOnRemoveClickAndroidViewViewOnClickListener = new RowCartOrderItemBinding$OnClickListenerImpl2();
                    this.secondaryClickListener = vMOnRemoveClickAndroidViewViewOnClickListener;
                } else {
                    vMOnRemoveClickAndroidViewViewOnClickListener = this.secondaryClickListener;
                }
                vMOnRemoveClickAndroidViewViewOnClickListener = vMOnRemoveClickAndroidViewViewOnClickListener.setViewModel(viewModel);
            } else {
                // With no model, all three listeners become null, so every click handler is
                // removed, and maxQuantity and visibility fall back to 0.
                vMOnRemoveClickAndroidViewViewOnClickListener = null;
                vMOnDeleteClickAndroidViewViewOnClickListener = null;
                vMItemSizeId = null;
                viewModelOnAddClickAndroidViewViewOnClickListener = null;
                vMMaxQuantity = 0;
                vMVisibility = 0;
            }
            // For example, a canAdd change sets bit 1; 1 & 97 is nonzero, so only this block
            // re-reads canAdd, and the only view written below is the primary button's enabled
            // state.
            if ((dirtyFlags & 97) != 0) {
                RxObservableField<Boolean> canAdd;
                if (viewModel != null) {
                    canAdd = viewModel.canAdd;
                } else {
                    canAdd = null;
                }
                // Registering slot 0 again on each pass moves the listener to the current model's
                // canAdd, or drops it when the model or the field is null.
                updateRegistration(0, canAdd);
                if (canAdd != null) {
                    vMCanAdd = canAdd.get();
                } else {
                    vMCanAdd = null;
                }
            } else {
                vMCanAdd = null;
            }
            if ((dirtyFlags & 98) != 0) {
                RxObservableField<Boolean> canRemove;
                if (viewModel != null) {
                    canRemove = viewModel.canRemove;
                } else {
                    canRemove = null;
                }
                // Slot 1 follows the current model's canRemove in the same way.
                updateRegistration(1, canRemove);
                if (canRemove != null) {
                    vMCanRemove = canRemove.get();
                } else {
                    vMCanRemove = null;
                }
            } else {
                vMCanRemove = null;
            }
            if ((dirtyFlags & 100) != 0) {
                RxObservableField<String> quantityText;
                if (viewModel != null) {
                    quantityText = viewModel.quantityText;
                } else {
                    quantityText = null;
                }
                // Slot 2 follows quantityText; a null model or field gives a null string.
                updateRegistration(2, quantityText);
                if (quantityText != null) {
                    vMQuantityText = quantityText.get();
                } else {
                    vMQuantityText = null;
                }
            } else {
                vMQuantityText = null;
            }
            if ((dirtyFlags & 104) != 0) {
                RxObservableField<String> price;
                if (viewModel != null) {
                    price = viewModel.price;
                } else {
                    price = null;
                }
                // Slot 3 follows price.
                updateRegistration(3, price);
                if (price != null) {
                    vMPrice = price.get();
                } else {
                    vMPrice = null;
                }
            } else {
                vMPrice = null;
            }
            if ((dirtyFlags & 112) != 0) {
                RxObservableField<String> name;
                if (viewModel != null) {
                    name = viewModel.name;
                } else {
                    name = null;
                }
                // Slot 4 follows name.
                updateRegistration(4, name);
                if (name != null) {
                    vMName = name.get();
                } else {
                    vMName = null;
                }
            } else {
                vMName = null;
            }
        } else {
            vMOnRemoveClickAndroidViewViewOnClickListener = null;
            vMOnDeleteClickAndroidViewViewOnClickListener = null;
            vMItemSizeId = null;
            viewModelOnAddClickAndroidViewViewOnClickListener = null;
            vMMaxQuantity = 0;
            vMCanAdd = null;
            vMCanRemove = null;
            vMVisibility = 0;
            vMName = null;
            vMQuantityText = null;
            vMPrice = null;
        }
        // Click listeners, the image, the quantity visibility and nameText are written only when
        // the model was replaced or everything was invalidated.
        if ((dirtyFlags & 96) != 0) {
            this.primaryButton.setOnClickListener(viewModelOnAddClickAndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(vMOnRemoveClickAndroidViewViewOnClickListener);
            // The image is bound from maxQuantity, and the item size id fills nameText.
            BindingUtils.setImageResource(this.itemImage, vMMaxQuantity);
            this.quantityView.setOnClickListener(vMOnDeleteClickAndroidViewViewOnClickListener);
            // The visibility int is boxed before it is handed to BindingUtils.setVisibility.
            BindingUtils.setVisibility(this.quantityView, Integer.valueOf(vMVisibility));
            this.nameText.setText(vMItemSizeId);
        }
        if ((dirtyFlags & 97) != 0) {
            // A missing canAdd field or value is treated as false.
            BindingUtils.setEnabled(this.primaryButton, Boolean.TRUE.equals(vMCanAdd));
        }
        if ((dirtyFlags & 98) != 0) {
            // The same rule applies to canRemove.
            BindingUtils.setEnabled(this.secondaryButton, Boolean.TRUE.equals(vMCanRemove));
        }
        // titleText shows quantityText, priceText shows name and noteText shows price; each write
        // is guarded by the mask of the field it reads: 100, 112 and 104.
        if ((dirtyFlags & 100) != 0) {
            this.titleText.setText(vMQuantityText);
        }
        if ((dirtyFlags & 112) != 0) {
            this.priceText.setText(vMName);
        }
        if ((dirtyFlags & 104) != 0) {
            this.noteText.setText(vMPrice);
        }
    }

    public static RowCartOrderItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag ends in the
        // RuntimeException below.
        if ("layout/row_cart_order_item_0".equals(view.getTag())) {
            return new RowCartOrderItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewsWithIds = new SparseIntArray();
        // Only the add/remove layout is found by id, into slot 9; the other views take the slots 0
        // to 8 that the constructor reads.
        viewsWithIds.put(R.id.ll_add_remove, 9);
    }
}
