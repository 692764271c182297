/*
 * Helpers for wallet payments: one sums the payable amounts of an order group into a string, and
 * the others choose the Paytm gateway service. The production check reads the build configuration,
 * so release builds get the production Paytm service and all other builds get staging.
 */
package com.dorveza.dravevan.payment;

import com.dorveza.dravevan.Configuration;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.paytm.pgsdk.PaytmPGService;

public class WalletHelper {

    public static boolean isProductionMode(){
        return Configuration.isProductionBuild();
    }

    /**
     * Sums payable amounts of non-empty orders as a float string, e.g. 120.5 and 79.5 give "200.0";
     * no orders gives "0.0".
     */
    public static String getTotalAmount(OrderGroup orderGroup){
        Float totalAmount = 0F;
        for(Order order : orderGroup.getNonEmptyOrders()){
            totalAmount += order.getPayableAmountOrZero();
        }
        return totalAmount.toString();
    }

    /**
     * Decided on every call, so the service always follows the current build flag.
     */
    public static PaytmPGService getPaytmService(){
        return isProductionMode() ? PaytmPGService.getProductionService() : PaytmPGService.getStagingService();
    }
}
