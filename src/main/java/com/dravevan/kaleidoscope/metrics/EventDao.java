package com.dravevan.kaleidoscope.metrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDao {

	/** Events sent in one upload; UploadAllRunnable asks again while batches go through. */
	private static final int BATCH_SIZE = 50;

	private DatabaseManager db;

	public EventDao(Context context) {
		db = DatabaseManager.getInstance(context);
	}

	public void save(Event event) {
		ContentValues values = new ContentValues();
		values.put("id", event.getId());
		values.put("data", event.getData().toString());
		// A duplicate id makes insert fail and return -1 without an exception.
		db.getWritableDatabase().insert(DatabaseManager.TABLE_EVENTS, null, values);
	}

	/**
	 * The oldest stored events, one batch at most.
	 */
	public List<Event> getAll() {
		List<Event> events = new ArrayList<>();
		Cursor cursor = db.getReadableDatabase().query(DatabaseManager.TABLE_EVENTS, new String[] {"data"},
				null, null, null, null, "rowid", String.valueOf(BATCH_SIZE));
		try {
			while (cursor.moveToNext()) {
				try {
					// A row that is not valid JSON is skipped but stays in the table.
					events.add(new Event(new JSONObject(cursor.getString(0))));
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		finally {
			cursor.close();
		}
		return events;
	}

	public int count() {
		// Counts every stored row, not just one batch.
		return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DatabaseManager.TABLE_EVENTS);
	}
}
