package com.dorveza.dravevan.dao;

/**
 * Called after recalculateTotals finishes, for each listener added.
 */
public interface Order$ChargesUpdatedListener {
    void onChargesUpdated();
}
