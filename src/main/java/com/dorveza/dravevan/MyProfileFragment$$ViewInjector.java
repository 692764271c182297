/*
 * Binds the profile fragment's three text views by id from an inflated view tree, and clears them
 * again; inject must run before those fields are read, and reset drops the fragment's references
 * to the views.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class MyProfileFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyProfileFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_profile_name, "field 'mTextViewUserName'");
        target.userNameTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_profile_email, "field 'mTextViewUserEmail'");
        target.userEmailTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_profile_mobile, "field 'mTextViewUserPhone'");
        target.userPhoneTextView = (TextView) view;
    }

    public static void reset(MyProfileFragment target) {
        target.userNameTextView = null;
        target.userEmailTextView = null;
        target.userPhoneTextView = null;
    }
}
