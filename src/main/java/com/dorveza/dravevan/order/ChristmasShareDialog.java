package com.dorveza.dravevan.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class ChristmasShareDialog extends DialogFragment {

    // views are bound by ChristmasShareDialog$$ViewInjector
    protected Button shareButton;

    protected TextView userWishText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.dialog_my_wish, null);
        builder.setView(dialogView);

        // Binding has to run after the layout is inflated and before the wish text is set, because
        // userWishText stays null until the injector fills it from dialogView.
        ButterKnife.inject(this, dialogView);

        Bundle bundle = getArguments();
        // The caller must pass a "wish" string in the arguments. If no arguments are set,
        // getArguments() returns null and this line throws.
        userWishText.setText(bundle.getString("wish"));

        return builder.create();

    }


    // click handler of the share button, wired up in ChristmasShareDialog$$ViewInjector
    protected void shareWish() {
        // Builds the share request for ShareDeliveryFeedbackActivity. The extra keys are the
        // contract that activity reads, so renaming any of them here breaks it.
        Intent intent = new Intent(getActivity(), ShareDeliveryFeedbackActivity.class);
        intent.putExtra("share_message", getString(R.string.christmas_msg));
        intent.putExtra("share_message_twitter", getString(R.string.christmas_msg_twitter));
        intent.putExtra("share_url", "http://m.onelink.me/SHARE_LINK_ID");
        intent.putExtra("share_image", "christmas");
        String[] filterApps = filterAppNames();
        intent.putExtra("filter_apps", filterApps);
        startActivity(intent);
        // The dialog is dismissed after the share screen is started, so returning from sharing
        // does not show the dialog again.
        dismiss();
    }

    /**
     * A new array is returned on every call, so the receiving activity never shares an instance
     * with this class.
     */
    private String[] filterAppNames() {
        String[] appNames = {"Messaging", "Hangouts", "Copy Code", "Facebook", "Skype",
                "Messenger", "Viber", "Slack", "Evernote", "hike", "Google+"};
        return appNames;
    }



}
