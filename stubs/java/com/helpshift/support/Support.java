package com.helpshift.support;

import android.app.Activity;

import com.helpshift.Core;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Helpshift support-chat SDK's Support (com.helpshift.support.Support); see
 * {@link Core}. showConversation opens a conversation for the user that Core was given, with the
 * app's config (custom metadata under "hs-custom-metadata", the prefilled text), and keeps it in
 * {@link #conversations}, oldest first: what the support team would see of it.
 */
public class Support {

    /** The callbacks of a chat session, as the SDK declares them. */
    public interface Delegate {
        void sessionBegan();

        void sessionEnded();

        void newConversationStarted(String newConversationMessage);

        void userRepliedToConversation(String newMessage);

        void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);

        void displayAttachmentFile(File attachmentFile);

        void didReceiveNotification(int newMessagesCount);

        void conversationEnded();
    }

    /** Every conversation opened, oldest first. */
    public static final List<Conversation> conversations = new CopyOnWriteArrayList<>();

    private static Delegate delegate;

    public static void setDelegate(Delegate delegate) {
        Support.delegate = delegate;
    }

    /**
     * activity is ignored and no screen opens, unlike the Helpshift SDK, which shows its chat
     * screen from it.
     */
    public static void showConversation(Activity activity, Map<String, Object> config) {
        conversations.add(new Conversation(Core.getName(), Core.getEmail(), new HashMap<>(config)));
        if (delegate != null) {
            delegate.sessionBegan();
        }
    }

    /** One conversation: the user's name and email and the config it was opened with. */
    public static class Conversation {
        public final String name;
        public final String email;
        public final Map<String, Object> config;

        Conversation(String name, String email, Map<String, Object> config) {
            this.name = name;
            this.email = email;
            this.config = config;
        }
    }
}
