package com.dorveza.dravevan.dao;

public enum Order$OrderDeliveryFeedback {
        EARLY, LATE, ON_TIME, NOT_YET, DEFAULT, YES, NO;

        /**
         * Case-insensitive match on the constant name. Unknown or null names return null.
         */
        public static Order$OrderDeliveryFeedback fromName(String name) {
            if (name != null) {
                Order$OrderDeliveryFeedback[] values = Order$OrderDeliveryFeedback.values();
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
