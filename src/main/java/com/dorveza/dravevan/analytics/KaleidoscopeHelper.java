/*
 * Sends events, session values and the user_id super property to the Kaleidoscope metrics API.
 * Every method first gets the API through getApi, and most then lock on the returned object while
 * they act on it. sendEvent chooses one of three paths from an AnalyticsData: a non-empty property
 * map, else a JSON object, else a bare event. setUserId adds the user_id super property and
 * forceLogout removes it after tracking two logout events.
 */
package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.Configuration;
import com.dravevan.kaleidoscope.metrics.KaleidoscopeAPI;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KaleidoscopeHelper extends AnalyticsHelper {

    /**
     * init is called on every use rather than kept in a field, and noop runs on the result before
     * it is returned; callers then lock on whatever object init gives back.
     */
    public static KaleidoscopeAPI getApi(Context context){
        KaleidoscopeAPI api  = KaleidoscopeAPI.init(context, Configuration.server, "YOUR_KALEIDOSCOPE_KEY");
        api.noop();
        return api;
    }

    public static void trackEvent(Context context,String eventName) {
        sendEventWithProperties(context,eventName, new HashMap<String, Object>());
    }

    /**
     * A null data sends nothing. Data built from a JSONObject still holds the empty default map,
     * so it reaches the JSON branch; an empty map with null JSON falls through to trackEvent,
     * which sends an empty property object.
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

    public static void sendEventWithProperties(Context context,String eventName, HashMap<String, Object> properties) {
        KaleidoscopeAPI api = KaleidoscopeHelper.getApi(context);
        synchronized (api) {
            JSONObject props = new JSONObject();
            for (String key : properties.keySet()) {
                try {
                    Object value = properties.get(key);
                    // Null values and values whose toString is blank after trim are left out, e.g.
                    // {"name": "  ", "count": 3} sends only count; a JSONException on one key is
                    // printed and the loop goes on.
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
        KaleidoscopeAPI api = getApi(context);
        synchronized (api) {
            api.track(eventName, properties);
        }
    }

    public static void setIdentity(Context context,String distinctId) {
        KaleidoscopeAPI api = getApi(context);
        synchronized (api) {
            api.setSessionLocality(distinctId);
        }
    }


    /**
     * Sets the API's current page to eventName; no timer call is made here.
     */
    public static void endTimedEvent(Context context,String eventName) {
        KaleidoscopeAPI api = KaleidoscopeHelper.getApi(context);
        synchronized (api) {
            api.setCurrentPage(eventName);
        }
    }

    public static void flushEvents(Context context) {
        KaleidoscopeAPI api = getApi(context);
        api.flush();

    }


    /**
     * The flush runs before user_id is set, inside the same lock.
     */
    public static void setUserId(Context context,String userId) {
        KaleidoscopeAPI api = getApi(context);
        synchronized (api) {
            api.flush();
            api.addSuperProperty("user_id",userId);
        }
    }


    /**
     * Both logout events are tracked first, while user_id is still a super property; only then is
     * the queue flushed, user_id removed and a new random UUID set as the session id.
     */
    public static void forceLogout(Context context,boolean forced) {
        trackEvent(context,"Cleared Profile");
        HashMap<String, Object> eventProps = new HashMap<>();
        eventProps.put("is_forced",forced);
        sendEventWithProperties(context,"User Logout",eventProps);

        String randomUUID = UUID.randomUUID().toString();
        KaleidoscopeAPI api = getApi(context);
        synchronized (api) {
            api.flush();
            api.removeSuperProperty("user_id");
            api.setSessionId(randomUUID);
        }
    }

    /**
     * Passes the event name to setSessionId, the same call forceLogout makes with a UUID, and
     * takes no lock.
     */
    public static void beginTimer(Context context, String eventName) {
        KaleidoscopeAPI api = getApi(context);
        api.setSessionId(eventName);
    }

}
