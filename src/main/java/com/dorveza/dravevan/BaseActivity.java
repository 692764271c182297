/*
 * Base class for the app's activities that adds soft-keyboard helpers, analytics breadcrumbs at
 * each lifecycle step, back stack clearing and permission-result toasts. dispatchTouchEvent
 * swallows three runtime exception types from normal dispatch, then hides the keyboard when a tap
 * ends outside the EditText that had focus. onDestroy resets analytics, image helper state and the
 * AppDataManager singleton, so in-memory session data does not outlive the activity.
 */
package com.dorveza.dravevan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;

public abstract class BaseActivity extends RxActivity {

    /**
     * Chosen by BaseFragment.replaceFragment to pick the child transaction's animations.
     */
    public enum FragmentTransactionAnimationType {
        NONE,
        FROM_RIGHT,
        FROM_BOTTOM,
        FROM_TOP,
        FROM_RIGHT_TO_BOTTOM,
        FADE_IN
    }

    public void toggleKeyboard() {
        // Flips the soft keyboard's visibility using the window token of the focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0, 0);
    }

    public boolean hideKeyboard() {
        // Returns true only when a view has focus and the input method reports that it hid the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Shows the keyboard for the view that has focus, if any.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void resetKeyboard() {
        // Hides first, so the toggle that follows always starts from a hidden keyboard.
        hideKeyboard();
        toggleKeyboard();
    }

    /**
     * Focus is read before dispatch so a change of focus caused by this touch can be detected
     * afterwards. If dispatch throws one of the caught types, the stack trace is printed and the
     * event is reported as not handled (false).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View oldView = getCurrentFocus();
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        /*
         * Auto-hide the soft keyboard after losing focus on an EditText widget.
         */

        if (oldView instanceof EditText) {
            // calculation to determine whether user's finger touch has been performed directly over the focused EditText or elsewhere
            View view = getCurrentFocus();
            // No view holds focus any more, so there is nothing to compare the touch against.
            if (view == null) {
                return ret;
            }
            int[] scrcoords = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the view's parent coordinates so it can be
            // compared with getLeft()/getRight(); for example, a view at screen x 100 with left
            // 20, touched at raw x 150, gives 150 + 20 - 100 = 70, which falls inside when right
            // is above 70.
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP && (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y > view.getBottom())) {
                hideKeyboard();
            }
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timed event id joins the device's Android id and the server time in whole seconds,
        // for example "<id>__12345" for 12345678 ms.
        String timingid = AppUtils.getAndroidId(this) + "__" + AppUtils.getServerTimeMillis() / 1000;
        AnalyticsHelper.startTimedEvent(this, timingid);
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onPause");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onDestroy");
        // Runs for every activity extending this class, so destroying any of them drops the shared
        // AppDataManager and image helper state before the superclass call.
        AnalyticsHelper.resetAnalytics(this);
        AppDataManager.resetInstance();
        ImageHelper.reset();
        super.onDestroy();
    }

    /**
     * Writes one breadcrumb per back stack entry with its id and name.
     */
    private void logBackStack(FragmentManager fmgr) {
        for (int i = 0; i < fmgr.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry e = fmgr.getBackStackEntryAt(i);
            AnalyticsHelper.leaveBreadcrumb("ID = " + e.getId() + " Name = " + e.getName());
        }
    }

    /**
     * Pops synchronously up to and including the first entry, which empties the whole back stack;
     * with no entries nothing is popped. The stack is logged before and after.
     */
    public void clearBackStack() {
        AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " Clearing BackStack");
        FragmentManager fragmentManager = getSupportFragmentManager();
        AnalyticsHelper.leaveBreadcrumb("List of fragments before clearing backstack");
        logBackStack(fragmentManager);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry root = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStackImmediate(root.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        AnalyticsHelper.leaveBreadcrumb("List of fragments after clearing backstack");
        logBackStack(fragmentManager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array returns early, before grantResults[0] is read.
        if(grantResults!=null&&grantResults.length==0){
            return;
        }
        // Only the first result is checked; codes 100 and 101 show a denial toast when it is not
        // granted, and any other code goes to the superclass.
        switch (requestCode){
            case 100: // location permission request
                // If request is cancelled, the result arrays are empty.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(BaseActivity.this, "Location Permission Denied", true);
                }
                break;
            case 101: // SMS permission request
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(BaseActivity.this, "SMS Permission Denied", true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
