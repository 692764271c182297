/*
 * Maps MenuCategory entities to the menu_categories table and to JSON, keyed by a String id.
 * Reading fills entities from cursor columns 0 to 7 in Property order. Writing gives id-less
 * entities a random UUID and binds the same fields to indexes 1 to 8. attachEntity passes the
 * session to each entity it attaches so relation getters work. The DAO also exports nested JSON,
 * cascades deletes through children and items, adjusts incoming JSON before insert, and caches two
 * per-column queries built lazily under its lock.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuCategoryDao extends AbstractDao<MenuCategory, String> {

	public static final String TABLENAME = "menu_categories";
	
	/**
	 * Kept for the sibling DAOs used by cascade deletes and deleteByRestaurantId.
	 */
	private DaoSession daoSession; 

	public MenuCategoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession; 
	}

	@Override
	public String getJsonTablename() {
		return TABLENAME;
	}

	@Override
	protected String updateKeyAfterInsert(MenuCategory entity, long rowId) {
		return entity.getId();
	}

	@Override
	public String getKey(MenuCategory entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key column sits at offset 0, matching idProperty's ordinal.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	protected void attachEntity(MenuCategory entity) {
		super.attachEntity(entity);
		entity.attachDao(daoSession);
	}

	@Override
	public MenuCategory readEntity(Cursor cursor, int offset) {
		// Argument order must match both the constructor and the column order; serial_number is
		// read as int, and the two enums are rebuilt from their stored names.
		MenuCategory entity = new MenuCategory( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // serial_number
				cursor.isNull(offset + 4) ? null : ConversionUtils.toEnum(MenuCategory$ActiveStatus.class, cursor.getString(offset + 4)), // status
				cursor.isNull(offset + 5) ? null : ConversionUtils.toEnum(MenuCategory.DisplayMode.class, cursor.getString(offset + 5)), // display_mode
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // restaurant_id
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // parent_id
				);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, MenuCategory entity, int offset) {

		// Refills an existing instance through setters, using the same offsets as the constructor
		// path.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSerialNumber(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setStatus(cursor.isNull(offset + 4) ? null : ConversionUtils.toEnum(MenuCategory$ActiveStatus.class, cursor.getString(offset + 4)));
		entity.setDisplayMode(cursor.isNull(offset + 5) ? null : ConversionUtils.toEnum(MenuCategory.DisplayMode.class, cursor.getString(offset + 5)));
		entity.setRestaurantId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setParentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
	}

	@Override
	public String readKey(JSONObject json) {
		return json.optString("id");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MenuCategory entity) {

		// New entities get a random id before they are written
		if (entity.getId() == null) {
			entity.setId(UUID.randomUUID().toString());
		}
		// This hook runs after the id is set and before any value is read, so whatever it changes
		// is what gets bound.
		entity.onBeforeSave();
		
		// Clearing first leaves each null field below unbound, so it is written as NULL instead of
		// a value left over from the previous entity.
		stmt.clearBindings();
 
		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}
 
		// The capitalized form is written, so a name read back may differ from the one that was
		// set.
		String name = entity.getFormattedName();
		if (name != null) {
			stmt.bindString(2, name);
		}
 
		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(3, description);
		}
 
		Integer serialNumber = entity.getSerialNumber();
		if (serialNumber != null) {
			// The Integer is widened to long for SQLite binding.
			stmt.bindLong(4, serialNumber);
		}
 
		MenuCategory$ActiveStatus status = entity.getStatus();
		if (status != null) {
			// Stored by toString; readEntity turns this string back into the constant.
			stmt.bindString(5, status.toString());
		}
 
		MenuCategory.DisplayMode displayMode = entity.getDisplayMode();
		if (displayMode != null) {
			stmt.bindString(6, displayMode.toString());
		}
 
		String restaurantId = entity.getRestaurantId();
		if (restaurantId != null) {
			stmt.bindString(7, restaurantId);
		}
		
		String parentId = entity.getParentId();
		if (parentId != null) {
			stmt.bindString(8, parentId);
		}
	}

	@Override
	public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean shouldHaveRelations) {

		// Throws an Error, not an exception, for any other entity type, so callers catching
		// Exception do not catch it.
		if (!(abstractEntity instanceof MenuCategory)) {
			throw new Error("MenuCategoryDao.toJSONObject() called with " + abstractEntity.getClass());
		}
		MenuCategory entity = (MenuCategory) abstractEntity; 
		JSONObject json = new JSONObject();
		// onBeforeToJson gets the empty object, and onAfterToJson later gets the finished one
		// including relations.
		entity.onBeforeToJson(json);
		try {

			String id = entity.getId();
			if (id != null) {
				json.put(MenuCategoryDao$Properties.idProperty.jsonName, id);
			}
			String name = entity.getFormattedName();
			if (name != null) {
				json.put(MenuCategoryDao$Properties.nameProperty.jsonName, name);
			}
			String description = entity.getDescription();
			if (description != null) {
				json.put(MenuCategoryDao$Properties.descriptionProperty.jsonName, description);
			}
			Integer serialNumber = entity.getSerialNumber();
			if (serialNumber != null) {
				json.put(MenuCategoryDao$Properties.serialNumberProperty.jsonName, serialNumber);
			}
			MenuCategory$ActiveStatus status = entity.getStatus();
			if (status != null) {
				json.put(MenuCategoryDao$Properties.statusProperty.jsonName, status.toString());
			}
			MenuCategory.DisplayMode displayMode = entity.getDisplayMode();
			if (displayMode != null) {
				json.put(MenuCategoryDao$Properties.displayModeProperty.jsonName, displayMode.toString());
			}
			String restaurantId = entity.getRestaurantId();
			if (restaurantId != null) {
				json.put(MenuCategoryDao$Properties.restaurantIdProperty.jsonName, restaurantId);
			}
			String parentId = entity.getParentId();
			if (parentId != null) {
				json.put(MenuCategoryDao$Properties.parentIdProperty.jsonName, parentId);
			}

			if (shouldHaveRelations) {

				List<MenuCategory> children = entity.getChildren();
				if (children != null) {
					JSONArray childArray = new JSONArray();
					for (MenuCategory child : children) {
						childArray.put(child.toJson());
					}
					// Children are nested under the table-name key, and each child exports itself
					// with relations again, so the whole subtree is written.
					json.put(MenuCategoryDao.TABLENAME, childArray);
				}
				
				List<Item> items = entity.getItems();
				if (items != null) {
					JSONArray itemsArray = new JSONArray();
					for (Item item : items) {
						itemsArray.put(item.toJSONObject());
					}
					json.put("items", itemsArray);
				}
			}
		} catch (JSONException e) {
			// The remaining puts are skipped, but the partial object is still passed to
			// onAfterToJson and returned.
			e.printStackTrace();
		}
		entity.onAfterToJson(json);
		
		return json;
	}
	
	@Override
	public void deleteWithChildrenCascade(MenuCategory entity) {

		// This row is removed first; children and items are then resolved by its id and deleted
		// depth-first.
		delete(entity);
		
		List<MenuCategory> children = entity.getChildren();
		if (children != null) {
			// The session's category DAO recurses into each child, so the whole subtree below is
			// deleted.
			MenuCategoryDao childDao = daoSession.getMenuCategoryDao();
			for (MenuCategory child : children) {
				childDao.deleteWithChildrenCascade(child);
			}
		}
		
		List<Item> items = entity.getItems();
		if (items != null) {
			ItemDao itemDao = daoSession.getItemDao();
			for (Item item : items) {
				itemDao.deleteWithChildrenCascade(item);
			}
		}
	}

	/** Drops the restaurant id from categories that have a parent. */
	@Override
	public void insertOrReplace(JSONObject json) {
		try {
			// getString throws when the key is absent; the exception is printed and the object is
			// inserted unchanged.
			String parentId = json.getString(MenuCategoryDao$Properties.parentIdProperty.jsonName);
			// The literal string "null" counts as no parent, so top-level rows keep their
			// restaurant id, while a row with parent "c1" loses it.
			if (parentId != null && !parentId.equals("null")) {
				// parentId is present, so the restaurantId is not kept
				json.remove(MenuCategoryDao$Properties.restaurantIdProperty.jsonName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.insertOrReplace(json);
	}

	/**
	 * Deletes all categories of the given restaurant.
	 */
	public void deleteByRestaurantId(String restaurantId) {
		MenuCategoryDao dao = daoSession.getMenuCategoryDao();
		// One bound parameter; the id is passed as an argument instead of being spliced into the
		// SQL text.
		String sql = MenuCategoryDao$Properties.restaurantIdProperty.columnName + "=?";
		dao.deleteWhere(sql, restaurantId);
	}

	// Cache all the queries
	private Query<MenuCategory> byRestaurantIdQuery;
	private Query<MenuCategory> byParentIdQuery;
	public List<MenuCategory> queryByRestaurantId(String restaurantId) {
		synchronized (this) {
			// Built once under the DAO lock with a placeholder value; the real id is set on each
			// call as parameter 0.
			if (byRestaurantIdQuery == null) {
	            QueryBuilder<MenuCategory> queryBuilder = queryBuilder();
	            queryBuilder.where(MenuCategoryDao$Properties.restaurantIdProperty.eq((Object) null));
	            byRestaurantIdQuery = queryBuilder.build();
	        }
		}
		// forCurrentThread gives the calling thread its own query instance, so setting the
		// parameter does not disturb other threads sharing the cached query.
		Query<MenuCategory> query = byRestaurantIdQuery.forCurrentThread();
		query.setParameter(0, restaurantId);
		return query.list();
	}
	/**
	 * Backs MenuCategory.getChildren; same lazy caching pattern, using the parent-id column.
	 */
	public List<MenuCategory> queryByParentId(String parentId) {
		synchronized (this) {
			if (byParentIdQuery == null) {
	            QueryBuilder<MenuCategory> queryBuilder = queryBuilder();
	            queryBuilder.where(MenuCategoryDao$Properties.parentIdProperty.eq((Object) null));
	            byParentIdQuery = queryBuilder.build();
	        }
		}
		Query<MenuCategory> query = byParentIdQuery.forCurrentThread();
		query.setParameter(0, parentId);
		return query.list();
	}

}
