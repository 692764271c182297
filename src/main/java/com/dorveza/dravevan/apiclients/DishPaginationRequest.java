package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body for one page of the dish list: the token, and the screen density and width
 * the dish images are sized for.
 */
public class DishPaginationRequest {

    Context context;
    PaginationToken paginationToken;

    /**
     * The token must be set before buildBody, which calls toJson on it.
     */
    public DishPaginationRequest(Context context, PaginationToken token) {
        this.context = context;
        this.paginationToken = token;
    }

    public JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", paginationToken.toJson());
        json.put("dpi", GlobalApplication.density);
        // Read on every build, so a page requested after rotation carries the current width.
        json.put("width", AppUtils.getScreenWidth(context));
        return json;
    }
}
