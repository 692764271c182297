/*
 * Shows the payment-failure screen and offers to convert the current order to cash on delivery.
 * The views come from the generated injector in onCreateView, and onViewCreated then fills them
 * and the action bar config. The pay button shows the rounded total of the shared order group.
 * Tapping it switches that group to COD and runs a CashPayment, whose callbacks toggle the
 * progress bar and buttons and leave the screen on cancel or failure.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;

import rx.functions.Action1;

public class RetryPaymentFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Returned by getActionBarConfig but only filled in onViewCreated, so a caller that reads it
     * earlier gets an empty config.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    protected ErrorRelativeLayout errorRelativeLayout;
    protected Button placeOrderButton;
    protected Button tryAgainButton;
    protected CustomProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_retry_payment, container, false);
        // Must run before onViewCreated, which dereferences the injected fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.paymentFailureScreen;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two events are sent for the same page view, one per analytics tool, each with its own
        // name.
        AnalyticsData data = new AnalyticsData("Convert COD seen", AnalyticsTool.MIXPANEL);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("$name", "Convert to COD Payment");
        AnalyticsData kissData = new AnalyticsData("Loaded Page", properties, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, data);
        AnalyticsHelper.dispatchEvent(activity, kissData);
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.title_payment_failure);
        errorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.FAILED_PAYMENT);
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        // Math.round on a float gives an int, so a payable total of 249.6 appears on the button as
        // 250.
        String cod = String.format(getResources().getString(R.string.txt_pay_cod), Math.round(orderGroup.getTotalPayableAmount().floatValue()));
        placeOrderButton.setText(cod);
    }


    /**
     * onBackPressed can throw IllegalStateException once the activity's state has been saved; it
     * is printed and swallowed, so the tap then does nothing.
     */
    public void goBack() {
        try {
            getActivity().onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    public void payWithCod() {
        final Payments payments = new CashPayment(getActivity());
        // The shared order group is switched to COD before the same group is passed to
        // startPayment.
        AppDataManager.getInstance().getOrderGroup().setPaymentMode(Order.PaymentMode.COD);
        // onComplete shows the progress bar and locks the buttons; onSuccess and onFailure hide it
        // again.
        payments.startPayment(AppDataManager.getInstance().getOrderGroup(), new PaymentResult() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                payments.onPaymentResult(false, activity);
            }

            @Override
            public void onFailure(final Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // The failure is not reported at once. It waits for the activity's result
                // observable to emit, and each emission is cast to Boolean.
                activity.getResultObservable().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPaymentFailed((Boolean) o);
                    }

                    public void onPaymentFailed(Boolean isCancelled) {
                        // A PaymentException's own message is shown and its error code logged; any
                        // other throwable gets the generic error text.
                        if (throwable instanceof PaymentException) {
                            LogHelper.debug("Payments", "reason " + ((PaymentException)throwable).getErrorCode() );
                            AppUtils.showToast(activity, throwable.getMessage(), false);
                        } else {
                            AppUtils.showToast(activity, getResources().getString(R.string.err_something_went_wrong), false);
                        }
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled payment just leaves the screen, with no toast.
                getActivity().onBackPressed();
            }

            @Override
            public void onComplete() {
                // Blanking the text and making both buttons unusable stops a second payment while
                // the progress bar is shown.
                placeOrderButton.setText("");
                placeOrderButton.setClickable(false);
                tryAgainButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                AnalyticsData data = new AnalyticsData("Converted to COD", AnalyticsTool.MIXPANEL);
                AnalyticsData kissData = new AnalyticsData("Converted to COD Payment", AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, data);
                AnalyticsHelper.dispatchEvent(activity, kissData);
            }
        });

    }
}
