/*
 * Implements ViewModel with no state and an unsubscribe that does nothing.
 */
package com.dorveza.dravevan.commonviewmodel;

import com.dorveza.dravevan.cart.ViewModel;

public class SeparatorViewModel implements ViewModel {

  @Override
  public void unsubscribe() {

  }
}
