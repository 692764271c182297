package backend;

import backend.Backend.ApiException;
import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders: the invoice (each order priced from the menu and kept as a draft), placing the drafts,
 * the status that then moves on by itself (PLACED, CONFIRMED, DISPATCHED, DELIVERED, one step
 * every {@link #stepSeconds}; an order paid online waits as PENDING until its payment is
 * confirmed), the status notifications, ongoing and past orders, cancelling, feedback, delivery
 * options and the payment look-ups (bank codes, the wallet top-up return URL).
 */
class Orders {

    static final String[] STEPS = {"PLACED", "CONFIRMED", "DISPATCHED", "DELIVERED"};

    private final Backend backend;
    private final JSONObject seed;
    /** Seconds between two status steps of a placed order. */
    long stepSeconds = 120;
    final Map<String, JSONObject> drafts = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** The ids of the seed's orders. */
    final Set<String> seeded = new HashSet<>();
    /** The notifications of each order, oldest first. */
    final Map<String, List<JSONObject>> events = new HashMap<>();
    final Map<String, Long> versions = new HashMap<>();
    final List<JSONObject> feedback = new ArrayList<>();
    private int nextDraft = 1;
    private int nextOrder = 1001;
    private int nextReference = 1;
    private int nextEvent = 1;

    Orders(Backend backend, JSONObject seed) throws JSONException {
        this.backend = backend;
        this.seed = seed;
        seedOrders();
    }

    /**
     * The seed's orders of its users, priced from the menu like a placed order: each placed
     * "placed_minutes_ago" before now, in its given status; a "slotted" one is a scheduled order.
     */
    private void seedOrders() throws JSONException {
        long now = Backend.nowSeconds();
        for (JSONObject orderIn : Catalog.list(seed.optJSONArray("orders"))) {
            JSONObject order = price(orderIn, orderIn.getString("locality_id"));
            long placedAt = now - orderIn.getLong("placed_minutes_ago") * 60;
            order.put("order_id", orderIn.getString("order_id"))
                    .put("user_id", orderIn.getString("user_id"))
                    .put("reference_id", "REF-" + orderIn.getString("order_id"))
                    .put("payment_method", "COD")
                    .put("created_at", placedAt)
                    .put("delivery_time", placedAt + order.getInt("delivery_minutes") * 60L)
                    .put("paid_by_dravevan_money", 0)
                    .put("order_status", orderIn.getString("order_status"))
                    .put("slotted", orderIn.optBoolean("slotted"))
                    .put("next_step_at", now + stepSeconds);
            orders.put(order.getString("order_id"), order);
            seeded.add(order.getString("order_id"));
            if (!orderIn.has("events")) {
                event(order);
            }
            // notifications sent before the seed's moment, e.g. an order still waiting for the restaurant
            for (JSONObject sent : Catalog.list(orderIn.optJSONArray("events"))) {
                long at = now - sent.getLong("minutes_ago") * 60;
                events.computeIfAbsent(order.getString("order_id"), k -> new ArrayList<>()).add(new JSONObject()
                        .put("id", "ev-" + nextEvent++).put("title", sent.getString("title")).put("alert", sent.getString("alert"))
                        .put("created_at", at).put("time_expiry", at + 86400).put("type", "ORDER").put("is_read", false)
                        .put("order_id", order.getString("order_id")).put("collapse_key", "order_status_change")
                        .put("order_status", sent.getString("order_status")).put("delivery_time", order.getLong("delivery_time")));
            }
        }
    }

    void addRoutes() {
        backend.route("POST", "/api/v1/orders/invoice", (r, m) -> invoice(r));
        backend.route("POST", "/api/v1/orders/place", (r, m) -> place(r));
        backend.route("GET", "/restaurant/api/v1/restaurants/get_order_status", (r, m) -> orderStatus(r));
        backend.route("GET", "/restaurant/api/v1/scheduled_orders", (r, m) -> userOrders(r, false));
        backend.route("GET", "/restaurant/api/v1/get_past_orders", (r, m) -> userOrders(r, true));
        backend.route("POST", "/restaurant/api/v1/cancel_order", (r, m) -> cancel(r));
        backend.route("POST", "/restaurant/api/v1/order_feedback", (r, m) -> orderFeedback(r));
        backend.route("POST", "/restaurant/api/v1/order_feedback/share", (r, m) -> record(r, "SHARED"));
        backend.route("POST", "/restaurant/api/v1/capture_response_call", (r, m) -> record(r, "CALL_RESPONSE"));
        backend.route("POST", "/restaurant/api/v1/request_call", (r, m) -> requestCall(r));
        backend.route("POST", "/restaurant/api/v1/track_order", (r, m) -> track(r));
        backend.route("POST", "/restaurant/api/v1/restaurants/questions", (r, m) -> questions(r));
        backend.route("POST", "/restaurant/api/v1/restaurants/responses", (r, m) -> responses(r));
        backend.route("POST", "/restaurant/api/v1/delivery_options", (r, m) -> deliveryOptions(r));
        backend.route("GET", "/restaurant/payment/get_bank_codes", (r, m) -> Backend.json(new JSONObject().put("banks", seed.getJSONArray("banks"))));
        backend.route("GET", "/restaurant/payment/add_money_return_url", (r, m) ->
                Backend.json(new JSONObject().put("return_url", backend.baseUrl() + "/restaurant/payment/add_money_return")));
    }

    long version(String userId) {
        return versions.getOrDefault(userId, 1L);
    }

    private void bump(String userId) {
        versions.put(userId, version(userId) + 1);
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static String money(double amount) {
        return String.format(Locale.ENGLISH, "\u20B9 %.2f", amount);
    }

    // ---- invoice ----

    /**
     * Prices each order of the group from the menu: item total (sizes and chosen options), VAT,
     * packaging, delivery, a promo code's discount. Each priced order is kept as a draft.
     */
    private Reply invoice(Req r) throws JSONException {
        JSONObject user = backend.accounts.user(r);
        JSONArray ordersIn = r.body.getJSONArray("orders");
        String localityId = r.param("locality_id");
        JSONArray invoices = new JSONArray();
        for (JSONObject orderIn : Catalog.list(ordersIn)) {
            JSONObject draft = price(orderIn, localityId);
            String draftId = "draft-" + nextDraft++;
            draft.put("id", draftId).put("user_id", user.getString("id"));
            drafts.put(draftId, draft);
            invoices.put(new JSONObject()
                    .put("order_draft_id", draftId)
                    .put("restaurant_id", draft.getString("restaurant_id"))
                    .put("payable_amount", draft.getDouble("payable_amount"))
                    .put("round_off", draft.getDouble("discount"))
                    .put("invoices", bill(draft)));
        }
        JSONObject meta = new JSONObject().put("invoice_id", "inv-" + nextDraft).put("locality_id", localityId == null ? JSONObject.NULL : localityId);
        return Backend.json(new JSONObject().put("payload", new JSONObject().put("invoices", invoices).put("meta_data", meta)));
    }

    private JSONObject price(JSONObject orderIn, String localityId) throws JSONException {
        Catalog catalog = backend.catalog;
        JSONObject restaurant = catalog.restaurant(orderIn.optString("restaurant_id"));
        if (restaurant == null) {
            throw new ApiException("INVALID_ORDER", "This restaurant is not available");
        }
        JSONObject area = localityId != null ? catalog.area(restaurant, localityId) : null;
        if (area == null) {
            area = restaurant.getJSONArray("areas").getJSONObject(0);
        }
        JSONObject cart = orderIn.optJSONObject("cart");
        if (cart == null && orderIn.optJSONArray("carts") != null && orderIn.getJSONArray("carts").length() > 0) {
            cart = orderIn.getJSONArray("carts").getJSONObject(0);
        }
        JSONArray lines = cart != null && cart.has("order_items") ? cart.getJSONArray("order_items") : orderIn.optJSONArray("order_items");
        if (lines == null || lines.length() == 0) {
            throw new ApiException("INVALID_ORDER", "Your cart is empty");
        }
        JSONArray items = new JSONArray();
        double subtotal = 0;
        int count = 0;
        for (JSONObject line : Catalog.list(lines)) {
            JSONObject size = catalog.sizes.get(line.optString("item_size_id"));
            if (size == null && catalog.items.containsKey(line.optString("item_id"))) {
                size = catalog.items.get(line.getString("item_id")).getJSONArray("expanded_sizes").getJSONObject(0);
            }
            if (size == null || !catalog.items.get(size.getString("item_id")).getString("restaurant_id").equals(restaurant.getString("id"))) {
                throw new ApiException("INVALID_ORDER", "An item in your cart is no longer available");
            }
            JSONObject item = catalog.items.get(size.getString("item_id"));
            int quantity = line.optInt("quantity", 1);
            if (quantity < 1) {
                throw new ApiException("INVALID_ORDER", "Invalid quantity");
            }
            double unit = size.getDouble("price");
            JSONArray choices = new JSONArray();
            for (JSONObject chosen : Catalog.list(line.optJSONArray("order_item_choices"))) {
                JSONObject option = catalog.options.get(chosen.optString("option_id"));
                if (option == null) {
                    throw new ApiException("INVALID_ORDER", "A choice in your cart is no longer available");
                }
                unit += option.getDouble("price");
                choices.put(new JSONObject().put("choice_id", option.getString("choice_id")).put("option_id", option.getString("id"))
                        .put("choice_option_name", option.getString("name")).put("price", option.getDouble("price")).put("quantity", 1));
            }
            subtotal += unit * quantity;
            count += quantity;
            items.put(new JSONObject()
                    .put("item_size_id", size.getString("id"))
                    .put("item_id", item.getString("id"))
                    .put("name", item.getString("name"))
                    .put("size", size.getString("size"))
                    .put("veg_type", item.getString("veg_type"))
                    .put("quantity", quantity)
                    .put("base_price", size.getDouble("price"))
                    .put("total_price", round(unit * quantity))
                    .put("choices", choices));
        }
        double vat = round(subtotal * restaurant.optDouble("vat", 0) / 100);
        double packaging = restaurant.optDouble("packaging_charges", 0);
        double delivery = area.getDouble("delivery_charges");
        double discount = 0;
        // the offers of the promo codes, then the one whose reward the app allocated to the order
        List<JSONObject> offers = new ArrayList<>();
        JSONArray codes = orderIn.optJSONArray("promo_codes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            offers.add(catalog.offerByCode(codes.getString(i), restaurant.getString("id")));
        }
        for (JSONObject offer : catalog.offers) {
            if ((offer.getString("id") + "_reward").equals(orderIn.optString("reward_id"))) {
                offers.add(catalog.offerByCode(offer.getString("promo_code"), restaurant.getString("id")));
            }
        }
        for (JSONObject offer : offers) {
            if (offer != null && discount == 0 && subtotal >= offer.getDouble("min_amount")) {
                discount = offer.getBoolean("is_percentage")
                        ? Math.min(subtotal * offer.getDouble("reward_value") / 100, offer.getDouble("max_reward_value"))
                        : offer.getDouble("reward_value");
                discount = round(Math.min(discount, subtotal));
            }
        }
        return new JSONObject()
                .put("restaurant_id", restaurant.getString("id"))
                .put("locality_id", area.getString("locality_id"))
                .put("address_id", orderIn.optString("address_id", null))
                .put("delivery_type", orderIn.optString("delivery_type", "DEFAULT"))
                .put("delivery_minutes", area.getInt("delivery_time"))
                .put("items", items)
                .put("number_of_items", count)
                .put("subtotal", round(subtotal))
                .put("vat", vat)
                .put("packaging_charges", packaging)
                .put("delivery_charges", delivery)
                .put("discount", discount)
                .put("payable_amount", round(Math.max(0, subtotal + vat + packaging + delivery - discount)));
    }

    private static JSONObject line(String text, double value, boolean collapsible) throws JSONException {
        return new JSONObject().put("text", text).put("value", value).put("display_value", money(value))
                .put("collapsible", collapsible).put("disabled", false);
    }

    /** The charge rows the app shows between its own item subtotal and total. */
    private static JSONArray bill(JSONObject draft) throws JSONException {
        double taxes = draft.getDouble("vat") + draft.getDouble("packaging_charges");
        JSONArray bill = new JSONArray()
                .put(line("Taxes and charges", round(taxes), true).put("children", new JSONArray()
                        .put(line("VAT", draft.getDouble("vat"), false))
                        .put(line("Packaging charges", draft.getDouble("packaging_charges"), false))))
                .put(line("Delivery charges", draft.getDouble("delivery_charges"), false));
        if (draft.getDouble("discount") > 0) {
            bill.put(line("Discount", -draft.getDouble("discount"), false));
        }
        return bill;
    }

    // ---- placing ----

    /**
     * Places the priced drafts. COD (and NONE, all paid by credits) are placed at once; an order
     * paid online waits as PENDING with the gateway's data in "payment" until it is paid
     * ({@link Backend#confirmPayment}). A cancel_reference_id cancels the unpaid orders of an
     * earlier attempt.
     */
    private Reply place(Req r) throws JSONException {
        JSONObject user = backend.accounts.user(r);
        JSONObject payment = r.body.getJSONObject("payment");
        String method = payment.getString("method");
        List<JSONObject> chosen = new ArrayList<>();
        double credits = 0;
        double online = 0;
        for (JSONObject orderIn : Catalog.list(r.body.getJSONArray("orders"))) {
            JSONObject draft = drafts.get(orderIn.optString("order_draft_id"));
            if (draft == null || !draft.getString("user_id").equals(user.getString("id"))) {
                throw new ApiException("INVALID_ORDER", "Your order has changed, please check the bill again");
            }
            if (Math.abs(orderIn.optDouble("payable_amount", -1) - draft.getDouble("payable_amount")) > 0.01) {
                throw new ApiException("INVALID_TOTAL_AMOUNT", "The amount to pay has changed, please check the bill again");
            }
            JSONObject restaurant = backend.catalog.restaurant(draft.getString("restaurant_id"));
            if (!method.equals("NONE") && !method.equals("DRAVEVAN_WALLET") && !Catalog.contains(restaurant.getJSONArray("payment_modes"), method)) {
                throw new ApiException("INVALID_ORDER", restaurant.getString("name") + " does not take this payment mode");
            }
            credits += orderIn.optDouble("paid_by_dravevan_money", 0);
            online += orderIn.optDouble("paid_by_online", 0);
            chosen.add(draft.put("booking_id", orderIn.optLong("booking_id", 0)));
        }
        double total = 0;
        for (JSONObject draft : chosen) {
            total += draft.getDouble("payable_amount");
        }
        if (method.equals("NONE") && Math.abs(total - credits) > 0.01) {
            throw new ApiException("INVALID_TOTAL_AMOUNT", "Please choose how to pay the rest");
        }
        backend.accounts.spendCredits(user, credits);
        String cancelReference = r.param("cancel_reference_id");
        if (cancelReference != null) {
            for (JSONObject order : orders.values()) {
                if (order.getString("reference_id").equals(cancelReference) && order.getString("order_status").equals("PENDING")) {
                    setStatus(order, "CANCELLED");
                }
            }
        }
        boolean paidNow = method.equals("COD") || method.equals("NONE") || (online <= 0.01 && !method.equals("CARD") && !method.equals("NET_BANKING"));
        String reference = "REF-" + nextReference++;
        long now = Backend.nowSeconds();
        JSONArray placed = new JSONArray();
        for (JSONObject draft : chosen) {
            if (paidNow) {
                // a draft paid online stays until then: a retry (cancel_reference_id) places it again
                drafts.remove(draft.getString("id"));
            }
            String orderId = "DV" + nextOrder++;
            JSONObject order = new JSONObject(draft.toString())
                    .put("order_id", orderId)
                    .put("reference_id", reference)
                    .put("payment_method", method)
                    .put("bring_change", payment.optDouble("bring_change", 0))
                    .put("created_at", now)
                    .put("delivery_time", now + draft.getInt("delivery_minutes") * 60L)
                    .put("paid_by_dravevan_money", credits > 0 ? Math.min(credits, draft.getDouble("payable_amount")) : 0)
                    .put("order_status", paidNow ? "PLACED" : "PENDING")
                    .put("slotted", draft.getLong("booking_id") > 0)
                    .put("next_step_at", now + stepSeconds);
            orders.put(orderId, order);
            if (draft.getLong("booking_id") > 0) {
                backend.catalog.consumeBooking(draft.getLong("booking_id"));
            }
            event(order);
            placed.put(new JSONObject()
                    .put("order_id", orderId)
                    .put("id", orderId)
                    .put("order_status", order.getString("order_status"))
                    .put("delivery_time", order.getLong("delivery_time"))
                    .put("created_at", now)
                    .put("feature_enable_sticky_notification", false));
        }
        bump(user.getString("id"));
        JSONObject payload = new JSONObject().put("reference_id", reference).put("orders", placed);
        if (!paidNow) {
            payload.put("payment", gateway(payment, reference, total - credits, user));
        }
        return Backend.json(new JSONObject().put("payload", payload));
    }

    /** The data the app hands to the payment gateway of the chosen mode and SDK. */
    private JSONObject gateway(JSONObject payment, String reference, double amount, JSONObject user) throws JSONException {
        String sdk = payment.optString("sdk", "CITRUS");
        String returnUrl = backend.baseUrl() + "/restaurant/payment/return?reference_id=" + reference;
        String value = String.format(Locale.ENGLISH, "%.2f", amount);
        JSONObject out = new JSONObject();
        switch (sdk) {
            case "PAYTM":
                return out.put("merchantId", "DRAVEVAN_STANDIN").put("industryId", "Retail").put("theme", "merchant")
                        .put("website", "dravevan").put("channelId", "WAP").put("promoCampId", "")
                        .put("checksumGenerationUrl", backend.baseUrl() + "/restaurant/payment/paytm/checksum")
                        .put("checksumVerificationUrl", backend.baseUrl() + "/restaurant/payment/paytm/verify");
            case "PAYUMONEY":
                return out.put("key", "standin").put("txnid", reference).put("amount", value).put("productinfo", "DraveVan order")
                        .put("firstname", user.getString("name")).put("email", user.getString("email"))
                        .put("surl", returnUrl + "&status=success").put("furl", returnUrl + "&status=failure")
                        .put("hash", Integer.toHexString((reference + value).hashCode()))
                        .put("udf1", "").put("udf2", "").put("udf3", "").put("udf4", "").put("udf5", "");
            case "MOBIKWIK":
                return Wallets.merchantData(backend);
            case "OLA":
            case "FREECHARGE":
                return out.put("merchantTxnId", reference).put("amount", value).put("currency", "INR").put("returnUrl", returnUrl)
                        .put("phone", user.getString("phone"));
            default:
                JSONObject bill = new JSONObject().put("merchantTxnId", reference)
                        .put("amount", new JSONObject().put("value", value).put("currency", "INR"))
                        .put("requestSignature", Integer.toHexString((reference + value).hashCode()))
                        .put("merchantAccessKey", "STANDIN").put("returnUrl", returnUrl).put("notifyUrl", returnUrl);
                return out.put("bill_citrus", bill.toString());
        }
    }

    /** The gateway reported the payment of these orders: they are placed now. */
    void confirmPayment(String reference) throws JSONException {
        for (JSONObject order : orders.values()) {
            if (order.getString("reference_id").equals(reference) && order.getString("order_status").equals("PENDING")) {
                order.put("next_step_at", Backend.nowSeconds() + stepSeconds);
                drafts.remove(order.getString("id"));
                setStatus(order, "PLACED");
            }
        }
    }

    // ---- status ----

    private void setStatus(JSONObject order, String status) throws JSONException {
        order.put("order_status", status);
        event(order);
        bump(order.getString("user_id"));
    }

    /** Moves the order on by the steps that are due. */
    private void refresh(JSONObject order) throws JSONException {
        long now = Backend.nowSeconds();
        while (now >= order.getLong("next_step_at") && step(order)) {
            order.put("next_step_at", order.getLong("next_step_at") + stepSeconds);
        }
    }

    private boolean step(JSONObject order) throws JSONException {
        String status = order.getString("order_status");
        for (int i = 0; i < STEPS.length - 1; i++) {
            if (STEPS[i].equals(status)) {
                setStatus(order, STEPS[i + 1]);
                return true;
            }
        }
        return false;
    }

    void advance(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        try {
            if (step(order)) {
                order.put("next_step_at", Backend.nowSeconds() + stepSeconds);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void event(JSONObject order) throws JSONException {
        String status = order.getString("order_status");
        String restaurant = backend.catalog.restaurant(order.getString("restaurant_id")).getString("name");
        String title;
        String alert;
        switch (status) {
            case "PENDING":
                title = "Awaiting payment";
                alert = "Your order from " + restaurant + " is waiting for the payment";
                break;
            case "PLACED":
                title = "Order placed";
                alert = restaurant + " has received your order";
                break;
            case "CONFIRMED":
                title = "Order confirmed";
                alert = restaurant + " is preparing your food";
                break;
            case "DISPATCHED":
                title = "On the way";
                alert = "Your order from " + restaurant + " is on its way";
                break;
            case "DELIVERED":
                title = "Delivered";
                alert = "Enjoy your meal from " + restaurant;
                break;
            default:
                title = "Order cancelled";
                alert = "Your order from " + restaurant + " was cancelled";
        }
        long now = Backend.nowSeconds();
        events.computeIfAbsent(order.getString("order_id"), k -> new ArrayList<>()).add(new JSONObject()
                .put("id", "ev-" + nextEvent++)
                .put("title", title)
                .put("alert", alert)
                .put("created_at", now)
                .put("time_expiry", now + 86400)
                .put("type", "ORDER")
                .put("is_read", false)
                .put("order_id", order.getString("order_id"))
                .put("collapse_key", "order_status_change")
                .put("order_status", status)
                .put("delivery_time", order.getLong("delivery_time")));
    }

    /** The notifications of the given orders since "timestamp" (that second included: the app keeps them by id). */
    private Reply orderStatus(Req r) throws JSONException {
        String ids = r.param("order_id");
        long since = r.param("timestamp") != null ? Long.parseLong(r.param("timestamp")) : 0;
        JSONArray out = new JSONArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject order = orders.get(id.trim());
            if (order == null) {
                continue;
            }
            refresh(order);
            for (JSONObject event : events.getOrDefault(order.getString("order_id"), List.of())) {
                if (event.getLong("created_at") >= since) {
                    out.put(event);
                }
            }
        }
        return Backend.json(new JSONObject().put("timestamp", String.valueOf(Backend.nowSeconds())).put("notifications", out));
    }

    private boolean finished(JSONObject order) throws JSONException {
        String status = order.getString("order_status");
        return status.equals("DELIVERED") || status.equals("CANCELLED");
    }

    /** The user's scheduled (slotted) ongoing orders, or all past orders, as the app's order tables. */
    private Reply userOrders(Req r, boolean past) throws JSONException {
        JSONObject user = backend.accounts.user(r);
        JSONArray ordersOut = new JSONArray();
        JSONArray carts = new JSONArray();
        JSONArray orderItems = new JSONArray();
        JSONArray itemChoices = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (!order.getString("user_id").equals(user.getString("id"))) {
                continue;
            }
            refresh(order);
            if (finished(order) != past || !past && !order.getBoolean("slotted")) {
                continue;
            }
            String id = order.getString("order_id");
            JSONObject restaurant = backend.catalog.restaurant(order.getString("restaurant_id"));
            JSONObject locality = backend.catalog.localities.get(order.getString("locality_id"));
            String cartId = "cart-" + id;
            JSONObject address = backend.accounts.address(user, order.optInt("address_id", -1));
            ordersOut.put(new JSONObject()
                    .put("id", id)
                    .put("order_id", id)
                    .put("restaurant_id", restaurant.getString("id"))
                    .put("restaurant_name", restaurant.getString("name"))
                    .put("restaurant_area", locality != null ? locality.getString("name") : JSONObject.NULL)
                    .put("restaurant_logo_url", backend.baseUrl() + "/images/" + restaurant.getString("id") + ".png")
                    .put("phone_no", restaurant.optJSONArray("phone_no"))
                    .put("address_id", order.opt("address_id"))
                    .put("delivery_address_building", address != null ? address.getString("address_details") : null)
                    .put("delivery_address_locality", address != null ? address.getString("locality_name") : null)
                    .put("total_amount", order.getDouble("subtotal"))
                    .put("number_of_items", order.getInt("number_of_items"))
                    .put("payable_amount", order.getDouble("payable_amount"))
                    .put("delivery_charges", order.getDouble("delivery_charges"))
                    .put("packaging_charges", order.getDouble("packaging_charges"))
                    .put("vat", order.getDouble("vat"))
                    .put("service_tax", 0)
                    .put("total_discount", order.getDouble("discount"))
                    .put("offers_by_restaurant", 0)
                    .put("offers_by_dravevan", order.getDouble("discount"))
                    .put("delivery_time", order.getLong("delivery_time"))
                    .put("delivery_duration", order.getInt("delivery_minutes"))
                    .put("created_at", order.getLong("created_at"))
                    .put("order_status", order.getString("order_status"))
                    .put("delivery_type", order.getString("delivery_type"))
                    .put("placed_from_device", false)
                    .put("is_slotted_order", order.getBoolean("slotted")));
            carts.put(new JSONObject()
                    .put("id", cartId)
                    .put("order_id", id)
                    .put("amount", order.getDouble("subtotal"))
                    .put("number_of_items", order.getInt("number_of_items"))
                    .put("discount", order.getDouble("discount"))
                    .put("total_discount", order.getDouble("discount"))
                    .put("offers_by_restaurant", 0)
                    .put("offers_by_dravevan", order.getDouble("discount")));
            int k = 1;
            for (JSONObject item : Catalog.list(order.getJSONArray("items"))) {
                String itemId = id + "-" + k++;
                orderItems.put(new JSONObject()
                        .put("id", itemId)
                        .put("cart_id", cartId)
                        .put("item_size_id", item.getString("item_size_id"))
                        .put("item_id", item.getString("item_id"))
                        .put("name", item.getString("name"))
                        .put("size", item.getString("size"))
                        .put("veg_type", item.getString("veg_type"))
                        .put("quantity", item.getInt("quantity"))
                        .put("base_price", item.getDouble("base_price"))
                        .put("total_price", item.getDouble("total_price"))
                        .put("discount", 0));
                int c = 1;
                for (JSONObject choice : Catalog.list(item.getJSONArray("choices"))) {
                    itemChoices.put(new JSONObject(choice.toString()).put("id", itemId + "-" + c++).put("order_item_id", itemId));
                }
            }
        }
        return Backend.json(new JSONObject()
                .put("version", version(user.getString("id")))
                .put("orders", ordersOut)
                .put("carts", carts)
                .put("order_items", orderItems)
                .put("order_item_choices", itemChoices)
                .put("order_timings", new JSONArray()));
    }

    private JSONObject usersOrder(Req r) throws JSONException {
        JSONObject user = backend.accounts.user(r);
        JSONObject order = orders.get(r.required("order_id"));
        if (order == null || !order.getString("user_id").equals(user.getString("id"))) {
            throw new ApiException("NOT_FOUND", "No such order");
        }
        refresh(order);
        return order;
    }

    /** Cancels an order not yet dispatched; credits it used go back to the user. */
    private Reply cancel(Req r) throws JSONException {
        JSONObject order = usersOrder(r);
        String status = order.getString("order_status");
        if (!status.equals("PENDING") && !status.equals("PLACED") && !status.equals("CONFIRMED")) {
            throw new ApiException("CANT_BE_CANCELLED", status.equals("CANCELLED") ? "This order is already cancelled"
                    : "Your order is already on its way and can't be cancelled");
        }
        setStatus(order, "CANCELLED");
        backend.accounts.addCredits(backend.accounts.users.get(order.getString("user_id")), order.getDouble("paid_by_dravevan_money"));
        return Backend.json(new JSONObject().put("order_id", order.getString("order_id")).put("order_status", "CANCELLED"));
    }

    private Reply orderFeedback(Req r) throws JSONException {
        JSONObject order = usersOrder(r);
        String delivered = r.required("delivered");
        feedback.add(new JSONObject().put("order_id", order.getString("order_id")).put("kind", r.param("type")).put("value", delivered));
        order.put("order_delivery_feedback", delivered);
        JSONObject out = new JSONObject().put("status", "RECORDED");
        if (delivered.equals("ON_TIME")) {
            String restaurant = backend.catalog.restaurant(order.getString("restaurant_id")).getString("name");
            out.put("share_params", new JSONObject()
                    .put("share_message", "My order from " + restaurant + " came right on time")
                    .put("share_url", "https://www.dravevan.example/app")
                    .put("share_image", backend.baseUrl() + "/images/share_on_time.png")
                    .put("filter_apps", new JSONArray().put("Copy Code")));
        }
        return Backend.json(out);
    }

    private Reply record(Req r, String kind) throws JSONException {
        JSONObject order = usersOrder(r);
        feedback.add(new JSONObject(r.body.toString()).put("order_id", order.getString("order_id")).put("kind", kind));
        return Backend.json(new JSONObject().put("status", "RECORDED"));
    }

    private Reply requestCall(Req r) throws JSONException {
        JSONObject order = usersOrder(r);
        String restaurant = backend.catalog.restaurant(order.getString("restaurant_id")).getString("name");
        feedback.add(new JSONObject().put("order_id", order.getString("order_id")).put("kind", "CALL_REQUEST"));
        return Backend.json(new JSONObject().put("message", restaurant + " will call you shortly"));
    }

    private Reply track(Req r) throws JSONException {
        JSONObject order = usersOrder(r);
        return Backend.json(new JSONObject().put("order_id", order.getString("order_id"))
                .put("order_status", order.getString("order_status")).put("delivery_time", order.getLong("delivery_time")));
    }

    /** The seeded questions, asked about each delivered order: one sub-question per order and question. */
    private Reply questions(Req r) throws JSONException {
        backend.accounts.user(r);
        JSONArray ids = r.body.getJSONArray("order_ids");
        JSONArray ordersOut = new JSONArray();
        JSONArray questions = new JSONArray();
        JSONArray options = new JSONArray();
        JSONArray questionIds = new JSONArray();
        JSONArray subQuestions = new JSONArray();
        List<JSONObject> seeded = Catalog.list(seed.optJSONArray("questions"));
        for (JSONObject question : seeded) {
            JSONArray optionIds = new JSONArray();
            for (JSONObject option : Catalog.list(question.getJSONArray("options"))) {
                optionIds.put(option.getString("id"));
                options.put(new JSONObject(option.toString()).put("image", backend.baseUrl() + "/images/" + option.getString("id") + ".png"));
            }
            JSONObject out = new JSONObject(question.toString());
            out.remove("options");
            questions.put(out.put("option_ids", optionIds));
            questionIds.put(question.getString("id"));
        }
        for (int i = 0; i < ids.length(); i++) {
            JSONObject order = orders.get(ids.getString(i));
            if (order != null && order.getString("order_status").equals("DELIVERED")) {
                ordersOut.put(new JSONObject().put("id", order.getString("order_id")).put("question_ids", questionIds));
                for (JSONObject question : seeded) {
                    subQuestions.put(new JSONObject().put("id", order.getString("order_id") + "_" + question.getString("id"))
                            .put("question_id", question.getString("id")).put("order_id", order.getString("order_id"))
                            .put("name", question.getString("title")));
                }
            }
        }
        return Backend.json(new JSONObject().put("orders", ordersOut).put("questions", questions)
                .put("sub_questions", subQuestions).put("options", options));
    }

    private Reply responses(Req r) throws JSONException {
        backend.accounts.user(r);
        JSONArray answers = r.body.getJSONArray("feedback");
        for (JSONObject answer : Catalog.list(answers)) {
            feedback.add(new JSONObject(answer.toString()).put("kind", "ANSWER"));
        }
        return Backend.json(new JSONObject().put("status", "RECORDED").put("count", answers.length()));
    }

    /** Standard delivery, and express for carts above the minimum, where the restaurant delivers to the address. */
    private Reply deliveryOptions(Req r) throws JSONException {
        Catalog catalog = backend.catalog;
        JSONObject restaurant = catalog.restaurant(r.required("restaurant_id"));
        if (restaurant == null) {
            throw new ApiException("NOT_FOUND", "No such restaurant");
        }
        JSONObject locality = catalog.locality(r);
        if (locality == null && r.param("latitude") != null && r.param("longitude") != null) {
            locality = catalog.nearest(Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude")));
        }
        JSONObject area = locality != null ? catalog.area(restaurant, locality.getString("id")) : null;
        JSONObject payload = new JSONObject();
        JSONArray options = new JSONArray();
        if (area == null) {
            payload.put("message", restaurant.getString("name") + " does not deliver to this address");
        } else {
            double cart = r.param("cart_amount") != null ? Double.parseDouble(r.param("cart_amount")) : 0;
            int minutes = area.getInt("delivery_time");
            double charge = area.getDouble("delivery_charges");
            options.put(new JSONObject().put("delivery_charges", charge).put("eta", String.valueOf(minutes))
                    .put("text", "Standard delivery").put("sub_text", "Delivered in about " + minutes + " minutes")
                    .put("enable", true).put("visible", true).put("default", true)
                    .put("meta_data", new JSONObject().put("delivery_option", "STANDARD").put("delivery_charges", charge)));
            int express = Math.max(15, minutes - 15);
            options.put(new JSONObject().put("delivery_charges", charge + 30).put("eta", String.valueOf(express))
                    .put("text", "Express delivery").put("sub_text", cart >= area.getDouble("min_delivery_amount")
                            ? "Delivered in about " + express + " minutes" : "For carts above the minimum order")
                    .put("enable", cart >= area.getDouble("min_delivery_amount")).put("visible", true).put("default", false)
                    .put("meta_data", new JSONObject().put("delivery_option", "EXPRESS").put("delivery_charges", charge + 30)));
        }
        return Backend.json(new JSONObject().put("payload", payload.put("delivery_options", options)));
    }
}
