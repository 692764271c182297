/*
 * Holds one payment card as fourteen constructor fields, plus a public isDefault flag and a
 * cardNumber that the constructor does not set. attachToSession binds cardDao; updateInDao,
 * deleteFromDao and toJson require it and throw DaoException while it is null. onBeforeToJson adds
 * the number, expiry and name-on-card fields to the JSON output. Equality and hashing use the card
 * token alone, and the brand string selects the icon, the CVV pattern and the CVV length.
 */
package com.dorveza.dravevan.dao;

import com.ionicframework.mychef720363.R;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

public class Card extends AbstractEntity {

    private String cardId;
    private String cardToken;
    private Integer expiryYear;
    private Integer expiryMonth;
    private String nameOnCard;
    private String bankName;
    private String cardHolderAddress;
    private String cardHolderCity;
    private String cardHolderState;
    private String cardHolderZip;
    private String cardHolderCountry;
    private String brand;
    private Boolean saved;
    private Long createdAt;

    /**
     * Starts as false for every new Card, including those built by the full constructor, which
     * does not set it.
     */
    public Boolean isDefault = false;

    private String cardNumber;

    /**
     * Being transient, this field is left out of Java serialization, so a deserialized card must
     * be reattached.
     */
    private transient CardDao cardDao;

    public Card() {
    }

    /**
     * Leaves isDefault at false and cardNumber at null; the DAO link comes only from
     * attachToSession.
     */
    public Card(String cardId,
                String cardToken,
                Integer expiryYear,
                Integer expiryMonth,
                String nameOnCard,
                String bankName,
                String cardHolderAddress,
                String cardHolderCity,
                String cardHolderState,
                String cardHolderZip,
                String cardHolderCountry,
                String brand,
                Boolean saved,
                Long createdAt) {
        this.cardId = cardId;
        this.cardToken = cardToken;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.nameOnCard = nameOnCard;
        this.bankName = bankName;
        this.cardHolderAddress = cardHolderAddress;
        this.cardHolderCity = cardHolderCity;
        this.cardHolderState = cardHolderState;
        this.cardHolderZip = cardHolderZip;
        this.cardHolderCountry = cardHolderCountry;
        this.brand = brand;
        this.saved = saved;
        this.createdAt = createdAt;
    }

    /**
     * Passing null detaches the card, after which the DAO-backed methods throw DaoException.
     */
    public void attachToSession(DaoSession session) {
        cardDao = session != null ? session.getCardDao() : null;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public Integer getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(Integer expiryYear) {
        this.expiryYear = expiryYear;
    }

    public Integer getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(Integer expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardHolderAddress() {
        return cardHolderAddress;
    }

    public void setCardHolderAddress(String cardHolderAddress) {
        this.cardHolderAddress = cardHolderAddress;
    }

    public String getCardHolderCity() {
        return cardHolderCity;
    }

    public void setCardHolderCity(String cardHolderCity) {
        this.cardHolderCity = cardHolderCity;
    }

    public String getCardHolderState() {
        return cardHolderState;
    }

    public void setCardHolderState(String cardHolderState) {
        this.cardHolderState = cardHolderState;
    }

    public String getCardHolderZip() {
        return cardHolderZip;
    }

    public void setCardHolderZip(String cardHolderZip) {
        this.cardHolderZip = cardHolderZip;
    }

    public String getCardHolderCountry() {
        return cardHolderCountry;
    }

    public void setCardHolderCountry(String cardHolderCountry) {
        this.cardHolderCountry = cardHolderCountry;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Convenience method to save this {@link Card}
     */
    public void updateInDao() {
        if (cardDao == null) throw new DaoException("Entity is detached from DAO context");
        cardDao.update(this);
    }

    /**
     * Convenience method to delete this {@link Card}
     */
    public void deleteFromDao() {
        if (cardDao == null) throw new DaoException("Entity is detached from DAO context");
        cardDao.delete(this);
    }

    /**
     * Convenience method to serialize this {@link Card}
     */
    public JSONObject toJson() {
        if (cardDao == null) throw new DaoException("Entity is detached from DAO context");
        return cardDao.toJSONObject(this, true);
    }

    /**
     * putOpt leaves out null values, so an unset card number or expiry adds no key. A
     * JSONException is printed, and the keys added before it stay.
     */
    @Override
    public void onBeforeToJson(JSONObject output) {
        super.onBeforeToJson(output);

        try {
            output.putOpt("card_number", cardNumber);
            output.putOpt("card_expiry_year", expiryYear);
            output.putOpt("card_expiry_month", expiryMonth);
            output.putOpt("name_on_card", nameOnCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(final Object obj) {
        Card card = (Card) obj;
        if (card == null) {
            return false;
        }
        // Cards without a token are equal only to themselves. hashCode is overridden to match,
        // so hash-based collections honour this equality.
        if (card == this) {
            return true;
        }
        if (getCardToken() == null) {
            return false;
        }
        // Example: two Card objects with the token "tok1" are equal even when their other fields
        // differ, and both hash alike.
        return getCardToken().equals(card.cardToken);
    }

    @Override
    public int hashCode() {
        // Every tokenless card hashes to 0, which is consistent with equals because each such card
        // is equal only to itself.
        return cardToken == null ? 0 : cardToken.hashCode();
    }

    /**
     * Uses an exact, case-sensitive match, and a null brand returns false before equals is
     * reached.
     */
    public boolean isMaestro() {
        if (getBrand() == null) {
            return false;
        }
        return getBrand().equals("MAESTRO");
    }

    public boolean isAmex() {
        // A null brand is not AMEX, as in isMaestro; getCvvPattern and
        // getCvvLength inherit this.
        return "AMEX".equals(getBrand());
    }

    /**
     * The brand must be non-null here, because toUpperCase is called on it directly. Upper-casing
     * makes this match case-insensitive: "visa" becomes "VISA" and picks visa_small. isAmex
     * compares exactly, though, so a brand of "amex" gets the AMEX icon but the three-digit CVV
     * rule. A brand with no matching case keeps the deselected default.
     */
    public int getCardIconResource() {
        int iconResourceId = R.drawable.card_deselected_small;

        switch (getBrand().toUpperCase()) {
            case "AMEX":
                iconResourceId = R.drawable.amex_small;
                break;
            case "VISA":
                iconResourceId = R.drawable.visa_small;
                break;
            case "MAESTRO":
                iconResourceId = R.drawable.maestro_small;
                break;
            case "MASTERCARD":
                iconResourceId = R.drawable.master_small;
                break;
            case "DISCOVER":
                iconResourceId = R.drawable.discover_small;
                break;
            case "card_empty":
                iconResourceId = R.drawable.card_deselected_small;
                break;
        }
        return iconResourceId;
    }

    /**
     * These anchored regexes require exactly four digits for AMEX and three otherwise, so "1234"
     * passes only for AMEX.
     */
    public String getCvvPattern() {
        return isAmex() ? "^[0-9]{4}$" : "^[0-9]{3}$";
    }

    /**
     * Stays in step with getCvvPattern because both use the same isAmex test.
     */
    public int getCvvLength() {
        return isAmex() ? 4 : 3;
    }

}
