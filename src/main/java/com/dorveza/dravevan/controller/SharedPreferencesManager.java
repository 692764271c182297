/*
 * Stores and reads app settings in one private SharedPreferences file named
 * "SharedPreferencesManager". Each setter writes one key, and its matching getter reads it back
 * with a fixed default. Nothing is cached in the class: every call fetches the file from the
 * Context again, so the calls need no order and any Context of the app sees the same values. Some
 * setters use commit(), which writes to disk before returning, and others use apply(), which
 * updates memory at once and writes in the background. Tags are kept as one JSON string, and a
 * timestamp under "christmas_session" backs a one-hour activity window.
 */
package com.dorveza.dravevan.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.tags.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesManager {

    /**
     * commit() blocks until the write reaches disk, and its boolean result is dropped here, so the
     * caller does not learn whether the write succeeded.
     */
    public static void setIntroducingCoinsShown(boolean introducingCoinsShown, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("introducing_coins_shown", introducingCoinsShown).commit();
    }

    public static void setRateUs(boolean rateUs, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("rate_us", rateUs).commit();
    }

    /**
     * Defaults to true, so a fresh install reads true until setRateUs(false) has been stored.
     */
    public static boolean getRateUs(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("rate_us", true);
    }

    public static void setIntroducingReferralsShown(boolean introducingReferalsShown, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("introducing_referrals_shown", introducingReferalsShown).commit();
    }

    public static void setPopupShown(int popupId, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putInt("popup_shown", popupId).commit();
    }

    /**
     * Returns -1 while no pop-up id has been stored yet.
     */
    public static int getPopupShown(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getInt("popup_shown", -1);
    }

    public static void setPopUpVersion(int popUpVersion, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putInt("popup_version", popUpVersion).commit();
    }

    public static int getPopUpVersion(Context context) {
        // 0 until the local pop-ups have been seeded once.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getInt("popup_version", 0);
    }

    public static void setPrivacyUrl(String privacyUrl, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("privacy_url", privacyUrl).commit();
    }

    /**
     * Returns null, not an empty string, until a URL is stored, so callers must check it before
     * use.
     */
    public static String getPrivacyUrl(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("privacy_url", null);
    }

    public static void setTermsUrl(String termsUrl, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("terms_url", termsUrl).commit();
    }

    public static String getTermsUrl(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("terms_url", null);
    }

    /**
     * apply() makes the new value visible to later reads at once, even before the background write
     * finishes.
     */
    public static void setShowChatSupport(boolean showChatSupport, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("show_chat_support", showChatSupport).apply();
    }

    public static boolean getShowChatSupport(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("show_chat_support", false);
    }

    public static void setOtpVoiceCallGap(String duration, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("otp_voice_call_gap", duration).commit();
    }

    /**
     * The gap is kept as text, so the default "15" comes back as a string and callers parse it
     * themselves.
     */
    public static String getOtpVoiceCallGap(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("otp_voice_call_gap", "15");
    }

    public static void setOtpVoiceCallLimit(String duration, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("otp_voice_call_limit", duration).commit();
    }

    /**
     * Uses the same string form as the gap, with "100" as the default.
     */
    public static String getOtpVoiceCallLimit(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("otp_voice_call_limit", "100");
    }

    public static void setNotificationDisableStatus(boolean notificationDisableStatus, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("notification_disable_status", notificationDisableStatus).apply();
    }

    public static boolean getNotificationDisableStatus(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("notification_disable_status", false);
    }
    public static void setStickyFeatureEnabled(boolean stickyFeatureEnabled, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("sticky_feature_enabled", stickyFeatureEnabled).apply();
    }

    public static boolean getStickyFeatureEnabled(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("sticky_feature_enabled", false);
    }

    public static void setChefImageAspectRatio(String imageAspectRatio, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("chef_image_aspect_ratio", imageAspectRatio).apply();
    }

    /**
     * Splits the stored ratio on ':'. The default "3:2" gives {"3", "2"}, while a stored value
     * without a colon gives a one-element array, so index 1 exists only for well-formed input.
     */
    public static String[] getChefImageAspectRatio(Context context) {
        String imageAspectRatio = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("chef_image_aspect_ratio", "3:2");
        return imageAspectRatio.split(":");
    }

    public static void setItemImageAspectRatio(String imageAspectRatio, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("item_image_aspect_ratio", imageAspectRatio).apply();
    }

    public static String[] getItemImageAspectRatio(Context context) {
        String imageAspectRatio = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("item_image_aspect_ratio", "3:2");
        return imageAspectRatio.split(":");
    }

    /**
     * Puts each tag's toJson() result into a JSONArray, wraps that array in an object under
     * "tags", and stores the object as one string under the same key; getTags expects exactly this
     * shape.
     */
    public static void saveTags(List<Tag> tags, Context context) throws JSONException {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE);
        JSONObject sharedPreference = new JSONObject();

        JSONArray jsonTags = new JSONArray();
        for (Tag tag : tags) {
            jsonTags.put(tag.toJson());
        }
        sharedPreference.put("tags", jsonTags);
        // apply() returns before the disk write, but a getTags call made right after already sees
        // the new string.
        sharedPreferences.edit().putString("tags", sharedPreference.toString()).apply();
    }

    /**
     * Rebuilds the list from the string written by saveTags. It returns null, not an empty list,
     * when nothing is stored or the JSON cannot be read, since both caught exceptions lead there;
     * a saved empty list comes back as an empty list.
     */
    public static ArrayList<Tag> getTags(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE);
        ArrayList<Tag> tags;
        try {
            JSONObject jSharedPreference = new JSONObject(sharedPreferences.getString("tags", null));
            JSONArray jTags = jSharedPreference.getJSONArray("tags");
            tags = new ArrayList<>();
            for (int i = 0; i < jTags.length(); i++) {
                tags.add(Tag.fromJson(jTags.getJSONObject(i)));
            }
        } catch (NullPointerException | JSONException e) {
            // One unreadable entry discards the whole list, because the partly filled list is
            // replaced by null.
            tags = null;
        }
        return tags;
    }

    public static Boolean getTagPreferences(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("tag_preferences", false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void setTagPreferences(Context context, Boolean value) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("tag_preferences", value).apply();

    }

    /**
     * Returns true while less than one hour (3,600,000 ms) has passed since
     * updateChristmasSession, measured with AppUtils.getServerTimeMillis. Example: stored at T and
     * checked at T + 59 min gives 3,540,000, so true; at T + 60 min the difference equals the
     * limit, so false. A negative difference also counts as active.
     */
    public static boolean isChristmasSessionActive(Context context) {
        long lastUpdatedTime = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getLong("christmas_session", 0);
        long timeDiff = AppUtils.getServerTimeMillis() - lastUpdatedTime;
        if (timeDiff < 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the current server time, which restarts the one-hour window read by
     * isChristmasSessionActive.
     */
    public static void updateChristmasSession(Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putLong("christmas_session", AppUtils.getServerTimeMillis()).apply();
    }

    public static boolean getWishSubmitted(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("wish_submitted", false);
    }

    /**
     * Returns null until setWishOrderId stores an id. The id is stored apart from the submitted
     * flag, so the two can disagree.
     */
    public static String getWishOrderId(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("wish_order_id", null);
    }

    public static void setWishOrderId(Context context, String orderId) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("wish_order_id", orderId).apply();
    }

    public static void setWishSubmitted(Context context, boolean submitted) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("wish_submitted", submitted).apply();
    }

}
