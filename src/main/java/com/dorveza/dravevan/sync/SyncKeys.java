package com.dorveza.dravevan.sync;

/**
 * The data sets whose versions the server announces in the "versions" object of the settings;
 * {@link #getKey()} is the name used there and in the local sync records.
 */
public enum SyncKeys {
    /**
     * These strings name the preference entries and are matched with the server's names; renaming
     * one loses its record.
     */
    ADDRESS("address"),
    CUISINE("cuisine"),
    ORDER("order"),
    SCHEDULED_ORDER("scheduled_order");

    private final String key;

    SyncKeys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
