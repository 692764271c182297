/*
 * Defines the five OfferTiming column properties; ordinals 0 to 4 give OfferTimingDao its bind
 * index minus one and its cursor offset, and their jsonName fields supply the keys of its JSON
 * output.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OfferTimingDao$Properties {
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property startProperty = new Property(1, Long.class, "start", false, "start", "start", true, true);
        public final static Property endProperty = new Property(2, Long.class, "end", false, "end", "end", true, true);
        public final static Property dayProperty = new Property(3, String.class, "day", false, "day", "day", true, true);
        public final static Property offerIdProperty = new Property(4, String.class, "offerId", false, "offer_id", "offer_id", true, true);
}
