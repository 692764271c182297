/*
 * Click handler for a row's subtract button, built per row in getView for the item shown. It
 * passes the item to the quantity listener's remove call and sends two analytics events, the
 * second tagged with the item id and the menu_search source. With no quantity listener set, a
 * click does nothing.
 */
package com.dorveza.dravevan.menu;

import android.view.View;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.Item;

import java.util.HashMap;

class MenuSearchAdapter$4 implements View.OnClickListener {
   final MenuSearchAdapter adapter;
   final Item currentItem;

   MenuSearchAdapter$4(MenuSearchAdapter adapter, Item currentItem) {
      this.adapter = adapter;
      this.currentItem = currentItem;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.quantityListener != null) {
         this.adapter.quantityListener.onRemoveItem(this.currentItem);
         AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Remove Item on Menu Search", AnalyticsHelper.AnalyticsTool.MIXPANEL);
         HashMap additionalData = new HashMap();
         additionalData.put("source", "menu_search");
         additionalData.put("Id", this.currentItem.getItemId());
         AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Removed Item", additionalData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
         // This uses the activity as the context, where the add handler uses the adapter's
         // context.
         AnalyticsHelper.dispatchEvent(this.adapter.activity, analyticsData);
         AnalyticsHelper.dispatchEvent(this.adapter.activity, kaleidoscopeEvent);
      }

   }
}
