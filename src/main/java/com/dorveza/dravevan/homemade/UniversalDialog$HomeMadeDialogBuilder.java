package com.dorveza.dravevan.homemade;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Collects the dialog texts into a Bundle. Setters return the builder so calls can be chained. The
 * keys must match the strings that UniversalDialog reads.
 */
public class UniversalDialog$HomeMadeDialogBuilder {
          UniversalDialog$HomeMadeDialogListener listener;
          Bundle args;
          int requestCode;
          Bundle callbackData;
          /**
           * This is the only public key, because the dialog reads the title through the builder.
           * The other keys are repeated as literals in the dialog.
           */
          public final String titleKey = "title";
          private final String messageKey = "message";
          private final String okKey = "ok";
          private final String cancelKey = "cancel";
          private final String leftDrawableKey = "left_drawable";
          private final String cancellableKey = "cancellable";

          public UniversalDialog$HomeMadeDialogBuilder() {
              args = new Bundle();
          }

         public UniversalDialog$HomeMadeDialogBuilder setListener(UniversalDialog$HomeMadeDialogListener listener){
            this.listener = listener;
            return this;
         }

         public UniversalDialog$HomeMadeDialogBuilder setTitle(String title){
            args.putString(titleKey, title);
            return this;
        }

         public UniversalDialog$HomeMadeDialogBuilder setMessage(String message){
             args.putString(messageKey, message);
             return this;
         }


         public UniversalDialog$HomeMadeDialogBuilder setOkText(String ok){
             args.putString(okKey, ok);
             return this;
         }

         public UniversalDialog$HomeMadeDialogBuilder setCancelText(String cancel){
            args.putString(cancelKey, cancel);
            return this;
        }

         public UniversalDialog$HomeMadeDialogBuilder setCancellable(boolean cancellable){
            args.putBoolean(cancellableKey, cancellable);
            return this;
        }


          /**
           * The request code and callback data are stored on the builder, not in the arguments.
           * They reach the listener only through the builder reference.
           */
          public DialogFragment show(FragmentManager manager, int code, Bundle callbackData){
              this.requestCode = code;
              this.callbackData = callbackData;
              DialogFragment dialog = UniversalDialog.createDialog(this);
              dialog.show(manager, "home made dialogs");
              return dialog;
          }
      }
