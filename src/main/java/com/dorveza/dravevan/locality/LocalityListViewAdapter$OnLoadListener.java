/*
 * Receives search start, search clearing and the result of each finished locality search.
 */
package com.dorveza.dravevan.locality;

public interface LocalityListViewAdapter$OnLoadListener{
              void onSearching();
              void onLoadResult(LocalityListViewAdapter$LoadResult result);
              void onSearchCleared();
          }
