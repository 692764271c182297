/*
 * Outcomes that the search adapter reports to its listener after each filter pass.
 */
package com.dorveza.dravevan.menu;

public enum MenuSearchAdapter$LoadResult
{
   SUCCESS,
   NO_INTERNET,
   NO_ITEMS,
   UNKNOWN,
   NO_INPUT;

   private MenuSearchAdapter$LoadResult(){}
}
