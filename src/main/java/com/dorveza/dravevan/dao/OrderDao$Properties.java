package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.notification.NotificationHelper$NotificationSubType;

import de.greenrobot.dao.Property;

import java.util.List;

/**
 * Properties of entity Order.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class OrderDao$Properties {
    /**
     * The first argument is the ordinal. It must equal the cursor offset used in readOrder and
     * readValues, and it is one less than the index bound in bindValues.
     */
    public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "_id", true, true);
    /**
     * The fifth argument is the column name, which is used in the queries of OrderDao; order_id is
     * what findByOrderId matches on. The sixth argument here is "id" and differs from the column
     * name, the same key b(JSONObject) checks for.
     */
    public final static Property orderIdProperty = new Property(1, String.class, "orderId", false, "order_id", "id", true, true);
    public final static Property parentOrderIdProperty = new Property(2, String.class, "parentOrderId", false, "parent_order_id", "parent_order_id", true, true);
    public final static Property totalAmountProperty = new Property(3, Float.class, "totalAmount", false, "total_amount", "total_amount", true, true);
    public final static Property numberOfItemsProperty = new Property(4, Integer.class, "numberOfItems", false, "number_of_items", "number_of_items", true, true);
    /**
     * The sixth argument, "delivery_time", differs from the column name delivery_time_stamp.
     */
    public final static Property deliveryTimeStampProperty = new Property(5, Long.class, "deliveryTimeStamp", false, "delivery_time_stamp", "delivery_time", true, true);
    public final static Property addressIdProperty = new Property(6, Integer.class, "addressId", false, "address_id", "address_id", true, true);
    public final static Property restaurantIdProperty = new Property(7, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
    public final static Property minDeliveryAmountProperty = new Property(8, Float.class, "minDeliveryAmount", false, "min_delivery_amount", "min_delivery_amount", true, true);
    public final static Property restaurantNameProperty = new Property(9, String.class, "restaurantName", false, "restaurant_name", "restaurant_name", true, true);
    public final static Property restaurantAreaProperty = new Property(10, String.class, "restaurantArea", false, "restaurant_area", "restaurant_area", true, true);
    public final static Property deliveryDurationProperty = new Property(11, Integer.class, "deliveryDuration", false, "delivery_duration", "delivery_duration", true, true);
    public final static Property totalDiscountProperty = new Property(12, Float.class, "totalDiscount", false, "total_discount", "total_discount", true, true);
    public final static Property payableAmountProperty = new Property(13, Float.class, "payableAmount", false, "payable_amount", "payable_amount", true, true);
    public final static Property deliveryChargesProperty = new Property(14, Float.class, "deliveryCharges", false, "delivery_charges", "delivery_charges", true, true);
    public final static Property packagingChargesProperty = new Property(15, Float.class, "packagingCharges", false, "packaging_charges", "packaging_charges", true, true);
    public final static Property serviceTaxProperty = new Property(16, Float.class, "serviceTax", false, "service_tax", "service_tax", true, true);
    public final static Property vatProperty = new Property(17, Float.class, "vat", false, "vat", "vat", true, true);
    public final static Property offersByRestaurantProperty = new Property(18, Float.class, "offersByRestaurant", false, "offers_by_restaurant", "offers_by_restaurant", true, true);
    public final static Property offersByDravevanProperty = new Property(19, Float.class, "offersByDravevan", false, "offers_by_dravevan", "offers_by_dravevan", true, true);
    public final static Property offerIdsProperty = new Property(20, List.class, "offerIds", false, "offer_ids", "offer_ids", true, true);
    public final static Property promoCodesProperty = new Property(21, List.class, "promoCodes", false, "promo_codes", "promo_codes", true, true);
    /**
     * Unlike most properties, the seventh argument is false here and for the next two address and
     * amount fields. None of these three fields is written by the JSON export in OrderDao.
     */
    public final static Property deliveryAddressBuildingProperty = new Property(22, String.class, "deliveryAddressBuilding", false, "delivery_address_building", "delivery_address_building", false, true);
    public final static Property deliveryAddressLocalityProperty = new Property(23, String.class, "deliveryAddressLocality", false, "delivery_address_locality", "delivery_address_locality", false, true);
    public final static Property totalAmountWithNoDiscountProperty = new Property(24, Float.class, "totalAmountWithNoDiscount", false, "total_amount_with_no_discount", "total_amount_with_no_discount", false, true);
    public final static Property isGiftOrderProperty = new Property(25, Boolean.class, "isGiftOrder", false, "is_gift_order", "is_gift_order", true, true);
    public final static Property promotionIdProperty = new Property(26, String.class, "promotionId", false, "promotion_id", "promotion_id", true, true);
    /**
     * The sixth argument, "created_at", differs from the column order_placed_timestamp. That
     * column is the one every loader in OrderDao sorts on.
     */
    public final static Property orderPlacedTimestampProperty = new Property(27, Long.class, "orderPlacedTimestamp", false, "order_placed_timestamp", "created_at", true, true);
    /**
     * Both timer and tracking timestamps have the seventh argument false. Neither is written by
     * the JSON export.
     */
    public final static Property timerFreezeTimestampProperty = new Property(28, Long.class, "timerFreezeTimestamp", false, "timer_freeze_timestamp", "timer_freeze_timestamp", false, true);
    public final static Property trackOrderTimestampProperty = new Property(29, Long.class, "trackOrderTimestamp", false, "track_order_timestamp", "track_order_timestamp", false, true);
    public final static Property inAppStatusTextProperty = new Property(30, Order$InAppStatusText.class, "inAppStatusText", false, "in_app_status_text", "in_app_status_text", true, true);
    public final static Property showQuestionsProperty = new Property(31, Boolean.class, "showQuestions", false, "show_questions", "show_questions", true, true);
    /**
     * The sixth argument is null and the last two are false. The same applies to
     * deliveryFeedbackShown, addressPk, isStickyEnabled, notificationSubType and
     * isNotificationCancelled, and none of these is written by the JSON export.
     */
    public final static Property isOrderFeedbackCompleteProperty = new Property(32, Boolean.class, "isOrderFeedbackComplete", false, "is_order_feedback_complete", null, false, false);
    /**
     * The column is order_status, the name the status filters in OrderDao put in their SQL. The
     * status is stored as the enum's toString() text.
     */
    public final static Property statusProperty = new Property(33, Order$OrderStatus.class, "status", false, "order_status", "order_status", true, true);
    public final static Property deliveryFeedbackShownProperty = new Property(34, Boolean.class, "deliveryFeedbackShown", false, "delivery_feedback_shown", null, false, false);
    public final static Property orderDeliveryFeedbackProperty = new Property(35, Order$OrderDeliveryFeedback.class, "orderDeliveryFeedback", false, "order_delivery_feedback", "order_delivery_feedback", true, true);
    public final static Property deliveryTypeProperty = new Property(36, DeliveryArea$DeliveryType.class, "deliveryType", false, "delivery_type", "delivery_type", true, true);
    /**
     * This is the only property typed as primitive boolean.class. It matches the always-bound
     * column 38 in bindValues and the read without a null check.
     */
    public final static Property placedFromDeviceProperty = new Property(37, boolean.class, "placedFromDevice", false, "placed_from_device", "placed_from_device", true, true);
    public final static Property addressPkProperty = new Property(38, String.class, "addressPk", false, "address_pk", null, false, false);
    public final static Property totalOffersByDravevanProperty = new Property(39, Float.class, "totalOffersByDravevan", false, "total_offers_by_dravevan", "total_offers_by_dravevan", true, true);
    public final static Property totalOffersByRestaurantProperty = new Property(40, Float.class, "totalOffersByRestaurant", false, "total_offers_by_restaurant", "total_offers_by_restaurant", true, true);
    public final static Property rewardedDravevanMoneyProperty = new Property(41, Float.class, "rewardedDravevanMoney", false, "rewarded_dravevan_money", "rewarded_dravevan_money", true, true);
    public final static Property totalRewardedDravevanMoneyProperty = new Property(42, Float.class, "totalRewardedDravevanMoney", false, "total_rewarded_dravevan_money", "total_rewarded_dravevan_money", true, true);
    public final static Property restaurantLogoUrlProperty = new Property(43, String.class, "restaurantLogoUrl", false, "restaurant_logo_url", "restaurant_logo_url", true, true);
    /**
     * The sixth argument, "phone_no", differs from the column restaurant_phone_no. The list is
     * stored as a single string column.
     */
    public final static Property restaurantPhoneNoProperty = new Property(44, List.class, "restaurantPhoneNo", false, "restaurant_phone_no", "phone_no", true, true);
    public final static Property isCallFeedbackShownProperty = new Property(45, Boolean.class, "isCallFeedbackShown", false, "is_call_feedback_shown", "is_call_feedback_shown", true, true);
    public final static Property isQuestionSubmittedProperty = new Property(46, Boolean.class, "isQuestionSubmitted", false, "is_question_submitted", "is_question_submitted", true, true);
    public final static Property isSlottedOrderProperty = new Property(47, Boolean.class, "isSlottedOrder", false, "is_slotted_order", "is_slotted_order", true, true);
    public final static Property orderTimingIdProperty = new Property(48, String.class, "orderTimingId", false, "order_timing_id", "order_timing_id", true, true);
    public final static Property isStickyEnabledProperty = new Property(49, Boolean.class, "isStickyEnabled", false, "is_sticky_enabled", null, false, false);
    public final static Property notificationSubTypeProperty = new Property(50, NotificationHelper$NotificationSubType.class, "notificationSubType", false, "notification_sub_type", null, false, false);
    public final static Property isNotificationCancelledProperty = new Property(51, Boolean.class, "isNotificationCancelled", false, "is_notification_cancelled", null, false, false);
}
