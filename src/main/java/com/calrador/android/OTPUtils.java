package com.calrador.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.Window;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Waits for the OTP SMS: a waiting dialog is shown while an SMS receiver looks for the code. The
 * wait ends with the code, on timeout, or when the user closes the dialog to type the code.
 */
public class OTPUtils {

	static final long OTP_WAIT_MILLIS = 60000;
	/**
	 * The first standalone run of 4 to 8 digits in an SMS is taken as the code, e.g. "Your OTP is
	 * 482913" gives 482913.
	 */
	private static final Pattern OTP_PATTERN = Pattern.compile("\\b([0-9]{4,8})\\b");

	public interface OTPWaitingListener {
		void onOtpReceived(String otp);

		void onRetryRequested();

		void onGenerateStarted();

		void onGenerateFinished();
	}

	/**
	 * One wait for an OTP; it ends once, whichever comes first.
	 */
	public static class OTPWatingRequest extends BroadcastReceiver implements Runnable, DialogInterface.OnCancelListener {
		private final Activity activity;
		private final boolean retryOnTimeout;
		private final OTPWaitingListener listener;
		private final Handler handler = new Handler();
		private Dialog dialog;
		private boolean done;

		OTPWatingRequest(Activity activity, boolean retryOnTimeout, OTPWaitingListener listener) {
			this.activity = activity;
			this.retryOnTimeout = retryOnTimeout;
			this.listener = listener;
		}

		public void cancel() {
			finish();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
				Matcher matcher = OTP_PATTERN.matcher(sms.getMessageBody());
				// An SMS with no code leaves the wait running. A code found after the wait has
				// ended is dropped, and later messages in the same delivery are ignored.
				if (matcher.find() && finish()) {
					listener.onOtpReceived(matcher.group(1));
					return;
				}
			}
		}

		/** The timeout */
		@Override
		public void run() {
			// onRetryRequested fires only when the timeout really ended the wait, and only when a
			// retry was asked for.
			if (finish() && retryOnTimeout)
				listener.onRetryRequested();
		}

		@Override
		public void onCancel(DialogInterface dialogInterface) {
			finish();
		}

		/**
		 * The done flag makes the ending run once. The receiver is unregistered only once, since a
		 * second unregister would throw, and onGenerateFinished fires once.
		 */
		private boolean finish() {
			if (done)
				return false;
			done = true;
			handler.removeCallbacks(this);
			activity.unregisterReceiver(this);
			if (dialog.isShowing())
				dialog.dismiss();
			listener.onGenerateFinished();
			return true;
		}
	}

	public static OTPWatingRequest startOtpWait(String message, Activity activity, boolean retryOnTimeout,
			OTPWaitingListener listener) {
		OTPWatingRequest request = new OTPWatingRequest(activity, retryOnTimeout, listener);
		request.dialog = new Dialog(activity);
		request.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		request.dialog.setContentView(R.layout.layout_otp_waiting);
		((TextView) request.dialog.findViewById(R.id.waitingOtpText)).setText(message);
		request.dialog.setOnCancelListener(request);
		// The receiver and the timeout are in place before onGenerateStarted and before the dialog
		// shows, so finish() always has both to undo.
		activity.registerReceiver(request, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
		request.handler.postDelayed(request, OTP_WAIT_MILLIS);
		listener.onGenerateStarted();
		request.dialog.show();
		return request;
	}
}
