/*
 * Every public method here has an empty body, so a call such as the startScreen made from
 * AnalyticsHelper.identifyUser returns at once and records nothing.
 */
package com.dorveza.dravevan.analytics;

import android.view.View;

import java.util.HashMap;

public class AppseeHelper {
    public static void startSession() {
    }

    //Log Events
    public static void logEvent(String eventName) {
    }

    public static void logEventWithParams(String name,HashMap<String, Object> params){
    }

    //Start Screen
    public static void startScreen(String screenName) {
    }

    //Stop Session
    public static void stopSession() {
    }

    public static void registerView(View v) {
    }

    //Mask the views

    public static void maskView(View v) {
    }
}
