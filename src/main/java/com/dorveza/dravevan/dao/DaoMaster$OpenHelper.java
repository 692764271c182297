/*
 * Base open helper that hands DaoMaster.SCHEMA_VERSION to SQLiteAssetHelper, so the bundled
 * database is opened and upgraded against that version.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public abstract class DaoMaster$OpenHelper extends SQLiteAssetHelper {

    public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }
}
