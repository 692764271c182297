/*
 * Binds the fragment's layout views to its fields and attaches its listeners, using ButterKnife's
 * Finder to look up each view by resource id inside source. onCreateView calls inject right after
 * inflating the layout and before any setup method touches the fields. reset nulls the same eleven
 * fields so the fragment no longer holds the views. Each findRequiredView call carries a
 * description string that names the bound field or method for the error raised when the id is
 * absent.
 */
package com.dorveza.dravevan.gift;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

public class GiftDeliveryDetailsFragment$$ViewInjector {
    public GiftDeliveryDetailsFragment$$ViewInjector() {
    }

    /**
     * Each found view is cast to the type of its field, so a layout whose id points to a different
     * widget class fails here with ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, GiftDeliveryDetailsFragment target, Object source) {
        target.localityInput = (CustomAutoCompleteTextView) finder.findRequiredView(source, R.id.fill_locality, "field \'mLocationAutoCompleteTextView\'");
        target.localityProgress = (CustomProgressBar) finder.findRequiredView(source, R.id.locality_progress_right, "field \'mAutocompleteProgressBar\'");
        // One lookup serves the field and both name listeners: an editor-action listener for Next
        // and a text watcher for every edit.
        View view = finder.findRequiredView(source, R.id.login_name_input, "field \'mNameText\', method \'onNameAction\', and method \'onNameChanged\'");
        target.nameInput = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new GiftDeliveryDetailsFragment$$ViewInjector$1(target));
        ((TextView) view).addTextChangedListener(new GiftDeliveryDetailsFragment$$ViewInjector$2(target));
        view = finder.findRequiredView(source, R.id.login_phone_input, "field \'mPhoneText\' and method \'onPhoneAction\'");
        target.phoneInput = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new GiftDeliveryDetailsFragment$$ViewInjector$3(target));
        view = finder.findRequiredView(source, R.id.address_line1, "field \'mAddressLine1\' and method \'onAddressLine1Action\'");
        target.addressLine1Input = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new GiftDeliveryDetailsFragment$$ViewInjector$4(target));
        view = finder.findRequiredView(source, R.id.address_landmark, "field \'mLandmark\' and method \'onLandmarkAction\'");
        target.landmarkInput = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new GiftDeliveryDetailsFragment$$ViewInjector$5(target));
        target.addressDetailsLayout = (RelativeLayout) finder.findRequiredView(source, R.id.user_details_layout, "field \'mAddressDetailsLayout\'");
        target.noLocationLayout = finder.findRequiredView(source, R.id.no_location_layout, "field \'mNoLocationLayout\'");
        view = finder.findRequiredView(source, R.id.no_internet_layout, "field \'mNoInternetLayout\' and method \'onNoInternetTapRetry\'");
        target.noInternetLayout = view;
        view.setOnClickListener(new GiftDeliveryDetailsFragment$$ViewInjector$6(target));
        target.promotionProgress = (CustomProgressBar) finder.findRequiredView(source, R.id.promotion_progress, "field \'mPromotionProgressBar\'");
        target.invalidLocalityLayout = finder.findRequiredView(source, R.id.invalid_locality_layout, "field \'mInvalidLocalityLayout\'");
        // These two views are not kept in fields, so only their click listeners are attached and
        // reset has nothing to clear for them.
        finder.<View>findRequiredView(source, R.id.choose_another_locality, "method \'chooseAnotherLocality\'").setOnClickListener(new GiftDeliveryDetailsFragment$$ViewInjector$7(target));
        finder.<View>findRequiredView(source, R.id.pick_a_contact, "method \'pickAContact\'").setOnClickListener(new GiftDeliveryDetailsFragment$$ViewInjector$8(target));
    }

    /**
     * Only drops the fragment's references to the views; the listeners set in inject stay on the
     * views themselves.
     */
    public static void reset(GiftDeliveryDetailsFragment target) {
        target.localityInput = null;
        target.localityProgress = null;
        target.nameInput = null;
        target.phoneInput = null;
        target.addressLine1Input = null;
        target.landmarkInput = null;
        target.addressDetailsLayout = null;
        target.noLocationLayout = null;
        target.noInternetLayout = null;
        target.promotionProgress = null;
        target.invalidLocalityLayout = null;
    }
}
