/*
 * Maps Order entities to rows of the orders table and to JSON, and answers the order-list queries
 * the rest of the app asks for. Writes go through bindValues, which gives an order a random UUID
 * as its local key when it has none. readOrder and readValues turn cursor rows back into entities,
 * and the Properties table fixes the ordinal, column name and JSON key they all share. saveOrder
 * replaces a stored order by cascading a delete through the child DAOs and then inserting the
 * order and its children again, under a lock on the entity. The load methods filter on
 * order_status, clear stale question prompts, and sort the newest placed order first.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.order.QuestionManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.dao.Property;

/**
 * DAO for table "orders".
 */
public class OrderDao extends AbstractDao {

    /**
     * getJsonTablename returns the same literal rather than this constant, so renaming the table
     * means changing both places.
     */
    public static final String TABLENAME = "orders";
    /**
     * The session passed to the constructor. The insert and cascade-delete walks use it to reach
     * the child DAOs, and attachSession hands it to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Window after an order's delivery timestamp during which a cancelled order stays in
     * loadVisibleOrders: 3*60*60 = 10800 seconds. The field is static and not final, so a change
     * made at run time applies to every OrderDao instance.
     */
    private static long cancelWindowSeconds = 3*60*60;//3 hours
    /**
     * 7*24*60*60 = 604800 seconds. findOrderAwaitingAnswers only offers orders whose delivery
     * timestamp is newer than server time minus this value. loadDeliveredOrCancelledOrders writes
     * the same number as a literal, so changing this field does not change that check.
     */
    private static long staleThresholdSeconds = 7*24*60*60; // 7 days

    /**
     * Keeps its own reference to the session as well as passing it to the superclass, because the
     * methods below ask it for the child DAOs.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Binds the order into the insert/update statement. Statement indexes are 1-based and run in
     * the same order as the ordinals in OrderDao.Properties, plus one. readOrder and readValues
     * read the same columns 0-based from the cursor offset. Adding, removing or reordering a
     * column means changing all three places and the properties table together.
     */
    protected void bindValues(SQLiteStatement stmt, Order entity) {

        // A new entity gets a random UUID string as its local key before anything is bound. The id
        // is set on the entity object itself, so the caller's object carries the key after the
        // write, and getKeyAfterInsert returns that same value.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

        // onBeforeSave runs before the getters are read, so anything it sets on the entity lands
        // in this row.
        entity.onBeforeSave();
        // clearBindings sets every parameter back to NULL. A field skipped below because it is
        // null is therefore written as NULL, and no value bound for an earlier row on this reused
        // statement can leak into this one.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Index 1 is the _id primary key column, which holds the local key assigned above.
            stmt.bindString(1, id);
        }
 
        String orderId = entity.getReferenceId();
        if (orderId != null) {
            // Index 2 is order_id, the server's reference for the order. findByOrderId and
            // insertOrReplace(JSONObject) both match on this column.
            stmt.bindString(2, orderId);
        }
 
        String parentOrderId = entity.getParentOrderId();
        if (parentOrderId != null) {
            stmt.bindString(3, parentOrderId);
        }
 
