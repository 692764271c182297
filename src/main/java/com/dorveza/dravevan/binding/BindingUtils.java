package com.dorveza.dravevan.binding;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.helpers.ImageHelper;

import java.util.Map;
import java.util.WeakHashMap;

import rx.subjects.BehaviorSubject;

/**
 * Binding adapters the generated bindings call for the app's own layout attributes: visibility
 * from an int or a flag, remote images with a placeholder, text colours from resources, and an
 * edit text that feeds its changes into a subject.
 */
public class BindingUtils {

    /**
     * Watchers added by bindTextChanges, so a rebind replaces the old one instead of adding more.
     */
    private static final Map<TextView, TextWatcher> textWatchers = new WeakHashMap<>();

    /**
     * Applies a View visibility constant (VISIBLE, INVISIBLE or GONE). A null value, from a model
     * or field that is not there yet, leaves the view as it is.
     */
    public static void setVisibility(View view, Integer visibility) {
        if (visibility != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the view when visible is true. Otherwise it is hidden: INVISIBLE when keepSpace is
     * true, so the layout around it does not move, else GONE. Null counts as false for both.
     */
    public static void setVisible(View view, Boolean visible, Boolean keepSpace) {
        if (visible != null && visible) {
            view.setVisibility(View.VISIBLE);
        } else if (keepSpace != null && keepSpace) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hides with GONE when visible is false or null.
     */
    public static void bindVisible(View view, Boolean visible) {
        setVisible(view, visible, null);
    }

    /**
     * Shows the placeholder, then the image at url once it has loaded. Without a url the
     * placeholder stays.
     */
    public static void loadImage(ImageView view, Drawable placeholder, String url) {
        // Setting the placeholder first replaces any earlier image before the load starts.
        view.setImageDrawable(placeholder);
        if (!TextUtils.isEmpty(url)) {
            ImageHelper.builder(url).withDefaultDrawable(placeholder).into(view);
        }
    }

    /**
     * Sets a drawable resource; 0 clears the image.
     */
    public static void setImageResource(ImageView view, int resourceId) {
        view.setImageResource(resourceId);
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Sets the text only when it differs from what the view shows, so an edit text being typed
     * into keeps its cursor; the cursor of an edit text is then put at the end.
     */
    public static void bindText(TextView view, String text) {
        // TextUtils.equals compares characters, so a styled CharSequence with the same text counts
        // as equal and is not reset.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
            // A null text leaves the view empty and the selection unchanged.
            if (view instanceof EditText && text != null) {
                ((EditText) view).setSelection(text.length());
            }
        }
    }

    /**
     * Publishes every change of the text to subject. The watcher of an earlier bind is removed
     * first, and a null subject only removes it.
     */
    public static void bindTextChanges(TextView view, final BehaviorSubject<String> subject) {
        // Removing first keeps at most one watcher from this method on each view.
        TextWatcher previous = textWatchers.remove(view);
        if (previous != null) {
            view.removeTextChangedListener(previous);
        }
        if (subject == null) {
            return;
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from bindText, so the subject also sees
                // changes made in code.
                subject.onNext(s.toString());
            }
        };
        view.addTextChangedListener(watcher);
        // The map holds the view weakly, so storing the watcher does not keep a discarded view
        // alive.
        textWatchers.put(view, watcher);
    }

    /**
     * Sets the text colour from a colour resource id.
     */
    @SuppressWarnings("deprecation")
    public static void setTextColorRes(TextView view, int colorRes) {
        // Resources.getColor(int) ignores the theme. A 0 or unknown id throws
        // Resources.NotFoundException.
        view.setTextColor(view.getResources().getColor(colorRes));
    }

    /**
     * Marks the view selected, so its state-list drawables and colours show the chosen look. Null
     * counts as not selected.
     */
    public static void bindSelected(View view, Boolean selected) {
        view.setSelected(selected != null && selected);
    }

    /**
     * Takes a primitive, so the binding cannot pass null here.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

}
