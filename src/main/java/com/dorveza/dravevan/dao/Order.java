/*
 * Holds one restaurant order (its amounts, delivery details, status, payment splits and feedback
 * flags) and loads related rows lazily through a DAO session. That session must first be attached
 * with setDaoSession; until then the lazy getters, delete, update, refresh, persist and
 * toJsonObject throw DaoException. Offer allocations, which pair an Offer with an Allocation,
 * enter through setAllocations. Each allocated item is split off in the cart manager, then the
 * discount shares, reward money and allocated total are rebuilt, and recalculateTotals derives the
 * discounted amount and the taxed total and notifies charge listeners. JSON export adds failed
 * promo codes and recalculates totals before serialisation. Afterwards it writes the paid-by
 * fields, collapses the carts to a single cart, tags or splits cart items per offer condition and
 * reward, and attaches the order timing. Once an order is DELIVERED or CANCELLED, updateStatus
 * leaves its status unchanged.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;
import com.dorveza.dravevan.payment.InvoiceResponse;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ionicframework.mychef720363.R;

public class Order extends AbstractEntity implements OfferEntity {

    /**
     * Holds CARD, NET_BANKING and WALLET in that order; COD, the two DraveVan modes and NONE are
     * not in it. Being a public static list, it is one list shared by every caller.
     */
    public static List<Order.PaymentMode> paymentModes = new ArrayList<Order.PaymentMode>() {
        {
            add(Order.PaymentMode.CARD);
            add(Order.PaymentMode.NET_BANKING);
            add(Order.PaymentMode.WALLET);
        }
    };

    /**
     * Written out as validated_timestamp by onAfterToJson.
     */
    public Long validatedTimestamp;
    /**
     * Read and written only through isSyncing and setSyncing.
     */
    boolean syncing;

    /**
     * Stays null until the first addChargesListener call; recalculateTotals checks for null before
     * notifying.
     */
    private ArrayList<Order.ChargesUpdatedListener> chargesListeners;

    private static final String logTag = Order.class.getSimpleName();

    private String id ;
    private String referenceId ;
    private String parentOrderId;
    private Float totalAmount;
    private Float totalOffersByRestaurant ;
    private Integer numberOfItems ;

    /**
     * Used by createOrder and copy. Fields start at their declared defaults: empty offer,
     * promo-code and phone lists, and 0 for every paid-by amount.
     */
    public Order() {
    }

    /**
     * Assigns every argument as given. The list arguments replace the default empty lists by
     * reference, so the order and the caller share those lists, and a null list leaves that field
     * null.
     */
    public Order(String id, String referenceId, String parentOrderId, Float totalAmount, Integer numberOfItems,
            Long deliveryTimeStamp, Integer addressId, String restaurantId, Float minDeliveryAmount, String restaurantName,
            String restaurantArea, Integer deliveryDuration, Float discount, Float payableAmount, Float deliveryCharges,
            Float packagingCharges, Float serviceTax, Float vat, Float offersByRestaurant, Float offersByDravevan,
            List<String> offerIds, List<String> promoCodes, String deliveryAddressBuilding, String deliveryAddressLocality,
            Float totalAmountWithNoDiscount, Boolean isGiftOrder, String promotionId, Long orderPlacedTimestamp, Long timerFreezeTimestamp, Long trackOrderTimestamp,
            Order.InAppStatusText inAppStatusText, Boolean showQuestions, Boolean isOrderFeedbackComplete, Order.OrderStatus status,
            Boolean deliveryFeedbackShown, Order.OrderDeliveryFeedback orderDeliveryFeedback, DeliveryArea.DeliveryType deliveryType,
            boolean placedFromDevice, String addressPk, Float totalOffersByDravevan, Float totalOffersByRestaurant, Float rewardedDravevanMoney,
            Float totalRewardedDravevanMoney, String restaurantLogoUrl, List<String> restaurantPhoneNo, Boolean isCallFeedbackShown,
            Boolean isQuestionSubmitted, Boolean isSlottedOrder, String orderTimingId, Boolean isStickyEnabled,
            NotificationHelper.NotificationSubType notificationSubType, Boolean isNotificationCancelled) {
        this.id = id;
        this.referenceId = referenceId;
        this.parentOrderId = parentOrderId;
        this.totalAmount = totalAmount;
        this.numberOfItems = numberOfItems;
        this.deliveryTimeStamp = deliveryTimeStamp;
        this.addressId = addressId;
        this.restaurantId = restaurantId;
        this.minDeliveryAmount = minDeliveryAmount;
        this.restaurantName = restaurantName;
        this.restaurantArea = restaurantArea;
        this.deliveryDuration = deliveryDuration;
        this.discount = discount;
        this.payableAmount = payableAmount;
        this.deliveryCharges = deliveryCharges;
        this.packagingCharges = packagingCharges;
        this.serviceTax = serviceTax;
        this.vat = vat;
        this.offersByRestaurant = offersByRestaurant;
        this.offersByDravevan = offersByDravevan;
        this.offerIds = offerIds;
        this.promoCodes = promoCodes;
        this.deliveryAddressBuilding = deliveryAddressBuilding;
        this.deliveryAddressLocality = deliveryAddressLocality;
        this.totalAmountWithNoDiscount = totalAmountWithNoDiscount;
        this.isGiftOrder = isGiftOrder;
        this.promotionId = promotionId;
        this.orderPlacedTimestamp = orderPlacedTimestamp;
        this.timerFreezeTimestamp = timerFreezeTimestamp;
        this.trackOrderTimestamp = trackOrderTimestamp;
        this.inAppStatusText = inAppStatusText;
        this.showQuestions = showQuestions;
        this.isOrderFeedbackComplete = isOrderFeedbackComplete;
        this.status = status;
        this.deliveryFeedbackShown = deliveryFeedbackShown;
        this.orderDeliveryFeedback = orderDeliveryFeedback;
        this.deliveryType = deliveryType;
        this.placedFromDevice = placedFromDevice;
        this.addressPk = addressPk;
        this.totalOffersByDravevan = totalOffersByDravevan;
        this.totalOffersByRestaurant = totalOffersByRestaurant;
        this.rewardedDravevanMoney = rewardedDravevanMoney;
        this.totalRewardedDravevanMoney = totalRewardedDravevanMoney;
        this.restaurantLogoUrl = restaurantLogoUrl;
        this.restaurantPhoneNo = restaurantPhoneNo;
        this.isCallFeedbackShown = isCallFeedbackShown;
        this.isQuestionSubmitted = isQuestionSubmitted;
        this.isSlottedOrder = isSlottedOrder;
        this.orderTimingId = orderTimingId;
        this.isStickyEnabled = isStickyEnabled;
        this.notificationSubType = notificationSubType;
        this.isNotificationCancelled = isNotificationCancelled;
    }

    public double getDonationAmount() {
        return donationAmount;
    }

    public void setDonationAmount(double donationAmount) {
        this.donationAmount = donationAmount;
    }

    /**
     * Exported as donation_amount by onAfterToJson.
     */
    private double donationAmount;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private boolean active;
    private Offer offer;
    public Offer getOffer() {
        return offer;
    }

    /**
     * A non-null offer adds its id to offerIds without removing earlier ids, so setting offer A
     * and then offer B leaves ids [A, B]. Passing null clears every offer id.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
        if (this.offer == null) {
            clearOfferIds();
        } else {
            addOfferId(offer.getId());
        }
    }

    /**
     * Sets both the session and the order DAO from it. Passing null detaches both, after which the
     * lazy getters throw unless their data is already cached.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.orderDao = daoSession != null ? daoSession.getOrderDao() : null;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }



    public Order.OrderStatus getStatus() {
        return status;
    }

    public void setStatus(Order.OrderStatus status) {
        this.status = status;
    }

    /**
     * getDeliveryType reports DEFAULT while this field is null.
     */
    public void setDeliveryType(DeliveryArea.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public NotificationHelper.NotificationSubType getNotificationSubType() {
        return notificationSubType;
    }

    public void setNotificationSubType(NotificationHelper.NotificationSubType notificationSubType) {
        this.notificationSubType = notificationSubType;
    }

    /**
     * Reloads when the cache key differs from addressPk. The comparison is by reference (!=), so
     * an equal but different String instance also triggers a reload. A null addressPk reloads on
     * every call.
     */
    public Address getAddress() {
        String key = addressPk;
        if (addressCacheKey == null || addressCacheKey != key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Address loadedAddress = (Address) daoSession.getAddressDao().load(key);
            // The address and its cache key are written together under the instance lock, so a
            // caller holding that lock never sees one without the other.
            synchronized (this) {
                address = loadedAddress;
                addressCacheKey = key;
            }
        }
        return address;
    }

    /**
     * Same caching rule as getAddress: reference comparison on orderTimingId, and a null id always
     * reloads.
     */
    public OrderTiming getTiming() {
        String key = orderTimingId;
        if (timingCacheKey == null || timingCacheKey != key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderTiming loadedTiming = daoSession.getOrderTimingDao().load(key);
            synchronized (this) {
                orderTiming = loadedTiming;
                timingCacheKey = key;
            }
        }
        return orderTiming;
    }

    /**
     * Keeps orderTimingId and the cache key in step so that getTiming does not reload right after a
     * set.
     */
    public void setTiming(OrderTiming orderTiming) {
        synchronized (this) {
            this.orderTiming = orderTiming;
            // A null timing clears orderTimingId too, so a later getTiming call loads with a null
            // key.
            orderTimingId = orderTiming == null ? null : orderTiming.getId();
            timingCacheKey = orderTimingId;
        }
    }

    /**
     * Loads by id once and caches any non-null result, even an empty list. Under the lock it keeps
     * a list that another thread stored first.
     */
    public List<OrderNotification> getNotifications() {
        if (notifications == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderNotification> newNotifications = daoSession.getOrderNotificationDao().findByOrderId(id);
            synchronized (this) {
                if (notifications == null) {
                    notifications = newNotifications;
                }
            }
        }
        return notifications;
    }

    /**
     * Loaded by id and cached like the notifications; setCart can replace the cached list without
     * a query.
     */
    public List<Cart> getCarts() {
        if (carts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Cart> newCarts = daoSession.getCartDao().findByOrderId(id);
            synchronized (this) {
                if (carts == null) {
                    carts = newCarts;
                }
            }
        }
        return carts;
    }

    /**
     * The query passes the order's id to findByQuestionId.
     */
    public List<OrderStatusQuestionOrderStatusQuestionOption> getQuestionOptions() {
        if (questionOptions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderStatusQuestionOrderStatusQuestionOption> newQuestionOptions =
                    daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao().findByQuestionId(id);
            synchronized (this) {
                if (questionOptions == null) {
                    questionOptions = newQuestionOptions;
                }
            }
        }
        return questionOptions;
    }

    /**
     * Loaded once by id; a non-null result is cached, even when it is empty.
     */
    public List<OrderStatusEvents> getStatusEvents() {
        if (statusEvents == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderStatusEvents> newStatusEvents = daoSession.getOrderStatusEventsDao().findByOrderId(id);
            synchronized (this) {
                if (statusEvents == null) {
                    statusEvents = newStatusEvents;
                }
            }
        }
        return statusEvents;
    }

    /**
     * Delete, update and refresh all go through the order DAO set by setDaoSession.
     */
    public void delete() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.delete(this);
    }

    public void update() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.update(this);
    }

    public void refresh() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.refresh(this);
    }

    /**
     * Needs an attached DAO; the second argument passed to toJSONObject is always true here.
     */
    public JSONObject toJsonObject() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return orderDao.toJSONObject(this, true);
    }

    /**
     * Both DAO references are transient, so Java serialisation skips them and setDaoSession must
     * attach them again.
     */
    private transient DaoSession daoSession;
    private transient OrderDao orderDao;
    private OrderTiming orderTiming;
    /**
     * The orderTimingId that the cached orderTiming was loaded for; getTiming compares it by
     * reference.
     */
    private String timingCacheKey;
    private List<OrderNotification> notifications;
    private List<Cart> carts;
    /**
     * Filled only with a non-empty result by getOrderQuestions.
     */
    private List<OrderOrderStatusQuestion> orderQuestions;
    private List<OrderStatusQuestionOrderStatusQuestionOption> questionOptions;
    private List<OrderStatusEvents> statusEvents;
    private List<InvoiceResponse.Invoice> invoices;
    private String paymentReference;
    private double roundOff;
    /**
     * Also read and written as the booking id through getBookingId and setBookingId.
     */
    private long timeStamp;
    private String restaurantId ;
    private Float minDeliveryAmount;
    private String restaurantName ;
    private String restaurantArea ;
    private  String deliveryAddressBuilding;
    private String deliveryAddressLocality;
    /**
     * The value -1 marks "no address"; createOrder and resetCharges both write it.
     */
    private Integer addressId;
    private Float totalAmountWithNoDiscount;
    /**
     * Primary key used by getAddress to load the Address row; it is separate from the numeric
     * addressId.
     */
    private String addressPk;
    private  Integer deliveryDuration;
    private Long deliveryTimeStamp ;
    /**
     * recalculateTotals sets this to the total discount, or lowers it by the excess when discounts
     * exceed the price.
     */
    private Float discount ;
    private Float payableAmount ;
    private Float deliveryCharges;
    private Float packagingCharges;
    private Float serviceTax;
    private Float vat;
    private Float offersByRestaurant;
    private Float offersByDravevan;
    /**
     * These three lists start empty so that addOfferId, clearOfferIds and clearPromoCodes work on
     * a fresh order; their setters replace them by reference.
     */
    private List<String> offerIds = new ArrayList<>();
    private List<String> promoCodes = new ArrayList<>();
    private List<String> restaurantPhoneNo = new ArrayList<>();
    private String promotionId;
    private Boolean isGiftOrder;
    private Long orderPlacedTimestamp;
    private Long timerFreezeTimestamp;
    private Long trackOrderTimestamp;
    private Order.InAppStatusText inAppStatusText;
    private Boolean showQuestions;
    private Boolean isOrderFeedbackComplete;
    private Order.OrderStatus status;
    private Boolean deliveryFeedbackShown;
    private Order.OrderDeliveryFeedback orderDeliveryFeedback;
    private DeliveryArea.DeliveryType deliveryType;
    private boolean placedFromDevice;
    private String restaurantLogoUrl;
    private Boolean isCallFeedbackShown;
    private Boolean isQuestionSubmitted;
    private Boolean isSlottedOrder;
    private String orderTimingId;
    private Boolean isStickyEnabled;
    private NotificationHelper.NotificationSubType notificationSubType;
    private Boolean isNotificationCancelled;

    /**
     * Every paid-by amount defaults to 0, so getTotalPaid can add them on a new order.
     */
    private Float paidByCard = 0.0F;
    private Float paidByCod = 0.0F;
    private Float paidByNetBanking = 0.0F;
    private Float paidByWallet = 0.0F;
    private Float paidByDravevanMoney = 0.0F;

    /**
     * Filled only by addFailedPromoCode and written as failed_promo_codes by onBeforeToJson.
     */
    private List<String> failedPromoCodes = new ArrayList<>();

    /**
     * A slotted order is never reported as sticky-enabled. A null flag counts as not enabled.
     */
    public Boolean isStickyEnabled() {
        return isStickyEnabled != null && isStickyEnabled && !isSlottedOrder();
    }

    public Boolean isSlottedOrder() {
        return isSlottedOrder == null ? false : isSlottedOrder;
    }

    /**
     * Gives 0 in place of a missing timestamp; getNotificationId builds on it.
     */
    public Long getOrderPlacedTimestampOrZero() {
        return orderPlacedTimestamp != null ? orderPlacedTimestamp : 0;
    }

    public Boolean isDeliveryFeedbackShown() {
        return deliveryFeedbackShown != null ? deliveryFeedbackShown : false;
    }

    public Boolean shouldShowQuestions() {
        return showQuestions != null ? showQuestions : false;
    }

    public Boolean isOrderFeedbackComplete() {
        return isOrderFeedbackComplete != null ? isOrderFeedbackComplete : false;
    }


    public Order.PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(Order.PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    private Order.PaymentMode paymentMode;


    /**
     * Reads promotionId, a separate field from the promoCodes list; an empty string counts as no
     * coupon.
     */
    public boolean hasCouponCode () {
        return getPromotionId() != null && getPromotionId().length() > 0;
    }

    /**
     * The match is by exact, case-sensitive enum name through valueOf, unlike
     * OrderStatus.fromName, which ignores case. An unknown name prints a stack trace and leaves
     * the status unchanged. A valid name still goes through updateStatus, so DELIVERED and
     * CANCELLED orders keep their status.
     */
    public void setStatusByName(String orderStatus) {
        Order.OrderStatus status = null;
        if (orderStatus != null) {
            try {
                status = Order.OrderStatus.valueOf(orderStatus);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (status != null) {
            updateStatus(status);
        }
    }

    /**
     * A null new status is ignored, and so is any change from DELIVERED or CANCELLED. For example,
     * CANCELLED followed by PLACED stays CANCELLED. A null or any other current status takes the
     * new one. setStatus and markDraft skip this check.
     */
    public void updateStatus(Order.OrderStatus newStatus) {

        Order.OrderStatus currentStatus = getStatus();
        if (newStatus != null && (currentStatus == null || !(currentStatus.equals(Order.OrderStatus.DELIVERED) || currentStatus.equals(Order.OrderStatus.CANCELLED)))) {
            setStatus(newStatus);
        }
    }

    /**
     * One map holding the reference id and the status enum is sent as two events, one to each
     * analytics tool, both through the same context.
     */
    public void trackStatusUpdate(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Order Id", getReferenceId());
        params.put("Status", getStatus());
        AnalyticsHelper.AnalyticsData sentNotificationData = new AnalyticsHelper.AnalyticsData("Order Status Update", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData receivedNotificationData = new AnalyticsHelper.AnalyticsData("Received Order Status Update", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(context, sentNotificationData);
        AnalyticsHelper.dispatchEvent(context, receivedNotificationData);
    }

    @Override
    public void onBeforeToJson(JSONObject json) {
        JSONArray failedPromoCodesJsonArray = new JSONArray();
        try {
            for (String code : failedPromoCodes) {
                failedPromoCodesJsonArray.put(code);
            }
            json.put("failed_promo_codes",failedPromoCodesJsonArray);
        }catch (JSONException e){e.printStackTrace();}
        super.onBeforeToJson(json);
        recalculateTotals();
    }

    @Override
    public void onAfterToJson(JSONObject json) {
        super.onAfterToJson(json);
        try {
            // Every order exported here is marked as not a group order.
            json.putOpt("is_group_order", false);
            json.putOpt("discounted_amount",getDiscountedAmount());
            json.putOpt("paid_by_card",getPaidByCard());
            json.putOpt("paid_by_cod",getPaidByCod());
            json.putOpt("paid_by_net_banking",getPaidByNetBanking());
            json.putOpt("paid_by_wallet",getPaidByWallet());
            json.putOpt("paid_by_dravevan_money",getPaidByDravevanMoney());
            json.putOpt("validated_timestamp",validatedTimestamp);
            json.put("donation_amount",getDonationAmount());
            // Moves the first element of the carts array to a single "cart" key and drops "carts".
            // addOffersToJson reads "cart", so this must come first. If the carts array is missing
            // or empty, the JSONException is caught and the offer and timing keys are not written.
            json.put("cart", json.getJSONArray("carts").getJSONObject(0));
            json.remove("carts");
            addOffersToJson(json);
            // The timing is attached to its DAO before its toJson runs; nothing is written when
            // the order has no timing.
            OrderTiming orderTiming = getTiming();
            if (orderTiming != null) {
                    daoSession.getOrderTimingDao().attachEntity(orderTiming);
                    json.put("order_timings", orderTiming.toJson());

            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onAfterFromJson(JSONObject json) {
        // An absent amount or paid-by field stores 0.
        setDiscountedAmount((float)json.optDouble("discounted_amount", 0));
        setPaidByCard((float)json.optDouble("paid_by_card", 0));
        setPaidByNetBanking((float)json.optDouble("paid_by_net_banking", 0));
        setPaidByCod((float)json.optDouble("paid_by_cod", 0));
        setPaidByWallet((float)json.optDouble("paid_by_wallet", 0));
        setPaidByDravevanMoney((float)json.optDouble("paid_by_dravevan_money", 0));
        super.onAfterFromJson(json);
    }

    private Address address;
    private String addressCacheKey;
    private Float rewardedDravevanMoney;
    private Float totalOffersByDravevan;
    private Float totalRewardedDravevanMoney;
    /**
     * getDiscountedAmount reports 0 while this is null.
     */
    private Float discountedAmount;

    /**
     * Updates addressPk and the cache key together, so getAddress then returns this address
     * without a reload. A non-null address needs an attached session and a stored restaurant row
     * for restaurantId.
     */
    public void setAddress(Address address) {
        synchronized (this) {
            this.address = address;
            addressPk = address == null ? null : address.getId();
            addressCacheKey = addressPk;
        }
        if (address != null) {
            setAddressId(address.getAddressId());

            Restaurant restaurant = daoSession.getRestaurantDao().load(restaurantId);
            restaurant.isDeliverableTo(address.getLocalityId());
            // EXPRESS gets a zero minimum delivery amount. Any other type is recomputed from the
            // restaurant's minimum delivery amount and forced back to DEFAULT.
            if (getDeliveryType().equals(DeliveryArea.DeliveryType.EXPRESS)) {
                setMinDeliveryAmount(0F);
            } else {
                setMinDeliveryAmount(restaurant.computeMinDeliveryAmount(restaurant.getMinDeliveryAmount()));
                setDeliveryType(DeliveryArea.DeliveryType.DEFAULT);
            }
            // The delivery charges, address text and delivery duration are taken from the
            // restaurant and the address every time a non-null address is set.
            setDeliveryCharges(restaurant.getDeliveryCharges());
            setDeliveryAddressBuilding(address.getDisplayAddress());
            setDeliveryAddressLocality(address.getLocalityNameText());
            setDeliveryDuration(restaurant.computeDeliveryDuration(restaurant.getDeliveryDuration()));
        } else {
            // Clearing the address resets addressId to -1 and zeroes the minimum delivery amount,
            // delivery charges and delivery duration.
            resetCharges();
        }
    }

    /**
     * Returns null when the address is acceptable or null. There is no error when no delivery area
     * matches the restaurant, locality and type. Below the minimum: for example, a minimum of 150
     * and a cart of 120 gives MIN_DELIVERY_ERROR. EXPRESS orders skip the minimum check.
     */
    public Order.SetAddressError validateAddress(Address address) {
        Order.SetAddressError error = null;
        if (address != null) {
            // The delivery area is looked up by restaurant, the address locality and the current
            // delivery type, which is DEFAULT when unset.
            DeliveryArea area = DatabaseManager.getInstance().getDeliveryAreaDao().findByLocalityAndRestaurant(getRestaurantId(), address.getLocalityId(), getDeliveryType());

            if (area != null) {
                // The restaurant comes from the app's order group, not from the DAO. When it is
                // missing there, the result is null even if the cart is below any minimum.
                Restaurant restaurant = AppDataManager.getInstance().getOrderGroup().getRestaurant(restaurantId);
                Cart cart = this.getCart();
                Order.SetAddressError.class.getName();
                DeliveryArea.DeliveryType deliveryType = getDeliveryType();
                float minDeliveryAmount;
                if (restaurant != null) {
                    minDeliveryAmount = restaurant.computeMinDeliveryAmount(area.getMinDeliveryAmount());
                    // A missing cart counts as below the minimum. A cart equal to the minimum
                    // passes: a minimum of 150 and a cart of 150 gives no error.
                    if ((cart == null || !(cart.getAmount() >= minDeliveryAmount))
                            && (deliveryType == null || !deliveryType.equals(DeliveryArea.DeliveryType.EXPRESS))) {
                        error = new Order.SetAddressError(Order.SetAddressErrorType.MIN_DELIVERY_ERROR, "Minimum order amount for this address is " + ModelUtils.formatAmount(minDeliveryAmount), minDeliveryAmount);
                    }
                }
            } else {
                // When no delivery area matches the restaurant, locality and type, the result is
                // RESTAURANT_DOESNT_DELIVER_ERROR with no amount.
                error = new Order.SetAddressError(Order.SetAddressErrorType.RESTAURANT_DOESNT_DELIVER_ERROR, "Restaurant does not deliver to this locality");
            }
        }
        return error;
    }

    /**
     * copy sets parentOrderId to the source's referenceId, so a copy of an order without a
     * reference id has none.
     */
    public boolean hasParentOrderId() {

        return getParentOrderId() != null;
    }

    /**
     * Order matters: discounts reset offersByRestaurant and offersByDravevan before item charges and the
     * allocated total are rebuilt.
     */
    private void recalculateAllocations() {
        recalculateDiscounts();
        recalculateItemCharges();
        recalculateAllocatedTotal();
    }

    /**
     * Does nothing, and notifies no listener, when the restaurant row is missing. totalAmount
     * becomes the cart amount alone; delivery and packaging charges are only defaulted from null
     * to 0 here, not added to it.
     */
    public void recalculateTotals() {
        Restaurant restaurant = daoSession.getRestaurantDao().load(getRestaurantId());
        if (restaurant != null) {
            Cart cart = getCart();
            float orderAmount = cart != null ? cart.getAmount() : 0.0F;
            deliveryCharges = deliveryCharges == null ? 0.0F : deliveryCharges;
            packagingCharges = packagingCharges == null ? 0.0F : packagingCharges;

            setTotalAmount(orderAmount);
            // Rebuilds the discount shares from the allocations before the discount is subtracted
            // below.
            recalculateAllocations();
            // discountedAmount = totalAmount - total discount, rounded with ModelUtils.round(...,1).
            // For example, 200 - 50 = 150.
            setDiscountedAmount(getTotalAmount() - getTotalDiscount());
            setDiscountedAmount((float) ModelUtils.roundToDecimals(getDiscountedAmount(),1));
            // When discounts exceed the price, the excess is taken back first from offersByDravevan,
            // then from offersByRestaurant. The discounted amount is then clamped to 0. Example:
            // price 100, discount 130 gives an excess of 30.
            if (getDiscountedAmount() < 0) {
                float excess = -getDiscountedAmount();
                // discount is lowered from its current value by the excess, not set to the total
                // discount.
                discount -= excess;

                // Example: offersByDravevan 20, offersByRestaurant 110 and an excess of 30.
                // DraveVan drops to 0 and leaves 10, so restaurant offers become 100.
                if (offersByDravevan > 0) {
                    if (offersByDravevan >= excess) {
                        offersByDravevan -= excess;
                        excess = 0;
                    } else {
                        excess -= offersByDravevan;
                        offersByDravevan = 0F;
                    }
                }
                if (excess > 0) {
                    // The remaining excess is taken from offersByRestaurant in full when it is
                    // positive, with no floor at zero.
                    if (offersByRestaurant > 0) {
                        offersByRestaurant -= excess;
                    }
                }
                setDiscountedAmount(0F);
            } else {
                discount = getTotalDiscount();
            }
            // totalAmountWithNoDiscount starts as totalAmount and adds two percentage parts, service tax % and
            // VAT %, each rounded. The sum is rounded to a whole number. Example: price
            // 200 at 5% and 2% gives 200 + 10 + 4 = 214.
            totalAmountWithNoDiscount = getTotalAmount();
            // Tax is added only when the restaurant has both a service tax and a VAT rate; if
            // either is null, the total stays the bare cart amount.
            if (restaurant.getServiceTax() != null && restaurant.getVat() != null) {
                float finalAmount = totalAmountWithNoDiscount;
                double serviceTaxPart = ModelUtils.roundToDecimals(getTotalAmount() * restaurant.getServiceTax() / 100.0F,1);
                totalAmountWithNoDiscount = (float) (serviceTaxPart + ModelUtils.roundToDecimals(restaurant.getVat() * getTotalAmount() / 100.0F,1)) + finalAmount;
            }

            // Rounded to a whole number even without tax. For example, 199.6 becomes 200.
            totalAmountWithNoDiscount =(float) Math.round(totalAmountWithNoDiscount);
            // Listeners hear about the change only after every total above is final.
            if (chargesListeners != null) {
                for (Order.ChargesUpdatedListener listener : chargesListeners) {
                    listener.onChargesUpdated();
                }
            }
        }
    }

    /**
     * Uses the same -1 "no address" marker that createOrder writes.
     */
    public void resetCharges() {
        setAddressId(-1);
        setMinDeliveryAmount(0.0F);
        setDeliveryCharges(0.0F);
        setDeliveryDuration(0);
    }

    @Override
    public void onBeforeSave() {
        recalculateTotals();
        super.onBeforeSave();
    }

    /**
     * Sets the status directly, skipping updateStatus, so it also reopens a DELIVERED or CANCELLED
     * order.
     */
    public void markDraft() {
        setStatus(Order.OrderStatus.DRAFT);
    }

    /**
     * Only DRAFT and RECEIVED orders count as editable; a null status does not.
     */
    public boolean isEditable() {
        return (getStatus() == Order.OrderStatus.DRAFT || getStatus() == Order.OrderStatus.RECEIVED);
    }

    /**
     * Creating the list when it is null means getCarts later returns it without a query. A null
     * cart is stored as an element, so getCart then returns null.
     */
    public void setCart(Cart cart) {
        if (carts == null) {
            carts = new ArrayList<>();
        }
        carts.clear();
        carts.add(cart);
    }

    public List<OrderItem> getOrderItems() {
        Cart cart = getCart();
        // Returns null when there is no cart.
        return cart == null ? null : cart.getOrderItemsCopy();
    }

    /**
     * Sorts the given list in place and returns that same list, highest totalPrice first. A pair
     * where either price is null compares as equal.
     */
    public List<OrderItem> sortItems(List<OrderItem> items) {
        List<OrderItem> sortedItems = items;
        Collections.sort(sortedItems, Collections.reverseOrder(new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareItems((OrderItem) o1, (OrderItem) o2);
            }

            private int compareItems(OrderItem item1, OrderItem item2) {
                if (item1.getTotalPrice() != null && item2.getTotalPrice() != null) {
                    return item1.getTotalPrice().compareTo(item2.getTotalPrice());
                }
                return 0;
            }
        }));
        return sortedItems;
    }

    /**
     * Items priced 300, 120 and 80 give the 300 item's name + " + 2 Items". Two items give " + 1
     * Item", one item gives just its name, and no items give null.
     */
    public String getItemSummary() {
        String summary = null;
        List<OrderItem> items = getOrderItems();

        if (items != null && items.size() > 0) {
            sortItems(items);
            summary = items.get(0).getName();
            if (items.size() > 1) {
                summary = summary + " + " + String.valueOf(items.size() - 1) + (items.size() > 2 ? " Items" : " Item");
            }

        }
        return summary;
    }

    /**
     * Takes the veg type of the most expensive item; null when there are no items.
     */
    public Item.VegType getVegType() {
        List<OrderItem> items = getOrderItems();
        Item.VegType vegType = null;
        if (items != null && items.size() > 0) {
            sortItems(items);
            vegType = items.get(0).getVegType();
        }

        return vegType;
    }
    /**
     * Returns the first cart or null. It goes through getCarts, so it needs a session unless
     * setCart already filled the list.
     */
    public Cart getCart() {
        List<Cart> cartList = getCarts();
        return cartList.size() > 0 ? cartList.get(0) : null;
    }

    /**
     * New orders start as DRAFT with a random UUID id and addressId -1. The order is inserted
     * before the cart is created, so the cart can refer to a stored order.
     */
    public static Order createOrder(Restaurant restaurant, String couponCode) {
        Order order = new Order();
        order.id = UUID.randomUUID().toString();
        order.status = Order.OrderStatus.DRAFT;
        order.discount = 0.0F;
        order.offersByRestaurant = 0.0F;
        order.offersByDravevan = 0.0F;
        order.numberOfItems = 0;
        order.paidByDravevanMoney = 0.0F;
        order.setAddressId(-1);
        // A null coupon leaves promotionId unset; the promoCodes list is not touched.
        if (couponCode != null) {
            order.setPromotionId(couponCode);
        }

        // Restaurant fields are copied before the order is attached and its cart is created.
        copyRestaurantFields(order, restaurant);
        DatabaseManager.getInstance().getOrderDao().attachEntity(order);

        Cart.createForOrder(order);
        return order;
    }

    /**
     * A NullPointerException from getFormattedLocalityName is swallowed, leaving the address unset.
     */
    public static void copyRestaurantFields(Order order, Restaurant restaurant) {
            if (restaurant.getPackagingCharges() != null) {
                order.totalAmount = restaurant.getPackagingCharges();

            }
            if (restaurant.getPackagingCharges() != null) {
                order.packagingCharges = 0F;
            }


            // The id, name and logo URL are copied unconditionally, so a null restaurant throws
            // here.
            order.restaurantId = restaurant.getId();
            order.restaurantName = restaurant.getName();
            order.restaurantLogoUrl = restaurant.getLogoUrl();
            if (restaurant.getPhoneNo() != null) {
                order.setRestaurantPhoneNo(restaurant.getPhoneNo());
            }
            try {
                order.restaurantArea = restaurant.getFormattedLocalityName();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (restaurant.getMinDeliveryAmount() != null) {
                // The minimum delivery amount and the delivery duration pass through the
                // restaurant's compute methods, as in setAddress.
                order.minDeliveryAmount = restaurant.computeMinDeliveryAmount(restaurant.getMinDeliveryAmount());
            }
            if (restaurant.getDeliveryCharges() != null) {
                // Delivery charges start at 0 here; setAddress later takes them from the
                // restaurant.
                order.deliveryCharges = 0F;
            }
            if (restaurant.getDeliveryDuration() != null) {
                order.deliveryDuration = restaurant.computeDeliveryDuration(restaurant.getDeliveryDuration());
            }

    }

    public static Order createDefaultOrder(Restaurant restaurant) {
        return createOrder(restaurant, null);
    }

    public Float getDiscountedAmount() {
        // Gives 0 while the discounted amount has never been set.
        return discountedAmount == null ? 0F : discountedAmount;
    }

    public void setDiscountedAmount(Float discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public Float getPaidByCard() {
        return paidByCard;
    }

    public void setPaidByCard(Float paidByCard) {
        this.paidByCard = paidByCard;
    }

    public Float getPaidByCod() {
        return paidByCod;
    }

    public void setPaidByCod(Float paidByCod) {
        this.paidByCod = paidByCod;
    }

    public Float getPaidByNetBanking() {
        return paidByNetBanking;
    }

    public void setPaidByNetBanking(Float paidByNetBanking) {
        this.paidByNetBanking = paidByNetBanking;
    }

    public Float getPaidByWallet() {
        return paidByWallet;
    }

    public void setPaidByWallet(Float paidByWallet) {
        this.paidByWallet = paidByWallet;
    }

    public Float getPaidByDravevanMoney() {
        return paidByDravevanMoney;
    }

    public void setPaidByDravevanMoney(Float paidByDravevanMoney) {
        this.paidByDravevanMoney = paidByDravevanMoney;
    }

    /*
        Creates a copy of the order under a new id with a cloned cart; the reference id is copied only when asked.
     */
    public Order copy(boolean copyReference) {

        Order order = new Order();
        // The copy always gets a fresh random id and is never equal to the source under equals.
        order.setId(UUID.randomUUID().toString());
        order.setAddressId(getAddressId());
        order.setDeliveryCharges(getDeliveryCharges());

        order.setDeliveryDuration(getDeliveryDuration());
        order.setDeliveryTimeStamp(getDeliveryTimeStamp());
        order.setDiscountedAmount(getDiscountedAmount());
        order.setIsGiftOrder(getIsGiftOrder());
        order.setMinDeliveryAmount(getMinDeliveryAmount());
        order.setNumberOfItems(getNumberOfItems());

        List<String> offerIds = getOfferIds();
        if (offerIds != null && offerIds.size() > 0) {
            // Offer ids are copied only when there are any; otherwise the copy keeps its own empty
            // list.
            order.setOfferIds(AppUtils.copyList(offerIds));
        }
        order.setOffersByRestaurant(getOffersByRestaurant());
        order.setOffersByDravevan(getOffersByDravevan());

        if (copyReference) {
            order.setReferenceId(getReferenceId());
        }
        order.setPackagingCharges(getPackagingCharges());
        order.setPaidByDravevanMoney(getPaidByDravevanMoney());
        order.setPaidByCard(getPaidByCard());
        order.setPaidByCod(getPaidByCod());
        order.setPaidByNetBanking(getPaidByNetBanking());
        order.setPaidByWallet(getPaidByWallet());
        // A null payable amount is copied as 0.
        order.setPayableAmount(getPayableAmountOrZero());
        // The parent link is set from the source's referenceId whether or not copyReference is
        // true.
        order.setParentOrderId(getReferenceId());
        order.setPromoCodes(AppUtils.copyList(getPromoCodes()));
        order.setPromotionId(getPromotionId());
        order.setRestaurantArea(getRestaurantArea());

        order.setRestaurantId(getRestaurantId());
        order.setRestaurantName(getRestaurantName());
        order.setServiceTax(getServiceTax());
        // The status is copied as is, so a copy of a DELIVERED order is also DELIVERED.
        order.setStatus(getStatus());
        order.setTotalAmount(getTotalAmount());
        order.setTotalAmountWithNoDiscount(getTotalAmountWithNoDiscount());
        order.setDiscount(getDiscount());
        order.setVat(getVat());

            // The copy is attached before its cart is cloned. addressPk, orderTimingId,
            // paymentMode and the allocations are not carried over.
            DatabaseManager.getInstance().getOrderDao().attachEntity(order);

        order.carts = new ArrayList<>();
        // The source must have a cart; its clone becomes the copy's only cart, so the copy never
        // queries for carts.
        order.carts.add(getCart().cloneForOrder(order));

        return order;
    }

    public Order duplicate() {
        // The copy keeps no reference id but still records the source's reference id as its
        // parent.
        return copy(false);
    }

    /**
     * Adds an offer id to the offer ids unless it is already there
     *
     * @param id - offer id
     */
    public void addOfferId(String id) {
        if (!offerIds.contains(id)) {
            offerIds.add(id);
        }
    }

    public void clearOfferIds() {
        // Clears only offerIds; the offer field itself is left as it is.
        offerIds.clear();
    }

    public void clearPromoCodes() {
        promoCodes.clear();
    }

    /**
     * Returns null for an empty list, and also for the one-null list that setPromoCode(null)
     * leaves.
     */
    public String getFirstPromoCode() {
        String code = null;
        if (getPromoCodes() != null && getPromoCodes().size() > 0) {
            code = getPromoCodes().get(0);
        }
        return code;
    }

    /**
     * Promo codes are cleared first. Then every allocation is unwound, and totals are rebuilt
     * last.
     */
    public void reset() {
        clearPromoCodes();
        reapplyAllocations();
        recalculateTotals();
    }

    /**
     * Equality is by id only. A non-Order argument throws ClassCastException, and a null
     * id throws NullPointerException. hashCode is not overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        Order other = (Order) obj;
        return (getId().equals(other.getId()));
    }

    public void addFailedPromoCode (String couponCode) {
        // Duplicates are kept; each call adds one entry.
        failedPromoCodes.add(couponCode);
    }

    /**
     * Returns true only when questions exist, the status is null or DELIVERED, and none of them is
     * answered. For example, three questions with one answered give false.
     */
    public boolean hasPendingQuestions() {

        List<OrderOrderStatusQuestion> questions = getOrderQuestions();
        Order.OrderStatus status = getStatus();
        boolean hasPendingQuestions = false;
        if (questions != null && questions.size() != 0 && (status == null || status.equals(Order.OrderStatus.DELIVERED))) {
            hasPendingQuestions = true;
            for (OrderOrderStatusQuestion orderQuestion : getOrderQuestions()) {
                // Answers are looked up by the order's referenceId and each question id.
                if (DatabaseManager.getInstance().getOrderStatusSubQuestionDao().isQuestionAnswered(getReferenceId(), orderQuestion.getQuestionId())) {
                    hasPendingQuestions = false;
                    break;
                }
            }
        }


        return hasPendingQuestions;
    }

    /**
     * Entries whose status question is null are skipped. The rest are sorted with
     * OrderStatusQuestion.sortComparator, and the result is an empty list when there are none.
     */
    public List<OrderStatusQuestion> getSortedQuestions() {
        List<OrderStatusQuestion> sortedQuestions = new ArrayList<>();
        List<OrderOrderStatusQuestion> orderOrderStatusQuestions = getOrderQuestions();
        if (orderOrderStatusQuestions != null) {
            for (OrderOrderStatusQuestion orderQuestion : orderOrderStatusQuestions) {
                OrderStatusQuestion question = orderQuestion.getStatusQuestion();
                if (question != null) {
                    sortedQuestions.add(question);
                }
            }
            if (sortedQuestions.size() > 0) {
                Collections.sort(sortedQuestions, OrderStatusQuestion.sortComparator);
            }
        }
        return sortedQuestions;
    }

    /**
     * Throws when payableAmount or discount is null, or when there is no cart.
     */
    public float getNetPayable() {
        return payableAmount + discount - getCart().getAmount();
    }

    public DeliveryArea.DeliveryType getDeliveryType() {
        return deliveryType != null ? deliveryType : DeliveryArea.DeliveryType.DEFAULT;
    }

    /**
     * An empty result is not cached, so the query runs again on every call until questions exist.
     * Questions are keyed by referenceId, not id.
     */
    public List<OrderOrderStatusQuestion> getOrderQuestions() {
        if (orderQuestions == null || orderQuestions.size() == 0) {
            {
                if (daoSession == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                List<OrderOrderStatusQuestion> newOrderQuestions = daoSession.getOrderOrderStatusQuestionDao().findByOrderId(referenceId);
                synchronized (this) {
                    if (newOrderQuestions != null && newOrderQuestions.size() != 0) {
                        orderQuestions = newOrderQuestions;
                    }
                }
            }
        }
        return orderQuestions;
    }

    //ALLOCATIONS
    private ArrayList<Pair<Offer, Allocation>> allocations = new ArrayList<>();
    private Float allocatedTotal = 0.0F;

    /**
     * Stores the caller's list by reference, then splits items, notifies the cart manager,
     * rebuilds the allocations and totals, and notifies again. recalculateTotals also rebuilds the
     * allocations when the restaurant exists, so that step runs twice.
     */
    public void setAllocations(ArrayList<Pair<Offer, Allocation>> allocations) {
        this.allocations = allocations;

        reconcileItems();

        if (AppDataManager.getInstance().getCartManagerById(restaurantId)!= null) {
            AppDataManager.getInstance().getCartManagerById(restaurantId).notifyListeners();
        }
        recalculateAllocations();
        recalculateTotals();

        if (AppDataManager.getInstance().getCartManagerById(restaurantId)!= null) {
            AppDataManager.getInstance().getCartManagerById(restaurantId).notifyListeners();
        }

    }

    /**
     * Sums the allocated quantity per item over every condition and reward entry of every
     * allocation. Each summed item keeps only its allocated quantity and is marked offer-applied.
     * A copy holding the rest goes to the cart manager. Example: an item of quantity 5 with
     * allocations taking 2 and 1 becomes 3, and a copy of quantity 2 is added.
     */
    private void reconcileItems() {
        HashMap<OrderItem, Integer> allocationMap = new HashMap<>();
        for (Pair<Offer, Allocation> allocation : allocations) {
            ArrayList<Pair> spends = new ArrayList<>();
            spends.addAll(allocation.second.getConditionEntries());
            spends.addAll(allocation.second.getRewardEntries());
            for (Pair spend : spends) {
                if (spend.first instanceof OrderItem) {
                    OrderItem item = (OrderItem) spend.first;
                    if (allocationMap.get(item) == null) {
                        allocationMap.put(item, 0);
                    }
                    int currentQty = allocationMap.get(item);
                    // The second value of each entry is read as the Integer quantity spent on that
                    // item.
                    allocationMap.put(item, currentQty + (Integer) spend.second);
                }
            }
        }

        // Combined allocations in allocationMap
        for (OrderItem orderItem : allocationMap.keySet()) {
            OrderItem originalOrderItem = orderItem.copyWithCart(getCart());
            originalOrderItem.setQuantity(originalOrderItem.getQuantity() - allocationMap.get(orderItem));
            orderItem.setQuantity(allocationMap.get(orderItem));
            orderItem.setOfferApplied(true);
            if (originalOrderItem.getQuantity() > 0) {
                // The cart manager for this restaurant is fetched without a null check whenever
                // some quantity remains.
                AppDataManager.getInstance().getCartManagerById(restaurantId).addItem(originalOrderItem);
            }
        }
    }

    /**
     * The sum of each allocation's total payable, or 0 with no allocations.
     */
    public void recalculateAllocatedTotal() {
        allocatedTotal = 0.0F;
        for (Pair<Offer, Allocation> allocation : allocations) {
            allocatedTotal = allocation.second.getTotalPayable() + allocatedTotal;
        }
    }

    public float getAllocatedTotal() {
        return allocatedTotal;
    }

    /**
     * Each allocation's target comes from its first reward entry, so every allocation needs at
     * least one. An order-level target overwrites rewardedDravevanMoney, so the last one wins,
     * while the total adds all of them. Example: rewards of 10 and 15 give a total of 25.
     */
    public void recalculateItemCharges() {
        rewardedDravevanMoney = 0.0F;
        totalRewardedDravevanMoney = 0.0F;
        for (Pair<Offer, Allocation> allocation : allocations) {
            float rewardedMoney = allocation.second.getTotalRounded();

            if (((Pair) allocation.second.getRewardEntries().get(0)).first instanceof Order) {
                rewardedDravevanMoney = rewardedMoney;
            } else if (((Pair) allocation.second.getRewardEntries().get(0)).first instanceof OrderItem) {
                ((OrderItem) ((Pair) allocation.second.getRewardEntries().get(0)).first).setRewardedDravevanMoney(rewardedMoney);
            }
            totalRewardedDravevanMoney += rewardedMoney;
        }
    }

    /**
     * The discount is split into a DraveVan share and a restaurant share, with the share capped at
     * the amount. Example: 20% of 100 = 20 from DraveVan and 80 from the restaurant. Without share
     * data both parts stay 0.
     */
    public void recalculateDiscounts() {
        totalOffersByRestaurant = 0.0F;
        totalOffersByDravevan = 0.0F;
        offersByRestaurant=0F;
        offersByDravevan=0F;

        for (Pair<Offer, Allocation> allocation : allocations) {
            float amount = allocation.second.getTotalShare();
            float restaurantCharge = 0F;
            float dravevanCharge = 0F;


            if (allocation.second.getFirstReward().getIsPercent() != null && allocation.second.getFirstReward().getShareByDravevan() != null && allocation.second.getFirstReward().getShareByRestaurant() != null) {
                // For a percentage reward, a positive DraveVan share sets the split; otherwise the
                // restaurant's percentage does. The other party takes the rest.
                if (allocation.second.getFirstReward().getIsPercent()) {
                    if (allocation.second.getFirstReward().getShareByDravevan() > 0) {
                        dravevanCharge = Math.min(amount, allocation.second.getFirstReward().getShareByDravevan() / 100.0F * amount);
                        restaurantCharge = amount - dravevanCharge;
                    } else {
                        restaurantCharge = Math.min(amount, allocation.second.getFirstReward().getShareByRestaurant() / 100.0F * amount);
                        dravevanCharge = amount - restaurantCharge;
                    }
                } else {
                    // For a fixed reward with amount 100, a DraveVan share of 30 gives 30 and 70,
                    // and a share of 150 is capped to 100 and 0.
                    if (allocation.second.getFirstReward().getShareByDravevan() > 0) {
                        dravevanCharge = Math.min(amount, allocation.second.getFirstReward().getShareByDravevan());
                        restaurantCharge = amount - dravevanCharge;
                    } else {
                        restaurantCharge = Math.min(amount, allocation.second.getFirstReward().getShareByRestaurant());
                        dravevanCharge = amount - restaurantCharge;
                    }
                }
            }

            // An order-level reward overwrites offersByRestaurant and offersByDravevan, so only the last
            // order-level allocation is kept in them.
            if (((Pair) allocation.second.getRewardEntries().get(0)).first instanceof Order) {
                offersByRestaurant = restaurantCharge;
                offersByDravevan = dravevanCharge;
            } else if (((Pair) allocation.second.getRewardEntries().get(0)).first instanceof OrderItem) {
                OrderItem orderItem = ((OrderItem) ((Pair) allocation.second.getRewardEntries().get(0)).first);
                orderItem.setOffersByRestaurant(restaurantCharge);
                orderItem.setOffersByDravevan(dravevanCharge);
            }

            // The totals add every allocation's shares, whether its target is the order or an
            // item.
            totalOffersByRestaurant += restaurantCharge;
            totalOffersByDravevan += dravevanCharge;
        }

    }

    /**
     * The sum of the DraveVan and restaurant offer totals that recalculateDiscounts keeps; 0 when
     * both are null.
     */
    public float getTotalDiscount() {
        float totalDiscount = 0;
        if (totalOffersByDravevan != null || totalOffersByRestaurant != null) {
            totalDiscount += totalOffersByDravevan + totalOffersByRestaurant;
        }
        return totalDiscount;
    }

    /**
     * Removal is by identity, not equals. An empty result also clears the offer and offer ids.
     */
    public void removeAllocation(Allocation allocation) {
        ArrayList<Pair<Offer, Allocation>> allocations = new ArrayList<>();
        for (Pair<Offer, Allocation> pair : this.allocations) {
            if (pair.second != allocation) {
                allocations.add(pair);
            }
        }
        // Goes through setAllocations, so the items, discounts and totals are all rebuilt for the
        // remaining allocations.
        setAllocations(allocations);
        if (allocations.size() == 0) {
            setOffer(null);
        }
        // Any promo code is replaced by a list holding a single null.
        if (getFirstPromoCode() != null) {
            setPromoCode(null);
        }
    }

    /**
     * Clears the offer first, then walks a snapshot of the allocations. Each applyAllocation ends
     * in removeAllocation, which swaps in a new list.
     */
    private void reapplyAllocations() {
        setOffer(null);
        ArrayList<Pair<Offer, Allocation>> allocations_ = new ArrayList<>();
        allocations_.addAll(allocations);
        for (Pair<Offer, Allocation> allocation : allocations_) {
            applyAllocation(allocation.first, allocation.second);
        }
    }

    /**
     * Returns the total share of the first allocation whose offer equals the given one, or 0 when
     * none matches.
     */
    public Float getAllocatedAmount(Offer offer) {
        Float amount = 0F;
        for (Pair<Offer, Allocation> allocation : allocations) {
            if (allocation.first.equals(offer)) {
                amount = allocation.second.getTotalShare();
                break;
            }
        }
        return amount;
    }

    /**
     * Merges each item's offer part back into plain cart items. Order-level spends zero the
     * order's offersByDravevan, offersByRestaurant and rewardedDravevanMoney. Compare with ==:
     * Integer identity holds reliably only for small values.
     */
    private void applyAllocation(Offer offer, Allocation allocation) {
        ArrayList<Pair> spends = new ArrayList<>();
        spends.addAll(allocation.getConditionEntries());
        spends.addAll(allocation.getRewardEntries());
        HashMap<OrderItem, Integer> allocationMap = new HashMap<>();
        for (Pair spend : spends) {
            if (spend.first instanceof Order) {
                // Any order-level entry zeroes the order's offer shares and reward money.
                offersByDravevan =0F;
                offersByRestaurant = 0F;
                rewardedDravevanMoney = 0F;
            }
            if (spend.first instanceof OrderItem) {
                OrderItem item = (OrderItem) spend.first;
                if (allocationMap.get(item) == null) {
                    allocationMap.put(item, 0);
                }
                int currentQty = allocationMap.get(item);
                allocationMap.put(item, currentQty + (Integer) spend.second);
            }
        }

        for (OrderItem orderItem : allocationMap.keySet()) {
            // When the allocated quantity covers the whole item, the item is taken out of the cart
            // manager, stripped of its offer fields, and added back.
            if (allocationMap.get(orderItem) == orderItem.getQuantity()) {
                LogHelper.info(logTag,"Case Equals Qty" + orderItem.getQuantity());
                AppDataManager.getInstance().getCartManagerById(restaurantId).removeItem(orderItem);
                orderItem.setOfferApplied(false);
                orderItem.setOffersByRestaurant(0.0F);
                orderItem.setOffersByDravevan(0.0F);
                orderItem.setRewardedDravevanMoney(0.0F);

                AppDataManager.getInstance().getCartManagerById(restaurantId).addItem(orderItem);

            } else {
                // Otherwise a plain copy with the allocated quantity is added and the item keeps
                // the remainder. Example: an item of 3 with 2 allocated becomes 1, plus a plain
                // copy of 2.
                OrderItem originalOrderItem = orderItem.copyWithCart(orderItem.getCart());
                originalOrderItem.setOfferApplied(false);
                originalOrderItem.setOffersByDravevan(0.0F);
                originalOrderItem.setOffersByRestaurant(0.0F);
                originalOrderItem.setRewardedDravevanMoney(0.0F);
                originalOrderItem.setQuantity(allocationMap.get(orderItem));
                orderItem.setQuantity(orderItem.getQuantity() - allocationMap.get(orderItem));
                AppDataManager.getInstance().getCartManagerById(restaurantId).addItem(originalOrderItem);

                LogHelper.info(logTag,"QtyIn Original : "+  orderItem.getQuantity());

            }

        }

        // Removing the allocation runs the full rebuild through setAllocations.
        removeAllocation(allocation);
    }

    // BEGIN OFFER IMPLEMENTATION

    @Override
    public OfferEntity.OfferEntityType getEntityType() {
        return OfferEntity.OfferEntityType.NON_EXPENDABLE;
    }

    @Override
    public OfferEntity.OfferEntityName getEntityName() {
        return OfferEntity.OfferEntityName.ORDER;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType type) {
        ArrayList<Comparable<?>> values = new ArrayList<>();
        if (type != null) {
            switch (type) {
                case APP_PRICE:
                    values.add(getTotalAmount());
                    // the app price is followed by the payable amount
                case PAYABLE_AMOUNT:
                    if (getTotalAmountWithNoDiscount() != null) {
                        values.add(getTotalAmountWithNoDiscount());
                    }
                    break;
                case PAYMENT_METHOD:
                    // Needs a payment mode; the value passed is the enum's toString.
                    values.add(getPaymentMode().toString());
                    break;
                case NUMBER_OF_ITEMS:
                    // Both cart-based properties need the order to have a cart.
                    values.add(getCart().getNumberOfItems());
                    break;
                case CART_AMOUNT:
                    values.add(getCart().getAmount());
                    break;
                case DELIVERY_TYPE:
                    LogHelper.info(logTag, "Delivery Type: " + getDeliveryType());
                    values.add(getDeliveryType().toString());
                    break;
                default:
                    break;
            }
        }
        return values;
    }

    /**
     * Allows five types. APP_PRICE is not among them, even though getPropertyValues answers it,
     * and null gives false.
     */
    public static boolean isAllowedProperty(PropertyType type) {
        ArrayList<PropertyType> propertyList = new ArrayList<>();
        propertyList.add(PropertyType.PAYABLE_AMOUNT);
        propertyList.add(PropertyType.PAYMENT_METHOD);
        propertyList.add(PropertyType.NUMBER_OF_ITEMS);
        propertyList.add(PropertyType.CART_AMOUNT);
        propertyList.add(PropertyType.DELIVERY_TYPE);
        for (PropertyType propertyType : propertyList) {
            if (type == propertyType) {
                return true;
            }
        }
        return false;
    }
    // END OFFER IMPLEMENTATION

    public void addOffersToJson(JSONObject json) {
        try {
            for (Pair<Offer, Allocation> allocation : allocations) {
                Allocation a = allocation.second;
                Offer o = allocation.first;


                for (Condition c : a.getConditionGroups().keySet()) {
                    for (OfferEntity element : a.getConditionGroups().get(c).getEntities()) {

                        int qty = a.getConditionGroups().get(c).getQuantity(element);
                        if (element instanceof Order) {
                            // An order-level condition writes condition_id on the order; when
                            // there are several, the last one written stays.
                            json.put("condition_id", c.getId());
                        } else if (element instanceof OrderItem) {
                            JSONArray orderItems = json.getJSONObject("cart").getJSONArray("order_items");
                            int index = indexOfOrderItem(orderItems, (OrderItem) element);
                            if (index == -1){
                                LogHelper.error("PlaceOrderJson", "OrderItemNotFound");
                            }

                            JSONObject jsonOrderItem = orderItems.getJSONObject(index);
                            if((int)jsonOrderItem.get(OrderItemDao.Properties.QUANTITY.jsonName) == qty){
                                jsonOrderItem.put("condition_id", c.getId());
                            } else {
                                // A partial quantity splits the row: a copy with a new random id
                                // carries the allocated quantity and the condition_id, and the
                                // original keeps the rest. Example: a row of 5 with 2 allocated
                                // becomes 3, plus a tagged row of 2.
                                JSONObject jsonOrderItemCopy = new JSONObject(jsonOrderItem.toString());
                                jsonOrderItemCopy.put(OrderItemDao.Properties.ID.jsonName, UUID.randomUUID().toString());
                                jsonOrderItemCopy.put("condition_id", c.getId());
                                jsonOrderItemCopy.put(OrderItemDao.Properties.QUANTITY.jsonName, qty);
                                orderItems.put(jsonOrderItemCopy);

                                jsonOrderItem.put(OrderItemDao.Properties.QUANTITY.jsonName, (int) jsonOrderItem.get(OrderItemDao.Properties.QUANTITY.jsonName) - qty);
                            }
                        }
                    }
                }

                for (Reward r : a.getRewardGroups().keySet()) {
                    for (OfferEntity element : a.getRewardGroups().get(r).getEntities()) {
                        int qty = a.getRewardGroups().get(r).getQuantity(element);
                        if (element instanceof Order) {
                            // An order-level reward also writes the order's current offer shares
                            // and reward money.
                            json.put("reward_id", r.getId());
                            json.put(OrderDao.Properties.offersByRestaurantProperty.jsonName, offersByRestaurant);
                            json.put(OrderDao.Properties.offersByDravevanProperty.jsonName, offersByDravevan);
                            json.put(OrderDao.Properties.rewardedDravevanMoneyProperty.jsonName, rewardedDravevanMoney);
                        } else if (element instanceof OrderItem) {
                            JSONArray orderItems = json.getJSONObject("cart").getJSONArray("order_items");
                            int index = indexOfOrderItem(orderItems, (OrderItem) element);
                            if (index == -1){
                                LogHelper.error("PlaceOrderJson", "Order Item Not Found (Reward Item)");
                            }

                            JSONObject jsonOrderItem = orderItems.getJSONObject(index);
                            if((int)jsonOrderItem.get(OrderItemDao.Properties.QUANTITY.jsonName) == qty){
                                jsonOrderItem.put("reward_id", r.getId());
                                jsonOrderItem.put(OrderItemDao.Properties.OFFERS_BY_RESTAURANT.jsonName, ((OrderItem) element).getOffersByRestaurant());
                                jsonOrderItem.put(OrderItemDao.Properties.OFFERS_BY_DRAVEVAN.jsonName, ((OrderItem) element).getOffersByDravevan());
                                jsonOrderItem.put(OrderItemDao.Properties.REWARDED_DRAVEVAN_MONEY.jsonName, ((OrderItem) element).getRewardedDravevanMoney());
                            } else {
                                JSONObject jsonOrderItemCopy = new JSONObject(jsonOrderItem.toString());
                                jsonOrderItemCopy.put(OrderItemDao.Properties.ID.jsonName, UUID.randomUUID().toString());
                                jsonOrderItemCopy.put("reward_id", r.getId());
                                jsonOrderItemCopy.put(OrderItemDao.Properties.QUANTITY.jsonName, qty);
                                orderItems.put(jsonOrderItemCopy);
                                // These values are set after the copy is appended, and they still
                                // appear in the array because it holds the same object.
                                jsonOrderItemCopy.put(OrderItemDao.Properties.OFFERS_BY_RESTAURANT.jsonName, ((OrderItem) element).getOffersByRestaurant());
                                jsonOrderItemCopy.put(OrderItemDao.Properties.OFFERS_BY_DRAVEVAN.jsonName, ((OrderItem) element).getOffersByDravevan());
                                jsonOrderItemCopy.put(OrderItemDao.Properties.REWARDED_DRAVEVAN_MONEY.jsonName, ((OrderItem) element).getRewardedDravevanMoney());

                                jsonOrderItem.put(OrderItemDao.Properties.QUANTITY.jsonName, (int) jsonOrderItem.get(OrderItemDao.Properties.QUANTITY.jsonName) - qty);
                            }


                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.error("Order", "addOffersInformationToJson Exception");
            e.printStackTrace();
        }
    }
    /**
     * Scans linearly for the row whose id matches the item. Split copies carry new ids, so a later
     * lookup for the same item finds the original row with its reduced quantity. Returns -1 when
     * nothing matches or reading fails.
     */
    public int indexOfOrderItem(JSONArray orderItems, OrderItem orderItem) {
        int count = 0;
        try {
            while (count < orderItems.length()) {
                JSONObject cartItem = orderItems.getJSONObject(count);
                if (cartItem.has(OrderItemDao.Properties.ID.jsonName) && orderItem.getId().equals(cartItem.getString(OrderItemDao.Properties.ID.jsonName))) {
                    return count;
                }
                count++;
            }
        } catch (JSONException e) {
            LogHelper.error("Order", ".getJsonArrayIndexOfOrderItem Exception");
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Replaces the promo codes, not the offer ids, with a single-element list. A null code
     * still gives a list of one null.
     */
    public void setPromoCode(String code) {
        List<String> promoCodes = new ArrayList<>();
        promoCodes.add(code);
        setPromoCodes(promoCodes);
    }

    /**
     * A listener added twice is called twice by recalculateTotals.
     */
    public void addChargesListener(Order.ChargesUpdatedListener listener) {
        if (chargesListeners == null) {
            chargesListeners = new ArrayList<>();
        }
        chargesListeners.add(listener);
    }

    /**
     * DraveVan money is capped at the payable amount. Example: a payable of 80 and a discount of 100
     * gives 80.
     */
    public float capDiscount(Float discount) {
        setPaidByDravevanMoney(Math.min(getPayableAmountOrZero(), discount));
        return getPaidByDravevanMoney();
    }

    /**
     * Questions are matched by title. A question is pending when no sub-question has its title, or
     * when it is not answered for this order's referenceId.
     */
    public boolean isQuestionPending(OrderStatusQuestion question) {
        List<OrderStatusSubQuestion> subQuestions = DatabaseManager.getInstance().getOrderStatusSubQuestionDao().getSubQuestions();
        List<String> questionIds = new ArrayList<>();
        for (OrderStatusSubQuestion subQuestion : subQuestions) {
            questionIds.add(subQuestion.getQuestionTitle());
        }
        return !questionIds.contains(question.getTitle()) || !DatabaseManager.getInstance().getOrderStatusSubQuestionDao().isQuestionAnswered(getReferenceId(), question.getTitle());

    }


    /**
     * Returns the first status question whose type is SINGLE_ENTITY. Otherwise it returns the
     * status question of the last entry, which may be null, and null when there are no questions.
     */
    public OrderStatusQuestion getActiveQuestion() {

        List<OrderOrderStatusQuestion> questions = getOrderQuestions();
        OrderStatusQuestion activeQuestion = null;
        if (questions != null) {
            List<OrderStatusSubQuestion> pendingQuestions = DatabaseManager.getInstance().getOrderStatusSubQuestionDao().getSubQuestions();
            List<String> questionIds = new ArrayList<>();
            for (OrderStatusSubQuestion subQuestion : pendingQuestions) {
                questionIds.add(subQuestion.getQuestionTitle());
            }
            for (OrderOrderStatusQuestion question : questions) {
                activeQuestion = question.getStatusQuestion();
                if (activeQuestion != null) {
                    OrderStatusQuestion.OrderQuestionType orderQuestionType = activeQuestion.getQuestionType();

                    if (orderQuestionType != null && orderQuestionType.equals(OrderStatusQuestion.OrderQuestionType.SINGLE_ENTITY)) {
                        return activeQuestion;
                    }
                }


            }
        }

        return activeQuestion;
    }
    /**
     * A null flag counts as not submitted.
     */
    public Boolean isQuestionSubmitted() {
        return isQuestionSubmitted == null ? false : isQuestionSubmitted;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean signal) {
        this.syncing = signal;
    }

    /** The id of the order's status notification: its placed timestamp, narrowed to int. */
    public int getNotificationId() {
        return (int) (getOrderPlacedTimestampOrZero() == null ? 0 : getOrderPlacedTimestampOrZero());
    }

    /**
     * Negative minutes count as 0, and a single digit gets a leading zero: 5 gives "05\nmin", 12
     * gives "12\nmin" and -3 gives "00\nmin".
     */
    public String formatMinutes(long minutes) {
        if (minutes < 0L) {
            minutes = 0L;
        }
        String text = String.valueOf(minutes) + "\nmin";
        return minutes < 10L ? "0" + text : text;
    }

    /**
     * Rounds up. Example: 61 seconds gives 2 minutes. A missing delivery timestamp gives a large
     * negative value.
     */
    public long getRemainingMinutes() {
        Long currentTime = AppUtils.getServerTimeSeconds();
        // The delivery timestamp and the server time are both in seconds. A delivery time up to 59
        // seconds in the past rounds to 0, and one 90 seconds in the past gives -1.
        Long delta = Long.valueOf(getDeliveryTimeStamp() == null ? 0 : getDeliveryTimeStamp()) - currentTime;
        double remaining = (delta / 60.0);
        return (long) Math.ceil(remaining);
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Float getPayableAmountOrZero() {
        // Gives 0 in place of a null payable amount; copy and capDiscount rely on this.
        return payableAmount == null ? 0 : payableAmount;
    }

    public Boolean isNotificationCancelled() {
        // A null flag counts as not cancelled.
        return isNotificationCancelled != null ? isNotificationCancelled : false;
    }

    public Float getCartTotal() {
        // Gives 0 when there is no cart, but still needs a session unless setCart filled the
        // carts.
        Cart cart = getCart();
        return cart == null ? 0F : cart.getAmount();
    }

    /**
     * Counts card, net banking and wallet only; COD and DraveVan money are excluded.
     */
    public Float getTotalPaid() {
        return getPaidByCard() + getPaidByNetBanking() + getPaidByWallet();
    }

    public void setInvoices(List<InvoiceResponse.Invoice> invoices) {
        this.invoices = invoices;
    }

    public List<InvoiceResponse.Invoice> getInvoices() {
        return invoices;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public void setRoundOff(double roundOff) {
        this.roundOff = roundOff;
    }

    public double getRoundOff() {
        return roundOff;
    }

    /**
     * fromName ignores case and returns null for a null or unknown name.
     */
    public enum OrderStatus {
            DRAFT, RECEIVED, ADDED, PLACED, CONFIRMED, CANCELLED, DELIVERED, PENDING, INITIAL, WAITING_FOR_CONFIMATION,NOT_DELIVERED,
            USER_DELIVERED, DELIVERY_FEEDBACK, DELIVERY_FEEDBACK_FOLLOW_UP, SCHEDULED,DISPATCHED;

            public static OrderStatus fromName(String name) {
                if (name != null) {
                    OrderStatus[] values = OrderStatus.values();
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

    /**
     * amount is set only by the minimum-delivery constructor; validateAddress passes the computed
     * minimum there.
     */
    public static class SetAddressError {
            public SetAddressErrorType errorType;
            public String message;
            public Float amount;

            /** The same value as errorType. */
            public SetAddressErrorType type;

            public SetAddressError(SetAddressErrorType errorType, String message) {
                this.errorType = errorType;
                this.type = errorType;
                this.message = message;
            }

            public SetAddressError(SetAddressErrorType errorType, String message, Float amount) {
                this.errorType = errorType;
                this.type = errorType;
                this.message = message;
                this.amount = amount;
            }
    }

    public enum InAppStatusText {
        IN_PROCESS, PREPARING, DISPATCHED, CANCELLED, DELIVERED, PENDING, DELETED, OLDER_VERSION
    }

    /**
     * Each mode keeps a string resource id, and getLabel resolves it with the given context.
     */
    public enum PaymentMode {
            CARD(R.string.txt_payment_mode_card),
            COD(R.string.txt_payment_mode_cod),
            NET_BANKING(R.string.txt_payment_mode_net_banking),
            WALLET(R.string.txt_payment_mode_wallet),
            DRAVEVAN_MONEY(R.string.txt_payment_mode_to_money),
            DRAVEVAN_WALLET(R.string.txt_payment_mode_to_wallet),
            NONE(R.string.txt_payment_mode_none);

            final int labelRes;

            PaymentMode(int labelRes) {
                this.labelRes = labelRes;
            }

            public String getLabel(Context context) {
                return context.getString(labelRes);
            }
    }

    public enum SetAddressErrorType {
            MIN_DELIVERY_ERROR, RESTAURANT_DOESNT_DELIVER_ERROR
    }

    /**
     * fromName ignores case and returns null for a null or unknown name.
     */
    public enum OrderDeliveryFeedback {
            EARLY, LATE, ON_TIME, NOT_YET, DEFAULT, YES, NO;

            public static OrderDeliveryFeedback fromName(String name) {
                if (name != null) {
                    OrderDeliveryFeedback[] values = OrderDeliveryFeedback.values();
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

    /**
     * Called at the end of recalculateTotals, once every charge and total has been updated.
     */
    public interface ChargesUpdatedListener {
        void onChargesUpdated();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(Integer numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public Long getDeliveryTimeStamp() {
        return deliveryTimeStamp;
    }

    public void setDeliveryTimeStamp(Long deliveryTimeStamp) {
        this.deliveryTimeStamp = deliveryTimeStamp;
    }

    public Float getMinDeliveryAmount() {
        return minDeliveryAmount;
    }

    public void setMinDeliveryAmount(Float minDeliveryAmount) {
        this.minDeliveryAmount = minDeliveryAmount;
    }

    public String getRestaurantArea() {
        return restaurantArea;
    }

    public void setRestaurantArea(String restaurantArea) {
        this.restaurantArea = restaurantArea;
    }

    public Integer getDeliveryDuration() {
        return deliveryDuration;
    }

    public void setDeliveryDuration(Integer deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }

    /**
     * Writes the discount field. getTotalDiscount reads the offer totals instead, so a value set
     * here is not what getTotalDiscount returns.
     */
    public void setTotalDiscount(Float totalDiscount) {
        this.discount = totalDiscount;
    }

    public Float getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Float payableAmount) {
        this.payableAmount = payableAmount;
    }

    public Float getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Float getPackagingCharges() {
        return packagingCharges;
    }

    public void setPackagingCharges(Float packagingCharges) {
        this.packagingCharges = packagingCharges;
    }

    public Float getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(Float serviceTax) {
        this.serviceTax = serviceTax;
    }

    public Float getVat() {
        return vat;
    }

    public void setVat(Float vat) {
        this.vat = vat;
    }

    public Float getOffersByRestaurant() {
        return offersByRestaurant;
    }

    public void setOffersByRestaurant(Float offersByRestaurant) {
        this.offersByRestaurant = offersByRestaurant;
    }

    public Float getOffersByDravevan() {
        return offersByDravevan;
    }

    public void setOffersByDravevan(Float offersByDravevan) {
        this.offersByDravevan = offersByDravevan;
    }

    public List<String> getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(List<String> offerIds) {
        this.offerIds = offerIds;
    }

    public List<String> getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(List<String> promoCodes) {
        this.promoCodes = promoCodes;
    }

    public String getDeliveryAddressBuilding() {
        return deliveryAddressBuilding;
    }

    public void setDeliveryAddressBuilding(String deliveryAddressBuilding) {
        this.deliveryAddressBuilding = deliveryAddressBuilding;
    }

    public String getDeliveryAddressLocality() {
        return deliveryAddressLocality;
    }

    public void setDeliveryAddressLocality(String deliveryAddressLocality) {
        this.deliveryAddressLocality = deliveryAddressLocality;
    }

    public Float getTotalAmountWithNoDiscount() {
        return totalAmountWithNoDiscount;
    }

    public void setTotalAmountWithNoDiscount(Float totalAmountWithNoDiscount) {
        this.totalAmountWithNoDiscount = totalAmountWithNoDiscount;
    }

    public Boolean getIsGiftOrder() {
        return isGiftOrder;
    }

    public void setIsGiftOrder(Boolean isGiftOrder) {
        this.isGiftOrder = isGiftOrder;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public Long getOrderPlacedTimestamp() {
        return orderPlacedTimestamp;
    }

    public void setOrderPlacedTimestamp(Long orderPlacedTimestamp) {
        this.orderPlacedTimestamp = orderPlacedTimestamp;
    }

    public Long getTimerFreezeTimestamp() {
        return timerFreezeTimestamp;
    }

    public void setTimerFreezeTimestamp(Long timerFreezeTimestamp) {
        this.timerFreezeTimestamp = timerFreezeTimestamp;
    }

    public Long getTrackOrderTimestamp() {
        return trackOrderTimestamp;
    }

    public void setTrackOrderTimestamp(Long trackOrderTimestamp) {
        this.trackOrderTimestamp = trackOrderTimestamp;
    }

    public Order.InAppStatusText getInAppStatusText() {
        return inAppStatusText;
    }

    public void setInAppStatusText(Order.InAppStatusText inAppStatusText) {
        this.inAppStatusText = inAppStatusText;
    }

    public Boolean getShowQuestions() {
        return showQuestions;
    }

    public void setShowQuestions(Boolean showQuestions) {
        this.showQuestions = showQuestions;
    }

    public Boolean getIsOrderFeedbackComplete() {
        return isOrderFeedbackComplete;
    }

    public void setIsOrderFeedbackComplete(Boolean isOrderFeedbackComplete) {
        this.isOrderFeedbackComplete = isOrderFeedbackComplete;
    }

    public Boolean getDeliveryFeedbackShown() {
        return deliveryFeedbackShown;
    }

    public void setDeliveryFeedbackShown(Boolean deliveryFeedbackShown) {
        this.deliveryFeedbackShown = deliveryFeedbackShown;
    }

    public Order.OrderDeliveryFeedback getOrderDeliveryFeedback() {
        return orderDeliveryFeedback;
    }

    public void setOrderDeliveryFeedback(Order.OrderDeliveryFeedback orderDeliveryFeedback) {
        this.orderDeliveryFeedback = orderDeliveryFeedback;
    }

    public boolean getPlacedFromDevice() {
        return placedFromDevice;
    }

    public void setPlacedFromDevice(boolean placedFromDevice) {
        this.placedFromDevice = placedFromDevice;
    }

    public String getAddressPk() {
        return addressPk;
    }

    /**
     * Does not touch addressCacheKey, so the next getAddress call loads the row for the new key.
     */
    public void setAddressPk(String addressPk) {
        this.addressPk = addressPk;
    }

    public Float getTotalOffersByDravevan() {
        return totalOffersByDravevan;
    }

    public void setTotalOffersByDravevan(Float totalOffersByDravevan) {
        this.totalOffersByDravevan = totalOffersByDravevan;
    }

    public Float getTotalOffersByRestaurant() {
        return totalOffersByRestaurant;
    }

    public void setTotalOffersByRestaurant(Float totalOffersByRestaurant) {
        this.totalOffersByRestaurant = totalOffersByRestaurant;
    }

    public Float getRewardedDravevanMoney() {
        return rewardedDravevanMoney;
    }

    public void setRewardedDravevanMoney(Float rewardedDravevanMoney) {
        this.rewardedDravevanMoney = rewardedDravevanMoney;
    }

    public Float getTotalRewardedDravevanMoney() {
        return totalRewardedDravevanMoney;
    }

    public void setTotalRewardedDravevanMoney(Float totalRewardedDravevanMoney) {
        this.totalRewardedDravevanMoney = totalRewardedDravevanMoney;
    }

    public String getRestaurantLogoUrl() {
        return restaurantLogoUrl;
    }

    public void setRestaurantLogoUrl(String restaurantLogoUrl) {
        this.restaurantLogoUrl = restaurantLogoUrl;
    }

    public List<String> getRestaurantPhoneNo() {
        return restaurantPhoneNo;
    }

    public void setRestaurantPhoneNo(List<String> restaurantPhoneNo) {
        this.restaurantPhoneNo = restaurantPhoneNo;
    }

    public Boolean getIsCallFeedbackShown() {
        return isCallFeedbackShown;
    }

    public void setIsCallFeedbackShown(Boolean isCallFeedbackShown) {
        this.isCallFeedbackShown = isCallFeedbackShown;
    }

    public Boolean getIsQuestionSubmitted() {
        return isQuestionSubmitted;
    }

    public void setIsQuestionSubmitted(Boolean isQuestionSubmitted) {
        this.isQuestionSubmitted = isQuestionSubmitted;
    }

    public Boolean getIsSlottedOrder() {
        return isSlottedOrder;
    }

    public void setIsSlottedOrder(Boolean isSlottedOrder) {
        this.isSlottedOrder = isSlottedOrder;
    }

    public String getOrderTimingId() {
        return orderTimingId;
    }

    /**
     * Does not touch timingCacheKey, so the next getTiming call loads the timing for the new id.
     */
    public void setOrderTimingId(String orderTimingId) {
        this.orderTimingId = orderTimingId;
    }

    public Boolean getIsStickyEnabled() {
        return isStickyEnabled;
    }

    public void setIsStickyEnabled(Boolean isStickyEnabled) {
        this.isStickyEnabled = isStickyEnabled;
    }

    public Boolean getIsNotificationCancelled() {
        return isNotificationCancelled;
    }

    public void setIsNotificationCancelled(Boolean isNotificationCancelled) {
        this.isNotificationCancelled = isNotificationCancelled;
    }

    /**
     * Set once the opt-in notification has been sent for this order; kept on the instance only, so
     * a refresh does not clear it.
     */
    private Boolean optedIn;

    public Boolean getOptedIn() {
        return optedIn;
    }

    /**
     * Takes a primitive, while the getter returns null until this is called.
     */
    public void setOptedIn(boolean optedIn) {
        this.optedIn = optedIn;
    }

    /** Same as formatMinutes. */
    public String formatTime(long minutes) {
        return formatMinutes(minutes);
    }

    /**
     * Returns the restaurant logo URL copied from the restaurant.
     */
    public String getRestaurantLogo() {
        return getRestaurantLogoUrl();
    }

    /** The promotion whose coupon this order uses, if any. */
    public String getSecondaryCoupon() {
        return getPromotionId();
    }

    public NotificationHelper.NotificationSubType getSubType() {
        return getNotificationSubType();
    }

    public void setSubType(NotificationHelper.NotificationSubType subType) {
        setNotificationSubType(subType);
    }

    /** The cart amount before charges and discounts. */
    public Float getSubtotal() {
        return getCartTotal();
    }

    /** A homemade order is a slotted one, delivered in a booked time slot. */
    public boolean isHomemade() {
        return isSlottedOrder();
    }

    /**
     * Writes isSlottedOrder, as setHomeMadeShown, setValue and setFlag also do. A slotted order is
     * never reported as sticky-enabled.
     */
    public void setScheduled(boolean scheduled) {
        setIsSlottedOrder(scheduled);
    }

    public void setHomeMadeShown(boolean homeMadeShown) {
        setIsSlottedOrder(homeMadeShown);
    }

    public void setValue(boolean value) {
        setIsSlottedOrder(value);
    }

    public void setFlag(boolean flag) {
        setIsSlottedOrder(flag);
    }

    /**
     * Also writes isSlottedOrder; it does not affect isEditable, which reads only the status.
     */
    public void setOrderEditable(boolean orderEditable) {
        setIsSlottedOrder(orderEditable);
    }

    public void setGiftOrder(boolean giftOrder) {
        setIsGiftOrder(giftOrder);
    }

    /** The homemade booking is identified by the order's timestamp; 0 means no booking yet. */
    public long getBookingId() {
        return getTimeStamp();
    }

    /**
     * Writes timeStamp, the same field getBookingId reads.
     */
    public void setBookingId(long bookingId) {
        setTimeStamp(bookingId);
    }

    public void setAppliedOffer(Offer offer) {
        // Goes through setOffer, so it adds the offer's id, and null clears every offer id.
        setOffer(offer);
    }

    public void setOfferAllocations(List<Pair<Offer, Allocation>> allocations) {
        // Copies the given list into a new ArrayList, then runs the full rebuild of
        // setAllocations.
        setAllocations(new ArrayList<Pair<Offer, Allocation>>(allocations));
    }

    public void setOrderTiming(OrderTiming orderTiming) {
        // Goes through setTiming, keeping orderTimingId and the cache key in step.
        setTiming(orderTiming);
    }

    /** An experience update makes the order ask its questions again. */
    public void setExperienceUpdated(boolean experienceUpdated) {
        setShowQuestions(experienceUpdated);
    }

    /** Writes the changed order back to its row, as update does. */
    public void save() {
        update();
    }

    /** Saves the order with its carts, items and other children. Entity must be attached to a DAO context. */
    public void persist() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.saveOrder(this);
    }

    /** Reloads the order item at the position from its stored row, dropping unsaved changes. */
    public void updateOrderItem(int index) {
        // The session is checked before the index, so a detached order throws even for an
        // out-of-range index. An index outside the items, or a missing cart, leaves everything
        // unchanged.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        List<OrderItem> items = getOrderItems();
        if (items != null && index >= 0 && index < items.size()) {
            daoSession.getOrderItemDao().refresh(items.get(index));
        }
    }
}
