/*
 * Shows a server-defined popup in a dialog, hiding each text, button or image that is empty, and
 * records each showing. show fills and shows the dialog, then increments that popup's show count
 * in the popup details kept by AppDataManager and sets the popup's shown flag. Both buttons only
 * dismiss the dialog.
 */
package com.dorveza.dravevan.popups;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericPopupDialog {

    private Dialog dialog;
    private Context context;

    TextView titleView;
    TextView textView;
    ImageView imageView;
    Button positiveButton;
    Button negativeButton;

    public GenericPopupDialog(Context context) {
        this.context = context;
        dialog = new CustomDialogBox(this.context);
        dialog.setContentView(R.layout.dialog_generic_popup);
        ButterKnife.inject(this, dialog);
    }

    void onPositiveClicked() {
        dismissDialog();
    }

    void onNegativeClicked() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show(GenericPopup popup) {
        // Nothing happens for a null popup or while the dialog is already up, so a second popup
        // never replaces the visible one.
        if (popup == null || dialog.isShowing())
            return;

        String text = popup.getTitle();
        if (text != null && !text.isEmpty()) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        text = popup.getDescription();
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        text = popup.getOpenButton();
        if (text != null && !text.isEmpty()) {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        text = popup.getCloseButton();
        if (text != null && !text.isEmpty()) {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        String url = popup.getImageUrl();
        if (url != null && !url.isEmpty()) {
            ImageHelper.builder(url).withDefaultResId(R.drawable.dish_stub).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            adjustImageHeight();
        } else {
            imageView.setVisibility(View.GONE);
        }

        dialog.show();

        // optInt gives 0 for an id not yet present, so the first showing stores 1 and the next
        // stores 2. A JSONException only prints its stack trace, and shown is still set.
        JSONObject registry = AppDataManager.getInstance().getPopupDetails(context);
        try {
            registry.putOpt(popup.getId(), registry.optInt(popup.getId()) + 1);
            AppDataManager.getInstance().setPopupDetails(context, registry);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The manager checks this flag, so the popup is not shown again while this object lives.
        popup.setShown(true);
    }

    private void adjustImageHeight() {
        // post queues the Runnable to run later on the UI thread, after this show call has
        // returned, so the width is read after the dialog has been shown rather than before.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Height follows the width at a 5:3 ratio.
                int width = imageView.getWidth();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // For example, a width of 500 gives 500 / 1.6666666 = 300.00001, which is
                // truncated to 300.
                layoutParams.height = (int) (width / 1.6666666f);
            }
        });
    }
}
