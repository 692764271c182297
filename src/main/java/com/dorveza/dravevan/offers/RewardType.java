package com.dorveza.dravevan.offers;

/**
 * What a reward gives: money off the bill, cash back into the wallet, or cash back through Paytm;
 * stored and read by its constant name.
 */
public enum RewardType {
    /**
     * Read by name, so a renamed constant no longer matches stored rewards.
     */
    DISCOUNT, CASHBACK, PAYTM_CASHBACK
}
