/*
 * Posted to the UI thread by the search filter to empty the adapter's list when the query is
 * blank.
 */
package com.dorveza.dravevan.menu;

class MenuSearchAdapter$2$1 implements Runnable {
   final MenuSearchAdapter$2 filter;

   MenuSearchAdapter$2$1(MenuSearchAdapter$2 filter) {
      this.filter = filter;
   }

   @Override
   public void run() {
      this.filter.adapter.clear();
   }
}
