/*
 * Applies the cart's row actions to an order item: raising or lowering its quantity, removing it,
 * or opening its customization screen. Each change looks up the cart manager for the item's
 * restaurant in the current order group, updates it, then notifies listeners. Removals also show
 * an undo bar with the item's former index. If no manager exists for that restaurant, nothing
 * changes.
 */
package com.dorveza.dravevan.cart;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.widgets.CartUndoBarController;
import com.ionicframework.mychef720363.R;

public class CartQuantityModifyHandler {
    private final MainActivity activity;

    public CartQuantityModifyHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void increaseQuantity(OrderItem orderItem) {
        CartManager manager = AppDataManager.getInstance().getOrderGroup().getCartManager(orderItem.getRestaurantId());

        if (manager != null) {
            // The item is changed in place first, then passed to updateItem, and notifyListeners
            // follows so observers see the new count.
            orderItem.setQuantity(orderItem.getQuantity() + 1);
            manager.updateItem(orderItem);
            manager.notifyListeners();
        }
    }

    public void decreaseQuantity(OrderItem orderItem) {
        // The index is taken while the item is still in its order's list and is handed to the undo
        // bar after removal.
        int position = orderItem.getOrder().getItems().indexOf(orderItem);

        CartManager manager = AppDataManager.getInstance().getOrderGroup().getCartManager(orderItem.getRestaurantId());
        int quantity = orderItem.getQuantity();

        // Lowering from 1 removes the row instead of reaching 0: a quantity of 3 becomes 2, but 1
        // disappears and the undo bar is shown.
        if (quantity == 1 && manager != null) {
            // Remove if quantity is 1 and attempting to decrement
            manager.removeItem(orderItem);
            manager.notifyListeners();
            // Show Undobar
            CartUndoBarController undoBar = new CartUndoBarController(activity.findViewById(R.id.undobar));
            undoBar.show(true, orderItem, position);
        } else if (manager != null) {
            orderItem.setQuantity(quantity - 1);
            manager.updateItem(orderItem);
            manager.notifyListeners();
        }
    }

    public void deleteItem(OrderItem orderItem) {
        int position = orderItem.getOrder().getItems().indexOf(orderItem);

        CartManager manager = AppDataManager.getInstance().getOrderGroup().getCartManager(orderItem.getRestaurantId());

        // The whole row goes at once, whatever its quantity, with the same undo bar as a removal.
        if (manager != null) {
            manager.removeItem(orderItem);
            manager.notifyListeners();
            CartUndoBarController undoBar = new CartUndoBarController(activity.findViewById(R.id.undobar));
            undoBar.show(true, orderItem, position);
        }
    }

    public void customizeItem(OrderItem item) {
        CustomizeItemFragment.showCustomizeItem(item, false, activity);
    }
}
