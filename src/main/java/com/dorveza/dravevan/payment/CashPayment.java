/*
 * Cash payment for an order group. prepareRequest puts each order's whole payable amount on cash.
 * Validation rejects gift orders unless the settings allow cash for gifts. sendRequest places the
 * order with the COD mode, the default CalraDor and the optional change amount. The payment step
 * needs no gateway and reports success at once.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.ionicframework.mychef720363.R;

import org.json.JSONObject;

import rx.Observable;

public class CashPayment extends Payments {

  /**
   * Optional, and null when never set. It is passed as-is to the place-order call.
   */
  private Float bringChangeOfAmount;

  public CashPayment(Context context) {
    super(context);
  }

  @Override
  PaymentMode getPaymentMode() {
    return PaymentMode.COD;
  }

  @Override
  String getModeOfPayment() {
    return "Cash";
  }

  @Override
  void prepareRequest() {
    // Cash covers each order's whole payable amount, and every other payment share is zeroed.
    for (Order order : orderGroup.getOrders()) {
      order.setPaidByNetBanking(0f);
      order.setPaidByCod(order.getPayableAmountOrZero());
      order.setPaidByCard(0f);
      order.setPaidByWallet(0f);
    }
  }

  @Override
  void makePaymentCall(JSONObject responseObject, PaymentStatusListener paymentStatusListener) {
    // Cash has no gateway step, so the listener is told of success at once.
    paymentStatusListener.onSuccess();
  }

  @Override
  void sendRequest(ApiClient client) {
    client.call(ApiType.PlaceOrder, orderGroup, getPaymentMode(), CalraDor.DRAVEVAN_DEFAULT,
        getBringChangeOfAmount());
  }

  @Override
  CalraDor getCalraDor() {
    return CalraDor.DRAVEVAN_DEFAULT;
  }

  @Override
  Observable<Boolean> validatePaymentSpecific() throws PaymentException {
    for (Order order : orderGroup.getOrders()) {
      Boolean enabled = order.getIsGiftOrder();

      // A null gift flag counts as not a gift.
      if (enabled == null) {
          enabled = false;
      }
      // The first gift order that meets this check throws, and its message tells the user that
      // cash is not supported.
      if (enabled && !SettingsManager.getInstance().isCodAllowedInGifts()) {
        throw new PaymentException(getContext().getResources().getString(R.string.no_COD_payment_support_toast_message));
      }
    }
    // Emits true only after every order has passed the gift check.
    return Observable.just(true);
  }

  @Override
  protected void trackPaymentSuccess() {
    // Nothing to track
  }

  public Float getBringChangeOfAmount() {
    return bringChangeOfAmount;
  }

  public void setBringChangeOfAmount(Float bringChangeOfAmount) {
    this.bringChangeOfAmount = bringChangeOfAmount;
  }
}
