/*
 * Turns the stored settings JSON into typed fields, with defaults for missing keys, and serves
 * them through getters. init creates the instance, keeps the context and loads once; reload,
 * getInstance and saveSettings depend on that. saveSettings adds the offset between the server
 * timestamp and the device clock, stores the result and reloads. A few values (initialized,
 * updateAvailable, durationSeconds) come from setters, not from the JSON.
 */
package com.dorveza.dravevan.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.Configuration;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding server settings parsed from JSON stored under settings_json in the
 * dravevan_settings preferences.
 */
public class SettingsManager {

  /**
   * Set by init; reload and saveSettings use it.
   */
  private static Context appContext;
  private static SettingsManager instance;

  /**
   * Each call makes a fresh instance, so fields restart from their defaults; reload dereferences
   * instance and fails if called before this.
   */
  public static void init(Context context)
  {
    instance = new SettingsManager();
    appContext = context;
    reload();
  }

  public static void reload() {

    instance.loadSettings(appContext);
  }

  public static SettingsManager getInstance()
  {
    return instance;
  }

  private static SharedPreferences getPrefs(Context context)
  {
    return context.getSharedPreferences("dravevan_settings", Context.MODE_MULTI_PROCESS);
  }

  private int orderTimerRefTime;
  private int trackBtnActTime;
  private int confirmationTakingDelay;
  private float helpshiftProbability;

  private boolean trackEventsMixpanel;
  private String ongoingOrderReferralBanner;
  private boolean showGenericPopup;

  private boolean showValentineIntroPopup;

  private Integer minMinDlvryAmt;
  private Integer maxMinDlvryAmt;
  private Integer minDlvryTime;
  private Integer maxDlvryTime;

  private List<Restaurant.SortBy> sortOrder;

  private HashMap<String, String[]> supportedPaymentTypes;

  private String aggrRestSort;

  private String latestAppVersion;

  private StringBuilder latestVersionFeatures;

  /**
   * Filled only when aggr_sort_order is present; getAggrSortOrderJson writes filter values into
   * this same map, and they stay until a load that carries the key.
   */
  Map<String, Integer> aggrSortOrder = new HashMap<>();

  private String defaultQuestions;

  public Map<String, Integer> getAggrSortOrder()
  {
    return aggrSortOrder;
  }

  public void loadSettings(Context context)
  {
    // Missing settings become {}, giving every field its default; malformed JSON leaves all fields
    // as they were.
    String settings = getPrefs(context).getString("settings_json", "{}");

    try {

      JSONObject settingsObj = new JSONObject(settings);

      parseSettings(settingsObj);
      parseDeliveryLimits(settingsObj);

    } catch (JSONException e) {

      e.printStackTrace();
    }
  }

