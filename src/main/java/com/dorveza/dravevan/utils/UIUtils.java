/*
 * View helpers for resetting focusability, sizing a ListView to the summed height of its rows,
 * showing or hiding the soft keyboard and converting pixels to density-independent units.
 */
package com.dorveza.dravevan.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UIUtils {

    public static void resetFocus(View mscrollview){
        // Switching focusability off and then on again drops any current focus while leaving the
        // view focusable.
        mscrollview.setFocusableInTouchMode(false);
        mscrollview.setFocusable(false);
        mscrollview.setFocusableInTouchMode(true);
        mscrollview.setFocusable(true);

    }
    public static void setListViewHeightBasedOnChildren(final ListView listView) {
        // Returning false leaves the touch unconsumed, and the request lets parent views intercept
        // touches again.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the touch listener is still installed but the height is left
        // unchanged.
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the convert view, so an adapter that reuses views
            // measures one view repeatedly.
            view = listAdapter.getView(i, view, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            // Width is capped at the screen width, and the unspecified height lets each row report
            // its natural height.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(desiredWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: four rows of 100 px with a 2 px divider give 400 + 2 * 3 = 406 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static boolean hideKeyboard(Context context, View view){
        if(view==null)
            return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false for a null view, otherwise the manager's own result.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean showKeyboard(Context context, View view){
        if(view==null)
            return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flag 0 sends a plain show request; as with hiding, a null view returns false.
        return imm.showSoftInput(view,0);
    }
    public static float pxToDp(float px,Context context) {
        // Example: at 320 dpi the factor is 320 / 160 = 2, so 100 px becomes 50 dp.
        float dp = px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

}
