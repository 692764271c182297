/*
 * Sends a POST body made from the group's non-empty orders, the locality id and optional meta
 * data, then reads the reply's payload back onto those same orders by position. Each order
 * receives its draft id as payment reference, its payable amount, its round off and its bill
 * lines. The shared InvoiceResponse instance gets the payload's meta data and is marked parsed.
 * setArguments must run before getBody or parseResponse, because both read orderGroup.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.payment.InvoiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prices the orders of the group before payment. The server keeps each order as a draft (its id is
 * what PlaceOrder sends as order_draft_id) and answers, per order and in the same order, the
 * amount payable and the lines of the bill.
 */
public class InvoiceApi extends Api {

    private OrderGroup orderGroup;
    private String localityId;
    private String metaData;

    public InvoiceApi() {
        super(HttpRequestType.POST, "https://api.foodorder.example/api/v1", "orders/invoice", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The order group, the locality id, then the delivery option's meta data as JSON text, which
        // may be null.
        this.orderGroup = (OrderGroup) args[0];
        this.localityId = (String) args[1];
        this.metaData = (String) args[2];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray orders = new JSONArray();
        for (Order order : orderGroup.getNonEmptyOrders()) {
            orders.put(order.toJsonObject());
        }
        body.put("orders", orders);
        body.put("locality_id", localityId);
        // putOpt skips a null value, so without meta data the key is left out rather than sent as
        // null; meta data text that is not a JSON object throws JSONException here.
        body.putOpt("meta_data", metaData != null ? new JSONObject(metaData) : null);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<List<InvoiceResponse>> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject payload = new JSONObject(res).getJSONObject("payload");
        JSONArray invoices = payload.getJSONArray("invoices");
        // The orders are fetched again, so the pairing by index holds only while the group's
        // non-empty orders are the same as when the body was built.
        List<Order> orders = orderGroup.getNonEmptyOrders();
        List<InvoiceResponse> responses = new ArrayList<>();
        // Stops at the shorter list: with 3 orders and 2 invoices, the third order is left
        // untouched and only 2 responses are returned.
        for (int i = 0; i < invoices.length() && i < orders.size(); i++) {
            JSONObject invoice = invoices.getJSONObject(i);
            Order order = orders.get(i);
            // order_draft_id and payable_amount are required and throw JSONException when absent,
            // while a missing round_off becomes 0.
            order.setPaymentReference(invoice.getString("order_draft_id"));
            // The double is narrowed to float for the order.
            order.setPayableAmount((float) invoice.getDouble("payable_amount"));
            order.setRoundOff(invoice.optDouble("round_off", 0));
            InvoiceResponse response = InvoiceResponse.fromJson(invoice);
            order.setInvoices(response.getInvoices());
            responses.add(response);
        }
        InvoiceResponse.getInstance().setMetaData(payload.optJSONObject("meta_data"));
        InvoiceResponse.getInstance().setParsed(true);
        return new ApiClient.ApiCallResult<>(responses);
    }
}
