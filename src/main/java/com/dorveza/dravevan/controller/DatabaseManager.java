package com.dorveza.dravevan.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorveza.dravevan.dao.DaoMaster;
import com.dorveza.dravevan.dao.DaoMaster$DevOpenHelper;
import com.dorveza.dravevan.dao.DaoSession;

public class DatabaseManager {

  private static DaoMaster$DevOpenHelper openHelper = null;

  private static DaoSession session = null;

  /**
   * Throws an Error until initialize has been called at least once.
   */
  public static DaoSession getSession() {

    if(session == null) {
      throw new Error("DatabaseManager.init(context) not called");
    }
    return session;
  }

  public static void initialize(Context context) {

    // The helper is created once from the application context, but every initialize call opens a
    // new session.
    if(openHelper == null) {
      openHelper = new DaoMaster$DevOpenHelper(context.getApplicationContext(), "database", null);
    }

    SQLiteDatabase db = openHelper.getWritableDatabase();
    session = new DaoMaster(db).createSession();
  }
}
