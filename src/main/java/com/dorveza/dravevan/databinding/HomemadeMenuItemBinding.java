/*
 * Connects one menu-item row layout to a MenuItemViewModel. The constructor finds the 26 views by
 * index, and setModel (or setVariable with id 78) stores and observes the model. executeBindings
 * then copies the model's getters into the row's texts, rating, image, visibilities, enabled state
 * and click listeners. The two halves are linked by the mDirtyFlags bit mask: each observed
 * property change sets one bit, bit 0 marks a new model, and bit 33 forces a full rebind.
 * executeBindings takes and clears the mask under the instance lock and only calls the getters and
 * setters whose bits are set.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.MenuItemViewModel;
import com.ionicframework.mychef720363.R;

/**
 * Holds one public field per view in the row. dishPriceContainer, supplierInfo and itemSeparator
 * are found by id and exposed, but executeBindings never writes to them.
 */
public class HomemadeMenuItemBinding extends ViewDataBinding {

    public final com.dorveza.dravevan.widgets.CustomButton firstButton;
    public final com.dorveza.dravevan.widgets.CustomButton secondButton;
    public final com.dorveza.dravevan.widgets.CustomButton thirdButton;
    public final android.widget.ImageView thumbnail;
    public final android.widget.LinearLayout tagContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView nameText;
    public final android.widget.LinearLayout dishPriceContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView supplierText;
    public final android.view.View itemSeparator;
    public final android.widget.ImageView favoriteIcon;
    public final android.widget.ImageView leftIcon;
    public final android.widget.ImageView shareIcon;
    public final android.widget.ImageView menuIcon;
    public final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView quantityText;
    public final android.widget.RatingBar ratingBar;
    public final com.dorveza.dravevan.widgets.CustomTextView priceText;
    public final com.dorveza.dravevan.widgets.CustomTextView descriptionText;
    public final android.widget.RelativeLayout supplierInfo;
    public final com.dorveza.dravevan.widgets.CustomTextView supplierNameText;
    public final com.dorveza.dravevan.widgets.CustomTextView categoryText;
    public final com.dorveza.dravevan.widgets.CustomTextView likeCountText;
    public final com.dorveza.dravevan.widgets.CustomTextView ratingText;
    public final com.dorveza.dravevan.widgets.CustomTextView reviewText;
    public final com.dorveza.dravevan.widgets.CustomTextView timeText;
    public final android.widget.ImageView photoImage;
    /**
     * May be null; in that case every value in executeBindings keeps its default and those
     * defaults are pushed into the views.
     */
    private com.dorveza.dravevan.homemade.MenuItemViewModel model;

    public HomemadeMenuItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots: slot 0 holds the model, matching
        // updateRegistration(0, ...) here and the single case in onFieldChange.
        super(bindingComponent, root, 1);
        // mapBindings walks the tree under root and fills a 26-entry array: tagged views land at
        // the index carried in their tag, and the three views listed in sViewsWithIds land at 23,
        // 24 and 25 by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.firstButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[20];
        // Clearing the tag after lookup removes the binding marker from each expression-bearing
        // view; the id-only views at 23, 24 and 25 skip this step.
        this.firstButton.setTag(null);
        this.secondButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[21];
        this.secondButton.setTag(null);
        this.thirdButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[22];
        this.thirdButton.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[13];
        this.thumbnail.setTag(null);
        this.tagContainer = (android.widget.LinearLayout) bindings[3];
        this.tagContainer.setTag(null);
        this.nameText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[12];
        this.nameText.setTag(null);
        this.dishPriceContainer = (android.widget.LinearLayout) bindings[23];
        this.supplierText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[10];
        this.supplierText.setTag(null);
        this.itemSeparator = (android.view.View) bindings[25];
        this.favoriteIcon = (android.widget.ImageView) bindings[1];
        this.favoriteIcon.setTag(null);
        this.leftIcon = (android.widget.ImageView) bindings[18];
        this.leftIcon.setTag(null);
        this.shareIcon = (android.widget.ImageView) bindings[5];
        this.shareIcon.setTag(null);
        this.menuIcon = (android.widget.ImageView) bindings[6];
        this.menuIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.quantityText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[11];
        this.quantityText.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[15];
        this.ratingBar.setTag(null);
        this.priceText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[16];
        this.priceText.setTag(null);
        this.descriptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.descriptionText.setTag(null);
        this.supplierInfo = (android.widget.RelativeLayout) bindings[24];
        this.supplierNameText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[14];
        this.supplierNameText.setTag(null);
        this.categoryText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.categoryText.setTag(null);
        this.likeCountText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.likeCountText.setTag(null);
        this.ratingText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[17];
        this.ratingText.setTag(null);
        this.reviewText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[19];
        this.reviewText.setTag(null);
        this.timeText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        this.timeText.setTag(null);