        Float totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            // Float fields are bound with bindDouble. readOrder reads them back with getFloat, so
            // a value comes back with float precision.
            stmt.bindDouble(4, totalAmount);
        }
 
        Integer numberOfItems = entity.getNumberOfItems();
        if (numberOfItems != null) {
            // Integer and Long fields are bound with bindLong; readOrder reads them back with
            // getInt or getLong at the same position.
            stmt.bindLong(5, numberOfItems);
        }
 
        Long deliveryTimeStamp = entity.getDeliveryTimeStamp();
        if (deliveryTimeStamp != null) {
            stmt.bindLong(6, deliveryTimeStamp);
        }
 
        Integer addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(7, addressId);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(8, restaurantId);
        }
 
        Float minDeliveryAmount = entity.getMinDeliveryAmount();
        if (minDeliveryAmount != null) {
            stmt.bindDouble(9, minDeliveryAmount);
        }
 
        String restaurantName = entity.getRestaurantName();
        if (restaurantName != null) {
            stmt.bindString(10, restaurantName);
        }
 
        String restaurantArea = entity.getRestaurantArea();
        if (restaurantArea != null) {
            stmt.bindString(11, restaurantArea);
        }
 
        Integer deliveryDuration = entity.getDeliveryDuration();
        if (deliveryDuration != null) {
            stmt.bindLong(12, deliveryDuration);
        }
 
        Float totalDiscount = entity.getDiscount();
        if (totalDiscount != null) {
            stmt.bindDouble(13, totalDiscount);
        }
 
        Float payableAmount = entity.getPayableAmount();
        if (payableAmount != null) {
            stmt.bindDouble(14, payableAmount);
        }
 
        Float deliveryCharges = entity.getDeliveryCharges();
        if (deliveryCharges != null) {
            stmt.bindDouble(15, deliveryCharges);
        }
 
        Float packagingCharges = entity.getPackagingCharges();
        if (packagingCharges != null) {
            stmt.bindDouble(16, packagingCharges);
        }
 
        Float serviceTax = entity.getServiceTax();
        if (serviceTax != null) {
            stmt.bindDouble(17, serviceTax);
        }
 
        Float vat = entity.getVat();
        if (vat != null) {
            stmt.bindDouble(18, vat);
        }
 
        Float offersByRestaurant = entity.getOffersByRestaurant();
        if (offersByRestaurant != null) {
            stmt.bindDouble(19, offersByRestaurant);
        }
 
        Float offersByDravevan = entity.getOffersByDravevan();
        if (offersByDravevan != null) {
            stmt.bindDouble(20, offersByDravevan);
        }
 
        List offerIds = entity.getOfferIds();
        if (offerIds != null) {
            // A list is stored in one text column through ConversionUtils.listToString, and
            // readOrder turns it back with stringToList. A null list is left unbound, so it stays
            // NULL and reads back as null.
            stmt.bindString(21, ConversionUtils.listToString(offerIds));
        }
 
        List promoCodes = entity.getPromoCodes();
        if (promoCodes != null) {
            stmt.bindString(22, ConversionUtils.listToString(promoCodes));
        }
 
        String deliveryAddressBuilding = entity.getDeliveryAddressBuilding();
        if (deliveryAddressBuilding != null) {
            stmt.bindString(23, deliveryAddressBuilding);
        }
 
        String deliveryAddressLocality = entity.getDeliveryAddressLocality();
        if (deliveryAddressLocality != null) {
            stmt.bindString(24, deliveryAddressLocality);
        }
 
        Float totalAmountWithNoDiscount = entity.getTotalAmountWithNoDiscount();
        if (totalAmountWithNoDiscount != null) {
            stmt.bindDouble(25, totalAmountWithNoDiscount);
        }
 
        Boolean isGiftOrder = entity.getIsGiftOrder();
        if (isGiftOrder != null) {
            // Booleans are stored as 1 or 0. The readers treat any non-zero value as true and keep
            // NULL as null, so the three states true, false and unset all survive a round trip.
            stmt.bindLong(26, isGiftOrder ? 1L: 0L);
        }
 
        String promotionId = entity.getPromotionId();
        if (promotionId != null) {
            stmt.bindString(27, promotionId);
        }
 
        Long orderPlacedTimestamp = entity.getOrderPlacedTimestamp();
        if (orderPlacedTimestamp != null) {
            stmt.bindLong(28, orderPlacedTimestamp);
        }
 
        Long timerFreezeTimestamp = entity.getTimerFreezeTimestamp();
        if (timerFreezeTimestamp != null) {
            stmt.bindLong(29, timerFreezeTimestamp);
        }
 
        Long trackOrderTimestamp = entity.getTrackOrderTimestamp();
        if (trackOrderTimestamp != null) {
            stmt.bindLong(30, trackOrderTimestamp);
        }
 
        Order.InAppStatusText inAppStatusText = entity.getInAppStatusText();
        if (inAppStatusText != null) {
            // Enums are stored as the text their toString returns. readOrder converts that text
            // back with ConversionUtils.toEnum, so whatever toString produces has to be readable
            // by toEnum.
            stmt.bindString(31, inAppStatusText.toString());
        }
 
        Boolean showQuestions = entity.getShowQuestions();
        if (showQuestions != null) {
            stmt.bindLong(32, showQuestions ? 1L: 0L);
        }
 
        Boolean isOrderFeedbackComplete = entity.getIsOrderFeedbackComplete();
        if (isOrderFeedbackComplete != null) {
            stmt.bindLong(33, isOrderFeedbackComplete ? 1L: 0L);
        }
 
        Order.OrderStatus status = entity.getStatus();
        if (status != null) {
            // The status goes into order_status, the column every status filter in this class
            // queries. A row with NULL here matches none of those filters, because SQL comparisons
            // with NULL are never true.
            stmt.bindString(34, status.toString());
        }
 
        Boolean deliveryFeedbackShown = entity.getDeliveryFeedbackShown();
        if (deliveryFeedbackShown != null) {
            stmt.bindLong(35, deliveryFeedbackShown ? 1L: 0L);
        }
 
        Order.OrderDeliveryFeedback orderDeliveryFeedback = entity.getOrderDeliveryFeedback();
        if (orderDeliveryFeedback != null) {
            stmt.bindString(36, orderDeliveryFeedback.toString());
        }
 
        DeliveryArea.DeliveryType deliveryType = entity.getDeliveryType();
        if (deliveryType != null) {
            stmt.bindString(37, deliveryType.toString());
        }
 
        // placedFromDevice is a primitive boolean, so it is bound on every write and is never left
        // NULL. readOrder and readValues likewise read it without an isNull check.
        stmt.bindLong(38, entity.getPlacedFromDevice() ? 1L: 0L);
 
        String addressPk = entity.getAddressPk();
        if (addressPk != null) {
            stmt.bindString(39, addressPk);
        }
 
        Float totalOffersByDravevan = entity.getTotalOffersByDravevan();
        if (totalOffersByDravevan != null) {
            stmt.bindDouble(40, totalOffersByDravevan);
        }
 
        Float totalOffersByRestaurant = entity.getTotalOffersByRestaurant();
        if (totalOffersByRestaurant != null) {
            stmt.bindDouble(41, totalOffersByRestaurant);
        }
 
        Float rewardedDravevanMoney = entity.getRewardedDravevanMoney();
        if (rewardedDravevanMoney != null) {
            stmt.bindDouble(42, rewardedDravevanMoney);
        }
 
        Float totalRewardedDravevanMoney = entity.getTotalRewardedDravevanMoney();
        if (totalRewardedDravevanMoney != null) {
            stmt.bindDouble(43, totalRewardedDravevanMoney);
        }
 
        String restaurantLogoUrl = entity.getRestaurantLogoUrl();
        if (restaurantLogoUrl != null) {
            stmt.bindString(44, restaurantLogoUrl);
        }
 
        List restaurantPhoneNo = entity.getRestaurantPhoneNo();
        if (restaurantPhoneNo != null) {
            // The phone number list uses the same single-string storage as offerIds and
            // promoCodes.
            stmt.bindString(45, ConversionUtils.listToString(restaurantPhoneNo));
        }
 
        Boolean isCallFeedbackShown = entity.getIsCallFeedbackShown();
        if (isCallFeedbackShown != null) {
            stmt.bindLong(46, isCallFeedbackShown ? 1L: 0L);
        }
 
        Boolean isQuestionSubmitted = entity.getIsQuestionSubmitted();
        if (isQuestionSubmitted != null) {
            stmt.bindLong(47, isQuestionSubmitted ? 1L: 0L);
        }
 
        Boolean isSlottedOrder = entity.getIsSlottedOrder();
        if (isSlottedOrder != null) {
            stmt.bindLong(48, isSlottedOrder ? 1L: 0L);
        }
 
        String orderTimingId = entity.getOrderTimingId();
        if (orderTimingId != null) {
            stmt.bindString(49, orderTimingId);
        }
 
        Boolean isStickyEnabled = entity.getIsStickyEnabled();
        if (isStickyEnabled != null) {
            stmt.bindLong(50, isStickyEnabled ? 1L: 0L);
        }
 
        NotificationHelper.NotificationSubType notificationSubType = entity.getNotificationSubType();
        if (notificationSubType != null) {
            stmt.bindString(51, notificationSubType.toString());
        }
 
        Boolean isNotificationCancelled = entity.getIsNotificationCancelled();
        if (isNotificationCancelled != null) {
            // Index 52 is the last parameter; the highest property ordinal is 51, so the two run
            // together with the plus-one shift.
            stmt.bindLong(52, isNotificationCancelled ? 1L: 0L);
        }
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    public String getKey(Order entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    @SuppressWarnings("unchecked")
    public void deleteWithChildren(Order entity) {
        // Writes rather than removes: it inserts the order row first and then each child list
        // through that child's own DAO. deleteSynchronized calls it right after the cascade
        // delete, so these inserts run against rows that were just cleared.
        this.insert(entity);
        List<OrderNotification> orderNotifications = entity.getNotifications();
        OrderNotificationDao orderNotificationDao = daoSession.getOrderNotificationDao();
        // A null child list is skipped and an empty list inserts nothing. Notifications, questions
        // and question options go through insertEntity, carts through insertWithItems, and status
        // events through insertEvent.
        if(orderNotifications!=null){
            for(OrderNotification orderNotification:orderNotifications){
                orderNotificationDao.insertEntity(orderNotification);
            }
        }
        List<Cart> carts = entity.getCarts();
        CartDao cartDao = daoSession.getCartDao();
        if(carts!=null){
            for(Cart cart:carts){
                cartDao.insertWithItems(cart);
            }
        }

        List<OrderOrderStatusQuestion> orderOrderStatusQuestions = entity.getOrderQuestions();
        OrderOrderStatusQuestionDao orderOrderStatusQuestionDao = daoSession.getOrderOrderStatusQuestionDao();
        if(orderOrderStatusQuestions!=null){
            for(OrderOrderStatusQuestion orderOrderStatusQuestion:orderOrderStatusQuestions){
                orderOrderStatusQuestionDao.insertEntity(orderOrderStatusQuestion);
            }
        }

        List<OrderStatusQuestionOrderStatusQuestionOption> orderStatusQuestionOrderStatusQuestionOptions = entity.getQuestionOptions();
        OrderStatusQuestionOrderStatusQuestionOptionDao orderStatusQuestionOrderStatusQuestionOptionDao = daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao();
        if(orderStatusQuestionOrderStatusQuestionOptions!=null){
            for(OrderStatusQuestionOrderStatusQuestionOption orderStatusQuestionOrderStatusQuestionOption:orderStatusQuestionOrderStatusQuestionOptions){
                orderStatusQuestionOrderStatusQuestionOptionDao.insertEntity(orderStatusQuestionOrderStatusQuestionOption);
            }
        }

        List<OrderStatusEvents> orderStatusEvents = entity.getStatusEvents();
        OrderStatusEventsDao orderStatusEventsDao = daoSession.getOrderStatusEventsDao();
        if(orderStatusEvents!=null){
            for(OrderStatusEvents orderStatusEvent:orderStatusEvents){
                orderStatusEventsDao.insertEvent(orderStatusEvent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void deleteWithChildrenCascade(Order entity) {
        // Deletes the order row first, then walks the same five child lists that
        // deleteWithChildren inserts. Each child is handed to its own DAO's
        // deleteWithChildrenCascade, so deeper descendants are left to those DAOs.
        this.delete(entity);
        List<OrderNotification> orderNotifications = entity.getNotifications();
        OrderNotificationDao orderNotificationDao = daoSession.getOrderNotificationDao();
        // As in the insert walk, a null list is skipped and no query is made for it.
        if(orderNotifications!=null){
            for(OrderNotification orderNotification:orderNotifications){
                orderNotificationDao.deleteWithChildrenCascade(orderNotification);
            }
        }
        List<Cart> carts = entity.getCarts();
        CartDao cartDao = daoSession.getCartDao();
        if(carts!=null){
            for(Cart cart:carts){
                // Carts go through CartDao's cascade delete here, which pairs with insertWithItems
                // on the insert side.
                cartDao.deleteWithChildrenCascade(cart);
            }
        }

        List<OrderOrderStatusQuestion> orderOrderStatusQuestions = entity.getOrderQuestions();
        OrderOrderStatusQuestionDao orderOrderStatusQuestionDao = daoSession.getOrderOrderStatusQuestionDao();
        if(orderOrderStatusQuestions!=null){
            for(OrderOrderStatusQuestion orderOrderStatusQuestion:orderOrderStatusQuestions){
                orderOrderStatusQuestionDao.deleteWithChildrenCascade(orderOrderStatusQuestion);
            }
        }

        List<OrderStatusQuestionOrderStatusQuestionOption> orderStatusQuestionOrderStatusQuestionOptions = entity.getQuestionOptions();
        OrderStatusQuestionOrderStatusQuestionOptionDao orderStatusQuestionOrderStatusQuestionOptionDao = daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao();
        if(orderStatusQuestionOrderStatusQuestionOptions!=null){
            for(OrderStatusQuestionOrderStatusQuestionOption orderStatusQuestionOrderStatusQuestionOption:orderStatusQuestionOrderStatusQuestionOptions){
                orderStatusQuestionOrderStatusQuestionOptionDao.deleteWithChildrenCascade(orderStatusQuestionOrderStatusQuestionOption);
            }
        }

        List<OrderStatusEvents> orderStatusEvents = entity.getStatusEvents();
        OrderStatusEventsDao orderStatusEventsDao = daoSession.getOrderStatusEventsDao();
        if(orderStatusEvents!=null){
            for(OrderStatusEvents orderStatusEvent:orderStatusEvents){
                orderStatusEventsDao.deleteWithChildrenCascade(orderStatusEvent);
            }
        }
    }

    /**
     * Replaces the stored order and its children with the given ones: the stored rows are deleted
     * first, then the order and its current children are inserted.
     */
    public void saveOrder(Order order) {
        deleteSynchronized(order);
    }

    @SuppressWarnings("unchecked")
    public void deleteSynchronized(Order entity) {
        // Locks on this Order object. Two threads saving the same object run the delete-and-insert
        // pair one after the other, but two separate Order objects for the same row take separate
        // locks.
        synchronized (entity) {
            // The cascade delete has to come first, so that the inserts which follow do not meet
            // stored rows with the same keys.
            this.deleteWithChildrenCascade(entity);
            this.deleteWithChildren(entity);
        }
    }

    /** @inheritdoc */
    @Override
    public String getJsonTablename() {
        // The same string as TABLENAME.
        return "orders";
    }    

    public List<Order> loadNonDraftOrders()
    {
        // DRAFT and RECEIVED are the two statuses left out. These strings are their toString
        // values, which is also how bindValues stored the status.
        String selectedStatus = Order.OrderStatus.DRAFT.toString();
        String receivedStatus = Order.OrderStatus.RECEIVED.toString();
        // The ORDER BY clause travels inside the condition string. Because a comparison with NULL
        // is never true, rows whose order_status is NULL are dropped along with the two excluded
        // statuses.
        List<Order> orders = queryRaw("order_status!=? AND order_status!=? ORDER BY order_placed_timestamp DESC",new String[]{selectedStatus, receivedStatus });
        for (Order order : orders){
            // Each loaded order gets its onLoaded call before it is sorted and returned.
            order.onLoaded();
        }
        // Re-sorts in memory with the newest placed order first. reverseOrder flips the ascending
        // compareTo, so an order placed at 200 comes before one placed at 100. When either order
        // has no placed timestamp, the pair compares as equal.
        Collections.sort(orders, Collections.reverseOrder(new Comparator<Order>() {

            @Override
            public int compare(Order lhs, Order rhs) {
                return compareByPlacedTimestamp(lhs, rhs);
            }

            public int compareByPlacedTimestamp(Order lhs, Order rhs) {
                return lhs.getOrderPlacedTimestamp() != null && rhs.getOrderPlacedTimestamp() != null ? lhs.getOrderPlacedTimestamp().compareTo(rhs.getOrderPlacedTimestamp()) : 0;
            }
        }));

        return orders;
    }

    /** Loads the order with the given key (its local id), or null. */
    @Override
    public Order load(Object key) {
        // Casts the superclass result. A missing key gives null.
        return (Order) super.load(key);
    }

    /** The order whose questions the user is asked now: the one findOrderAwaitingAnswers gives. */
    public Order getCurrentOrder() {
        return findOrderAwaitingAnswers();
    }

    //returns a recently delivered order that still shows questions and has none of them answered
    public Order findOrderAwaitingAnswers() {
        // The candidates come from loadDeliveredOrCancelledOrders. That method may already have
        // turned showQuestions off, and called update, for orders delivered more than 7 days ago.
        // The loop returns the first match in that list, which is ordered newest placed first.
        List<Order> deliveredOrdersList = loadDeliveredOrCancelledOrders();
        // Example: a server time of 1,000,000 gives a threshold of 1,000,000 - 604,800 = 395,200.
        // An order whose delivery timestamp is 395,200 or earlier is skipped.
        long removeQuestionThreshold = AppUtils.getServerTimeSeconds() - staleThresholdSeconds;
        for(Order deliveredOrder:deliveredOrdersList){
            // All four checks must pass. The delivery timestamp must be present and newer than the
            // threshold, and showQuestions must be non-null and true. The null checks keep the
            // Long and Boolean from being unboxed while null.
            if(deliveredOrder.getDeliveryTimeStamp()!=null &&
                    deliveredOrder.getDeliveryTimeStamp() > removeQuestionThreshold
                    && (deliveredOrder.getShowQuestions() != null) &&
                    deliveredOrder.getShowQuestions()) {
                // The sub-questions are looked up by the order's local id.
                List<OrderStatusSubQuestion> orderStatusSubQuestionList = QuestionManager.getSubQuestions(deliveredOrder.getId());

                // This starts true only when there is at least one sub-question, so an order with
                // none is never returned.
                boolean noAnswerPending = orderStatusSubQuestionList.size() > 0;
                for (OrderStatusSubQuestion orderStatusSubQuestion : orderStatusSubQuestionList) {
                    // It stays true only while every answer is null. With three sub-questions and
                    // one of them answered, it ends false and the loop moves on to the next order.
                    noAnswerPending = noAnswerPending && orderStatusSubQuestion.getAnswer() == null;
                }

                if (noAnswerPending) {
                    return deliveredOrder;
                }
            }
        }
        // Returns null when no order passes every check.
        return null;
    }

    public List<Order> loadDeliveredOrCancelledOrders() {
        String deliveredStatus = Order.OrderStatus.DELIVERED.toString();
        String cancelledStatus = Order.OrderStatus.CANCELLED.toString();
        // In SQLite, == compares like =. Rows whose order_status is NULL match neither side of the
        // OR.
        List<Order> orders = queryRaw("order_status==? OR order_status==? ORDER BY order_placed_timestamp DESC",
                new String[]{deliveredStatus, cancelledStatus});
        for(Order order : orders){
            order.onLoaded();
            //if order is still eligible for questions check if order has been delivered for 7 days,
            // if order has been delivered then mark it ineligible
            if(Boolean.TRUE.equals(order.getShowQuestions())) {
                // Only the first DELIVERED event returned is used. If there is none, or it has no
                // createdAt, showQuestions is left as it is.
                List<OrderStatusEvents> deliveredEventstList = DatabaseManager.getInstance().getOrderStatusEventsDao().findByOrderIdAndStatus(order.getId(), OrderStatusEvents.OrderEvents.DELIVERED);
                // Only the first event in the list is checked, and its createdAt must be set
                // before it is unboxed.
                if (deliveredEventstList.size() > 0 && deliveredEventstList.get(0).getCreatedAt() != null) {
                    long deliveredTimestamp = deliveredEventstList.get(0).getCreatedAt();
                    // 7*24*60*60 = 604800 seconds, the same value as staleThresholdSeconds but
                    // written out here. Example: delivered at createdAt 100,000 with a server time
                    // of 800,000 gives 700,000 > 604,800, so showQuestions is cleared.
                    if ((AppUtils.getServerTimeSeconds() - deliveredTimestamp) > (7 * 24 * 60 * 60)) {
                        // The flag is changed on the entity that stays in the returned list, and
                        // update() is then called on that entity, so callers see false straight
                        // away.
                        order.setShowQuestions(false);
                        order.update();
                    }
                }
            }

        }

        // These orders come from loadNonDraftOrders, so none of them can be DRAFT or RECEIVED.
        List<Order> completedOnOldVersionOrders = loadOrdersNotPlacedFromDevice();

        for(Order order : completedOnOldVersionOrders){
            Order.OrderStatus orderStatus = order.getStatus();
            // Adds orders marked OLDER_VERSION whose status is set and is not DELIVERED, even
            // though the query above only returned DELIVERED or CANCELLED orders.
            if(order.getInAppStatusText()!=null && (order.getInAppStatusText() == Order.InAppStatusText.OLDER_VERSION)
                    && (orderStatus != null && orderStatus != Order.OrderStatus.DELIVERED)){
                    orders.add(order);

            }
        }

        // Sorting again mixes the appended orders into placed-time order, newest first, under the
        // same null-timestamp rule as loadNonDraftOrders.
        Collections.sort(orders, Collections.reverseOrder(new Comparator<Order>() {

            @Override
            public int compare(Order lhs, Order rhs) {
                return compareByPlacedTimestamp(lhs, rhs);
            }

            public int compareByPlacedTimestamp(Order lhs, Order rhs) {
                return lhs.getOrderPlacedTimestamp() != null && rhs.getOrderPlacedTimestamp() != null ? lhs.getOrderPlacedTimestamp().compareTo(rhs.getOrderPlacedTimestamp()) : 0;
            }
        }));

        return orders;
    }

    //visible orders are the non draft, non received orders that:
        //were not marked as placed from an older version of the app
        //are neither delivered nor cancelled, or were cancelled within the last 3 hours
    public List<Order> loadVisibleOrders(){

        // This input already excludes DRAFT and RECEIVED and arrives sorted, but the list is still
        // sorted again below.
        List<Order> nonDraftOrders = loadNonDraftOrders();
        List<Order> visibleOrders = new ArrayList<>();

        for(Order order : nonDraftOrders){
            // Orders marked OLDER_VERSION are dropped before any status or time check.
            if(order.getInAppStatusText()!=null && (order.getInAppStatusText() == Order.InAppStatusText.OLDER_VERSION)){
               continue;
            }

            Long slottedStartTime = order.getDeliveryTimeStamp();
            // A missing delivery timestamp counts as 0. diff then equals the current server time,
            // so a cancelled order without a delivery timestamp falls outside the 3-hour window.
            slottedStartTime = slottedStartTime != null ? slottedStartTime : 0;
            long now = AppUtils.getServerTimeSeconds();
            long diff = now - slottedStartTime;

            Order.OrderStatus status = order.getStatus();
            // && binds tighter than ||, so this reads: status set, and either cancelled with diff
            // under 10800 or neither delivered nor cancelled. Examples: cancelled with delivery
            // 3,600 s ago is visible; cancelled 14,400 s ago is hidden; delivered is always
            // hidden; null status is hidden. A future delivery timestamp gives a negative diff,
            // which also counts as inside the window.
            if(status!=null&&(status.equals(Order.OrderStatus.CANCELLED) && diff < cancelWindowSeconds
                    || !(status.equals(Order.OrderStatus.DELIVERED) || status.equals(Order.OrderStatus.CANCELLED)))){
                visibleOrders.add(order);
            }
        }

        // Newest placed first. As in the other loaders, a null placed timestamp makes a pair
        // compare as equal.
        Collections.sort(visibleOrders, Collections.reverseOrder(new Comparator<Order>() {

            @Override
            public int compare(Order lhs, Order rhs) {
                return compareByPlacedTimestamp(lhs, rhs);
            }

            public int compareByPlacedTimestamp(Order lhs, Order rhs) {
                return (lhs.getOrderPlacedTimestamp() != null && rhs.getOrderPlacedTimestamp() != null ? lhs.getOrderPlacedTimestamp().compareTo(rhs.getOrderPlacedTimestamp()) : 0);
            }
        }));


        return visibleOrders;
    }

    public void deleteNonDraftOrders()
    {
        String selectedStatus = Order.OrderStatus.DRAFT.toString();
        String receivedStatus = Order.OrderStatus.RECEIVED.toString();
        // Uses the same status filter as loadNonDraftOrders but without ORDER BY. Rows with a NULL
        // order_status are therefore neither loaded nor deleted.
        List<Order> orderList = queryRaw("order_status!=? AND order_status!=?",new String[]{selectedStatus, receivedStatus});
        for(int i = 0;i<orderList.size();i++){
            Order order = orderList.get(i);
            // Each order is removed together with its children through the cascade walk. onLoaded
            // is not called on these entities first.
            this.deleteWithChildrenCascade(order);
        }
    }

    public Order findByOrderId(String orderId)
    {
        // Matches the server reference in order_id, not the local _id. The query has no ORDER BY,
        // so when several rows match, which one comes first is not fixed. The entity is returned
        // without the onLoaded call that the list loaders make.
        List<Order> orders = queryRaw(OrderDao.Properties.orderIdProperty.columnName + "=?",new String[]{orderId});
        if(orders == null || orders.size()<=0){
            return null;
        }
        return orders.get(0);
    }
    
    // reuses the local id of an already stored order with the same server id
    @Override
    public void insertOrReplace(JSONObject o) {
        // Only JSON with an "id" key gets its local key resolved here. That key is the server
        // reference, since orderIdProperty uses "id" as its JSON name. Any other object goes
        // straight to the superclass.
        if (o.has("id")) {
            
            try {
                
                // Reads the same value as o.getString("id"), because orderIdProperty's JSON name
                // is "id".
                String orderId = o.getString(OrderDao.Properties.orderIdProperty.jsonName);
                List<Order> orders = queryRaw(OrderDao.Properties.orderIdProperty.columnName  + "=?", new String[]{orderId});
                
                if (orders != null && orders.size() > 0) {
                    Order order = orders.get(0);
                    // When a stored order already has this server reference, its local key is
                    // written into "_id", so the superclass replaces that row instead of adding a
                    // second one. Example: a stored row has _id "L1" and order_id "A12"; incoming
                    // {"id":"A12"} becomes {"id":"A12","_id":"L1"}.
                    o.put(OrderDao.Properties.idProperty.jsonName, order.getId());
                } else {
                    
                    // Reads the same key as orderId above, so both variables hold the same text.
                    String receivedId = o.getString("id");
                    if (receivedId == null || receivedId.isEmpty()) {
                        
                        // An empty server reference gets a fresh random UUID as its local key, the
                        // same kind of key bindValues creates.
                        receivedId = UUID.randomUUID().toString();
                        o.put(OrderDao.Properties.idProperty.jsonName, receivedId);
                        
                    } else {
                        
                        // Otherwise the server reference itself becomes the local key:
                        // {"id":"A12"} with no stored match becomes {"id":"A12","_id":"A12"}.
                        o.put(OrderDao.Properties.idProperty.jsonName, orderId);
                        
                    }
                    
                }
                
            } catch (Exception e) {
                
                // Any exception here, including a JSONException from getString or put, is only
                // printed. super.insertOrReplace still runs with whatever "_id" the object holds
                // at that point.
                e.printStackTrace();
                
            }
            
        }

        super.insertOrReplace(o);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public JSONObject toJSONObject(AbstractEntity entity, boolean isListType){
        if(!(entity instanceof Order)){
            // Any entity that is not an Order raises an Error naming its class. A null entity
            // fails earlier, with a NullPointerException from getClass().
            throw new Error("OrderDao.toJSONObject() called with "+entity.getClass());
        }
        Order itemEntity = (Order)entity;
        JSONObject jsonObject = new JSONObject();
        // onBeforeToJson sees the empty object before any field is written. A key it sets is
        // overwritten by any non-null field below that uses the same JSON key.
        itemEntity.onBeforeToJson(jsonObject);
        // All puts share this one try block. A JSONException skips the remaining fields and
        // children, and the partly filled object still goes to onAfterToJson and is returned.
        try {
            String id = itemEntity.getId();
            if(id!=null){
                // Keys are the JSON names from Properties, not the column names. The local key
                // goes under "_id" and the server reference under "id".
                jsonObject.put(OrderDao.Properties.idProperty.jsonName,id);
            }
            String orderId = itemEntity.getReferenceId();
            if(orderId!=null){
                jsonObject.put(OrderDao.Properties.orderIdProperty.jsonName,orderId);
            }
            String parentOrderId = itemEntity.getParentOrderId();
            if(parentOrderId!=null){
                jsonObject.put(OrderDao.Properties.parentOrderIdProperty.jsonName,parentOrderId);
            }
            Float totalAmount = itemEntity.getTotalAmount();
            if(totalAmount!=null){
                jsonObject.put(OrderDao.Properties.totalAmountProperty.jsonName,totalAmount);
            }
            Integer numberOfItems = itemEntity.getNumberOfItems();
            if(numberOfItems!=null){
                jsonObject.put(OrderDao.Properties.numberOfItemsProperty.jsonName,numberOfItems);
            }
            Long deliveryTimeStamp = itemEntity.getDeliveryTimeStamp();
            if(deliveryTimeStamp!=null){
                // Written under "delivery_time", although the column is delivery_time_stamp.
                jsonObject.put(OrderDao.Properties.deliveryTimeStampProperty.jsonName,deliveryTimeStamp);
            }
            Integer addressId = itemEntity.getAddressId();
            if(addressId!=null){
                jsonObject.put(OrderDao.Properties.addressIdProperty.jsonName,addressId);
            }
            String restaurantId = itemEntity.getRestaurantId();
            if(restaurantId!=null){
                jsonObject.put(OrderDao.Properties.restaurantIdProperty.jsonName,restaurantId);
            }
            Float minDeliveryAmount = itemEntity.getMinDeliveryAmount();
            if(minDeliveryAmount!=null){
                jsonObject.put(OrderDao.Properties.minDeliveryAmountProperty.jsonName,minDeliveryAmount);
            }
            String restaurantName = itemEntity.getRestaurantName();
            if(restaurantName!=null){
                jsonObject.put(OrderDao.Properties.restaurantNameProperty.jsonName,restaurantName);
            }
            String restaurantArea = itemEntity.getRestaurantArea();
            if(restaurantArea!=null){
                jsonObject.put(OrderDao.Properties.restaurantAreaProperty.jsonName,restaurantArea);
            }
            Integer deliveryDuration = itemEntity.getDeliveryDuration();
            if(deliveryDuration!=null){
                jsonObject.put(OrderDao.Properties.deliveryDurationProperty.jsonName,deliveryDuration);
            }
            Float totalDiscount = itemEntity.getDiscount();
            if(totalDiscount!=null){
                jsonObject.put(OrderDao.Properties.totalDiscountProperty.jsonName,totalDiscount);
            }
            Float payableAmount = itemEntity.getPayableAmount();
            if(payableAmount!=null){
                jsonObject.put(OrderDao.Properties.payableAmountProperty.jsonName,payableAmount);
            }
            Float deliveryCharges = itemEntity.getDeliveryCharges();
            if(deliveryCharges!=null){
                jsonObject.put(OrderDao.Properties.deliveryChargesProperty.jsonName,deliveryCharges);
            }
            Float packagingCharges = itemEntity.getPackagingCharges();
            if(packagingCharges!=null){
                jsonObject.put(OrderDao.Properties.packagingChargesProperty.jsonName,packagingCharges);
            }
            Float serviceTax = itemEntity.getServiceTax();
            if(serviceTax!=null){
                jsonObject.put(OrderDao.Properties.serviceTaxProperty.jsonName,serviceTax);
            }
            Float vat = itemEntity.getVat();
            if(vat!=null){
                jsonObject.put(OrderDao.Properties.vatProperty.jsonName,vat);
            }
            Float offersByRestaurant = itemEntity.getOffersByRestaurant();
            if(offersByRestaurant!=null){
                jsonObject.put(OrderDao.Properties.offersByRestaurantProperty.jsonName,offersByRestaurant);
            }
            Float offersByDravevan = itemEntity.getOffersByDravevan();
            if(offersByDravevan!=null){
                jsonObject.put(OrderDao.Properties.offersByDravevanProperty.jsonName,offersByDravevan);
            }
            List offerIds = itemEntity.getOfferIds();
            if(offerIds!=null){
                // Lists are written as JSON arrays through listToJSONArray, not as the single
                // string used for the column.
                jsonObject.put(OrderDao.Properties.offerIdsProperty.jsonName,ConversionUtils.listToJSONArray(offerIds));
            }
            List promoCodes = itemEntity.getPromoCodes();
            if(promoCodes!=null){
                jsonObject.put(OrderDao.Properties.promoCodesProperty.jsonName,ConversionUtils.listToJSONArray(promoCodes));
            }
            // deliveryAddressBuilding, deliveryAddressLocality and totalAmountWithNoDiscount are
            // not written. Every property whose seventh Property argument is false is left out of
            // this method in the same way.
            Boolean isGiftOrder = itemEntity.getIsGiftOrder();
            if(isGiftOrder!=null){
                jsonObject.put(OrderDao.Properties.isGiftOrderProperty.jsonName,isGiftOrder);
            }
            String promotionId = itemEntity.getPromotionId();
            if(promotionId!=null){
                jsonObject.put(OrderDao.Properties.promotionIdProperty.jsonName,promotionId);
            }
            Long orderPlacedTimestamp = itemEntity.getOrderPlacedTimestamp();
            if(orderPlacedTimestamp!=null){
                // Written under "created_at", the JSON name of the column the loaders sort on.
                jsonObject.put(OrderDao.Properties.orderPlacedTimestampProperty.jsonName,orderPlacedTimestamp);
            }
            // timerFreezeTimestamp and trackOrderTimestamp, just before this field in column
            // order, are not written.
            Order.InAppStatusText inAppStatusText = itemEntity.getInAppStatusText();
            if(inAppStatusText!=null){
                jsonObject.put(OrderDao.Properties.inAppStatusTextProperty.jsonName,inAppStatusText.toString());
            }
            Boolean showQuestions = itemEntity.getShowQuestions();
            if(showQuestions!=null){
                jsonObject.put(OrderDao.Properties.showQuestionsProperty.jsonName,showQuestions);
            }
            // isOrderFeedbackComplete sits between showQuestions and status in column order but
            // has no JSON name and is not written.
            Order.OrderStatus status = itemEntity.getStatus();
            if(status!=null){
                jsonObject.put(OrderDao.Properties.statusProperty.jsonName,status.toString());
            }
            Order.OrderDeliveryFeedback orderDeliveryFeedback = itemEntity.getOrderDeliveryFeedback();
            if(orderDeliveryFeedback!=null){
                jsonObject.put(OrderDao.Properties.orderDeliveryFeedbackProperty.jsonName,orderDeliveryFeedback.toString());
            }
            DeliveryArea.DeliveryType deliveryType = itemEntity.getDeliveryType();
            if(deliveryType!=null){
                jsonObject.put(OrderDao.Properties.deliveryTypeProperty.jsonName,deliveryType.toString());
            }
            // A primitive boolean, so this key is present in every result, including when the
            // value is false.
            boolean placedFromDevice = itemEntity.getPlacedFromDevice();
            jsonObject.put(OrderDao.Properties.placedFromDeviceProperty.jsonName,placedFromDevice);
            Float totalOffersByDravevan = itemEntity.getTotalOffersByDravevan();
            if(totalOffersByDravevan!=null){
                jsonObject.put(OrderDao.Properties.totalOffersByDravevanProperty.jsonName,totalOffersByDravevan);
            }
            Float totalOffersByRestaurant = itemEntity.getTotalOffersByRestaurant();
            if(totalOffersByRestaurant!=null){
                jsonObject.put(OrderDao.Properties.totalOffersByRestaurantProperty.jsonName,totalOffersByRestaurant);
            }
            Float rewardedDravevanMoney = itemEntity.getRewardedDravevanMoney();
            if(rewardedDravevanMoney!=null){
                jsonObject.put(OrderDao.Properties.rewardedDravevanMoneyProperty.jsonName,rewardedDravevanMoney);
            }
            Float totalRewardedDravevanMoney = itemEntity.getTotalRewardedDravevanMoney();
            if(totalRewardedDravevanMoney!=null){
                jsonObject.put(OrderDao.Properties.totalRewardedDravevanMoneyProperty.jsonName,totalRewardedDravevanMoney);
            }
            String restaurantLogoUrl = itemEntity.getRestaurantLogoUrl();
            if(restaurantLogoUrl!=null){
                jsonObject.put(OrderDao.Properties.restaurantLogoUrlProperty.jsonName,restaurantLogoUrl);
            }
            List restaurantPhoneNo = itemEntity.getRestaurantPhoneNo();
            if(restaurantPhoneNo!=null){
                jsonObject.put(OrderDao.Properties.restaurantPhoneNoProperty.jsonName,ConversionUtils.listToJSONArray(restaurantPhoneNo));
            }
            Boolean isCallFeedbackShown = itemEntity.getIsCallFeedbackShown();
            if(isCallFeedbackShown!=null){
                jsonObject.put(OrderDao.Properties.isCallFeedbackShownProperty.jsonName,isCallFeedbackShown);
            }
            Boolean isQuestionSubmitted = itemEntity.getIsQuestionSubmitted();
            if(isQuestionSubmitted!=null){
                jsonObject.put(OrderDao.Properties.isQuestionSubmittedProperty.jsonName,isQuestionSubmitted);
            }
            Boolean isSlottedOrder = itemEntity.getIsSlottedOrder();
            if(isSlottedOrder!=null){
                jsonObject.put(OrderDao.Properties.isSlottedOrderProperty.jsonName,isSlottedOrder);
            }
            String orderTimingId = itemEntity.getOrderTimingId();
            if(orderTimingId!=null){
                jsonObject.put(OrderDao.Properties.orderTimingIdProperty.jsonName,orderTimingId);
            }
            // Children are written only when isListType is true: notifications, carts and status
            // events, each through its own toJson. The question and question option lists are not
            // serialized here.
            if(isListType) {
                List<OrderNotification> orderNotifications = itemEntity.getNotifications();
                if (orderNotifications != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (OrderNotification orderNotification : orderNotifications) {
                        jsonArray.put(orderNotification.toJson());
                    }
                    // A null child list leaves its key out entirely, while an empty list writes an
                    // empty array.
                    jsonObject.put("order_notifications", jsonArray);
                }

                List<Cart> carts = itemEntity.getCarts();
                if (carts != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (Cart cart : carts) {
                        jsonArray.put(cart.toJson());
                    }
                    jsonObject.put("carts", jsonArray);
                }

                List<OrderStatusEvents> orderStatusEvents = itemEntity.getStatusEvents();
                if (orderStatusEvents != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (OrderStatusEvents orderStatusEvent : orderStatusEvents) {
                        jsonArray.put(orderStatusEvent.toJson());
                    }
                    jsonObject.put("order_status_events", jsonArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so it always sees the object that is returned.
        itemEntity.onAfterToJson(jsonObject);
        return jsonObject;
    }

    public String readId(Cursor cursor, int offset) {
        // Column 0 is _id. A NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Offsets must follow the ordinals in OrderDao.Properties and the order of the Order
     * constructor parameters. Every column except placedFromDevice maps NULL to null.
     */
    public Order readOrder(Cursor cursor, int offset) {
        // Booleans come back as getShort(...) != 0, so any non-zero stored value reads as true.
        // Lists go through stringToList and enums through ConversionUtils.toEnum, reversing what
        // bindValues writes.
        Order entity = new Order( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentOrderId
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // totalAmount
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // numberOfItems
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // deliveryTimeStamp
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // addressId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // restaurantId
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // minDeliveryAmount
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // restaurantName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // restaurantArea
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deliveryDuration
                cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // totalDiscount
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // payableAmount
                cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // deliveryCharges
                cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // packagingCharges
                cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // serviceTax
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // vat
                cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // offersByRestaurant
                cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // offersByDravevan
                cursor.isNull(offset + 20) ? null : ConversionUtils.stringToList(cursor.getString(offset + 20)), // offerIds
                cursor.isNull(offset + 21) ? null : ConversionUtils.stringToList(cursor.getString(offset + 21)), // promoCodes
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // deliveryAddressBuilding
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // deliveryAddressLocality
                cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // totalAmountWithNoDiscount
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isGiftOrder
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // promotionId
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // orderPlacedTimestamp
                cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // timerFreezeTimestamp
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // trackOrderTimestamp
                cursor.isNull(offset + 30) ? null : ConversionUtils.toEnum(Order.InAppStatusText.class, cursor.getString(offset + 30)), // inAppStatusText
                cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // showQuestions
                cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isOrderFeedbackComplete
                cursor.isNull(offset + 33) ? null : ConversionUtils.toEnum(Order.OrderStatus.class, cursor.getString(offset + 33)), // status
                cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // deliveryFeedbackShown
                cursor.isNull(offset + 35) ? null : ConversionUtils.toEnum(Order.OrderDeliveryFeedback.class, cursor.getString(offset + 35)), // orderDeliveryFeedback
                cursor.isNull(offset + 36) ? null : ConversionUtils.toEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 36)), // deliveryType
                cursor.getShort(offset + 37) != 0, // placedFromDevice
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // addressPk
                cursor.isNull(offset + 39) ? null : cursor.getFloat(offset + 39), // totalOffersByDravevan
                cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40), // totalOffersByRestaurant
                cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41), // rewardedDravevanMoney
                cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42), // totalRewardedDravevanMoney
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // restaurantLogoUrl
                cursor.isNull(offset + 44) ? null : ConversionUtils.stringToList(cursor.getString(offset + 44)), // restaurantPhoneNo
                cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // isCallFeedbackShown
                cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // isQuestionSubmitted
                cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // isSlottedOrder
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // orderTimingId
                cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // isStickyEnabled
                cursor.isNull(offset + 50) ? null : ConversionUtils.toEnum(NotificationHelper.NotificationSubType.class, cursor.getString(offset + 50)), // notificationSubType
                cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0 // isNotificationCancelled
        );
        return entity;
    }

    public String readIdFromJson(JSONObject jsonObject) {
        // Reads "id", the server-reference key that orderIdProperty uses, not "_id". optString
        // gives an empty string when the key is absent.
        return jsonObject.optString("id");
    }

    public void readValues(Cursor cursor, Order entity, int offset) {
        // Refills an existing entity from the same column positions readOrder uses. A NULL in a
        // nullable column overwrites the field with null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReferenceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalAmount(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setNumberOfItems(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDeliveryTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAddressId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRestaurantId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinDeliveryAmount(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setRestaurantName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRestaurantArea(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeliveryDuration(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTotalDiscount(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setPayableAmount(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setDeliveryCharges(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setPackagingCharges(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setServiceTax(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setVat(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setOffersByRestaurant(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setOffersByDravevan(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setOfferIds(cursor.isNull(offset + 20) ? null : ConversionUtils.stringToList(cursor.getString(offset + 20)));
        entity.setPromoCodes(cursor.isNull(offset + 21) ? null : ConversionUtils.stringToList(cursor.getString(offset + 21)));
        entity.setDeliveryAddressBuilding(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDeliveryAddressLocality(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTotalAmountWithNoDiscount(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setIsGiftOrder(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setPromotionId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOrderPlacedTimestamp(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setTimerFreezeTimestamp(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setTrackOrderTimestamp(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setInAppStatusText(cursor.isNull(offset + 30) ? null : ConversionUtils.toEnum(Order.InAppStatusText.class, cursor.getString(offset + 30)));
        entity.setShowQuestions(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setIsOrderFeedbackComplete(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setStatus(cursor.isNull(offset + 33) ? null : ConversionUtils.toEnum(Order.OrderStatus.class, cursor.getString(offset + 33)));
        entity.setDeliveryFeedbackShown(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setOrderDeliveryFeedback(cursor.isNull(offset + 35) ? null : ConversionUtils.toEnum(Order.OrderDeliveryFeedback.class, cursor.getString(offset + 35)));
        entity.setDeliveryType(cursor.isNull(offset + 36) ? null : ConversionUtils.toEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 36)));
        // Read without an isNull check, matching the unconditional bind in bindValues.
        entity.setPlacedFromDevice(cursor.getShort(offset + 37) != 0);
        entity.setAddressPk(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTotalOffersByDravevan(cursor.isNull(offset + 39) ? null : cursor.getFloat(offset + 39));
        entity.setTotalOffersByRestaurant(cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40));
        entity.setRewardedDravevanMoney(cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41));
        entity.setTotalRewardedDravevanMoney(cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42));
        entity.setRestaurantLogoUrl(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setRestaurantPhoneNo(cursor.isNull(offset + 44) ? null : ConversionUtils.stringToList(cursor.getString(offset + 44)));
        entity.setIsCallFeedbackShown(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setIsQuestionSubmitted(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setIsSlottedOrder(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setOrderTimingId(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setIsStickyEnabled(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        entity.setNotificationSubType(cursor.isNull(offset + 50) ? null : ConversionUtils.toEnum(NotificationHelper.NotificationSubType.class, cursor.getString(offset + 50)));
        entity.setIsNotificationCancelled(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
     }
    
    /**
     * The key is the string id bindValues set on the entity, so the SQLite rowId is not used.
     */
    protected String getKeyAfterInsert(Order entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Object getKey(Object entity) {
        // The untyped overrides below cast and forward to the typed methods. Passing anything
        // other than an Order throws ClassCastException.
        return getKey((Order)entity);
    }
    
    /** @inheritdoc */
    @Override
    protected void attachEntity(Object entity) {
        // Routes through attachSession, so every entity the superclass attaches also receives this
        // DAO's session.
        attachSession((Order)entity);
    }

    /** @inheritdoc */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is read from column 0 at the given offset, the same position as _id in
        // readOrder.
        return readId(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // The untyped entry point for cascade deletes reached through AbstractDao, forwarded to
        // the Order overload.
        deleteWithChildrenCascade((Order)entity);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Forwards to the typed bindValues, where the column positions are kept.
        bindValues(stmt, (Order)entity);
    }

    /** @inheritdoc */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // Returns the local string key, not the rowId the superclass passes in.
        return getKeyAfterInsert((Order)entity, rowId);
    }
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Refreshes an entity in place through readValues.
        readValues(cursor, (Order)entity, offset);
    }

    /** @inheritdoc */
    @Override
    public Object readEntity(Cursor cursor, int index) {
        // Builds a new Order from the row through readOrder.
        return readOrder(cursor, index);
    }
    
    /** @inheritdoc */
    @Override
    public Object readKey(JSONObject json) {
        // Key lookup from JSON goes through readIdFromJson and so uses the "id" value.
        return readIdFromJson(json);
    }
    
    protected void attachSession(Order entity) {
        // Calls the superclass attach first and then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public List<Order> loadOrdersNotPlacedFromDevice(){
        // Builds on loadNonDraftOrders, so the result keeps its newest-placed-first order and
        // excludes DRAFT and RECEIVED.
        List<Order> allOrders = loadNonDraftOrders();
        List<Order> returnList = new ArrayList<>();
        for(Order order : allOrders){
            // Keeps only orders whose primitive placedFromDevice flag is false.
            if(!order.getPlacedFromDevice()){
                returnList.add(order);
            }
        }

        return returnList;
    }

    /**
     * Collects local _id values, not server references, of orders not placed from the device whose
     * question list is null or empty.
     */
    public List<String> getOrderIdsWithoutQuestions() {
        List<String> orderIdsToIgnore = new ArrayList<>();
        List<Order> orderList = new ArrayList<>();
        // Replaces the empty list created on the line above.
        orderList = loadOrdersNotPlacedFromDevice();
        for (Order order : orderList) {
            if (order.getOrderQuestions() == null || order.getOrderQuestions().size() == 0) {
                orderIdsToIgnore.add(order.getId());
            }
        }
        return orderIdsToIgnore;
    }

    /**
     * Starts from the order's own JSON and copies every key of orderJson over it, so incoming
     * values win and keys found only in the order's JSON are kept. Example: existing {"a":1,"b":2}
     * merged with {"b":3} gives {"a":1,"b":3}.
     */
    public JSONObject mergeIntoOrderJson(Order order, JSONObject orderJson) {
        Iterator<String> keys = orderJson.keys();
        JSONObject existingOrderJson = order.toJsonObject();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // The value is read for a key the iterator just returned, so it is present and
                // putOpt copies it as stored.
                existingOrderJson.putOpt(key, orderJson.opt(key));
            } catch (JSONException e) {
                // A failed put is only printed, and the loop continues with the next key.
                e.printStackTrace();
            }
        }

        return existingOrderJson;
    }

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with the primary-key flag true. The column and the JSON key are both "_id",
         * the local key that bindValues or insertOrReplace assigns.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "_id", true, true);
        /**
         * The fifth argument is the column name, which is used in the queries of OrderDao; order_id is
         * what findByOrderId matches on. The sixth argument here is "id" and differs from the column
         * name, the same key insertOrReplace(JSONObject) checks for.
         */
        public final static Property orderIdProperty = new Property(1, String.class, "orderId", false, "order_id", "id", true, true);
        public final static Property parentOrderIdProperty = new Property(2, String.class, "parentOrderId", false, "parent_order_id", "parent_order_id", true, true);
        public final static Property totalAmountProperty = new Property(3, Float.class, "totalAmount", false, "total_amount", "total_amount", true, true);
        public final static Property numberOfItemsProperty = new Property(4, Integer.class, "numberOfItems", false, "number_of_items", "number_of_items", true, true);
        /**
         * The JSON key "delivery_time" differs from the column name, so server JSON and local
         * queries use different names for this field.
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
        /**
         * List-typed, so it is stored as one string in the column but written as an array in JSON.
         */
        public final static Property offerIdsProperty = new Property(20, List.class, "offerIds", false, "offer_ids", "offer_ids", true, true);
        public final static Property promoCodesProperty = new Property(21, List.class, "promoCodes", false, "promo_codes", "promo_codes", true, true);
        /**
         * The seventh argument is false here and for the next two properties, matching fields that
         * toJSONObject leaves out.
         */
        public final static Property deliveryAddressBuildingProperty = new Property(22, String.class, "deliveryAddressBuilding", false, "delivery_address_building", "delivery_address_building", false, true);
        public final static Property deliveryAddressLocalityProperty = new Property(23, String.class, "deliveryAddressLocality", false, "delivery_address_locality", "delivery_address_locality", false, true);
        public final static Property totalAmountWithNoDiscountProperty = new Property(24, Float.class, "totalAmountWithNoDiscount", false, "total_amount_with_no_discount", "total_amount_with_no_discount", false, true);
        public final static Property isGiftOrderProperty = new Property(25, Boolean.class, "isGiftOrder", false, "is_gift_order", "is_gift_order", true, true);
        public final static Property promotionIdProperty = new Property(26, String.class, "promotionId", false, "promotion_id", "promotion_id", true, true);
        /**
         * Column order_placed_timestamp is what the ORDER BY clauses in this class sort on, while
         * JSON uses "created_at".
         */
        public final static Property orderPlacedTimestampProperty = new Property(27, Long.class, "orderPlacedTimestamp", false, "order_placed_timestamp", "created_at", true, true);
        /**
         * Seventh argument false, like trackOrderTimestamp below. Neither is written by
         * toJSONObject.
         */
        public final static Property timerFreezeTimestampProperty = new Property(28, Long.class, "timerFreezeTimestamp", false, "timer_freeze_timestamp", "timer_freeze_timestamp", false, true);
        public final static Property trackOrderTimestampProperty = new Property(29, Long.class, "trackOrderTimestamp", false, "track_order_timestamp", "track_order_timestamp", false, true);
        public final static Property inAppStatusTextProperty = new Property(30, Order.InAppStatusText.class, "inAppStatusText", false, "in_app_status_text", "in_app_status_text", true, true);
        public final static Property showQuestionsProperty = new Property(31, Boolean.class, "showQuestions", false, "show_questions", "show_questions", true, true);
        /**
         * The JSON name is null and both trailing flags are false. The same pattern appears at
         * ordinals 34, 38, 49, 50 and 51, all fields that toJSONObject never writes.
         */
        public final static Property isOrderFeedbackCompleteProperty = new Property(32, Boolean.class, "isOrderFeedbackComplete", false, "is_order_feedback_complete", null, false, false);
        /**
         * order_status is also named literally inside the raw query strings, so renaming the
         * column means changing those strings as well.
         */
        public final static Property statusProperty = new Property(33, Order.OrderStatus.class, "status", false, "order_status", "order_status", true, true);
        public final static Property deliveryFeedbackShownProperty = new Property(34, Boolean.class, "deliveryFeedbackShown", false, "delivery_feedback_shown", null, false, false);
        public final static Property orderDeliveryFeedbackProperty = new Property(35, Order.OrderDeliveryFeedback.class, "orderDeliveryFeedback", false, "order_delivery_feedback", "order_delivery_feedback", true, true);
        public final static Property deliveryTypeProperty = new Property(36, DeliveryArea.DeliveryType.class, "deliveryType", false, "delivery_type", "delivery_type", true, true);
        /**
         * Uses boolean.class, the primitive type, matching the unconditional bind and read of this
         * column.
         */
        public final static Property placedFromDeviceProperty = new Property(37, boolean.class, "placedFromDevice", false, "placed_from_device", "placed_from_device", true, true);
        public final static Property addressPkProperty = new Property(38, String.class, "addressPk", false, "address_pk", null, false, false);
        public final static Property totalOffersByDravevanProperty = new Property(39, Float.class, "totalOffersByDravevan", false, "total_offers_by_dravevan", "total_offers_by_dravevan", true, true);
        public final static Property totalOffersByRestaurantProperty = new Property(40, Float.class, "totalOffersByRestaurant", false, "total_offers_by_restaurant", "total_offers_by_restaurant", true, true);
        public final static Property rewardedDravevanMoneyProperty = new Property(41, Float.class, "rewardedDravevanMoney", false, "rewarded_dravevan_money", "rewarded_dravevan_money", true, true);
        public final static Property totalRewardedDravevanMoneyProperty = new Property(42, Float.class, "totalRewardedDravevanMoney", false, "total_rewarded_dravevan_money", "total_rewarded_dravevan_money", true, true);
        public final static Property restaurantLogoUrlProperty = new Property(43, String.class, "restaurantLogoUrl", false, "restaurant_logo_url", "restaurant_logo_url", true, true);
        /**
         * The column is restaurant_phone_no, but JSON uses "phone_no".
         */
        public final static Property restaurantPhoneNoProperty = new Property(44, List.class, "restaurantPhoneNo", false, "restaurant_phone_no", "phone_no", true, true);
        public final static Property isCallFeedbackShownProperty = new Property(45, Boolean.class, "isCallFeedbackShown", false, "is_call_feedback_shown", "is_call_feedback_shown", true, true);
        public final static Property isQuestionSubmittedProperty = new Property(46, Boolean.class, "isQuestionSubmitted", false, "is_question_submitted", "is_question_submitted", true, true);
        public final static Property isSlottedOrderProperty = new Property(47, Boolean.class, "isSlottedOrder", false, "is_slotted_order", "is_slotted_order", true, true);
        public final static Property orderTimingIdProperty = new Property(48, String.class, "orderTimingId", false, "order_timing_id", "order_timing_id", true, true);
        public final static Property isStickyEnabledProperty = new Property(49, Boolean.class, "isStickyEnabled", false, "is_sticky_enabled", null, false, false);
        public final static Property notificationSubTypeProperty = new Property(50, NotificationHelper.NotificationSubType.class, "notificationSubType", false, "notification_sub_type", null, false, false);
        /**
         * Ordinal 51 is the highest, so readOrder stops at offset+51 and bindValues at index 52.
         */
        public final static Property isNotificationCancelledProperty = new Property(51, Boolean.class, "isNotificationCancelled", false, "is_notification_cancelled", null, false, false);
    }
}
