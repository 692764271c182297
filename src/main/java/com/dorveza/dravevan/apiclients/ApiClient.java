package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.WebRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.dorveza.dravevan.payment.RestaurantApiGetBankInfo;

/**
 * This class manages all API calls in the app.
 * It defines how a call to an API is made and parsed, and delivers the resulting {@link ApiClient.ApiCallResult}.
 * It also handles busy and delayed calls, error handling and call backs.
 *
 * Every API call should have a separate class that extends {@link Api} and should be registered in
 * {@link ApiClient.ApiType}.
 *
 */
public class ApiClient<T> implements WebRequestHelper.HelperInterface {

    /**
     * Negative values can never collide with request IDs, which start at 1.
     */
    public final int ERROR_BUSY = -2;
    public final int ERROR_CANCELLED = -4;
    /**
     * This counter is shared by all clients and is not synchronized, so IDs from concurrent calls
     * may repeat.
     */
    public static int requestCounter = 0;
    protected int requestId;
    /**
     * Stores the latest call time for each API type. A delayed call is dropped if a newer call of
     * the same type arrives during its delay, which debounces rapid repeated calls.
     */
    static private HashMap<ApiClient.ApiType, Long> lastCallTimes = new HashMap<>();

    private String requestUrl;
    private String requestBody;
    private boolean delayed = false;
    private long delayMillis = 0;
    private boolean cancelled = false;
    protected boolean async = true;
    private ApiClient.ApiType apiType;
    Context context;
    protected ApiClient.OnApiCallCompleteListener listener;
    Api api;

    public ApiClient(Context context, ApiClient.OnApiCallCompleteListener listener, boolean async) {
        this.listener = listener;
        this.context = context;
        this.async = async;
    }

    public static ApiClient create(Context context, ApiClient.OnApiCallCompleteListener listener) {
        return new ApiClient(context, listener, true);
    }

    public static ApiClient createSync(Context context, ApiClient.OnApiCallCompleteListener listener) {
        return new ApiClient(context, listener, false);
    }

    /**
     * The session token takes precedence over the pre-token, and only one of them is sent. The
     * device ID is filled in lazily on first use.
     */
    private void addCommonParams(JSONObject json) throws JSONException {
        json.put("app_version", GlobalApplication.versionName);
        json.put("platform","ANDROID");
        if(SessionManager.sessionToken!=null){
            json.put("session_token",SessionManager.sessionToken);
        }
        else if (SessionManager.preToken != null) {
            json.put("pre_token", SessionManager.preToken);
        }
        if (SessionManager.deviceId == null) {
            SessionManager.deviceId = AppUtils.getAndroidId(context);
        }
        json.put("device_id", SessionManager.deviceId);
    }

