/*
 * Shows the user's saved addresses for the current order group, lets them pick one and a delivery
 * type, and moves on to payment. onActivityCreated starts an AddressLoader, and onAddressesLoaded
 * refills the shared addresses list behind the adapter. A row tap checks the address against
 * orderGroup and stores it. It then fetches delivery options through ApiClient unless the Address
 * already caches them, and onDeliveryTypeSelected records the chosen type and enables the proceed
 * button. The state behind a fetch (selectedIndex, selectedView, apiClient) is kept in fields so
 * the retry dialog can repeat it. An address reported by AddAddressFragment is selected
 * automatically on the next load.
 */
package com.dorveza.dravevan.addresses;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.homemade.UniversalDialog;
import com.dorveza.dravevan.menu.MenuNavigator;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.payment.PaymentFragment;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A fragment that lists user's saved addresses.
 */
public class AddressesFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks,
        ActionBarProvider, AddAddressFragment.OnNewAddressAddedListener,
        DeliveryOption.OnDeliveryTypeSelectedListener, UniversalDialog.HomeMadeDialogListener {
    /**
     * Bound by ButterKnife.inject in onCreateView, so this and the other injected views are null
     * before that call.
     */
    @InjectView(R.id.lv_addresses)
    protected ListView addressesLV;

    @InjectView(R.id.text_no_results_found)
    protected TextView mNoResultsText;

    @InjectView(R.id.progress_bar_addresses)
    protected ProgressBar mProgressBar;

    @InjectView(R.id.btn_proceed)
    protected CustomButton mProceedBtn;

    /**
     * Banner shown only when the arguments carry a true "timeout" flag; its text comes from the
     * "timeout_min" argument.
     */
    @InjectView(R.id.layout_timeout)
    protected LinearLayout mLayoutTimeout;

    @InjectView(R.id.tv_timeout)
    protected TextView mTimeOut;

    /**
     * Shared order state read from the AppDataManager singleton; selecting, deselecting and
     * destroying this screen all write its address.
     */
    OrderGroup orderGroup;
    /**
     * The adapter used to send data from a list to address list view.
     */
    @Nullable
    AddressAdapter addressAdapter;

    /**
     * The same list instance handed to the AddressAdapter constructor; deletions remove entries
     * from it directly and then notify the adapter.
     */
    @Nullable
    List<Address> addresses;

    ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Locality that the user chose.
     */
    Locality locality;

    /**
     * Delivery option currently selected for the chosen address.
     */
    @Nullable
    DeliveryOption selectedDeliveryOption;

    /**
     * Client built on each successful row tap; onPositiveClick reuses the most recent one to
     * repeat the delivery-option request.
     */
    @Nullable
    ApiClient apiClient;

    /**
     * Created in the delete confirmation handler just before deleteAddress, which shows and
     * dismisses it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Kept so a second failure does not stack another retry dialog and so a later successful
     * response can dismiss it.
     */
    DialogFragment retryDialog;

    /**
     * Delivery options of the most recently selected address, either fetched or taken from the
     * Address cache; onDeliveryTypeSelected walks this list to mark the choice.
     */
    List<DeliveryOption> deliveryOptions;
    /**
     * Row view and adapter index of the last tapped address, reused when the user retries a failed
     * delivery-option request.
     */
    View selectedView;
    int selectedIndex;
    @Nullable
    Address pendingAddress = null;
    /**
     * Marker indicating whether add address prompt has been shown for the current screen session
     */
    Boolean addPromptShown;
    /**
     * Name and charge of the chosen delivery type, passed to PaymentFragment as arguments.
     */
    private View rootView;
    private String deliveryOptionName;
    private String deliveryCharge;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The only loader this fragment starts comes from onCreateLoader as an AddressLoader, so
        // the raw result is a list of addresses.
        onAddressesLoaded((Loader<List<Address>>) loader, (List<Address>) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the single loader id 0; initLoader reuses an existing loader with that id instead
        // of creating another, so a recreated fragment reconnects to it.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Initializes the view. Reads the current {@link OrderGroup} and the selected locality,
     * initializes an address list view and attaches list item click listeners to it.
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addresses, container, false);
        ButterKnife.inject(this, rootView);
        AppseeHelper.maskView(rootView);
        // orderGroup must be read before updateProceedButton, which dereferences it.
        orderGroup = AppDataManager.getInstance().getOrderGroup();
        locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
        updateProceedButton();
        // The list is created before the adapter so both share one backing list.
        addresses = new ArrayList<>();
        addressAdapter = new AddressAdapter(activity, addresses, new AddressAdapter.OnEditOrDeleteButtonClick() {
            @Override
            public void onEditOrDelete(final Address address) {
                // Deletion needs explicit confirmation; only the positive button starts the
                // delete.
                final UserPermissionDialog dialog = new UserPermissionDialog(activity);
                dialog.setMessage("Delete this address?");
                dialog.setPositiveButton("YES", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteAddress relies on progressDialog already existing, so it is built
                        // here first.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setCancelable(false);
                        deleteAddress(address);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("NO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, this);
        // The header row holds the add-address button and occupies list position 0, which shifts
        // every address row down by one.
        View header = inflater.inflate(R.layout.inflate_add_address, null);
        Button addAddressButton = (Button) header.findViewById(R.id.btn_add_address);
        Bundle bundles = getArguments();
        // Without arguments the banner is hidden and the list is re-laid out. With arguments it is
        // shown only when "timeout" is true.
        if (bundles != null) {
            boolean data = bundles.getBoolean("timeout", false);
            if (data) {
                mLayoutTimeout.setVisibility(View.VISIBLE);
                String string = String.format(getString(R.string.complete_transaction), bundles.getString("timeout_min"));
                mTimeOut.setText(string);
            }
        } else {
            hideTimeoutView();
        }
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAddressFragment();
            }
        });
        addressesLV.addHeaderView(header);
        addressesLV.setAdapter(addressAdapter);
        addressesLV.setItemsCanFocus(true);
        // Selection flow: tapping a row sets it as the order address if it validates, then loads
        // delivery options for it.
        addressesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                                                       // the header view takes the first list position
                                                       selectedIndex = i - 1;
                                                       selectedView = view;
                                                       // For the header row this yields no address, so the
                                                       // null check below ignores taps on it.
                                                       Address address = (Address) adapterView.getItemAtPosition(i);
                                                       if (orderGroup != null && address != null) {
                                                           // The previous choice is cleared before validation,
                                                           // so a rejected address leaves the order with no
                                                           // address and no delivery type. The tapped address
                                                           // is still emitted on addressSubject.
                                                           selectedDeliveryOption = null;
                                                           orderGroup.setAddress(null);
                                                           orderGroup.addressSubject.onNext(address);
                                                           // A non-null error means the order group rejects
                                                           // this address; the dialog explains why and the
                                                           // address is not stored.
                                                           final Order.SetAddressError error = orderGroup.validateAddress(address);
                                                           if (error != null) {
                                                               showAddressError(error, address, orderGroup);
                                                               addressAdapter.notifyDataSetChanged();
                                                           } else {
                                                               orderGroup.setAddress(address);
                                                               addressAdapter.notifyDataSetChanged();
                                                               AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Select Address", AnalyticsHelper.AnalyticsTool.MIXPANEL));
                                                               AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Select Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
                                                               apiClient = ApiClient.create(getContext(), new ApiClient.OnApiCallCompleteListener() {
                                                                   @Override
                                                                   public void onApiCallComplete(ApiClient.ApiCallResult result) {
                                                                       // The callback finds the address again through the
                                                                       // adapter from the response code and takes the row
                                                                       // view from the response. It does not rely on the
                                                                       // current selection, which may have moved on.
                                                                       DeliveryOptionResponse response = (DeliveryOptionResponse) result.getResult();
                                                                       if (response != null) {
                                                                           Address address1 = addressAdapter.getAddress(response.getCode());
                                                                           View view = response.getView();
                                                                           if (result.isSuccess()) {
                                                                               deliveryOptions = response.getDeliveryOptions();
                                                                               // An empty option list is cached as an empty list
                                                                               // with the server message as remarks, so the row can
                                                                               // explain why no type is offered.
                                                                               if (deliveryOptions.size() > 0) {
                                                                                   address1.setDeliveryOptions(deliveryOptions);
                                                                               } else {
                                                                                   address1.setDeliveryOptions(new ArrayList<DeliveryOption>());
                                                                                   address1.setRemarks(response.getMessage());
                                                                               }
                                                                               addressAdapter.populateDeliveryOptions(address1, view, AddressesFragment.this);
                                                                               addressAdapter.notifyDataSetChanged();
                                                                               // A success after a retry closes the retry dialog if
                                                                               // it is still on screen.
                                                                               if (retryDialog != null && retryDialog.getDialog() != null && retryDialog.getDialog().isShowing()) {
                                                                                   retryDialog.dismiss();
                                                                               }
                                                                           } else {
                                                                               showRetryDialog();
                                                                           }
                                                                       } else {
                                                                           addressAdapter.notifyDataSetChanged();
                                                                           showRetryDialog();
                                                                       }
                                                                       // The row's spinner is hidden on every outcome once
                                                                       // the call finishes.
                                                                       view.findViewById(R.id.pb_fetch_delivery_type).setVisibility(View.GONE);
                                                                       trackDeliveryOptions(response);
                                                                   }
                                                               });
                                                               // Options are fetched only when the Address has none
                                                               // cached (null). An empty cached list still counts
                                                               // as cached, so no request is repeated for it.
                                                               boolean showDeliveryType = address.getDeliveryOptions() == null;
                                                               if (showDeliveryType && locality != null && orderGroup.canDeliverAll()) {
                                                                   // The request uses the first non-empty order, the
                                                                   // locality, the row index and the row view. The
                                                                   // row's spinner shows until the callback runs.
                                                                   apiClient.call(ApiClient.ApiType.PostDeliveryOption, orderGroup.getNonEmptyOrders().get(0), locality, selectedIndex, view);
                                                                   view.findViewById(R.id.pb_fetch_delivery_type).setVisibility(View.VISIBLE);
                                                               } else {
                                                                   deliveryOptions = address.getDeliveryOptions();
                                                                   addressAdapter.notifyDataSetChanged();
                                                               }
                                                               // selectedDeliveryOption was just cleared, so when
                                                               // canDeliverAll is true the button stays disabled
                                                               // until a type is picked.
                                                               updateProceedButton();
                                                           }
                                                       }
                                                   }
                                               }
        );
        setupActionBar();

        // auto-select offer
        if (!orderGroup.isMinimumOrderMet()) {
            autoSelectOffer();
        }
        return rootView;
    }

    /**
     * Sends one "Delivery Options" event with the option count, a comma-joined list of option
     * texts and a charge entry per option. For options with texts A and B it sends "A, B" plus "A
     * Charges" and "B Charges". A null response sends nothing.
     */
    private void trackDeliveryOptions(@Nullable DeliveryOptionResponse response) {
        if (response != null) {
            List<DeliveryOption> deliveryOptions1 = response.getDeliveryOptions();
            HashMap<String, Object> data = new HashMap<>();
            data.put("Number of options", deliveryOptions1.size());
            String options = "";
            for (DeliveryOption option : deliveryOptions1) {
                String separator = options.length() > 0 ? ", " : "";
                options = options + separator + option.getText();
                data.put(option.getText() + " Charges", option.getDeliveryCharges());
            }
            Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
            data.put("Delivery types", options);
            if (restaurant != null) {
                data.put("Restaurant Id", restaurant.getId());
            }
            if (locality != null) {
                data.put("Sublocality ID", locality.getPlaceId());
            }
            AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Delivery Options", data, AnalyticsHelper.AnalyticsTool.MIXPANEL));
            AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Delivery Options", data, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        }
    }

    /**
     * Called when a user clicks on the next button. Currently, it opens the payment fragment.
     */

    @OnClick(R.id.btn_proceed)
    void goToPayment() {
        // Payment opens only once the order group holds an address; a delivery type is not checked
        // here, because the button already enforces it.
        if (orderGroup.getAddress() != null) {
            openPayment();
        } else {
            Toast.makeText(getActivity(), "Please select an address", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up action bar with back listener.
     */
    void setupActionBar() {
        // The back icon delegates to the activity's back handling, so leaving this screen follows
        // the normal back stack.
        actionBarConfig.setTitle(R.string.title_choose_address);
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Opens the add address fragment
     */
    void showAddAddressFragment() {
        // Registering this fragment as listener makes onNewAddressAdded store the new address for
        // automatic selection after the next load.
        AddAddressFragment fragment = new AddAddressFragment(AddAddressFragment.AddAddressPageMode.ENTER_MODE, null);
        fragment.setOnNewAddressAddedListener(this);
        activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    /**
     * Shows a dialog for a rejected address; its button text and subtitle depend on the error
     * type. Only the minimum-delivery case also navigates back, so the user can add items.
     */
    public void showAddressError(final Order.SetAddressError error, final Address address, final OrderGroup orderGroup) {
        final Dialog dialog = new CustomDialogBox(getActivity());
        dialog.setContentView(R.layout.error_alert_pop_up);
        // The dialog is shown before its views are looked up and filled.
        dialog.show();

        TextView errTitle = (TextView) dialog.findViewById(R.id.tv_error_title);
        errTitle.setText(error.message);
        TextView errSubTxt = (TextView) dialog.findViewById(R.id.tv_error_sub_text);
        TextView addBtn = (TextView) dialog.findViewById(R.id.alert_button);

        switch (error.errorType) {
            // The two analytics tools receive differently named events for this error; both carry
            // the address locality.
            case RESTAURANT_DOESNT_DELIVER_ERROR:
                addBtn.setText(R.string.label_ok);
                errSubTxt.setText(R.string.txt_choose_diff_address);
                HashMap<String, Object> data = new HashMap<>();
                data.put("Locality Of Address", address.getLocalityNameText());
                AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Restaurant Does Not Deliver", data, AnalyticsHelper.AnalyticsTool.MIXPANEL));
                AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", data, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
                AppseeHelper.logEvent("Restaurant Does Not Deliver");
                break;
            case MIN_DELIVERY_ERROR:
                addBtn.setText(R.string.label_add_items);
                errSubTxt.setText(R.string.err_min_delivery_amount);
                // The min-order event is only sent when the order group confirms the minimum is
                // unmet, and it reports the first non-empty order's total.
                if (!orderGroup.isMinimumOrderMet()) {
                    HashMap<String, Object> extraData = new HashMap<>();
                    extraData.put("Min Order", error.amount);
                    extraData.put("Order Total", orderGroup.getNonEmptyOrders().get(0).getTotalAmount());
                    AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", extraData, AnalyticsHelper.AnalyticsTool.MIXPANEL));
                    AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", extraData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
                }

                break;
        }

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Going back returns the user to adding items, since the address itself was
                // acceptable.
                if (error.errorType == Order.SetAddressErrorType.MIN_DELIVERY_ERROR) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Creates the loader for the saved addresses.
     */
    @Override
    public Loader<List<Address>> onCreateLoader(int id, Bundle args) {
        // The progress bar shows and the empty-state text hides while addresses load;
        // onAddressesLoaded reverses the progress bar.
        mProgressBar.setVisibility(View.VISIBLE);
        mNoResultsText.setVisibility(View.GONE);
        return new AddressLoader(activity);
    }

    /**
     * On addresses loaded, validates the selected address, fills the list and selects a newly added address if there is one.
     */
    public void onAddressesLoaded(Loader<List<Address>> loader, List<Address> data) {
        // Runs before the rows are refilled, so an earlier selection that no longer validates, or
        // is not primary, is dropped first.
        validateSelectedAddress();
        mProgressBar.setVisibility(View.GONE);
        addresses.clear();
        addressAdapter.clear();
        addressAdapter.addAll(data);
        addressAdapter.notifyDataSetChanged();
        // Emptiness is judged from the shared addresses list, which the adapter was built on.
        if (addresses.size() != 0) {
            mNoResultsText.setVisibility(View.GONE);
        } else {
            mNoResultsText.setVisibility(View.VISIBLE);
        }
        // Runs after a 30 ms delay so the refilled list has laid out its rows before a tap is
        // simulated on one of them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The order group may already hold it (the loader sets the first loaded address on
                // it, e.g. a new customer's only one), which is no sign that its row was picked.
                if (pendingAddress != null) {
                    // The click listener must be attached, because performItemClick relies on it
                    // to run the usual selection flow.
                    if (addressesLV.getOnItemClickListener() != null) {
                        // Reloaded addresses are new objects, so the pending one is matched by id
                        // and replaced with the loaded instance before indexOf is called.
                        for (Address address1 : addresses) {
                            if (pendingAddress.getId().equals(address1.getId())) {
                                pendingAddress = address1;
                                break;
                            }
                        }
                        int indexOfAddress = addresses.indexOf(pendingAddress);
                        if (indexOfAddress != -1) {
                            // Adapter index plus header count gives the list position; with one
                            // header, the address at index 2 is at position 3.
                            int listPosition = indexOfAddress + addressesLV.getHeaderViewsCount();
                            View view = getViewAtPosition(listPosition, addressesLV);
                            long id = addressesLV.getItemIdAtPosition(listPosition);
                            // The simulated tap goes through the listener set in onCreateView, so
                            // validation and the delivery-option fetch happen as for a real tap.
                            // pendingAddress is cleared only when the address was found, so it is
                            // kept for a later load otherwise.
                            addressesLV.performItemClick(view, listPosition, id);
                            pendingAddress = null;
                        }
                    }
                }
            }
        }, 30);

        // addPromptShown starts as null, so the add-address screen opens at most once per fragment
        // instance, and only when the loaded list is empty.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (addPromptShown == null || !addPromptShown) {
                    if (addresses.size() <= 0) {
                        addPromptShown = true;
                        showAddAddressFragment();
                    }
                }
            }
        });
    }

    /**
     * Called when the {@link AddressLoader} is reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Both the shared list and the adapter are emptied, so the list shows no stale rows after
        // a reset.
        addresses.clear();
        addressAdapter.clear();
    }

    /**
     * Payment arguments are set only when a delivery type was chosen. Otherwise PaymentFragment
     * opens with no arguments, and the meta data is added only when the option has any.
     */
    private void openPayment() {
        Fragment paymentFragment = new PaymentFragment();
        if (selectedDeliveryOption != null) {
            JSONObject metaData = selectedDeliveryOption.getMetaData();
            Bundle bundle = new Bundle();
            if (metaData != null) {
                bundle.putString("meta_data", metaData.toString());
            }
            bundle.putString("Delivery option", getDeliveryOptionName());
            bundle.putString("Delivery charge", getDeliveryCharge());
            paymentFragment.setArguments(bundle);
        }
        activity.showFragment(paymentFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

    /**
     * Addresses with a server id are deleted remotely first and removed locally only after the
     * server reports true. Addresses without one are removed locally at once.
     */
    public void deleteAddress(final Address address) {
        progressDialog.setMessage("Deleting Address");
        progressDialog.show();
        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Delete Address", AnalyticsHelper.AnalyticsTool.MIXPANEL));
        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Deleted Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        if (address.getAddressId() != null) {
            ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                    if (apiCallResult.isSuccess()) {
                        // The call succeeded but the result is a Boolean, and a false value is
                        // handled like a failed call.
                        boolean success = (Boolean) apiCallResult.getResult();
                        if (success) {
                            address.deleteFromDao();
                            progressDialog.dismiss();
                            addresses.remove(address);
                            addressAdapter.notifyDataSetChanged();
                            showMessage(R.string.address_deleted, true);
                            // Deleting the address the order currently uses also clears it from
                            // the order group and disables the proceed button.
                            if (orderGroup.getAddress() != null && orderGroup.getAddress().equals(address)) {
                                orderGroup.setAddress(null);
                                updateProceedButton();
                            }
                            // Removing the last address brings back the empty-state text.
                            if (addresses.size() == 0) {
                                mNoResultsText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressDialog.dismiss();
                            showMessage(R.string.err_unable_to_delete_address, true);
                            AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Failed to Delete Address", AnalyticsHelper.AnalyticsTool.MIXPANEL));
                            AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Failed to Delete Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
                        }
                    } else {
                        progressDialog.dismiss();
                        showMessage(R.string.err_unable_to_delete_address, true);
                        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Failed to Delete Address", AnalyticsHelper.AnalyticsTool.MIXPANEL));
                        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Failed to Delete Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
                    }
                }
            }).call(ApiClient.ApiType.DeleteAddress, address.getAddressId());
        } else {
            progressDialog.dismiss();
            address.deleteFromDao();
            addresses.remove(address);
            addressAdapter.notifyDataSetChanged();
            showMessage(R.string.address_deleted, true);
            if (orderGroup.getAddress() != null && orderGroup.getAddress().equals(address)) {
                orderGroup.setAddress(null);
                updateProceedButton();
            }
            if (addresses.size() == 0) {
                mNoResultsText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isShort is passed through unchanged as the toast duration flag.
     */
    public void showMessage(int message, boolean isShort) {
        if (isShort) {
            AppUtils.showToast(getActivity(), getResources().getString(message), true);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(message), false);
        }
    }

    /**
     * When canDeliverAll is false, an order address alone enables the button. Otherwise both an
     * address and a chosen delivery type are required.
     */
    void updateProceedButton() {
        if (!orderGroup.canDeliverAll()) {
            if (orderGroup != null && orderGroup.getAddress() != null) {
                mProceedBtn.setEnabled(true);
            } else {
                mProceedBtn.setEnabled(false);
            }
        } else if (orderGroup != null && orderGroup.getAddress() != null && selectedDeliveryOption != null) {
            mProceedBtn.setEnabled(true);
        } else {
            mProceedBtn.setEnabled(false);
        }
    }

    /**
     * Clears the order group's stored address when it fails validation or is not primary, then
     * refreshes the proceed button.
     */
    void validateSelectedAddress() {
        if (orderGroup != null) {
            if (orderGroup.validateAddress(orderGroup.getAddress()) != null) {
                orderGroup.setAddress(null);
            }

            if (orderGroup.getAddress() != null && !orderGroup.getAddress().isPrimary()) {
                orderGroup.setAddress(null);
            }
            updateProceedButton();
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.chooseAddressScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @OnClick(R.id.btn_timeout)
    public void hideTimeoutView() {
        // After the banner hides, the list fills the space between the action bar height at the
        // top and the proceed button.
        mLayoutTimeout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.app_actionbar_height), 0, 0);
        params.addRule(RelativeLayout.ABOVE, R.id.btn_proceed);
        addressesLV.setLayoutParams(params);
    }

    /**
     * Marks as selected the entry in deliveryOptions whose text equals the chosen option's text
     * and unmarks the rest. It then stores its name and charge for payment and refreshes the
     * proceed button.
     */
    @Override
    public void onDeliveryTypeSelected(DeliveryOption deliveryOption) {
        this.selectedDeliveryOption = deliveryOption;
        for (DeliveryOption option : deliveryOptions) {
            if (option.getText().equals(deliveryOption.getText())) {
                option.setSelected(true);
                continue;
            } else {
                option.setSelected(false);
            }
        }
        setDeliveryOptionName(deliveryOption.getText());
        // The charge is stored as text because openPayment passes it as a string argument.
        setDeliveryCharge(String.valueOf(deliveryOption.getDeliveryCharges()));
        updateProceedButton();
    }

    @Override
    public void onDestroy() {
        // Leaving the screen clears the order's address and every cached delivery option, so a
        // later visit fetches options afresh because showDeliveryType checks for null.
        if (orderGroup != null) {
            orderGroup.setAddress(null);
        }
        clearDeliveryOptions();
        super.onDestroy();
    }

    /**
     * Resets each loaded address's cache to null, the state that triggers a new delivery-option
     * request on the next tap.
     */
    private void clearDeliveryOptions() {
        if (addresses != null) {
            for (Address address : addresses) {
                address.setDeliveryOptions(null);
            }
        }
    }

    final void showRetryDialog() {
        // A new retry dialog is built only while the fragment is attached and no earlier retry
        // dialog is showing.
        if (isAdded() && (retryDialog == null || retryDialog.getDialog() == null ||
                !retryDialog.getDialog().isShowing())) {
            retryDialog = new UniversalDialog.HomeMadeDialogBuilder()
                    .setListener(this)
                    .setMessage(getString(R.string.retry_delivery))
                    .setCancelText(getString(R.string.cancel))
                    .setOkText(getString(R.string.label_retry))
                    .show(activity.getSupportFragmentManager(), 0, null);
        }
    }

    @Override
    public void onPositiveClick(int id, Bundle options) {
        // Repeats the last delivery-option request for the row stored in selectedView and
        // selectedIndex, reusing apiClient and its callback. The spinner shows again first.
        selectedView.findViewById(R.id.pb_fetch_delivery_type).setVisibility(View.VISIBLE);
        addressAdapter.notifyDataSetChanged();
        if (locality != null) {
            apiClient.call(ApiClient.ApiType.PostDeliveryOption, AppDataManager.getInstance().getOrder(), locality, selectedIndex, selectedView);
        }
    }

    /**
     * Cancelling the retry leaves the order with no address, so the user must pick one again.
     */
    @Override
    public void onNegativeClick(int id, Bundle options) {
        orderGroup.setAddress(null);
        addressAdapter.notifyDataSetChanged();
    }

    public String getDeliveryOptionName() {
        return deliveryOptionName;
    }

    public void setDeliveryOptionName(String deliveryOptionName) {
        this.deliveryOptionName = deliveryOptionName;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    @Override
    public void onNewAddressAdded(Address newAddress) {
        // Only stored here; onAddressesLoaded selects it once the reloaded list contains an
        // address with the same id.
        pendingAddress = newAddress;
    }

    /**
     * Returns the on-screen row for a visible position, or has the adapter build a detached view
     * for an off-screen one. If rows 4 to 9 are visible (first 4, six children), position 6 gives
     * child 2 and position 3 gets a fresh adapter view.
     */
    private View getViewAtPosition(int position, ListView listView) {

        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }

    }

    /**
     * Applies the first restaurant offer only when offers exist, the order group has a first order
     * and no offer is applied yet. No navigator is passed.
     */
    private void autoSelectOffer() {
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        List<Offer> matching = offerController.getRestaurantOffers();
        Order order = orderGroup.getFirstOrder();
        if (matching != null && matching.size() > 0 && order != null && offerController.getAppliedOffer() == null) {
            offerController.applyOffer(matching.get(0), (MenuNavigator) null);
        }

    }
}
