package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.util.Log;

import com.dorveza.dravevan.review.UserContacts;

import de.greenrobot.dao.ConversionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Posts the user's contact email addresses and phone numbers. It is registered as
 * ApiClient.ApiType.PostUserFriends.
 */
public class AddUserContactsApi extends Api {

    private List <String> emailIds;
    private List <String> phoneNos;

    public AddUserContactsApi(){super(Api.HttpRequestType.POST, "https://api.shop.example/api/v1", "assign_friends", false);}

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email_ids", ConversionUtils.listToJSONArray(emailIds));
        json.put("phone_nos", ConversionUtils.listToJSONArray(phoneNos));
        return json;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int responseCode) throws JSONException {
        return new ApiClient.ApiCallResult(response);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        Log.d("tag",String.valueOf(args[0]));
        UserContacts.Contact c = (UserContacts.Contact) args[0];
        emailIds=c.emailIds;
        phoneNos=c.phoneNos;
    }
    /**
     * Runs the call through ApiClient.observe. The request runs on a background scheduler and the
     * result is delivered through a main-thread Handler.
     */
    public static Observable <ApiClient.ApiCallResult<Object>> request (Context context,UserContacts.Contact contact) {
        return ApiClient.observe(context, ApiClient.ApiType.PostUserFriends,contact);
    }
}
