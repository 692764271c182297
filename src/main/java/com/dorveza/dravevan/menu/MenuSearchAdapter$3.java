/*
 * Click handler for a row's add button, built per row in getView with the item that row shows. It
 * passes the item to the quantity listener, with the item's restaurant id in the metadata under
 * source_id. It then sends two analytics events, one naming the action and one carrying the item
 * id and source. Nothing happens when no quantity listener is set.
 */
package com.dorveza.dravevan.menu;

import android.view.View;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.Item;

import java.util.HashMap;

class MenuSearchAdapter$3 implements View.OnClickListener {
   final MenuSearchAdapter adapter;
   final Item currentItem;

   MenuSearchAdapter$3(MenuSearchAdapter adapter, Item currentItem) {
      this.adapter = adapter;
      this.currentItem = currentItem;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.quantityListener != null) {
         HashMap<String, String> metaData = new HashMap<>();
         metaData.put("source_id", this.currentItem.getRestaurantId());
         // QuantityModifyHandler adds a source entry to this same map before storing it on the new
         // order item.
         this.adapter.quantityListener.onAddItem(this.currentItem, QuantityModifyHandler.Source.MENU_SEARCH, metaData);
         AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Add Item on Menu Search", AnalyticsHelper.AnalyticsTool.MIXPANEL);
         HashMap additionalData = new HashMap();
         additionalData.put("Id", this.currentItem.getItemId());
         additionalData.put("source", "menu_search");
         AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Added Item", additionalData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
         AnalyticsHelper.dispatchEvent(this.adapter.getContext(), analyticsData);
         AnalyticsHelper.dispatchEvent(this.adapter.getContext(), kaleidoscopeEvent);
      }

   }
}
