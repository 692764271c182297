/*
 * Sends the pre and post tokens as a JSON POST to the login_with_sms/verify path and turns the
 * reply into a session token. The caller binds both tokens through setArguments before getBody
 * reads them. parseResponse also stores a returned profile through DatabaseManager, then wraps the
 * session token in an ApiCallResult.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiVerifySms extends Api {
    //<editor-fold desc="String Constants">
    private static String verifySmsPath = "login_with_sms/verify";
    //</editor-fold>

    //<editor-fold desc="Member Variables">
    private String preToken;
    private String postToken;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public UserApiVerifySms() {
        super(HttpRequestType.POST, "https://api.sample-host.example/user/api/v1", verifySmsPath, false);
    }
    //</editor-fold>

    //<editor-fold desc="Bind Arguments">
    @Override
    public void setArguments(Object... args) {
        // args must hold at least two Strings, the pre token first and the post token second;
        // fewer elements or other types throw at these casts.
        preToken = (String) args[0];
        postToken = (String) args[1];
    }
    //</editor-fold>

    //<editor-fold desc="Construct Body">
    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject post = new JSONObject();
        post.put("pre_token", preToken);
        post.put("post_token", postToken);
        return post;
    }
    //</editor-fold>

    //<editor-fold desc="Parse Response">
    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int responseCode) throws JSONException {
        JSONObject jsonResult = new JSONObject(response);
        // getString throws JSONException when session_token is absent, so nothing below runs and
        // no profile is saved.
        String sessionToken = jsonResult.getString("session_token");

        if(jsonResult.has("profile")){
            JSONObject profile = jsonResult.getJSONObject("profile");
            // deleteAll on the user DAO runs before saveProfile, so the new profile is saved after
            // the clearing; a reply without profile makes no database call.
            DatabaseManager.getInstance().getUserDao().deleteAll();
            DatabaseManager.getInstance().saveProfile(profile);
        }

        return new ApiClient.ApiCallResult<>(sessionToken);
    }
    //</editor-fold>
}
