/*
 * Binds one menu row layout to a MoodItemViewModel. The constructor pulls 29 views from the
 * layout; setViewModel or a change notification sets bits in dirtyFlags; executeBindings later
 * reads only the values whose bits are set and writes them into the views. Bit 9 (512) means a new
 * model and bit 23 (8388608) means invalidate-all, and every mask in executeBindings contains
 * both, so either one refreshes every view. Eleven observable slots (0 to 10) are re-registered on
 * each pass, so the binding listens to the fields of whichever model is current. Clicks go through
 * six cached adapters that forward to model methods.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class RowMenuItemBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding tag to slots in the binding array; the static block
     * below fills it with slots 27 and 28.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Click adapters are created once in executeBindings and afterwards only re-pointed at the
     * current model through setValue. Their field names do not describe their targets: this one
     * calls onIncrementClicked and is installed on shareImage.
     */
    private RowMenuItemBinding$OnClickListenerImpl detailsClickListener;
    /**
     * Calls onDismissClicked; installed on mapImage.
     */
    private RowMenuItemBinding$OnClickListenerImpl1 shareClickListener;
    /**
     * Calls onRemoveClicked; installed on favoriteButton.
     */
    private RowMenuItemBinding$OnClickListenerImpl2 favoriteClickListener;
    /**
     * Calls onSelectItem; installed on dishStubImage.
     */
    private RowMenuItemBinding$OnClickListenerImpl3 addClickListener;
    /**
     * Calls onAddClicked; installed on both orderButton and reorderButton.
     */
    private RowMenuItemBinding$OnClickListenerImpl4 orderClickListener;
    /**
     * Calls onEmptyClick; installed on both dishImage and cuisineText.
     */
    private RowMenuItemBinding$OnClickListenerImpl5 menuClickListener;
    /**
     * One bit per pending change: bits 0 to 8 and bit 10 for the observable slots of the same
     * number, bit 9 for the model itself, bits 11 to 22 for model property notifications and bit
     * 23 for invalidateAll. Every access is inside synchronized(this). The starting -1 is
     * overwritten by the invalidateAll call at the end of the constructor. Example:
     * reviewerName.set marks 1, then setViewModel ORs in 512, giving 513, and the next
     * executeBindings handles both changes in one pass.
     */
    private long dirtyFlags = -1L;
    public final CustomButton orderButton;
    public final CustomButton reorderButton;
    public final CustomButton favoriteButton;
    public final ImageView dishImage;
    public final LinearLayout ratingContainer;
    public final CustomTextView statusText;
    /**
     * executeBindings never writes to this view or to supplierInfo; they are only exposed to
     * callers.
     */
    public final LinearLayout dishPriceContainer;
    public final ImageView dishStubImage;
    public final ImageView thumbnailImage;
    public final ImageView shareImage;
    public final ImageView mapImage;
    /**
     * divider, bookmarkContainer and titleText receive data but are not exposed outside the class.
     */
    private final View divider;
    private final LinearLayout bookmarkContainer;
    private final CustomTextView titleText;
    public final RelativeLayout rootLayout;
    public final CustomTextView ratingCountText;
    public final RatingBar ratingBar;
    public final CustomTextView priceText;
    public final RatingBar secondRatingBar;
    public final CustomTextView nameText;
    public final RelativeLayout supplierInfo;
    public final CustomTextView cuisineText;
    public final CustomTextView supplierText;
    public final CustomTextView restaurantText;
    public final CustomTextView minText;
    public final CustomTextView distanceText;
    public final CustomTextView descriptionText;
    public final CustomTextView ingredientsText;
    public final ImageView iconImage;
    /**
     * The current model. It may be null, which leaves views with null or 0 values and removes
     * their click listeners.
     */
    private MoodItemViewModel viewModel;

    static {
        // These two views get fields but are never written by executeBindings; the id lookup
        // places them at slots 27 and 28 of the binding array.
        sViewsWithIds.put(R.id.dish_price_container, 27);
        sViewsWithIds.put(R.id.supplier_info, 28);
    }

    /**
     * Passes 11 as the number of observable slots, matching localFieldIds 0 to 10 in
     * onFieldChange. The binding array has 29 entries. The setTag(null) calls clear the tags on
     * the 27 views that receive data.
     */
    public RowMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 11);
        Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.orderButton = (CustomButton) bindings[24];
        this.orderButton.setTag((Object) null);
        this.reorderButton = (CustomButton) bindings[25];
        this.reorderButton.setTag((Object) null);
        this.favoriteButton = (CustomButton) bindings[26];
        this.favoriteButton.setTag((Object) null);
        this.dishImage = (ImageView) bindings[17];
        this.dishImage.setTag((Object) null);
        this.ratingContainer = (LinearLayout) bindings[4];
        this.ratingContainer.setTag((Object) null);
        this.statusText = (CustomTextView) bindings[16];
        this.statusText.setTag((Object) null);
        // No tag is cleared here, since this view was found through sViewsWithIds rather than a
        // tag; the same applies to supplierInfo.
        this.dishPriceContainer = (LinearLayout) bindings[27];
        this.dishStubImage = (ImageView) bindings[2];
        this.dishStubImage.setTag((Object) null);
        this.thumbnailImage = (ImageView) bindings[22];
        this.thumbnailImage.setTag((Object) null);
        this.shareImage = (ImageView) bindings[6];
        this.shareImage.setTag((Object) null);
        this.mapImage = (ImageView) bindings[7];
        this.mapImage.setTag((Object) null);
        this.divider = (View) bindings[1];
        this.divider.setTag((Object) null);
        this.bookmarkContainer = (LinearLayout) bindings[8];
        this.bookmarkContainer.setTag((Object) null);
        this.titleText = (CustomTextView) bindings[9];
        this.titleText.setTag((Object) null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.ratingCountText = (CustomTextView) bindings[15];
        this.ratingCountText.setTag((Object) null);
        this.ratingBar = (RatingBar) bindings[19];
        this.ratingBar.setTag((Object) null);
        this.priceText = (CustomTextView) bindings[20];
        this.priceText.setTag((Object) null);
        this.secondRatingBar = (RatingBar) bindings[10];
        this.secondRatingBar.setTag((Object) null);
        this.nameText = (CustomTextView) bindings[3];
        this.nameText.setTag((Object) null);
        this.supplierInfo = (RelativeLayout) bindings[28];
        this.iconImage = (ImageView) bindings[13];
        this.iconImage.setTag((Object) null);
        this.cuisineText = (CustomTextView) bindings[18];
        this.cuisineText.setTag((Object) null);
        this.supplierText = (CustomTextView) bindings[5];
        this.supplierText.setTag((Object) null);
        this.restaurantText = (CustomTextView) bindings[12];
        this.restaurantText.setTag((Object) null);
        this.minText = (CustomTextView) bindings[21];
        this.minText.setTag((Object) null);
        this.distanceText = (CustomTextView) bindings[23];
        this.distanceText.setTag((Object) null);
        this.descriptionText = (CustomTextView) bindings[14];
        this.descriptionText.setTag((Object) null);
        this.ingredientsText = (CustomTextView) bindings[11];
        this.ingredientsText.setTag((Object) null);
        setRootTag(root);
        // This must stay after every view field is assigned, because the rebind it schedules
        // writes into those fields.
        this.invalidateAll();
    }

    /**
     * Replaces the flags with bit 23 rather than ORing it in. Because every mask in
     * executeBindings contains that bit, the next pass re-reads and re-writes every view, which
     * covers any finer bits that were dropped.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8388608L;
        }

        requestRebind();
    }

    /**
     * Stays true from the first change until executeBindings copies and zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 79 is recognised. Its value is cast to MoodItemViewModel, so any other type
     * throws ClassCastException. Any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 79:
                setViewModel((MoodItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration(9, ...) ties slot 9 to this model, so its later property notifications
     * arrive at onViewModelChanged. Bit 9 (512) is in every executeBindings mask, so the new
     * model's values, including the click listeners, replace all bound values. A null model is
     * accepted.
     */
    public void setViewModel(MoodItemViewModel viewModel) {
        this.updateRegistration(9, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 512L;
        }
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number that was given to updateRegistration. Each case casts to the
     * type registered in that slot and sets that slot's dirty bit. A true result tells the base
     * class a rebind is needed; a slot not listed returns false. The helper names do not match
     * what is registered: slot 0 holds reviewerName, slot 1 holds optionsVisibility, and so on, as
     * set up in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean viewModelSet = false;
        switch (localFieldId) {
            case 0:
                viewModelSet = onTitleChanged((RxObservableField<String>) object, fieldId);
                break;
            case 1:
                viewModelSet = onGroupIdChanged((RxObservableField<Integer>) object, fieldId);
                break;
            case 2:
                viewModelSet = onOrderCountChanged((RxObservableField<Integer>) object, fieldId);
                break;
            case 3:
                viewModelSet = onBookmarkedChanged((RxObservableField<Boolean>) object, fieldId);
                break;
            case 4:
                viewModelSet = onLikeCountChanged((RxObservableField<Integer>) object, fieldId);
                break;
            case 5:
                viewModelSet = onVisibilityChanged((ObservableField<Integer>) object, fieldId);
                break;
            case 6:
                viewModelSet = onDiscountChanged((RxObservableField<Integer>) object, fieldId);
                break;
            case 7:
                viewModelSet = onLabelChanged((ObservableField<String>) object, fieldId);
                break;
            case 8:
                viewModelSet = onRatingChanged((RxObservableField<Float>) object, fieldId);
                break;
            case 9:
                viewModelSet = onViewModelChanged((MoodItemViewModel) object, fieldId);
                break;
            case 10:
                viewModelSet = onIngredientsChanged((RxObservableField<String>) object, fieldId);
                break;
        }
        return viewModelSet;
    }

    /**
     * Slot 0 holds viewModel.reviewerName. Only fieldId 0, the whole-value change an
     * ObservableField reports on set, sets bit 0 (1). The mask 8389121 then rewrites titleText
     * alone. Any other fieldId returns false.
     */
    private boolean onTitleChanged(RxObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 1 holds optionsVisibility. Bit 1 drives the visibility of ratingContainer and mapImage.
     */
    private boolean onGroupIdChanged(RxObservableField<Integer> GroupId, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 2 holds decrementVisibility. Bit 2 drives the visibility of orderButton.
     */
    private boolean onOrderCountChanged(RxObservableField<Integer> OrderCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 3 holds viewModel.reviewed. Bit 3 drives the setVisible call on bookmarkContainer.
     */
    private boolean onBookmarkedChanged(RxObservableField<Boolean> Bookmarked, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 4 holds removeVisibility. Bit 4 drives the visibility of reorderButton and
     * favoriteButton together.
     */
    private boolean onLikeCountChanged(RxObservableField<Integer> LikeCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 16L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 5 holds messageVisibility. Bit 5 drives the visibility of divider.
     */
    private boolean onVisibilityChanged(ObservableField<Integer> Visibility, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 32L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 6 holds counterVisibility. Bit 6 drives the visibility of shareImage.
     */
    private boolean onDiscountChanged(RxObservableField<Integer> Discount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 64L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 7 holds quantityLabel. Bit 7 drives the text of reorderButton.
     */
    private boolean onLabelChanged(ObservableField<String> Label, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 128L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 8 holds viewModel.rating. Bit 8 drives secondRatingBar.
     */
    private boolean onRatingChanged(RxObservableField<Float> Rating, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 256L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 9 is the model itself. fieldId 0 sets bit 9 and so refreshes every view, as
     * setViewModel does. Each other listed fieldId sets one bit whose mask in executeBindings
     * rereads a single getter. Example: fieldId 43 sets 65536, and only the mask 8454656 (8388608
     * + 65536 + 512) matches it, so getPriceText is read and statusText is the only view written.
     * Any fieldId not listed returns false and causes no rebind.
     */
    private boolean onViewModelChanged(MoodItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 512L;
                }
                return true;
            // Sets bit 18, which rewrites the text of cuisineText from getSellerLabel.
            case 11:
                synchronized (this) {
                    this.dirtyFlags |= 262144L;
                }
                return true;
            // Sets bit 17, which rewrites the visibility of dishImage from getChefVisibility.
            case 14:
                synchronized (this) {
                    this.dirtyFlags |= 131072L;
                }
                return true;
            // Sets bit 22, which rewrites the text of distanceText from getReviewSource.
            case 35:
                synchronized (this) {
                    this.dirtyFlags |= 4194304L;
                }
                return true;
            // Sets bit 21, which rewrites the visibility of thumbnailImage, minText and
            // distanceText from getReviewVisibility.
            case 36:
                synchronized (this) {
                    this.dirtyFlags |= 2097152L;
                }
                return true;
            // Sets bit 14, which rewrites the text of ratingCountText from getRupeePriceText.
            case 41:
                synchronized (this) {
                    this.dirtyFlags |= 16384L;
                }
                return true;
            // Sets bit 15, which rewrites the visibility of ratingCountText from
            // getHiddenVisibility.
            case 42:
                synchronized (this) {
                    this.dirtyFlags |= 32768L;
                }
                return true;
            // Sets bit 16, which rewrites the text of statusText from getPriceText.
            case 43:
                synchronized (this) {
                    this.dirtyFlags |= 65536L;
                }
                return true;
            // Sets bit 19, which rewrites the visibility of ratingBar from getRatedVisibility.
            case 48:
                synchronized (this) {
                    this.dirtyFlags |= 524288L;
                }
                return true;
            // Sets bit 20, which rewrites the visibility of priceText from getUnratedVisibility.
            case 51:
                synchronized (this) {
                    this.dirtyFlags |= 1048576L;
                }
                return true;
            // Sets bit 11, which rewrites the text of nameText from getUnavailableText.
            case 63:
                synchronized (this) {
                    this.dirtyFlags |= 2048L;
                }
                return true;
            // Sets bit 12, which rewrites the visibility of nameText from getStockVisibility.
            case 64:
                synchronized (this) {
                    this.dirtyFlags |= 4096L;
                }
                return true;
            // Sets bit 13, which rewrites the drawable of iconImage from getTypeIcon.
            case 77:
                synchronized (this) {
                    this.dirtyFlags |= 8192L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 10 holds viewModel.reviewText. Bit 10 (1024) drives the text of ingredientsText.
     */
    private boolean onIngredientsChanged(RxObservableField<String> Ingredients, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1024L;
                }
                return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock first, so a change that arrives while views are
     * being written sets fresh bits and gets its own pass instead of being lost. Reads happen in
     * the first half and view writes in the second. Each write is guarded by the same mask as its
     * read, so a value is written only in the pass that read it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each local keeps its default of null or 0 unless its read block runs; the write block
        // with the same mask then passes that default on, as it does for a null model.
        String viewModelDiscountText = null;
        RxObservableField<String> viewModelName = null;
        Integer viewModelDecrementVisibility = null;
        String viewModelReviewSource = null;
        int viewModelRatingsVisibility = 0;
        Boolean viewModelBookmarkedValue = null;
        Integer viewModelMessageVisibility = null;
        String viewModelRestaurantName = null;
        int viewModelRatedVisibility = 0;
        String viewModelRupeePriceText = null;
        Drawable viewModelTypeIcon = null;
        RowMenuItemBinding$OnClickListenerImpl viewModelOnDetailsClicked = null;
        RowMenuItemBinding$OnClickListenerImpl1 viewModelOnShareClicked = null;
        Integer viewModelRemoveVisibility = null;
        int viewModelStockVisibility = 0;
        String viewModelServesText = null;
        int viewModelReviewVisibility = 0;
        RowMenuItemBinding$OnClickListenerImpl2 viewModelOnFavoriteClicked = null;
        RowMenuItemBinding$OnClickListenerImpl3 viewModelOnDishClicked = null;
        String viewModelStall = null;
        MoodItemViewModel viewModel = this.viewModel;
        RowMenuItemBinding$OnClickListenerImpl4 viewModelOnIncrementClicked = null;
        Integer viewModelOptionsVisibility = null;
        String viewModelNameValue = null;
        RowMenuItemBinding$OnClickListenerImpl5 viewModelOnMenuClicked = null;
        String viewModelSellerLabel = null;
        int viewModelImageVisibility = 0;
        String viewModelPriceText = null;
        Integer viewModelCounterVisibility = null;
        String viewModelReviewTextValue = null;
        int viewModelNameVisibility = 0;
        String viewModelImageUrl = null;
        String viewModelQuantityLabel = null;
        Float viewModelRatingsValue = null;
        Float viewModelRestaurantRating = null;
        // 16777215 covers all 24 flag bits, so this holds whenever any bit is set.
        if ((dirtyFlags & 16777215L) != 0) {

            // Re-subscribes slot 9 on every pass so that the model currently held is the one being
            // listened to.
            this.updateRegistration(9, viewModel);

            // This mask is bits 23, 11 and 9 (8388608 + 2048 + 512).
            if ((dirtyFlags & 8391168L) != 0) {

                if (viewModel != null) {
                    // read viewModel.unavailableText
                    viewModelDiscountText = viewModel.getUnavailableText();
                }
            }
            if ((dirtyFlags & 8389121L) != 0) {

                if (viewModel != null) {
                    // read viewModel.reviewerName
                    viewModelName = viewModel.reviewerName;
                }
                // Registers whichever reviewerName field the current model holds, or empties slot
                // 0 when it is null, so a replaced field object is tracked instead of the old one.
                // The other observable slots below follow the same pattern.
                updateRegistration(0, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.reviewerName.get()
                    viewModelNameValue = viewModelName.get();
                }
            }
            // This mask is bits 23, 22 and 9.
            if ((dirtyFlags & 12583424L) != 0) {

                if (viewModel != null) {
                    // read viewModel.reviewSource
                    viewModelReviewSource = viewModel.getReviewSource();
                }
            }
            // This mask is bits 23, 9 and 1.
            if ((dirtyFlags & 8389122L) != 0) {
                RxObservableField<Integer> viewModelOptionsVisibilityField = null;

                if (viewModel != null) {
                    // read viewModel.optionsVisibility
                    viewModelOptionsVisibilityField = viewModel.optionsVisibility;
                }
                updateRegistration(1, viewModelOptionsVisibilityField);

                if (viewModelOptionsVisibilityField != null) {
                    // read viewModel.optionsVisibility.get()
                    viewModelOptionsVisibility = viewModelOptionsVisibilityField.get();
                }
            }
            // This mask is bits 23, 19 and 9. getRatedVisibility feeds the visibility of
            // ratingBar.
            if ((dirtyFlags & 8913408L) != 0) {

                if (viewModel != null) {
                    // read viewModel.ratingsVisibility
                    viewModelRatingsVisibility = viewModel.getRatedVisibility();
                }
            }
            // This mask is bits 23, 15 and 9. getHiddenVisibility feeds the visibility of
            // ratingCountText.
            if ((dirtyFlags & 8421888L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hiddenVisibility
                    viewModelRatedVisibility = viewModel.getHiddenVisibility();
                }
            }
            // This mask is only bits 23 and 9. The item's fields, servesText and all click
            // listeners are therefore refreshed only by invalidateAll or setViewModel, never by a
            // property notification.
            if ((dirtyFlags & 8389120L) != 0) {
                Item viewModelItem = null;

                if (viewModel != null) {
                    // read viewModel.item
                    viewModelItem = viewModel.item;
                    // The adapter is built the first time a non-null model is bound and reused
                    // afterwards; setValue re-points it at this model. The five adapters below
                    // work the same way.
                    detailsClickListener = (detailsClickListener == null) ? detailsClickListener = new RowMenuItemBinding$OnClickListenerImpl() : detailsClickListener;
                    viewModelOnDetailsClicked = detailsClickListener.setValue(viewModel);
                    shareClickListener = (shareClickListener == null) ? shareClickListener = new RowMenuItemBinding$OnClickListenerImpl1() : shareClickListener;
                    viewModelOnShareClicked = shareClickListener.setValue(viewModel);
                    // read viewModel.servesText
                    viewModelServesText = viewModel.servesText;
                    favoriteClickListener = (favoriteClickListener == null) ? favoriteClickListener = new RowMenuItemBinding$OnClickListenerImpl2() : favoriteClickListener;
                    viewModelOnFavoriteClicked = favoriteClickListener.setValue(viewModel);
                    addClickListener = (addClickListener == null) ? addClickListener = new RowMenuItemBinding$OnClickListenerImpl3() : addClickListener;
                    viewModelOnDishClicked = addClickListener.setValue(viewModel);
                    orderClickListener = (orderClickListener == null) ? orderClickListener = new RowMenuItemBinding$OnClickListenerImpl4() : orderClickListener;
                    viewModelOnIncrementClicked = orderClickListener.setValue(viewModel);
                    menuClickListener = (menuClickListener == null) ? menuClickListener = new RowMenuItemBinding$OnClickListenerImpl5() : menuClickListener;
                    viewModelOnMenuClicked = menuClickListener.setValue(viewModel);
                }

                Restaurant viewModelItemRestaurant = null;
                // A null item leaves restaurantText, supplierText and the image URL null.
                if (viewModelItem != null) {
                    // read viewModel.item.restaurantName, restaurant, stall and imageUrl
                    viewModelRestaurantName = viewModelItem.getFormattedName();
                    viewModelItemRestaurant = viewModelItem.getRestaurant();
                    viewModelStall = viewModelItem.getDescription();
                    viewModelImageUrl = viewModelItem.getImage();
                }

                // A null restaurant leaves viewModelRestaurantRating null, and the rating bar then
                // shows zero.
                if (viewModelItemRestaurant != null) {
                    // read viewModel.item.restaurant.rating
                    viewModelRestaurantRating = viewModelItemRestaurant.getRating();
                }
            }
            // This mask is bits 23, 14 and 9.
            if ((dirtyFlags & 8405504L) != 0) {

                if (viewModel != null) {
                    // read viewModel.rupeePriceText
                    viewModelRupeePriceText = viewModel.getRupeePriceText();
                }
            }
            // This mask is bits 23, 13 and 9.
            if ((dirtyFlags & 8397312L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTypeIcon()
                    viewModelTypeIcon = viewModel.getTypeIcon();
                }
            }
            // This mask is bits 23, 9 and 2.
            if ((dirtyFlags & 8389124L) != 0) {
                RxObservableField<Integer> viewModelDecrementVisibilityField = null;

                if (viewModel != null) {
                    // read viewModel.decrementVisibility
                    viewModelDecrementVisibilityField = viewModel.decrementVisibility;
                }
                updateRegistration(2, viewModelDecrementVisibilityField);

                if (viewModelDecrementVisibilityField != null) {
                    // read viewModel.decrementVisibility.get()
                    viewModelDecrementVisibility = viewModelDecrementVisibilityField.get();
                }
            }
            // This mask is bits 23, 21 and 9. This one value drives the visibility of three views.
            if ((dirtyFlags & 10486272L) != 0) {

                if (viewModel != null) {
                    // read viewModel.reviewVisibility
                    viewModelStockVisibility = viewModel.getReviewVisibility();
                }
            }
            // This mask is bits 23, 20 and 9.
            if ((dirtyFlags & 9437696L) != 0) {

                if (viewModel != null) {
                    // read viewModel.unratedVisibility
                    viewModelReviewVisibility = viewModel.getUnratedVisibility();
                }
            }
            // This mask is bits 23, 9 and 3. Slot 3 holds the model's reviewed field.
            if ((dirtyFlags & 8389128L) != 0) {
                RxObservableField<Boolean> viewModelBookmarked = null;

                if (viewModel != null) {
                    // read viewModel.bookmarked
                    viewModelBookmarked = viewModel.reviewed;
                }
                updateRegistration(3, viewModelBookmarked);

                if (viewModelBookmarked != null) {
                    // read viewModel.bookmarked.get()
                    viewModelBookmarkedValue = viewModelBookmarked.get();
                }
            }
            if ((dirtyFlags & 8389136L) != 0) {
                RxObservableField<Integer> viewModelRemoveVisibilityField = null;

                if (viewModel != null) {
                    // read viewModel.removeVisibility
                    viewModelRemoveVisibilityField = viewModel.removeVisibility;
                }
                updateRegistration(4, viewModelRemoveVisibilityField);

                if (viewModelRemoveVisibilityField != null) {
                    // read viewModel.removeVisibility.get()
                    viewModelRemoveVisibility = viewModelRemoveVisibilityField.get();
                }
            }
            if ((dirtyFlags & 8389152L) != 0) {
                ObservableField<Integer> viewModelMessageVisibilityField = null;

                if (viewModel != null) {
                    // read viewModel.messageVisibility
                    viewModelMessageVisibilityField = viewModel.messageVisibility;
                }
                updateRegistration(5, viewModelMessageVisibilityField);

                if (viewModelMessageVisibilityField != null) {
                    // read viewModel.messageVisibility.get()
                    viewModelMessageVisibility = viewModelMessageVisibilityField.get();
                }
            }
            if ((dirtyFlags & 8389184L) != 0) {
                RxObservableField<Integer> viewModelCounterVisibilityField = null;

                if (viewModel != null) {
                    // read viewModel.counterVisibility
                    viewModelCounterVisibilityField = viewModel.counterVisibility;
                }
                updateRegistration(6, viewModelCounterVisibilityField);

                if (viewModelCounterVisibilityField != null) {
                    // read viewModel.counterVisibility.get()
                    viewModelCounterVisibility = viewModelCounterVisibilityField.get();
                }
            }
            if ((dirtyFlags & 8389248L) != 0) {
                ObservableField<String> viewModelQuantityLabelField = null;

                if (viewModel != null) {
                    // read viewModel.quantityLabel
                    viewModelQuantityLabelField = viewModel.quantityLabel;
                }
                updateRegistration(7, viewModelQuantityLabelField);

                if (viewModelQuantityLabelField != null) {
                    // read viewModel.quantityLabel.get()
                    viewModelQuantityLabel = viewModelQuantityLabelField.get();
                }
            }
            if ((dirtyFlags & 8389376L) != 0) {
                RxObservableField<Float> viewModelRating = null;

                if (viewModel != null) {
                    // read viewModel.rating
                    viewModelRating = viewModel.rating;
                }
                updateRegistration(8, viewModelRating);

                if (viewModelRating != null) {
                    // read viewModel.rating.get()
                    viewModelRatingsValue = viewModelRating.get();
                }
            }
            // This mask is bits 23, 16 and 9.
            if ((dirtyFlags & 8454656L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getPriceText()
                    viewModelPriceText = viewModel.getPriceText();
                }
            }
            // This mask is bits 23, 17 and 9.
            if ((dirtyFlags & 8520192L) != 0) {

                if (viewModel != null) {
                    // read viewModel.imageVisibility
                    viewModelImageVisibility = viewModel.getChefVisibility();
                }
            }
            // This mask is bits 23, 12 and 9.
            if ((dirtyFlags & 8393216L) != 0) {

                if (viewModel != null) {
                    // read viewModel.nameVisibility
                    viewModelNameVisibility = viewModel.getStockVisibility();
                }
            }
            // This mask is bits 23, 18 and 9.
            if ((dirtyFlags & 8651264L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sellerLabel
                    viewModelSellerLabel = viewModel.getSellerLabel();
                }
            }
            // This mask is bits 23, 10 and 9.
            if ((dirtyFlags & 8390144L) != 0) {
                RxObservableField<String> viewModelReviewText = null;

                if (viewModel != null) {
                    // read viewModel.reviewText
                    viewModelReviewText = viewModel.reviewText;
                }
                updateRegistration(10, viewModelReviewText);

                if (viewModelReviewText != null) {
                    // read viewModel.reviewText.get()
                    viewModelReviewTextValue = viewModelReviewText.get();
                }
            }
        }
        // With a null model every listener local is null, so these calls remove click handling
        // from all eight views that take a listener.
        if ((dirtyFlags & 8389120L) != 0) {
            this.orderButton.setOnClickListener(viewModelOnIncrementClicked);
            this.reorderButton.setOnClickListener(viewModelOnIncrementClicked);
            this.favoriteButton.setOnClickListener(viewModelOnFavoriteClicked);
            this.dishImage.setOnClickListener(viewModelOnMenuClicked);
            this.dishStubImage.setOnClickListener(viewModelOnDishClicked);
            // Passes the dish_stub drawable from resources together with the item image URL, which
            // is null when the item is.
            BindingUtils.loadImage(this.dishStubImage, DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.dish_stub), viewModelImageUrl);
            this.shareImage.setOnClickListener(viewModelOnDetailsClicked);
            this.mapImage.setOnClickListener(viewModelOnShareClicked);
            this.ratingBar.setRating(viewModelRestaurantRating == null ? 0f : viewModelRestaurantRating);
            this.cuisineText.setOnClickListener(viewModelOnMenuClicked);
            this.supplierText.setText(viewModelStall);
            this.restaurantText.setText(viewModelRestaurantName);
            this.descriptionText.setText(viewModelServesText);
        }
        if ((dirtyFlags & 8389124L) != 0) {
            BindingUtils.setVisibility(this.orderButton, viewModelDecrementVisibility);
        }
        if ((dirtyFlags & 8389248L) != 0) {
            this.reorderButton.setText(viewModelQuantityLabel);
        }
        // A single observable value sets both buttons, so they always share the same visibility.
        if ((dirtyFlags & 8389136L) != 0) {
            BindingUtils.setVisibility(this.reorderButton, viewModelRemoveVisibility);
            BindingUtils.setVisibility(this.favoriteButton, viewModelRemoveVisibility);
        }
        if ((dirtyFlags & 8520192L) != 0) {
            BindingUtils.setVisibility(this.dishImage, viewModelImageVisibility);
        }
        if ((dirtyFlags & 8389122L) != 0) {
            BindingUtils.setVisibility(this.ratingContainer, viewModelOptionsVisibility);
            BindingUtils.setVisibility(this.mapImage, viewModelOptionsVisibility);
        }
        if ((dirtyFlags & 8454656L) != 0) {
            this.statusText.setText(viewModelPriceText);
        }
        // A single value sets the visibility of three views at once.
        if ((dirtyFlags & 10486272L) != 0) {
            BindingUtils.setVisibility(this.thumbnailImage, viewModelStockVisibility);
            BindingUtils.setVisibility(this.minText, viewModelStockVisibility);
            BindingUtils.setVisibility(this.distanceText, viewModelStockVisibility);
        }
        if ((dirtyFlags & 8389184L) != 0) {
            BindingUtils.setVisibility(this.shareImage, viewModelCounterVisibility);
        }
        if ((dirtyFlags & 8389152L) != 0) {
            BindingUtils.setVisibility(this.divider, viewModelMessageVisibility);
        }
        if ((dirtyFlags & 8389128L) != 0) {
            // Passes null as the third argument of setVisible.
            BindingUtils.setVisible(this.bookmarkContainer, viewModelBookmarkedValue, (Boolean) null);
        }
        if ((dirtyFlags & 8389121L) != 0) {
            this.titleText.setText(viewModelNameValue);
        }
        // The text and visibility of ratingCountText have separate bits (14 and 15), so either one
        // can change without rewriting the other.
        if ((dirtyFlags & 8405504L) != 0) {
            this.ratingCountText.setText(viewModelRupeePriceText);
        }
        if ((dirtyFlags & 8421888L) != 0) {
            BindingUtils.setVisibility(this.ratingCountText, viewModelRatedVisibility);
        }
        if ((dirtyFlags & 8913408L) != 0) {
            BindingUtils.setVisibility(this.ratingBar, viewModelRatingsVisibility);
        }
        if ((dirtyFlags & 9437696L) != 0) {
            BindingUtils.setVisibility(this.priceText, viewModelReviewVisibility);
        }
        if ((dirtyFlags & 8389376L) != 0) {
            // A null rating value is passed to setRating as zero.
            this.secondRatingBar.setRating(viewModelRatingsValue == null ? 0f : viewModelRatingsValue);
        }
        // Likewise, the text and visibility of nameText use separate bits, 11 and 12.
        if ((dirtyFlags & 8391168L) != 0) {
            this.nameText.setText(viewModelDiscountText);
        }
        if ((dirtyFlags & 8393216L) != 0) {
            BindingUtils.setVisibility(this.nameText, viewModelNameVisibility);
        }
        if ((dirtyFlags & 8651264L) != 0) {
            // cuisineText got its click listener in the bit-9 block above; its text follows bit
            // 18.
            this.cuisineText.setText(viewModelSellerLabel);
        }
        // The text of distanceText follows bit 22 and its visibility follows bit 21.
        if ((dirtyFlags & 12583424L) != 0) {
            this.distanceText.setText(viewModelReviewSource);
        }
        if ((dirtyFlags & 8390144L) != 0) {
            this.ingredientsText.setText(viewModelReviewTextValue);
        }
        // A null icon, as with a null model, is passed on to setImageDrawable unchanged.
        if ((dirtyFlags & 8397312L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, viewModelTypeIcon);
        }
    }

    /**
     * Checks the root's tag before building the binding. The literal comes first in equals, so a
     * null tag also fails the check and throws a RuntimeException naming the actual tag, rather
     * than a NullPointerException.
     */
    public static RowMenuItemBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/row_menu_item_0".equals(root.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:"
                            + root.getTag());
        }
        return new RowMenuItemBinding(bindingComponent, root);
    }
}
