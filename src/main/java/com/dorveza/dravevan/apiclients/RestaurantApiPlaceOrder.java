/*
 * Builds the POST request that places every non-empty order of an order group in one call, then
 * applies the server's reply back onto those orders. setArguments must run first. It fixes the
 * group, the payment mode, a CalraDor value and one mode-specific extra, which getBody turns into
 * per-order amounts, an optional card, a payment block and metadata. parseResponse stores the
 * returned reference id on the group and updates orders by index. It then returns a two-slot array
 * whose first slot holds the payment object when the mode calls for one.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.InvoiceResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiPlaceOrder extends Api {

    OrderGroup orderGroup;
    Card card;

    /**
     * Change amount for cash on delivery. It is read only in COD mode and sent as bring_change
     * only when non-null.
     */
    Float codChangeAmount;
    PaymentMode paymentMode;

    /**
     * Set only in NET_BANKING mode and sent as bank_code.
     */
    String bankCode;
    CalraDor calraDor;

    public RestaurantApiPlaceOrder() {
        super(HttpRequestType.POST, "https://api.foodorder.example/api/v1", "orders/place", false);
    }

    @Override
    public void setArguments(Object... args) {
        // args[0] to args[2] are always read. args[3] is read only for COD, CARD and NET_BANKING,
        // so the other modes may pass three arguments. paymentMode must be non-null because the
        // switch dereferences it.
        orderGroup = (OrderGroup) args[0];
        paymentMode = (PaymentMode) args[1];
        calraDor = (CalraDor) args[2];
        switch (paymentMode) {
            case COD:
                codChangeAmount = (Float) args[3];
                break;

            case CARD:
                card = (Card) args[3];
                break;

            case NET_BANKING:
                bankCode = (String) args[3];
                break;
        }
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {

        JSONObject body = new JSONObject();

        JSONArray orders = new JSONArray();
        // Each non-empty order becomes one element holding its amounts, with its payment reference
        // sent as order_draft_id.
        for (Order order : orderGroup.getNonEmptyOrders()) {

            JSONObject orderJson = new JSONObject();
            // A booking id is sent only for slotted orders, and it is the order's timestamp.
            if (order.isSlottedOrder()) {
                orderJson.put("booking_id", order.getTimeStamp());
            }

            orderJson.put("payable_amount", order.getPayableAmountOrZero());
            orderJson.put("paid_by_online", order.getTotalPaid());
            orderJson.put("paid_by_cod", order.getPaidByCod());
            orderJson.put("paid_by_dravevan_money", order.getPaidByDravevanMoney());
            orderJson.put("order_draft_id", order.getPaymentReference());
            orders.put(orderJson);
        }
        body.put("orders", orders);

        // The card goes into the body only when a card was given, it has no bank name and the mode
        // is CARD.
        if (card != null) {
            if (card.getBankName() == null) {
                if (paymentMode == PaymentMode.CARD) {
                    body.put("card", card.toJson());
                }
            }
        }

        // A coupon code already on the group is sent as cancel_reference_id. A copy(true) of each
        // non-empty order is also saved through the order DAO, so calling getBody writes to the
        // database.
        if (orderGroup.getCouponCode() != null) {
            body.putOpt("cancel_reference_id", orderGroup.getCouponCode());

            for (Order order : orderGroup.getNonEmptyOrders()) {
                Order order1 = order.copy(true);
                DatabaseManager.getInstance().getOrderDao().saveOrder(order1);
            }
        }

        JSONObject paymentJson = new JSONObject();
        // Each mode sends its method name plus the group total for its channel. WALLET and
        // DRAVEVAN_WALLET both send paid_by_wallet, and DRAVEVAN_WALLET adds
        // paid_by_dravevan_money. NONE sends only the method.
        switch (paymentMode) {
            case COD:
                paymentJson.put("method", "COD");
                paymentJson.put("paid_by_cod", orderGroup.getTotalPaidByCod());
                if (codChangeAmount != null) {
                    paymentJson.put("bring_change", codChangeAmount);
                }
                break;

            case CARD:
                paymentJson.put("method", "CARD");
                paymentJson.put("paid_by_card", orderGroup.getTotalPaidByCard());
                break;

            case NET_BANKING:
                paymentJson.put("method", "NET_BANKING");
                paymentJson.put("paid_by_net_banking", orderGroup.getTotalPaidByNetBanking());
                paymentJson.put("bank_code", bankCode);
                break;

            case WALLET:
                paymentJson.put("method", "WALLET");
                paymentJson.put("paid_by_wallet", orderGroup.getTotalPaidByWallet());
                break;

            case DRAVEVAN_WALLET:
                paymentJson.put("method", "DRAVEVAN_WALLET");
                paymentJson.put("paid_by_wallet", orderGroup.getTotalPaidByWallet());
                paymentJson.put("paid_by_dravevan_money", orderGroup.getTotalPaidByDravevanMoney());
                break;

            case NONE:
                paymentJson.put("method", "NONE");
        }

        if (calraDor != null) {
            paymentJson.put("sdk", calraDor);
        }

        body.put("payment", paymentJson);

        // Metadata comes from the InvoiceResponse singleton and is attached to every request.
        body.put("meta_data", InvoiceResponse.getInstance().getMetaData());

        // The card details stay out of the log
        JSONObject loggedBody = new JSONObject(body.toString());
        loggedBody.remove("card");
        LogHelper.info("PlaceOrderApi", loggedBody.toString());

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
        // Every field is read from the payload object. A missing payload or a missing reference_id
        // throws JSONException.
        JSONObject eventsJSON = new JSONObject(result).getJSONObject("payload");

        LogHelper.debug("PlaceOrderApi", "Response: " + eventsJSON.toString(4));

        // The reference_id is stored as the group's coupon code. A later getBody on the same group
        // sends it back as cancel_reference_id.
        String couponCode = eventsJSON.getString("reference_id");
        orderGroup.setCouponCode(couponCode);

        JSONArray orders = eventsJSON.optJSONArray("orders");
        // Returned orders are applied by position: element i updates orderGroup.getOrder(i).
        for (int i = 0; i < orders.length(); i++) {
            JSONObject orderJson = orders.getJSONObject(i);
            String orderId = orderJson.getString("order_id");

            Order order = orderGroup.getOrder(i);
            order.setReferenceId(orderId);
            order.setStatusByName(orderJson.optString("order_status"));
            order.setDeliveryTimeStamp(orderJson.getLong("delivery_time"));
            // Adding the index keeps timestamps distinct within one response. With created_at 1000
            // for three orders, they get 1000, 1001 and 1002, and these timestamps are what
            // getBody sends as booking_id for slotted orders.
            order.setTimeStamp(orderJson.getLong("created_at") + i);
            order.setIsStickyEnabled(orderJson.optBoolean("feature_enable_sticky_notification", false));

        }

        // Slot 0 holds the payment object when one applies. Slot 1 is never filled here.
        JSONObject[] result1 = new JSONObject[2];
        // CARD and NET_BANKING require a payment object, since getJSONObject throws if it is
        // absent. DRAVEVAN_WALLET and WALLET take it only when present. COD and NONE leave slot 0
        // null.
        if (paymentMode == PaymentMode.CARD || paymentMode == PaymentMode.NET_BANKING || (paymentMode == PaymentMode.DRAVEVAN_WALLET && eventsJSON.has("payment"))) {
            result1[0] = eventsJSON.getJSONObject("payment");
        }
        if (paymentMode == PaymentMode.WALLET && eventsJSON.has("payment")) {
            result1[0] = eventsJSON.getJSONObject("payment");
        }

        if (result1[0] != null) {
            LogHelper.debug("PlaceOrderApi", result1[0].toString());
            LogHelper.debug("PlaceOrderApi", "*************");
            LogHelper.debug("PlaceOrderApi", eventsJSON.toString(4));
        }

        return new ApiClient.ApiCallResult(result1);
    }
}
