/*
 * Holds one offer's fields and lazily loads its related restaurant, timings, conditions and
 * rewards through the DAO session given to attach. Each relation getter throws DaoException when
 * no session is attached when it needs to load; the three list getters load once and keep the
 * list. getRestaurant keeps the restaurant together with the key it was loaded for.
 * resolveRelations fetches unloaded relations and resolves each fetched item's own relations, and
 * the condition and reward groups are built from the loaded lists. isAvailableNow combines an
 * expiry in seconds with the offer timings to decide availability at the current server time.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Offer extends AbstractEntity {

	private static final String TAG = Offer.class.getSimpleName();

	private String id;
	private Long expiresOn;

	private String title;
	private Boolean isByRestaurant;
	private Boolean isExclusive;
	private String details;
	private Integer redeemableCount;

	private String description;
	private String terms;
	private String promoCode;

	private String restaurantId;
	private Boolean isApplicable;
	private String inapplicableMessage;

	// not mapped by DAO
	private ConditionGroup conditionGroup;
	private RewardGroup rewardGroup;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient OfferDao myDao;

	private Restaurant restaurant;
	/**
	 * Id the cached restaurant was loaded with; getRestaurant compares it with restaurantId to
	 * decide whether to load again.
	 */
	private String restaurantKey;
	/**
	 * Null until loaded or set; a null list makes the next getter call load it from the database.
	 */
	private List<OfferTiming> timings;
	private List<Condition> conditions;
	private List<Reward> rewards;

	public Offer() {
	}

	/**
	 * Parameter order differs from the field order: description, terms and redeemableCount follow
	 * details, so positional callers must follow this signature.
	 */
	public Offer(String id, Long expiresOn, String title, Boolean isByRestaurant, Boolean isExclusive, String details, String description, String terms, Integer redeemableCount, String promoCode, String restaurantId, Boolean isApplicable, String inapplicableMessage) {
		this.id = id;
		this.expiresOn = expiresOn;
		this.title = title;
		this.isByRestaurant = isByRestaurant;
		this.isExclusive = isExclusive;
		this.details = details;
		this.description = description;
		this.terms = terms;
		this.redeemableCount = redeemableCount;
		this.promoCode = promoCode;
		this.restaurantId = restaurantId;
		this.isApplicable = isApplicable;
		this.inapplicableMessage = inapplicableMessage;
	}


	/**
	 * A null session clears both fields, after which loading relations, delete and toJsonObject
	 * throw DaoException.
	 */
	public void attach(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getOfferDao() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	/** To-one relationship, resolved on first access. */
	public Restaurant getRestaurant() {
		String __key = this.restaurantId;
		if (restaurantKey == null || restaurantKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			RestaurantDao targetDao = daoSession.getRestaurantDao();
			// The load runs before the lock is taken; only the assignment of restaurant and its
			// key is synchronized.
			Restaurant restaurantNew = targetDao.load(__key);
			synchronized (this) {
				restaurant = restaurantNew;
				restaurantKey = __key;
			}
		}
		return restaurant;
	}

	/** To-many relationship, resolved on first access. */
	public List<OfferTiming> getTimings() {
		if (timings == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			OfferTimingDao targetDao = daoSession.getOfferTimingDao();
			// The list is loaded before the lock is taken and stored only if no other thread
			// stored one meanwhile, so the first stored list wins and this one is discarded.
			List<OfferTiming> timingsNew = targetDao.getTimingsForOffer(id);
			synchronized (this) {
				if(timings == null) {
					timings = timingsNew;
				}
			}
		}
		return timings;
	}

	/** To-many relationship, resolved on first access. */
	public List<Condition> getConditions() {
		if (conditions == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ConditionDao targetDao = daoSession.getConditionDao();
			List<Condition> conditionsNew = targetDao.findByOfferId(id);
			synchronized (this) {
				if(conditions == null) {
					conditions = conditionsNew;
				}
			}
		}
		return conditions;
	}

	/** To-many relationship, resolved on first access. */
	public List<Reward> getRewards() {
		if (rewards == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			RewardDao targetDao = daoSession.getRewardDao();
			List<Reward> rewardsNew = targetDao.findByOfferId(id);
			synchronized (this) {
				if(rewards == null) {
					rewards = rewardsNew;
				}
			}
		}
		return rewards;
	}

	/** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		// Requires a prior attach with a non-null session.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public JSONObject toJsonObject() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		return myDao.toJSONObject(this, true);
	}

	public void resolveRelations() {
		// Only relations not yet loaded are fetched, and only those fetched items get resolved; a
		// list already supplied through a setter is left as it is, items included.
		if(restaurant == null) {
			getRestaurant();
			if(restaurant != null) {
				restaurant.loadAllRelations();
			}
		}

		if(timings == null) {
			getTimings();
			if(timings != null) {
				for(OfferTiming timing : timings) {
					timing.resolveRelations();
				}
			}
		}

		if(conditions == null) {
			getConditions();
			if(conditions != null) {
				for(Condition condition : conditions) {
					condition.loadRelations();
				}
			}
		}

		if(rewards == null) {
			getRewards();
			if(rewards != null) {
				for(Reward reward : rewards) {
					reward.resolveRelations();
				}
			}
		}
	}

	public ConditionGroup getConditionGroup() {
		if(conditionGroup == null) {
			// getConditions() runs first so that the size and list read afterwards refer to the
			// loaded list; a null list gives a count of 0. The group is built once and is not
			// rebuilt when setConditions later replaces the list.
			conditionGroup = new ConditionGroup(getConditions() == null ? 0 : conditions.size(), conditions);
		}
		return conditionGroup;
	}

	public RewardGroup getRewardGroup() {
		if(rewardGroup == null) {
			// Built the same way as the condition group, from the reward list loaded by
			// getRewards(), and likewise kept once built.
			rewardGroup = new RewardGroup(getRewards() == null ? 0 : rewards.size(), rewards);
		}
		return rewardGroup;
	}

	public boolean isAvailableNow() {
		// now is in milliseconds while expiresOn is compared in seconds, e.g. now 1700000000000
		// ms is checked as 1700000000 s.
		long now = AppUtils.getServerTimeMillis();

		Long expiresOn = getExpiresOn();
		// A null or non-positive expiry means no expiry. For example, expiresOn 1699999999 with
		// now 1700000000000 ms fails, since 1699999999 < 1700000000.
		if(expiresOn != null && expiresOn > 0) {
			if (expiresOn < now / 1000) {
				LogHelper.debug(TAG, "Offer expired");
				return false;
			}
		}

		// With no timings, or none whose window contains now, the offer counts as unavailable even
		// when it has not expired.
		List<OfferTiming> timings = getTimings();
		if (timings != null && timings.size() > 0) {
			// the first timing that matches the current time decides the result
			for (OfferTiming timing : timings) {
				if (timing.isInWindow(now)) {
					LogHelper.debug(TAG, "Offer valid at this time");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Setting a list skips the lazy load; setting null makes the next getter load from the
	 * database again.
	 */
	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}

	public void setRewards(List<Reward> rewards) {
		this.rewards = rewards;
	}

	public void setTimings(List<OfferTiming> timings) {
		this.timings = timings;
	}

	public Boolean isEnabled() {
		// A null isApplicable flag reads as true.
		return isApplicable == null ? true : isApplicable;
	}

	public Long getExpiresOn() {
		return expiresOn;
	}

	public void setExpiresOn(Long expiresOn) {
		this.expiresOn = expiresOn;
	}

	public Boolean getIsByRestaurant() {
		return isByRestaurant;
	}

	public void setIsByRestaurant(Boolean isByRestaurant) {
		this.isByRestaurant = isByRestaurant;
	}

	public Boolean getIsExclusive() {
		return isExclusive;
	}

	public void setIsExclusive(Boolean isExclusive) {
		this.isExclusive = isExclusive;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public Integer getRedeemableCount() {
		return redeemableCount;
	}

	public void setRedeemableCount(Integer redeemableCount) {
		this.redeemableCount = redeemableCount;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public Boolean getIsApplicable() {
		return isApplicable;
	}

	public void setIsApplicable(Boolean isApplicable) {
		this.isApplicable = isApplicable;
	}

	public String getInapplicableMessage() {
		return inapplicableMessage;
	}

	public void setInapplicableMessage(String inapplicableMessage) {
		this.inapplicableMessage = inapplicableMessage;
	}
}
