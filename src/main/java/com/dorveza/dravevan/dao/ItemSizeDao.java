/*
 * Maps ItemSize entities to rows of item_sizes and to JSON objects on top of greenDAO's
 * AbstractDao, whose Object-typed hooks each cast and forward to a typed method here. Writes go
 * through bindValues, which gives a missing id a random UUID before binding, so the string id
 * serves as the key and the SQLite row id is ignored. Reads build or refill entities from nine
 * cursor columns in Properties order. The JSON path also keeps the ItemSizeChoice link rows in
 * step: insertOrReplace rewrites them from a choice_ids array, and deleteWithChoices removes a
 * size together with its choices through the shared DaoSession.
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

public class ItemSizeDao extends AbstractDao {
    public static final String TABLENAME = "item_sizes";
    /**
     * Session handed to every attached entity and used to reach ItemSizeChoiceDao for the choice
     * link rows.
     */
    private DaoSession session;
    /**
     * Lazily built findByItemId query shared by all callers; synchronized(this) guards only its
     * creation.
     */
    private Query<ItemSize> itemIdQuery;

    public ItemSizeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Runs before every insert or update bind. A null id is replaced on the entity itself, so the
     * caller's object keeps the generated UUID after saving.
     */
    protected void bindValues(SQLiteStatement sQLiteStatement, ItemSize entity) {
        String id = entity.getId();
        if(id==null){
            String uid = UUID.randomUUID().toString();
            entity.setId(uid);
        }
        // onBeforeSave runs after the id is filled in, so it always sees a non-null id.
        entity.onBeforeSave();

        // clearBindings resets all parameters to NULL, so each null field skipped below is stored
        // as NULL rather than a value left over from the previous row bound on this statement.
        sQLiteStatement.clearBindings();
 
        String id1 = entity.getId();
        if (id1 != null) {
            sQLiteStatement.bindString(1, id1);
        }
 
        ItemSize.ActiveStatus status = entity.getStatus();
        if (status != null) {
            sQLiteStatement.bindString(2, status.toString());
        }
 
        String size = entity.getSize();
        if (size != null) {
            sQLiteStatement.bindString(3, size);
        }
 
        Long serves = entity.getServes();
        if (serves != null) {
            sQLiteStatement.bindLong(4, serves);
        }
 
        String components = entity.getComponents();
        if (components != null) {
            sQLiteStatement.bindString(5, components);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to double for SQLite, and readEntity reads it back with
            // getFloat.
            sQLiteStatement.bindDouble(6, price);
        }
 
        List<String> timingIds = entity.getTimingIds();
        if (timingIds != null) {
            // The list is stored as one string via ConversionUtils.listToString and parsed back
            // with stringToList on read, while the JSON output uses an array instead.
            sQLiteStatement.bindString(7, ConversionUtils.listToString(timingIds));
        }
 
        Boolean hasLimitedInventory = entity.getHasLimitedInventory();
        if (hasLimitedInventory != null) {
            // Booleans are stored as 1 or 0, and the readers treat any non-zero value as true.
            sQLiteStatement.bindLong(8, hasLimitedInventory?1l:0l);
        }
 
        String item_size_item_id = entity.getItemId();
        if (item_size_item_id != null) {
            // item_id is the column that findByItemId filters on.
            sQLiteStatement.bindString(9, item_size_item_id);
        }
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }    

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * d forwards to readEntity and returns the new entity typed as Object.
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }     

    /**
     * Offsets are relative: offset + n reads the column with ordinal n, so the same code works
     * when the row's columns start at a non-zero index.
     */
    public ItemSize readEntity(Cursor cursor, int offset) {
        ItemSize entity = new ItemSize( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : ConversionUtils.toEnum(ItemSize.ActiveStatus.class,cursor.getString(offset + 1)), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // size
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serves
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // components
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // price
            cursor.isNull(offset + 6) ? null : ConversionUtils.stringToList(cursor.getString(offset + 6)), // timingIds
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // hasLimitedInventory
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // item_size_item_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (ItemSize) entity, offset);
    }
 
    /**
     * Refills an existing entity in place from the same nine columns, for callers that reuse an
     * object instead of constructing a new one.
     */
    public void readEntity(Cursor cursor, ItemSize entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : ConversionUtils.toEnum(ItemSize.ActiveStatus.class, cursor.getString(offset + 1)));
        entity.setSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServes(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setComponents(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBasePrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setTimingIds(cursor.isNull(offset + 6) ? null : ConversionUtils.stringToList(cursor.getString(offset + 6)));
        entity.setHasLimitedInventory(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setItemId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    public Object readKey(JSONObject json) {
        return readIdFromJson(json);
    }

    public String readIdFromJson(JSONObject json) {
        return json.optString("id");
    }
    
    /**
     * The rowId from SQLite is ignored; the key is the string id that bindValues already put on
     * the entity.
     */
    protected String getKeyForInsert(ItemSize entity, long rowId) {
        return entity.getId();
    } 

    /**
     * A null entity yields a null key instead of throwing.
     */
    public String getKey(ItemSize entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * The query is built once under the lock with a null placeholder. Each call then takes its own
     * copy with forCurrentThread() and binds itemId as parameter 0, so concurrent callers do not share parameter
     * state.
     */
    public List<ItemSize> findByItemId(String itemId) {
        synchronized (this) {
            if (itemIdQuery == null) {
                QueryBuilder<ItemSize> queryBuilder = queryBuilder();
                queryBuilder.where(ItemSizeDao$Properties.itemId.eq((Object)null));
                itemIdQuery = queryBuilder.build();
            }
        }
        Query<ItemSize> query = itemIdQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        // Same string as TABLENAME.
        return "item_sizes";
    }

    @Override
    public void deleteWithChildrenCascade(Object arg1) {
        deleteWithChoices((ItemSize) arg1);
    }

    @Override
    public void insertOrReplace(JSONObject arg1) {
        // Without a choice_ids key, the existing choice rows are left untouched. With an empty
        // array, they are all deleted and none are inserted.
        if(arg1.has("choice_ids")) {
            try {
                // The size id is taken from the JSON, not from a saved entity, so the choice rows
                // are written before the super call below stores the size row itself.
                String itemSizeId = arg1.getString(ItemSizeDao$Properties.id.jsonName);
                // Deleting every existing link for this size first makes the array the full new
                // set. For example, if choice_ids [a, b] replaces [b, c], then b and c are deleted
                // and a and b are inserted again with new UUID ids.
                session.getItemSizeChoiceDao().deleteWhere(ItemSizeChoiceDao.Properties.itemSizeId.columnName + "=?", itemSizeId);
                JSONArray choiceIs = arg1.getJSONArray("choice_ids");
                for(int index =0;index<choiceIs.length();index++){
                    String choiceId = choiceIs.getString(index);
                    ItemSizeChoice choice = new ItemSizeChoice(UUID.randomUUID().toString(), itemSizeId, choiceId);
                    session.getItemSizeChoiceDao().insert(choice);
                }
            } catch (JSONException e) {
                // A JSON error stops the loop but not the save. Links deleted above stay deleted,
                // only those inserted before the error exist, and the size row is still written
                // below.
                e.printStackTrace();
            }
        }
        super.insertOrReplace(arg1);
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity arg1,boolean includeRelated) {
        if (arg1 instanceof ItemSize) {
            JSONObject json = new JSONObject();
            ItemSize entity = (ItemSize) arg1;

            // The two hooks bracket the field writes, so onAfterToJson sees every key set here.
            entity.onBeforeToJson(json);

            try {
                // Null fields are left out of the object rather than written as JSON null.
                String id = entity.getId();
                if (id != null) {
                    json.put(ItemSizeDao$Properties.id.jsonName, id);
                }

                ItemSize.ActiveStatus status = entity.getStatus();
                if (status != null) {
                    json.put(ItemSizeDao$Properties.status.jsonName, status.toString());
                }

                String size = entity.getSize();
                if (size != null) {
                    json.put(ItemSizeDao$Properties.size.jsonName, size);
                }

                Long serves = entity.getServes();
                if (serves != null) {
                    json.put(ItemSizeDao$Properties.serves.jsonName, serves);
                }

                String components = entity.getComponents();
                if (components != null) {
                    json.put(ItemSizeDao$Properties.components.jsonName, components);
                }

                Float price = entity.getPrice();
                if (price != null) {
                    json.put(ItemSizeDao$Properties.price.jsonName, price);
                }

                List<String> timingIds = entity.getTimingIds();
                if (timingIds != null) {
                    // Here the list becomes a JSONArray, unlike the single string stored in the
                    // database.
                    json.put(ItemSizeDao$Properties.timingIds.jsonName, ConversionUtils.listToJSONArray(timingIds));
                }

                Boolean hasLimitedInventory = entity.getHasLimitedInventory();
                if (hasLimitedInventory != null) {
                    json.put(ItemSizeDao$Properties.hasLimitedInventory.jsonName, hasLimitedInventory);
                }

                String itemSizeItemId = entity.getItemId();
                if (itemSizeItemId != null) {
                    json.put(ItemSizeDao$Properties.itemId.jsonName, itemSizeItemId);
                }

                // Only choice ids are written, under the ItemSizeChoiceDao schema key, which is
                // the key insertOrReplace(JSONObject) does not read; it reads "choice_ids".
                if(includeRelated){
                    List<ItemSizeChoice> choices = entity.getChoices();
                    if(choices != null){
                        JSONArray choiceIds = new JSONArray();
                        for(ItemSizeChoice choice:choices){
                            choiceIds.put(choice.getChoiceId());
                        }
                        json.put(ItemSizeChoiceDao.schema, choiceIds);
                    }
                }

            } catch (JSONException e) {
                // A put failure is only printed, and the partly filled object is still returned.
                e.printStackTrace();
            }

            entity.onAfterToJson(json);

            return json;
        } else {
            // Any other entity type fails hard with an Error rather than a checked exception.
            throw new Error("ItemSizeDao.toJSONObject() called with " + arg1.getClass());
        }
    }

    /**
     * Looks up one size through an IN clause holding just this id; greenDAO's unique() returns
     * null when no row matches.
     */
    public ItemSize findById(String id) {
        QueryBuilder<ItemSize> qb = queryBuilder();
        qb.where(ItemSizeDao$Properties.id.in(new Object[]{id}));
        return qb.unique();
    }

    @Override
    protected void bindValues(SQLiteStatement arg1,Object arg2) {
        bindValues(arg1, (ItemSize)arg2);
    }

    @Override
    protected Object updateKeyAfterInsert(Object arg1,long arg2) {
        return getKeyForInsert((ItemSize)arg1, arg2);
    }

    @Override
    public Object getKey(Object arg1) {
        return getKey((ItemSize) arg1);
    }

    /**
     * Deletes the size, then passes each attached choice to the choice DAO the same way; choices
     * are skipped when the list is null.
     */
    public void deleteWithChoices(ItemSize itemSize){
        // The size row goes first. The choices come from the entity's own getChoices list, not
        // from a query on the choice table.
        delete(itemSize);
        List<ItemSizeChoice> choices = itemSize.getChoices();
        if(choices != null){
            ItemSizeChoiceDao choiceDao = session.getItemSizeChoiceDao();
            for(ItemSizeChoice choice : choices){
                // Each choice goes through the choice DAO's cascade hook, so whatever that DAO
                // deletes for a choice is removed as well.
                choiceDao.deleteWithChildrenCascade(choice);
            }
        }
    }

    @Override
    protected void attachEntity(Object arg1) {
        attachSession((ItemSize)arg1);
    }

    /**
     * Registers the entity with the base DAO first and then hands it this DAO's session through
     * attachDao.
     */
    protected void attachSession(ItemSize size){
        super.attachEntity(size);
        size.attachDao(session);
    }
}
