package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Paytm payment gateway SDK's order (com.paytm.pgsdk.PaytmOrder), which no
 * registry serves: the request parameters of one transaction (ORDER_ID, MID, TXN_AMOUNT ...).
 */
public class PaytmOrder {

    private final Map<String, String> requestParameters;

    public PaytmOrder(Map<String, String> requestParameters) {
        this.requestParameters = new HashMap<>(requestParameters);
    }

    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }
}
