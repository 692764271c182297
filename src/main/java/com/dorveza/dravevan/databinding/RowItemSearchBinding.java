/*
 * Binds one search-result row of views to a DishViewModel. A new model from setViewModel, or a
 * change in one of the model's three observed fields, sets a bit in dirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits under the lock, reads only the model
 * values those bits need, and writes them to the views. Texts, rating and click listeners are
 * refreshed only on a new model or a full invalidation, while vegIcon, controlsVisibility and
 * quantity can each be refreshed alone. bind() checks the root tag before building the binding.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class RowItemSearchBinding extends ViewDataBinding {
    
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps the two untagged views, by resource id, to slots 13 and 14 of the bindings array; slots
     * 0 to 12 come from the layout's binding tags.
     */
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(R.id.relItemName, 13);
        viewIdIndexes.put(R.id.txt_by, 14);
    }
    // views
    public final CustomImageButton btnAdd;
    public final CustomImageButton btnRemove;
    public final ImageView imgVegIcon;
    private final RelativeLayout rootLayout;
    private final CustomTextView txtRating;
    private final ImageView imgBadge;
    private final CustomTextView txtDeliveryTime;
    public final CustomTextView txtTitle;
    public final RatingBar ratingBar;
    public final RelativeLayout layoutItemName;
    public final CustomTextView txtBy;
    public final CustomTextView txtStatus;
    public final CustomTextView txtName;
    public final CustomTextView txtQuantity;
    public final CustomTextView txtDescription;
    // variables
    private DishViewModel viewModel;
    // listeners
    private RowItemSearchBinding$OnClickListenerImpl selectListener;
    private RowItemSearchBinding$OnClickListenerImpl1 removeListener;
    private RowItemSearchBinding$OnClickListenerImpl2 addListener;

    // dirty flags: 0x1 vegIcon, 0x2 controlsVisibility, 0x4 quantity, 0x8 viewModel, 0x10 invalidate all
    private long dirtyFlags = -1;

    public RowItemSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observed fields, matching local field ids 0 (vegIcon), 1
        // (controlsVisibility) and 2 (quantity) used in executeBindings().
        super(bindingComponent, root, 3);
        // Fills 15 slots: the tagged views by their index, plus the two id-mapped ones from
        // viewIdIndexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewIdIndexes);
        this.btnAdd = (CustomImageButton) bindings[12];
        // Each tagged view has its tag cleared; layoutItemName and txtBy are found by id, so their
        // tags are left as they are.
        this.btnAdd.setTag(null);
        this.btnRemove = (CustomImageButton) bindings[10];
        this.btnRemove.setTag(null);
        this.imgVegIcon = (ImageView) bindings[1];
        this.imgVegIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtRating = (CustomTextView) bindings[5];
        this.txtRating.setTag(null);
        this.imgBadge = (ImageView) bindings[8];
        this.imgBadge.setTag(null);
        this.txtDeliveryTime = (CustomTextView) bindings[9];
        this.txtDeliveryTime.setTag(null);
        this.txtTitle = (CustomTextView) bindings[3];
        this.txtTitle.setTag(null);
        this.ratingBar = (RatingBar) bindings[6];
        this.ratingBar.setTag(null);
        this.layoutItemName = (RelativeLayout) bindings[13];
        this.txtBy = (CustomTextView) bindings[14];
        this.txtStatus = (CustomTextView) bindings[7];
        this.txtStatus.setTag(null);
        this.txtName = (CustomTextView) bindings[2];
        this.txtName.setTag(null);
        this.txtQuantity = (CustomTextView) bindings[11];
        this.txtQuantity.setTag(null);
        this.txtDescription = (CustomTextView) bindings[4];
        this.txtDescription.setTag(null);
        // Ties this binding to the root view so later lookups on root find it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x10 rather than OR-ing it is enough, because that bit is in every mask
            // executeBindings tests, so all views are rewritten.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings has taken and cleared the
            // flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 79 is the id of the view model variable
        if (79 == variableId) {
            setViewModel((DishViewModel) variable);
        }
        else {
            // Any other id is ignored and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the flag is set, so the next executeBindings() reads the new model. Setting
     * null is allowed and empties every bound value.
     */
    public void setViewModel(DishViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings: 0 is vegIcon, 1 is
        // controlsVisibility and 2 is quantity. An unknown id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVegIcon((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeControlsVisibility((RxObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeQuantity((RxObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVegIcon(ObservableField<Integer> vegIcon, int fieldId) {
        // Only fieldId 0, the id an ObservableField reports when its whole value is set, marks
        // vegIcon dirty; any other id returns false.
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
    private boolean onChangeControlsVisibility(RxObservableField<Integer> controlsVisibility, int fieldId) {
        // Same pattern: fieldId 0 sets 0x2, which later refreshes only the visibility of btnRemove
        // and txtQuantity.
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
    private boolean onChangeQuantity(RxObservableField<Integer> quantity, int fieldId) {
        // fieldId 0 sets 0x4. On its own that bit passes only the 0x1c checks, so only the
        // quantity text is recomputed and written.
        switch (fieldId) {
        case 0: {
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
        // Copies and zeroes the flags under the lock, so a change that arrives during the pass
        // sets fresh bits and is handled by a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one model even if setViewModel runs in
        // the meantime.
        DishViewModel viewModel = this.viewModel;
        // Each local starts as null, false or 0, and that is what a view receives when the model
        // or a nested object is absent.
        java.lang.Integer vegIcon = null;
        java.lang.Float restaurantRating = null;
        boolean noRating = false;
        boolean hasRating = false;
        java.lang.String viewModelDeliveryTime = null;
        boolean viewModelHasDeliveryTime = false;
        java.lang.Integer controlsVisibilityValue = null;
        java.lang.String quantityText = null;
        java.lang.String itemName = null;
        java.lang.String restaurantDisplayName = null;
        java.lang.String lowestPrice = null;
        RowItemSearchBinding$OnClickListenerImpl selectListenerImpl = null;
        RowItemSearchBinding$OnClickListenerImpl1 removeListenerImpl = null;
        RowItemSearchBinding$OnClickListenerImpl2 addListenerImpl = null;
        Item itemViewModelItem = null;
        Restaurant restaurant = null;
        ObservableField<java.lang.Integer> vegIconField = null;
        RxObservableField<java.lang.Integer> controlsVisibility = null;
        RxObservableField<java.lang.Integer> quantity = null;

        // 0x1f covers all five bits, and each nested check narrows to the bits that affect its
        // values. Example: a change to quantity alone gives 0x4, which skips the 0x18, 0x19 and
        // 0x1a blocks and enters the 0x1c block.
        if ((dirtyFlags & 0x1fL) != 0) {
                // Model-wide values are read only for a new model (0x8) or a full invalidation
                // (0x10); they are plain fields, so no registration watches them.
                if ((dirtyFlags & 0x18L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.deliveryTime
                            viewModelDeliveryTime = viewModel.deliveryTime;
                            // read viewModel.hasDeliveryTime
                            viewModelHasDeliveryTime = viewModel.hasDeliveryTime;
                            // read viewModel::onSelect
                            if (selectListener == null) {
                                // One listener of each kind is created the first time it is needed
                                // and then reused; setValue points it at the current model on each
                                // pass.
                                selectListener = new RowItemSearchBinding$OnClickListenerImpl();
                            }
                            selectListenerImpl = selectListener.setValue(viewModel);
                            // read viewModel.item
                            itemViewModelItem = viewModel.item;
                            // read viewModel::onRemove
                            if (removeListener == null) {
                                removeListener = new RowItemSearchBinding$OnClickListenerImpl1();
                            }
                            removeListenerImpl = removeListener.setValue(viewModel);
                            // read viewModel::onAdd
                            if (addListener == null) {
                                addListener = new RowItemSearchBinding$OnClickListenerImpl2();
                            }
                            addListenerImpl = addListener.setValue(viewModel);
                            // read viewModel.lowestPrice
                            lowestPrice = viewModel.lowestPrice;
                        }


                        // item and its restaurant may each be null; the names and the rating then
                        // stay null.
                        if (itemViewModelItem != null) {
                            // read viewModel.item.formattedName
                            itemName = itemViewModelItem.getFormattedName();
                            // read viewModel.item.restaurant
                            restaurant = itemViewModelItem.getRestaurant();
                        }


                        // Rating example: 4.5 gives hasRating true and noRating false, and 0 gives
                        // the reverse. A null restaurant or rating makes both false, so both
                        // visibility calls receive false.
                        if (restaurant != null) {
                            // read viewModel.item.restaurant.displayName
                            restaurantDisplayName = restaurant.getFormattedName();
                            // read viewModel.item.restaurant.rating
                            restaurantRating = restaurant.getRating();
                        }


                        // read viewModel.item.restaurant.rating <= 0
                        noRating = restaurantRating != null && restaurantRating <= 0.0F;
                        // read viewModel.item.restaurant.rating > 0
                        hasRating = restaurantRating != null && restaurantRating > 0.0F;
                    }
        // vegIcon is refreshed on its own change (0x1), on a new model, or on a full invalidation.
        if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vegIcon
                        vegIconField = viewModel.vegIcon;
                    }
                    // Registers the current model's vegIcon field under local id 0 in place of any
                    // earlier one, and drops the watch when it is null. This runs even for a null
                    // model, so an old model's field stops triggering rebinds.
                    updateRegistration(0, vegIconField);


                    if (vegIconField != null) {
                        // read viewModel.vegIcon.get()
                        vegIcon = vegIconField.get();
                    }
                }
        if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.controlsVisibility
                        controlsVisibility = viewModel.controlsVisibility;
                    }
                    // Same for controlsVisibility under local id 1.
                    updateRegistration(1, controlsVisibility);


                    if (controlsVisibility != null) {
                        // read viewModel.controlsVisibility.get()
                        controlsVisibilityValue = controlsVisibility.get();
                    }
                }
        if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.quantity
                        quantity = viewModel.quantity;
                    }
                    // Watches quantity under local id 2. The null branch selects
                    // String.valueOf(Object), so a missing model or field gives the text "null",
                    // and a value of 3 gives "3".
                    updateRegistration(2, quantity);


                    // read String.valueOf(viewModel.quantity.get())
                    quantityText = java.lang.String.valueOf(quantity != null ? quantity.get() : null);
                }
        }
        // The view writes use the same masks as the reads above, so a view is touched only when
        // its inputs were recomputed in this pass.
        if ((dirtyFlags & 0x18L) != 0) {

            // A null listener from setValue leaves the button with no click handler.
            this.btnAdd.setOnClickListener(addListenerImpl);
            this.btnRemove.setOnClickListener(removeListenerImpl);
            this.rootLayout.setOnClickListener(selectListenerImpl);
            // txtRating is tied to ratings at or below zero, and ratingBar to positive ones.
            BindingUtils.setVisible(this.txtRating, java.lang.Boolean.valueOf(noRating), (java.lang.Boolean) null);
            // hasDeliveryTime drives imgBadge, txtDeliveryTime and txtStatus together.
            BindingUtils.setVisible(this.imgBadge, java.lang.Boolean.valueOf(viewModelHasDeliveryTime), (java.lang.Boolean) null);
            this.txtDeliveryTime.setText(viewModelDeliveryTime);
            BindingUtils.setVisible(this.txtDeliveryTime, java.lang.Boolean.valueOf(viewModelHasDeliveryTime), (java.lang.Boolean) null);
            // txtTitle shows the model's lowestPrice through BindingUtils.setText.
            BindingUtils.setText(this.txtTitle, lowestPrice);
            // A null rating sets the bar to 0.
            this.ratingBar.setRating(restaurantRating != null ? restaurantRating : 0.0F);
            BindingUtils.setVisible(this.ratingBar, java.lang.Boolean.valueOf(hasRating), (java.lang.Boolean) null);
            BindingUtils.setVisible(this.txtStatus, java.lang.Boolean.valueOf(viewModelHasDeliveryTime), (java.lang.Boolean) null);
            this.txtName.setText(itemName);
            this.txtDescription.setText(restaurantDisplayName);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The same Integer, which may be null, sets the visibility of both btnRemove and
            // txtQuantity.
            BindingUtils.setVisibility(this.btnRemove, controlsVisibilityValue);
            BindingUtils.setVisibility(this.txtQuantity, controlsVisibilityValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A null model, vegIcon field or field value passes 0.
            BindingUtils.setImageResource(this.imgVegIcon, vegIcon != null ? vegIcon.intValue() : 0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Only a quantity change, a new model or a full invalidation rewrites this text.
            this.txtQuantity.setText(quantityText);
        }
    }

    public static RowItemSearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other view makes bind throw rather than map the
        // wrong views.
        if (!"layout/row_item_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemSearchBinding(bindingComponent, view);
    }
}
