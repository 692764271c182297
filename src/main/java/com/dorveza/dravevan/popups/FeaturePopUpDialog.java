/*
 * Shows a notification as a popup dialog whose title, message, three button roles and image are
 * filled from the notification and its payload. Construction inflates the layout and binds the
 * view fields. showPopUp fills and shows the dialog. Each button press dismisses the dialog, then
 * opens that button's deep link if one was set, or otherwise tells the optional listener. Showing
 * also records the notification's synced state and saves it.
 */
package com.dorveza.dravevan.popups;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.ionicframework.mychef720363.R;

public class FeaturePopUpDialog {

    private Notification notification;
    private Dialog dialog;
    private MainActivity activity;

    /**
     * Set only by showPopUp from the payload; each stays null when the payload has no URI for that
     * button.
     */
    private Uri positiveUri;
    private Uri neutralUri;
    private Uri negativeUri;

    /**
     * Null when the dialog is built with the two-argument constructor; in that case, buttons
     * without a URI do nothing beyond dismissing.
     */
    FeaturePopUpDialog.OnButtonsClicked listener;

    TextView titleView;
    TextView textView;
    ImageView imageView;
    Button positiveButton;
    Button neutralButton;
    Button negativeButton;
    Button positiveHollowButton;
    Button negativeHollowButton;

    public FeaturePopUpDialog(MainActivity activity, Notification notification) {
        this.notification = notification;
        this.activity = activity;
        dialog = new CustomDialogBox(this.activity);
        dialog.setContentView(R.layout.dialog_feature);
        // Binding must follow setContentView, because the views are looked up in the dialog's
        // content.
        ButterKnife.inject(this, dialog);
    }

    public FeaturePopUpDialog(MainActivity activity, Notification notification, FeaturePopUpDialog.OnButtonsClicked listener) {
        this.notification = notification;
        this.activity = activity;
        this.listener = listener;
        dialog = new CustomDialogBox(this.activity);
        dialog.setContentView(R.layout.dialog_feature);
        ButterKnife.inject(this, dialog);
    }

    /**
     * The dialog is dismissed first. A positive URI takes priority over the listener, so the
     * listener fires only when no URI was given.
     */
    void positiveButtonPressed() {
        dismissDialog();
        if (positiveUri != null) {
            activity.handleDeepLink(positiveUri);
        } else if (listener != null){
            listener.onPositiveClicked();
        }
    }

    void negativeButtonPressed() {
        dismissDialog();
        if (negativeUri != null) {
            activity.handleDeepLink(negativeUri);
        } else if (listener != null) {
            listener.onNegativeClicked();
        }
    }

    /**
     * Unlike the other two buttons, the neutral button has no listener callback, so without a URI
     * it only dismisses the dialog.
     */
    void neutralButtonPressed() {
        dismissDialog();
        if (neutralUri != null)
            activity.handleDeepLink(neutralUri);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showPopUp(){

        String textVal = notification.getTitle();
        if (textVal != null && !textVal.isEmpty()) {
            titleView.setText(textVal);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        textVal = notification.getMessage();
        if (textVal != null && !textVal.isEmpty()) {
            textView.setText(textVal);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // With no payload, the buttons and image keep whatever visibility the layout gives them,
        // and no URIs are set.
        String payload = notification.getPayload();
        if (payload != null && !payload.isEmpty()) {
            FeaturePopUpData data;
            // A FeaturePopUpData already attached to the notification is used instead of parsing
            // the payload again.
            if (notification.popUpData == null)
                data = new FeaturePopUpData(payload);
            else
                data = notification.popUpData;

            textVal = data.getPositiveButtonText();
            boolean hollow = data.getPositiveHollowButton();
            // When there is text, exactly one of the solid or hollow positive buttons is shown,
            // chosen by the hollow flag; with no text, both are hidden.
            if (textVal != null && !textVal.isEmpty()) {
                if (hollow) {
                    positiveHollowButton.setText(textVal);
                    positiveHollowButton.setVisibility(View.VISIBLE);
                    positiveButton.setVisibility(View.GONE);
                } else {
                    positiveButton.setText(textVal);
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveHollowButton.setVisibility(View.GONE);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
                positiveHollowButton.setVisibility(View.GONE);
            }

            if (data.getPositiveButtonUri() != null) {
                positiveUri = data.getPositiveButtonUri();
            }

            textVal = data.getNeutralButtonText();
            if (textVal != null && !textVal.isEmpty()) {
                neutralButton.setText(textVal);
                neutralButton.setVisibility(View.VISIBLE);
            } else {
                neutralButton.setVisibility(View.GONE);
            }
            if (data.getNeutralButtonUri() != null) {
                neutralUri = data.getNeutralButtonUri();
            }

            textVal = data.getNegativeButtonText();
            hollow = data.getNegativeHollowButton();
            if (textVal != null && !textVal.isEmpty()) {
                if (hollow) {
                    negativeHollowButton.setText(textVal);
                    negativeHollowButton.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.GONE);
                } else {
                    negativeButton.setText(textVal);
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeHollowButton.setVisibility(View.GONE);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
                negativeHollowButton.setVisibility(View.GONE);
            }
            if (data.getNegativeButtonUri() != null) {
                negativeUri = data.getNegativeButtonUri();
            }

            String url = data.getImageUrl();
            int image = data.getImageResource();
            // A non-zero resource id wins over the URL. For example, resource 0 with a non-empty
            // URL loads the URL, with the stub image as the default.
            if (image != 0) {
                imageView.setImageResource(image);
                imageView.setVisibility(View.VISIBLE);
            } else if (url != null && !url.isEmpty()) {
                ImageHelper.builder(url).withDefaultResId(R.drawable.dish_stub).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        // getId must not return null, or this line throws. The popup with that id is saved as
        // unsynced, and every other popup is saved as synced.
        if (!notification.getId().equals("donate_popup"))
            notification.setSynced(true);
        else
            notification.setSynced(false);
        notification.save();

        dialog.show();
    }

    public void setCancelable(boolean value) { dialog.setCancelable(value); }

    /**
     * Callbacks for the positive and negative buttons, used only when that button has no URI.
     */
    public interface OnButtonsClicked {
        public void onPositiveClicked();
        public void onNegativeClicked();
    }
}
