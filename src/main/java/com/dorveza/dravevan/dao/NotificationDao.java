/*
 * Maps Notification entities to the notifications table and to JSON for greenDAO. Writes go
 * through bindValues, which gives an entity without an id a random UUID and calls onBeforeSave
 * before binding ten columns. Reads rebuild entities from the same ten cursor columns in the same
 * order. fromJson and toJSONObject convert to and from JSON keyed by each Property's JSON name,
 * and saveFromJson chooses between replacing a row by id and a plain insert. The load methods
 * build their queries while holding a lock on the DAO and run a per-thread copy of each query
 * after releasing it.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NotificationDao extends AbstractDao<Notification, String> {

	public static final String TABLENAME = "notifications";
	/**
	 * Compiled queries are cached lazily; each build is guarded by synchronized(this), and every
	 * call runs a fresh forCurrentThread() copy of the cached query.
	 */
	private Query<Notification> listQuery;
	private Query<Notification> popupQuery;
	private Query<Notification> conditionalPopupQuery;
	private Query<Notification> idQuery;
	/**
	 * Kept so that attachEntity can hand the same session to every entity this DAO loads or saves.
	 */
	private DaoSession session;

	public NotificationDao(DaoConfig config, DaoSession session) {
		super(config, session);
		this.session = session;
	}

	/**
	 * Properties of entity Notification.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 9 are the cursor offsets readEntity reads, and each one plus one is the
		 * bind index bindValues uses; id is the only property flagged as primary key, stored in
		 * the _id column.
		 */
		public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
		public final static Property title = new Property(1, String.class, "title", false, "title", "title", true, true);
		public final static Property description = new Property(2, String.class, "description", false, "description", "alert", true, true);
		public final static Property timeCreated = new Property(3, Long.class, "timeCreated", false, "time_created", "created_at", true, true);
		public final static Property timeExpiry = new Property(4, Long.class, "timeExpiry", false, "time_expiry", "time_expiry", true, true);
		public final static Property isRead = new Property(5, Boolean.class, "isRead", false, "is_read", "is_read", false, true);
		public final static Property showPopup = new Property(6, Boolean.class, "showPopup", false, "show_popup", "show_popup", false, true);
		public final static Property conditionalPopup = new Property(7, Boolean.class, "conditionalPopup", false, "conditional_popup", "conditional_popup", false, true);
		public final static Property popupShown = new Property(8, Boolean.class, "popupShown", false, "popup_shown", "popup_shown", false, true);
		public final static Property popupData = new Property(9, String.class, "popupData", false, "popup_data", "popup_data", false, true);
		/**
		 * Popups made on the device are stored as notifications: the popup key is the id, the
		 * start and end times the created and expiry times, the extra data the popup data. Its
		 * three display flags are kept in columns the entity does not read.
		 */
		public final static Property Key = id;
		public final static Property Title = title;
		public final static Property Message = description;
		public final static Property StartTime = timeCreated;
		public final static Property EndTime = timeExpiry;
		public final static Property ExtraData = popupData;
		public final static Property Dismissible = new Property(10, Boolean.class, "dismissible", false, "dismissible", "dismissible", false, true);
		public final static Property Persistent = new Property(11, Boolean.class, "persistent", false, "persistent", "persistent", false, true);
		public final static Property HideOnAction = new Property(12, Boolean.class, "hideOnAction", false, "hide_on_action", "hide_on_action", false, true);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Notification entity) {
		// Clearing first matters because each step below skips binding when its getter returns
		// null, so that parameter is left as SQL NULL instead of keeping a value from an earlier
		// row.
		stmt.clearBindings();

		{
			String val = entity.getId();
			if (val == null) {
				// The generated id is written back into the entity, so the bound key, the caller's
				// object, getKey and updateKeyAfterInsert all see the same id.
				entity.setId(UUID.randomUUID().toString());
			}
		}

		// Runs after the id is assigned and before any getter is read, so whatever onBeforeSave
		// changes is what gets bound.
		entity.onBeforeSave();

		{
			String val = entity.getId();
			// Bind indexes are one-based and run 1 to 10 in column order, each one above the
			// zero-based cursor offset readEntity uses for the same column.
			if (val != null) stmt.bindString(1, val);
		}
		{
			String val = entity.getTitle();
			if (val != null) stmt.bindString(2, val);
		}
		{
			String val = entity.getMessage();
			if (val != null) stmt.bindString(3, val);
		}
		{
			Long val = entity.getTimestamp();
			if (val != null) stmt.bindLong(4, val);
		}
		{
			Long val = entity.getExpiry();
			if (val != null) stmt.bindLong(5, val);
		}
		{
			Boolean val = entity.isRead();
			// Booleans are stored as 1 or 0; readEntity turns any nonzero short back into true and
			// a SQL NULL back into null.
			if (val != null) stmt.bindLong(6, val ? 1l : 0l);
		}
		{
			Boolean val = entity.isDismissed();
			if (val != null) stmt.bindLong(7, val ? 1l : 0l);
		}
		{
			Boolean val = entity.isPinned();
			if (val != null) stmt.bindLong(8, val ? 1l : 0l);
		}
		{
			Boolean val = entity.isSynced();
			if (val != null) stmt.bindLong(9, val ? 1l : 0l);
		}
		{
			String val = entity.getPayload();
			if (val != null) stmt.bindString(10, val);
		}
	}

	@Override
	public JSONObject toJSONObject(AbstractEntity entity, boolean all) {
		// Any other entity type ends the call with an Error, which handlers catching only
		// Exception do not stop.
		if(!(entity instanceof Notification)) {
			throw (new Error("NotificationDao.toJSONObject() called with " + entity.getClass()));
		}

		Notification notification = (Notification)entity;
		JSONObject json = new JSONObject();
		// The hook receives the empty object before any field is written, so a key it adds is
		// overwritten by one of the puts below when the names match.
		notification.onBeforeToJson(json);
		// Only id, title, description, timeCreated and timeExpiry are written here; the flag and
		// popup columns are left to onAfterToJson.
		try {
			{
				String val = notification.getId();
				// Keys come from the Property field jsonName, so description is written under its JSON name,
				// which may differ from the column name.
				if (val != null) json.put(Properties.id.jsonName, val);
			}
			{
				String val = notification.getTitle();
				if (val != null) json.put(Properties.title.jsonName, val);
			}
			{
				String val = notification.getMessage();
				if (val != null) json.put(Properties.description.jsonName, val);
			}
			{
				Long val = notification.getTimestamp();
				if (val != null) json.put(Properties.timeCreated.jsonName, val);
			}
			{
				Long val = notification.getExpiry();
				if (val != null) json.put(Properties.timeExpiry.jsonName, val);
			}
		}
		catch (JSONException e) {
			// A JSON failure is printed and swallowed; fields already put stay in the object,
			// onAfterToJson still runs, and the partial object is returned.
			e.printStackTrace();
		}
		notification.onAfterToJson(json);
		return json;
	}

	/** @inheritdoc */
	@Override
	protected void attachEntity(Notification entity) {
		super.attachEntity(entity);
		// After the base DAO's attach step, the entity also receives the session stored by the
		// constructor.
		entity.attachDao(session);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// Column 0 holds the string id; a SQL NULL there yields a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Notification readEntity(Cursor cursor, int offset) {
		// Arguments follow column order 0 to 9, and each SQL NULL becomes a null field rather than
		// a default value.
		return new Notification(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
				cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
				cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
				cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,
				cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
				cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
				cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0,
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
		);
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Notification entity, int offset) {
		// Fills an existing instance from the same ten columns and overwrites every field, setting
		// null where the column is NULL.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setExpiry(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
		entity.setRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
		entity.setDismissed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
		entity.setPinned(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
		entity.setSynced(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
		entity.setPayload(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
	}

	/** @inheritdoc */
	@Override
	public String readKey(JSONObject json) {
		// optString returns an empty string, not null, when the key is absent.
		return json.optString("id");
	}

	/**
	 * Each field is set from JSON when its key is present and its string form is not the text
	 * "null"; otherwise it is set to null, so {"title":"null"} and a missing title both leave
	 * title null. A JSONException, such as from a non-numeric time, stops the remaining fields
	 * from being read. Those fields keep whatever new Notification() gives them, the error is
	 * printed, and onAfterFromJson still runs before the entity is returned.
	 */
	public Notification fromJson(JSONObject json) {
		Notification notification = new Notification();
		try {
			String property;
			{
				property = Properties.id.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setId(json.getString(property));
				}
				else {
					notification.setId((String)null);
				}
			}
			{
				property = Properties.title.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setTitle(json.getString(property));
				}
				else {
					notification.setTitle((String)null);
				}
			}
			{
				property = Properties.description.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setMessage(json.getString(property));
				}
				else {
					notification.setMessage((String)null);
				}
			}
			{
				property = Properties.timeCreated.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setTimestamp(json.getLong(property));
				}
				else {
					notification.setTimestamp((Long)null);
				}
			}
			{
				property = Properties.timeExpiry.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setExpiry(json.getLong(property));
				}
				else {
					notification.setExpiry((Long)null);
				}
			}
			{
				property = Properties.isRead.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setRead(json.getBoolean(property));
				}
				else {
					notification.setRead((Boolean)null);
				}
			}
			{
				property = Properties.showPopup.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setDismissed(json.getBoolean(property));
				}
				else {
					notification.setDismissed((Boolean)null);
				}
			}
			{
				property = Properties.conditionalPopup.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setPinned(json.getBoolean(property));
				}
				else {
					notification.setPinned((Boolean)null);
				}
			}
			{
				property = Properties.popupShown.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setSynced(json.getBoolean(property));
				}
				else {
					notification.setSynced((Boolean)null);
				}
			}
			{
				property = Properties.popupData.jsonName;
				if(json.has(property) && !json.getString(property).equals("null")) {
					notification.setPayload(json.getString(property));
				}
				else {
					notification.setPayload((String)null);
				}
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		notification.onAfterFromJson(json);
		return notification;
	}


	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(Notification entity, long rowId) {
		// The key is the string id fixed before binding, so the SQLite row id passed in is not
		// used.
		return entity.getId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(Notification entity) {
		// A null entity yields a null key instead of throwing.
		return entity == null ? null : entity.getId();
	}

	@Override
	public String getJsonTablename() {
		return TABLENAME;
	}

	public void insertEntity(Notification entity) {
		insert(entity);
	}

	@Override
	public void deleteWithChildrenCascade(Notification entity) {
		// No other rows are touched; only this notification's own row is deleted, by its key.
		delete(entity);
	}

	/**
	 * Locks on the entity so the delete and the insert run as one step against other saves of the same
	 * instance.
	 */
	public void saveEntity(Notification entity) {
		synchronized(entity) {
			deleteWithChildrenCascade(entity);
			insertEntity(entity);
		}
	}

	public void saveFromJson(JSONObject json) {
		Notification entity = fromJson(json);

		try {
			// A non-empty id means a row with that key may already exist, so the entity replaces
			// it through delete then insert. When the id key is missing, fromJson left the id null
			// and bindValues assigns a UUID during insert.
			if(json.has(Properties.id.jsonName) &&
					!json.getString(Properties.id.jsonName).isEmpty()) {
				saveEntity(entity);
			}
			else {
				insert(entity);
			}
		}
		catch (JSONException e) {
			// If the id cannot be read as a string, the entity is inserted as in the no-id case.
			insert(entity);
		}
	}

	public List<Notification> loadAll() {
		synchronized (this) {
			if (listQuery == null) {
				QueryBuilder<Notification> queryBuilder = queryBuilder();
				// Newest first by creation time.
				queryBuilder.orderDesc(Properties.timeCreated);
				listQuery = queryBuilder.build();
			}
		}
		// forCurrentThread runs after the lock is released; only the shared cached query is built
		// under it.
		Query<Notification> query = listQuery.forCurrentThread();
		return query.list();
	}

	public List<Notification> loadPopups() {
		synchronized (this) {
			if (popupQuery == null) {
				QueryBuilder<Notification> queryBuilder = queryBuilder();
				// Matches rows with show_popup 1, popup_shown 0 and conditional_popup 0, oldest
				// first; flags are compared against their stored 1 and 0 values.
				queryBuilder.where(Properties.showPopup.eq(1))
						.where(Properties.popupShown.eq(0))
						.where(Properties.conditionalPopup.eq(0)).orderAsc(Properties.timeCreated);
				popupQuery = queryBuilder.build();
			}
		}
		Query<Notification> query = popupQuery.forCurrentThread();
		return query.list();
	}

	public Notification loadConditionalPopup(String offerId)  {
		// A null or empty id returns null without running a query.
		if(offerId == null || offerId.isEmpty()) {
			return null;
		}

		Query<Notification> query;
		synchronized (this) {
			if (conditionalPopupQuery == null) {
				QueryBuilder<Notification> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.showPopup.eq(1))
						.where(Properties.popupShown.eq(0))
						.where(Properties.conditionalPopup.eq(1)).where(Properties.id.eq(offerId));
				conditionalPopupQuery = queryBuilder.build();
			}
			query = conditionalPopupQuery.forCurrentThread();
			// The built query carries this offerId as its parameter. Clearing the field makes the
			// next call build a query for its own id instead of reusing this one.
			conditionalPopupQuery = null;
		}
		// unique() returns one result, or null when no row matches.
		return query.unique();
	}

	public Notification loadById(String offerId)  {
		if(offerId == null || offerId.isEmpty()) {
			return null;
		}

		Query<Notification> query;
		synchronized (this) {
			// A new query is built on every call because the id is part of it; idQuery only ever
			// holds the latest one.
			QueryBuilder<Notification> builder = queryBuilder();
			builder.where(Properties.id.eq(offerId));
			idQuery = builder.build();
			query = idQuery.forCurrentThread();
		}
		return query.unique();
	}
}
