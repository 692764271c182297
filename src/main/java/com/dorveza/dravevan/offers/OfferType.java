package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Reward;

/**
 * Specifies the type of the offer by the kind of its conditions and rewards.
 */

public enum OfferType {

    ITEM_ITEM, ORDER_ORDER, ORDER_ITEM;


    /**
     * Gives a readable name for display instead of the constant name.
     */
    public String toString() {

        String name = null;

        switch (this) {


            case ITEM_ITEM:
                name = "Item Item";
                break;
            case ORDER_ORDER:
                name = "Order Order";
                break;
            case ORDER_ITEM:
                name = "Order Item";
                break;
        }


        return name;
    }

    /**
     * Determines the type of the given offer.
     *
     * @param offer The offer whose type is determined.
     * @return An OfferType of the given offer, or null if the offer is null.
     */
    public static OfferType determineType(Offer offer) {

        OfferType type = null;

        if (offer != null) {
            // Starts true, so an offer with no rewards counts as having item rewards.
            boolean rewardIsItem = true;

            for (Reward r : offer.getRewardGroup().getRewards()) {
                OfferEntity.OfferEntityName e = r.getEntityName();

                // One reward that is not an order item is enough to settle the reward side.
                if (e != OfferEntity.OfferEntityName.ORDER_ITEM) {
                    rewardIsItem = false;
                    break;
                }
            }

            // Starts true, so an offer with no conditions counts as having item conditions.
            boolean conditionIsItem = true;

            for (Condition c : offer.getConditionGroup().getConditions()) {
                OfferEntity.OfferEntityName e = c.getEntityName();

                if (e != OfferEntity.OfferEntityName.ORDER_ITEM) {
                    conditionIsItem = false;
                }
            }

            // Item conditions with non-item rewards also fall into ORDER_ORDER, as does anything
            // else not matched above.
            if (conditionIsItem && rewardIsItem) {
                type = ITEM_ITEM;
            } else if (!conditionIsItem && rewardIsItem) {
                type = ORDER_ITEM;
            } else {
                type = ORDER_ORDER;
            }

        }

        return type;
    }

}
