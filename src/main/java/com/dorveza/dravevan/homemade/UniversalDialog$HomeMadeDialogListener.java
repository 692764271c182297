package com.dorveza.dravevan.homemade;

import android.os.Bundle;

/**
 * Receives the request code and Bundle passed to show(), so one listener can handle several
 * dialogs.
 */
public interface UniversalDialog$HomeMadeDialogListener{
        void onPositiveClick(int requestCode, Bundle callbackData);
        void onNegativeClick(int requestCode, Bundle callbackData);
    }
