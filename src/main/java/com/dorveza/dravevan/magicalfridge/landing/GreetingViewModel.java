/*
 * Builds the title and description for the landing greeting, either from the clock and the
 * signed-in user or from a JSON object, falling back to the clock-based greeting when the JSON
 * cannot be read.
 */
package com.dorveza.dravevan.magicalfridge.landing;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GreetingViewModel {
    public final String title;
    public final String description;

    /**
     * Arguments come in description, title order, the reverse of the field order.
     */
    public GreetingViewModel(String description, String title) {
        this.title = title;
        this.description = description;
    }

    /**
     * Hour 9 gives Good Morning, 14 Good Afternoon and 20 Good Evening; the user's name becomes
     * the description, or an empty string when there is no user or name.
     */
    public static GreetingViewModel ofCurrentTime() {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String greeting;
        if (currentHour > 6 && currentHour < 12) {
            greeting = "Good Morning";
        } else if (currentHour < 16) {
            greeting = "Good Afternoon";
        } else {
            greeting = "Good Evening";
        }

        User user = SessionManager.getInstance().getUser();
        String name = "";
        if (user != null) {
            name = user.name;
        }
        if (name == null) {
            name = "";
        }
        return new GreetingViewModel(name, greeting);
    }

    public static GreetingViewModel fromJson(String json) {
        GreetingViewModel model = null;
        try {
            JSONObject json_obj = new JSONObject(json);
            String description = "";
            // A missing or null description becomes empty, but a missing title throws and triggers
            // the fallback.
            if (!json_obj.isNull("description")) {
                description = json_obj.getString("description");
            }
            model = new GreetingViewModel(description, json_obj.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();

            model = GreetingViewModel.ofCurrentTime();
        }

        return model;
    }

}
