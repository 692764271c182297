package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the "cards" table: the payment cards saved with the wallet. The key is the card id
 * (the wallet's card token).
 */
public class CardDao extends AbstractDao<Card, String> {

    public static final String TABLENAME = "cards";

    /**
     * Properties of entity Card; the ordinal is the column position, the fifth argument the column
     * and the sixth the JSON key.
     */
    public static class Properties {
        /**
         * CardId is the only primary key (fourth argument true). It is stored in the _id column
         * and read from the card_id JSON key.
         */
        public final static Property CardId = new Property(0, String.class, "cardId", true, "_id", "card_id", true, true);
        public final static Property CardToken = new Property(1, String.class, "cardToken", false, "card_token", "card_token", true, true);
        public final static Property ExpiryYear = new Property(2, Integer.class, "expiryYear", false, "expiry_year", "expiry_year", true, true);
        public final static Property ExpiryMonth = new Property(3, Integer.class, "expiryMonth", false, "expiry_month", "expiry_month", true, true);
        public final static Property NameOnCard = new Property(4, String.class, "nameOnCard", false, "name_on_card", "name_on_card", true, true);
        public final static Property BankName = new Property(5, String.class, "bankName", false, "bank_name", "bank_name", true, true);
        public final static Property CardHolderAddress = new Property(6, String.class, "cardHolderAddress", false, "card_holder_address", "card_holder_address", true, true);
        public final static Property CardHolderCity = new Property(7, String.class, "cardHolderCity", false, "card_holder_city", "card_holder_city", true, true);
        public final static Property CardHolderState = new Property(8, String.class, "cardHolderState", false, "card_holder_state", "card_holder_state", true, true);
        public final static Property CardHolderZip = new Property(9, String.class, "cardHolderZip", false, "card_holder_zip", "card_holder_zip", true, true);
        public final static Property CardHolderCountry = new Property(10, String.class, "cardHolderCountry", false, "card_holder_country", "card_holder_country", true, true);
        public final static Property Brand = new Property(11, String.class, "brand", false, "brand", "brand", true, true);
        public final static Property Saved = new Property(12, Boolean.class, "saved", false, "saved", "saved", true, true);
        /**
         * getAllCards sorts by this column.
         */
        public final static Property CreatedAt = new Property(13, Long.class, "createdAt", false, "created_at", "created_at", true, true);
    }

    /**
     * Kept so attachEntity can hand the session to each loaded card.
     */
    private DaoSession daoSession;

    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Statement indexes are 1-based: ordinal plus one, so CardToken (ordinal 1) binds at 2. Every
     * index from 1 to 14 must match the column order in Properties.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Card entity) {
        // onBeforeSave runs before any getter, so values it sets on the entity are the ones saved.
        entity.onBeforeSave();
        // Clearing first makes a null field insert as NULL rather than the value bound for the
        // previous row.
        stmt.clearBindings();

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(1, cardId);
        }
        String cardToken = entity.getCardToken();
        if (cardToken != null) {
            stmt.bindString(2, cardToken);
        }
        Integer expiryYear = entity.getExpiryYear();
        if (expiryYear != null) {
            stmt.bindLong(3, expiryYear);
        }
        Integer expiryMonth = entity.getExpiryMonth();
        if (expiryMonth != null) {
            stmt.bindLong(4, expiryMonth);
        }
        String nameOnCard = entity.getNameOnCard();
        if (nameOnCard != null) {
            stmt.bindString(5, nameOnCard);
        }
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(6, bankName);
        }
        String cardHolderAddress = entity.getCardHolderAddress();
        if (cardHolderAddress != null) {
            stmt.bindString(7, cardHolderAddress);
        }
        String cardHolderCity = entity.getCardHolderCity();
        if (cardHolderCity != null) {
            stmt.bindString(8, cardHolderCity);
        }
        String cardHolderState = entity.getCardHolderState();
        if (cardHolderState != null) {
            stmt.bindString(9, cardHolderState);
        }
        String cardHolderZip = entity.getCardHolderZip();
        if (cardHolderZip != null) {
            stmt.bindString(10, cardHolderZip);
        }
        String cardHolderCountry = entity.getCardHolderCountry();
        if (cardHolderCountry != null) {
            stmt.bindString(11, cardHolderCountry);
        }
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(12, brand);
        }
        Boolean saved = entity.getSaved();
        if (saved != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(13, saved ? 1L : 0L);
        }
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(14, createdAt);
        }
    }

    @Override
    protected void attachEntity(Card entity) {
        super.attachEntity(entity);
        // The entity gets the session after the base class has attached it.
        entity.attachToSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this card's columns start in the row, so the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Card readEntity(Cursor cursor, int offset) {
        // Argument order must match the Card constructor and the column ordinals. A NULL column
        // gives null, not 0 or false, and any nonzero saved value reads as true.
        Card entity = new Card( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cardId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardToken
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // expiryYear
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // expiryMonth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameOnCard
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bankName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cardHolderAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cardHolderCity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cardHolderState
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cardHolderZip
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardHolderCountry
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // brand
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // saved
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // createdAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Card entity, int offset) {
        // Same mapping as the constructor form, used to refresh an existing entity in place. Every
        // field is overwritten, a NULL column included.
        entity.setCardId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCardToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpiryYear(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExpiryMonth(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNameOnCard(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBankName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCardHolderAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCardHolderCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCardHolderState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCardHolderZip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardHolderCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBrand(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSaved(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setCreatedAt(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(Card entity, long rowId) {
        // The key is the card id set before the insert, not the SQLite row id, so rowId is not
        // used. A card inserted without an id gets a null key.
        return entity.getCardId();
    }

    @Override
    public String getKey(Card entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getCardId() : null;
    }

    /** Cards are never imported from JSON by table key. */
    @Override
    public String getJsonTablename() {
        return null;
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean deep) {
        // Any other entity type throws Error. A null argument fails with NullPointerException
        // while the message is built.
        if (!(abstractEntity instanceof Card)) {
            throw new Error("CardDao.toJSONObject() called with " + abstractEntity.getClass());
        }
        Card card = (Card) abstractEntity;
        JSONObject json = new JSONObject();
        // A key that onBeforeToJson adds is replaced by a non-null card field of the same name,
        // but a null field leaves it. onAfterToJson then sees the finished object.
        card.onBeforeToJson(json);
        try {
            // putOpt skips null values, so unset fields are left out instead of being written as
            // null.
            json.putOpt(Properties.CardId.jsonName, card.getCardId());
            json.putOpt(Properties.CardToken.jsonName, card.getCardToken());
            json.putOpt(Properties.ExpiryYear.jsonName, card.getExpiryYear());
            json.putOpt(Properties.ExpiryMonth.jsonName, card.getExpiryMonth());
            json.putOpt(Properties.NameOnCard.jsonName, card.getNameOnCard());
            json.putOpt(Properties.BankName.jsonName, card.getBankName());
            json.putOpt(Properties.CardHolderAddress.jsonName, card.getCardHolderAddress());
            json.putOpt(Properties.CardHolderCity.jsonName, card.getCardHolderCity());
            json.putOpt(Properties.CardHolderState.jsonName, card.getCardHolderState());
            json.putOpt(Properties.CardHolderZip.jsonName, card.getCardHolderZip());
            json.putOpt(Properties.CardHolderCountry.jsonName, card.getCardHolderCountry());
            json.putOpt(Properties.Brand.jsonName, card.getBrand());
            json.putOpt(Properties.Saved.jsonName, card.getSaved());
            json.putOpt(Properties.CreatedAt.jsonName, card.getCreatedAt());
        } catch (JSONException e) {
            // On an exception the object is returned with the keys set so far.
            e.printStackTrace();
        }
        card.onAfterToJson(json);
        return json;
    }

    /** All stored cards in the order they were created with the wallet, oldest first. */
    public List<Card> getAllCards() {
        // Cards with a null created_at come first, because SQLite sorts NULL before any value in
        // ascending order. Equal times have no defined order.
        return queryBuilder().orderAsc(Properties.CreatedAt).list();
    }
}
