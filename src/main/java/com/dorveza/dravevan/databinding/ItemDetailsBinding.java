/*
 * Binds an item-details screen to an ItemDetailsViewModel. mapBindings fills 38 slots: slot 0 is
 * the root, views 1 to 26 receive text, visibility, enabled state, rating, drawable or click
 * listeners from the model, and views 27 to 37 are found by id only and left for callers to drive.
 * Each observed model property owns one bit in dirtyFlags; a change sets that bit and requests a
 * rebind. executeBindings snapshots and clears the bits, reads only the getters whose bits are set
 * and writes only the matching views. Bit 0x1 (new model or fieldId 0) and bit 0x800000000
 * (invalidateAll) sit in every mask, so either one forces a full refresh.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.ItemDetailsViewModel;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class ItemDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots 27 to 37. These views carry no expressions, so mapBindings finds them
     * by id, and the constructor leaves their tags alone.
     */
    private static final SparseIntArray includedViews = new SparseIntArray();

    static {
        includedViews.put(com.ionicframework.mychef720363.R.id.pb, 27);
        includedViews.put(com.ionicframework.mychef720363.R.id.tv_message, 28);
        includedViews.put(com.ionicframework.mychef720363.R.id.erl_error, 29);
        includedViews.put(com.ionicframework.mychef720363.R.id.dish_details_container, 30);
        includedViews.put(com.ionicframework.mychef720363.R.id.dish_detail_container, 31);
        includedViews.put(com.ionicframework.mychef720363.R.id.dish_top_container, 32);
        includedViews.put(com.ionicframework.mychef720363.R.id.iv_dish_image, 33);
        includedViews.put(com.ionicframework.mychef720363.R.id.dish_price_container, 34);
        includedViews.put(com.ionicframework.mychef720363.R.id.chef_seperator, 35);
        includedViews.put(com.ionicframework.mychef720363.R.id.chef_seperator_secondary, 36);
        includedViews.put(com.ionicframework.mychef720363.R.id.dish_details, 37);
    }

    // views
    public final CustomButton removeButton;
    public final CustomButton addButton;
    public final CustomButton cartButton;
    public final ImageView chefAvatar;
    public final CustomTextView chefName;
    public final LinearLayout priceLayout;
    public final CustomTextView priceText;
    public final ScrollView dishDetailsContainer;
    public final CustomTextView descriptionText;
    public final ImageView dishImage;
    public final ImageView badgeIcon;
    public final CustomProgressBar progressBar;
    public final CustomTextView reviewsText;
    public final CustomTextView priceNoteText;
    public final CustomTextView nameText;
    public final CustomTextView statusText;
    public final CustomTextView badgeText;
    public final CustomTextView detailText;
    public final CustomTextView totalText;
    public final ImageView thumbnail;
    public final View background;
    public final View chefSeparator;
    public final View chefSeparatorSecondary;
    public final RelativeLayout dishDetailContainer;
    public final LinearLayout dishDetails;
    public final LinearLayout dishPriceContainer;
    public final RelativeLayout dishTopContainer;
    public final ErrorRelativeLayout errorLayout;
    public final CustomTextView titleText;
    public final RatingBar chefRating;
    public final LinearLayout chefInfoContainer;
    public final CustomTextView chefReviews;
    public final LinearLayout priceNoteContainer;
    public final RelativeLayout chefContainer;
    public final LinearLayout cartContainer;
    public final CustomTextView quantityText;
    public final CustomTextView messageText;
    public final LinearLayout favoriteContainer;
    // variables
    private ItemDetailsViewModel viewModel;
    private final RelativeLayout rootLayout;


    /**
     * Pending-update bits: 0x1 is a new model or fieldId 0, one bit from 0x2 to 0x400000000 stands
     * for each of the 34 observed property ids, and 0x800000000 is invalidateAll, 36 bits in all.
     * The field starts with every bit set, and the constructor's invalidateAll narrows it to the
     * single invalidate bit.
     */
    private long dirtyFlags = -1;

    public ItemDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // 38 slots are requested: 0 through 26 hold tagged views and 27 through 37 the views
        // listed in includedViews, so every index read below is in range.
        final Object[] bindings = mapBindings(bindingComponent, root, 38, includedLayouts, includedViews);
        this.background = (View) bindings[0];
        // Each tagged view has its tag cleared once it is captured; the id-only views such as
        // chefSeparator and progressBar skip this step.
        this.background.setTag(null);
        this.removeButton = (CustomButton) bindings[8];
        this.removeButton.setTag(null);
        this.addButton = (CustomButton) bindings[9];
        this.addButton.setTag(null);
        this.cartButton = (CustomButton) bindings[10];
        this.cartButton.setTag(null);
        this.chefAvatar = (ImageView) bindings[12];
        this.chefAvatar.setTag(null);
        this.chefName = (CustomTextView) bindings[13];
        this.chefName.setTag(null);
        this.chefSeparator = (View) bindings[35];
        this.chefSeparatorSecondary = (View) bindings[36];
        this.priceLayout = (LinearLayout) bindings[25];
        this.priceLayout.setTag(null);
        this.priceText = (CustomTextView) bindings[24];
        this.priceText.setTag(null);
        this.dishDetailContainer = (RelativeLayout) bindings[31];
        this.dishDetails = (LinearLayout) bindings[37];
        this.dishDetailsContainer = (ScrollView) bindings[30];
        this.descriptionText = (CustomTextView) bindings[7];
        this.descriptionText.setTag(null);
        this.dishPriceContainer = (LinearLayout) bindings[34];
        this.dishTopContainer = (RelativeLayout) bindings[32];
        this.errorLayout = (ErrorRelativeLayout) bindings[29];
        this.titleText = (CustomTextView) bindings[5];
        this.titleText.setTag(null);
        this.dishImage = (ImageView) bindings[33];
        this.badgeIcon = (ImageView) bindings[17];
        this.badgeIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (CustomProgressBar) bindings[27];
        this.reviewsText = (CustomTextView) bindings[6];
        this.reviewsText.setTag(null);
        this.chefRating = (RatingBar) bindings[14];
        this.chefRating.setTag(null);
        this.chefInfoContainer = (LinearLayout) bindings[21];
        this.chefInfoContainer.setTag(null);
        this.chefReviews = (CustomTextView) bindings[15];
        this.chefReviews.setTag(null);
        this.priceNoteText = (CustomTextView) bindings[22];
        this.priceNoteText.setTag(null);
        this.priceNoteContainer = (LinearLayout) bindings[23];
        this.priceNoteContainer.setTag(null);
        this.nameText = (CustomTextView) bindings[1];
        this.nameText.setTag(null);
        this.chefContainer = (RelativeLayout) bindings[11];
        this.chefContainer.setTag(null);
        this.cartContainer = (LinearLayout) bindings[20];
        this.cartContainer.setTag(null);
        this.quantityText = (CustomTextView) bindings[2];
        this.quantityText.setTag(null);
        this.statusText = (CustomTextView) bindings[16];
        this.statusText.setTag(null);
        this.messageText = (CustomTextView) bindings[28];
        this.badgeText = (CustomTextView) bindings[18];
        this.badgeText.setTag(null);
        this.detailText = (CustomTextView) bindings[4];
        this.detailText.setTag(null);
        this.favoriteContainer = (LinearLayout) bindings[19];
        this.favoriteContainer.setTag(null);
        this.totalText = (CustomTextView) bindings[26];
        this.totalText.setTag(null);
        this.thumbnail = (ImageView) bindings[3];
        this.thumbnail.setTag(null);
        setRootTag(root);
        // invalidateAll comes after every field is assigned, so the first executeBindings never
        // reaches a view field that is still unset.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidate bit is set here. Because every read mask and write mask contains
            // it, the next pass still reads all getters and writes all 26 bound views.
            dirtyFlags = 0x800000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the all-ones starting value.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 78 is accepted; any other id returns false, so a caller setting
            // variables by id can tell this layout ignores them.
            case 78:
                setViewModel((ItemDetailsViewModel) variable);
                break;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ItemDetailsViewModel viewModel) {
        // Slot 0 moves to the new model before the field is updated, so later notifications from
        // this model reach onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public ItemDetailsViewModel getViewModel() {
        // May be null before a model is set or after null is passed in.
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; other local ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ItemDetailsViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed property as dirty
    private boolean onChangeViewModel(ItemDetailsViewModel object, int fieldId) {
        // Each case ORs one bit and returns true, which lets the framework request a rebind. For
        // example, fieldId 63 sets 0x2. Only the masks 0xfffffffff and 0x800000003 contain that
        // bit, so the next pass reads just getUnavailableText and writes just nameText's text.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }

            // Bit positions follow the order of the cases, not the field id: 63 gets 0x2, 64 gets
            // 0x4, 22 gets 0x8. Any mask in executeBindings must use these bit values.
            case 63: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 64: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 22: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 77: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 53: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 28: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 29: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 41: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 42: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
            case 43: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
            // fieldIds 4, 5, 3, 39 and 40 (bits 0x800 to 0x8000) feed the removeButton and
            // addButton writes: listener, visibility, enabled state and label.
            case 4: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
            case 5: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 3: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 40: {
                synchronized (this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
            }
            // fieldIds 68 and 69 (0x10000 and 0x20000) drive cartButton's listener and its
            // visibility.
            case 68: {
                synchronized (this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 69: {
                synchronized (this) {
                    dirtyFlags |= 0x20000L;
                }
                return true;
            }
            // fieldId 12 (0x40000) rebinds the one listener shared by the five chef views, and
            // fieldId 13 (0x80000) updates chefName's text.
            case 12: {
                synchronized (this) {
                    dirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    dirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 49: {
                synchronized (this) {
                    dirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 48: {
                synchronized (this) {
                    dirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 51: {
                synchronized (this) {
                    dirtyFlags |= 0x400000L;
                }
                return true;
            }
            // fieldId 36 (0x800000) sets the visibility of three views at once: badgeIcon,
            // statusText and badgeText.
            case 36: {
                synchronized (this) {
                    dirtyFlags |= 0x800000L;
                }
                return true;
            }
            case 35: {
                synchronized (this) {
                    dirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case 54: {
                synchronized (this) {
                    dirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case 56: {
                synchronized (this) {
                    dirtyFlags |= 0x4000000L;
                }
                return true;
            }
            // fieldIds 16 and 18 (0x8000000 and 0x10000000) drive cartContainer's listener and
            // visibility.
            case 16: {
                synchronized (this) {
                    dirtyFlags |= 0x8000000L;
                }
                return true;
            }
            case 18: {
                synchronized (this) {
                    dirtyFlags |= 0x10000000L;
                }
                return true;
            }
            case 50: {
                synchronized (this) {
                    dirtyFlags |= 0x20000000L;
                }
                return true;
            }
            case 52: {
                synchronized (this) {
                    dirtyFlags |= 0x40000000L;
                }
                return true;
            }
            case 55: {
                synchronized (this) {
                    dirtyFlags |= 0x80000000L;
                }
                return true;
            }
            // These three bits sit just below the invalidate bit, which is why their masks begin
            // with 9, a or c instead of 8. For example, 0x800000000 | 0x200000000 | 0x1 gives
            // 0xa00000001 for fieldId 17.
            case 19: {
                synchronized (this) {
                    dirtyFlags |= 0x100000000L;
                }
                return true;
            }
            case 17: {
                synchronized (this) {
                    dirtyFlags |= 0x200000000L;
                }
                return true;
            }
            case 15: {
                synchronized (this) {
                    dirtyFlags |= 0x400000000L;
                }
                return true;
            }

        }
        // An unknown field id sets no bit and returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset share the setters' lock, so a bit set during this pass is
            // kept for the next pass instead of being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once into a local, so every getter uses the same object for the whole
        // pass. Every other local starts at its type's default (0, null, false, 0f), which is what
        // reaches the views when the model is null.
        com.dorveza.dravevan.homemade.ItemDetailsViewModel viewModel = this.viewModel;
        int viewModelRatingVisibility = 0;
        java.lang.String viewModelPriceText = null;
        int viewModelNoRatingVisibility = 0;
        int viewModelCartControlsVisibility = 0;
        boolean viewModelAvailable = false;
        int viewModelDescriptionVisibility = 0;
        int viewModelOfferVisibility = 0;
        android.view.View.OnClickListener viewModelSelectClickListener = null;
        int viewModelServingVisibility = 0;
        android.view.View.OnClickListener viewModelIncrementClickListener = null;
        java.lang.String viewModelCuisines = null;
        int viewModelTipVisibility = 0;
        int viewModelCategoryVisibility = 0;
        float viewModelRating = 0;
        java.lang.String viewModelUnavailableText = null;
        android.view.View.OnClickListener viewModelAddClickListener = null;
        int viewModelQuantityControlsVisibility = 0;
        java.lang.String viewModelCategoryLabel = null;
        java.lang.String viewModelQuantityLabel = null;
        int viewModelStockInfoVisibility = 0;
        android.view.View.OnClickListener viewModelDeselectClickListener = null;
        java.lang.String viewModelIngredientsText = null;
        java.lang.String viewModelChefText = null;
        int viewModelGoneVisibility = 0;
        int viewModelLowStockVisibility = 0;
        java.lang.String viewModelItemName = null;
        Drawable viewModelVegIcon = null;
        int viewModelIngredientsVisibility = 0;
        android.view.View.OnClickListener viewModelCustomizeClickListener = null;
        java.lang.String viewModelFormattedPrice = null;
        int viewModelInStockVisibility = 0;
        java.lang.String viewModelServesText = null;
        java.lang.String viewModelInventoryText = null;
        java.lang.String viewModelRestaurantName = null;

        // 0xfffffffff covers all 36 bits. Any pending change re-registers slot 0 on the model read
        // above before its getters are called.
        if ((dirtyFlags & 0xfffffffffL) != 0) {
            updateRegistration(0, viewModel);

            // Each read tests one property bit together with 0x800000001. It therefore runs on its
            // own property change, a model swap, fieldId 0 or invalidateAll, and a null model
            // skips it and keeps the default.
            if ((dirtyFlags & 0xa00000001L) != 0 && viewModel != null) {
                // read viewModel.descriptionVisibility
                viewModelDescriptionVisibility = viewModel.getDescriptionVisibility();
            }
            if ((dirtyFlags & 0x802000001L) != 0 && viewModel != null) {
                viewModelDeselectClickListener = viewModel.getDeselectClickListener();
            }
            if ((dirtyFlags & 0x800000005L) != 0 && viewModel != null) {
                // read viewModel.stockInfoVisibility
                viewModelStockInfoVisibility = viewModel.getStockInfoVisibility();
            }
            if ((dirtyFlags & 0x800010001L) != 0 && viewModel != null) {
                viewModelIncrementClickListener = viewModel.getIncrementClickListener();
            }
            if ((dirtyFlags & 0x800000003L) != 0 && viewModel != null) {
                // read viewModel.unavailableText
                viewModelUnavailableText = viewModel.getUnavailableText();
            }
            if ((dirtyFlags & 0x800200001L) != 0 && viewModel != null) {
                // read viewModel.ratingVisibility
                viewModelRatingVisibility = viewModel.getRatingVisibility();
            }
            if ((dirtyFlags & 0x800000201L) != 0 && viewModel != null) {
                // read viewModel.goneVisibility
                viewModelGoneVisibility = viewModel.getGoneVisibility();
            }
            if ((dirtyFlags & 0x800000041L) != 0 && viewModel != null) {
                // read viewModel.inventoryText
                viewModelInventoryText = viewModel.getInventoryText();
            }
            if ((dirtyFlags & 0x800000101L) != 0 && viewModel != null) {
                // read viewModel.formattedPrice
                viewModelFormattedPrice = viewModel.getFormattedPrice();
            }
            if ((dirtyFlags & 0x810000001L) != 0 && viewModel != null) {
                // read viewModel.categoryVisibility
                viewModelCategoryVisibility = viewModel.getCategoryVisibility();
            }
            // With a null model, or before this bit fires, the flag stays false, which is what
            // addButton.setEnabled receives.
            if ((dirtyFlags & 0x800002001L) != 0 && viewModel != null) {
                // read viewModel.available
                viewModelAvailable = viewModel.isAvailable();
            }
            if ((dirtyFlags & 0x800000401L) != 0 && viewModel != null) {
                // read viewModel.priceText
                viewModelPriceText = viewModel.getPriceText();
            }
            if ((dirtyFlags & 0x880000001L) != 0 && viewModel != null) {
                // read viewModel.servingVisibility
                viewModelServingVisibility = viewModel.getServingVisibility();
            }
            if ((dirtyFlags & 0x801000001L) != 0 && viewModel != null) {
                // read viewModel.restaurantName
                viewModelRestaurantName = viewModel.getRestaurantName();
            }
            if ((dirtyFlags & 0x800400001L) != 0 && viewModel != null) {
                // read viewModel.noRatingVisibility
                viewModelNoRatingVisibility = viewModel.getNoRatingVisibility();
            }
            if ((dirtyFlags & 0x900000001L) != 0 && viewModel != null) {
                // read viewModel.ingredientsText
                viewModelIngredientsText = viewModel.getIngredientsText();
            }
            if ((dirtyFlags & 0x800000011L) != 0 && viewModel != null) {
                // read viewModel.vegIcon
                viewModelVegIcon = viewModel.getVegIcon();
            }
            if ((dirtyFlags & 0x804000001L) != 0 && viewModel != null) {
                // read viewModel.ingredientsVisibility
                viewModelIngredientsVisibility = viewModel.getIngredientsVisibility();
            }
            if ((dirtyFlags & 0x800000021L) != 0 && viewModel != null) {
                // read viewModel.servesText
                viewModelServesText = viewModel.getServesText();
            }
            if ((dirtyFlags & 0xc00000001L) != 0 && viewModel != null) {
                // read viewModel.categoryLabel
                viewModelCategoryLabel = viewModel.getCategoryLabel();
            }
            if ((dirtyFlags & 0x808000001L) != 0 && viewModel != null) {
                viewModelCustomizeClickListener = viewModel.getCustomizeClickListener();
            }
            if ((dirtyFlags & 0x800020001L) != 0 && viewModel != null) {
                // read viewModel.cartControlsVisibility
                viewModelCartControlsVisibility = viewModel.getCartControlsVisibility();
            }
            if ((dirtyFlags & 0x840000001L) != 0 && viewModel != null) {
                // read viewModel.cuisines
                viewModelCuisines = viewModel.getCuisines();
            }
            if ((dirtyFlags & 0x800004001L) != 0 && viewModel != null) {
                // read viewModel.quantityLabel
                viewModelQuantityLabel = viewModel.getQuantityLabel();
            }
            if ((dirtyFlags & 0x800000009L) != 0 && viewModel != null) {
                // read viewModel.itemName
                viewModelItemName = viewModel.getItemName();
            }
            if ((dirtyFlags & 0x800001001L) != 0 && viewModel != null) {
                // read viewModel.inStockVisibility
                viewModelInStockVisibility = viewModel.getInStockVisibility();
            }
            // With a null model the rating stays 0, and chefRating is then set to 0.
            if ((dirtyFlags & 0x800100001L) != 0 && viewModel != null) {
                // read viewModel.rating
                viewModelRating = viewModel.getRating();
            }
            if ((dirtyFlags & 0x800080001L) != 0 && viewModel != null) {
                // read viewModel.chefText
                viewModelChefText = viewModel.getChefText();
            }
            if ((dirtyFlags & 0x800008001L) != 0 && viewModel != null) {
                // read viewModel.quantityControlsVisibility
                viewModelQuantityControlsVisibility = viewModel.getQuantityControlsVisibility();
            }
            if ((dirtyFlags & 0x800800001L) != 0 && viewModel != null) {
                // read viewModel.offerVisibility
                viewModelOfferVisibility = viewModel.getOfferVisibility();
            }
            if ((dirtyFlags & 0x800000801L) != 0 && viewModel != null) {
                viewModelAddClickListener = viewModel.getAddClickListener();
            }
            if ((dirtyFlags & 0x820000001L) != 0 && viewModel != null) {
                // read viewModel.tipVisibility
                viewModelTipVisibility = viewModel.getTipVisibility();
            }
            if ((dirtyFlags & 0x800040001L) != 0 && viewModel != null) {
                viewModelSelectClickListener = viewModel.getSelectClickListener();
            }
            if ((dirtyFlags & 0x800000081L) != 0 && viewModel != null) {
                // read viewModel.lowStockVisibility
                viewModelLowStockVisibility = viewModel.getLowStockVisibility();
            }
        }
        // Write phase: each test repeats its read mask exactly. If a write mask held a bit its
        // read mask lacked, the view would receive the unread default.
        if ((dirtyFlags & 0x800000801L) != 0) {
            this.removeButton.setOnClickListener(viewModelAddClickListener);
            this.addButton.setOnClickListener(viewModelAddClickListener);
        }
        if ((dirtyFlags & 0x800001001L) != 0) {
            // With a null model the visibility passed to BindingUtils.setVisibility is 0, the
            // value of View.VISIBLE.
            BindingUtils.setVisibility(this.removeButton, viewModelInStockVisibility);
        }
        if ((dirtyFlags & 0x800002001L) != 0) {
            // Gated by bit 0x2000 (fieldId 3).
            this.addButton.setEnabled(viewModelAvailable);
        }
        if ((dirtyFlags & 0x800004001L) != 0) {
            this.addButton.setText(viewModelQuantityLabel);
        }
        if ((dirtyFlags & 0x800008001L) != 0) {
            BindingUtils.setVisibility(this.addButton, viewModelQuantityControlsVisibility);
        }
        if ((dirtyFlags & 0x800010001L) != 0) {
            this.cartButton.setOnClickListener(viewModelIncrementClickListener);
        }
        if ((dirtyFlags & 0x800020001L) != 0) {
            BindingUtils.setVisibility(this.cartButton, viewModelCartControlsVisibility);
        }
        // One listener from bit 0x40000 is installed on all five chef views (avatar, name, rating,
        // reviews and container), so a tap on any of them runs the same handler.
        if ((dirtyFlags & 0x800040001L) != 0) {
            this.chefAvatar.setOnClickListener(viewModelSelectClickListener);
            this.chefName.setOnClickListener(viewModelSelectClickListener);
            this.chefRating.setOnClickListener(viewModelSelectClickListener);
            this.chefReviews.setOnClickListener(viewModelSelectClickListener);
            this.chefContainer.setOnClickListener(viewModelSelectClickListener);
        }
        if ((dirtyFlags & 0x800080001L) != 0) {
            this.chefName.setText(viewModelChefText);
        }
        // Gated by fieldId 17 (0x200000000), the same bit as the read at the top of the pass.
        if ((dirtyFlags & 0xa00000001L) != 0) {
            BindingUtils.setVisibility(this.priceLayout, viewModelDescriptionVisibility);
        }
        if ((dirtyFlags & 0x900000001L) != 0) {
            this.priceText.setText(viewModelIngredientsText);
        }
        if ((dirtyFlags & 0x800000401L) != 0) {
            this.descriptionText.setText(viewModelPriceText);
        }
        if ((dirtyFlags & 0x800000041L) != 0) {
            this.titleText.setText(viewModelInventoryText);
        }
        if ((dirtyFlags & 0x800000081L) != 0) {
            BindingUtils.setVisibility(this.titleText, viewModelLowStockVisibility);
        }
        // All three offer views share one visibility value, so they are always shown or hidden
        // together.
        if ((dirtyFlags & 0x800800001L) != 0) {
            BindingUtils.setVisibility(this.badgeIcon, viewModelOfferVisibility);
            BindingUtils.setVisibility(this.statusText, viewModelOfferVisibility);
            BindingUtils.setVisibility(this.badgeText, viewModelOfferVisibility);
        }
        if ((dirtyFlags & 0x800000101L) != 0) {
            this.reviewsText.setText(viewModelFormattedPrice);
        }
        if ((dirtyFlags & 0x800000201L) != 0) {
            BindingUtils.setVisibility(this.reviewsText, viewModelGoneVisibility);
        }
        if ((dirtyFlags & 0x800100001L) != 0) {
            // Runs on fieldId 49 (0x100000); its visibility is set separately under fieldId 48
            // (0x200000).
            this.chefRating.setRating(viewModelRating);
        }
        if ((dirtyFlags & 0x800200001L) != 0) {
            BindingUtils.setVisibility(this.chefRating, viewModelRatingVisibility);
        }
        if ((dirtyFlags & 0x820000001L) != 0) {
            BindingUtils.setVisibility(this.chefInfoContainer, viewModelTipVisibility);
        }
        if ((dirtyFlags & 0x800400001L) != 0) {
            BindingUtils.setVisibility(this.chefReviews, viewModelNoRatingVisibility);
        }
        if ((dirtyFlags & 0x840000001L) != 0) {
            this.priceNoteText.setText(viewModelCuisines);
        }
        if ((dirtyFlags & 0x880000001L) != 0) {
            BindingUtils.setVisibility(this.priceNoteContainer, viewModelServingVisibility);
        }
        // Tested on bit 0x2 from fieldId 63, matching the example in onChangeViewModel.
        if ((dirtyFlags & 0x800000003L) != 0) {
            this.nameText.setText(viewModelUnavailableText);
        }
        if ((dirtyFlags & 0x800000005L) != 0) {
            BindingUtils.setVisibility(this.nameText, viewModelStockInfoVisibility);
        }
        if ((dirtyFlags & 0x808000001L) != 0) {
            // Listener from fieldId 16 (0x8000000); the visibility below uses fieldId 18
            // (0x10000000).
            this.cartContainer.setOnClickListener(viewModelCustomizeClickListener);
        }
        if ((dirtyFlags & 0x810000001L) != 0) {
            BindingUtils.setVisibility(this.cartContainer, viewModelCategoryVisibility);
        }
        if ((dirtyFlags & 0x800000009L) != 0) {
            this.quantityText.setText(viewModelItemName);
        }
        if ((dirtyFlags & 0x801000001L) != 0) {
            this.badgeText.setText(viewModelRestaurantName);
        }
        if ((dirtyFlags & 0x800000021L) != 0) {
            this.detailText.setText(viewModelServesText);
        }
        if ((dirtyFlags & 0x802000001L) != 0) {
            // favoriteContainer takes its listener from fieldId 54 (0x2000000) and its visibility
            // from fieldId 56 (0x4000000).
            this.favoriteContainer.setOnClickListener(viewModelDeselectClickListener);
        }
        if ((dirtyFlags & 0x804000001L) != 0) {
            BindingUtils.setVisibility(this.favoriteContainer, viewModelIngredientsVisibility);
        }
        if ((dirtyFlags & 0xc00000001L) != 0) {
            // Gated by fieldId 15's bit 0x400000000 plus 0x800000001, which makes 0xc00000001.
            this.totalText.setText(viewModelCategoryLabel);
        }
        if ((dirtyFlags & 0x800000011L) != 0) {
            // Runs on fieldId 77 (0x10); with a null model the drawable passed is null.
            ImageViewBindingAdapter.setImageDrawable(this.thumbnail, viewModelVegIcon);
        }
    }
    public static ItemDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag does not match this layout's root tag, so the 38 slot casts
        // in the constructor are only tried on the matching layout.
        if (!"layout/item_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDetailsBinding(bindingComponent, view);
    }
}
