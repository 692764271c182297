/*
 * Default quantity listener that turns add and remove clicks into changes on the cart manager of
 * the item's restaurant, notifying that cart's listeners after each change. An add either goes
 * straight to the cart or opens the customize screen. A remove changes the cart only for a single
 * order item with no offer, and otherwise shows a toast pointing to the cart.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.HashMap;

public class QuantityModifyHandler implements OnQuantityModifierClickListener {
   private MainActivity activity;

   public QuantityModifyHandler(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAddItem(Item item, QuantityModifyHandler.Source source, HashMap<String, String> metaData) {
      // With no source the metadata records an empty source, and MENU_SEARCH is stored as
      // menu_search.
      String sourceName = "";
      OrderItem orderItem = OrderItem.createFromItem(item);
      // A supplied map is used as it is, so the caller's map gains the source entry.
      HashMap<String, String> itemMetaData = metaData;
      if(metaData == null) {
         itemMetaData = new HashMap<>();
      }

      if(source != null) {
         sourceName = source.toString().toLowerCase();
      }

      itemMetaData.put("source", sourceName);
      orderItem.setMetaData(itemMetaData);
      // When isComplete is true the customize screen opens and the cart is not changed here.
      if(orderItem.isComplete()) {
         this.openCustomizeFragment(orderItem);
      } else {
         AppDataManager.getInstance().getCartManagerById(item.getRestaurantId()).addItem(orderItem).notifyListeners();
      }

   }

   @Override
   public void onRemoveItem(Item item) {
      int orderItemCount = item.getOrderItems().size();
      if(orderItemCount > 0) {
         // With one order item, an item with an offer is left alone, quantity 1 removes the item,
         // and quantity 3 becomes 2 through updateItem.
         if(orderItemCount == 1) {
            OrderItem orderItem = (OrderItem)item.getOrderItems().get(0);
            int quantity = orderItem.getQuantity().intValue();
            if(orderItem.isOfferApplied()) {
               AppUtils.showToast(this.activity, "Item is being used in an Offer, please change in cart", false);
            } else if(quantity == 1) {
               AppDataManager.getInstance().getCartManagerById(item.getRestaurantId()).removeItem(orderItem).notifyListeners();
            } else {
               --quantity;
               orderItem.setQuantity(Integer.valueOf(quantity));
               AppDataManager.getInstance().getCartManagerById(item.getRestaurantId()).updateItem(orderItem).notifyListeners();
            }
         } else {
            // Several order items are never changed here, and the toast differs only by whether
            // any of them has an offer.
            boolean offerApplied = false;
            for(OrderItem orderItem : item.getOrderItems()) {
               offerApplied |= orderItem.isOfferApplied();
            }

            if(offerApplied) {
               AppUtils.showToast(this.activity, "Item is being used in an Offer, please change in cart", false);
            } else {
               AppUtils.showToast(this.activity, "Multiple customizations, please change in cart", false);
            }
         }
      }

   }

   public void openCustomizeFragment(OrderItem orderItem) {
      CustomizeItemFragment.showCustomizeItem(orderItem, false, this.activity);
   }

    public enum Source {
       MOODS,
       DAILY_MENU,
       DISHES_TAB,
       MENU,
       MENU_SEARCH,
       RECOMMENDED_ITEMS,
       MOOD_ADDONS,
       SEARCH_MENU_TAB,
       SEARCH_RESULT;

       private Source(){}
    }
}
