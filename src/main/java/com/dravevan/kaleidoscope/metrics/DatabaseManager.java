package com.dravevan.kaleidoscope.metrics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {

	static final String TABLE_EVENTS = "events";

	private static DatabaseManager instance;
	private Context context;

	public static synchronized DatabaseManager getInstance(Context context) {
		Context applicationContext = context.getApplicationContext();
		// A different application context gets a new helper; otherwise every caller shares one.
		if (instance == null || instance.context != applicationContext) {
			instance = new DatabaseManager(applicationContext);
		}
		return instance;
	}

	private DatabaseManager(Context context) {
		// Version 1 with an empty onUpgrade: raising the version leaves the old table as it is.
		super(context, "kaleidoscope.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id is the primary key, so saving an event twice adds no second row.
		db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id TEXT PRIMARY KEY, data TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void delete(String id) {
		// An id that is not stored deletes nothing.
		getWritableDatabase().delete(TABLE_EVENTS, "id = ?", new String[] {id});
	}
}
