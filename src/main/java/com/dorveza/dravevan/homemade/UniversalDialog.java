/*
 * Builds alert dialogs through HomeMadeDialogBuilder. The builder collects the texts, and show()
 * records the request code and callback data, creates the fragment with the builder's Bundle as
 * arguments and shows it. onCreateDialog inflates the layout, binds the views with Butter Knife
 * and then fills them from the arguments, hiding each part whose text is null. An OK or cancel
 * click passes the request code and callback data back to the listener and then dismisses.
 */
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
import android.support.v4.app.FragmentManager;

/**
 * A dialog whose texts come from the argument Bundle and whose callbacks and request code come
 * from the builder. The builder is held only as a field, so it is gone if the fragment is
 * recreated from saved state, and the click handlers then only dismiss.
 */
public class UniversalDialog extends DialogFragment {

    /**
     * Package-private; HomeMadeDialogBuilder.show is the caller that reaches it.
     */
    static DialogFragment createDialog(UniversalDialog.HomeMadeDialogBuilder builder) {
        UniversalDialog dialog = new UniversalDialog();
        dialog.setArguments(builder.args);
        dialog.setBuilder(builder);
        return dialog;
    }

    /**
     * Must run after ButterKnife.inject, because each setter writes into the bound views. A
     * missing key reads as a null string, which hides that view, as 0 for the drawable, which
     * hides the icon, or as false, so the dialog is not cancellable unless setCancellable(true)
     * was called.
     */
    private void populateFromArguments() {
        Bundle args = getArguments();
        setTitle(args.getString("title"));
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

    private UniversalDialog.HomeMadeDialogBuilder builder;

    public void setBuilder(UniversalDialog.HomeMadeDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * A null text hides the view rather than leaving the layout's own text; the title and button
     * setters below follow the same rule.
     */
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
     * The listener runs before dismiss and receives the same code and Bundle that were passed to
     * show.
     */
    public void onOkClicked() {
        if (builder != null && builder.listener != null)
            builder.listener.onPositiveClick(builder.requestCode, builder.callbackData);
        dismiss();
    }

    public void onCancelClicked() {

        if(builder != null && builder.listener != null)
            builder.listener.onNegativeClick(builder.requestCode, builder.callbackData);
        dismiss();
    }

    /**
     * A non-zero id becomes the icon's background; 0 hides the icon and zeroes the padding on the
     * title and message views.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final View view = inflater.inflate(R.layout.dialog_home_made, null);
        builder.setView(view);
        // Binding must come before populateFromArguments, which writes into the bound fields.
        ButterKnife.inject(this, view);
        populateFromArguments();

        return builder.create();
    }

    /**
     * Texts go into the Bundle that becomes the fragment arguments, while the listener, request
     * code and callback data stay on this object and reach the dialog only through setBuilder.
     */
    public static class HomeMadeDialogBuilder {
              UniversalDialog.HomeMadeDialogListener listener;
              Bundle args;
              int requestCode;
              Bundle callbackData;
              /**
               * This is the only public key, though the dialog reads the title as a literal.
               * The other keys are repeated as literals in the dialog.
               */
              public final String titleKey = "title";
              /**
               * Renaming any of these keys also means changing the matching literal in
               * populateFromArguments.
               */
              private final String messageKey = "message";
              private final String okKey = "ok";
              private final String cancelKey = "cancel";
              private final String leftDrawableKey = "left_drawable";
              private final String cancellableKey = "cancellable";

              public HomeMadeDialogBuilder() {
                  args = new Bundle();
              }

             public HomeMadeDialogBuilder setListener(UniversalDialog.HomeMadeDialogListener listener){
                this.listener = listener;
                return this;
             }

             public HomeMadeDialogBuilder setTitle(String title){
                args.putString(titleKey, title);
                return this;
            }

             public HomeMadeDialogBuilder setMessage(String message){
                 args.putString(messageKey, message);
                 return this;
             }


             public HomeMadeDialogBuilder setOkText(String ok){
                 args.putString(okKey, ok);
                 return this;
             }

             public HomeMadeDialogBuilder setCancelText(String cancel){
                args.putString(cancelKey, cancel);
                return this;
            }

             public HomeMadeDialogBuilder setCancellable(boolean cancellable){
                args.putBoolean(cancellableKey, cancellable);
                return this;
            }


              /**
               * The code and callbackData are handed unchanged to whichever listener method runs,
               * so one listener can tell several dialogs apart by code; every dialog is shown
               * under the same fragment tag.
               */
              public DialogFragment show(FragmentManager manager, int code, Bundle callbackData){
                  this.requestCode = code;
                  this.callbackData = callbackData;
                  DialogFragment dialog = UniversalDialog.createDialog(this);
                  dialog.show(manager, "home made dialogs");
                  return dialog;
              }
          }

    /**
     * Receives the request code and callback data that were given to show().
     */
    public interface HomeMadeDialogListener{
            void onPositiveClick(int requestCode, Bundle callbackData);
            void onNegativeClick(int requestCode, Bundle callbackData);
        }
}
