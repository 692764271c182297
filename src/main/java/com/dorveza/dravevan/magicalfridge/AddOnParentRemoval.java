/*
 * When a parent item is removed, asks the user whether to remove its add-ons as well. The dialog
 * appears only when none of the item's add-ons are marked removed and at least one add-on maps to
 * an order item. REMOVE takes each add-on's order item out of the parent restaurant's cart and
 * notifies listeners once; KEEP just closes the dialog.
 */
package com.dorveza.dravevan.magicalfridge;

import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.List;

public class AddOnParentRemoval {

    public static void confirmRemoval(MainActivity activity, Item parentItem) {
        List<Item> addOns = parentItem.getAddOns();
        List<Item> removedAddOns = parentItem.getRemovedAddOns();
        // getRemovedAddOns must not return null, since its size is read without a check, while a
        // null add-on list simply skips the prompt.
        if (removedAddOns.size() == 0 && addOns != null && addOns.size() > 0) {
            final List<OrderItem> orderItems = OrderGroup.getOrderItems(addOns);
            if (orderItems != null && orderItems.size() > 0) {
                final UserPermissionDialog dialog = new UserPermissionDialog(activity);
                dialog.setMessage("Would you like to remove the add-ons too?");
                // The dialog cannot be cancelled, so the user has to choose either REMOVE or KEEP.
                dialog.setCancelable(false);
                dialog.setPositiveButton("REMOVE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order items are looked up again at click time, so removal uses the
                        // add-ons present then rather than the earlier list.
                        List<OrderItem> addOns = OrderGroup.getOrderItems(parentItem.getAddOns());
                        CartManager manager = AppDataManager.getInstance().getCartManagerById(parentItem.getRestaurantId());
                        for (OrderItem addOn : addOns) {
                            manager.removeItem(addOn);
                        }
                        // Listeners are notified once, after all removals, instead of once for
                        // each item.
                        manager.notifyListeners();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("KEEP", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
}
