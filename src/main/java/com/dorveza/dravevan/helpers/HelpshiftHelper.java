/*
 * Opens the Helpshift support conversation for the current user, optionally tied to an order.
 * openChat first records an "Opened Chat" event with two analytics tools. It then builds metadata
 * and prefill text from the session user and order id, registers a delegate and shows the
 * conversation. The one-argument overload passes a null order id.
 */
package com.dorveza.dravevan.helpers;

import android.app.Activity;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.helpshift.Core;
import com.helpshift.support.Support;
import com.ionicframework.mychef720363.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HelpshiftHelper {
    public static void openChat(final Activity activity, final String orderId){
        AnalyticsData analyticsData = new AnalyticsData("Opened Chat", AnalyticsTool.MIXPANEL);
        AnalyticsData analyticsData2 = new AnalyticsData("Opened Chat", AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData);
        AnalyticsHelper.dispatchEvent(activity, analyticsData2);

        User user = SessionManager.getInstance().getUser();
        Map<String, String> config = new HashMap<String, String>();
        String conversationPrefillText = "";
        // For a logged-in user, the name and email go to Helpshift and the phone number is sent as
        // custom metadata. A logged-out user sends none of these.
        if (user != null) {
            Core.setNameAndEmail(user.name, user.email);
            config.put("Phone No", user.phoneNumber);
        }
        // With an order id, the id is added to the metadata and the prefill text is label_order_id
        // formatted with it. Without one, the prefill stays an empty string.
        if (orderId != null) {
            config.put("Order Id", orderId);
            conversationPrefillText = activity.getString(R.string.label_order_id, orderId);
        }
        // Declared final because the delegate below reuses the same configuration.
        final HashMap<String, Object> chatConfig = new HashMap<>();
        chatConfig.put("requireEmail", true);
        chatConfig.put("hs-custom-metadata", config);
        chatConfig.put("conversationPrefillText", conversationPrefillText);
        Support.setDelegate(new Support.Delegate() {
            @Override
            public void sessionBegan() {

            }

            @Override
            public void sessionEnded() {

            }

            @Override
            public void newConversationStarted(String userId) {
                // When a new conversation starts, the conversation screen is shown again with the
                // same configuration. The other callbacks do nothing.
                Support.showConversation(activity, chatConfig);
            }

            @Override
            public void userRepliedToConversation(String userId) {

            }

            @Override
            public void userCompletedCustomerSatisfactionSurvey(int numberOfMessages, String userId) {

            }

            @Override
            public void displayAttachmentFile(File exportedTranscriptPath) {

            }

            @Override
            public void didReceiveNotification(int i) {

            }
            @Override public void conversationEnded() {}
        });
        Support.showConversation(activity, chatConfig);
    }

    public static void openChat(Activity activity){
        openChat(activity, null);
    }

}
