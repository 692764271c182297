/*
 * Holds the user's referral code, share message, image URLs, email subject and per-app share
 * settings, all parsed from one JSON object. That object comes from the GetReferralInfo API or
 * from a copy cached under "json_object" in the "referrals" preferences. The constructor loads the
 * cache and emits SUCCESS or FAILURE on a BehaviorSubject. fetchReferralInfo calls the API only
 * for a fully logged-in session. A fully parsed response overwrites the cache and emits SUCCESS,
 * while failures emit FAILURE only when nothing is cached. initialize must run before getInstance,
 * and clearCache empties the preferences file and emits FAILURE.
 */
package com.dorveza.dravevan.money;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ReferralInfoManager {
    private static ReferralInfoManager instance;
    private Context context;
    private String referralCode;
    private String message;
    private String simpleImageUrl;
    private String overlayImageUrl;
    private String emailSubject;
    private HashMap<String, String> shareTextByApp;
    private HashMap<String, ShareOptionInfo.ImageType> imageTypeByApp;
    /**
     * A BehaviorSubject replays its latest status to new subscribers, so a screen that subscribes
     * late still sees the current state.
     */
    BehaviorSubject<ApiClient.Status> statusSubject;

    public String getMessage() {
        return message;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getImageUrl(ShareOptionInfo.ImageType imageType) {
        return imageType.equals(ShareOptionInfo.ImageType.SIMPLE) ? simpleImageUrl : overlayImageUrl;
    }

    /**
     * This returns the live map. parseShareOptions replaces the map rather than changing it, so a
     * map fetched earlier keeps the old contents.
     */
    public HashMap<String, String> getShareTextByApp() {
        return shareTextByApp;
    }
    public HashMap<String, ShareOptionInfo.ImageType> getImageTypeByApp() {
        return imageTypeByApp;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    /**
     * This replaces any earlier instance. Subscribers to the old instance's status stream see no
     * later emissions.
     */
    public static void initialize(Context context) {
        instance = new ReferralInfoManager(context);
    }

    public ReferralInfoManager(Context context) {
        this.context = context;

        statusSubject = BehaviorSubject.create();

        // The status is known as soon as construction ends, before any network call.
        if (loadFromPreferences()) {
            statusSubject.onNext(ApiClient.Status.SUCCESS);

        } else {
            statusSubject.onNext(ApiClient.Status.FAILURE);
        }
    }

    public Observable<ApiClient.Status> getStatusObservable() {
        return statusSubject;
    }

    public void fetchReferralInfo() {
        ApiClient apiClient = ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {

                if (result.isSuccess()) {

                    JSONObject data = (JSONObject) result.getData();
                    try {
                        // toString(4) pretty-prints with a four-space indent for the debug log
                        // only. A failure here does not stop the parsing below.
                        LogHelper.debug("ReferralInfoApiResponse", data.toString(4));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {

                        // Both parse steps run before saving, so a response that fails to parse is
                        // never written to the cache.
                        parseReferralInfo(data);
                        parseShareOptions(data);

                        saveToPreferences(data);

                        statusSubject.onNext(ApiClient.Status.SUCCESS);

                    } catch (JSONException e) {
                        // Emits FAILURE only when the "json_object" preference key is absent.
                        failIfNotCached();

                        // Fall back to the cached data if present
                        loadFromPreferences();
                        // If parseShareOptions throws after parseReferralInfo has already
                        // overwritten fields, reloading the cache above puts back a consistent set
                        // of values.
                        e.printStackTrace();
                    }
                } else {
                    // When the call fails and a cache exists, nothing is emitted and the last
                    // status stands.
                    failIfNotCached();
                }
            }
        });

        // Without a full login no request is made, and only a missing cache emits FAILURE.
        if (SessionManager.getInstance().isFullyLoggedIn()) {
            apiClient.call(ApiClient.ApiType.GetReferralInfo, null);

        } else {
            failIfNotCached();
        }

    }

    void failIfNotCached() {
        SharedPreferences preferences = context.getSharedPreferences("referrals", Context.MODE_MULTI_PROCESS);
        // The same preferences file and key are used in saveToPreferences and loadFromPreferences.
        if (!preferences.contains("json_object")) {
            statusSubject.onNext(ApiClient.Status.FAILURE);
        }
    }

    private void saveToPreferences(JSONObject json) {
        SharedPreferences.Editor editor = context.getSharedPreferences("referrals", Context.MODE_MULTI_PROCESS).edit();
        // clear drops every other key in the "referrals" file, leaving only the latest JSON.
        // commit writes synchronously.
        editor.clear();
        editor.putString("json_object", json.toString());
        editor.commit();
    }

    void parseShareOptions(JSONObject data) throws JSONException {
        // A missing "apps" array throws JSONException, which abandons the whole parse.
        JSONArray shareOptions = data.getJSONArray("apps");

        HashMap<String, String> shareTextByToAddress = new HashMap<>();
        HashMap<String, ShareOptionInfo.ImageType> overlaConfigByAppName = new HashMap<>();
        String textKey;
        String imageTypeKey;

        for (int i = 0; i < shareOptions.length(); ++i) {
            JSONObject shareOption = shareOptions.getJSONObject(i);

            // "text" names another field of data that holds the share text. Example:
            // {"name":"chat","text":"chat_text","image_type":"overlay"} maps "chat" to data's
            // "chat_text" value and to OVERLAY.
            textKey = shareOption.getString("text");
            imageTypeKey = shareOption.getString("image_type");

            if (!TextUtils.isEmpty(textKey)) {
                shareTextByToAddress.put(shareOption.getString("name"), data.getString(textKey));
            }

            // Any non-empty image_type other than "overlay" becomes SIMPLE, and an empty one
            // leaves the app out of the map. A repeated name keeps the later option.
            if(!TextUtils.isEmpty(imageTypeKey)) {
                overlaConfigByAppName.put(shareOption.getString("name"), imageTypeKey.equals("overlay") ? ShareOptionInfo.ImageType.OVERLAY:ShareOptionInfo.ImageType.SIMPLE);
            }
        }

        // The maps are built locally and swapped in only after the loop, so an exception in the
        // middle leaves the previous maps in place.
        this.shareTextByApp = shareTextByToAddress;
        this.imageTypeByApp = overlaConfigByAppName;
    }

    void parseReferralInfo(JSONObject data) throws JSONException {
        // referral_code is required and stored uppercased. The other keys are optional and become
        // null when absent.
        referralCode = data.getString("referral_code").toUpperCase();
        message = data.optString("message",null);
        simpleImageUrl = data.optString("image_url_simple",null);
        overlayImageUrl = data.optString("image_url_overlay",null);
        emailSubject = data.optString("email_subject",null);
    }

    /**
     * Gets the default instance of ReferralInfoManager. Call
     * {@link #initialize(Context)} before calling this.
     */
    public static ReferralInfoManager getInstance() {
        return instance;
    }

    /**
     * Loads Referral Info from SharedPreferences, if present
     * @return true if the referral info was found in SharedPreferences, false otherwise
     */
    boolean loadFromPreferences() {
        // found stays false when the key is absent or when reading or parsing throws.
        boolean found = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences("referrals", Context.MODE_MULTI_PROCESS);
            String dataStr = preferences.getString("json_object", null);

            if (dataStr != null) {
                JSONObject data = new JSONObject(dataStr);
                parseReferralInfo(data);
                parseShareOptions(data);
                found = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return found;
    }

    public void clearCache() {
        context.getSharedPreferences("referrals", Context.MODE_MULTI_PROCESS).edit().clear().commit();
        // FAILURE is emitted unconditionally. With the key gone, later failed fetches emit FAILURE
        // again.
        statusSubject.onNext(ApiClient.Status.FAILURE);
    }
}
