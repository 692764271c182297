package com.dorveza.dravevan;

import android.app.Activity;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;

/**
 * Base for the screens that fill the activity's action bar from their ActionBarConfig.
 */
public abstract class ActionBarFragment extends BaseFragment implements ActionBarProvider {

    /**
     * The host activity, set on attach.
     */
    protected MainActivity activity;
    /**
     * Always the same object as activity.
     */
    protected MainActivity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields take mainActivity, read after super.onAttach has run. The activity parameter
        // is not stored.
        this.activity = mainActivity;
        this.hostActivity = mainActivity;
    }

    /**
     * A title that replaces the config's title in the action bar; null keeps the config's.
     */
    public String getTitle() {
        return null;
    }

    /**
     * A second line under the title; null shows none.
     */
    public String getActionBarSubtitle() {
        return null;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * Whether the screen is showing its own loading indicator.
     */
    public boolean isLoadingVisible() {
        return false;
    }

    /**
     * Goes through the activity's back handling, as the back key does.
     */
    public void navigateBack() {
        getActivity().onBackPressed();
    }

}
