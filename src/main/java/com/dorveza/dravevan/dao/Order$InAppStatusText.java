package com.dorveza.dravevan.dao;

/**
 * In-app status shown for an order.
 */
public enum Order$InAppStatusText {
    IN_PROCESS, PREPARING, DISPATCHED, CANCELLED, DELIVERED, PENDING, DELETED, OLDER_VERSION
}
