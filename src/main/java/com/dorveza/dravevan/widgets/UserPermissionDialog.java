package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ionicframework.mychef720363.R;

/**
 * Asks the user to confirm: a message with a positive and an optional negative button. The buttons
 * only run their listeners; a listener that should close the dialog dismisses it itself.
 */
public class UserPermissionDialog extends CustomDialogBox {

    private final TextView messageText;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public UserPermissionDialog(Activity activity) {
        super(activity);
        // The layout must be set before findViewById, or the fields would be null.
        setContentView(R.layout.dialog_user_permission);
        messageText = (TextView) findViewById(R.id.tv_permission_message);
        positiveButton = (TextView) findViewById(R.id.btn_permission_positive);
        negativeButton = (TextView) findViewById(R.id.btn_permission_negative);
        // Without a negative button only the positive one is shown.
        negativeButton.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setMessage(int messageRes) {
        messageText.setText(messageRes);
    }

    public void setPositiveButton(String label, View.OnClickListener listener) {
        positiveButton.setText(label);
        // The listener only handles the click; nothing here dismisses the dialog.
        positiveButton.setOnClickListener(listener);
    }

    public void setPositiveButton(int labelRes, View.OnClickListener listener) {
        // Resolved to text here and passed on, so both overloads behave alike.
        setPositiveButton(getContext().getString(labelRes), listener);
    }

    public void setNegativeButton(String label, View.OnClickListener listener) {
        negativeButton.setText(label);
        negativeButton.setOnClickListener(listener);
        // Calling this is what shows the negative button.
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(int labelRes, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(labelRes), listener);
    }

}
