package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Class for all APIs.
 *
 * All API definitions need to extend this class and be registered in {@link ApiClient.ApiType}.
 */
public abstract class Api {

    public final Api.HttpRequestType requestType;
    public boolean authRequired = false;
    protected String cachedUrl;
    protected String scheme="https";
    private final String path;
    private final String baseUrl;

    /**
     * Constructor.
     *
     * @param requestType Http request type -- PUT / POST / GET
     * @param baseUrl Base URL of the request; its scheme is replaced by {@link #scheme}
     * @param path Path of the API, everything that is appended after the base URL
     * @param authRequired set this parameter to true to have {@link #onPrepare(android.content.Context)}
     *                     called on a separate thread after the call completes
     */
    public Api(Api.HttpRequestType requestType, String baseUrl, String path, boolean authRequired) {
        this.requestType = requestType;
        this.baseUrl = baseUrl;
        this.path = path;
        this.authRequired = authRequired;
    }

    /**
     * Gets the URL of the API.
     *
     * To change how the API URL is built, write your own {@link #buildUrl(android.net.Uri.Builder)} method.
     *
     * @return Returns the URL of the API
     */
    public String getUrl() {
        // The URL is built once and cached. A subclass whose URL depends on arguments must set
        // them before the first getUrl call, or clear cachedUrl.
        if (cachedUrl == null) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            // Whatever scheme the base URL carries is overwritten with the scheme field.
            builder.scheme(scheme);
            // The path is appended already encoded, so it must not contain characters that need
            // escaping.
            builder.appendEncodedPath(path);
            cachedUrl=buildUrl(builder);
        }
        return cachedUrl;
    }

    // Builds the final URL; subclasses may override it, e.g. to attach query parameters
    protected String buildUrl(Uri.Builder uri) {
        return uri.build().toString();
    }

    /**
     * Called on a separate thread after a call completes, when {@link #authRequired} is set
     * and the call was not cancelled.
     *
     * @param context Context
     */
    public void onPrepare(Context context) {
    }

    /**
     * This method must be implemented by all APIs that are passing request body as JSON Object
     *
     * @return Returns the JSON object to be passed in the body or params of the API
     * @throws JSONException
     */
    abstract public JSONObject getBody() throws JSONException;

    /**
     * This method must be implemented to parse the response in a suitable manner
     *
     * @param response Response from the server
     * @return ApiCallResult object
     * @throws JSONException is raised in case of invalid JSON with parsing fails
     */
    abstract public ApiClient.ApiCallResult parseResponse(String response, int responseCode) throws JSONException;

    /**
     * This method is used to set API call arguments.
     *
     * All arguments of {@link ApiClient#call(ApiClient.ApiType, Object...)}
     * will be passed to this method
     *
     * @param args Arguments
     * @throws ArrayIndexOutOfBoundsException
     * @throws ClassCastException
     */
    abstract public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException;

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * The HTTP verbs ApiClient can dispatch. Each one maps to a case in ApiClient.call.
     */
    public enum HttpRequestType {
        GET, POST, PUT
    }
}
