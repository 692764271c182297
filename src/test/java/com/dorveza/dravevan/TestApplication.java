package com.dorveza.dravevan;

import backend.Backend;

import com.dorveza.dravevan.controller.DatabaseManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as the tests and the start runner run it (robolectric.properties names it): the backend
 * stand-in is up before the app starts, and the Parse SDK's process-wide state and the database
 * helper (opened on the first test's files), which each test's new Application initialises again, are
 * cleared first.
 */
public class TestApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        try {
            Backend.start();
            Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
            Field openHelper = DatabaseManager.class.getDeclaredField("openHelper");
            openHelper.setAccessible(true);
            openHelper.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
