/*
 * Keeps the priced contents of one order: a persisted row of totals and an order id, plus a lazily
 * loaded list of order items. Carts from the DAO, createForOrder or cloneForOrder are attached to
 * a session, which getOrder and getOrderItems need in order to load the order and the items.
 * addItem, removeItem and clearItems each end in recalculateTotals, which reprices the items and
 * writes the amount and the count to both the cart and its order. removeUnavailableItems drops
 * items that lack a size or whose menu item is unavailable, and reports this through the invalid
 * flag.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class Cart extends AbstractEntity {
    /**
     * Called from CartDao.attachEntity; with a null session, lazy loads and toJson throw
     * DaoException.
     */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        __dao = daoSession != null ? daoSession.getCartDao() : null;
    }


    // KEEP FIELDS - put your custom fields here
    private boolean invalid;
    // KEEP FIELDS END

    private String id;
    private Float amount;
    private Integer numberOfItems;
    private Float discount;
    private Float offersByRestaurant;
    private Float offersByDravevan;
    private Float totalDiscount;
    private String orderId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CartDao __dao;

    /**
     * order__resolvedKey records the orderId that the cached order was loaded for, so setting a
     * different orderId makes getOrder load again.
     */
    private Order order;
    private String order__resolvedKey;


    public Cart() {
    }

    public Cart(String id, Float amount, Integer numberOfItems, Float discount, Float offersByRestaurant, Float offersByDravevan, Float totalDiscount, String orderId) {
        this.id = id;
        this.amount = amount;
        this.numberOfItems = numberOfItems;
        this.discount = discount;
        this.offersByRestaurant = offersByRestaurant;
        this.offersByDravevan = offersByDravevan;
        this.totalDiscount = totalDiscount;
        this.orderId = orderId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Integer getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(Integer numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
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

    public Float getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Float totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** To-one relationship, resolved on first access. */
    public Order getOrder() {
        String __key = this.orderId;
        if (order__resolvedKey == null || order__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Order orderNew = (Order) daoSession.getOrderDao().load(__key);
            // Only the storing of the pair is locked, so the order and its key change together.
            synchronized (this) {
                order = orderNew;
            	order__resolvedKey = __key;
            }
        }
        return order;
    }

    public void setOrder(Order order) {
        synchronized (this) {
            this.order = order;
            // A null order also clears orderId; otherwise the next getOrder returns this object
            // without a database load.
            orderId = order == null ? null : order.getId();
            order__resolvedKey = orderId;
        }
    }

    public JSONObject toJson() {
        CartDao dao = this.__dao;
        if (dao != null) {
            // Passing true includes the items, which getOrderItems may load first.
            return dao.toJSONObject(this, true);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * The order comes through getOrder, so a cart loaded from the database resolves it from
     * orderId first.
     */
    public Float getAmountAfterDiscount(){
        LogHelper.debug("Discount","Amount "+ amount +", Discount "+ getOrder().getTotalDiscount());
        // Example: an amount of 20.0 and an order total discount of 3.5 give 16.5; the cart's own
        // discount fields play no part.
        return amount - getOrder().getTotalDiscount();
    }


    /**
     * Queries by this cart's id once and caches the list. The second null check inside the lock
     * keeps the first list if two threads load at once. Callers get the cached list itself, so
     * their edits show in the totals and in the JSON.
     */
    public List<OrderItem> getOrderItems() {
        if (orderItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderItem> orderItemsNew = daoSession.getOrderItemDao().queryByCartId(id);
            synchronized (this) {
                if (orderItems == null) {
                    orderItems = orderItemsNew;
                }
            }
        }
        return orderItems;
    }

    /**
     * Gives the cart a random UUID, zero totals and an empty item list, links cart and order both
     * ways and attaches the cart to the DatabaseManager session; no row is inserted.
     */
    public static Cart createForOrder(Order order) {
        Cart cart = new Cart();
        cart.setId(UUID.randomUUID().toString());
        cart.order = order;
        cart.setOrderId(order.getId());

        cart.setAmount(0.0f);
        cart.setNumberOfItems(0);
        cart.setDiscount(0.0f);
        cart.setTotalDiscount(0.0f);
        cart.setOffersByRestaurant(0.0f);
        cart.setOffersByDravevan(0.0f);

        // A non-null empty list counts as loaded, so getOrderItems never queries for the new id.
        cart.orderItems = new ArrayList<OrderItem>();

        cart.setOrder(order);
        order.setCart(cart);

        DatabaseManager.getSession().getCartDao().attachEntity(cart);
        return cart;
    }

    /**
     * Positions 0 through size insert at that index and anything else appends: with three items,
     * positions 3 and 5 both append at the end.
     */
    public void addItem(OrderItem item, int position) {
        if (getOrderItems() == null) {
            this.orderItems = new ArrayList<OrderItem>();
        }
        if (position >= 0 && position <= this.orderItems.size()) {
            this.orderItems.add(position, item);
        } else {
            this.orderItems.add(item);
        }
        item.setCart(this);
        item.setCartId(this.getId());
        recalculateTotals();
    }

    /**
     * Removes by equals from the cached list, then calls the item's update before repricing.
     */
    public void removeItem(OrderItem item) {
        getOrderItems().remove(item);
        item.update();
        recalculateTotals();
    }

    /**
     * The amount is the sum of the line totals and the count is the sum of the quantities, and
     * both are written to the cart and to its order; an empty list gives 0 and 0.
     */
    public void recalculateTotals() {
        float amount = 0f;
        int number = 0;
        for (OrderItem item : this.getOrderItems()) {
            List<OrderItemChoice> choices = item.getChoices();
            // Only sized items are repriced, as the base price plus each resolved option: a base
            // of 8.0 with options of 1.5 and 0.5 gives 10.0.
            if (item.getSizeEntity() != null) {
                float basePrice = 0f + item.getSizeEntity().getBasePrice();
                if (choices != null) {
                    for (OrderItemChoice choice : choices) {
                        if (choice != null) {
                            ChoiceOption option = choice.getOption();
                            if (option != null) {
                                basePrice += option.getPrice();
                            }else{
                                // A choice whose option no longer resolves is removed from the
                                // item and adds nothing to the price.
                                item.removeChoice(choice,true);
                            }
                        }
                    }
                }
                item.setTotalPrice(basePrice);
            }
            amount += item.getLineTotal();
            number += item.getQuantity();
        }
        this.getOrder().setTotalAmount(amount);
        this.getOrder().setNumberOfItems(number);
        this.setAmount(amount);
        this.setNumberOfItems(number);
    }

    public void clearItems() {
        // Items leave only the cached list; unlike removeItem, nothing is called on them.
        getOrderItems().clear();
        recalculateTotals();
    }

    public List<OrderItem> getOrderItemsCopy() {
        // Builds a new list of the same item objects, so callers can iterate while the cart's own
        // list changes.
        List<OrderItem> list = new ArrayList<OrderItem>();
        for (OrderItem item : this.getOrderItems()) {
            list.add(item);
        }
        return list;
    }

    /**
     * Copies the totals under a fresh UUID and links the copy to newOrder one way, since the
     * order's cart is not set. Each item is copied onto the new cart, and nothing is inserted.
     */
    public Cart cloneForOrder(Order newOrder){
        Cart cart = new Cart();
        cart.setId(UUID.randomUUID().toString());
        cart.setAmount(this.getAmount());
        cart.setDiscount(this.getDiscount());
        cart.setNumberOfItems(this.getNumberOfItems());
        cart.setOffersByRestaurant(this.getOffersByRestaurant());
        cart.setOffersByDravevan(this.getOffersByDravevan());
        cart.setTotalDiscount(this.getTotalDiscount());

        cart.setOrder(newOrder);

        DatabaseManager.getSession().getCartDao().attachEntity(cart);
        List<OrderItem> oldOrderItems = this.getOrderItems();
        // A null old list leaves the copy unloaded, so its getOrderItems queries by the new id.
        if(oldOrderItems != null){
            cart.orderItems = new ArrayList<OrderItem>();
            for(OrderItem item: oldOrderItems){
                OrderItem orderItem = item.copyWithCart(cart);
                cart.orderItems.add(orderItem);
            }
        }
        return cart;
    }

    // KEEP METHODS - put your custom methods here
    public Cart removeUnavailableItems(){
        // The flag is reset first, so it reports only this pass. A size without a menu item marks
        // the cart invalid but keeps the item.
        setInvalid(false);
        for(int i = 0; i < this.getOrderItems().size(); i++){
            OrderItem item = this.getOrderItems().get(i);
            ItemSize size = item.getSizeEntity();
            if(size!=null){
                Item itemMenu = size.getItem();
                if(itemMenu!=null){
                    if(!itemMenu.isAvailable()){
                        this.removeItem(item);
                        // Removal shifts the next item into slot i, so the index steps back:
                        // removing b from [a, b, c] moves c to index 1, which is checked next.
                        i--;
                        setInvalid(true);
                    }
                }
                if(itemMenu == null){
                    setInvalid(true);
                }
            }else{
                this.removeItem(item);
                i--;
                setInvalid(true);
            }

        }
        return this;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }


    /**
     * Null until getOrderItems loads it.
     */
    private List<OrderItem> orderItems;
    // KEEP METHODS END

    public Integer getItemCount() {
        return getNumberOfItems();
    }

    public List<OrderItem> getItems() {
        return getOrderItems();
    }

    public Float getTotal() {
        return getAmount();
    }

    /** Whether removeUnavailableItems took items out of the cart. */
    public boolean hasRemovedItems() {
        return isInvalid();
    }
}
