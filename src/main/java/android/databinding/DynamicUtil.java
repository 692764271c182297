package android.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Resolves resources that a layout expression names (e.g. a placeholder drawable) against the
 * bound view's context.
 */
public class DynamicUtil {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawableFromResource(View root, int resourceId) {
        // Context.getDrawable exists from API 21; earlier releases fall back to the deprecated
        // Resources.getDrawable, which applies no theme.
        if (Build.VERSION.SDK_INT >= 21) {
            return root.getContext().getDrawable(resourceId);
        }
        else {
            return root.getResources().getDrawable(resourceId);
        }
    }
}
