/*
 * Shows a dialog-style prompt from a notification whose order id, title, alert text and time
 * arrive as intent extras, and sends the user's yes or no back to the server. onCreate fills in
 * the texts and closes to MainActivity if the order is not in the local database. Both buttons
 * call sendDingRequest. Yes closes the dialog at once, while no keeps it open with a spinner until
 * the API replies.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.ionicframework.mychef720363.R;

public class OrderRestaurantCallDialogActivity extends Activity {
    Activity activity;
    // Views are assigned by OrderRestaurantCallDialogActivity$$ViewInjector
    ProgressBar progressBar;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    View dividerView;
    Button leftButton;
    LinearLayout buttonLayout;
    TextView itemsView;

    private String orderId;

    /**
     * The constant's name is sent to the API as the answer through toString, so the server
     * receives the strings YES and NO.
     */
    enum DingResponse {
        YES, NO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_call_restaurant);
        this.activity = this;
        ButterKnife.inject(this);

        // Uses the same sizing as the feedback dialog: screens over 320dp get the screen width
        // minus a padding dimension, and narrower ones fill the width.
        if (getResources().getConfiguration().smallestScreenWidthDp > 320) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels - getResources().getDimension(R.dimen.d_user_permissible_padding));

            getWindow().setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        orderId = getIntent().getStringExtra(NotificationHelper.orderIdKey);
        String title = getIntent().getStringExtra(NotificationHelper.titleKey);
        String alert = getIntent().getStringExtra(NotificationHelper.alertKey);
        // Without a created-at extra, the current server time is shown. This value goes to
        // formatDate unscaled.
        long createdAt = getIntent().getLongExtra(NotificationHelper.createdAtKey, AppUtils.getServerTimeMillis());
        NotificationHelper.NotificationSubType.fromName(getIntent().getStringExtra(NotificationHelper.typeKey));

        buttonLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        itemsView.setVisibility(View.GONE);
        titleView.setText(title);
        timeView.setText(AppUtils.formatDate(createdAt));
        descriptionView.setText(alert);
        // The order is only checked for existence; nothing from it is displayed.
        Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
        if (order == null) {
            LogHelper.debug("OrderFeedbackDialogActivity", "Exiting as order not found:: orderId:: " + orderId);
            this.finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    void onNoClick() {
        sendDingRequest(this.orderId, DingResponse.NO);
        // The spinner and the selected state mark the pending request, and the API callback clears
        // both.
        progressBar.setVisibility(View.VISIBLE);
        leftButton.setSelected(true);
    }

    void onYesClick() {
        sendDingRequest(this.orderId, DingResponse.YES);
        finish();
    }

    private void sendDingRequest(final String orderId, final DingResponse response) {
        ApiClient.create(this, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                leftButton.setSelected(false);
                progressBar.setVisibility(View.GONE);

                // Only a NO answer reports its outcome. Success shows a toast and closes the
                // dialog, while failure shows a connection toast and leaves the dialog open for
                // another try. A YES reply is not reported here because that dialog has already
                // been closed.
                if (response.equals(DingResponse.NO)) {
                    if (result.isSuccess()) {
                        AppUtils.showToastResource(activity, R.string.toast_ding_problem, true);
                        finish();
                    }
                    else {
                        AppUtils.showToastResource(activity, R.string.txt_internet_issue, true);
                    }
                }
            }
        }).call(ApiClient.ApiType.GetRestaurantCallApi, orderId, response.toString());
    }
}
