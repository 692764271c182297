/*
 * Holds one row of the rewards table as a greenDAO active entity and works out what the reward is
 * worth for a given price. RewardDao fills the column fields through the constructor or the
 * setters. When the DAO attaches the entity it calls setDaoSession, and that session is what
 * getOffer, getConstraints and toJsonObject need; on an instance without one they throw
 * DaoException. The three calculate methods follow one pattern. An amount is taken from
 * fixedValue, or else from discountValue as a percentage or a flat sum; it is then capped by
 * maxRewardValue when that is above zero, and finally multiplied by quantity.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;
import com.dorveza.dravevan.offers.RewardType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table rewards.
 */
public class Reward extends AbstractEntity {

    private String id;
    /**
     * Multiplier applied last by each calculate method; when it is null the amount is left
     * unmultiplied.
     */
    private Integer quantity;
    private String message;
    private OfferEntity.OfferEntityName entityName;
    private String description;
    /**
     * Decides whether discountValue is read as a percentage of the price (true) or as a flat
     * amount. The calculate methods unbox it, so it must be set whenever fixedValue is null or not
     * above zero.
     */
    private Boolean isPercent;
    private Float discountValue;
    /**
     * Cap on a computed amount, applied only when it is above zero. The calculate methods compare
     * it with zero by unboxing it, so it must not be null when they run.
     */
    private Float maxRewardValue;
    private Boolean isSharePercentage;
    /**
     * When above zero this takes precedence over discountValue: the amount becomes price minus
     * fixedValue, floored at zero.
     */
    private Float fixedValue;
    private Float shareByRestaurant;
    private Float shareByDravevan;
    private RewardType rewardType;
    /**
     * Key of the owning Offer; getOffer loads the offer by this value.
     */
    private String offerId;

    /** Used for active entity operations. */
    private transient RewardDao myDao;
    /**
     * Set together with myDao by setDaoSession. A null session means the entity is detached, and
     * the relation getters then throw.
     */
    private transient DaoSession daoSession;

    /**
     * Loaded lazily by getConstraints, where null means not loaded yet. Setting null through
     * setConstraints therefore makes the next getConstraints call query again.
     */
    private List<Constraint> constraints;

    /**
     * Key used for the last offer load. getOffer compares it by reference with offerId to decide
     * whether offer is still current.
     */
    private String offerIdCache;
    private Offer offer;

    public Reward() {
    }

    /**
     * Takes the column values in the same order that RewardDao.readEntity reads them from the
     * cursor. No session is set here, so a constructed instance stays detached until it is
     * attached.
     */
    public Reward(String id, Integer quantity, String message, OfferEntity.OfferEntityName entityName, String description, Boolean isPercent, Float discountValue, Float maxRewardValue, Boolean isSharePercentage, Float fixedValue, Float shareByRestaurant, Float shareByDravevan, RewardType rewardType, String offerId) {
        this.id = id;
        this.quantity = quantity;
        this.message = message;
        this.entityName = entityName;
        this.description = description;
        this.isPercent = isPercent;
        this.discountValue = discountValue;
        this.maxRewardValue = maxRewardValue;
        this.isSharePercentage = isSharePercentage;
        this.fixedValue = fixedValue;
        this.shareByRestaurant = shareByRestaurant;
        this.shareByDravevan = shareByDravevan;
        this.rewardType = rewardType;
        this.offerId = offerId;
    }

