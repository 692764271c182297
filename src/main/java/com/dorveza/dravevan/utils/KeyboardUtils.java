/*
 * Asks the input method manager to show the soft keyboard for a view with SHOW_IMPLICIT, a request
 * that is not marked as coming directly from the user.
 */
package com.dorveza.dravevan.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void showKeyboard(View view,Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
