/*
 * Base class for the app's fragments that caches the hosting MainActivity and the application
 * context on attach, logs lifecycle breadcrumbs, and resets shared activity UI (keyboard, drawer,
 * action bar) on resume. Fragments with a non-zero containerId host child fragments:
 * replaceFragment swaps them in with an animation picked from BaseActivity's enum, and a back
 * press travels down through emitSignal to the current child before the child back stack is
 * popped. onCreateAnimation substitutes a dummy animation in two cases described on it.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.dish.DishFragment;
import com.dorveza.dravevan.login.VerifySmsFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;

public abstract class BaseFragment extends RxFragment {

    /**
     * Set in onAttach by casting the host, so hosting this fragment in any activity that is not a
     * MainActivity throws ClassCastException.
     */
    public MainActivity mainActivity; // Access to main activity as a convenience
    public Context context; // Application context, very often used

    /**
     * While this is 0, replaceFragment does nothing.
     */
    protected int containerId = 0; // For all sub fragment calls

    @Override
    public void onAttach(Activity activity) {
        // Cache those references
        mainActivity = (MainActivity) activity;
        context = activity.getApplicationContext();

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName()+hashCode()+" created");
        // Lets onOptionsItemSelected below receive the home button.
        setHasOptionsMenu(true); // Always have menu
        super.onCreate(savedInstanceState);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // NONE falls through to the close transition in the full overload.
        replaceFragment(fragment, addToBackStack, BaseActivity.FragmentTransactionAnimationType.NONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName()+hashCode()+" onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Used in onResume as the name of the timed event to end; null or empty skips that call.
     */
    public abstract String getScreenName();

    /**
     * Uses a dummy animation when no animation is given (except for the browse, dish, tabs and
     * landing page fragments) and when the parent fragment is being removed.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The class test is exact, so subclasses of the four excluded fragments still get the
        // dummy animation when nextAnim is 0. Otherwise nextAnim goes to the superclass, unless
        // this fragment is exiting while its parent is being removed.
        Animation anim;
        Class current = getClass();
        if ((nextAnim == 0) &&
                (!current.equals(BrowseRestaurantFragment.class)) &&
                (!current.equals(DishFragment.class)) &&
                (!current.equals(TabsFragment.class))&&
                (!current.equals(LandingPageFragment.class))) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_dummy);
        } else {
            Fragment parent = getParentFragment();
            if ((!enter) && (parent != null) && (parent.isRemoving())) {
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_dummy);
            } else {
                anim = super.onCreateAnimation(transit, enter, nextAnim);
            }
        }
        return anim;
    }

    /**
     * Each type sets the enter, exit, pop-enter and pop-exit resources, where 0 means no animation
     * for that slot; FADE_IN sets only enter and exit, and NONE or any other value uses the close
     * transition. With containerId 0 the call is ignored. commit() schedules the transaction
     * rather than running it at once.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, BaseActivity.FragmentTransactionAnimationType animationType) {
        if (containerId != 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM) {
                transaction.setCustomAnimations(R.anim.slide_in_down, 0, 0, R.anim.slide_out_down);
            } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
                transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_down);
            } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_TOP) {
                transaction.setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_up);
            } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FADE_IN) {
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            } else {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            transaction.replace(containerId, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        // Runs after the superclass, so every resumed fragment resets the keyboard, drawer and
        // action bar, and then ends the timed event named by its screen.
        super.onResume();
        mainActivity.hideKeyboard(); // By default, always hide keyboard
        mainActivity.lockDrawer(); // By default, lock the drawer
        mainActivity.refreshActionBar();
        String screenName = getScreenName();
        if (screenName != null && screenName.length() > 0) {
            KaleidoscopeHelper.endTimedEvent(mainActivity, screenName);
        }
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName()+hashCode()+" resumed");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName()+hashCode()+" paused");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // Handle item selection
        switch (item.getItemId()) {
            // The home button acts as a back press of the activity.
            case android.R.id.home: // Pressing main button for drawer (home button)
                mainActivity.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public Fragment getCurrentChildFragment() {
        // The child currently shown in containerId, or null when there is none.
        return getChildFragmentManager().findFragmentById(containerId);
    }

    public boolean hasBackStack() {
        // True when the child fragment manager has at least one back stack entry.
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Acts only when the superclass did not handle the signal. A current child that is a
     * BaseFragment gets the signal first through its onBackPressed, which calls its own
     * emitSignal, so a back press reaches the deepest nested container first. If no child consumes
     * it, one child back stack entry is popped when there is one; false means nothing here handled
     * it.
     */
    @Override
    public boolean emitSignal() {
        boolean ret = super.emitSignal();
        if (ret == false) {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = getCurrentChildFragment();
            if (f != null && f instanceof BaseFragment) {
                //Add code to handle signal backpressed on sms verification page from verify sms fragement
                if (f instanceof VerifySmsFragment) {
                    trackBackPressed("Verification Page", "sms verification");
                }
                if(((BaseFragment) f).onBackPressed()){
                    ret = true;
                    return ret;
                }
            }
            if (fm != null && fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(); // Go back in the fragments
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Handles a back press; true when it was consumed. By default the back signal is emitted to
     * this screen and its current child.
     */
    public boolean onBackPressed() {
        // Subclasses can override this to consume a back press before delegating.
        return emitSignal();
    }

    /**
     * Called by the activity for the screen on top.
     */
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the view is torn down.
        mainActivity.hideKeyboard();
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName()+hashCode()+" onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName()+hashCode()+" destroyed");
        super.onDestroy();
    }

    /**
     * Sends one back press to two analytics tools, each with its own event name and a "Source"
     * property taken from the matching argument.
     */
    private void trackBackPressed(String source_mixpanel, String source_kaleidoscope) {
        HashMap<String, String> property_mixpanel = new HashMap<>();
        property_mixpanel.put("Source", source_mixpanel);

        HashMap<String, String> property_kaleidoscope = new HashMap<>();
        property_kaleidoscope.put("Source", source_kaleidoscope);
        //Analytics Event for Mixpanel
        AnalyticsHelper.AnalyticsData data_mixpanel = new AnalyticsHelper.AnalyticsData("Back Pressed",
                property_mixpanel, AnalyticsHelper.AnalyticsTool.MIXPANEL);

        //Analytics Event for Kaleidoscope
        AnalyticsHelper.AnalyticsData data_kaleidoscope = new AnalyticsHelper.AnalyticsData("Pressed Back Button",
                property_kaleidoscope, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, data_mixpanel);
        AnalyticsHelper.dispatchEvent(mainActivity, data_kaleidoscope);
    }
}
