/*
 * Holds one Order per restaurant id, in three maps keyed by that id: orders, restaurants and cart
 * managers. The group listens to each order's charges and each cart manager's updates, and on
 * every change pushes itself through a BehaviorSubject, so totalObservable and quantityObservable
 * recompute from the current state. Most getters and setters work only on orders that have at
 * least one item, summing their amounts or copying a value such as address or payment mode to each
 * of them. Removing or clearing orders also resets the coupon code and emits once.
 */
package com.dorveza.dravevan.dao;

import android.support.v4.util.ArrayMap;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class OrderGroup implements CartManager.OnCartUpdatedListener, Order.ChargesUpdatedListener {
    /**
     * Set only through setMinimumOrderMet and false by default; validateAddress, canDeliverAll and
     * canUsePaymentMode change behaviour on it.
     */
    private boolean minimumOrderMet;
    private String couponCode = null;
    /**
     * The add and remove methods put or remove the same restaurant id in all three maps together;
     * setRestaurant touches only restaurantMap.
     */
    private ArrayMap<String, Order> orderMap = new ArrayMap<>();
    private ArrayMap<String, Restaurant> restaurantMap = new ArrayMap<>();
    private ArrayMap<String, CartManager> cartManagerMap = new ArrayMap<>();
    /**
     * One shared instance, overwritten on each cart update, so it only ever describes the latest
     * operation.
     */
    private UpdateCartItemInfo updateCartItemInfo = new UpdateCartItemInfo();
    /**
     * Seeded with this group, so a new subscriber gets the current state at once; each later
     * emission carries the same instance again.
     */
    private BehaviorSubject<OrderGroup> changeSubject = BehaviorSubject.create(this);
    /**
     * Each emission is mapped to getCartTotal at that moment, so the total is recomputed per
     * emission and per subscriber.
     */
    public final Observable<Float> totalObservable = changeSubject.map(new TotalObservableMapper(this));
    public final Observable<Integer> quantityObservable = changeSubject.map(new QuantityObservableMapper(this));
    /**
     * Starts with a null address, so subscribers first receive null.
     */
    public final BehaviorSubject<Address> addressSubject = BehaviorSubject.create((Address) null);
    public final Observable<Address> addressObservable = addressSubject;
    /**
     * The names below are aliases of the same streams, not separate subjects.
     */
    public final Observable<Float> amountObservable = totalObservable;
    public final Observable<Integer> itemCountObservable = quantityObservable;
    public final Observable<Integer> cartItemCountObservable = quantityObservable;

    public OrderGroup() {
    }


    public double getDonationAmount() {
        // Reads from the first order with items; with none, getFirstOrder returns null.
        return getFirstOrder().getDonationAmount();
    }

    public void setDonationAmount(double donationAmount) {
        getFirstOrder().setDonationAmount(donationAmount);
    }

    /**
     * Creates the cart manager on the first call; later calls return the same instance.
     */
    public CartManager getOrCreateCartManager(String restaurantId) {
        if (!cartManagerMap.containsKey(restaurantId)) {
            // Looked up only when the id is new, so the DAO is hit once per restaurant per group.
            Restaurant restaurant = DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
            if (restaurant == null) {
                restaurant = new Restaurant();
                restaurant.setId(restaurantId);
            }
            restaurantMap.put(restaurantId, restaurant);
            // Uses the restaurant just stored, so a stub restaurant also gets a default order.
            Order order = Order.createDefaultOrder(restaurantMap.get(restaurantId));
            this.registerOrder(order, restaurantId);
            // The cart manager wraps this order's cart and reports to the group, so cart edits
            // reach changeSubject.
            cartManagerMap.put(restaurantId, createCartManager(order));
        }
        return this.cartManagerMap.get(restaurantId);
    }

    public CartManager getCartManager(String restaurantId) {
        // Gives null for an unknown id; unlike getOrCreateCartManager it creates nothing.
        return this.cartManagerMap.get(restaurantId);
    }

    private CartManager createCartManager(Order order) {
        CartManager cartManager = new CartManager(order.getCart());
        cartManager.addUpdatedListener(this);
        return cartManager;
    }

    public Order getOrCreateOrder(Restaurant restaurant, String restaurantId) {
        // Keyed by restaurant.getId(); the restaurantId argument is only passed on to
        // Order.createOrder.
        Order order = this.orderMap.get(restaurant.getId());
        if (order == null) {
            order = Order.createOrder(restaurant, restaurantId);
            this.registerOrder(order, restaurant.getId());
            this.restaurantMap.put(restaurant.getId(), (Restaurant) restaurant);
            this.cartManagerMap.put(restaurant.getId(), this.createCartManager(order));
        }

        return order;
    }

    public Order getOrder(int index) {
        // The index counts only orders with items, in the map's iteration order, which for
        // ArrayMap follows key hashes rather than insertion.
        List<Order> nonEmptyOrders = getNonEmptyOrders();

        Order order = null;
        // An index at or past the size is logged to Crashlytics as a non-fatal and gives null; a
        // negative index passes this check and ArrayList.get throws.
        if ( index < nonEmptyOrders.size()) {
            order = (Order)nonEmptyOrders.get(index);
        } else {
            Exception exception = new Exception("OrderGroup.getOrder() called with invalid index: " + index + " size: " + nonEmptyOrders.size());
            Crashlytics.logException(exception);
        }

        return order;
    }

    public Order getFirstOrder() {
        return getOrder(0);
    }

    /**
     * An existing entry for the same restaurant id is overwritten with this order and a new cart
     * manager. A stub restaurant carrying only its id is substituted if load finds nothing.
     */
    public Order addOrder(Order order) {
        String restaurantId = order.getRestaurantId();
        // Also adds the group as a charges listener before the restaurant is loaded.
        this.registerOrder(order, restaurantId);
        Restaurant restaurant = DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
        if (restaurant == null) {
            restaurant = new Restaurant();
            restaurant.setId(restaurantId);
        }
        this.restaurantMap.put(restaurantId, restaurant);
        this.cartManagerMap.put(restaurantId, this.createCartManager(order));
        return order;
    }

    public void setRestaurant(Restaurant restaurant) {
        // Replaces only the restaurant entry; the order and cart manager for the id stay as they
        // are.
        this.restaurantMap.put(restaurant.getId(), (Restaurant) restaurant);
    }

    public List<Order> getNonEmptyOrders() {
        // A fresh list on each call, so callers may change it; orders with zero items are skipped.
        ArrayList<Order> orderList = new ArrayList();
        Iterator values = this.orderMap.values().iterator();

        while (values.hasNext()) {
            Order order = (Order) values.next();
            if(order.getOrderItems().size() > 0) {
                orderList.add(order);
            }
        }

        return orderList;
    }

    public Restaurant getRestaurant(String restaurantId) {
        return (Restaurant) this.restaurantMap.get(restaurantId);
    }

    @Override
    public void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem orderItem) {
        // Recorded before emitting, so subscribers reading getUpdateCartItemInfo during onNext see
        // this update.
        this.updateCartItemInfo.orderItem = orderItem;
        this.updateCartItemInfo.operationType = operationType;
        this.changeSubject.onNext(this);
    }

    @Override
    public void onChargesUpdated() {
        changeSubject.onNext(this);
    }

    public Observable<OrderGroup> observeChanges() {
        // asObservable hides the subject, so callers can subscribe but cannot push values.
        return changeSubject.asObservable();
    }

    public void removeOrder(Order order) {
        // A null order or a null restaurant id removes nothing, but the coupon is still cleared
        // and an emission still sent.
        if (order != null) {
            String restaurantId = order.getRestaurantId();
            if (restaurantId != null) {
                this.orderMap.remove(restaurantId);
                this.restaurantMap.remove(restaurantId);
                this.cartManagerMap.remove(restaurantId);
            }
        }

        // Any removal drops the coupon code, whichever order went.
        setCouponCode(null);

        this.changeSubject.onNext(this);
    }

    public void clearOrders() {
        setCouponCode(null);
        this.cartManagerMap.clear();
        this.restaurantMap.clear();
        // All three maps empty out before the single emission, so subscribers then see a total of
        // 0 and a quantity of 0.
        this.orderMap.clear();
        this.changeSubject.onNext(this);
    }

    private void registerOrder(Order order, String restaurantId) {
        // Overwrites any order already stored for the id and adds the group as a listener on each
        // call.
        this.orderMap.put(restaurantId, order);
        order.addChargesListener(this);
    }

    public boolean canCheckout() {
        return false;
    }

    public Integer getTotalQuantity() {
        int totalQuantity = 0;

        Order order;
        // The loop's update clause adds each order's item count, with null counted as 0: counts of
        // 2, null and 3 give 5.
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalQuantity += order.getNumberOfItems() == null?0:order.getNumberOfItems().intValue()) {
            order = (Order)iterator.next();
        }

        return Integer.valueOf(totalQuantity);
    }

    // A "doesn't deliver" error wins at once; other errors win unless the minimum-order flag is set,
    // in which case the minimum-delivery error is reported instead.
    public Order.SetAddressError validateAddress(Address address) {
        Order.SetAddressError error = null;
        Iterator iterator = this.getNonEmptyOrders().iterator();

        while(iterator.hasNext()) {
            Order order = (Order)iterator.next();
            Order.SetAddressError newError = order.validateAddress(address);
            if (newError != null) {
                if (newError.errorType == Order.SetAddressErrorType.RESTAURANT_DOESNT_DELIVER_ERROR) {
                    error = newError;
                    break;
                } else {
                    if (! isMinimumOrderMet()) {
                        error = newError;
                        break;
                    } else {
                        // No break here, so the loop goes on and a later doesn't-deliver error
                        // still replaces this one: with the flag set, order A giving a minimum
                        // error and order B a doesn't-deliver error, the result is B's error.
                        error = new Order.SetAddressError(Order.SetAddressErrorType.MIN_DELIVERY_ERROR, "Minimum Delivery Amount not satisfied");
                    }
                }
            }
        }

        return error;
    }

    public Order.SetAddressError setAddress(Address address) {
        // All or nothing: the address is set on no order unless every order with items accepts it;
        // with no such orders it returns null and sets nothing.
        Order.SetAddressError error = validateAddress(address);
        if (error == null) {
            for (Order order : getNonEmptyOrders()) {
                order.setAddress(address);
            }
        }
        return error;
    }

    // reads the address from the first non-empty order
    public Address getAddress() {
        // Null when no order has items.
        return getNonEmptyOrders().size() > 0 ? getNonEmptyOrders().get(0).getAddress() : null;
    }

    public void setMinimumOrderMet(boolean minimumOrderMet) {
        this.minimumOrderMet = minimumOrderMet;
    }

    public boolean isMinimumOrderMet() {
        return minimumOrderMet;
    }

    /**
     * False as soon as a restaurant lacks delivery options. When all have them, including an empty
     * group, the result is the opposite of the minimum-order flag: all with them and the flag set
     * gives false.
     */
    public boolean canDeliverAll() {
        boolean canDeliverAll = true;
        boolean heroDeliversAll = true;

        Iterator iterator = this.getNonEmptyOrders().iterator();

        while(iterator.hasNext()) {
            Order order = (Order)iterator.next();
            // Expects a restaurant entry for each order's id; the add methods always put one, if
            // only a stub.
            Restaurant restaurant = restaurantMap.get(order.getRestaurantId());
            if (canDeliverAll && restaurant.isDeliveryOptionsEnabled()) {
                canDeliverAll = true;
            } else {
                canDeliverAll = false;
            }

            if (!canDeliverAll) {
                return false;
            }
        }

        if (canDeliverAll && isMinimumOrderMet()) {
            heroDeliversAll = false;
        }

        return heroDeliversAll;
    }

    public Float getCartTotal() {
        // Sums in float over orders with items only, so empty orders add nothing.
        float cartTotal = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); cartTotal += order.getCartTotal()) {
            order = (Order)iterator.next();
        }

        return cartTotal;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Order.PaymentMode getPaymentMode() {
        List<Order> orderList = getNonEmptyOrders();
        // The first order with items decides; with none, COD is returned.
        return orderList.size() > 0 ? orderList.get(0).getPaymentMode() : Order.PaymentMode.COD;
    }

    public void setPaymentMode(Order.PaymentMode paymentMode) {
        // Orders without items keep their old payment mode.
        for (Order order: getNonEmptyOrders()) {
            order.setPaymentMode(paymentMode);
        }
    }

    public float getTotalPaidByCod() {
        // This and the paid-by totals below sum the same per-order field over orders with items,
        // giving 0 for an empty group.
        float totalPaidByCod = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalPaidByCod += order.getPaidByCod()) {
            order = (Order)iterator.next();
        }

        return totalPaidByCod;
    }

    public float getTotalPaidByCard() {
        float totalPaidByCard = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalPaidByCard += order.getPaidByCard()) {
            order = (Order)iterator.next();
        }

        return totalPaidByCard;
    }

    public float getTotalPaidByNetBanking() {
        float totalPaidByNetBanking = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalPaidByNetBanking += order.getPaidByNetBanking()) {
            order = (Order)iterator.next();
        }

        return totalPaidByNetBanking;
    }

    public float getTotalPaidByDravevanMoney() {
        float totalPaidByDravevanMoney = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalPaidByDravevanMoney += order.getPaidByDravevanMoney()) {
            order = (Order)iterator.next();
        }

        return totalPaidByDravevanMoney;
    }

    public float getTotalPaidByWallet() {
        float totalPaidByWallet = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalPaidByWallet += order.getPaidByWallet()) {
            order = (Order)iterator.next();
        }

        return totalPaidByWallet;
    }

    public Float getTotalPayableAmount() {
        float totalPayableAmount = 0.0F;

        Order order;
        // getPayableAmountOrZero lets orders without a payable amount count as 0.
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalPayableAmount += order.getPayableAmountOrZero()) {
            order = (Order)iterator.next();
        }

        return totalPayableAmount;
    }

    public float getTotalRoundOff() {
        // Summed in double and cast to float once at the end.
        double totalRoundOff = 0;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalRoundOff += order.getRoundOff()) {
            order = (Order)iterator.next();
        }

        return (float) totalRoundOff;
    }

    public void applyDiscount(float amount) {
        Order order;
        float taken;
        // Each order is offered what is left after the orders before it: with 100 to spread, if
        // the first order's capDiscount takes 60, the next is offered 40. Which order goes first
        // follows the map's iteration order.
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); amount -= taken) {
            order = (Order)iterator.next();
            taken = order.capDiscount(Float.valueOf(amount));
        }

    }

    public float getTotalRewardedDravevanMoney() {
        // Accumulates in a boxed Float, unboxing and reboxing at each step; returned as a
        // primitive.
        Float totalRewardedDravevanMoney = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); totalRewardedDravevanMoney = totalRewardedDravevanMoney + order.getTotalRewardedDravevanMoney()) {
            order = (Order)iterator.next();
        }

        return totalRewardedDravevanMoney;
    }

    public float getAllocatedTotal() {
        // Same boxed summing as above, over each order's allocated total.
        Float allocatedTotal = 0.0F;

        Order order;
        for(Iterator iterator = this.getNonEmptyOrders().iterator(); iterator.hasNext(); allocatedTotal = allocatedTotal + order.getAllocatedTotal()) {
            order = (Order)iterator.next();
        }

        return allocatedTotal;
    }

    public List<String> getRestaurantIds() {
        // Ids come in the same order as getNonEmptyOrders.
        List restaurantIds = new ArrayList();
        Iterator iterator = this.getNonEmptyOrders().iterator();

        while(iterator.hasNext()) {
            Order order = (Order)iterator.next();
            restaurantIds.add(order.getRestaurantId());
        }

        return restaurantIds;
    }

    public String getFirstPromoCode() {
        Iterator iterator = this.getNonEmptyOrders().iterator();

        // Only the first order with items is checked; null if it has no promo code or there is no
        // such order.
        if (iterator.hasNext()) {
            Order order = (Order)iterator.next();
            if (order.getFirstPromoCode() != null) {
                return order.getFirstPromoCode();
            }
        }

        return null;
    }

    public void updateFirstOrderItem(int index) {
        Iterator iterator = this.getNonEmptyOrders().iterator();

        // Passes the index to the first order with items and does nothing when there is none.
        if(iterator.hasNext()) {
            Order order = (Order)iterator.next();
            order.updateOrderItem(index);
        }

    }

    public boolean canUsePaymentMode(Order.PaymentMode paymentModeAllowed) {
        // COD with the minimum-order flag set gives true without checking any restaurant;
        // otherwise the do-while returns false at the first restaurant lacking the mode, and true
        // when none does, including an empty group.
        if(!paymentModeAllowed.equals(Order.PaymentMode.COD) || !this.isMinimumOrderMet()) {
            Iterator iterator = this.getRestaurantIds().iterator();

            String id;
            do {
                if(!iterator.hasNext()) {
                    return true;
                }

                id = (String)iterator.next();
            } while(this.restaurantMap.get(id).supportsPaymentMode(paymentModeAllowed));

            return false;
        } else {
            return true;
        }
    }

    public boolean allAcceptingOrders() {
        // True when each restaurant with items accepts some payment mode; an empty group gives
        // true.
        Iterator iterator = this.getRestaurantIds().iterator();

        Restaurant restaurant;
        do {
            if(!iterator.hasNext()) {
                return true;
            }

            String restaurantId = (String)iterator.next();
            restaurant = this.restaurantMap.get(restaurantId);
        } while(restaurant.acceptsAnyPaymentMode());

        return false;
    }

    public boolean allRestaurantsReady() {
        // True when delivery is available from each restaurant with items; an empty group gives
        // true.
        Iterator iterator = this.getRestaurantIds().iterator();

        Restaurant restaurant;
        do {
            if(!iterator.hasNext()) {
                return true;
            }

            String restaurantId = (String)iterator.next();
            restaurant = this.restaurantMap.get(restaurantId);
        } while(restaurant.isDeliveryAvailable());

        return false;
    }

    public void notifyChanged() {
        // Emits with no change of state, letting subscribers recompute after changes that did not
        // pass through a cart manager or a charges listener.
        this.changeSubject.onNext(this);
    }

    public static List<OrderItem> flattenOrderItems(List<Item> items) {
        // Concatenates each item's order items in item order; an empty list gives an empty result.
        ArrayList orderItems = new ArrayList();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            Item item = (Item)iterator.next();
            orderItems.addAll(item.getOrderItems());
        }

        return orderItems;
    }

    public OrderGroup.UpdateCartItemInfo getUpdateCartItemInfo() {
        // The live shared instance, not a copy; the next cart update overwrites it.
        return this.updateCartItemInfo;
    }

    public static class UpdateCartItemInfo {
        /**
         * Package-private and written only by onCartUpdated.
         */
        CartManager.CartOperationType operationType;
        OrderItem orderItem;

        public UpdateCartItemInfo() {
        }

        public OrderItem getOrderItem() {
            return this.orderItem;
        }
    }

    /** All orders of the group, with or without items. */
    public List<Order> getOrders() {
        // A copy, so changing it leaves the map alone; unlike most methods here it includes orders
        // with no items.
        return new ArrayList<Order>(orderMap.values());
    }

    public Order addRestaurant(Restaurant restaurant, String restaurantId) {
        // The restaurantId argument only reaches Order.createOrder; the maps are keyed by
        // restaurant.getId().
        return getOrCreateOrder(restaurant, restaurantId);
    }

    public Address getSelectedAddress() {
        return getAddress();
    }

    public boolean hasItems() {
        // Orders whose item count is null add 0, so they alone never make this true.
        return getTotalQuantity() > 0;
    }

    /** A group order is active while orders of more than one restaurant have items. */
    public boolean isActive() {
        return getNonEmptyOrders().size() > 1;
    }

    /** Whether an order of the group with items is a scheduled (homemade) one. */
    public boolean isScheduled() {
        for (Order order : getNonEmptyOrders()) {
            if (order.isHomemade()) {
                return true;
            }
        }
        return false;
    }

    /** A group is valid while every restaurant in it can deliver. */
    public boolean isValid() {
        // Only restaurants whose orders have items count, so an empty group is valid.
        return allRestaurantsReady();
    }

    /** The DraveVan money paid over the group's orders. */
    public float getDeductionAmount() {
        return getTotalPaidByDravevanMoney();
    }

    public void refresh() {
        notifyChanged();
    }

    /** Empties the group; subscribers hear of it only when notify is true. */
    public void reset(boolean notify) {
        if (notify) {
            // The silent branch repeats clearOrders' steps without the emission, so subscribers
            // keep the last values until some later emission.
            clearOrders();
        } else {
            setCouponCode(null);
            this.cartManagerMap.clear();
            this.restaurantMap.clear();
            this.orderMap.clear();
        }
    }

    public static List<OrderItem> getOrderItems(List<Item> items) {
        // Same result as flattenOrderItems.
        return flattenOrderItems(items);
    }
}