        this.photoImage = (android.widget.ImageView) bindings[8];
        this.photoImage.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so a newly built row shows its
        // model's values (or the defaults) without any further call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 33 is never set by a property change, and every mask in executeBindings
                // includes it, so this single value makes the next pass call every getter and
                // update every bound view.
                mDirtyFlags = 0x200000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 78 is accepted; any other id returns false, and a value of the
            // wrong type fails the cast with ClassCastException.
            case 78 :
                setModel((com.dorveza.dravevan.homemade.MenuItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.dorveza.dravevan.homemade.MenuItemViewModel Model) {
        // Moves the slot-0 change listener onto the new model before storing it, so later property
        // notifications from this model reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0 appears in every mask in executeBindings, so a new model, including null,
            // refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.dorveza.dravevan.homemade.MenuItemViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; returning true reports the change as handled, which
        // leads the library to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.dorveza.dravevan.homemade.MenuItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the model's bindable properties
    private boolean onChangeModel(com.dorveza.dravevan.homemade.MenuItemViewModel Model, int fieldId) {
        // fieldId 0 is the library's id for a change to all properties, so it is treated like a
        // new model and sets bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 69) {
            // Bit 32 is the highest per-property bit and sits just below bit 33. Together with bit
            // 0 this gives the full mask 0x3ffffffff used in executeBindings.
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Ids that are not listed, such as 1, 2 or 6, fall through to false, so a change to a
        // property this row does not show triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A property change that arrives while
        // views are being updated sets a new bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once means every getter in this pass runs on the same instance, even
        // if setModel replaces it meanwhile.
        MenuItemViewModel model = this.model;
        // These defaults are used when a bit is clear or the model is null. 0 equals View.VISIBLE,
        // so a null model passes VISIBLE-valued ints, null texts and listeners, false and 0.0f.
        int modelCartVisibility = 0;
        View.OnClickListener modelPlusClickListener = null;
        String modelUnavailableMessage = null;
        int modelRatingVisibility = 0;
        int modelSpacerVisibility = 0;
        String modelInventoryText = null;
        String modelPriceLabel = null;
        boolean modelIsAvailable = false;
        int modelChefVisibility = 0;
        String modelName = null;
        View.OnClickListener modelInfoClickListener = null;
        String modelAddress = null;
        int modelNoRatingVisibility = 0;
        Drawable modelVegIcon = null;
        int modelTextVisibility = 0;
        String modelServeText = null;
        int modelShareVisibility = 0;
        String modelSubtitle = null;
        String modelSupplierName = null;
        int modelIncrementVisibility = 0;
        View.OnClickListener modelSlotClickListener = null;
        String modelQuantityLabel = null;
        String modelLikeCountText = null;
        int modelAddButtonVisibility = 0;
        float modelRating = 0.0f;
        int modelDecrementVisibility = 0;
        int modelLowStockVisibility = 0;
        View.OnClickListener modelMinusClickListener = null;
        int modelExtraVisibility = 0;
        View.OnClickListener modelAddClickListener = null;
        View.OnClickListener modelItemClickListener = null;
        int modelInventoryVisibility = 0;

        // 0x3ffffffff covers bits 0 to 33, so this block runs whenever any flag is set; it also
        // re-registers the current model in slot 0.
        if ((dirtyFlags & 0x3ffffffffL) != 0) {
            updateRegistration(0, model);
            // Each getter runs only when its own bit, bit 0 or bit 33 is set. Here 0x200000009 is
            // bit 33 plus bit 3 (fieldId 64) plus bit 0.
            if ((dirtyFlags & 0x200000009L) != 0 && model != null) {
                modelCartVisibility = model.getCartVisibility();
            }
            if ((dirtyFlags & 0x280000001L) != 0 && model != null) {
                modelPlusClickListener = model.getPlusClickListener();
            }
            if ((dirtyFlags & 0x200000005L) != 0 && model != null) {
                modelUnavailableMessage = model.getUnavailableMessage();
            }
            if ((dirtyFlags & 0x200400001L) != 0 && model != null) {
                modelRatingVisibility = model.getRatingVisibility();
            }
            if ((dirtyFlags & 0x200010001L) != 0 && model != null) {
                modelSpacerVisibility = model.getSpacerVisibility();
            }
            if ((dirtyFlags & 0x200002001L) != 0 && model != null) {
                modelInventoryText = model.getInventoryText();
            }
            if ((dirtyFlags & 0x200008001L) != 0 && model != null) {
                modelPriceLabel = model.getPriceLabel();
            }
            if ((dirtyFlags & 0x210000001L) != 0 && model != null) {
                // With a null model this stays false, so secondButton is disabled whenever its
                // mask fires.
                modelIsAvailable = model.isAvailable();
            }
            if ((dirtyFlags & 0x200080001L) != 0 && model != null) {
                modelChefVisibility = model.getChefVisibility();
            }
            if ((dirtyFlags & 0x200020001L) != 0 && model != null) {
                modelName = model.getCode();
            }
            if ((dirtyFlags & 0x200000101L) != 0 && model != null) {
                modelInfoClickListener = model.getInfoClickListener();
            }
            if ((dirtyFlags & 0x202000001L) != 0 && model != null) {
                modelAddress = model.getAddress();
            }
            if ((dirtyFlags & 0x200800001L) != 0 && model != null) {
                modelNoRatingVisibility = model.getNoRatingVisibility();
            }
            if ((dirtyFlags & 0x200000801L) != 0 && model != null) {
                modelVegIcon = model.getVegIcon();
            }
            if ((dirtyFlags & 0x200000011L) != 0 && model != null) {
                modelTextVisibility = model.getTagVisibility();
            }
            if ((dirtyFlags & 0x200001001L) != 0 && model != null) {
                modelServeText = model.getServeText();
            }
            if ((dirtyFlags & 0x200000081L) != 0 && model != null) {
                modelShareVisibility = model.getTextVisibility();
            }
            if ((dirtyFlags & 0x200000021L) != 0 && model != null) {
                modelSubtitle = model.getSubtitle();
            }
            if ((dirtyFlags & 0x200100001L) != 0 && model != null) {
                modelSupplierName = model.getDisplayName();
            }
            if ((dirtyFlags & 0x300000001L) != 0 && model != null) {
                modelIncrementVisibility = model.getIncrementVisibility();
            }
            if ((dirtyFlags & 0x200000003L) != 0 && model != null) {
                modelSlotClickListener = model.getSlotClickListener();
            }
            if ((dirtyFlags & 0x220000001L) != 0 && model != null) {
                modelQuantityLabel = model.getQuantityLabel();
            }
            if ((dirtyFlags & 0x200000401L) != 0 && model != null) {
                modelLikeCountText = model.getPriceText();
            }
            if ((dirtyFlags & 0x208000001L) != 0 && model != null) {
                modelAddButtonVisibility = model.getAddButtonVisibility();
            }
            if ((dirtyFlags & 0x200200001L) != 0 && model != null) {
                // A null model leaves 0.0f, which empties the rating bar when bit 21 (fieldId 49),
                // bit 0 or bit 33 is set.
                modelRating = model.getRating();
            }
            if ((dirtyFlags & 0x240000001L) != 0 && model != null) {
                modelDecrementVisibility = model.getDecrementVisibility();
            }
            if ((dirtyFlags & 0x201000001L) != 0 && model != null) {
                modelLowStockVisibility = model.getLowStockVisibility();
            }
            if ((dirtyFlags & 0x200000041L) != 0 && model != null) {
                modelMinusClickListener = model.getMinusClickListener();
            }
            if ((dirtyFlags & 0x200000201L) != 0 && model != null) {
                modelExtraVisibility = model.getExtraVisibility();
            }
            if ((dirtyFlags & 0x204000001L) != 0 && model != null) {
                modelAddClickListener = model.getAddClickListener();
            }
            if ((dirtyFlags & 0x200040001L) != 0 && model != null) {
                modelItemClickListener = model.getItemClickListener();
            }
            if ((dirtyFlags & 0x200004001L) != 0 && model != null) {
                modelInventoryVisibility = model.getInventoryVisibility();
            }
        }
        // Each view update uses the same mask as the read of its value, so a view is touched only
        // when the value it shows may have changed.
        if ((dirtyFlags & 0x204000001L) != 0) {
            // firstButton and secondButton share the add listener; thirdButton gets the separate
            // plus listener below.
            this.firstButton.setOnClickListener(modelAddClickListener);
            this.secondButton.setOnClickListener(modelAddClickListener);
        }
        if ((dirtyFlags & 0x208000001L) != 0) {
            BindingUtils.setVisibility(this.firstButton, modelAddButtonVisibility);
        }
        if ((dirtyFlags & 0x210000001L) != 0) {
            this.secondButton.setEnabled(modelIsAvailable);
        }
        if ((dirtyFlags & 0x220000001L) != 0) {
            this.secondButton.setText(modelQuantityLabel);
        }
        if ((dirtyFlags & 0x240000001L) != 0) {
            BindingUtils.setVisibility(this.secondButton, modelDecrementVisibility);
        }
        if ((dirtyFlags & 0x280000001L) != 0) {
            this.thirdButton.setOnClickListener(modelPlusClickListener);
        }
        if ((dirtyFlags & 0x300000001L) != 0) {
            BindingUtils.setVisibility(this.thirdButton, modelIncrementVisibility);
        }
        if ((dirtyFlags & 0x200040001L) != 0) {
            // The thumbnail and the supplier name share one item listener, so either tap reaches
            // the same handler.
            this.thumbnail.setOnClickListener(modelItemClickListener);
            this.supplierNameText.setOnClickListener(modelItemClickListener);
        }
        if ((dirtyFlags & 0x200080001L) != 0) {
            BindingUtils.setVisibility(this.thumbnail, modelChefVisibility);
        }
        if ((dirtyFlags & 0x200000011L) != 0) {
            BindingUtils.setVisibility(this.tagContainer, modelTextVisibility);
        }
        if ((dirtyFlags & 0x200020001L) != 0) {
            this.nameText.setText(modelName);
        }
        if ((dirtyFlags & 0x200002001L) != 0) {
            this.supplierText.setText(modelInventoryText);
        }
        if ((dirtyFlags & 0x200004001L) != 0) {
            BindingUtils.setVisibility(this.supplierText, modelInventoryVisibility);
        }
        if ((dirtyFlags & 0x200000003L) != 0) {
            // favoriteIcon and likeCountText share the slot listener, while likeCountText's text
            // is driven by bit 10, so the listener and the text update independently.
            this.favoriteIcon.setOnClickListener(modelSlotClickListener);
            this.likeCountText.setOnClickListener(modelSlotClickListener);
        }
        if ((dirtyFlags & 0x201000001L) != 0) {
            // One visibility value drives three views; changing fieldId 36 (bit 24) shows or hides
            // all three together.
            BindingUtils.setVisibility(this.leftIcon, modelLowStockVisibility);
            BindingUtils.setVisibility(this.ratingText, modelLowStockVisibility);
            BindingUtils.setVisibility(this.reviewText, modelLowStockVisibility);
        }
        // The share icon gets the minus click listener, while its visibility comes from
        // getTextVisibility on a separate bit.
        if ((dirtyFlags & 0x200000041L) != 0) {
            this.shareIcon.setOnClickListener(modelMinusClickListener);
        }
        if ((dirtyFlags & 0x200000081L) != 0) {
            BindingUtils.setVisibility(this.shareIcon, modelShareVisibility);
        }
        if ((dirtyFlags & 0x200000101L) != 0) {
            this.menuIcon.setOnClickListener(modelInfoClickListener);
        }
        if ((dirtyFlags & 0x200000201L) != 0) {
            BindingUtils.setVisibility(this.menuIcon, modelExtraVisibility);
        }
        if ((dirtyFlags & 0x200008001L) != 0) {
            this.quantityText.setText(modelPriceLabel);
        }
        if ((dirtyFlags & 0x200010001L) != 0) {
            BindingUtils.setVisibility(this.quantityText, modelSpacerVisibility);
        }
        if ((dirtyFlags & 0x200200001L) != 0) {
            // Passes the float straight through; any limits on the value are left to RatingBar.
            this.ratingBar.setRating(modelRating);
        }
        if ((dirtyFlags & 0x200400001L) != 0) {
            BindingUtils.setVisibility(this.ratingBar, modelRatingVisibility);
        }
        if ((dirtyFlags & 0x200800001L) != 0) {
            // priceText only has its visibility bound; its text is not written by this binding.
            BindingUtils.setVisibility(this.priceText, modelNoRatingVisibility);
        }
        if ((dirtyFlags & 0x200000005L) != 0) {
            this.descriptionText.setText(modelUnavailableMessage);
        }
        if ((dirtyFlags & 0x200000009L) != 0) {
            BindingUtils.setVisibility(this.descriptionText, modelCartVisibility);
        }
        if ((dirtyFlags & 0x200100001L) != 0) {
            this.supplierNameText.setText(modelSupplierName);
        }
        if ((dirtyFlags & 0x200000021L) != 0) {
            this.categoryText.setText(modelSubtitle);
        }
        if ((dirtyFlags & 0x200000401L) != 0) {
            this.likeCountText.setText(modelLikeCountText);
        }
        if ((dirtyFlags & 0x202000001L) != 0) {
            this.reviewText.setText(modelAddress);
        }
        if ((dirtyFlags & 0x200001001L) != 0) {
            this.timeText.setText(modelServeText);
        }
        if ((dirtyFlags & 0x200000801L) != 0) {
            // Goes through the framework adapter, which sets whatever drawable it gets, so a null
            // model or a null getVegIcon result clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.photoImage, modelVegIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1;
    /**
     * Accepts only a root whose tag is this layout's marker string. Any other tag, including null,
     * throws RuntimeException before any view lookup.
     */
    public static HomemadeMenuItemBinding bind(android.view.View view,
            android.databinding.DataBindingComponent bindingComponent) {
        if(!"layout/homemade_menu_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomemadeMenuItemBinding(bindingComponent, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions are found by id, and their slots follow the 23
        // tagged views at indices 0 to 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dish_price_container, 23);
        sViewsWithIds.put(R.id.supplier_info, 24);
        sViewsWithIds.put(R.id.item_separator, 25);
    }

}
