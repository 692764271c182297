package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cursor of a paged list (restaurants, dishes): the page to fetch, the network type it is fetched
 * on, whether the server has more pages, and until when (server time, seconds) the list is valid.
 * The server hands back the token for the next page with each page.
 */
public class PaginationToken {

    private int pageNum;
    /**
     * Default page size, kept when the JSON has no page_size.
     */
    private int pageSize = 10;
    private String network;
    private boolean more;
    private long validUntil;

    public PaginationToken() {
    }

    public PaginationToken(int pageNum, String network, boolean more, long validUntil) {
        this.pageNum = pageNum;
        this.network = network;
        this.more = more;
        this.validUntil = validUntil;
    }

    /**
     * Missing keys give page 0, no network, no more pages and validUntil 0. page_size falls back
     * to 10.
     */
    public static PaginationToken fromJson(JSONObject json) {
        PaginationToken token = new PaginationToken(json.optInt("page_num", 0), json.optString("network", null),
                json.optBoolean("more", false), json.optLong("valid_until", 0L));
        token.pageSize = json.optInt("page_size", token.pageSize);
        return token;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);
            // putOpt leaves the key out when network is null, and fromJson reads the missing key
            // back as null.
            json.putOpt("network", network);
            json.put("more", more);
            json.put("valid_until", validUntil);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Same value as isMore; both accessor styles read the one field.
     */
    public boolean getMore() {
        return more;
    }

    public boolean isMore() {
        return more;
    }

    public long getValidUntil() {
        return validUntil;
    }
}
