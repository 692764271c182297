/*
 * Drives the item details screen from an ItemDetailsViewModel. The model and its quantityLabel
 * field are watched in two listener slots, and their change callbacks turn property ids into dirty
 * bits. After requestRebind(), executeBindings() fetches getters only for the set bits and writes
 * the matching views. The nested addon row receives the model's addOnModel and is flushed at the
 * end of each pass. Clicks on the add-to-cart area go through one reused OnClickListenerImpl that
 * forwards to onInfoClick(). Flags are read and changed under the binding's own lock, while view
 * writes happen outside it.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

/**
 * Binding for the mood item details layout, which keeps the views in step with an
 * ItemDetailsViewModel and the addon row it includes. Every change is recorded as a bit in
 * mDirtyFlags, and executeBindings() applies only the views whose bits are set.
 */
public class MoodItemDetailsBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        // Declares one included layout, row_explore_addons, nested inside slot 1
        // (contentContainer) and stored at slot 26, which becomes the exploreAddons field.
        sIncludes.setIncludes(1, new String[] {"row_explore_addons"}, new int[] {26}, new int[] {R.layout.row_explore_addons});
        // Views found by id at slots 27 to 37. They get field references but never receive bound
        // values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb, 27);
        sViewsWithIds.put(R.id.tv_message, 28);
        sViewsWithIds.put(R.id.erl_error, 29);
        sViewsWithIds.put(R.id.dish_details_container, 30);
        sViewsWithIds.put(R.id.dish_top_container, 31);
        sViewsWithIds.put(R.id.iv_dish_image, 32);
        sViewsWithIds.put(R.id.dish_price_container, 33);
        sViewsWithIds.put(R.id.chef_seperator, 34);
        sViewsWithIds.put(R.id.chef_image, 35);
        sViewsWithIds.put(R.id.chef_seperator_secondary, 36);
        sViewsWithIds.put(R.id.dish_details, 37);
    }
    // views
    public final com.dorveza.dravevan.databinding.RowExploreAddonsBinding exploreAddons;
    /**
     * rootView and rootLayout both come from slot 0, the same root view cast to two types.
     */
    public final android.view.View rootView;
    public final com.dorveza.dravevan.widgets.CustomButton minusButton;
    /**
     * Its text comes from the quantityLabel field, and it shares its click listener with
     * minusButton.
     */
    public final com.dorveza.dravevan.widgets.CustomButton quantityButton;
    public final com.dorveza.dravevan.widgets.CustomButton shareButton;
    public final android.widget.ImageView chefImage;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    public final android.view.View chefSeparator;
    public final android.view.View chefSeparatorSecondary;
    public final android.widget.LinearLayout addOnsContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView priceText;
    public final android.widget.RelativeLayout contentContainer;
    public final android.widget.LinearLayout dishDetails;
    public final android.widget.ScrollView detailsScroll;
    public final com.dorveza.dravevan.widgets.CustomTextView descriptionText;
    public final android.widget.LinearLayout dishPriceContainer;
    public final android.widget.RelativeLayout dishTopContainer;
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final android.widget.ImageView dishImage;
    public final android.widget.ImageView favoriteIcon;
    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    public final com.dorveza.dravevan.widgets.CustomTextView nameText;
    public final android.widget.RatingBar ratingBar;
    public final android.widget.LinearLayout ratingContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView caloriesText;
    public final com.dorveza.dravevan.widgets.CustomTextView subtitleText;
    public final android.widget.LinearLayout servingsContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView ingredientsText;
    public final android.widget.RelativeLayout addToCartLayout;
    public final android.widget.LinearLayout categoryContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView categoryText;
    public final com.dorveza.dravevan.widgets.CustomTextView favoriteCountText;
    public final com.dorveza.dravevan.widgets.CustomTextView messageText;
    public final com.dorveza.dravevan.widgets.CustomTextView statusText;
    public final com.dorveza.dravevan.widgets.CustomTextView labelText;
    public final android.widget.LinearLayout reviewContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView footerText;
    public final android.widget.ImageView iconImage;
    // variables
    private ItemDetailsViewModel mViewModel;
    /**
     * Created the first time a non-null model is bound and reused afterwards. Each pass only
     * points it at the current model.
     */
    private MoodItemDetailsBinding$OnClickListenerImpl mViewModelOnInfoClickAndroidViewViewOnClickListener;
    // one bit per changed property; 0x80000000 requests a full rebind
    private long mDirtyFlags = -1L;

    public MoodItemDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots: slot 0 for the view model and slot 1 for its
        // quantityLabel field, matching the two cases in onFieldChange().
        super(bindingComponent, root, 2);
        // Walks the root once and fills an array indexed by slot. Included and id-only views land
        // at the slots fixed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds);
        this.exploreAddons = (com.dorveza.dravevan.databinding.RowExploreAddonsBinding) bindings[26];
        this.rootView = (android.view.View) bindings[0];
        // Bound views have their tag cleared here. Id-only views such as chefImage at slot 35 are
        // left as they are.
        this.rootView.setTag(null);
        this.minusButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[8];
        this.minusButton.setTag(null);
        this.quantityButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[9];
        this.quantityButton.setTag(null);
        this.shareButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[10];
        this.shareButton.setTag(null);
        this.chefImage = (android.widget.ImageView) bindings[35];
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[12];
        this.titleText.setTag(null);
        this.chefSeparator = (android.view.View) bindings[34];
        this.chefSeparatorSecondary = (android.view.View) bindings[36];
        this.addOnsContainer = (android.widget.LinearLayout) bindings[24];
        this.addOnsContainer.setTag(null);
        this.priceText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[23];
        this.priceText.setTag(null);
        this.contentContainer = (android.widget.RelativeLayout) bindings[1];
        this.contentContainer.setTag(null);
        this.dishDetails = (android.widget.LinearLayout) bindings[37];
        this.detailsScroll = (android.widget.ScrollView) bindings[30];
        this.descriptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.descriptionText.setTag(null);
        this.dishPriceContainer = (android.widget.LinearLayout) bindings[33];
        this.dishTopContainer = (android.widget.RelativeLayout) bindings[31];
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[29];
        this.dishImage = (android.widget.ImageView) bindings[32];
        this.favoriteIcon = (android.widget.ImageView) bindings[16];
        this.favoriteIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[27];
        this.nameText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.nameText.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[13];
        this.ratingBar.setTag(null);
        this.ratingContainer = (android.widget.LinearLayout) bindings[20];
        this.ratingContainer.setTag(null);
        this.caloriesText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[14];
        this.caloriesText.setTag(null);
        this.subtitleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[21];
        this.subtitleText.setTag(null);
        this.servingsContainer = (android.widget.LinearLayout) bindings[22];
        this.servingsContainer.setTag(null);
        this.ingredientsText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.ingredientsText.setTag(null);
        this.addToCartLayout = (android.widget.RelativeLayout) bindings[11];
        this.addToCartLayout.setTag(null);
        this.categoryContainer = (android.widget.LinearLayout) bindings[19];
        this.categoryContainer.setTag(null);
        this.categoryText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.categoryText.setTag(null);
        this.favoriteCountText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[15];
        this.favoriteCountText.setTag(null);
        this.messageText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[28];
        this.statusText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[17];
        this.statusText.setTag(null);
        this.labelText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.labelText.setTag(null);
        this.reviewContainer = (android.widget.LinearLayout) bindings[18];
        this.reviewContainer.setTag(null);
        this.footerText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[25];
        this.footerText.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[4];
        this.iconImage.setTag(null);
        // Attaches this binding to the root view before the first rebind is requested.
        setRootTag(root);
        // Runs last, after every final view field is assigned, because invalidateAll() leads into a full
        // rebind that touches those fields.
        invalidateAll();
    }

    /**
     * Replaces the initial -1 with only the full-rebind bit 0x80000000. Every mask in executeBindings() includes
     * that bit, so each view is written. The included row is flagged the same way before requestRebind() is
     * called.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000000L;
        }
        this.exploreAddons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when any own bit is set or when the included row still has work, so a change
        // only inside the addon row also counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (exploreAddons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 78 is the id used for viewModel. Any other id returns false so the caller can tell this
        // layout has no such variable. A value of the wrong type for 78 fails at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 78 :
                setViewModel((ItemDetailsViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ItemDetailsViewModel ViewModel) {
        // Moves the slot-0 listener from the previous model to this one, or drops it for null, so
        // changes on an old model stop marking this binding dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is part of every mask in executeBindings(), so a new model, including null, refreshes every
            // view.
            mDirtyFlags |= 0x1L;
        }
        // Only schedules executeBindings(). The views change on that later pass, not before this
        // method returns.
        super.requestRebind();
    }
    public ItemDetailsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration(): 0 for the view model, 1 for the
        // quantityLabel field registered in executeBindings().
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ItemDetailsViewModel) object, fieldId);
            case 1 :
                return onChangeFieldValue((RxObservableField<String>) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the view model's properties
    private boolean onChangeViewModel(ItemDetailsViewModel ViewModel, int fieldId) {
        // Each known property id sets one bit. Id 0 is the whole-object change, so it sets bit 0
        // and every view is rewritten. For example, id 15 sets 0x40000000, which only the
        // 0xc0000001 mask tests, so only footerText is refreshed from getChefName(). Returning
        // true makes the base class request a rebind. An unlisted id returns false and nothing is
        // scheduled.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Id 4 sets 0x400, which refreshes only the shared click listener of minusButton and
            // quantityButton.
            case 4: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            // Id 5 sets 0x800, which rewrites only minusButton's visibility from
            // getLabelVisibility().
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            }
            // Id 17 sets 0x20000000. The 0xa0000001 mask then reads getDescriptionTabVisibility()
            // for addOnsContainer.
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 35: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 36: {
                synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 41: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 42: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 43: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 48: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 49: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 50: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case 51: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
                }
                return true;
            }
            case 53: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 55: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
                }
                return true;
            }
            case 56: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            }
            // Ids 63 and 64 split ingredientsText: 0x4 refreshes its text from
            // getUnavailableText(), and 0x8 refreshes its visibility from
            // getDescriptionPaneVisibility().
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 64: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 68: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 69: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            // Id 77 sets 0x20, which reloads only iconImage's drawable from getVegIcon().
            case 77: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldValue(RxObservableField<String> FieldValue, int fieldId) {
        // A value change on quantityLabel arrives with field id 0 and sets 0x2. Only the
        // 0x80000003 mask includes that bit, so only quantityButton's text is rewritten.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock in one step. A change that arrives while
        // views are being written then sets fresh bits for the next pass instead of being wiped by
        // a later reset.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model, even if setViewModel() runs
        // meanwhile.
        ItemDetailsViewModel viewModel = mViewModel;
        // These defaults are what the views get when the model is null: null texts, listeners and
        // drawable, rating 0, and visibility 0, which equals View.VISIBLE.
        String viewModelLabel = null;
        int viewModelInfoHiddenViewGONEViewVISIBLE = 0;
        String viewModelSubtitle = null;
        String quantityLabelValue = null;
        String viewModelCategory = null;
        int viewModelMinusVisibility = 0;
        float viewModelRating = 0f;
        String viewModelTitle = null;
        int viewModelQuantityVisibility = 0;
        int viewModelFavoriteVisibility = 0;
        View.OnClickListener viewModelQuantityClickListener = null;
        int viewModelRatingContainerVisibility = 0;
        MoodItemDetailsBinding$OnClickListenerImpl viewModelOnInfoClickAndroidViewViewOnClickListener = null;
        AddOnViewModel addOnModel = null;
        int viewModelShareVisibility = 0;
        View.OnClickListener viewModelCategoryClickListener = null;
        String viewModelFooter = null;
        int viewModelReviewsVisibility = 0;
        Drawable viewModelIcon = null;
        String viewModelPrice = null;
        int viewModelCaloriesVisibility = 0;
        String viewModelStatus = null;
        int viewModelServingsVisibility = 0;
        String viewModelDescription = null;
        int viewModelCategoryVisibility = 0;
        String viewModelName = null;
        int viewModelNameVisibility = 0;
        int viewModelRatingVisibility = 0;
        String viewModelIngredients = null;
        View.OnClickListener viewModelShareClickListener = null;
        int viewModelIngredientsVisibility = 0;
        View.OnClickListener viewModelReviewsClickListener = null;
        int viewModelAddOnsVisibility = 0;

        // Every bit that onFieldChange and setViewModel() set lies in the low 32 bits, so this
        // skips all reads when nothing is dirty. Otherwise slot 0 is re-registered to the model
        // captured above.
        if ((dirtyFlags & 0xffffffffL) != 0) {
            updateRegistration(0, viewModel);

            // Each read mask is its property bit plus 0x1 and 0x80000000, and it equals the mask
            // guarding the matching view write below. A getter is therefore called only when its
            // view will be written, and never on a null model.
            if ((dirtyFlags & 0xa0000001L) != 0 && viewModel != null) {
                viewModelAddOnsVisibility = viewModel.getDescriptionTabVisibility();
            }
            if ((dirtyFlags & 0x80200001L) != 0 && viewModel != null) {
                viewModelReviewsClickListener = viewModel.getHeaderClickListener();
            }
            if ((dirtyFlags & 0x80000009L) != 0 && viewModel != null) {
                viewModelIngredientsVisibility = viewModel.getDescriptionPaneVisibility();
            }
            if ((dirtyFlags & 0x80002001L) != 0 && viewModel != null) {
                viewModelShareClickListener = viewModel.getRemoveClickListener();
            }
            if ((dirtyFlags & 0x80000005L) != 0 && viewModel != null) {
                viewModelIngredients = viewModel.getUnavailableText();
            }
            if ((dirtyFlags & 0x80020001L) != 0 && viewModel != null) {
                viewModelRatingVisibility = viewModel.getRatingVisibility();
            }
            if ((dirtyFlags & 0x80000101L) != 0 && viewModel != null) {
                viewModelNameVisibility = viewModel.getHiddenVisibility();
            }
            // The text nameText shows comes from getPriceText(), and its visibility from
            // getHiddenVisibility() under bit 0x100.
            if ((dirtyFlags & 0x80000081L) != 0 && viewModel != null) {
                viewModelName = viewModel.getPriceText();
            }
            if ((dirtyFlags & 0x81000001L) != 0 && viewModel != null) {
                viewModelCategoryVisibility = viewModel.getChefNameVisibility();
            }
            if ((dirtyFlags & 0x80000201L) != 0 && viewModel != null) {
                // descriptionText is filled from getPriceLabel() under bit 0x200 (property id 43).
                viewModelDescription = viewModel.getPriceLabel();
            }
            if ((dirtyFlags & 0x88000001L) != 0 && viewModel != null) {
                viewModelServingsVisibility = viewModel.getServingVisibility();
            }
            if ((dirtyFlags & 0x80100001L) != 0 && viewModel != null) {
                viewModelStatus = viewModel.getChefText();
            }
            if ((dirtyFlags & 0x80040001L) != 0 && viewModel != null) {
                viewModelCaloriesVisibility = viewModel.getNoRatingVisibility();
            }
            // priceText is filled from getDescription() under bit 0x10000000 (property id 19).
            if ((dirtyFlags & 0x90000001L) != 0 && viewModel != null) {
                viewModelPrice = viewModel.getDescription();
            }
            if ((dirtyFlags & 0x80000021L) != 0 && viewModel != null) {
                viewModelIcon = viewModel.getVegIcon();
            }
            if ((dirtyFlags & 0x80400001L) != 0 && viewModel != null) {
                viewModelReviewsVisibility = viewModel.getDescriptionVisibility();
            }
            if ((dirtyFlags & 0x80000041L) != 0 && viewModel != null) {
                viewModelLabel = viewModel.getServesText();
            }
            if ((dirtyFlags & 0xc0000001L) != 0 && viewModel != null) {
                viewModelFooter = viewModel.getChefName();
            }
            if ((dirtyFlags & 0x80800001L) != 0 && viewModel != null) {
                viewModelCategoryClickListener = viewModel.getTabClickListener();
            }
            if ((dirtyFlags & 0x80004001L) != 0 && viewModel != null) {
                viewModelShareVisibility = viewModel.getPriceBadgeVisibility();
            }
            // This block depends only on bits 0x1 and 0x80000000. It runs for a new model or a
            // full rebind, but never for a single property change.
            if ((dirtyFlags & 0x80000001L) != 0) {
                boolean viewModelInfoHidden = false;
                if (viewModel != null) {
                    // read viewModel.addOnModel
                    addOnModel = viewModel.addOnModel;
                    // Because this branch runs only with a non-null model, setViewModel() here
                    // always returns the listener itself. With a null model the local stays null,
                    // so addToCartLayout loses its listener and the row gets a null addOnModel.
                    if (mViewModelOnInfoClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnInfoClickAndroidViewViewOnClickListener = new MoodItemDetailsBinding$OnClickListenerImpl();
                    }
                    viewModelOnInfoClickAndroidViewViewOnClickListener = mViewModelOnInfoClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                    viewModelInfoHidden = viewModel.showAddOn;
                }
                if ((dirtyFlags & 0x80000001L) != 0) {
                    if (viewModelInfoHidden) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                // showAddOn true hides addToCartLayout with GONE, and false shows it with VISIBLE.
                viewModelInfoHiddenViewGONEViewVISIBLE = ((viewModelInfoHidden) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x84000001L) != 0 && viewModel != null) {
                viewModelSubtitle = viewModel.getCuisineText();
            }
            if ((dirtyFlags & 0x80000011L) != 0 && viewModel != null) {
                viewModelCategory = viewModel.getTitle();
            }
            // Also runs for bit 0x2 alone, so a new field value is picked up without refetching
            // the model's other properties.
            if ((dirtyFlags & 0x80000003L) != 0) {
                RxObservableField<String> viewModelQuantityLabel = null;
                if (viewModel != null) {
                    // read viewModel.quantityLabel
                    viewModelQuantityLabel = viewModel.quantityLabel;
                }
                // Moves the slot-1 listener to whichever field object the model holds now, or
                // drops it when the model or field is null. Later set() calls on that field then
                // reach onChangeFieldValue().
                updateRegistration(1, viewModelQuantityLabel);
                if (viewModelQuantityLabel != null) {
                    quantityLabelValue = viewModelQuantityLabel.get();
                }
            }
            if ((dirtyFlags & 0x80000801L) != 0 && viewModel != null) {
                viewModelMinusVisibility = viewModel.getLabelVisibility();
            }
            if ((dirtyFlags & 0x80010001L) != 0 && viewModel != null) {
                viewModelRating = viewModel.getRating();
            }
            // titleText's text comes from getChefHtml() under bit 0x8000 (property id 13).
            if ((dirtyFlags & 0x80008001L) != 0 && viewModel != null) {
                viewModelTitle = viewModel.getChefHtml();
            }
            if ((dirtyFlags & 0x80001001L) != 0 && viewModel != null) {
                viewModelQuantityVisibility = viewModel.getPriceVisibility();
            }
            // getChefVisibility() feeds three views at once: favoriteIcon, favoriteCountText and
            // statusText.
            if ((dirtyFlags & 0x80080001L) != 0 && viewModel != null) {
                viewModelFavoriteVisibility = viewModel.getChefVisibility();
            }
            // One listener from getInfoClickListener() serves both minusButton and quantityButton.
            if ((dirtyFlags & 0x80000401L) != 0 && viewModel != null) {
                viewModelQuantityClickListener = viewModel.getInfoClickListener();
            }
            if ((dirtyFlags & 0x82000001L) != 0 && viewModel != null) {
                viewModelRatingContainerVisibility = viewModel.getCuisineVisibility();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80000001L) != 0) {
            // The nested row receives the model's addOnModel, or null when there is no model. Its
            // own pass runs at the end of this method.
            this.exploreAddons.setViewModel(addOnModel);
            this.addToCartLayout.setOnClickListener(viewModelOnInfoClickAndroidViewViewOnClickListener);
            BindingUtils.setVisibility(this.addToCartLayout, viewModelInfoHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x80000401L) != 0) {
            this.minusButton.setOnClickListener(viewModelQuantityClickListener);
            this.quantityButton.setOnClickListener(viewModelQuantityClickListener);
        }
        if ((dirtyFlags & 0x80000801L) != 0) {
            BindingUtils.setVisibility(this.minusButton, viewModelMinusVisibility);
        }
        if ((dirtyFlags & 0x80000003L) != 0) {
            // Stays null when the model or its quantityLabel is null.
            this.quantityButton.setText(quantityLabelValue);
        }
        if ((dirtyFlags & 0x80001001L) != 0) {
            BindingUtils.setVisibility(this.quantityButton, viewModelQuantityVisibility);
        }
        if ((dirtyFlags & 0x80002001L) != 0) {
            this.shareButton.setOnClickListener(viewModelShareClickListener);
        }
        if ((dirtyFlags & 0x80004001L) != 0) {
            BindingUtils.setVisibility(this.shareButton, viewModelShareVisibility);
        }
        if ((dirtyFlags & 0x80008001L) != 0) {
            this.titleText.setText(viewModelTitle);
        }
        if ((dirtyFlags & 0xa0000001L) != 0) {
            BindingUtils.setVisibility(this.addOnsContainer, viewModelAddOnsVisibility);
        }
        if ((dirtyFlags & 0x90000001L) != 0) {
            this.priceText.setText(viewModelPrice);
        }
        if ((dirtyFlags & 0x80000201L) != 0) {
            this.descriptionText.setText(viewModelDescription);
        }
        if ((dirtyFlags & 0x80080001L) != 0) {
            BindingUtils.setVisibility(this.favoriteIcon, viewModelFavoriteVisibility);
            BindingUtils.setVisibility(this.favoriteCountText, viewModelFavoriteVisibility);
            BindingUtils.setVisibility(this.statusText, viewModelFavoriteVisibility);
        }
        if ((dirtyFlags & 0x80000081L) != 0) {
            this.nameText.setText(viewModelName);
        }
        if ((dirtyFlags & 0x80000101L) != 0) {
            BindingUtils.setVisibility(this.nameText, viewModelNameVisibility);
        }
        if ((dirtyFlags & 0x80010001L) != 0) {
            // A null model leaves the rating at 0f.
            this.ratingBar.setRating(viewModelRating);
        }
        if ((dirtyFlags & 0x80020001L) != 0) {
            BindingUtils.setVisibility(this.ratingBar, viewModelRatingVisibility);
        }
        if ((dirtyFlags & 0x82000001L) != 0) {
            BindingUtils.setVisibility(this.ratingContainer, viewModelRatingContainerVisibility);
        }
        if ((dirtyFlags & 0x80040001L) != 0) {
            BindingUtils.setVisibility(this.caloriesText, viewModelCaloriesVisibility);
        }
        if ((dirtyFlags & 0x84000001L) != 0) {
            this.subtitleText.setText(viewModelSubtitle);
        }
        if ((dirtyFlags & 0x88000001L) != 0) {
            BindingUtils.setVisibility(this.servingsContainer, viewModelServingsVisibility);
        }
        if ((dirtyFlags & 0x80000005L) != 0) {
            this.ingredientsText.setText(viewModelIngredients);
        }
        if ((dirtyFlags & 0x80000009L) != 0) {
            BindingUtils.setVisibility(this.ingredientsText, viewModelIngredientsVisibility);
        }
        // categoryContainer gets a listener under bit 0x800000 (id 16) and a visibility under bit
        // 0x1000000 (id 18). The two are refreshed independently.
        if ((dirtyFlags & 0x80800001L) != 0) {
            this.categoryContainer.setOnClickListener(viewModelCategoryClickListener);
        }
        if ((dirtyFlags & 0x81000001L) != 0) {
            BindingUtils.setVisibility(this.categoryContainer, viewModelCategoryVisibility);
        }
        if ((dirtyFlags & 0x80000011L) != 0) {
            this.categoryText.setText(viewModelCategory);
        }
        if ((dirtyFlags & 0x80100001L) != 0) {
            this.statusText.setText(viewModelStatus);
        }
        if ((dirtyFlags & 0x80000041L) != 0) {
            this.labelText.setText(viewModelLabel);
        }
        // reviewContainer gets its listener under bit 0x200000 (id 54) and its visibility under
        // bit 0x400000 (id 56).
        if ((dirtyFlags & 0x80200001L) != 0) {
            this.reviewContainer.setOnClickListener(viewModelReviewsClickListener);
        }
        if ((dirtyFlags & 0x80400001L) != 0) {
            BindingUtils.setVisibility(this.reviewContainer, viewModelReviewsVisibility);
        }
        if ((dirtyFlags & 0xc0000001L) != 0) {
            this.footerText.setText(viewModelFooter);
        }
        if ((dirtyFlags & 0x80000021L) != 0) {
            // With no model the drawable is null, which clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, viewModelIcon);
        }
        // Runs on every pass, even when none of this binding's bits were set, so pending changes
        // inside the addon row are applied together with the parent's.
        this.exploreAddons.executePendingBindings();
    }
    public static MoodItemDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including none, throws instead of
        // building a binding over the wrong view tree.
        if (!"layout/mood_item_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.dorveza.dravevan.databinding.MoodItemDetailsBinding(bindingComponent, view);
    }
}
