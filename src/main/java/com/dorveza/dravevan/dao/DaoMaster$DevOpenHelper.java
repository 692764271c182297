/*
 * Opens the app database through the asset-backed helper and adds follow-up work to upgrades.
 * SQLiteAssetHelper runs the migration; a failed migration is logged rather than rethrown, and
 * then sync and cleanup steps chosen by the old version run.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.sync.SyncUtils;

public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {

    private Context context;

    public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
        // With SQLiteAssetHelper, a database at version 113 or below is replaced by the bundled
        // asset copy instead of being migrated.
        setForcedUpgrade(113);
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            AnalyticsHelper.leaveBreadcrumb("OnUpgrade from version " + oldVersion + " to " + newVersion);
            super.onUpgrade(db, oldVersion, newVersion);
            LogHelper.debug("Migration", "Migrating from " + oldVersion + " to " + newVersion);
        }catch (RuntimeException e){
            // The no-argument form forces the upgrade up to the current schema version; the
            // exception is reported and swallowed, so the steps below still run.
            setForcedUpgrade();
            Crashlytics.logException(e);
            LogHelper.debug("Migration", "crash avoided: " + e.getStackTrace());
        }

        // Each threshold is checked on its own. Upgrading from 100 runs all three steps, from 130
        // only the last two, and from 134 only the directory clear.
        if(oldVersion < 119){
            try {
                SyncUtils.requestSync(true, context);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(oldVersion < 135){
            AppUtils.clearDirectory(context , "menu_sync");
        }
        if(oldVersion < 133){
            SyncUtils.scheduleSync(context);
        }

    }
}
