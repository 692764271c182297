/*
 * Lazily created shared manager that owns one generic popup dialog and shows popups by id from the
 * shared registry, skipping any popup already shown. initialize must run first to create the
 * dialog and request the popup list; until then, or while paused, showPopup does nothing.
 */
package com.dorveza.dravevan.popups;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;

import java.util.HashMap;

public class GenericPopupManager {

    private static GenericPopupManager instance;
    public static GenericPopupManager getInstance() {
        if (instance == null)
            instance = new GenericPopupManager();
        return instance;
    }

    GenericPopupDialog dialog;
    boolean paused = false;

    public void initialize(Context context) {
        dialog = new GenericPopupDialog(context);
        // GetPopups fills the registry with the popups of every screen
        ApiClient.create(context, null).call(ApiClient.ApiType.GetPopups);
    }

    public void showPopup(String id) {
        HashMap<String, GenericPopup> popups = GenericPopup.getRegistry();
        GenericPopup popup = popups.get(id);
        if (popup == null || popup.getShown() || dialog == null || getPaused())
            return;

        dialog.show(popup);
    }

    public boolean getPaused() { return paused; }
    public void setPaused(boolean value) { paused = value; }

    /**
     * Only clears the static instance; the next getInstance returns a new manager with no dialog
     * until initialize runs again.
     */
    public void release() {
        instance = null;
    }
}
