package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/**
 * Column metadata for OfferDao. The first argument is the ordinal, which sets both the cursor
 * column and the bind index minus one, so these entries, bindValues and readEntity must stay in
 * the same order.
 */
public class OfferDao$Properties {
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property expiresOnProperty = new Property(1, Long.class, "expiresOn", false, "expires_on", "expires_on", true, true);
        public final static Property titleProperty = new Property(2, String.class, "title", false, "title", "title", true, true);
        public final static Property isByRestaurantProperty = new Property(3, Boolean.class, "isByRestaurant", false, "is_by_restaurant", "is_by_restaurant", true, true);
        public final static Property isExclusiveProperty = new Property(4, Boolean.class, "isExclusive", false, "is_exclusive", "is_exclusive", true, true);
        public final static Property detailsProperty = new Property(5, String.class, "details", false, "details", "details", true, true);
        public final static Property descriptionProperty = new Property(6, String.class, "description", false, "description", "description", true, true);
        public final static Property termsProperty = new Property(7, String.class, "terms", false, "terms", "terms", true, true);
        /**
         * For this property only, the two name arguments differ: the column is "redeemable_count"
         * but the other name is "per_order_redeemable_count". Mixing up the two would break the
         * field that uses that name.
         */
        public final static Property redeemableCountProperty = new Property(8, Integer.class, "redeemableCount", false, "redeemable_count", "per_order_redeemable_count", true, true);
        public final static Property promoCodeProperty = new Property(9, String.class, "promoCode", false, "promo_code", "promo_code", true, true);
        public final static Property restaurantIdProperty = new Property(10, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public final static Property isApplicableProperty = new Property(11, Boolean.class, "isApplicable", false, "is_applicable", "is_applicable", true, true);
        public final static Property inapplicableMessageProperty = new Property(12, String.class, "inapplicableMessage", false, "inapplicable_message", "inapplicable_message", true, true);
}
