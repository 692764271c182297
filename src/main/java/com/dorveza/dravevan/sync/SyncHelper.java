package com.dorveza.dravevan.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.controller.SettingsManager;

/**
 * Sync record of one data set ({@link SyncKeys}): the version the server announced (from the
 * settings), the version of the copy stored here, when that copy was synced, and a flag that asks
 * for a sync. The records live in the "sync" preferences.
 *
 * A data set needs a sync while the flag is set or while the local version is behind the server's;
 * a copy never synced has local version -1, so it always needs one.
 */
public class SyncHelper {

    private static final String PREFS_NAME = "sync";

    private final Context context;
    private final SyncKeys key;
    private final SharedPreferences prefs;

    public SyncHelper(Context context, SyncKeys key) {
        this.context = context;
        this.key = key;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A helper over all data sets; used to {@link #reset()} every record at once.
     */
    public static SyncHelper getInstance(Context context) {
        // The key is null, so only reset works on this instance; the other methods throw
        // NullPointerException on key.getKey().
        return new SyncHelper(context, null);
    }

    public long getServerVersion() {
        // Defaults 0 here and -1 for the local version, so a data set never synced is always
        // behind.
        return prefs.getLong(key.getKey() + "_server_version", 0L);
    }

    public void setServerVersion(long version) {
        prefs.edit().putLong(key.getKey() + "_server_version", version).commit();
    }

    public long getLocalVersion() {
        return prefs.getLong(key.getKey() + "_local_version", -1L);
    }

    /**
     * Records the version of the copy just stored and the time of this sync; a sync asked for
     * with {@link #setSyncRequired(boolean)} is then done.
     */
    public void setLocalVersion(long version) {
        // A single commit, so the version, the time and the flag change together.
        prefs.edit()
                .putLong(key.getKey() + "_local_version", version)
                .putLong(key.getKey() + "_synced_at", System.currentTimeMillis())
                .putBoolean(key.getKey() + "_sync_required", false)
                .commit();
    }

    /**
     * The local copy is exactly the version the server announced.
     */
    public boolean isSynced() {
        // Stricter than isUpToDate: local 5 and server 3 is up to date but not synced.
        return getLocalVersion() == getServerVersion();
    }

    /**
     * The local copy is not behind the version the server announced.
     */
    public boolean isUpToDate() {
        return getLocalVersion() >= getServerVersion();
    }

    public boolean isSyncRequired() {
        // Example: flag unset, local 3, server 4: a sync is required.
        return prefs.getBoolean(key.getKey() + "_sync_required", false) || !isUpToDate();
    }

    public void setSyncRequired(boolean required) {
        prefs.edit().putBoolean(key.getKey() + "_sync_required", required).commit();
    }

    /**
     * The last sync is older than the sync period of the settings (6 hours by default).
     */
    public boolean isStale() {
        long syncedAt = prefs.getLong(key.getKey() + "_synced_at", 0L);
        // The period is in seconds: 21600 gives 21,600,000 ms. A set never synced has syncedAt 0
        // and is always stale.
        return System.currentTimeMillis() - syncedAt > SettingsManager.getSyncPeriod(context) * 1000L;
    }

    /**
     * Forgets the record of this data set, or of every data set for {@link #getInstance(Context)};
     * each then needs a sync.
     */
    public void reset() {
        SharedPreferences.Editor editor = prefs.edit();
        for (SyncKeys syncKey : SyncKeys.values()) {
            if (key == null || key == syncKey) {
                // Afterwards local is -1 and server 0 again, so the data set needs a sync.
                editor.remove(syncKey.getKey() + "_server_version")
                        .remove(syncKey.getKey() + "_local_version")
                        .remove(syncKey.getKey() + "_synced_at")
                        .remove(syncKey.getKey() + "_sync_required");
            }
        }
        editor.commit();
    }
}
