/*
 * Screen for entering the delivery details of a gift order. The user first searches for a locality
 * and picks one. That pick starts a restaurant lookup, and only when a restaurant comes back is
 * the recipient form shown, with name, phone, address line and landmark. The Next button validates
 * the form, saves an Address locally and opens the menu. Back navigation may ask to discard a
 * non-empty cart. The screen's state is which panels are visible, and addressValid records whether
 * a saved address goes with that state.
 */
package com.dorveza.dravevan.gift;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.locality.LocalityListViewAdapter;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.security.InvalidParameterException;
import java.util.UUID;

/**
 * Implements ActionBarProvider by returning actionBarConfig, which setupActionBar fills during
 * onCreateView.
 */
public class GiftDeliveryDetailsFragment extends ActionBarFragment implements ActionBarProvider {
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private View actionView;
    private Button proceedButton;

    /**
     * The protected view fields are set by GiftDeliveryDetailsFragment$$ViewInjector.inject during
     * onCreateView and set to null by its reset; nothing may use them before inject runs.
     */
    protected CustomAutoCompleteTextView localityInput;

    protected CustomProgressBar localityProgress;

    protected CustomEditText nameInput;

    protected CustomEditText phoneInput;

    protected CustomEditText addressLine1Input;

    protected CustomEditText landmarkInput;

    protected RelativeLayout addressDetailsLayout;

    protected View noLocationLayout;

    protected View noInternetLayout;

    protected CustomProgressBar promotionProgress;

    protected View invalidLocalityLayout;

    /**
     * Restaurant id and name from the latest PromotionRestaurant reply; both are reset to empty
     * strings as each reply arrives.
     */
    String restaurantId, restaurantName;
    /**
     * The last locality picked from the dropdown, whether or not a restaurant was found for it.
     */
    Locality selectedLocality;
    LocalityListViewAdapter localityAdapter;
    TextWatcher localityWatcher;
    /**
     * Set only once a pick returned a restaurant; createAddress reads its id, area name and city
     * name.
     */
    Locality confirmedLocality;
    /**
     * True after saveAddressAndProceed; every method that hides the address details sets it back
     * to false, and isAddressFormReady requires it before onResume reopens the form.
     */
    private boolean addressValid;
    /**
     * Result of the last prepareBackPress: true when the discard dialog was shown, and returned as
     * is by handleBackPressed.
     */
    boolean hasPendingDiscard = false;
    /**
     * Promo code passed to the restaurant lookup and to ModelUtils.addRestaurantToOrder; it stays
     * null when the no-argument constructor is used.
     */
    String promoCode;
    public GiftDeliveryDetailsFragment(String promoCode) {

        super();
        this.promoCode=promoCode;
    }
    public  GiftDeliveryDetailsFragment(){

    }
    protected void chooseAnotherLocality() {
        resetToLocalitySearch();
    }

    @Override
    public boolean handleBackPressed() {
        // prepareBackPress has to run first because it sets hasPendingDiscard, and it may also
        // open the discard dialog or reset the session.
        prepareBackPress();
        LogHelper.debug("OnBackPressed", "value is " + hasPendingDiscard);
        return hasPendingDiscard;
    }

    private void setupActionBar(LayoutInflater inflater) {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new GiftDeliveryDetailsFragment$1(this));

        // Inflated without a parent; it is attached later through setRightView on the action bar
        // config.
        actionView = inflater.inflate(R.layout.inflate_right_action_layout, null);
        proceedButton = ((Button) actionView.findViewById(R.id.btn_update_or_proceed));
        proceedButton.setText(R.string.label_next);
        proceedButton.setOnClickListener(new GiftDeliveryDetailsFragment$2(this));
        actionBarConfig.setRightView(actionView);

