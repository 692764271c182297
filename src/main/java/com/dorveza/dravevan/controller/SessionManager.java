/*
 * Keeps login state in shared preferences behind a singleton that init creates and getInstance
 * returns, null before init. Each setter commits at once and mirrors the value into a static
 * field, and the getters for stored values re-read preferences on every call. Login moves from a
 * pre-token with a user id, while waiting for verification, to a session token that startSession
 * stores while clearing the pre-token. logout empties several database tables and resets
 * AppDataManager before clearSession wipes the stored state.
 */
package com.dorveza.dravevan.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

  /**
   * Static mirrors of stored values, overwritten by each read or write through the instance.
   */
  public static String sessionToken = null;
  public static String deviceId = null;
  public static String preToken = null;

  /**
   * Singleton details
   */
  private static SessionManager instance = null;

  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  private Context context;
  private static boolean isRegistered;
  private static String smsLoginId;

  private static Boolean waitForVerification;

  /**
   * Throws on a null context; loads the session token and device id only while their statics are
   * null, so a later init keeps the earlier values.
   */
  private SessionManager(Context context) {

    if (context == null) {
      throw new NullPointerException("Null context passed in session manager");
    }

    this.context = context;
    prefs = context.getSharedPreferences("HopsQuickPref", Context.MODE_MULTI_PROCESS);
    editor = prefs.edit();

    if(sessionToken == null)
      getSessionToken();

    if(deviceId == null)
      deviceId = AppUtils.getAndroidId(context);

  }

  public static void init(Context context) {
    instance = new SessionManager(context);
  }

  /*User login*/

  public boolean isLoggedIn() {

    // && binds tighter than ||: a session token alone suffices, while a pre-token also needs a
    // user id.
    return hasSessionToken() || getPreToken() != null && getUserId() != null;
  }

  public boolean hasSessionToken() {

    return getSessionToken() != null;
  }

  /**
   * While waiting for verification, only a session token counts.
   */
  public boolean isFullyLoggedIn() {
    return isLoggedIn() && (!isWaitingForVerification() || hasSessionToken());
  }

  public boolean isLoginRequired() {

    return needsLogin();
  }

  /**
   * True when the stored profile lacks the name, email or phone number that login asks for.
   */
  public boolean isUserIncomplete() {

    User user = getUser();
    return user == null || isBlank(user.name) || isBlank(user.email) || isBlank(user.phoneNumber);
  }

  private static boolean isBlank(String text) {
    return text == null || text.trim().isEmpty();
  }

  /**
   * When registered, only a session token with no pre-token passes the first check; any other
   * registered state needs login, e.g. a pre-token without a session token. After that check, a
   * user waiting for verification needs a session token, and others need any login state.
   */
  public boolean needsLogin() {

    boolean loginNeeded = true;

    if ((getSessionToken() != null || (!checkRegistered())) &&
            (getPreToken() == null || (!checkRegistered()))) {
      loginNeeded = isWaitingForVerification() ? !hasSessionToken() : !isLoggedIn();
    }

    return loginNeeded;
  }

  /**
   * Each setter commits separately, so the five values are written one after another.
   */
  public void saveSession(String preToken, String userId, boolean waitForVerification, boolean isRegistered, String smsLoginId) {

    setPreToken(preToken);
    setUserId(userId);
    saveWaitForVerification(waitForVerification);
    setRegistered(isRegistered);
    setSmsLoginId(smsLoginId);
  }

  public boolean checkRegistered() {

    isRegistered = prefs.getBoolean("is_registered", false);
    return isRegistered;
  }

  /**
   * A non-null token clears the pre-token; null clears only the session token.
   */
  public void startSession(String sessionToken) {

    setSessionToken(sessionToken);
    if(sessionToken != null) {
      setPreToken(null);
    }
  }

  /**
   * A null user removes the profile and user id; otherwise the profile is stored as JSON and the
   * id is replaced only when one is given. Analytics gets the profile only when asked and when a
   * user id is stored afterward.
   */
  public void saveUser(User user, String userId, boolean updateTracking) {

    if(user == null) {
      editor.remove("user_profile");
      setUserId(null);
    }
    else {
      editor.putString("user_profile", user.toJson().toString());
      if(userId != null)
        setUserId(userId);
    }

    editor.commit();
    if(user != null && updateTracking && getUserId() != null) {
      AnalyticsHelper.setUserProfile(context, user, getUserId());
    }
  }

  /**
   * Null when no profile is stored or its JSON fails to parse.
   */
  public User getUser() {
    User user = null;
    if (prefs.contains("user_profile")) {
      String userProfile = prefs.getString("user_profile", null);
      if (userProfile != null)
        try {
          user = User.fromJson(new JSONObject(userProfile));
        } catch (JSONException e) {
          e.printStackTrace();
        }
    }
    return user;
  }

  private void setUserId(String userId) {

    editor.putString("UserId", userId);
    editor.commit();
  }

  public String getUserId() {

    String userId = prefs.getString("UserId", null);
    LogHelper.info("SessionManager", "User ID: " + userId);
    return userId;
  }

  public boolean isWaitingForVerification() {
    // Defaults to true when nothing was stored.
    SessionManager.waitForVerification = prefs.getBoolean("WaitForVerification", true);
    return waitForVerification;
  }

  private void saveWaitForVerification(Boolean waitForVerification) {
    editor.putBoolean("WaitForVerification", waitForVerification);
    SessionManager.waitForVerification = waitForVerification;
    editor.commit();
  }

  public static SessionManager getInstance() {
    return instance;
  }

  public void setSessionToken(String sessionToken) {

    LogHelper.debug("SessionManager", "Setting session token->" + (sessionToken != null ? "****" : null));
    editor.putString("SessionToken", sessionToken);
    SessionManager.sessionToken = sessionToken;
    editor.commit();
  }

  public void setPreToken(String preToken) {

    LogHelper.debug("SessionManager", "Setting pre token->" + (preToken != null ? "****" : null));
    editor.putString("PreToken", preToken);
    SessionManager.preToken = preToken;
    editor.commit();
  }

  private void setRegistered(boolean isRegistered) {

    LogHelper.debug("SessionManager", "Setting isRegistered->" + isRegistered);
    editor.putBoolean("is_registered", isRegistered);
    SessionManager.isRegistered = isRegistered;
    editor.commit();
  }

  private void setSmsLoginId(String smsLoginId) {

  LogHelper.debug("SessionManager", "Setting smsLoginId->" + smsLoginId);
  editor.putString("sms_login", smsLoginId);
  SessionManager.smsLoginId = smsLoginId;
  editor.commit();
}

  public String getSmsLoginId() {

    smsLoginId = prefs.getString("sms_login", null);
    LogHelper.info("SessionManager", "Sms Login\n" + smsLoginId);
    return smsLoginId;
  }

  /**
   * Re-reads preferences on each call and overwrites the static field with the stored value.
   */
  public String getSessionToken() {
    sessionToken = prefs.getString("SessionToken", null);
    LogHelper.info("SessionManager", "Session Token\n" + (sessionToken != null ? "****" : null));
    return sessionToken;
  }

  public String getPreToken() {
    preToken = prefs.getString("PreToken", null);
    LogHelper.info("SessionManager", "Pre Token\n" + (preToken != null ? "****" : null));

    return preToken;
  }

  /**
   * Needs DatabaseManager.initialize first, since getSession throws an Error before then.
   */
  public void logout() {

    DatabaseManager.getSession().getAddressDao().deleteAll();
    DatabaseManager.getSession().getCardDao().deleteAll();
    DatabaseManager.getSession().getOrderDao().deleteAll();
    DatabaseManager.getSession().getOrderNotificationDao().deleteAll();

    AppDataManager.resetInstance();

    clearSession();
  }

  /**
   * Leaves the verification flag and SMS login id as stored.
   */
  public void clearSession() {

    setPreToken(null);
    setSessionToken(null);
    setRegistered(false);
    setUserId(null);
    setTnCChecked(false);
    saveUser(null, null, false);
  }

  /*Terms and Conditions checkbox state*/

  public void setTnCChecked(boolean checked) {

    editor.putBoolean("TnCCheck", checked);
    editor.commit();
  }

  /**
   * False until stored otherwise; clearSession sets it back to false.
   */
  public boolean isTnCChecked() {

    return prefs.getBoolean("TnCCheck", false);
  }
}
