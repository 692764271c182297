/*
 * Shows the cart: a list of rows that CartVM builds from the current order group, a proceed
 * button, and an action bar with a back arrow. onCreate builds the view model and adapter and
 * sends restaurant picks to the menu. onCreateView inflates the layout, binds the views, wires the
 * list and listens for add-item clicks. checkout asks the API for the cart's restaurants, and on
 * success moves on to login, the home-made cart, or payment. The add-item subscription ends with
 * each view and the adapter's subscriptions end in onDestroy.
 */
package com.dorveza.dravevan.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.FragmentCartBinding;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.ionicframework.mychef720363.R;

import rx.Subscription;
import rx.functions.Action1;

public class CartFragment extends ActionBarFragment implements ActionBarProvider {
    //<editor-fold desc="Injections">
    protected RecyclerView cartRecyclerView;
    //</editor-fold>

    //<editor-fold desc="Member Variables">
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private CartVM viewModel;
    private CartAdapter adapter;
    private Subscription subscription;
    CustomProgressDialog progressDialog;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    //</editor-fold>

    //<editor-fold desc="Life Cycle">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model and adapter are built once per fragment here, not per view, so a
        // recreated view reuses them.
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        viewModel = new CartVM(orderGroup, getActivity(), new CartQuantityModifyHandler(mainActivity));
        adapter = new CartAdapter(viewModel.rowsObservable);
        // Each Restaurant that deliveryRestaurants emits opens that restaurant's menu from the
        // bottom.
        viewModel.deliveryRestaurants.subscribe(new Action1<Restaurant>() {
            @Override
            public void call(Restaurant restaurant) {
                onRestaurantSelected(restaurant);
            }

            public void onRestaurantSelected(Restaurant restaurant) {
                mainActivity.openMenuFromBottom(restaurant);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCartBinding binding = FragmentCartBinding.inflate(inflater, container, false);
        configureActionBar();

        // Injection must come before the recycler view setup below, because it assigns
        // cartRecyclerView from the inflated root.
        ButterKnife.inject(this, binding.getRoot());

        cartRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cartRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        cartRecyclerView.setAdapter(adapter);

        binding.setViewModel(viewModel);

        progressDialog = new CustomProgressDialog(mainActivity);

        // A click on the add-item row acts as a back press; the subscription is kept so
        // onDestroyView can end it, since each new view subscribes again.
        subscription = viewModel.addNewItem.changes.subscribe(new Action1<AddNewItemVM>() {
            @Override
            public void call(AddNewItemVM addNewItemVM) {
                onNewItemAdded(addNewItemVM);
            }

            public void onNewItemAdded(AddNewItemVM saveVM) {
                mainActivity.onBackPressed();
            }
        });

        KaleidoscopeEvents.trackPageLoaded(mainActivity, "Universal Cart");
        return binding.getRoot();
    }

    //</editor-fold>

    //<editor-fold desc="Button Listeners">
    public void checkout() {
        final SessionManager manager = SessionManager.getInstance();
        // A holder that the callback writes the success flag into; its payload starts as null.
        final ApiClient.ApiCallResult result = new ApiClient.ApiCallResult<>(null);

        ApiClient client = ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult response) {
                // The dialog is dismissed on every reply, whether it succeeded or not.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                result.setSuccess(response.isSuccess());
                // Only a success moves on: a session that needs login gets the login screen;
                // otherwise a group that can check out opens the home-made cart, and any other
                // group goes to payment or addresses.
                if (response.isSuccess()) {
                    if (manager.needsLogin()) {
                        mainActivity.showFragment(LoginFragment.newInstance(mainActivity), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
                    } else {
                        if (AppDataManager.getInstance().getOrderGroup().canCheckout()) {
                            mainActivity.showFragment(new HomeMadeCartFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
                        } else {
                            mainActivity.showPaymentOrAddresses(false);
                        }
                    }
                }
            }
        });

        boolean isMinimumOrderMet = AppDataManager.getInstance().getOrderGroup().isMinimumOrderMet();
        // The request carries the group's restaurant ids, the default delivery type and whether
        // the minimum order is met.
        client.call(ApiClient.ApiType.GetRestaurantsByIds, AppDataManager.getInstance().getOrderGroup().getRestaurantIds(), DeliveryArea.DeliveryType.DEFAULT, isMinimumOrderMet);

        // The isShowing check stops the dialog from being shown a second time while it is already
        // up.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(context.getString(R.string.dialog_message_fetching_delivery_areas));
            progressDialog.show();
        }

        KaleidoscopeEvents.trackButtonClick(mainActivity, "Universal Cart Checkout");
    }
    //</editor-fold>

    //<editor-fold desc="Action Bar Config">
    private void configureActionBar() {
        this.actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        this.actionBarConfig.setNavigationIcon(R.drawable.back);
        this.actionBarConfig.setTitle(R.string.title_cart);
    }

    @Override
    public String getTitle() {
        // No title string comes from here; the cart title is set on actionBarConfig.
        return null;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return "Universal Cart";
    }
    //</editor-fold>

    //<editor-fold desc="Memory Management">
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the add-item subscription ends here, since each onCreateView makes a new one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        adapter.unsubscribeAll();
        super.onDestroy();
    }
    //</editor-fold>
}