  public void saveSettings(Context context, String settings)
  {
    if(settings != null && !settings.isEmpty()) {

      try {
        JSONObject settingsObj = new JSONObject(settings);

        // The server timestamp is treated as seconds: timestamp 1000 with the device clock at
        // 900000 ms gives an offset of 100000 ms. A missing or zero timestamp gives 0.
        Long timeStamp = settingsObj.optLong("timestamp", 0) * 1000L;
        Long timestampOffset = 0L;

        if(timeStamp != 0L) {

          Long now = System.currentTimeMillis();
          timestampOffset = timeStamp - now;
        }

        settingsObj.put("timestamp_offset", timestampOffset);
        settings = settingsObj.toString();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    // Null or empty values are stored too, but only a non-empty value other than {} records the
    // current version name with AppDataManager and triggers reload.
    getPrefs(context).edit().putString("settings_json", settings).commit();

    if(settings != null && !settings.isEmpty() && !settings.equalsIgnoreCase("{}")) {

      AppDataManager.getInstance().setPreviousAppVersion(appContext, AppUtils.getVersionName(context));
      reload();
    }

  }

  public boolean isDonationEnabled() {
    return donationEnabled;
  }

  public double getDonationAmount() {
    return donationAmount;
  }

  // Supported Payment Types
  public String[] getSupportedPaymentTypes(String paymentMode) {
    // Null before any payment JSON is parsed, and for a mode the JSON lacks.
    return (supportedPaymentTypes != null) ?
            supportedPaymentTypes.get(paymentMode) : null;
  }

  /**
   * True for every mode stored by parsePaymentTypes, including one absent from the JSON and stored
   * with a null array.
   */
  public boolean isPaymentTypeSupported(String paymentMode) {
    return supportedPaymentTypes != null && supportedPaymentTypes.containsKey(paymentMode);
  }

  private void parsePaymentTypes(JSONObject paymentTypeJSON) {

    // When the key is missing, the earlier map is kept, not cleared.
    if (paymentTypeJSON != null) {

      supportedPaymentTypes = new HashMap<>();
      for (Order.PaymentMode paymentMode : Order.PaymentMode.values()) {

        JSONArray array;
        String[] types;
        try {
          if (paymentTypeJSON.has(paymentMode.name())) {

            array = paymentTypeJSON.getJSONArray(paymentMode.name());
            types = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {

              types[i] = array.getString(i);
            }
          } else {

            types = null;
          }

          supportedPaymentTypes.put(paymentMode.name(), types);

        } catch (JSONException je) {
          // A mode whose array fails to read is left out of the map, so isPaymentTypeSupported is
          // false for it.
          LogHelper.info("Payments", " parseSupportedPaymentTypes " + je.getMessage());
        }
      }
    }
  }

  //Donation Campaign

  private boolean donationEnabled;
  private double donationAmount;

  /**
   * Called with null when donation_campaign is missing; the NullPointerException is caught and
   * leaves the campaign off with amount 0.
   */
  private void parseDonationCampaign(JSONObject donationObj) {
    try {
      donationAmount = donationObj.optDouble("amount", 0);
      donationEnabled = donationObj.optBoolean("is_enabled", false);
    }
    catch (NullPointerException npe) {
      donationAmount = 0;
      donationEnabled = false;
    }
  }

  private String googleApiKey;
  private String geocodeParams;
  private Boolean processDisplayStrings;
  private boolean codAllowedInGifts;

  private Long timestampOffset;
  private boolean updateAvailable;
  private Boolean isDeprecated;

  /**
   * Server time minus device time in milliseconds, from saveSettings; 0 when unset.
   */
  public Long getTimestampOffset()
  {
    return timestampOffset != null ? timestampOffset : 0L;
  }
  public String getGoogleApiKey()
  {
    return googleApiKey;
  }

  public String getGeocodeParams()
  {
    return geocodeParams == null ? "" : geocodeParams;
  }

  /**
   * True when unset as well as when the key is missing.
   */
  public Boolean getProcessDisplayStrings()
  {
    return processDisplayStrings == null ? true : processDisplayStrings;
  }

  public boolean isCodAllowedInGifts() {
    return codAllowedInGifts;
  }

  public int getOrderTimerRefTimeMillis() {
    // order_timer_ref_time is in seconds, default 300, which gives 300000 ms.
    return orderTimerRefTime * 1000;
  }

  public int getTrackBtnActTimeMinutes() {
    // Integer division: 300 seconds gives 5, 90 gives 1.
    return trackBtnActTime / 60;
  }

  public String getDefaultQuestions() {
    return defaultQuestions;
  }

  public int getConfirmationTakingDelay() {

    return confirmationTakingDelay;
  }

  public float getHelpshiftProbability() {
    return helpshiftProbability;
  }

  public boolean isTrackEventsMixpanel() {
    return trackEventsMixpanel;
  }

  public String getOngoingOrderReferralBanner() {
    return ongoingOrderReferralBanner;
  }


  public boolean isShowGenericPopup() {
    return showGenericPopup;
  }

  public Integer getMinMinDlvryAmt() {
    return minMinDlvryAmt;
  }

  public Integer getMaxMinDlvryAmt() {
    return maxMinDlvryAmt;
  }

  public Integer getMinDlvryTime() {
    return minDlvryTime;
  }

  public Integer getMaxDlvryTime() {
    return maxDlvryTime;
  }

  public String getAggrRestSort() {
    return aggrRestSort;
  }

  public String getLatestAppVersion() {
    return latestAppVersion;
  }

  /**
   * In debug mode this is always false, whatever the settings say.
   */
  public boolean isDeprecated() {

    if(!Configuration.isDebugMode() && isDeprecated != null)
      return isDeprecated;

    return false;
  }

  public String getLatestVersionFeatures() {

    return latestVersionFeatures != null ? latestVersionFeatures.toString() : null;
  }

  public static final Long DEFAULT_SYNC_PERIOD = 21600L;

  /**
   * Fields take the defaults below when their key is missing, except aggrSortOrder,
   * latestVersionFeatures and supportedPaymentTypes, which keep their earlier values.
   */
  private void parseSettings(JSONObject settings) {

    // Labels that Restaurant.SortBy.fromLabel rejects are skipped, so sortOrder keeps the
    // remaining ones in listed order.
    aggrRestSort = settings.optString("aggr_rest_sort", "ranking_score,min_delivery_amount,delivery_time");

    String[] sortKeys = aggrRestSort.split(",");
    sortOrder = new ArrayList<>();

    for(String sortKey:sortKeys) {

      if(Restaurant.SortBy.fromLabel(sortKey) != null)
        sortOrder.add(Restaurant.SortBy.fromLabel(sortKey.trim()));
    }

    JSONObject aggrSortOrderObj = settings.optJSONObject("aggr_sort_order");
    if(aggrSortOrderObj != null) {

      // Each weight defaults to 1 when the object lacks it.
      aggrSortOrder.put("min_delivery_amount", aggrSortOrderObj.optInt("min_delivery_amount", 1));
      aggrSortOrder.put("delivery_time", aggrSortOrderObj.optInt("delivery_time", 1));
      aggrSortOrder.put("rating", aggrSortOrderObj.optInt("rating", 1));
      aggrSortOrder.put("ranking_score", aggrSortOrderObj.optInt("ranking_score", 1));
    }

    isDeprecated = settings.optBoolean("is_deprecated", false);
    latestAppVersion = settings.optString("latest_app_version", "0.0.0");
    orderTimerRefTime = settings.optInt("order_timer_ref_time", 300);
    trackBtnActTime = settings.optInt("track_btn_act_time", 300);
    confirmationTakingDelay = settings.optInt("confirmation_taking_delay", 300);

    // -1 when the key is missing.
    helpshiftProbability = (float)settings.optDouble("helpshift_probability", -1);
    trackEventsMixpanel = settings.optBoolean("track_events_mixpanel", false);
    ongoingOrderReferralBanner = settings.optString("ongoing_order_referral_banner", null);
    showGenericPopup = settings.optBoolean("show_generic_popup", false);

    try {

      // isNull is true for a missing key too; features are joined with ", ", e.g. ["A","B"] gives
      // "A, B".
      if(!settings.isNull("latest_version_features")) {

        if (latestVersionFeatures == null)
          latestVersionFeatures = new StringBuilder();
        else {
          // Emptied so a reload does not append to the previous text.
          latestVersionFeatures.setLength(0);
          latestVersionFeatures.trimToSize();
        }

        JSONArray itemArrays = settings.getJSONArray("latest_version_features");

        for (int i = 0; i < itemArrays.length(); i++)
          latestVersionFeatures.append(i == 0 ? itemArrays.getString(i) : ", " + itemArrays.getString(i));

      }
    }
    catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

    // A fixed placeholder key is used when the settings carry none.
    googleApiKey = settings.optString("google_api_key", "YOUR_GOOGLE_API_KEY");
    geocodeParams = settings.optString("geocode_params");
    processDisplayStrings = settings.optBoolean("process_display_strings", true);
    // Written by saveSettings; 0 when the stored JSON lacks it.
    timestampOffset = settings.optLong("timestamp_offset", 0L);
    codAllowedInGifts = settings.optBoolean("cod_allowed_in_gifts", false);
    defaultQuestions = settings.optString("default_questions", "");
    showValentineIntroPopup = settings.optBoolean("show_valentine_intro_popup", false);

    parsePaymentTypes(settings.optJSONObject("supported_payment_types"));
    parseDonationCampaign(settings.optJSONObject("donation_campaign"));
  }

  /**
   * -1 marks a limit the settings leave unset.
   */
  private void parseDeliveryLimits(JSONObject object) {

    minMinDlvryAmt = object.optInt("min_min_dlvry_amt", -1);
    maxMinDlvryAmt = object.optInt("max_min_dlvry_amt", -1);
    minDlvryTime = object.optInt("min_dlvry_time", -1);
    maxDlvryTime = object.optInt("max_dlvry_time", -1);
  }

  /**
   * Static and reads preferences directly, so it needs no instance; falls back to
   * DEFAULT_SYNC_PERIOD, 21600, when the key is missing or the JSON is malformed.
   */
  public static Long getSyncPeriod(Context context)
  {
    Long syncPeriod = DEFAULT_SYNC_PERIOD;

    String settings = getPrefs(context).getString("settings_json", "{}");

    try {
      JSONObject settingsObj = new JSONObject(settings);

      syncPeriod = settingsObj.optLong("sync_period", DEFAULT_SYNC_PERIOD);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return syncPeriod;
  }

  /**
   * Returns an empty object unless Filter.getNamedFilterValue gives a filter. In that case the
   * filter's minimum value replaces the weight under sortBy.toString() when that key exists, e.g.
   * a delivery_time key with minimum 30 becomes 30. The change stays in the shared map, and then
   * every weight is written out.
   */
  public JSONObject getAggrSortOrderJson()
  {
    Map<String, Integer> sortOrder = getAggrSortOrder();
    JSONObject sortOrderJson = new JSONObject();

    Filter temporaryFilter = Filter.getNamedFilterValue();

    if(temporaryFilter != null) {
      Restaurant.SortBy sortBy = temporaryFilter.getSortBy();
      int value = temporaryFilter.getMinimumValue();

      if (sortBy != null && sortOrder.containsKey(sortBy.toString()))
        sortOrder.put(sortBy.toString(), value);

      for(Map.Entry<String, Integer> entry:sortOrder.entrySet()) {
        try {
          sortOrderJson.put(entry.getKey(), entry.getValue());
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }
    return sortOrderJson;
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Returns the flag set by setUpdateAvailable, false by default.
   */
  public boolean isPromoActive() {
    return updateAvailable;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  private boolean initialized;

  public void setUpdateAvailable(boolean updateAvailable) {
    this.updateAvailable = updateAvailable;
  }

  private int durationSeconds;

  public void setDurationSeconds(int durationSeconds) {
    this.durationSeconds = durationSeconds;
  }

  /**
   * Integer division runs before the casts, so 150 seconds gives 2.
   */
  public int getDurationMinutes() {
    return (int)(float)(durationSeconds / 60);
  }

  public int getDurationSeconds() {
    return durationSeconds;
  }

}
