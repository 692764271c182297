/*
 * Binds a restaurant search row from a RestaurantSearchViewModel and its search record: image,
 * name, subtitle and their colors, unrated label, delivery block, and one of two rating bars
 * chosen by whether the restaurant is open. Nothing is observed, so the views change only when
 * setViewModel or invalidateAll sets a dirty bit and the rebind runs executeBindings. That method
 * reads every value first, recording the open or closed branch in extra bits of its local flag
 * copy, and then writes all views in one block.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSearch;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSearchViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;
import com.ionicframework.mychef720363.R;

public class RowRestaurantSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the view with id rating is mapped through viewIds, to slot 9, which becomes
     * bottomLayout; it is the one view whose tag is not cleared.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.rating, 9);
    }
    // views
    public final RoundedImageView image;
    private final RelativeLayout root;
    private final CustomTextView titleText;
    private final CustomTextView subtitleText;
    private final CustomTextView labelText;
    private final LinearLayout containerLayout;
    private final CustomTextView descriptionText;
    public final LinearLayout bottomLayout;
    public final RatingBar primaryRatingBar;
    public final RatingBar secondaryRatingBar;

    private RowRestaurantSearchBinding$OnClickListenerImpl clickListener;

    // variables
    private RestaurantSearchViewModel viewModel;

    /**
     * Bit 1 is set by setViewModel and bit 2 by invalidateAll. Bits 0x4 to 0x20 only ever appear
     * in the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public RowRestaurantSearchBinding(DataBindingComponent bindingComponent, View rootView) {
        // No observable slots are reserved, so onFieldChange has nothing to handle and always
        // returns false.
        super(bindingComponent, rootView, 0);
        final Object[] bindings = mapBindings(bindingComponent, rootView, 10, includes, viewIds);
        this.image = (RoundedImageView) bindings[1];
        this.image.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (CustomTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.labelText = (CustomTextView) bindings[4];
        this.labelText.setTag(null);
        this.containerLayout = (LinearLayout) bindings[7];
        this.containerLayout.setTag(null);
        this.descriptionText = (CustomTextView) bindings[8];
        this.descriptionText.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[9];
        this.primaryRatingBar = (RatingBar) bindings[5];
        this.primaryRatingBar.setTag(null);
        this.secondaryRatingBar = (RatingBar) bindings[6];
        this.secondaryRatingBar.setTag(null);
        this.setRootTag(rootView);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 2 falls under the 0x3 mask, so a full invalidation refreshes every bound view.
                this.dirtyFlags = 2;
        }
        this.requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            // Only variable id 79 is recognised; any other id returns false without touching the
            // binding.
            case 79 :
                setViewModel((com.dorveza.dravevan.magicalfridge.search.RestaurantSearchViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantSearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets changes made during this pass set bits for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSubtitle = null;
        int viewModelSubtitleColorDark = 0;
        RowRestaurantSearchBinding$OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelSearchName = null;
        boolean viewModelSearchIsOpen = false;
        boolean viewModelSearchIsClosed = false;
        boolean viewModelHasDelivery = false;
        boolean viewModelUnrated = false;
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelDeliveryText = null;
        RestaurantSearch viewModelSearch = null;
        RestaurantSearchViewModel viewModel = this.viewModel;
        float viewModelSearchRating = 0;
        boolean viewModelHasRating = false;
        boolean primaryRatingVisible = false;
        boolean secondaryRatingVisible = false;
        int viewModelSubtitleColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasDelivery
                    viewModelHasDelivery = viewModel.hasDelivery;
                    // read viewModel.subtitleColorDark
                    viewModelSubtitleColorDark = viewModel.subtitleColorDark;
                    // read viewModel.onClick(android.view.View)
                    viewModelOnClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new RowRestaurantSearchBinding$OnClickListenerImpl()) : clickListener).setViewModel(viewModel));
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.subtitle;
                    // read viewModel.unrated
                    viewModelUnrated = viewModel.unrated;
                    // read viewModel.deliveryText
                    viewModelDeliveryText = viewModel.deliveryText;
                    // read viewModel.search
                    viewModelSearch = viewModel.search;
                    // read viewModel.subtitleColor
                    viewModelSubtitleColor = viewModel.subtitleColor;
                }


                // With a null view model or a null search record, isOpen stays false, rating stays
                // 0, and the image URL and name stay null.
                if (viewModelSearch != null) {
                    // read viewModel.search.isOpen
                    viewModelSearchIsOpen = viewModelSearch.isOpen;
                    // read viewModel.search.rating
                    viewModelSearchRating = viewModelSearch.rating;
                    // read viewModel.search.imageUrl
                    viewModelImageUrl = viewModelSearch.imageUrl;
                    // read viewModel.search.name
                    viewModelSearchName = viewModelSearch.name;
                }
            // Records the open branch in the local copy: isOpen sets 0x8, otherwise 0x4.
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelSearchIsOpen) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read !viewModel.search.isOpen
            viewModelSearchIsClosed = !viewModelSearchIsOpen;
            // The closed branch sets 0x20, otherwise 0x10. Since closed is the negation of open,
            // exactly one of 0x8 and 0x20 is set whenever this block runs.
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelSearchIsClosed) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

            // 0x28 is 0x8 | 0x20, so hasRating is read whenever the block above ran with a view
            // model. Example: isOpen false sets 0x4 and 0x20; 0x20 & 0x28 is non-zero, so
            // hasRating is read for the secondary bar.
            if ((dirtyFlags & 0x28L) != 0) {


                if (viewModel != null) {
                    // read viewModel.hasRating
                    viewModelHasRating = viewModel.hasRating;
                }
        }
        // At most one bar can be visible. Example: isOpen true with hasRating true gives primary
        // true and secondary false; isOpen false gives primary false and secondary equal to
        // hasRating.
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel.search.isOpen ? viewModel.hasRating : false
            primaryRatingVisible = viewModelSearchIsOpen ? viewModelHasRating : false;
            // read !viewModel.search.isOpen ? viewModel.hasRating : false
            secondaryRatingVisible = viewModelSearchIsClosed ? viewModelHasRating : false;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image receives both the place_order drawable, taken from the root view's
            // resources, and the search record's image URL.
            BindingUtils.loadImage(this.image, DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.place_order), viewModelImageUrl);
            this.root.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.titleText.setText(viewModelSearchName);
            // The title takes subtitleColorDark and the subtitle takes subtitleColor, both ints
            // read straight from the view model; both are 0 when there is no view model.
            BindingUtils.setTextColorRes(this.titleText, viewModelSubtitleColorDark);
            this.subtitleText.setText(viewModelSubtitle);
            BindingUtils.setTextColorRes(this.subtitleText, viewModelSubtitleColor);
            BindingUtils.setVisible(this.labelText, viewModelUnrated, null);
            BindingUtils.setVisible(this.containerLayout, viewModelHasDelivery, null);
            this.descriptionText.setText(viewModelDeliveryText);
            // Both bars receive the same rating; only their visibility differs.
            this.primaryRatingBar.setRating(viewModelSearchRating);
            BindingUtils.setVisible(this.primaryRatingBar, primaryRatingVisible, null);
            this.secondaryRatingBar.setRating(viewModelSearchRating);
            BindingUtils.setVisible(this.secondaryRatingBar, secondaryRatingVisible, null);
        }
    }

    public static RowRestaurantSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout's tag is accepted; any other tag throws.
        if (!"layout/row_restaurant_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowRestaurantSearchBinding(bindingComponent, view);
    }
}
