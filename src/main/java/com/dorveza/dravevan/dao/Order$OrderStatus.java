package com.dorveza.dravevan.dao;

public enum Order$OrderStatus {
        DRAFT, RECEIVED, ADDED, PLACED, CONFIRMED, CANCELLED, DELIVERED, PENDING, INITIAL, WAITING_FOR_CONFIMATION,NOT_DELIVERED,
        USER_DELIVERED, DELIVERY_FEEDBACK, DELIVERY_FEEDBACK_FOLLOW_UP, SCHEDULED,DISPATCHED;

        /**
         * Case-insensitive lookup, unlike valueOf in setStatusByName. Unknown or null names return
         * null instead of throwing.
         */
        public static Order$OrderStatus fromName(String name) {
            if (name != null) {
                Order$OrderStatus[] values = Order$OrderStatus.values();
                int len = values.length;
                for (int i = 0; i < len; i++) {
                    if (name.equalsIgnoreCase(values[i].name())) {
                        return values[i];
                    }
                }
            }
            return null;
        }
}
