package com.paytm.pgsdk;

/**
 * Stand-in for the Paytm payment gateway SDK's merchant (com.paytm.pgsdk.PaytmMerchant), which no
 * registry serves: the merchant's URLs that sign a request and verify its answer.
 */
public class PaytmMerchant {

    private final String checksumGenerationUrl;
    private final String checksumVerificationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumVerificationUrl = checksumVerificationUrl;
    }

    public String getChecksumGenerationUrl() {
        return checksumGenerationUrl;
    }

    public String getChecksumVerificationUrl() {
        return checksumVerificationUrl;
    }
}
