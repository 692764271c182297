/*
 * Stores each restaurant's menu JSON as a gzipped file whose name carries the restaurant id and
 * menu version, so the version can be read from the name without opening the file. syncMenus
 * compares that version with the database Restaurant's version and, when they differ, deletes the
 * file and calls the GetMenu API. saveMenu writes a replacement and loadMenu reads a file back
 * into the database. The directory is resolved once in the constructor and every method lists or
 * writes inside it.
 */
package com.dorveza.dravevan.sync;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a copy of each restaurant's menu (the GetMenu answer) in the "menu_sync" directory of the
 * external files, gzipped, one file per restaurant named {@code <restaurant id>_<menu version>}.
 * A copy whose version is the restaurant's version is current; the others are fetched again.
 */
public class MenuSyncHelper {

    private static final String MENU_DIR = "menu_sync";

    private final Context context;
    /**
     * Never null once the constructor returns, because a null directory makes the constructor
     * throw, so the other methods use it without checks.
     */
    private final File menuDir;

    public MenuSyncHelper(Context context) throws NoExternalDirectoryException {
        this.context = context;
        this.menuDir = FileUtils.getOrCreateDir(context, MENU_DIR);
        if (menuDir == null) {
            throw new NoExternalDirectoryException();
        }
    }

    /**
     * The stored menu file of a restaurant, or null when there is none.
     */
    public File getMenuFile(String restaurantId) {
        // File.listFiles returns null when the directory cannot be listed, which is treated as no
        // stored menu. The underscore in the prefix keeps id "r1" from matching a file named
        // "r10_3".
        File[] files = menuDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(restaurantId + "_")) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * The version of the stored menu of a restaurant, or null when there is none.
     */
    public String getMenuVersion(String restaurantId) {
        File file = getMenuFile(restaurantId);
        // The version is everything after the id and its underscore: for id "r3" and file "r3_12"
        // the substring starts at index 3 and gives "12".
        return file == null ? null : file.getName().substring(restaurantId.length() + 1);
    }

    /**
     * Replaces the stored menu of a restaurant with this one.
     */
    public void saveMenu(String restaurantId, String version, JSONObject menu) {
        // Deleting first keeps one file per restaurant; with two, getMenuFile would return
        // whichever the listing gives first, and the version read from it could be the stale one.
        File old = getMenuFile(restaurantId);
        if (old != null) {
            old.delete();
        }
        try {
            // This relative path is the same one loadMenu passes to readGzipFile. A write failure
            // is only printed, and because the old copy is already deleted the restaurant is then
            // left with none.
            FileUtils.writeGzipFile(context, MENU_DIR + File.separator + restaurantId + "_" + version,
                    menu.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the menus of the restaurants whose stored copy is missing or not of the restaurant's
     * version; each fetched menu goes into the database at once and is stored after the call.
     * The slot times are those of the delivery slot the menu is for (0 for none).
     */
    public void syncMenus(List<String> restaurantIds, long slotStartTime, long slotEndTime) {
        for (String restaurantId : restaurantIds) {
            Restaurant restaurant = DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
            String version = getMenuVersion(restaurantId);
            // A missing file, an unknown restaurant or a null version all fall through to a fetch.
            // Only equal strings skip it, such as file version "12" against a Restaurant version
            // whose toString is "12".
            if (version != null && restaurant != null && restaurant.getVersion() != null
                    && version.equals(restaurant.getVersion().toString())) {
                continue;
            }
            // The old copy goes first, so that loadMenu cannot put it over the fetched one.
            File old = getMenuFile(restaurantId);
            if (old != null) {
                old.delete();
            }
            ApiClient.createSync(context, null).call(ApiClient.ApiType.GetMenu, restaurantId,
                    AppUtils.getAndroidId(context), slotStartTime, slotEndTime);
        }
    }

    /**
     * Puts the stored menu of a restaurant into the database; does nothing when none is stored.
     */
    public void loadMenu(String restaurantId) throws JSONException {
        File file = getMenuFile(restaurantId);
        if (file == null) {
            return;
        }
        String menu;
        try {
            menu = FileUtils.readGzipFile(context, MENU_DIR + File.separator + file.getName());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A stored file that is not valid JSON raises JSONException to the caller, whereas read
        // failures are printed and end the call quietly.
        DatabaseManager.getInstance().saveJson(new JSONObject(menu));
    }

    /**
     * The device has no external files directory to keep the menus in.
     */
    public static class NoExternalDirectoryException extends Exception {
        public NoExternalDirectoryException() {
            super("No external files directory for " + MENU_DIR);
        }
    }
}
