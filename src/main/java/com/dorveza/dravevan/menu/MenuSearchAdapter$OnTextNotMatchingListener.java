/*
 * Callback through which the adapter tells its owner how a search pass ended.
 */
package com.dorveza.dravevan.menu;

public interface MenuSearchAdapter$OnTextNotMatchingListener {
   void onLoadResult(MenuSearchAdapter$LoadResult result);
}
