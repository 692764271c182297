/*
 * Shows a small dialog-style window that asks whether an order arrived, filled from a push payload
 * in the com.parse.Data extra. onCreate parses the payload and loads the order from the local
 * database by order_id. It then either redirects (to MainActivity when the order is unknown, or to
 * the order screen when feedback already exists or the order was cancelled) or shows the feedback
 * row. The three injected click handlers all lead into submitFeedback, which relies on the order
 * field set during onCreate.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.order.OngoingOrderAdapter;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFeedbackDialogActivity extends Activity {
    private Activity activity;
    // Views are assigned by OrderFeedbackDialogActivity$$ViewInjector
    ImageView notificationIcon;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    ImageView owlIcon;
    LinearLayout feedbackLayout;
    TextView itemsView;

    private String orderId;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_call_restaurant);
        // Runs after setContentView so the injector can find the views in the inflated layout.
        ButterKnife.inject(this);
        this.activity = this;

        // On screens wider than 320dp the window is the screen width minus a padding dimension,
        // e.g. 1080 px minus 96 px gives 984 px. getDimension returns pixels as a float, so the
        // cast truncates. Narrower screens use the full width.
        if (getResources().getConfiguration().smallestScreenWidthDp > 320) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels - getResources().getDimension(R.dimen.d_user_permissible_padding));

            getWindow().setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        try {
            String dataString = getIntent().getExtras().getString("com.parse.Data");
            if (dataString == null) {
                AnalyticsHelper.leaveBreadcrumb("null parse data in order feedback");
            }
            if (dataString.equalsIgnoreCase("")) {
                AnalyticsHelper.leaveBreadcrumb("empty parse data in order feedback");
            }
            JSONObject jObj = new JSONObject(dataString);
            LogHelper.debug("OrderFeedbackDialogActivity", jObj.toString());
            // Only payloads whose collapse_key is order_feedback are handled; any other key leaves
            // the dialog showing the layout as inflated. getString throws JSONException when a key
            // is absent, and the catch below logs it.
            if (jObj.getString("collapse_key").equals("order_feedback")) {
                orderId = jObj.getString("order_id");
                if (orderId == null) {
                    this.finish();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                else {
                    order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
                    if (order == null) {
                        LogHelper.debug("OrderFeedbackDialogActivity", "Exiting order feedback:: order not found:: orderId:: " + orderId);
                        this.finish();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    }
                    else {
                        Order.OrderStatus status = order.getStatus();
                        // An order that already has an answer, or that is cancelled, skips the
                        // question and opens the order screen instead.
                        if (order.getOrderDeliveryFeedback() != null || (status != null && status.equals(Order.OrderStatus.CANCELLED))) {
                            OngoingOrderAdapter.openOrderScreen(this, orderId);
                            finish();
                        }
                        else {
                            Long createdAt = jObj.optLong("created_at");
                            jObj.optString("title");
                            String alert = jObj.optString("alert");
                            // The feedback row is shown while the time, description and owl icon
                            // are hidden, so only the title, the item summary and the three
                            // answers appear.
                            feedbackLayout.setVisibility(View.VISIBLE);
                            owlIcon.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                            descriptionView.setVisibility(View.GONE);
                            titleView.setText(alert);
                            // created_at is multiplied by 1000 before formatting, e.g. 1700
                            // becomes 1700000. optLong yields 0 when the key is missing.
                            timeView.setText(AppUtils.formatDate(createdAt * 1000));
                            descriptionView.setText(alert);
                            itemsView.setText(order.getItemSummary());
                            notificationIcon.setImageResource(R.drawable.delivery_feedback);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged; the activity is not finished here and stays on
            // screen.
            LogHelper.error("OrderFeedbackDialogActivity", "JSONException: " + e.getMessage());
        } catch (NullPointerException e) {
            LogHelper.error("OrderFeedbackDialogActivity", "NullPointerException: " + e.getMessage());
        }
    }

    void onNotDeliveredClick() {
        submitFeedback(Order.OrderDeliveryFeedback.NOT_YET);
    }

    void onLateClick() {
        submitFeedback(Order.OrderDeliveryFeedback.LATE);
    }

    void onOnTimeClick() {
        submitFeedback(Order.OrderDeliveryFeedback.ON_TIME);
    }

    /**
     * A stored answer can be repeated but not changed. With LATE stored, tapping LATE submits
     * again, while tapping ON_TIME closes the dialog with an error toast. With no stored answer,
     * any choice is submitted through OngoingOrderAdapter with the FEEDBACK_DIALOG source tag.
     */
    private void submitFeedback(Order.OrderDeliveryFeedback feedback) {
        if (order.getOrderDeliveryFeedback() != null && !order.getOrderDeliveryFeedback().equals(feedback)) {
            finish();
            AppUtils.showToastResource(activity, R.string.err_cannot_change_delivery_feedback, false);
        }
        else {
            OngoingOrderAdapter.submitDeliveryFeedback(this, feedback, order, "FEEDBACK_DIALOG");
            finish();
        }
    }
}
