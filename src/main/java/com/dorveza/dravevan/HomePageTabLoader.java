package com.dorveza.dravevan;

import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

/**
 * Loads the home page of a locality (its tabs and the screen to show) off the main thread. The
 * result is null when the call fails.
 */
public class HomePageTabLoader extends SimpleAsyncTaskLoader<HomePageTabResponseData> {

    private final MainActivity activity;
    private final Locality locality;
    private HomePageTabResponseData response;

    public HomePageTabLoader(MainActivity activity, Locality locality) {
        super(activity, false);
        this.activity = activity;
        this.locality = locality;
    }

    @Override
    public HomePageTabResponseData loadInBackground() {
        // Reset so that a failed call returns null, not the previous load's result.
        response = null;
        // The synchronous client calls back before call returns, so the response is set here.
        ApiClient.createSync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    // The identity is set only on success and only for a locality that has an id.
                    if (locality.getId() != null) {
                        KaleidoscopeHelper.setIdentity(activity, locality.getId());
                    }
                    response = (HomePageTabResponseData) result.getData();
                }
            }
        }).call(ApiClient.ApiType.GetHomePageTabs, locality);
        return response;
    }

    /**
     * The response holds no resources, so there is nothing to release.
     */
    @Override
    protected void releaseResult(HomePageTabResponseData result) {
    }
}
