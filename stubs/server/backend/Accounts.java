package backend;

import backend.Backend.ApiException;
import backend.Backend.Reply;
import backend.Backend.Req;
import backend.Backend.Sms;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users and their sessions: the settings, the SMS login (a pre-token, a 4-digit code sent to the
 * phone, then a session token), the profile, addresses, wallet credits and referral info.
 *
 * A request is signed in by its session_token; a missing one is refused with MISSING_TOKEN, an
 * unknown one with 401 (the app then logs out).
 */
class Accounts {

    static final String SMS_SENDER = "DV-TNYOWL";
    static final int MAX_SMS = 3;
    static final int MAX_ATTEMPTS = 5;

    private final Backend backend;
    final JSONObject settings;
    private final JSONObject referral;
    private final SecureRandom random = new SecureRandom();
    /** Users by id: id, name, email, phone, credits, referral_code, addresses, address_version. */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Logins by pre-token. */
    final Map<String, Login> logins = new LinkedHashMap<>();
    /** Session token to user id. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    private int nextUser = 100;
    private int nextAddress = 100;
    private int nextSmsLogin = 1;

    Accounts(Backend backend, JSONObject seed) throws JSONException {
        this.backend = backend;
        this.settings = seed.getJSONObject("settings");
        this.referral = seed.optJSONObject("referral") != null ? seed.getJSONObject("referral") : new JSONObject();
        for (JSONObject user : Catalog.list(seed.optJSONArray("users"))) {
            if (!user.has("addresses")) {
                user.put("addresses", new JSONArray());
            }
            user.put("address_version", 1);
            users.put(user.getString("id"), user);
        }
    }

    void addRoutes() {
        backend.route("GET", "/user/api/v1/settings", (r, m) -> settings(r));
        backend.route("POST", "/user/api/v1/login_with_sms", (r, m) -> login(r));
        backend.route("POST", "/user/api/v1/login_with_sms/verify", (r, m) -> verify(r));
        backend.route("POST", "/user/api/v1/login_with_sms/resend", (r, m) -> resend(r));
        backend.route("POST", "/user/api/v1/login/otp_call", (r, m) -> call(r));
        backend.route("POST", "/user/api/v1/login_with_sms/exchange_token", (r, m) -> exchangeToken(r));
        backend.route("POST", "/user/api/v1/profile/edit", (r, m) -> editProfile(r));
        backend.route("GET", "/user/api/v1/dravevan_money/balance", (r, m) -> balance(r));
        backend.route("GET", "/user/api/v1/referral_info", (r, m) -> referralInfo(r));
        backend.route("GET", "/user/api/v1/addresses", (r, m) -> addresses(r));
        backend.route("POST", "/user/api/v1/addresses", (r, m) -> addAddress(r));
        backend.route("POST", "/user/api/v1/addresses/([0-9]+)", (r, m) -> updateAddress(r, Integer.parseInt(m.group(1))));
        backend.route("GET", "/user/api/v1/addresses/delete", (r, m) -> deleteAddress(r));
        backend.route("POST", "/user/api/v1/wishes", (r, m) -> wish(r));
        backend.route("POST", "/api/v1/assign_friends", (r, m) -> assignFriends(r));
    }

    // ---- sessions ----

    /** The signed-in user of a request. */
    JSONObject user(Req r) {
        String token = r.param("session_token");
        if (token == null) {
            throw new ApiException("MISSING_TOKEN", "Please sign in first");
        }
        String userId = sessions.get(token);
        if (userId == null) {
            throw new ApiException(401, "AUTHORIZATION_FAILED", "Unknown session");
        }
        return users.get(userId);
    }

    /** The signed-in user of a request, or null when it carries no known session. */
    JSONObject optionalUser(Req r) {
        String token = r.param("session_token");
        String userId = token != null ? sessions.get(token) : null;
        return userId != null ? users.get(userId) : null;
    }

    JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("id", user.getString("id"))
                .put("name", user.getString("name"))
                .put("email", user.getString("email"))
                .put("phone_number", user.getString("phone"))
                .put("phone_numbers", new JSONArray().put(new JSONObject().put("number", user.getString("phone"))))
                .put("addresses", user.getJSONArray("addresses"));
    }

    private Reply settings(Req r) throws JSONException {
        JSONObject out = new JSONObject(settings.toString());
        JSONObject user = optionalUser(r);
        long orderVersion = user != null ? backend.orders.version(user.getString("id")) : 0;
        out.put("timestamp", Backend.nowSeconds());
        out.put("versions", new JSONObject()
                .put("address", user != null ? user.getLong("address_version") : 0)
                .put("cuisine", backend.catalog.cuisineVersion)
                .put("order", orderVersion)
                .put("scheduled_order", orderVersion));
        return Backend.json(out);
    }

    // ---- login ----

    static class Login {
        final String preToken;
        final String phone;
        final String userId;
        final String code;
        final String smsLoginId;
        boolean verified;
        String sessionToken;
        int attempts;
        int smsCount;
        int callCount;

        Login(String preToken, String phone, String userId, String code, String smsLoginId) {
            this.preToken = preToken;
            this.phone = phone;
            this.userId = userId;
            this.code = code;
            this.smsLoginId = smsLoginId;
        }
    }

    private String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /**
     * Starts a login: finds the user by phone (or registers one), issues a pre-token and sends the
     * code by SMS.
     */
    private Reply login(Req r) throws JSONException {
        String name = r.required("name").trim();
        String phone = r.required("phone_number").trim();
        String email = r.required("email").trim().toLowerCase(Locale.ENGLISH);
        if (!name.matches("[a-zA-Z\\s]+")) {
            throw new ApiException("MISSING_PARAMS", "Please enter a valid name");
        }
        if (!phone.matches("[0-9]{10}")) {
            throw new ApiException("MISSING_PARAMS", "Please enter a valid 10 digit phone number");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException("MISSING_PARAMS", "Please enter a valid email address");
        }
        JSONObject user = null;
        for (JSONObject existing : users.values()) {
            if (existing.getString("phone").equals(phone)) {
                user = existing;
            }
        }
        boolean registered = user != null;
        if (user == null) {
            user = new JSONObject()
                    .put("id", "u" + nextUser++)
                    .put("name", name)
                    .put("email", email)
                    .put("phone", phone)
                    .put("credits", 0)
                    .put("referral_code", name.replaceAll("\\s", "").toUpperCase(Locale.ENGLISH) + nextUser)
                    .put("addresses", new JSONArray())
                    .put("address_version", 1);
            users.put(user.getString("id"), user);
        }
        String code = String.format("%04d", random.nextInt(10000));
        Login login = new Login(newToken("pre-"), phone, user.getString("id"), code, "sms-" + nextSmsLogin++);
        logins.put(login.preToken, login);
        sendSms(login);
        return Backend.json(new JSONObject()
                .put("pre_token", login.preToken)
                .put("sms_login_id", login.smsLoginId)
                .put("wait_for_verification", true)
                .put("registered", registered)
                .put("profile", profile(user)));
    }

    private void sendSms(Login login) {
        if (login.smsCount >= MAX_SMS) {
            throw new ApiException("SMS_LIMIT_REACHED", "Too many codes sent, please try again later");
        }
        login.smsCount++;
        backend.smsOutbox.add(new Sms(login.phone, "sms", SMS_SENDER, "Your DraveVan verification code is " + login.code + ".", login.code));
    }

    private Login pendingLogin(Req r) {
        String preToken = r.param("pre_token");
        if (preToken == null) {
            throw new ApiException("MISSING_TOKEN", "Please start the login again");
        }
        Login login = logins.get(preToken);
        if (login == null) {
            throw new ApiException("INVALID_TOKEN", "Your login has expired, please start again");
        }
        return login;
    }

    private String startSession(Login login) {
        if (login.sessionToken == null) {
            login.sessionToken = newToken("ses-");
            sessions.put(login.sessionToken, login.userId);
        }
        return login.sessionToken;
    }

    /** The code from the SMS (post_token) against the pre-token: a session token on a match. */
    private Reply verify(Req r) throws JSONException {
        Login login = pendingLogin(r);
        String code = r.required("post_token").trim();
        if (login.attempts >= MAX_ATTEMPTS) {
            throw new ApiException("AUTHENTICATION_FAILED", "Too many wrong codes, please start again");
        }
        if (!code.equals(login.code)) {
            login.attempts++;
            throw new ApiException("INVALID_POST_TOKEN", "The code you entered is not correct");
        }
        login.verified = true;
        return Backend.json(new JSONObject().put("session_token", startSession(login)).put("profile", profile(users.get(login.userId))));
    }

    private Reply resend(Req r) throws JSONException {
        sendSms(pendingLogin(r));
        return Backend.json(new JSONObject().put("status", "SENT"));
    }

    /** A call that reads the code out; at most otp_voice_call_limit per login. */
    private Reply call(Req r) throws JSONException {
        Login login = pendingLogin(r);
        if (login.callCount >= Integer.parseInt(settings.optString("otp_voice_call_limit", "3"))) {
            throw new ApiException("SMS_LIMIT_REACHED", "You have asked for too many calls");
        }
        login.callCount++;
        backend.smsOutbox.add(new Sms(login.phone, "call", SMS_SENDER, "Your code is " + login.code.replace("", " ").trim(), login.code));
        return Backend.json(new JSONObject().put("message", "You will get a call with your code shortly"));
    }

    /** A login confirmed outside the app (push "sms_login") trades its pre-token for a session. */
    private Reply exchangeToken(Req r) throws JSONException {
        Login login = pendingLogin(r);
        if (!login.verified) {
            throw new ApiException("UNVERIFIED_TOKEN", "Your phone number is not verified yet");
        }
        JSONObject user = users.get(login.userId);
        return Backend.json(new JSONObject().put("session_token", startSession(login)).put("profile", profile(user))
                .put("addresses", user.getJSONArray("addresses")));
    }

    void confirmLogin(String phone) {
        for (Login login : logins.values()) {
            if (login.phone.equals(phone)) {
                login.verified = true;
            }
        }
    }

    private Reply editProfile(Req r) throws JSONException {
        JSONObject user = user(r);
        String name = r.param("name");
        String email = r.param("email");
        if (name != null) {
            if (!name.trim().matches("[a-zA-Z\\s]+")) {
                throw new ApiException("MISSING_PARAMS", "Please enter a valid name");
            }
            user.put("name", name.trim());
        }
        if (email != null) {
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiException("MISSING_PARAMS", "Please enter a valid email address");
            }
            user.put("email", email.trim().toLowerCase(Locale.ENGLISH));
        }
        return Backend.json(new JSONObject().put("profile", profile(user)));
    }

    // ---- wallet and referrals ----

    private Reply balance(Req r) throws JSONException {
        return Backend.json(new JSONObject().put("available_dravevan_money", user(r).getDouble("credits")));
    }

    /** Takes credits for an order; refused when the user has fewer. */
    void spendCredits(JSONObject user, double amount) throws JSONException {
        if (amount > user.getDouble("credits") + 0.001) {
            throw new ApiException("INSUFFICIENT_COINS", "You do not have enough DraveVan money");
        }
        user.put("credits", user.getDouble("credits") - amount);
    }

    void addCredits(JSONObject user, double amount) throws JSONException {
        user.put("credits", user.getDouble("credits") + amount);
    }

    private Reply referralInfo(Req r) throws JSONException {
        JSONObject user = user(r);
        String code = user.getString("referral_code");
        JSONArray apps = new JSONArray();
        for (JSONObject app : Catalog.list(referral.optJSONArray("apps"))) {
            apps.put(new JSONObject().put("name", app.getString("name")).put("text", "share_text")
                    .put("image_type", app.optString("image_type", "simple")));
        }
        return Backend.json(new JSONObject()
                .put("referral_code", code)
                .put("message", referral.optString("message", ""))
                .put("email_subject", referral.optString("email_subject", ""))
                .put("share_text", String.format(referral.optString("share_text", "%s"), code))
                .put("image_url_simple", backend.baseUrl() + "/images/referral_simple.png")
                .put("image_url_overlay", backend.baseUrl() + "/images/referral_overlay.png")
                .put("apps", apps));
    }

    // ---- addresses ----

    private Reply addresses(Req r) throws JSONException {
        JSONObject user = user(r);
        return Backend.json(new JSONObject().put("version", user.getLong("address_version")).put("addresses", user.getJSONArray("addresses")));
    }

    JSONObject address(JSONObject user, int id) throws JSONException {
        for (JSONObject address : Catalog.list(user.getJSONArray("addresses"))) {
            if (address.getInt("id") == id) {
                return address;
            }
        }
        return null;
    }

    /** Fills the address fields from the body; the locality comes from locality_id, place_id or the coordinates. */
    private void fill(JSONObject address, Req r) throws JSONException {
        String details = r.param("address_details");
        if (details == null && !address.has("address_details")) {
            throw new ApiException("MISSING_PARAMS", "Please enter the address");
        }
        for (String key : new String[]{"_id", "address_details", "landmark", "reference_name", "reference_phone_number", "locality_name"}) {
            if (r.param(key) != null) {
                address.put(key, r.param(key));
            }
        }
        for (String key : new String[]{"latitude", "longitude"}) {
            if (r.param(key) != null) {
                address.put(key, Double.parseDouble(r.param(key)));
            }
        }
        JSONObject locality = backend.catalog.locality(r);
        if (locality == null && address.has("latitude") && address.has("longitude")) {
            locality = backend.catalog.nearest(address.getDouble("latitude"), address.getDouble("longitude"));
        }
        if (locality != null) {
            address.put("locality_id", locality.getString("id"));
            if (!address.has("locality_name")) {
                address.put("locality_name", locality.getString("name"));
            }
        }
        address.put("last_used_timestamp", Backend.nowSeconds());
    }

    private Reply addAddress(Req r) throws JSONException {
        JSONObject user = user(r);
        JSONObject address = new JSONObject().put("id", nextAddress++);
        fill(address, r);
        if (!address.has("_id")) {
            address.put("_id", "addr-" + address.getInt("id"));
        }
        user.getJSONArray("addresses").put(address);
        user.put("address_version", user.getLong("address_version") + 1);
        return Backend.json(new JSONObject().put("id", address.getInt("id")).put("version", user.getLong("address_version")));
    }

    private Reply updateAddress(Req r, int id) throws JSONException {
        JSONObject user = user(r);
        JSONObject address = address(user, id);
        if (address == null) {
            throw new ApiException("NOT_FOUND", "No such address");
        }
        fill(address, r);
        user.put("address_version", user.getLong("address_version") + 1);
        return Backend.json(new JSONObject().put("id", id).put("version", user.getLong("address_version")));
    }

    private Reply deleteAddress(Req r) throws JSONException {
        JSONObject user = user(r);
        int id = Integer.parseInt(r.required("id"));
        JSONArray kept = new JSONArray();
        boolean found = false;
        for (JSONObject address : Catalog.list(user.getJSONArray("addresses"))) {
            if (address.getInt("id") == id) {
                found = true;
            } else {
                kept.put(address);
            }
        }
        if (!found) {
            throw new ApiException("NOT_FOUND", "No such address");
        }
        user.put("addresses", kept);
        user.put("address_version", user.getLong("address_version") + 1);
        return Backend.json(new JSONObject().put("version", user.getLong("address_version")));
    }

    // ---- the rest ----

    final List<JSONObject> wishes = new ArrayList<>();
    final Map<String, JSONObject> friends = new LinkedHashMap<>();

    private Reply wish(Req r) throws JSONException {
        JSONObject user = user(r);
        JSONObject wish = new JSONObject().put("user_id", user.getString("id")).put("order_id", r.required("order_id"))
                .put("wish_text", r.required("wish_text")).put("event_name", r.param("event_name"));
        wishes.add(wish);
        return Backend.json(new JSONObject().put("status", "RECEIVED").put("wish_id", wishes.size()));
    }

    private Reply assignFriends(Req r) throws JSONException {
        JSONObject user = user(r);
        JSONObject contacts = new JSONObject().put("email_ids", r.body.optJSONArray("email_ids")).put("phone_nos", r.body.optJSONArray("phone_nos"));
        friends.put(user.getString("id"), contacts);
        int count = 0;
        for (Iterator<String> keys = contacts.keys(); keys.hasNext(); ) {
            JSONArray list = contacts.optJSONArray(keys.next());
            count += list != null ? list.length() : 0;
        }
        return Backend.json(new JSONObject().put("assigned", count));
    }
}
