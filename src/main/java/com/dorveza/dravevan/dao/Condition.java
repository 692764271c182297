/*
 * Entity for one offer condition: a quantity, an OfferEntityName, a message, a description and the
 * id of its Offer. attachDao stores the session and the ConditionDao. The related Offer and the
 * Constraint list are loaded lazily from the session and cached in fields. Lookups that need a
 * session, and toJson, throw DaoException when nothing was attached.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.offers.OfferEntity;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Condition extends AbstractEntity {

    /**
     * Both transient; attachDao sets them together, and dao is null when the session is null.
     */
    private transient DaoSession session;
    private transient ConditionDao dao;

    public void attachDao(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getConditionDao() : null;
    }

    private String id;
    private Integer quantity;
    private OfferEntity.OfferEntityName entityName;
    private String message;
    private String description;
    private String offerId;

    /**
     * offer caches the loaded Offer, and cachedOfferId records which key it was loaded for.
     */
    private Offer offer;
    private String cachedOfferId;
    private List<Constraint> constraints;

    public Condition() {
    }

    public Condition(String id, Integer quantity, OfferEntity.OfferEntityName entityName, String message, String description, String offerId) {
        this.id = id;
        this.quantity = quantity;
        this.entityName = entityName;
        this.message = message;
        this.description = description;
        this.offerId = offerId;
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

    public OfferEntity.OfferEntityName getEntityName() {
        return entityName;
    }

    public void setEntityName(OfferEntity.OfferEntityName entityName) {
        this.entityName = entityName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * Reloads through OfferDao when no key is cached or when the cached key is not the same String
     * object as offerId, since != compares references. The load runs outside the lock; only
     * storing offer and its key is synchronized.
     */
    public Offer getOffer() {
        String __key = this.offerId;
        if (cachedOfferId == null || cachedOfferId != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Offer offerNew = (Offer) session.getOfferDao().load(__key);
            synchronized (this) {
                offer = offerNew;
                cachedOfferId = __key;
            }
        }
        return offer;
    }

    /**
     * Queries the constraints by this condition's id on the first call. If two threads race, the
     * inner check keeps the first stored list and drops the later result. A list set through
     * setConstraints is returned without a query.
     */
    public List<Constraint> getConstraints() {
        if (constraints == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Constraint> constraintsNew = session.getConstraintDao().findByConditionId(id);
            synchronized (this) {
                if (constraints == null) {
                    constraints = constraintsNew;
                }
            }
        }
        return constraints;
    }

    /**
     * Delegates to ConditionDao with relations set to true.
     */
    public JSONObject toJson() {
        if (dao != null) {
            return dao.toJSONObject(this, true);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Loads only the relations not yet cached, then calls resolveRelations on the newly loaded
     * Offer and on each Constraint. An Offer or list that is already cached is left as it is.
     */
    public void loadRelations() {
        if (offer == null) {
            getOffer();
            if (offer != null) {
                offer.resolveRelations();
            }
        }

        if (constraints == null) {
            getConstraints();
            if (constraints != null) {
                for (Constraint c : constraints) {
                    c.resolveRelations();
                }
            }
        }
    }


    /**
     * Replaces the cached list; setting null makes the next getConstraints call query again.
     */
    public void setConstraints(List<Constraint> constraints) {
        this.constraints = constraints;
    }

}
