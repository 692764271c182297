package com.dorveza.dravevan.apiclients;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a paged list: its status, the server's message, the token of the next page, the
 * number of active (open) entries in the page, and the entries, which subclasses parse.
 */
public class PaginationResponse<T> {

    private StatusCode statusCode = StatusCode.SUCCESS;
    private String message;
    private PaginationToken token;
    private int activeCount;
    private List<T> items = new ArrayList<>();

    /**
     * Absent status_code or token keep the current values (SUCCESS, and null at first). Message
     * and active_count fall back to null and 0. The items are left to subclasses.
     */
    public void parseJson(JSONObject json) throws JSONException {
        if (json.has("status_code")) {
            // status_code goes through StatusCode.valueOf, so the text must match what that method
            // accepts.
            statusCode = StatusCode.valueOf(json.getString("status_code"));
        }
        message = json.optString("message", null);
        if (json.has("token")) {
            token = PaginationToken.fromJson(json.getJSONObject("token"));
        }
        activeCount = json.optInt("active_count", 0);
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public PaginationToken getToken() {
        return token;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
