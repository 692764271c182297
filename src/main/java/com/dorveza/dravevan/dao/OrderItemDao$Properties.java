package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/**
 * The first argument of each Property is its column ordinal; it must equal the cursor offset and
 * be one less than the bind index in OrderItemDao.
 */
public class OrderItemDao$Properties {
    /**
     * Only the id is marked as the key; its database column is "_id" while its JSON key is "id".
     */
    public final static Property ID = new Property(0, String.class, "id", true, "_id", "id", false, true);
    public final static Property ITEM_SIZE_ID = new Property(1, String.class, "itemSizeId", false, "item_size_id", "item_size_id", true, true);
    public final static Property ITEM_ID = new Property(2, String.class, "itemId", false, "item_id", "item_id", true, true);
    public final static Property NAME = new Property(3, String.class, "name", false, "name", "name", true, true);
    public final static Property BASE_PRICE = new Property(4, Float.class, "basePrice", false, "base_price", "base_price", true, true);
    public final static Property TOTAL_PRICE = new Property(5, Float.class, "totalPrice", false, "total_price", "total_price", true, true);
    public final static Property QUANTITY = new Property(6, Integer.class, "quantity", false, "quantity", "quantity", true, true);
    public final static Property SIZE = new Property(7, String.class, "size", false, "size", "size", true, true);
    public final static Property DISCOUNT = new Property(8, Float.class, "discount", false, "discount", "discount", true, true);
    public final static Property OFFERS_BY_RESTAURANT = new Property(9, Float.class, "offersByRestaurant", false, "offers_by_restaurant", "offers_by_restaurant", true, true);
    public final static Property OFFERS_BY_DRAVEVAN = new Property(10, Float.class, "offersByDravevan", false, "offers_by_dravevan", "offers_by_dravevan", true, true);
    public final static Property REWARDED_DRAVEVAN_MONEY = new Property(11, Float.class, "rewardedDravevanMoney", false, "rewarded_dravevan_money", "rewarded_dravevan_money", true, true);
    /**
     * Item$VegType is declared as the type, but it is stored as text and changed back through
     * ConversionUtils.
     */
    public final static Property VEG_TYPE = new Property(12, Item$VegType.class, "vegType", false, "veg_type", "veg_type", true, true);
    public final static Property CART_ID = new Property(13, String.class, "cartId", false, "cart_id", "cart_id", true, true);
}
