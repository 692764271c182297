package com.dorveza.dravevan.payment;

import android.content.Context;
import android.util.AttributeSet;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.PaymentMode;

/**
 * Base for wallet payment modes; it puts the whole payable amount, less any DraveVan money, on the
 * wallet and places the order with the subclass's payment SDK.
 */
public abstract class Wallet extends Payments {

    public Wallet(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    String getModeOfPayment() {
        return "Wallet";
    }

    @Override
    PaymentMode getPaymentMode() {
        return PaymentMode.WALLET;
    }

    @Override
    void prepareRequest() {
        // Other channels are zeroed so a split left by an earlier mode cannot ride along with this
        // one.
        for(Order order : orderGroup.getNonEmptyOrders()){
            order.setPaidByNetBanking(0f);
            order.setPaidByCod(0f);
            order.setPaidByCard(0f);
            // Wallet covers what DraveVan money leaves unpaid, e.g. payable 250 with 50 DraveVan money
            // puts 200 on the wallet.
            order.setPaidByWallet(order.getPayableAmountOrZero() - order.getPaidByDravevanMoney());
        }
    }

    @Override
    void sendRequest(ApiClient apiClient) {
        apiClient.call(ApiType.PlaceOrder, orderGroup, orderGroup.getPaymentMode(), getCalraDor());
    }
}
