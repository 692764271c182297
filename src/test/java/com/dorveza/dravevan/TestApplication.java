package com.dorveza.dravevan;

import backend.Backend;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.locality.LocalityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests and the start runner run it (robolectric.properties names it): the backend
 * stand-in is up before the app starts, and the Parse SDK's process-wide state and the database
 * helper (opened on the first test's files), which each test's new Application initialises again, are
 * cleared first. Each test's Application is a new process: the app's
 * own process-wide singletons (the locality, the home tabs, the session data, the restaurant filter, the toast)
 * start empty too, as they would on a device, instead of holding what the previous test left.
 */
public class TestApplication extends GlobalApplication implements TestLifecycleApplication {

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
            // Each of these classes must keep a static field named exactly "instance". Renaming
            // one makes every test fail here with NoSuchFieldException.
            for (Class<?> singleton : new Class<?>[] {AppDataManager.class, LocalityManager.class, HomePageTabHelper.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // The filter's state is static and is cleared through its own methods rather than
            // through a field.
            Filter.setNamedFilter(null, null);
            Filter.clearSavedFilter();
            Filter.clearCurrentFilter();
            Filter.setEnabled(false);
            AppUtils.cancelToast();
        } catch (Exception e) {
            // A failed reset stops the test from starting, instead of letting it run on what the
            // previous test left.
            throw new IllegalStateException(e);
        }
        // Runs last, so the app initialises Parse and the database helper from the cleared state.
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Journey.finish();
    }
}