    /**
     * Helper method to post JSON using {@link WebRequestHelper} to a particular api url.
     *
     * @param url URL of the API
     * @param json JSON to be passed in the body
     * @return request ID, or ERROR_BUSY if a request is already running
     * @throws JSONException Raised in case of invalid JSON object passed
     */
    protected int postJson(String url, JSONObject json) throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        // A non-null requestUrl marks a request in flight on this client. onComplete clears it.
        if (requestUrl != null) {
            return ERROR_BUSY;
        }
        addCommonParams(json);
        requestUrl = url;
        requestBody = json.toString();
        // A copy is logged with the session token removed, so the token never reaches the log.
        JSONObject loggedBody = new JSONObject(requestBody);
        loggedBody.remove("session_token");
        loggedBody.remove("pre_token");
        LogHelper.info("Request", loggedBody.toString());
        if (async) {
            WebRequestHelper.postAsync(this);
        } else {
            WebRequestHelper.postSync(this);
        }
        // The ID is assigned after dispatch. With a synchronous post, onComplete has already run
        // before the ID exists.
        requestCounter++;
        requestId = requestCounter;
        onRequestSent();
        return requestId;
    }

    protected int putJson(String url, JSONObject json) throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        if (requestUrl != null) {
            return ERROR_BUSY;
        }
        addCommonParams(json);
        requestUrl = url;
        requestBody = json.toString();
        if (async) {
            WebRequestHelper.putAsync(this);
        } else {
            WebRequestHelper.putSync(this);
        }
        requestCounter++;
        requestId = requestCounter;
        onRequestSent();
        return requestId;
    }

    /**
     * GET requests carry the same common parameters as JSON bodies, but as query parameters. A
     * request body is never sent.
     */
    protected int getWithQuery(String url) {
        if (requestUrl != null) {
            return ERROR_BUSY;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (SessionManager.sessionToken != null) {
            uri.appendQueryParameter("session_token", SessionManager.sessionToken);
        }
        else if(SessionManager.preToken!=null){
            uri.appendQueryParameter("pre_token", SessionManager.preToken);
        }
        if (SessionManager.deviceId == null) {
            SessionManager.deviceId = AppUtils.getAndroidId(context);
        }
        uri.appendQueryParameter("device_id", SessionManager.deviceId);
        uri.appendQueryParameter("app_version", GlobalApplication.versionName);
        uri.appendQueryParameter("platform", "ANDROID");
        requestUrl = uri.build().toString();
        requestBody = null;
        if (async) {
            WebRequestHelper.getAsync(this);
        } else {
            WebRequestHelper.getSync(this);
        }
        requestCounter++;
        requestId = requestCounter;
        onRequestSent();
        return requestId;
    }

    private void onRequestSent() {
    }

    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public String getBody() {
        return requestBody;
    }

    public void setDelay(long delayMillis) {
        delayed = true;
        this.delayMillis = delayMillis;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Call an API defined in {@link ApiClient.ApiType}
     *
     * @param apiType Type of the API to be called.
     * @param args Arguments that will be passed to the API definition {@link Api#setArguments(Object...)}
     * @return Returns request ID
     */
    public int call(ApiClient.ApiType apiType, Object... args) {
        // The time is boxed as a Long so the identity comparison below can detect whether another
        // call replaced the stored value. Two different Long objects compare unequal even when
        // they hold the same millis.
        final Long currentTime = System.currentTimeMillis();
        synchronized (lastCallTimes) {
            lastCallTimes.put(apiType, currentTime);
        }
        try {

            if (delayed) {
                // The sleep blocks the calling thread, so delayed calls must not be made from the
                // main thread.
                Thread.currentThread().sleep(delayMillis);
                Long newTime = lastCallTimes.get(apiType);
                // a newer call of the same type replaced the stored time
                if (newTime != currentTime) {
                    return ERROR_CANCELLED;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.apiType = apiType;
        // newApi returns null if the class cannot be instantiated, which leads to a
        // NullPointerException on the next line.
        this.api = apiType.newApi();
        LogHelper.info("ApiClient", "Calling API: " + apiType.name());
        Api.HttpRequestType requestType = api.requestType;
        // Argument errors are logged and rethrown to the caller, not turned into an error result.
        try {
            api.setArguments(args);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw e;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw e;
        }
        String url = api.getUrl();
        LogHelper.debug("TrackingURL",url);
        int request_id = -1;
        switch (requestType) {
            case GET:
                request_id = getWithQuery(url);
                break;
            case POST:
                try {
                    request_id = postJson(url, api.getBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                    request_id = ERROR_CANCELLED;
                }
                break;
            case PUT:
                try {
                    request_id = putJson(url, api.getBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                    request_id = ERROR_CANCELLED;
                }
                break;
            default:
                request_id = ERROR_CANCELLED;
        }
        return request_id;
    }

    /**
     * Parses the response from the server and gives the object expected by the API.
     * Performs additional checks from status and response code, and updates session token.
     *
     * @param response Response from the server
     * @return Return parsed ResponseObject
     */
    @Override
    public WebRequestHelper.ResponseObject parseResponse(String response, int responseCode) {
        LogHelper.info("ApiClient", apiType.toString());
        LogHelper.info("ApiClient", "Callback for API: " + api.getClass().getName());
        // A copy is logged with the session token removed, so the token never reaches the log.
        String loggedResponse = response;
        if (response != null) {
            try {
                JSONObject loggedJson = new JSONObject(response);
                loggedJson.remove("session_token");
                loggedResponse = loggedJson.toString();
            } catch (JSONException e) {
                loggedResponse = "<unparsed response>";
            }
        }
        LogHelper.info("ApiClient", "Response => " + loggedResponse);
        try {
            // Any response carrying session_token replaces the current session before the
            // API-specific parser runs.
            if (responseCode == 200) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("session_token")) {
                        String newToken = json.getString("session_token");
                        if (newToken != null) {
                            SessionManager.getInstance().startSession(newToken);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return api.parseResponse(response, responseCode);
            } else if (responseCode == 400) {
                JSONObject json = new JSONObject(response);
                String message, error;
                if(json.has("payload")){
                    JSONObject payload = json.getJSONObject("payload");
                    message = payload.getString("message");
                    error = payload.getString("error");
                }else{
                    message = json.getString("message");
                    error = json.getString("error");
                }
                ApiError ERROR_CODE = ApiError.UNKNOWN_ERROR;
                try{
                    ERROR_CODE = ApiError.valueOf(error);
                    LogHelper.error("ApiClient","Received ERROR_CODE: " + ERROR_CODE + "  MESSAGE: "+message);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                return new ApiClient.ApiCallResult<>(ERROR_CODE, message);
            } else if (responseCode == 502 || responseCode == 504 || responseCode == 503 || responseCode == 408) {
                LogHelper.error("ApiClient", "Retrying API call");
                return new ApiClient.ApiCallResult(ApiError.UNKNOWN_ERROR, "Could not connect to server");
            } else if (responseCode == 401) {
                if (!GlobalApplication.debugMode) {
                    AppUtils.logout(context, true);
                }
                return new ApiClient.ApiCallResult(ApiError.AUTHORIZATION_FAILED, "You have been logged out");
            } else {
                LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + loggedResponse : ""));
                return new ApiClient.ApiCallResult(ApiError.UNKNOWN_ERROR, "Could not connect to server");
            }
        } catch (JSONException e) {
            LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + loggedResponse : ""));
            e.printStackTrace();
            return new ApiClient.ApiCallResult(ApiError.INVALID_JSON, null);
        } catch (IllegalArgumentException e) {
            LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + loggedResponse : ""));
            e.printStackTrace();
            return new ApiClient.ApiCallResult(ApiError.UNKNOWN_ERROR, "Could not connect to server");
        }
    }

    @Override
    public void onComplete(WebRequestHelper.ResponseObject result) {
        ApiClient.ApiCallResult appResult;
        // A null result or an unexpected result type becomes a result built with null data.
        if (result != null && result instanceof ApiClient.ApiCallResult) {
            appResult = ((ApiClient.ApiCallResult) result);
        } else {
            LogHelper.error("ApiClient", "HTTP Call Failed for API: " + api.getClass().getName());
            appResult = new ApiClient.ApiCallResult(null);
        }
        if (!cancelled) {
            notifyListener(appResult);
        }
        // Busy state is cleared after the listener runs, so a listener that calls again on the
        // same client gets ERROR_BUSY.
        requestUrl = null;
        requestBody = null;
        if (api.authRequired && !cancelled) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        api.onPrepare(context);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    protected void notifyListener(ApiClient.ApiCallResult result) {
        if (listener != null) {
            listener.onApiCallComplete(result);
        }
    }

    /**
     * Uses a synchronous client inside the subscription, so the listener fires before call
     * returns. It emits one item and then completes.
     */
    public static <T> Observable<ApiClient.ApiCallResult<T>> observe(final Context context, final ApiClient.ApiType type, final Object... args) {
        return Observable.create( new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                final Subscriber subscriber = (Subscriber) o;
                ApiClient client = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult result) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
                });
                client.call(type, args);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.handlerThread(new Handler()));
    }

    /**
     * States a caller may track for a request in progress or finished.
     */
    public enum Status {
        FETCHING, SUCCESS, FAILURE
    }

    /**
     * Encapsulates the result of an API call.
     */
    public static class ApiCallResult<T> extends WebRequestHelper.ResponseObject<T> {
        /**
         * On failure, success is false and data is null, and error and message describe the cause.
         */
        public ApiError error;
        public String message;

        /**
         * The success constructor. The result may be null, as on the failed HTTP path in
         * ApiClient.onComplete.
         */
        public ApiCallResult(T result) {
            onSuccess(result);
        }

        public ApiCallResult(ApiError code, String message) {
            super();
            this.error = code;
            this.message = message;
            errorMessage = message;
            data = null;
            success= false;
        }

    }

    /**
     * The registry of every API. ApiClient.call instantiates the class registered for each constant.
     * Each class must be a concrete Api with a public no-argument constructor, because newApi uses
     * reflection.
     */
    public enum ApiType {
        SettingsSync(UserApiSettingsSync.class),
        GetGlobalSearchResults(RestaurantApiGetGlobalSearch.class),
        PlaceOrder(RestaurantApiPlaceOrder.class),
        GetAddresses(UserApiGetAddresses.class),
        PostAddress(UserApiPostAddress.class),
        UpdateAddress(UserApiUpdateAddress.class),
        DeleteAddress(UserApiDeleteAddress.class),
        GetMenu(RestaurantApiGetMenu.class),
        GetOffers(RestaurantApiGetRestaurantOffers.class),
        GetRestaurantsByIds(RestaurantApiGetRestaurantsByIds.class),
        GetPromotionRestaurantsByIds(PromotionGetRestaurantByIdsApi.class),
        LocationFromCoordinates(LocationApiGetLocationFromCoordinates.class),
        LocationGoogleAutoComplete(LocationApiGetGoogleApiAutoComplete.class),
        GetRestaurantsFromApi(RestaurantApiGetRestaurants.class),
        GetCuisinesFromServer(RestaurantApiGetCuisines.class),
        Login(UserApiLogin.class),
        ResendSms(UserApiResendSms.class),
        CallMe(UserApiCallMe.class),
        GetOrderQuestions(RestaurantOrderGetQuestionsApi.class),
        ExchangeToken(UserApiExchangeToken.class),
        OrderFeedback(RestaurantApiOrderFeedback.class),
        VerifySms(UserApiVerifySms.class),
        EditProfile(UserApiEditProfile.class),
        SampleApiForTesting(SampleApiForTesting.class),
        TrackOrder(RestaurantTrackOrderApi.class),
        PostRecordResponses(RestaurantApiSendAnswers.class),
        GetDishes(RestaurantApiGetDishes.class),
        GetNetBankingBankInfo(RestaurantApiGetBankInfo.class),
        GetDishesSearch(RestaurantApiGetDishesSearch.class),
        PromotionRestaurant(RestaurantApiGetPromotionRestaurant.class),
        CustomLocalityAutoComplete(LocalityApiCustomAutoComplete.class),
        GetRestaurantOffers(RestaurantApiGetOffers.class),
        AvailRestaurantOffers(RestaurantApiAvailRestaurantOffers.class),
        GetHomePageTabs(HomePageTabApi.class),
        GetPastOrders(RestaurantApiGetPastOrders.class),
        GetCredits(UserApiGetCredits.class),
        GetReferralInfo(UserApiGetReferralInfo.class),
        GetAddMoneyReturnUrl(RestaurantApiAddMoneyReturnUrl.class),
        GetMultiplePromotions(RestaurantApiGetMultiplePromotions.class),
        GetLatestNotifications(RestaurantApiGetLatestNotifications.class),
        GetCancelOrder(CancelOrderApi.class),
        GetRestaurantCallApi(RestaurantApiRestaurantCallFeedback.class),
        PostRequestCall(RestaurantApiRequestCall.class),
        GetRestaurantsRecommendations(RestaurantApiGetRecommendations.class),
        GetScheduledOrders(RestaurantApiGetOngoingScheduledOrders.class),
        GetChefDetails(RestaurantApiGetChefDetails.class),
        GetItemDetails(RestaurantApiGetItemDetails.class),
        GetItemReviews(ItemTopReviewsApi.class),
        GetBooking(HomeMadeBookingApi.class),
        GetHomemadeRestaurantId(HomemadeApiGetRestaurantId.class),
        PutBookingRelease(HomeMadeReleaseBookingApi.class),
        GetTags(TagApiGetTags.class),
        PutTags(TagApiPutTags.class),
        GetGreetingMessage(GetGreetingMessageApi.class),
        GetDecisionAnchors(GetDecisionAnchorApi.class),
        GetItemsInMood(GetItemsInMood.class),
        PostInvoice(InvoiceApi.class),
        PostFeedback(FeedbackSharingApi.class),
        PostWish(WishApi.class),
        PostDeliveryOption(DeliveryOptionsApi.class),
        PostUserFriends(AddUserContactsApi.class),
        GetDailyMenu(GetDailyMenuApi.class),
        GetAddons(GetAddonsApi.class),
        GetSuggestions(SearchSuggestionsApi.class),
        GetSearchResults(SearchResultApi.class),
        GetPopups(GetPopups.class)
        ;
        private Class<? extends Api> apiClass;

        private ApiType(Class<? extends Api> apiClass) {
            this.apiClass = apiClass;
        }

        /**
         * Returns a fresh instance per call, so argument state never leaks between requests. It
         * returns null if reflection fails.
         */
        public Api newApi() {
            try {
                return apiClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Receives the result of a call on this client. It is not invoked for cancelled calls.
     */
    public interface OnApiCallCompleteListener<T> {
        void onApiCallComplete(ApiClient.ApiCallResult<T> result);
    }
}
