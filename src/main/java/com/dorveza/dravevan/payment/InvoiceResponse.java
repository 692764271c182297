package com.dorveza.dravevan.payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill of one order as the invoice API answers it: the charge rows shown under the order's
 * items. The instance from getInstance stands for the order group's current bill: whether it has
 * been parsed since the last change, and the meta data that goes back to the server when the order
 * is placed.
 *
 * The rows of an order's JSON: {"invoices": [{"text": "Taxes", "display_value": "₹20",
 * "collapsible": true, "children": [{"text": "VAT", "display_value": "₹12"}, ...]}, ...]}.
 */
public class InvoiceResponse {

    /**
     * Shared by everything that calls getInstance. Instances made by fromJson are separate and are
     * never stored here.
     */
    private static InvoiceResponse instance;

    private boolean parsed;
    private JSONObject metaData;

    private List<Invoice> invoices = new ArrayList<>();

    /**
     * Made lazily. After clearInstance the next call gives a fresh bill that is not parsed and has
     * no meta data.
     */
    public static InvoiceResponse getInstance() {
        if (instance == null) {
            instance = new InvoiceResponse();
        }
        return instance;
    }

    /**
     * Forgets the group's bill, after the order is placed.
     */
    public void clearInstance() {
        // Only the static reference is dropped. Any instance a caller still holds keeps its parsed
        // flag and meta data.
        instance = null;
    }

    public boolean isParsed() {
        return parsed;
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public JSONObject getMetaData() {
        return metaData;
    }

    public void setMetaData(JSONObject metaData) {
        this.metaData = metaData;
    }

    /**
     * Returns a new instance that carries only the rows: parsed stays false and metaData stays
     * null. A missing "invoices" key gives an empty list.
     */
    public static InvoiceResponse fromJson(JSONObject json) throws JSONException {
        InvoiceResponse response = new InvoiceResponse();
        response.invoices = Invoice.fromJsonArray(json.optJSONArray("invoices"));
        return response;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    /**
     * One charge row. A collapsible row holds child rows; disabled marks it as expanded, with its
     * children shown below it.
     */
    public static class Invoice {

        private String text;
        private String displayValue;
        private boolean collapsible;
        /**
         * Never read from JSON, so every parsed row starts collapsed.
         */
        private boolean disabled;
        private List<Invoice> children = new ArrayList<>();

        public static Invoice fromJson(JSONObject json) throws JSONException {
            Invoice invoice = new Invoice();
            // getString throws when text or display_value is absent, and that fails the parse of
            // the whole bill.
            invoice.text = json.getString("text");
            invoice.displayValue = json.getString("display_value");
            invoice.children = fromJsonArray(json.optJSONArray("children"));
            // Children are parsed first because this check needs them. A row flagged collapsible
            // with no children is treated as plain, since it has nothing to expand.
            invoice.collapsible = json.optBoolean("collapsible", false) && invoice.children.size() > 0;
            return invoice;
        }

        /**
         * A null array gives an empty list, so children and invoices are never null.
         */
        static List<Invoice> fromJsonArray(JSONArray array) throws JSONException {
            List<Invoice> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(fromJson(array.getJSONObject(i)));
                }
            }
            return list;
        }

        public String getText() {
            return text;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        public boolean isCollapsible() {
            return collapsible;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public List<Invoice> getChildren() {
            return children;
        }
    }
}
