/*
 * Decides from stored settings and version numbers whether to prompt the user to update the app,
 * then builds and shows that prompt in a custom dialog. Only show() does the work; dismiss() and
 * isShowing() act on the dialog it most recently built and do nothing harmful before show() runs.
 * Each dismissal records the latest version, which the next show() reads so the same release is
 * not offered twice. A deprecated build gets a prompt that cannot be cancelled and has no button
 * to postpone.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

public class UpdatePopupDialog {
    Context context;
    private Dialog dialog;

    /**
     * The context must be an Activity, because show() casts it to one to get a layout inflater.
     */
    public UpdatePopupDialog(Context context) {
        this.context = context;

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else return dialog.isShowing();
    }

    public void show() {


        //get latest version and last shown version
        String latestVersion = SettingsManager.getInstance().getLatestAppVersion();
        String lastShownVersion = AppDataManager.getInstance().getLastVersionPopUpShown(context);
        boolean isDepricated = SettingsManager.getInstance().isDeprecated();
        String currentAppVersion = AppUtils.getVersionName(context);
        String previousVersion = AppDataManager.getInstance().getPreviousAppVersion(context);

        // When the running version differs from the stored previous version, the deprecation flag
        // from settings is ignored for this call.
        if (previousVersion != null && AppUtils.compareVersions(currentAppVersion, previousVersion) != 0) {
            isDepricated = false;
        }

        String latestVersionFeatures = SettingsManager.getInstance().getLatestVersionFeatures();


        // True only when compareVersions ranks the running version below the latest one.
        boolean toBeUpdated = AppUtils.compareVersions(currentAppVersion, latestVersion) < 0 ? true : false;


        // True when the latest version does not rank above the one a prompt was last shown for,
        // meaning this release was already offered.
        boolean tmp = AppUtils.compareVersions(latestVersion, lastShownVersion) < 1 ? true : false;
        // Without deprecation the prompt appears only when an update exists and has not yet been
        // offered; a deprecated build always falls through and shows it.
        if (isDepricated != true) {

            if (toBeUpdated != true) {
                return;
            } else if (toBeUpdated == true) {
                if (tmp == true) {
                    return;
                }
            }
        }

        final Dialog updateDialog = new CustomDialogBox(context);
        updateDialog.setCanceledOnTouchOutside(false);
        // Stored in the field so dismiss() and isShowing() refer to this dialog.
        dialog = updateDialog;

        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.update_popup_dialog, null);

        CustomTextView tvTitle = (CustomTextView) convertView.findViewById(R.id.tv_update_title);
        CustomTextView tvFeaturesList = (CustomTextView) convertView.findViewById(R.id.tv_features);

        CustomTextView tvAlert = (CustomTextView) convertView.findViewById(R.id.tv_please_update);
        CustomTextView whatIsNewTxt = (CustomTextView) convertView.findViewById(R.id.tv_what_is_new);
        ImageView imgAlert = (ImageView) convertView.findViewById(R.id.iv_alert_icon_update);

        String newFeatures = "";
        // The features text is split on double underscores into one line each, with empty pieces
        // dropped, so "A__B__" becomes "A\nB\n"; text without the separator is shown as is, and
        // null leaves the list empty.
        if (latestVersionFeatures != null) {
            if (latestVersionFeatures.contains("__") == false) {
                newFeatures += latestVersionFeatures;
            } else {
                String[] features = latestVersionFeatures.split("__");
                for (String item : features) {
                    if (item != null && item.length() > 0) {
                        newFeatures += item + "\n";
                    }
                }
            }
        }
        tvFeaturesList.setText(newFeatures);

        TextView btnOkOfPopUp = (TextView) convertView.findViewById(R.id.yes_button);
        TextView btnLaterInPopUp = (TextView) convertView.findViewById(R.id.no_button);

        btnOkOfPopUp.setText("UPDATE");
        btnLaterInPopUp.setText("NOT NOW");

        btnOkOfPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean goOn = true;
                // The prompt closes only if the store page could be opened; on any exception it
                // stays up so the user can try again.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl)));
                } catch (Exception ex) {
                    goOn = false;
                }
                if (goOn) {
                    updateDialog.dismiss();
                }
            }
        });

        // A deprecated build hides the postpone button, leaving update as the only way out.
        if (isDepricated == true) {
            btnLaterInPopUp.setVisibility(View.GONE);
        } else {
            btnLaterInPopUp.setVisibility(View.VISIBLE);
        }
        btnLaterInPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        // Every dismissal, by either button or by cancelling, stores the latest version as shown,
        // which makes the check above skip the prompt for that release next time.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppDataManager.getInstance().setLastVersionPopUpShown(context, latestVersion);
            }
        });

        String title = "";
        String whatIsNewTxtStr = "";
        if (isDepricated == true) {
            title = "This version of Mealbird is no longer supported";
            whatIsNewTxtStr = "What's new (" + latestVersion + "):";

            tvAlert.setVisibility(View.VISIBLE);
            imgAlert.setVisibility(View.VISIBLE);
            tvAlert.setText("Please update the app to continue using Mealbird");
        }
        // When not deprecated this is always true here, since show() returned earlier otherwise;
        // the alert is hidden and the title's left margin is set from a dimension resource.
        if (isDepricated != true && toBeUpdated == true) {
            title = "New update available (" + latestVersion + ")";
            tvAlert.setVisibility(View.GONE);
            imgAlert.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.app_horizontal_spacing_medium);
            tvTitle.setLayoutParams(layoutParams);
            whatIsNewTxtStr = "What's new:";
        }
        tvTitle.setText(title);
        whatIsNewTxt.setText(whatIsNewTxtStr);

        updateDialog.setContentView(convertView);

        // A non-cancelable dialog cannot be closed with the back key.
        if (isDepricated == true) {
            updateDialog.setCancelable(false);
        } else {
            updateDialog.setCancelable(true);
        }
        updateDialog.show();

    }
}
