/*
 * Fetches the restaurant's ongoing scheduled orders and stores each one, with its carts, items,
 * choices and timing, in the local database. parseResponse walks the "orders" array and saves each
 * order flagged as placed from this device. processCarts then picks that order's carts from the
 * top-level "carts" array, and each cart's items come either from its inline "order_dishes"
 * (saveOrderItems) or from the top-level "order_items" (processOrderItems, which pulls matching
 * "order_item_choices"). The order's timing row comes last. Each saved order is read back and
 * passed to the notification handler, so setArguments must supply a Context before the response is
 * parsed.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.order.OrderStatusNotificationHandler;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetOngoingScheduledOrders extends Api {

    public RestaurantApiGetOngoingScheduledOrders() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "scheduled_orders", false);
    }

    /**
     * Set by setArguments and used only in parseResponse, for the scheduled-order notification and
     * the SyncHelper; it stays null if setArguments was not called.
     */
    Context context;

    @Override
    public void setArguments(Object... args) {
        // args[0] must be a Context: another type throws ClassCastException and an empty array
        // throws ArrayIndexOutOfBoundsException.
        this.context = (Context) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder baseUrl) {
        // No query parameters are added, so the request goes to the base builder's URL unchanged.
        return baseUrl.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<JSONObject> parseResponse(String serverResponse, int responseCode) throws JSONException {
        // The response must hold an "orders" array, or getJSONArray throws before anything is
        // stored or any sync version is recorded.
        JSONObject json = new JSONObject(serverResponse);
        JSONArray ordersArray = json.getJSONArray("orders");
        for (int index = 0 ; index < ordersArray.length(); index++) {
            JSONObject orderObject = ordersArray.getJSONObject(index);
            // The flag is written into the JSON before the insert, so the stored row carries it.
            orderObject.put(OrderDao.Properties.placedFromDeviceProperty.columnName, true);
            DatabaseManager.getInstance().getOrderDao().insertOrReplace(orderObject);
            // The id is read after the insert, so a response order without this key is already
            // saved when getString throws.
            String orderId = orderObject.getString(OrderDao.Properties.orderIdProperty.columnName);
            // The null fallback marks an order with no timing key, and processOrderTimings is
            // skipped for it.
            String orderTimingsId = orderObject.optString(OrderDao.Properties.orderTimingIdProperty.columnName, null);
            // The whole response is passed because carts live in a top-level array and are matched
            // to the order by id; every order rescans all carts.
            processCarts(orderId, json);
            if (orderTimingsId != null) processOrderTimings(orderTimingsId, json);

            // The order is reloaded from the DAO so the notification gets the stored entity rather
            // than the raw JSON.
            Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
            OrderStatusNotificationHandler.createOrderScheduledEvent(context, order);
        }
        // The version is recorded only after every order has been processed, so an exception
        // anywhere above leaves the scheduled-order sync state as it was.
        if (json.has("version")) {
            long version = json.getLong("version");
            SyncHelper helper = new SyncHelper(context, SyncKeys.SCHEDULED_ORDER);
            helper.setLocalVersion(version);
            helper.setSyncRequired(false);
        }
        return new ApiClient.ApiCallResult<>(json);
    }

    /**
     * Stores every cart in the response whose "order_id" equals the given order id and chooses
     * each cart's item source. For example, a cart with two "order_dishes" leads to saveOrderItems
     * writing two rows, while a cart whose "order_dishes" is missing or empty leads to
     * processOrderItems.
     */
    private void processCarts(String orderId, JSONObject json) throws JSONException{
        JSONArray cartsArray = json.getJSONArray("carts");
        for (int index = 0; index < cartsArray.length(); index++) {
            JSONObject cartObject = cartsArray.getJSONObject(index);
            if (orderId.equals(cartObject.getString("order_id"))) {
                DatabaseManager.getInstance().getCartDao().insertOrReplace(cartObject);
                // getString throws when "id" is missing, so past this line cartId is non-null and
                // only the empty check matters.
                String cartId = cartObject.getString("id");
                JSONArray dishes = null;
                int dishCount = 0;
                if (cartObject.has("order_dishes")) {
                    dishes = cartObject.getJSONArray("order_dishes");
                    dishCount = dishes.length();
                }
                // Without inline dishes the cart's items come from the top-level "order_items" array
                if (cartId != null && !cartId.isEmpty() && dishCount == 0) {
                    processOrderItems(cartId, json);
                } else if (cartId != null && !cartId.isEmpty() && dishCount > 0) {
                    saveOrderItems(cartId, dishes);
                }
            }
        }
    }

    /**
     * Builds one OrderItem per inline dish and gives each row a fresh random id instead of an id
     * from the response.
     */
    private void saveOrderItems(String cartId, JSONArray jsonArray) throws JSONException {
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject itemobject = jsonArray.getJSONObject(index);
            OrderItem orderItem = new OrderItem();
            orderItem.setId(UUID.randomUUID().toString());
            orderItem.setItemId(itemobject.optString("dish_id"));
            orderItem.setName(itemobject.optString("name"));
            orderItem.setCartId(cartId);
            // optInt yields 0 for a missing or non-numeric value, so an absent quantity or price
            // is stored as 0.
            orderItem.setQuantity(itemobject.optInt("quantity"));
            orderItem.setBasePrice((float)itemobject.optInt("price"));
            // Base and total price both take the dish's "price" as is: price 250 with quantity 2
            // stores 250.0 for both.
            orderItem.setTotalPrice((float)itemobject.optInt("price"));
            // An absent or unlisted "veg_type" leaves the veg type unset.
            try {
                // valueOf matches constant names exactly, so a differently cased value also falls
                // into the catch.
                orderItem.setVegType(Item.VegType.valueOf(itemobject.optString("veg_type")));
            } catch (IllegalArgumentException e) {
                // veg type stays unset
            }
            orderItem.setOffersByRestaurant((float)itemobject.optInt("offers_by_restaurant"));
            orderItem.setOffersByDravevan((float)itemobject.optInt("offers_by_dravevan"));
            // Discount is fixed at zero; restaurant and platform offers are kept in their own
            // fields above.
            orderItem.setDiscount((float)0);
            DatabaseManager.getInstance().getOrderItemDao().insertOrReplace(orderItem);
        }
    }

    /**
     * Stores each top-level order item whose "cart_id" matches, then fetches the choices for that
     * item's id.
     */
    private void processOrderItems(String cartId, JSONObject json) throws JSONException{
        JSONArray orderItemsArray = json.getJSONArray("order_items");
        for (int index = 0; index < orderItemsArray.length(); index++) {
            JSONObject orderItemObject = orderItemsArray.getJSONObject(index);
            if (cartId.equals(orderItemObject.getString("cart_id"))) {
                DatabaseManager.getInstance().getOrderItemDao().insertOrReplace(orderItemObject);
                String orderItemId = orderItemObject.getString("id");
                if (!orderItemId.isEmpty() && orderItemId != null) {
                    processOrderItemChoices(orderItemId, json);
                }
            }
        }
    }

    /**
     * Stores each entry of "order_item_choices" whose "order_item_id" matches; the array must be
     * present, or getJSONArray throws.
     */
    private void processOrderItemChoices(String orderItemId, JSONObject json) throws JSONException{
        JSONArray orderItemChoicesArray = json.getJSONArray("order_item_choices");
        for (int index = 0; index < orderItemChoicesArray.length(); index++) {
            JSONObject orderItemChoiceObject = orderItemChoicesArray.getJSONObject(index);
            if (orderItemId.equals(orderItemChoiceObject.getString("order_item_id"))) {
                DatabaseManager.getInstance().getOrderItemChoiceDao().insertOrReplace(orderItemChoiceObject);
            }
        }
    }
    private void processOrderTimings(String orderTimingsId, JSONObject json) throws JSONException {
        // optJSONArray returns null when "order_timings" is absent, in which case no timing is
        // stored for the order.
        JSONArray orderItemTIMINGArray = json.optJSONArray("order_timings");
        if (orderItemTIMINGArray == null) return;
        for (int index = 0; index < orderItemTIMINGArray.length(); index++) {
            JSONObject itemobject = orderItemTIMINGArray.getJSONObject(index);
            // optString gives an empty string for an entry without "id", so such an entry never
            // matches a real timing id.
            if (orderTimingsId.equals(itemobject.optString("id"))) {
                DatabaseManager.getInstance().getOrderTimingDao().insertOrReplace(itemobject);
            }
        }
    }
}
