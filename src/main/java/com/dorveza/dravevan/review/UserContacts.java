package com.dorveza.dravevan.review;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts of the user that the app sends to its service (PostUserFriends).
 */
public class UserContacts {

    /**
     * The email addresses and phone numbers of one batch of contacts.
     */
    public static class Contact {
        public List<String> emailIds;
        public List<String> phoneNos;

        public Contact(List<String> emailIds, List<String> phoneNos) {
            // Null lists become empty ones, so a new Contact never holds null lists.
            this.emailIds = emailIds != null ? emailIds : new ArrayList<String>();
            this.phoneNos = phoneNos != null ? phoneNos : new ArrayList<String>();
        }
    }
}
