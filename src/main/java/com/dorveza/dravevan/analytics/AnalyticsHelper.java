package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.Configuration;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point for analytics: routes events to Mixpanel or Kaleidoscope and mirrors identity,
 * timers and logout to both.
 */
public class AnalyticsHelper {

    /**
     * One event bound for one tool; the helpers send properties first if non-empty, else
     * jsonProperties, else the bare event.
     */
    public static class AnalyticsData {
        String name;
        /**
         * Starts as an empty map so the no-properties constructor still passes the isEmpty check
         * instead of a null check.
         */
        HashMap<String, Object> properties=new HashMap<>();
        JSONObject jsonProperties;
        AnalyticsTool tool;

        //Exposed Constructors

        /***
         * Called if its only for tracking event
         * @param eventName Name of event
         * @param tool which tool it needs to be tracked to
         */
        public AnalyticsData(String eventName,AnalyticsTool tool) {
            this.name = eventName;
            this.jsonProperties=null;
            this.tool=tool;
        }

        /***
         * Called If It Has Properties as Hashmap
         * @param eventName Name of event
         * @param properties Properties of event
         * @param tool Which tool it needs to be tracked to
         */
        public AnalyticsData(String eventName, HashMap properties,AnalyticsTool tool) {
            this.name = eventName;
            // Replaces the default map; a null argument leaves properties null, which the helpers
            // treat as "no properties".
            this.properties = properties;
            this.tool=tool;
        }

        /***
         * Called If It Has Properties as another Map; the map is copied
         * @param eventName Name of event
         * @param properties Properties of event
         * @param tool Which tool it needs to be tracked to
         */
        public AnalyticsData(String eventName, Map properties,AnalyticsTool tool) {
            this(eventName, properties == null ? null : new HashMap(properties), tool);
        }

        /***
         * Called If It Has Properties as JSONObject
         * @param eventName  Name of event
         * @param properties Properties of event
         * @param tool Which tool it needs to be tracked to
         */
        public AnalyticsData(String eventName,JSONObject properties,AnalyticsTool tool) {
            this.name = eventName;
            // properties keeps its empty default, so this JSON is what gets sent.
            this.jsonProperties = properties;
            this.tool=tool;
        }
    }

    /**
     * Mixpanel events are dropped when the Mixpanel setting is off; Kaleidoscope events are always
     * sent.
     */
    public static void dispatchEvent(Context context,AnalyticsData data){
        if(data.tool==AnalyticsTool.MIXPANEL){
            if(SettingsManager.getInstance().isTrackEventsMixpanel())
                MixpanelHelper.sendEvent(context,data);
        }
        else if(data.tool==AnalyticsTool.KALEIDOSCOPE){
            KaleidoscopeHelper.sendEvent(context,data);
        }
    }

    /**
     * Goes to Mixpanel only, and only when the Mixpanel setting is on.
     */
    public static void trackEventWithProperties(Context context,String eventCoreName, HashMap<String, Object> properties) {
        String eventCompleteName = eventCoreName;
        if(SettingsManager.getInstance().isTrackEventsMixpanel())
            MixpanelHelper.sendEventWithProperties(context,eventCompleteName, properties);
    }


    public static void identifyUser(Context context,String userId) {
        // A null id skips every tool, so nothing is identified.
        if (userId != null) {
            if(SettingsManager.getInstance().isTrackEventsMixpanel())
                MixpanelHelper.setIdentity(context,userId);
            // Kaleidoscope receives the id even when Mixpanel tracking is off.
            AppseeHelper.startScreen(userId);
            KaleidoscopeHelper.setUserId(context,userId);
        }
    }

    /**
     * Only flushes queued events; it does not clear identity.
     */
    public static void resetAnalytics(Context context) {
        MixpanelHelper.flushEvents(context);
        KaleidoscopeHelper.flushEvents(context);
    }

    public static void startTimedEvent(Context context,String eventName) {
        MixpanelHelper.beginTimedEvent(context,eventName);
        KaleidoscopeHelper.beginTimer(context,eventName);
    }

    /**
     * Each tool sends its own logout event before resetting, so order here only affects which tool
     * sends first.
     */
    public static void logoutUser(Context context,boolean forced) {
        MixpanelHelper.forceLogout(context,forced);
        KaleidoscopeHelper.forceLogout(context,forced);
    }

    public static void setUserProfile(Context context,User user, String userId) {
        // Identification runs first so the profile built after it applies to this user.
        identifyUser(context,userId);
        if(SettingsManager.getInstance().isTrackEventsMixpanel())
            MixpanelHelper.buildUserProfile(context,user, userId);
    }

    public static void setProfile(Context context,HashMap<String, String> properties) {
        if(SettingsManager.getInstance().isTrackEventsMixpanel())
            MixpanelHelper.setProfileProperties(context,properties);

    }

    public static void incrementProfile(Context context,HashMap<String,Integer> updateHashmap) {
        if(SettingsManager.getInstance().isTrackEventsMixpanel())
            MixpanelHelper.incrementProfileCounters(context,updateHashmap);

    }



    public enum AnalyticsTool{
        KALEIDOSCOPE,MIXPANEL
    }

    public static void leaveBreadcrumb(String breadcrumb){
        LogHelper.debug("Breadcrumb", breadcrumb);
        // Breadcrumbs go to Crashlytics only in production builds; other builds only log them.
        if(Configuration.isProductionBuild())
            Crashlytics.log(breadcrumb);
    }
}
