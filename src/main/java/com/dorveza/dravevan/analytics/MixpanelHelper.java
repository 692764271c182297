/*
 * Sends events and people-profile updates to Mixpanel. Each method gets the MixpanelAPI through
 * getInstance with a fixed token, and most lock on it while they act. sendEvent picks a path from
 * an AnalyticsData: a non-empty map, else JSON, else a bare event. setIdentity and forceLogout
 * bracket a user session: the first registers the User Id super property and the people identity,
 * the second tracks a logout, drops User Id and switches to a random distinct id.
 */
package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.LogHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelHelper extends AnalyticsHelper {

    /**
     * A null data sends nothing; data built from a JSONObject still carries the empty default map,
     * so it reaches the JSON branch.
     */
    public static void sendEvent(Context context,AnalyticsData data) {
        if(data!=null){
            if(data.properties!=null && !data.properties.isEmpty()){
                sendEventWithProperties(context,data.name,data.properties);
            }
            else if(data.jsonProperties!=null){
                sendEventWithJson(context,data.name,data.jsonProperties);
            }
            else
                trackEvent(context,data.name);
        }
    }

    public static void trackEvent(Context context,String eventName) {
        sendEventWithProperties(context,eventName, new HashMap<String, Object>());
    }

    public static void sendEventWithProperties(Context context,String eventName, HashMap<String, Object> properties) {
        MixpanelAPI api = MixpanelHelper.getApi(context);
        synchronized (api) {
            JSONObject props = new JSONObject();
            for (String key : properties.keySet()) {
                try {
                    Object value = properties.get(key);
                    // Null and blank values are skipped, e.g. {"city": "", "count": 3} tracks only
                    // count; a JSONException is printed and the remaining keys are still added.
                    if (value != null && value.toString().trim().length() > 0) {
                        props.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            api.track(eventName, props);
        }
    }

    public static void sendEventWithJson(Context context,String eventName,JSONObject properties) {
        MixpanelAPI api = getApi(context);
        synchronized (api) {
            api.track(eventName, properties);
        }
    }

    /**
     * getInstance is called on every use instead of being held in a field.
     */
    private static MixpanelAPI getApi(Context context){
        return MixpanelAPI.getInstance(context,"YOUR_MIXPANEL_TOKEN");
    }


    public static void flushEvents(Context context) {
        MixpanelAPI api = getApi(context);
        api.flush();

    }


    /**
     * The whole map is logged, then each entry is set as its own people property; a null value is
     * passed to set as it is.
     */
    public static void setProfileProperties(Context context,HashMap<String, String> properties) {
        MixpanelAPI api = getApi(context);
        LogHelper.debug("SettingProfile","Profile: "+properties.toString());
        synchronized (api) {
            for (String key : properties.keySet()) {
                api.getPeople().set(key, properties.get(key));
            }
        }
    }

    public static void incrementProfileCounters(Context context,HashMap<String, Integer> mapToIncrement) {
        MixpanelAPI api = getApi(context);
        synchronized (api) {
            api.getPeople().increment(mapToIncrement);
        }
    }

    /**
     * Flush, then the User Id super property, then the people identity; any exception, such as a
     * JSONException from put, is printed and the steps after it in the try are skipped.
     */
    public static void setIdentity(Context context,String userId) {
        MixpanelAPI api = getApi(context);

        synchronized (api) {
            try {
                api.flush();
                JSONObject superProperties = new JSONObject();
                superProperties.put("User Id", userId);
                api.registerSuperProperties(superProperties);
                api.getPeople().identify(userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void forceLogout(Context context,boolean forced) {
        HashMap<String, Object> eventProps = new HashMap<>();
        // The ternary only boxes forced. The logout event is tracked before User Id is
        // unregistered, so it still carries that super property.
        eventProps.put("Forced Logout",forced?true:false);
        sendEventWithProperties(context,"User Logged Out",eventProps);

        String randomUUID = UUID.randomUUID().toString();
        MixpanelAPI api = getApi(context);
        synchronized (api) {
            api.flush();
            api.unregisterSuperProperty("User Id");
            // A fresh random UUID becomes the distinct id, so later events are not tied to the
            // logged-out user, and the people identity is cleared with null.
            api.identify(randomUUID);
            api.getPeople().identify((String) null);
        }
    }

    /**
     * The $ keys are Mixpanel's reserved people properties for name, email and phone; user must
     * not be null, since its fields are read directly.
     */
    public static void buildUserProfile(Context context,User user, String userId) {
        HashMap<String, String> profileProperties = new HashMap<>();
        profileProperties.put("Id", userId);
        profileProperties.put("$name", user.name);
        profileProperties.put("$email", user.email);
        profileProperties.put("$phone", user.phoneNumber);
        setProfileProperties(context,profileProperties);
    }

    /**
     * Starts Mixpanel's timer for eventName without taking a lock; a later track with the same
     * name reports the elapsed time.
     */
    public static void beginTimedEvent(Context context,String eventName) {
        MixpanelAPI api = MixpanelHelper.getApi(context);
        api.timeEvent(eventName);

    }

}
