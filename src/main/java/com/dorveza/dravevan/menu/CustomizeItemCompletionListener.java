/*
 * Callback that receives an order item once its customization is finished.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.OrderItem;

public interface CustomizeItemCompletionListener {
    void onCustomizationComplete(OrderItem orderItem);
}
