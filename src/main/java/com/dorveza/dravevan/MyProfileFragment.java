/*
 * Shows the signed-in user's name, email and phone, and offers edit and sign-out through a popup
 * on an action-bar button. onAttach stores the hosting MainActivity, which the dialogs, drawer
 * calls and popup all use. onCreateView inflates the layout, binds the text views and builds the
 * action bar config. onResume refills the views from the session user each time the screen comes
 * back. Each popup choice opens a confirmation dialog before acting, and the drawer is unlocked
 * only while the fragment is resumed.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

public class MyProfileFragment extends ActionBarFragment implements ActionBarProvider {

    // Bound by MyProfileFragment$$ViewInjector
    protected TextView userNameTextView;
    protected TextView userEmailTextView;
    protected TextView userPhoneTextView;

    /**
     * Set in onAttach; every click handler and lifecycle method here dereferences it, so it must
     * be set before the view exists.
     */
    MainActivity mainActivity;
    /**
     * Cached on the first edit-button tap and reused for later popups.
     */
    LayoutInflater layoutInflater;

    /**
     * Built once per fragment and filled in onCreateView; getActionBarConfig hands out this same
     * instance.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Asks before signing out; only the positive button reaches AppUtils.logout, and cancel just
     * closes the dialog.
     */
    final void showLogoutConfirmation() {
        final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage(R.string.txt_confirm_clear_all_data);
        dialog.setPositiveButton(R.string.label_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.logout(mainActivity, false);
            }
        });
        dialog.setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Asks before editing; on OK the dialog is dismissed first and then EditProfileFragment is
     * pushed, sliding in from the right.
     */
    final void showEditProfileConfirmation() {
        final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage(getResources().getString(R.string.txt_confirm_edit_profile));
        dialog.setPositiveButton(R.string.label_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mainActivity.showFragment(EditProfileFragment.newInstance(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);

            }
        });
        dialog.setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach, so the activity reference is already in place for anything
        // the parent class does during attach.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than once, so edits made on the edit screen show up when the
        // user comes back here.
        final User currentUser = SessionManager.getInstance().getUser();

        // Paired with lockDrawer in onPause, so the drawer can only be opened while this screen is
        // in front.
        mainActivity.unlockDrawer();
        if (currentUser != null) {
            userNameTextView.setText(currentUser.name);
            userEmailTextView.setText(currentUser.email);
            // The stored number has no country code, so one is prefixed for display; for example
            // "9000000000" is shown as "+91 9000000000".
            userPhoneTextView.setText("+91 " + currentUser.phoneNumber);
        } else {
            // With no session user there is nothing to show, so the screen backs out instead of
            // leaving empty fields.
            mainActivity.onBackPressed();
        }


    }

    @Override
    public void onPause() {
        mainActivity.lockDrawer();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Runs the generated injector, which fills the three text view fields from rootView; they
        // are null until this line.
        ButterKnife.inject(this, rootView);
        // Marks the profile views for masking by the analytics helper, since they show personal
        // details.
        AppseeHelper.maskView(rootView);
        actionBarConfig.setTitle(R.string.title_my_profile);
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.openDrawer();
            }
        });


        // Inflated with no parent because it is handed to the action bar config as a custom view
        // rather than added to this fragment's layout.
        View actionItemsView = mainActivity.getLayoutInflater().inflate(R.layout.inflate_action_items_my_profile, null);

        actionBarConfig.setCustomView(actionItemsView);
        ImageButton mEditButton = (ImageButton) actionItemsView.findViewById(R.id.ib_edit_profile);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                if (layoutInflater == null) {
                    layoutInflater = mainActivity.getLayoutInflater();
                }
                // A fresh popup view is inflated on every tap, so the listeners below are always
                // attached to the popup that is about to be shown.
                View popupView = layoutInflater.inflate(R.layout.item_edit_popup, null);
                final CustomPopup popup = new CustomPopup(mainActivity, popupView);

                TextView mTVEdit = (TextView) popup.getContentView().findViewById(R.id.btn_item_edit);
                mTVEdit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showEditProfileConfirmation();

                        popup.dismiss();
                    }
                });

                TextView mTVDelete = (TextView) popup.getContentView().findViewById(R.id.btn_item_delete);
                // The popup layout's second item is relabelled as sign-out, and its handler below
                // leads to the logout confirmation.
                mTVDelete.setText(R.string.label_sign_out);
                mTVDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLogoutConfirmation();
                        popup.dismiss();
                    }
                });

                // Positions the popup against the edit button that was tapped.
                popup.showAnchored(clickedView);

            }

        });


        return rootView;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.myProfileScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
