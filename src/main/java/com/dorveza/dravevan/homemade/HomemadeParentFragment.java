/*
 * Finds which restaurant serves homemade dishes for the user's locality, then hands over to the
 * menu screen. onCreateView inflates the layout, injects the views and sets the action bar title,
 * and onActivityCreated then starts the lookup. The lookup shows the progress views and calls the
 * API with the locality name. On success it stores the returned restaurant in AppDataManager and
 * the local model, then replaces itself with MenuParentFragment. On failure it shows a no-internet
 * error whose retry button restarts the lookup.
 */
package com.dorveza.dravevan.homemade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HomemadeParentFragment extends BaseFragment implements ActionBarProvider {

    protected CustomProgressBar progressBar;
    protected CustomTextView progressBarMessage;
    protected FrameLayout menuContainer;
    protected ErrorRelativeLayout errorLayout;

    private ActionBarConfig actionBarConfig;
    public HomemadeParentFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    /**
     * The injected retry button calls this, and showLoading also hides the error layout left by a
     * failed call.
     */
    public void retryFetchingHomemadeRestaurantId() {
        showLoading();
        fetchHomemadeRestaurantId();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the injected views exist when showLoading changes their
        // visibility.
        fetchHomemadeRestaurantId();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homemade_parent, container, false);
        ButterKnife.inject(this, view);
        setActionBarTitle();
        return view;
    }
    private void setActionBarTitle() {
        actionBarConfig.setTitle(R.string.title_home_made);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressBarMessage.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the error layout alone, so showError can make it visible right after.
     */
    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        progressBarMessage.setVisibility(View.GONE);
    }

    final void showError(ErrorRelativeLayout.ErrorType errorType) {
        errorLayout.setError(errorType);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void fetchHomemadeRestaurantId() {
        showLoading();

        // The locality manager's name is sent as the API argument.
        String localityId = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocalityName();
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // The progress views are hidden for every outcome, before the result is checked.
                hideLoading();

                if (result.isSuccessful()) {
                    try {
                        // Turns the result data into a string and parses it as a JSONObject; if
                        // restaurant_id is missing, getString throws JSONException.
                        JSONObject data = new JSONObject(result.getData().toString());
                        String restaurantId = data.getString("restaurant_id");
                        Restaurant restaurant = new Restaurant(restaurantId);
                        AppDataManager.getInstance().setRestaurant(restaurant);
                        ModelUtils.addRestaurant(mainActivity, restaurant, 1);

                        // Clears the current order's flag before the menu opens for the new
                        // restaurant.
                        AppDataManager.getInstance().getOrder().setFlag(false);

                        // Opens MenuParentFragment with no transition animation.
                        mainActivity.showFragmentInternal(new MenuParentFragment(), false, BaseActivity.FragmentTransactionAnimationType.NONE, "default");

                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace; no error view is shown.
                        e.printStackTrace();
                    }

                } else {
                    // Every unsuccessful result is shown as the no-internet error, whatever its
                    // cause.
                    showError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                }

            }
        }).call(ApiClient.ApiType.GetHomemadeRestaurantId, localityId);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "HomemadeParentFragment";
    }

}
