package com.dorveza.dravevan.menu;

/**
 * Where an add action started; stored lowercased as the "source" metadata.
 */
public enum QuantityModifyHandler$Source {
   MOODS,
   DAILY_MENU,
   DISHES_TAB,
   MENU,
   MENU_SEARCH,
   RECOMMENDED_ITEMS,
   MOOD_ADDONS,
   SEARCH_MENU_TAB,
   SEARCH_RESULT;

   private QuantityModifyHandler$Source(){}
}
