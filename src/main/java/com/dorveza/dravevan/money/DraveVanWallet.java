/*
 * Holds a wallet's bonus and cash balances, along with their sum, which is computed once when the
 * wallet is built.
 */
package com.dorveza.dravevan.money;

/**
 * Model class for the wallet balances.
 */

public class DraveVanWallet {

    private Float balance;
    private Float total;
    private Float bonus;

    public DraveVanWallet(Float bonusBalance, Float cashBalance) {
        bonus = bonusBalance;
        balance = cashBalance;
        // Unboxing both Floats means a null argument throws here, and total is never recomputed
        // afterwards.
        total = bonusBalance + cashBalance;
    }

    public Float getBalance() {
        return balance;
    }

    public Float getBonus() {
        return bonus;
    }

    public Float getTotal() {
        return total;
    }
}