    /**
     * Also looks up this entity's own DAO from the session. Passing null detaches the entity by
     * clearing both fields.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRewardDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OfferEntity.OfferEntityName getEntityName() {
        return entityName;
    }

    public void setEntityName(OfferEntity.OfferEntityName entityName) {
        this.entityName = entityName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsPercent() {
        return isPercent;
    }

    public void setIsPercent(Boolean isPercent) {
        this.isPercent = isPercent;
    }

    public Float getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Float discountValue) {
        this.discountValue = discountValue;
    }

    public Float getMaxRewardValue() {
        return maxRewardValue;
    }

    public void setMaxRewardValue(Float maxRewardValue) {
        this.maxRewardValue = maxRewardValue;
    }

    public Boolean getIsSharePercentage() {
        return isSharePercentage;
    }

    public void setIsSharePercentage(Boolean isSharePercentage) {
        this.isSharePercentage = isSharePercentage;
    }

    public Float getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(Float fixedValue) {
        this.fixedValue = fixedValue;
    }

    public Float getShareByRestaurant() {
        return shareByRestaurant;
    }

    public void setShareByRestaurant(Float shareByRestaurant) {
        this.shareByRestaurant = shareByRestaurant;
    }

    public Float getShareByDravevan() {
        return shareByDravevan;
    }

    public void setShareByDravevan(Float shareByDravevan) {
        this.shareByDravevan = shareByDravevan;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public void setRewardType(RewardType rewardType) {
        this.rewardType = rewardType;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /** To-one relationship, resolved on first access. */
    public Offer getOffer() {
        String __key = this.offerId;
        // Reloads when nothing is cached or when the cached key is not the same String instance as
        // offerId, so changing offerId through setOfferId triggers a fresh load. The load runs
        // outside the lock; only the assignment of offer and its key is synchronized.
        if (offerIdCache == null || offerIdCache != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OfferDao targetDao = daoSession.getOfferDao();
            // The load result is cached together with the key, even when no offer has that key and
            // the result is null.
            Offer offerNew = (Offer) targetDao.load(__key);
            synchronized (this) {
                offer = offerNew;
                offerIdCache = __key;
            }
        }
        return offer;
    }

    /** To-many relationship, resolved on first access. */
    public List<Constraint> getConstraints() {
        // Queries ConstraintDao by this reward's id only while nothing is cached. Later calls
        // return the same list without querying.
        if (constraints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConstraintDao constraintDao = daoSession.getConstraintDao();
            List<Constraint> constraintsNew = constraintDao.findByRewardId(id);
            // The null check is repeated under the lock, so if two threads both ran the query, the
            // list stored first is the one kept.
            synchronized (this) {
                if(constraints == null) {
                    constraints = constraintsNew;
                }
            }
        }
        return constraints;
    }

    public JSONObject toJsonObject() {
        // myDao is set only by setDaoSession, so a reward that was never attached, or a copy,
        // cannot be serialised here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passing true asks the DAO to embed the constraints as well, which loads them through
        // getConstraints if they are not yet cached.
        return myDao.toJSONObject(this, true);
    }



    /** Resolves relations */
    public void resolveRelations() {
        // Each relation is loaded and then resolved recursively only while its field is still
        // null. An offer or constraint list that is already loaded is left as it is, and its own
        // relations are not visited again.
        if (offer == null) {
            getOffer();
            if (offer != null) {
                offer.resolveRelations();
            }
        }
        if (constraints == null) {
            getConstraints();
            if (constraints != null) {
                for (Constraint constraint : constraints) {
                    constraint.resolveRelations();
                }
            }
        }
    }

    /**
     * Copies the fourteen column values only, keeping the same id. The copy has no session, cached
     * offer or constraint list, so its relation getters and toJsonObject throw DaoException until
     * it is attached.
     */
    public Reward copy() {
        Reward reward = new Reward();
        reward.setDescription(description);
        reward.setDiscountValue(discountValue);
        reward.setEntityName(entityName);
        reward.setFixedValue(fixedValue);
        reward.setId(id);
        reward.setIsPercent(isPercent);
        reward.setIsSharePercentage(isSharePercentage);
        reward.setMaxRewardValue(maxRewardValue);
        reward.setMessage(message);
        reward.setQuantity(quantity);
        reward.setOfferId(offerId);
        reward.setRewardType(rewardType);
        reward.setShareByRestaurant(shareByRestaurant);
        reward.setShareByDravevan(shareByDravevan);
        return reward;
    }

    public void setConstraints(List<Constraint> constraints) {
        this.constraints = constraints;
    }

    /**
     * Reads the first value the entity reports for PropertyType.APP_PRICE, which must be a Float,
     * and subtracts calculateDiscount from it. For example, price 250 with a 20 percent discount,
     * maxRewardValue 0 and no quantity gives 250 minus 50, that is 200.
     */
    public Float getPriceAfterDiscount(OfferEntity entity){
        Float price = (Float) entity.getPropertyValues(PropertyType.APP_PRICE).get(0);
        return price - calculateDiscount(price);
    }

