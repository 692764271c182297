/*
 * Sends two fixed Kaleidoscope events with the page or button name under the key name;
 * KaleidoscopeHelper drops that key when the name is null or blank, leaving an event with no
 * properties.
 */
package com.dorveza.dravevan.analytics;

import android.content.Context;

import java.util.HashMap;

public class KaleidoscopeEvents {


    public static void trackPageLoaded(Context context,String pageName) {
        HashMap<String, Object> properties = new HashMap();
        properties.put("name",pageName);
        KaleidoscopeHelper.sendEventWithProperties(context,"Loaded Page", properties);
    }

    public static void trackButtonClick(Context context,String buttonName) {
        HashMap<String, Object> properties = new HashMap();
        properties.put("name",buttonName);
        KaleidoscopeHelper.sendEventWithProperties(context,"Clicked Button", properties);

    }

}
