package com.dorveza.dravevan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: force a layout pass, list visible texts, draw the window into a PNG. */
final class Screens {
    private Screens() {}

    /**
     * Exact measure specs give every view a width and height without a window pass, and draw()
     * needs both to be non-zero.
     */
    static View layout(View decor, int width, int height) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return decor;
    }

    /** Visible TextViews, depth-first, as "indent ClassName: text". */
    static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, 0, out);
        return out;
    }

    private static void collect(View view, int depth, List<String> out) {
        // Views that are INVISIBLE or GONE are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, and each level of depth adds two spaces of indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
            out.add(line.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    static Bitmap draw(View view) {
        // createBitmap throws when the width or height is zero, so layout must run first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File writePng(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // The path must have a parent directory; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
