/*
 * A dialog with no title, which closes on back or on a touch outside it, and resizes its window
 * each time a layout resource is set.
 */
package com.dorveza.dravevan.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.ionicframework.mychef720363.R;

public class CustomDialogBox extends Dialog {

    private Context context;

    public CustomDialogBox(Context context) {
        super(context, R.style.DialogColorTheme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Only this resource-id overload resizes the window; setContentView with a View keeps the
        // theme's sizing.
        adjustWidth();
    }

    private void adjustWidth() {
        // For example, on a screen 1080px wide whose smallest width is above 320dp, the window is
        // 1080 minus the padding dimension in pixels wide; at 320dp or narrower it fills the
        // width.
        if (context.getResources().getConfiguration().smallestScreenWidthDp > 320) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimension(R.dimen.d_user_permissible_padding));
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
