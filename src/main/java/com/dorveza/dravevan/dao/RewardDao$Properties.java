package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.offers.OfferEntity$OfferEntityName;
import com.dorveza.dravevan.offers.RewardType;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Reward.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class RewardDao$Properties {

    /**
     * Arguments after the Java name are the primary key flag, the column name, then the JSON key;
     * id maps to column _id but JSON key id.
     */
    public static final Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);

    public static final Property quantity = new Property(1, Integer.class, "quantity", false, "quantity", "quantity", true, true);

    public static final Property message = new Property(2, String.class, "message", false, "message", "message", true, true);

    /**
     * The JSON key differs from the column name.
     */
    public static final Property entityName = new Property(3, OfferEntity$OfferEntityName.class, "entityName", false, "entity_name", "table", true, true);

    public static final Property description = new Property(4, String.class, "description", false, "description", "description", true, true);

    public static final Property isPercent = new Property(5, Boolean.class, "isPercent", false, "is_percent", "is_percentage", true, true);

    /**
     * The JSON key differs from the column name.
     */
    public static final Property discountValue = new Property(6, Float.class, "discountValue", false, "discount_value", "reward_value", true, true);

    public static final Property maxRewardValue = new Property(7, Float.class, "maxRewardValue", false, "max_reward_value", "max_reward_value", true, true);

    public static final Property isSharePercentage = new Property(8, Boolean.class, "isSharePercentage", false, "is_share_percentage", "is_share_percentage", true, true);

    public static final Property fixedValue = new Property(9, Float.class, "fixedValue", false, "fixed_value", "fixed_value", true, true);

    public static final Property shareByRestaurant = new Property(10, Float.class, "shareByRestaurant", false, "share_by_restaurant", "share_by_restaurant", true, true);

    public static final Property shareByDravevan = new Property(11, Float.class, "shareByDravevan", false, "share_by_dravevan", "share_by_dravevan", true, true);

    public static final Property rewardType = new Property(12, RewardType.class, "rewardType", false, "reward_type", "reward_type", true, true);

    public static final Property offerId = new Property(13, String.class, "offerId", false, "offer_id", "offer_id", true, true);

}
