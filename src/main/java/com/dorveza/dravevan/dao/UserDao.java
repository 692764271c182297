package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.SessionManager;

/**
 * The signed-in user's profile. It is not a table: SessionManager keeps the one stored User (with
 * the user id) in the preferences.
 */
public class UserDao {

    /** The stored profile, or null when there is none. */
    public User loadUser() {
        // This reads from SessionManager on every call, and nothing is cached here.
        return SessionManager.getInstance().getUser();
    }

    /** Removes the stored profile and the user id. */
    public void deleteAll() {
        SessionManager.getInstance().saveUser(null, null, false);
    }
}
