package com.dorveza.dravevan.dao;

/**
 * Delivery speed class for an area, held in DeliveryArea.deliveryType.
 */
public enum DeliveryArea$DeliveryType {
    DEFAULT,
    EXPRESS;
}
