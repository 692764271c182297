/*
 * Static wrapper that passes tag storage and a boolean tag flag straight through to
 * SharedPreferencesManager, adding no logic of its own.
 */
package com.dorveza.dravevan.tags;

import android.content.Context;

import com.dorveza.dravevan.controller.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TagUtil {
    public static ArrayList<Tag> getTags(Context context){
        return SharedPreferencesManager.getTags(context);
    }
    /**
     * A JSONException from the manager's serialization reaches the caller unchanged.
     */
    public static void saveTags(List<Tag> selectedTags,Context context) throws JSONException{
        SharedPreferencesManager.saveTags(selectedTags,context);
    }

    public static Boolean getFlag(Context context){
        return SharedPreferencesManager.getTagPreferences(context);
    }

    public static void setFlag(Context context,Boolean flag){
        SharedPreferencesManager.setTagPreferences(context,flag);
    }
}
