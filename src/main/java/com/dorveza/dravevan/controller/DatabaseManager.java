package com.dorveza.dravevan.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorveza.dravevan.dao.CartDao;
import com.dorveza.dravevan.dao.CuisineDao;
import com.dorveza.dravevan.dao.DaoMaster;
import com.dorveza.dravevan.dao.DaoMaster$DevOpenHelper;
import com.dorveza.dravevan.dao.DaoSession;
import com.dorveza.dravevan.dao.ItemInventoryDao;
import com.dorveza.dravevan.dao.LocalityDao;
import com.dorveza.dravevan.dao.NotificationDao;
import com.dorveza.dravevan.dao.OfferDao;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderItemChoiceDao;
import com.dorveza.dravevan.dao.OrderItemDao;
import com.dorveza.dravevan.dao.OrderStatusEventsDao;
import com.dorveza.dravevan.dao.OrderStatusSubQuestionDao;
import com.dorveza.dravevan.dao.OrderTimingDao;
import com.dorveza.dravevan.dao.RecommendationsDao;
import com.dorveza.dravevan.dao.RestaurantDao;
import com.dorveza.dravevan.dao.RestaurantMenu;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.dao.UserDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager extends DaoSession {

  private static DaoMaster$DevOpenHelper openHelper = null;

  private static DaoSession session = null;

  /**
   * Made by DaoMaster.createSession: the app's session is a DatabaseManager, which adds the JSON
   * import and the helpers the screens use to the session's DAOs.
   */
  public DatabaseManager(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
          daoConfigMap) {
    super(db, type, daoConfigMap);
  }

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

  /** The current session; like getSession, throws an Error until initialize has been called. */
  public static DatabaseManager getInstance() {
    return (DatabaseManager) getSession();
  }

  /**
   * Stores the rows a backend JSON object carries. Every key that is the JSON table name of a DAO
   * holds an array of row objects (or one row object) whose keys are the properties' JSON names;
   * a row object can hold child rows the same way, under their table's name. Other keys are
   * ignored. Each row replaces the stored row with the same key; all is written in one
   * transaction.
   */
  public void saveJson(JSONObject json) {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      importTables(json);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  private void importTables(JSONObject json) {
    for (AbstractDao<?, ?> dao : getAllDaos()) {
      String key = dao.getJsonTablename();
      if (key == null) {
        continue;
      }
      Object value = json.opt(key);
      if (value instanceof JSONArray) {
        JSONArray rows = (JSONArray) value;
        for (int i = 0; i < rows.length(); i++) {
          JSONObject row = rows.optJSONObject(i);
          if (row != null) {
            importRow(dao, row);
          }
        }
      } else if (value instanceof JSONObject) {
        importRow(dao, (JSONObject) value);
      }
    }
  }

  private void importRow(AbstractDao<?, ?> dao, JSONObject row) {
    dao.insertOrReplace(row);
    importTables(row);
  }

  /**
   * Keeps the signed-in user's profile (name, email, phone number) with the session's user id
   * from its "id", and stores the rows the profile carries, such as its "addresses".
   */
  public void saveProfile(JSONObject profile) {
    SessionManager.getInstance().saveUser(User.fromJson(profile), profile.optString("id", null), true);
    saveJson(profile);
  }

  /** The signed-in user's profile, kept by SessionManager. */
  public UserDao getUserDao() {
    return new UserDao();
  }

  /** The stored restaurant menus (categories, items, sizes, choices, offers...). */
  public RestaurantMenu getMenuDao() {
    return new RestaurantMenu(this);
  }

}
