package com.dorveza.dravevan.homemade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

/**
 * A dialog whose texts come from the argument Bundle and whose callbacks and request code come
 * from the builder. The builder is held only as a field, so it is gone if the fragment is
 * recreated from saved state, and the click handlers then throw.
 */
public class UniversalDialog extends DialogFragment {

    static DialogFragment createDialog(UniversalDialog$HomeMadeDialogBuilder builder) {
        UniversalDialog dialog = new UniversalDialog();
        dialog.setArguments(builder.args);
        dialog.setBuilder(builder);
        return dialog;
    }

    /**
     * This must run after the views are injected. Any missing text key hides its view. A missing
     * drawable reads as 0 and hides the icon. A missing cancellable flag reads as false.
     */
    private void populateFromArguments() {
        Bundle args = getArguments();
        setTitle(args.getString(builder.titleKey));
        setMessage(args.getString("message"));
        setOkText(args.getString("ok"));
        setCancelText(args.getString("cancel"));
        setLeftDrawable(args.getInt("left_drawable"));
        setCancelable(args.getBoolean("cancellable"));

    }

    protected TextView titleView;

    protected TextView messageView;

    protected TextView okButton;

    protected TextView cancelButton;

    protected ImageView titleDrawable;

    private UniversalDialog$HomeMadeDialogBuilder builder;

    public void setBuilder(UniversalDialog$HomeMadeDialogBuilder builder) {
        this.builder = builder;
    }

    public void setMessage(String message) {
        if(message == null){
            hideView(messageView);
        }else {
            messageView.setText(message);
        }
    }

    public void setTitle(String title) {
        if(title == null){
            hideView(titleView);
        }else{
            titleView.setText(title);
        }
    }


    public void setCancelText(String text) {
        if(text == null){
            hideView(cancelButton);
        } else {
            cancelButton.setText(text);
        }
    }

    public void setOkText(String text) {
        if(text == null){
            hideView(okButton);
        } else {
            okButton.setText(text);
        }

    }

    /**
     * The listener is called before dismiss, with the request code and callback Bundle given to
     * show().
     */
    public void onOkClicked() {
        if (builder.listener != null)
            builder.listener.onPositiveClick(builder.requestCode, builder.callbackData);
        dismiss();
    }

    public void onCancelClicked() {

        if(builder.listener != null)
            builder.listener.onNegativeClick(builder.requestCode, builder.callbackData);
        dismiss();
    }

    /**
     * A resource id of 0 means no icon. The icon is hidden and the title and message padding is
     * cleared.
     */
    public void setLeftDrawable(int resourceId){
        if(resourceId != 0){
            titleDrawable.setBackgroundResource(resourceId);
        }else{
            titleDrawable.setVisibility(View.GONE);
            messageView.setPadding(0, 0, 0, 0);
            titleView.setPadding(0, 0, 0, 0);
        }


    }

    private void hideView(View view){
        view.setVisibility(View.GONE);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are injected into the inflated layout before populateFromArguments, which writes
        // into those views.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_home_made, null);
        builder.setView(view);
        ButterKnife.inject(this, view);
        populateFromArguments();

        return builder.create();
    }
}
