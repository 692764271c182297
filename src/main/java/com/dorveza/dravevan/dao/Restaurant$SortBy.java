package com.dorveza.dravevan.dao;

public enum Restaurant$SortBy {
    SORTBY_MIN_DELIVERY_TIME("delivery_time"), SORTBY_MIN_DELIVERY_AMOUNT("min_delivery_amount"),
    /**
     * SORTBY_DEFAULT shares its label with SORTBY_MIN_DELIVERY_AMOUNT, so fromLabel returns the
     * earlier constant for that label.
     */
    SORTBY_RATING("rating"), SORTBY_DEFAULT("min_delivery_amount");

    String label;

    Restaurant$SortBy(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Case-insensitive match on the label; unknown labels return null.
     */
    public static Restaurant$SortBy fromLabel(String label) {
        for (Restaurant$SortBy sortBy : Restaurant$SortBy.values()) {
            if (sortBy.toString().equalsIgnoreCase(label))
                return sortBy;
        }
        return null;
    }
}
