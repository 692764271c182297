/*
 * Shows a yes/no dialog for cancelling one order whose id arrives in the "order_id" extra.
 * onCreate loads the order from the local database, or finishes and opens MainActivity when the id
 * or the order is missing. Yes sends a cancel request for the order's reference id. If the server
 * refuses, a second request decides whether the order is marked cancelled locally and which
 * message appears. Each outcome of the Yes flow hides the progress bar and closes the dialog.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.apiclients.ApiClient.OnApiCallCompleteListener;
import com.dorveza.dravevan.apiclients.ApiError;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.order.OngoingOrderAdapter;
import com.ionicframework.mychef720363.R;

public class OrderCancelDialogActivity extends Activity {
	ProgressBar progressBar;
	TextView rightButton;
	TextView leftButton;
	TextView titleTextView;
	Activity activity;
	private String orderId;
	Order order;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_cancel_permission_dialog);
		ButterKnife.inject(this);
		// Touches outside the window do not dismiss it, so the dialog ends only through its
		// buttons or the finish paths.
		setFinishOnTouchOutside(false);
		activity = this;
			// Screens whose smallest width exceeds 320 dp get the pixel width minus a padding
			// dimension; for example, 1080 px minus 96 px gives 984 px. Narrower screens fill the
			// width.
			if (getResources().getConfiguration().smallestScreenWidthDp > 320 ) {
				getWindow().setLayout(
						(int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.d_user_permissible_padding)),
						LayoutParams.WRAP_CONTENT);
			}
		else
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


		orderId = getIntent().getStringExtra("order_id");

		// finish only marks the activity to close, so MainActivity still starts, and the else
		// branch keeps the rest of setup from running.
		if(orderId == null){
			finish();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}else{
			order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
			if(order == null){
				LogHelper.debug("OrderCancelDialogActivity", "Exiting order feedback:: order not found:: orderId:: "+orderId);
				finish();
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			}else{

				setLeftButton(getString(R.string.label_yes), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgress();
						// Both buttons stop accepting taps, so a second cancel request cannot go
						// out while the first is pending.
						v.setSelected(true);
						v.setClickable(false);
						rightButton.setClickable(false);
						new ApiClient(activity,new OnApiCallCompleteListener() {


							@Override
							public void onApiCallComplete(ApiCallResult result) {
								if(result.isSuccessful()) {
									OngoingOrderAdapter.onOrderCancelled(activity, order);
									hideProgress();
									closeDialog();
									AppUtils.showToastResource(activity, R.string.txt_order_cancellation_successful, false);
								}else if(result.error != null && result.error.equals(ApiError.CANT_BE_CANCELLED)) {
									// Only the CANT_BE_CANCELLED error leads here. A true Boolean
									// from the second call marks the order cancelled locally, and
									// the toast shows this first call's server message, or else a
									// default text.
									final String errorMessage = result.errorMessage;
									new ApiClient(activity, new OnApiCallCompleteListener() {
										@Override
										public void onApiCallComplete(ApiCallResult result) {
											String validationMessage = null;
											if (result.isSuccessful()) {
												if ((Boolean) result.getData())
													OngoingOrderAdapter.onOrderCancelled(activity, order);
												if (errorMessage != null)
													validationMessage = errorMessage;
												else
													validationMessage = activity.getResources().getString(R.string.txt_order_cancel_fail_default);
											} else if (result.errorMessage ==null) {
												// A failed second call shows the generic failure
												// text only when it carries no message; with a
												// message, no toast appears.
												validationMessage = activity.getResources().getString(R.string.txt_order_cancel_api_fail);
											}

											if (validationMessage != null)
												AppUtils.showToast(activity, validationMessage, true);

											hideProgress();
											closeDialog();
										}
									}, true).call(ApiType.GetLatestNotifications, activity, order.getReferenceId());
								}else {
									hideProgress();
									closeDialog();
									AppUtils.showToastResource(activity, R.string.txt_order_cancel_api_fail, true);
								}

							}
						}, true).call(ApiType.GetCancelOrder, activity, order.getReferenceId());
					}
				});
                setTitleText(R.string.txt_order_cancel_confirmation);
				setRightButton(getString(R.string.label_no), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeDialog();
					}


				});
			}
		}


	}
	public void setTitleText (int text) {
		// The string resource is parsed as HTML, so it can carry markup.
		titleTextView.setText(Html.fromHtml(titleTextView.getContext().getString(text)));
	}
	public void setRightButton (String string, View.OnClickListener listener) {
		if (string != null) {
			rightButton.setText(string);
			// An empty label hides the button, while a null label leaves its text, visibility and
			// listener unchanged.
			rightButton.setVisibility(string.isEmpty() ? View.GONE : View.VISIBLE);
			rightButton.setOnClickListener(listener);
		}
	}

	public void setLeftButton (String string, View.OnClickListener listener) {
		if (string != null) {
			leftButton.setText(string);
			leftButton.setVisibility(string.isEmpty() ? View.GONE : View.VISIBLE);
			leftButton.setOnClickListener(listener);
		}
	}


	public void closeDialog() {
		finish();
	}

	public void showProgress () {
		progressBar.setVisibility(View.VISIBLE);
	}


	public void hideProgress () {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The bundle should hold "order_id". NEW_TASK lets a non-activity context start it, and with
	 * CLEAR_TASK the dialog replaces the task's existing activities.
	 */
	public static void start (Context context, Bundle bundle) {
		Intent intent = new Intent(context, OrderCancelDialogActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

}
