/*
 * Listens for incoming SMS broadcasts and keeps only messages whose display sender ends in
 * "-TNYOWL" and whose body reads like "<letters> code is <digits>.". It pulls out the digits and
 * hands them to the static postTokenListener, or verifies them directly when no listener is set.
 * requestVerification sends the stored pre token and the code through the VerifySms call. On
 * success it starts a session with the returned token and calls onVerified; on failure it calls
 * onInvalidPostToken or onVerificationFailed. Because postTokenListener is static, whichever code
 * sets it receives codes from every receiver instance until it is set back to null.
 */
package com.dorveza.dravevan.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiError;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Shared across all receiver instances; while it is null, each detected code goes straight to
     * requestVerification with no callback.
     */
    public static OnPostTokenReceivedListener postTokenListener = null;

    /**
     * Exchanges the stored pre token plus the SMS code for a session token; a null listener means
     * the result only starts the session.
     */
    public static void requestVerification(Context context, String token, OnVerificationCompleteListener listener) {
        final SessionManager manager = SessionManager.getInstance();
        ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    // The success data is cast to String and used as the session token.
                    String sessionToken = (String) result.getData();
                    manager.startSession(sessionToken);
                    if (listener != null) {
                        listener.onVerified();
                    }
                } else {
                    String errorMessage = result.errorMessage;
                    // Listeners therefore always get a non-null message, even when the call
                    // produced none.
                    if (errorMessage == null) {
                        errorMessage = "No internet connection available";
                    }
                    if (listener != null) {
                        // Only the INVALID_POST_TOKEN error goes to its own callback; every other
                        // error goes to onVerificationFailed.
                        if (result.error == ApiError.INVALID_POST_TOKEN) {
                            listener.onInvalidPostToken(errorMessage);
                        } else {
                            listener.onVerificationFailed(errorMessage);
                        }
                    }
                }
            }
        }).call(ApiClient.ApiType.VerifySms, manager.getPreToken(), token);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.info("Sms Receiver", "New message received");
        try {
            final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
            // Broadcasts with any other action are ignored.
            if (SMS_RECEIVED.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each raw PDU in the "pdus" extra is parsed and checked on its own, so every
                    // message part goes through the sender and body tests separately.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus != null) {
                        SmsMessage[] messages = new SmsMessage[pdus.length];
                        for (int i = 0; i < messages.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                            String originatingAddress = messages[i].getOriginatingAddress();
                            String messageBody = messages[i].getDisplayMessageBody();
                            String displayOAddress = messages[i].getDisplayOriginatingAddress();
                            LogHelper.debug("Sms Receiver", displayOAddress + "/ " + originatingAddress);
                            // String.matches tests the whole string, so "AB-TNYOWL" passes while
                            // "TNYOWL" with no dash does not.
                            if (displayOAddress != null && displayOAddress.matches(".*-TNYOWL")) {
                                //now check the body
                                LogHelper.info("Sms Receiver", "Number verified");
                                // For example, "Your code is 4821." passes this check; the
                                // unescaped final dot here accepts any character, but
                                // matcher.matches below then requires a literal period.
                                if (messageBody != null && messageBody.matches("[A-Z\\sa-z]* code is [0-9]*.")) {
                                    LogHelper.info("Sms Receiver", "Message Verified");
                                    // For "Your code is 4821.", group 1 is "Your ", group 2 is
                                    // "code is " and group 3 is "4821". Because [0-9]* may match
                                    // nothing, "Your code is ." yields an empty code.
                                    Pattern pattern = Pattern.compile("([A-Z\\sa-z]*)(code is )([0-9]*)([\\.])");
                                    Matcher matcher = pattern.matcher(messageBody);
                                    //now send the message
                                    if (matcher.matches()) {
                                        LogHelper.info("Sms Receiver", "Code detected");
                                        messageBody = matcher.group(3);
                                        LogHelper.info("Sms Receiver", "Verification code extracted");
                                        verifyCode(context, messageBody);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void verifyCode(Context context, String verificationCode) {
//  first  confirm if a token has been received
        if (postTokenListener != null) {
            postTokenListener.onCodeReceived(verificationCode);
        } else {
            requestVerification(context, verificationCode, null);
        }
    }

    public interface OnPostTokenReceivedListener {
        void onCodeReceived(String verificationCode);
    }

    /**
     * When a listener is passed to requestVerification, exactly one of these methods is called for
     * each request.
     */
    public interface OnVerificationCompleteListener {
        void onVerified();

        void onInvalidPostToken(String errorMessage);

        void onVerificationFailed(String errorMessage);
    }
}
