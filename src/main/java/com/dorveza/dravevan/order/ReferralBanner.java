package com.dorveza.dravevan.order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The referral banner above the ongoing orders, read from the settings value
 * "ongoing_order_referral_banner": {"is_enabled": true, "header_text": "...", "sub_text": "..."}.
 */
public class ReferralBanner {
    private boolean enabled;
    private String headerText;
    private String subText;

    /**
     * Null when the setting is missing or is not a JSON object; missing texts stay null.
     */
    public static ReferralBanner fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ReferralBanner banner = new ReferralBanner();
            // An absent is_enabled keeps the banner disabled.
            banner.enabled = object.optBoolean("is_enabled", false);
            banner.headerText = object.optString("header_text", null);
            banner.subText = object.optString("sub_text", null);
            return banner;
        } catch (JSONException e) {
            // Valid JSON that is not an object, such as an array, also ends here.
            return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getSubText() {
        return subText;
    }
}
