package com.dorveza.dravevan.addresses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.ionicframework.mychef720363.R;

import java.util.UUID;

/**
 * Form for a new delivery address in the chosen locality, or for changes to a saved one. The
 * address is stored locally, sent to the server, and handed to the listener once the server has
 * given it an id.
 */
public class AddAddressFragment extends ActionBarFragment implements ActionBarProvider {

    public enum AddAddressPageMode {
        ENTER_MODE, EDIT_MODE
    }

    public interface OnNewAddressAddedListener {
        void onNewAddressAdded(Address newAddress);
    }

    private AddAddressPageMode mode;
    private Address address;
    private OnNewAddressAddedListener newAddressAddedListener;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private Locality locality;

    protected CustomEditText addressDetailsInput;
    protected CustomEditText landmarkInput;
    protected TextView localityText;
    ProgressDialog progressDialog;

    /**
     * The system recreates fragments through the no-argument constructor, which gives ENTER_MODE
     * with no address.
     */
    public AddAddressFragment() {
        this(AddAddressPageMode.ENTER_MODE, null);
    }

    /**
     * EDIT_MODE needs the saved address to change; ENTER_MODE ignores it.
     */
    public AddAddressFragment(AddAddressPageMode mode, Address address) {
        this.mode = mode;
        this.address = address;
    }

    public void setOnNewAddressAddedListener(OnNewAddressAddedListener listener) {
        this.newAddressAddedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_address, container, false);
        addressDetailsInput = (CustomEditText) view.findViewById(R.id.address_line1);
        landmarkInput = (CustomEditText) view.findViewById(R.id.address_landmark);
        localityText = (TextView) view.findViewById(R.id.tv_add_address_locality);

        // Read once, when the view is built; a new address takes this locality even if another is
        // chosen later.
        locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
        // EDIT_MODE without an address falls back to the empty form with the current locality.
        if (mode == AddAddressPageMode.EDIT_MODE && address != null) {
            addressDetailsInput.setText(address.getAddressDetails());
            landmarkInput.setText(address.getLandmark());
            localityText.setText(address.getLocalityName());
        } else if (locality != null) {
            localityText.setText(locality.getName());
        }

        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the form cannot be used again while a request is running.
        progressDialog.setCancelable(false);
        setupActionBar(inflater);
        return view;
    }

    void setupActionBar(LayoutInflater inflater) {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        View rightView = inflater.inflate(R.layout.include_actionbar_right_button, null);
        Button saveButton = (Button) rightView.findViewById(R.id.btn_action_bar);
        saveButton.setText(R.string.txt_done);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        actionBarConfig.setTitle(R.string.title_add_address);
        actionBarConfig.setRightView(rightView);
    }

    /**
     * The address details are required; the landmark is optional. A new address needs a chosen
     * locality, which it takes its id, name and coordinates from.
     */
    final void saveAddress() {
        // Trimmed, so an entry of only spaces counts as empty.
        String addressDetails = addressDetailsInput.getText().toString().trim();
        String landmark = landmarkInput.getText().toString().trim();
        if (addressDetails.isEmpty()) {
            addressDetailsInput.showError();
            AppUtils.showToast(activity, getString(R.string.err_enter_address_details), true);
            return;
        }
        activity.hideKeyboard();

        // Only an address the server has already given an id to is updated; an edit-mode address
        // without one is saved as a new address.
        if (mode == AddAddressPageMode.EDIT_MODE && address != null && address.getAddressId() != null) {
            address.setAddressDetails(addressDetails);
            address.setLandmark(landmark);
            updateAddress(address);
            return;
        }
        if (locality == null) {
            AppUtils.showToast(activity, getString(R.string.err_unable_to_save_address), true);
            return;
        }

        final Address newAddress = new Address();
        // The local id; the server id is set separately once the post succeeds.
        newAddress.setId(UUID.randomUUID().toString());
        newAddress.setAddressDetails(addressDetails);
        newAddress.setLandmark(landmark);
        newAddress.setLocalityId(locality.getId());
        newAddress.setLocalityName(locality.getName());
        newAddress.setLatitude(locality.getLatitude());
        newAddress.setLongitude(locality.getLongitude());
        // Seconds, not milliseconds: for example, 1,700,000,000,123 ms is stored as 1,700,000,000.
        newAddress.setLastUsedTimestamp((int) (System.currentTimeMillis() / 1000));
        // Stored first, so the address is attached to its DAO before its JSON is built for the
        // request; it is removed again if the server refuses it.
        DatabaseManager.getInstance().getAddressDao().insert(newAddress);

        progressDialog.setMessage(getString(R.string.title_add_address));
        progressDialog.show();
        ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // Dismissed first, so it closes on both success and failure.
                progressDialog.dismiss();
                // A success without an id is treated as a failure, and the local row is removed.
                if (result.isSuccess() && result.getData() != null) {
                    // Cast as it stands: the PostAddress answer must carry the new id as an
                    // Integer.
                    newAddress.setAddressId((Integer) result.getData());
                    newAddress.updateInDao();
                    AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Added Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
                    if (newAddressAddedListener != null) {
                        newAddressAddedListener.onNewAddressAdded(newAddress);
                    }
                    // The screen goes back only while it is still showing; otherwise back would
                    // act on whatever screen the user is on now.
                    if (isResumed()) {
                        activity.onBackPressed();
                    }
                } else {
                    // Removes the row inserted before the call, so no address without a server id
                    // stays stored.
                    newAddress.deleteFromDao();
                    AppUtils.showToast(activity, result.errorMessage != null ? result.errorMessage : getString(R.string.err_unable_to_save_address), true);
                }
            }
        }).call(ApiClient.ApiType.PostAddress, activity, locality.getPlaceId(), "add_address", newAddress);
    }

    private void updateAddress(final Address changedAddress) {
        progressDialog.setMessage(getString(R.string.title_add_address));
        progressDialog.show();
        ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                progressDialog.dismiss();
                if (result.isSuccess()) {
                    // Written to the DAO only after the server accepts the change.
                    changedAddress.updateInDao();
                    if (isResumed()) {
                        activity.onBackPressed();
                    }
                } else {
                    // Reloads the stored values, undoing the details and landmark set in
                    // saveAddress.
                    changedAddress.refreshFromDao();
                    AppUtils.showToast(activity, result.errorMessage != null ? result.errorMessage : getString(R.string.err_unable_to_save_address), true);
                }
            }
        }).call(ApiClient.ApiType.UpdateAddress, changedAddress);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.addAddressScreen;
    }
}