        actionBarConfig.setTitle(R.string.title_gift_details);
    }

    /**
     * Chooses the back action. An order with at least one item opens the discard dialog. An order
     * with no items is reset at once, and with no order nothing is touched. Example: two cart
     * items give true, while zero items give false after resetSession.
     */
    private void prepareBackPress() {
        hasPendingDiscard = false;
        if (AppDataManager.getInstance().getOrder()!=null && AppDataManager.getInstance().getOrder().getOrderItems().size() > 0) {
            showDiscardCartDialog();
            hasPendingDiscard = true;
        } else {
            if (AppDataManager.getInstance().getOrder()!=null) {
                AppDataManager.getInstance().resetSession(mainActivity);
            }
            hasPendingDiscard = false;
        }
    }
    /**
     * Retry from the no-internet panel: hides it, shows the spinner, reruns the adapter filter on
     * the current locality text and reopens the dropdown.
     */
    public void onNoInternetTapRetry() {
        noInternetLayout.setVisibility(View.GONE);
        localityProgress.setVisibility(View.VISIBLE);
        localityAdapter.getFilter().filter(localityInput.getText().toString());
        localityInput.showDropDown();
    }

    /**
     * Only the Next action is checked. A blank or all-space name shows a toast and an error and
     * returns true, which consumes the action. Other actions and valid names return false, so
     * default handling continues.
     */
    protected boolean onNameAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (nameInput.getEditableText().toString().trim().equals("")) {
                showToast("Please enter a name");
                nameInput.showError();
                return true;
            }
        }
        return false;
    }

    /**
     * Called for every change to the name text; it resets the color to black and keeps the field
     * enabled.
     */
    protected void onNameChanged(CharSequence s, int start, int before, int count) {
        nameInput.setTextColor(Color.BLACK);
        nameInput.setEnabled(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_delivery_details, container,
                false);
        // Must run before the setup calls below, since each of them uses view fields that inject
        // fills.
        ButterKnife.inject(this, view);
        setupPhoneWatcher();
        setupActionBar(inflater);
        setupLocalitySearch();
        return view;
    }
    public void setupPhoneWatcher() {
        phoneInput.addTextChangedListener(new GiftDeliveryDetailsFragment$3(this));
    }

    /**
     * Ready only when an order exists, the locality field has text, the invalid-locality panel is
     * not visible and a saved address was accepted.
     */
    private boolean isAddressFormReady() {
        return AppDataManager.getInstance().getOrder() != null
                && localityInput.getText().length() > 0
                && invalidLocalityLayout.getVisibility() != View.VISIBLE
                && addressValid == true;
    }
    @Override
    public void onStop() {
        // localityInput is null if the views were never bound or have been reset.
        if (localityInput != null) {
            localityInput.removeTextChangedListener(localityWatcher);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new watcher is added on each resume; it hides the address details as soon as the
        // locality text changes.
        localityInput.addTextChangedListener(new GiftDeliveryDetailsFragment$4(this));

        // With a saved address the form reopens, and with an empty locality field the screen goes
        // back to search. If the field has text but no address was accepted, the panels are left
        // as they were.
        if (isAddressFormReady()) {
            showAddressDetails();
        } else if (localityInput.getText().length() == 0){
            resetToLocalitySearch();
            addressValid = false;
        }
    }

    public void showToast(String message) {
        AppUtils.showToast(mainActivity, message, false);
    }
    protected void setupLocalitySearch() {
        localityInput.setFilterWithNoText(true);
        localityAdapter = new LocalityListViewAdapter(mainActivity, false, true);
        localityAdapter.setApiCallListener(new GiftDeliveryDetailsFragment$5(this));
        localityInput.setAdapter(localityAdapter);
        localityInput.setOnClickListener(new GiftDeliveryDetailsFragment$6(this));
        localityInput.setOnItemClickListener(new GiftDeliveryDetailsFragment$7(this));
        localityAdapter.setOnLoadListener(new GiftDeliveryDetailsFragment$8(this));

        // Kept in a field so onStop can remove this exact watcher instance.
        localityWatcher = new GiftDeliveryDetailsFragment$9(this);
    }

    /**
     * Stores the restaurant in AppDataManager, adds it to the order with the promo code, then
     * marks the order as a gift order for that restaurant id; the last two calls rely on an order
     * existing once addRestaurantToOrder returns.
     */
    public void applyRestaurant(Restaurant restaurant){
        AppDataManager.getInstance().setRestaurant(restaurant);
        ModelUtils.addRestaurantToOrder(mainActivity,restaurant,promoCode,null);
        AppDataManager.getInstance().getOrder().setIsGiftOrder(true);
        AppDataManager.getInstance().getOrder().setRestaurantId(restaurant.getId());
    }

    protected boolean onPhoneAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String phoneTrimmed = phoneInput.getEditableText().toString().trim();
            // The trimmed number must be 10 to 14 characters made up only of digits, commas or
            // plus signs. "+919876543210" (13 characters) passes. "98765 43210" fails on the inner
            // space, and "12345" fails on length.
            if (!phoneTrimmed.matches("^[0-9,+]{10,14}$")) {
                if (phoneTrimmed.equals("")) {
                    showToast("Please enter a phone number");
                } else {
                    showToast("Invalid phone number");
                }
                phoneInput.showError();
                return true;
            }
        }
        return false;
    }
    protected boolean onAddressLine1Action(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (addressLine1Input.getEditableText().toString().trim() == null) {
                showToast("Please enter a valid address");
                addressLine1Input.showError();
                return true;
            }
        }
        return false;
    }
    /**
     * The Done action on the landmark field is consumed and nothing else happens; other actions
     * fall through to default handling.
     */
    protected boolean onLandmarkAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return true;
        }

        return false;
    }

    /**
     * Builds an Address from the trimmed form fields and a fresh random UUID. It takes the
     * locality id and an "area, city" description from confirmedLocality and saves the address
     * through the database session. confirmedLocality must already be set. Example: area "North"
     * and city "Metro" give "North, Metro".
     */
    private Address createAddress() {
        String addressLine1 = this.addressLine1Input.getEditableText().toString().trim();
        String headPhone = phoneInput.getEditableText().toString().trim();
        String name = nameInput.getEditableText().toString().trim();
        String landmark = landmarkInput.getEditableText().toString().trim();

        Address newAddress = new Address();
        newAddress.setId(UUID.randomUUID().toString());
        newAddress.setAddressLine1(addressLine1);
        newAddress.setLandmark(landmark);
        newAddress.setName(name);
        newAddress.setPhone(headPhone);
        newAddress.setLocalityId(confirmedLocality.getId());
        newAddress.setLocalityDescription(confirmedLocality.getAreaName() + ", " + confirmedLocality.getCityName());

        DatabaseManager.getInstance().getSession().saveAddress(newAddress);

        return newAddress;
    }

    /**
     * Saves the address and makes it the current one in AppDataManager. It then opens the menu
     * sliding in from the right and finally sets addressValid, so returning to this screen reopens
     * the form through onResume.
     */
    final void saveAddressAndProceed() {

        Address address = createAddress();
        AppDataManager.getInstance().setAddress(address);
        mainActivity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        addressValid = true;

    }

    /**
     * Checks run in order and stop at the first failure: a locality shown as invalid while the
     * field has text; no locality accepted yet; a blank name; a phone failing the onPhoneAction
     * pattern; then a blank address line, which only asks the user to confirm. Each INVALID case
     * shows a toast and clears addressValid. VALID and CONFIRM_WITH_USER leave addressValid
     * unchanged.
     */
    public GiftDeliveryDetailsFragment$AddressValidityState validateAddress() {
        if (invalidLocalityLayout.getVisibility() == View.VISIBLE && localityInput.getText().length() > 0) {
            showToast("Invalid Locality");
            addressValid = false;
            return GiftDeliveryDetailsFragment$AddressValidityState.INVALID;
        } else if (invalidLocalityLayout.getVisibility() == View.GONE && addressDetailsLayout.getVisibility() == View.GONE) {
            showToast("Please enter locality");
            addressValid = false;
            return GiftDeliveryDetailsFragment$AddressValidityState.INVALID;
        }

        String addressLine1 = addressLine1Input.getEditableText().toString().trim();
        String phone = phoneInput.getEditableText().toString().trim();
        String name = nameInput.getEditableText().toString().trim();

        if (name.equals("")) {
            showToast("Please enter a name");
            nameInput.showError();
            addressValid = false;
            return GiftDeliveryDetailsFragment$AddressValidityState.INVALID;
        } else if (!phone.matches("^[0-9,+]{10,14}$")) {
            if (phone.equals("")) {
                showToast("Please enter a phone number");
            } else {
                showToast("Invalid phone number");
            }
            phoneInput.showError();
            addressValid = false;
            return GiftDeliveryDetailsFragment$AddressValidityState.INVALID;
        } else if (addressLine1.equals("")) {
            // An empty address line may still be used once the user confirms
            return GiftDeliveryDetailsFragment$AddressValidityState.CONFIRM_WITH_USER;
        }

        return GiftDeliveryDetailsFragment$AddressValidityState.VALID;
    }

    final void showProceedWithoutAddressDialog() {
        UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        // The message uses bold and line-break HTML and includes the trimmed phone number, so the
        // user sees which number will be called.
        dialog.setMessage("<b>Proceed without address?</b><br/>We will call '" + phoneInput.getEditableText().toString().trim() + "' for details.");
        dialog.setPositiveButton("CONFIRM", new GiftDeliveryDetailsFragment$10(this, dialog));
        dialog.setNegativeButton("CANCEL", new GiftDeliveryDetailsFragment$11(this, dialog));
        dialog.show();
    }

    private void showDiscardCartDialog() {
        UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage("Hitting DISCARD would clear your cart. Are you sure ?");
        // DISCARD clears the session and goes back; CANCEL only closes the dialog.
        dialog.setPositiveButton("DISCARD", new GiftDeliveryDetailsFragment$12(this, dialog));
        dialog.setNegativeButton("CANCEL", new GiftDeliveryDetailsFragment$13(this, dialog));
        dialog.show();
    }

    /**
     * Hides the address, invalid-locality, no-internet and no-location panels and clears
     * addressValid. It then gives the locality field focus and opens the keyboard for a new
     * search.
     */
    public void resetToLocalitySearch() {
        addressDetailsLayout.setVisibility(View.GONE);
        addressValid = false;
        invalidLocalityLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);

        localityInput.requestFocus();
        mainActivity.showKeyboard();
    }
    public void hideAddressDetails() {
        addressDetailsLayout.setVisibility(View.GONE);
        addressValid = false;
    }

    /**
     * Search in progress: the spinner shows and both error panels are hidden; the address panels
     * are left as they are.
     */
    public void showLocalityProgress() {
        localityProgress.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Results arrived: the spinner and both error panels are hidden, so only the dropdown list
     * remains.
     */
    public void showLocalityResults() {
        localityProgress.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Only the no-internet panel is left visible, and the locality field keeps focus so the query
     * can be edited or retried.
     */
    public void showNoInternet() {
        localityProgress.setVisibility(View.GONE);
        addressDetailsLayout.setVisibility(View.GONE);
        addressValid = false;
        invalidLocalityLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        noLocationLayout.setVisibility(View.GONE);

        localityInput.requestFocus();
    }

    /**
     * Only the no-location panel is left visible, and the locality field keeps focus so another
     * query can be typed.
     */
    public void showNoLocality() {
        localityProgress.setVisibility(View.GONE);
        addressDetailsLayout.setVisibility(View.GONE);
        addressValid = false;
        invalidLocalityLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.VISIBLE);

        localityInput.requestFocus();
    }

    /**
     * Shows the form with the whole name selected, so typing replaces any existing name.
     */
    public void showAddressDetails() {
        addressDetailsLayout.setVisibility(View.VISIBLE);
        nameInput.requestFocus();
        nameInput.selectAll();
        mainActivity.showKeyboard();
    }

    public void focusLocalityInput() {
        localityInput.requestFocus();
        localityInput.setVisibility(View.VISIBLE);

        // Opening the dropdown and keyboard is posted to the field so it happens after the pending
        // UI work, and only if this fragment is still the current one by then.
        localityInput.post(new GiftDeliveryDetailsFragment$14(this));

    }

    /**
     * Switches the screen into waiting for the restaurant lookup. It hides the form and error
     * panels, shows the promotion spinner and writes the locality name into the field. Null is
     * rejected with InvalidParameterException. setLoading(true) comes before setText so that the
     * adapter call notices caused by the new text skip the spinner in
     * GiftDeliveryDetailsFragment$5.
     */
    public void setSelectedLocality(Locality locality) {
        if (locality == null) {
            throw new InvalidParameterException("locality parameter cannot be null");
        }
        localityInput.clearFocus();

        addressDetailsLayout.setVisibility(View.GONE);
        addressValid = false;
        promotionProgress.setVisibility(View.VISIBLE);
        invalidLocalityLayout.setVisibility(View.GONE);
        localityAdapter.setLoading(true);
        localityInput.setText(locality.getName());
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Runs after a restaurant was found: clears all four inputs for a new recipient and shows the
     * form with focus on the name.
     */
    public void resetAddressForm() {
        promotionProgress.setVisibility(View.GONE);
        invalidLocalityLayout.setVisibility(View.GONE);
        addressDetailsLayout.setVisibility(View.VISIBLE);
        nameInput.setText("");
        phoneInput.setText("");
        addressLine1Input.setText("");
        landmarkInput.setText("");
        nameInput.requestFocus();
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the invalid-locality panel among the state panels, hides the promotion spinner
     * and clears addressValid, then hides the keyboard.
     */
    public void showInvalidLocality() {
        promotionProgress.setVisibility(View.GONE);
        invalidLocalityLayout.setVisibility(View.VISIBLE);
        addressDetailsLayout.setVisibility(View.GONE);
        addressValid = false;
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
        mainActivity.hideKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches pickAContact. On RESULT_OK, the first row of the picked contact
        // gives the number and the display name. PhoneNumberUtils strips separators from the
        // number, so "98-765 43210" becomes "9876543210". A null column leaves its field
        // unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (number != null) {
                        number = PhoneNumberUtils.stripSeparators(number);
                        phoneInput.setText(number);
                    }

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name != null) {
                        nameInput.setText(name);
                    }
                }
            }
        }
    }

    /**
     * Opens the contact picker limited to phone entries; the result comes back to onActivityResult
     * with request code 1.
     */
    public void pickAContact() {
        Intent contactPickerIntent =
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, 1);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.giftDeliveryDetailsScreen;
    }
}
