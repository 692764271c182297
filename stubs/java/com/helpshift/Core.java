package com.helpshift;

/**
 * Stand-in for the Helpshift support-chat SDK's Core (com.helpshift.Core). The served SDK opens a
 * conversation only once installed against a *.helpshift.com account, and then works through that
 * service, which can't be had here. This stand-in keeps the user that the app names for the chat;
 * {@link com.helpshift.support.Support} opens the conversations.
 */
public class Core {

    private static String name;
    private static String email;

    public static void setNameAndEmail(String name, String email) {
        Core.name = name;
        Core.email = email;
    }

    public static String getName() {
        return name;
    }

    public static String getEmail() {
        return email;
    }
}