    /**
     * Returns a non-zero amount only for PAYTM_CASHBACK rewards. For any other type, result stays
     * at 0, and the cap and quantity steps leave it at 0.
     */
    public Float calculatePaytmCashback(Float price){
        Float result = 0.0f;
        if(getRewardType() == RewardType.PAYTM_CASHBACK){
            if (getFixedValue() != null && getFixedValue() > 0) {
                // Example: price 250 with fixedValue 199 gives 51; the result is floored at 0 when
                // the price is below the fixed value.
                result = price - getFixedValue();
                if (result < 0) {
                    result = 0.0f;
                }
                if (getMaxRewardValue() > 0) {
                    result = Math.min(getMaxRewardValue(), result);
                }
                if (getQuantity() != null) {
                    result = result * getQuantity();
                }
                return result;
            }
            // Percent branch: discountValue 10 on price 300 gives 30. The flat branch returns
            // discountValue whatever the price is.
            if (getIsPercent()) {
                result = (getDiscountValue() * price) / 100;
            } else {

                result = getDiscountValue();
            }
        }
        // Cap, then multiply: with maxRewardValue 25 and quantity 2, the 30 above becomes 25 and
        // then 50.
        if(getMaxRewardValue() > 0){
            result = Math.min(getMaxRewardValue(), result);
        }
        if(getQuantity() != null){
            result = result * getQuantity();
        }
        return result;
    }

    /**
     * Same steps as calculatePaytmCashback, but for CASHBACK rewards. result starts at 0, so
     * adding the percentage amount to it is the same as assigning it.
     */
    public Float calculateCashback(Float price){
        Float result = 0.0f;
        if(getRewardType() == RewardType.CASHBACK) {
            if (getFixedValue() != null && getFixedValue() > 0) {
                result = price - getFixedValue();
                if (result < 0) {
                    result = 0.0f;
                }
                if (getMaxRewardValue() > 0) {
                    result = Math.min(getMaxRewardValue(), result);
                }
                if (getQuantity() != null) {
                    result = result * getQuantity();
                }
                return result;
            }
            if (getIsPercent()) {
                result = result + (getDiscountValue() * price) / 100;
            } else {
                result = getDiscountValue();
            }
        }
        if(getMaxRewardValue() > 0){
            result = Math.min(getMaxRewardValue(), result);
        }
        if(getQuantity() != null){
            result = result * getQuantity();
        }
        return result;
    }

    /**
     * A null rewardType is treated as DISCOUNT; any other type yields 0 after the cap and quantity
     * steps.
     */
    public Float calculateDiscount(Float price) {
        Float result = 0f;
        if(getRewardType() == null || getRewardType() == RewardType.DISCOUNT) {
            if (getFixedValue() != null && getFixedValue() > 0) {
                // With a fixed value, the discount is whatever brings the price down to
                // fixedValue. Price 250 with fixedValue 199 gives a discount of 51, and a price
                // already below fixedValue gives 0.
                float diff = price - getFixedValue();
                if (diff < 0) {
                    diff = 0;
                }
                result = result + diff;
                if (getMaxRewardValue() > 0) {
                    result = Math.min(getMaxRewardValue(), result);
                }
                if (getQuantity() != null) {
                    result = result * getQuantity();
                }
                return result;
            }
            if (getIsPercent()) {
                result = result + (getDiscountValue() * price) / 100;
            } else {
                // A flat discount larger than the price is limited to the price, so price 20 with
                // discountValue 30 gives 20 rather than 30. The percent branch has no such limit
                // apart from maxRewardValue.
                if ((price - getDiscountValue()) < 0) {
                    result = result + (price);
                } else {
                    result = result + getDiscountValue();
                }
            }
        }
        if(getMaxRewardValue() > 0){
            result = Math.min(getMaxRewardValue(), result);
        }
        // Quantity is applied after the cap, so the cap limits the amount per unit. Cap 40 with 20
        // percent of 250 and quantity 2 gives 40 times 2, that is 80.
        if(getQuantity() != null){
            result = result * getQuantity();
        }
        return result;
    }

    /**
     * Returns description unchanged.
     */
    public String getDetails() {
        return getDescription();
    }
}
