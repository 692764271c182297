/*
 * Fetches the restaurant's past orders and brings the local database in line with them. If no
 * delivered or cancelled order is stored yet, every response order is inserted with its carts,
 * items and choices, as on a first load. Otherwise processOrders merges response orders that are
 * already stored into their rows and inserts only the rest. In both cases the whole
 * "order_timings" array is then saved in one call, and a "version" in the response is recorded for
 * the order sync key with the sync-required flag cleared. setArguments must supply the Context
 * used by SyncHelper before the response is parsed.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetPastOrders extends Api {

    public RestaurantApiGetPastOrders() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "get_past_orders", false);
    }

    /**
     * Set by setArguments and read only when the sync version is recorded.
     */
    Context context;

    @Override
    public void setArguments(Object... args) {
        // args[0] must be a Context, or a ClassCastException or ArrayIndexOutOfBoundsException is
        // thrown.
        this.context = (Context) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder baseUrl) {
        // The request goes to the base URL with no query parameters.
        return baseUrl.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<JSONObject> parseResponse(String serverResponse, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(serverResponse);
        // The list is loaded once. It decides the branch below and is also the lookup set
        // processOrders searches for already stored orders.
        List<Order> pastOrders = DatabaseManager.getInstance().getOrderDao().loadDeliveredOrCancelledOrders();
        // The first-load branch: with no stored past orders, each response order is inserted as
        // new.
        if (pastOrders.size() <= 0) {
            JSONArray ordersArray = json.getJSONArray("orders");
            for (int index = 0 ; index < ordersArray.length(); index++) {
                JSONObject orderObject = ordersArray.getJSONObject(index);
                // The flag is added to the JSON before the insert, so the stored row carries it.
                orderObject.put(OrderDao.Properties.placedFromDeviceProperty.columnName, true);
                DatabaseManager.getInstance().getOrderDao().insertOrReplace(orderObject);
                String orderId = orderObject.getString(OrderDao.Properties.orderIdProperty.columnName);
                processCarts(orderId, json);
            }
        }else{
            processOrders(pastOrders, json);
        }
        // Timings are not filtered by order here; the whole array is handed to the DAO.
        // getJSONArray throws if it is missing, after the orders are already saved but before the
        // version is recorded.
        processOrderTimings(json);
        // The version is recorded only after orders and timings succeed, so a failure above leaves
        // the order sync state unchanged.
        if (json.has("version")) {
            long version = json.getLong("version");
            SyncHelper helper = new SyncHelper(context, SyncKeys.ORDER);
            helper.setLocalVersion(version);
            helper.setSyncRequired(false);
        }
        return new ApiClient.ApiCallResult<>(json);
    }

    /**
     * For each response order, looks for a stored order with the same id by a linear scan of the
     * list. A match is merged into its existing row; no match is inserted as a new order together
     * with its carts.
     */
    private void processOrders(List<Order> orders, JSONObject json) throws JSONException {
        JSONArray ordersArray = json.getJSONArray("orders");
        for (int index = 0; index < ordersArray.length(); index++) {
            JSONObject orderObject = ordersArray.getJSONObject(index);
            String orderId = orderObject.getString("order_id");
            boolean isNew = true;
            // Already stored orders are merged with the response instead of being saved again with their carts
            for (Order order : orders) {
                // The response's "order_id" is compared with the stored order's getId value.
                if (!order.getId().equals(orderId)) {
                    continue;
                }
                // Writes the stored id into "_id" and the stored show_questions value into the
                // JSON, so the replacing row keeps both.
                orderObject.put("_id", order.getId());
                orderObject.put("show_questions", order.getShowQuestions());
                // The merged JSON returned by the DAO replaces orderObject and is what gets
                // inserted.
                orderObject = DatabaseManager.getInstance().getOrderDao().mergeIntoOrderJson(order, orderObject);
                DatabaseManager.getInstance().getOrderDao().insertOrReplace(orderObject);
                // Refreshes the in-memory order in the list so it reflects the row just written.
                order.refresh();
                isNew = false;
                // Only the first stored order with this id is merged.
                break;
            }
            // Carts of an order that is already stored are not reprocessed; only new orders bring
            // in carts, items and choices.
            if (isNew) {
                orderObject.put(OrderDao.Properties.placedFromDeviceProperty.columnName, true);
                DatabaseManager.getInstance().getOrderDao().insertOrReplace(orderObject);
                processCarts(orderId, json);
            }
        }
    }

    /**
     * Stores every cart whose "order_id" matches and picks its item source. A cart with three
     * "order_dishes" gets three rows from saveOrderItems, and a cart with none falls back to the
     * top-level "order_items".
     */
    private void processCarts(String orderId, JSONObject json) throws JSONException{
        JSONArray cartsArray = json.getJSONArray("carts");
        for (int index = 0; index < cartsArray.length(); index++) {
            JSONObject cartObject = cartsArray.getJSONObject(index);
            if (orderId.equals(cartObject.getString("order_id"))) {
                DatabaseManager.getInstance().getCartDao().insertOrReplace(cartObject);
                // getString throws when "id" is missing, so cartId is non-null from here on.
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
     * Builds one OrderItem per inline dish, each with a fresh random id rather than one from the
     * response.
     */
    private void saveOrderItems(String cartId, JSONArray jsonArray) throws JSONException {
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject itemobject = jsonArray.getJSONObject(index);
            OrderItem orderItem = new OrderItem();
            orderItem.setId(UUID.randomUUID().toString());
            orderItem.setItemId(itemobject.optString("dish_id"));
            orderItem.setName(itemobject.optString("name"));
            orderItem.setCartId(cartId);
            orderItem.setQuantity(itemobject.optInt("quantity"));
            // optInt turns a missing price into 0, and base and total both hold the plain "price":
            // 120 with quantity 3 stores 120.0 twice.
            orderItem.setBasePrice((float)itemobject.optInt("price"));
            orderItem.setTotalPrice((float)itemobject.optInt("price"));
            // An absent or unlisted "veg_type" leaves the veg type unset.
            try {
                // valueOf needs an exact constant name, so a differently cased value is also
                // caught below.
                orderItem.setVegType(Item.VegType.valueOf(itemobject.optString("veg_type")));
            } catch (IllegalArgumentException e) {
                // veg type stays unset
            }
            orderItem.setOffersByRestaurant((float)itemobject.optInt("offers_by_restaurant"));
            orderItem.setOffersByDravevan((float)itemobject.optInt("offers_by_dravevan"));
            // Discount is fixed at zero; offers go into their own two fields.
            orderItem.setDiscount((float)0);
            DatabaseManager.getInstance().getOrderItemDao().insertOrReplace(orderItem);
        }
    }

    /**
     * Stores order items whose "cart_id" matches and looks up the choices for each stored item's
     * id.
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
     * Stores choices whose "order_item_id" matches; "order_item_choices" must exist, or
     * getJSONArray throws.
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
    /**
     * Unlike the scheduled-orders client, this requires "order_timings" and stores all of its
     * entries at once.
     */
    private void processOrderTimings(JSONObject json) throws JSONException{
        JSONArray orderItemTIMINGArray = json.getJSONArray("order_timings");
        DatabaseManager.getInstance().getOrderTimingDao().insertOrReplaceAll(orderItemTIMINGArray);
    }
}
