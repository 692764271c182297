/*
 * Binds a restaurant suggestion row from a RestaurantSuggestionViewModel: image, description, two
 * cuisine lines, delivery text, rating, and a container shown according to hasDeliveryTime.
 * Nothing is observed. setViewModel sets bit 1 and invalidateAll sets bit 2, and executeBindings
 * refreshes every view when either bit is pending, reading all values before writing any. A null
 * view model resets the views to null text, rating 0 and no click handler.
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
import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestion;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestionViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;
import com.ionicframework.mychef720363.R;

public class RowRestaurantSuggestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No view is reached through viewIds; all eight slots come from tagged views, and each tag is
     * cleared in the constructor.
     */
    private static final SparseIntArray viewIds = null;
    // views
    public final RoundedImageView image;
    private final RelativeLayout root;
    private final CustomTextView titleText;
    private final CustomTextView subtitleText;
    private final CustomTextView detailText;
    private final LinearLayout ratingContainer;
    private final CustomTextView footerText;
    public final RatingBar ratingBar;

    /**
     * Kept across rebinds and re-pointed at each new view model, so one listener instance serves
     * the row.
     */
    private RowRestaurantSuggestionBinding$OnClickListenerImpl clickListener;

    // variables
    private RestaurantSuggestionViewModel viewModel;

    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; the constructor's invalidateAll
     * replaces this all-ones start value with 2.
     */
    private long dirtyFlags = -1L;

    public RowRestaurantSuggestionBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
        final Object[] bindings = mapBindings(bindingComponent, rootView, 8, includes, viewIds);
        this.image = (RoundedImageView) bindings[1];
        this.image.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (CustomTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.detailText = (CustomTextView) bindings[4];
        this.detailText.setTag(null);
        this.ratingContainer = (LinearLayout) bindings[6];
        this.ratingContainer.setTag(null);
        this.footerText = (CustomTextView) bindings[7];
        this.footerText.setTag(null);
        this.ratingBar = (RatingBar) bindings[5];
        this.ratingBar.setTag(null);
        this.setRootTag(rootView);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        
            // Only variable id 79 is recognised; any other id returns false and changes nothing.
            case 79 :
                setViewModel((com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestionViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserves no observable slots, so no field change can arrive here and
        // false is always returned.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock so that a change arriving mid-pass sets
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelCuisine1 = null;
        RowRestaurantSuggestionBinding$OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelDeliveryText = null;
        java.lang.String viewModelCuisine2 = null;
        RestaurantSuggestion viewModelSuggestion = null;
        RestaurantSuggestionViewModel viewModel = this.viewModel;
        float viewModelSuggestionRating = 0;
        java.lang.String viewModelSuggestionImageUrl = null;
        android.text.Spanned viewModelDescriptionText = null;
        boolean viewModelHasDeliveryTime = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.cuisine1
                    viewModelCuisine1 = viewModel.cuisine1;
                    // read viewModel.onClick(android.view.View)
                    viewModelOnClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new RowRestaurantSuggestionBinding$OnClickListenerImpl()) : clickListener).setViewModel(viewModel));
                    // read viewModel.deliveryText
                    viewModelDeliveryText = viewModel.deliveryText;
                    // read viewModel.cuisine2
                    viewModelCuisine2 = viewModel.cuisine2;
                    // read viewModel.suggestion
                    viewModelSuggestion = viewModel.suggestion;
                    // read viewModel.descriptionText
                    viewModelDescriptionText = viewModel.descriptionText;
                    // read viewModel.hasDeliveryTime
                    viewModelHasDeliveryTime = viewModel.hasDeliveryTime;
                }


                // A null suggestion leaves rating 0 and image URL null; both are still written to
                // the views below.
                if (viewModelSuggestion != null) {
                    // read viewModel.suggestion.rating
                    viewModelSuggestionRating = viewModelSuggestion.rating;
                    // read viewModel.suggestion.imageUrl
                    viewModelSuggestionImageUrl = viewModelSuggestion.imageUrl;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the ic_restaurant_stub_search drawable, taken from the root view's resources,
            // together with the suggestion's image URL.
            BindingUtils.loadImage(this.image, DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.ic_restaurant_stub_search), viewModelSuggestionImageUrl);
            this.root.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            // The title shows the view model's Spanned descriptionText, while the subtitle and
            // detail show cuisine1 and cuisine2.
            this.titleText.setText(viewModelDescriptionText);
            this.subtitleText.setText(viewModelCuisine1);
            this.detailText.setText(viewModelCuisine2);
            // Unlike in the search row, the third argument here is true rather than null.
            BindingUtils.setVisible(this.ratingContainer, viewModelHasDeliveryTime, true);
            this.footerText.setText(viewModelDeliveryText);
            this.ratingBar.setRating(viewModelSuggestionRating);
        }
    }

    public static RowRestaurantSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout's tag is accepted; any other tag throws.
        if (!"layout/row_restaurant_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowRestaurantSuggestionBinding(bindingComponent, view);
    }
}
