/*
 * Outcome of a locality search, reported through the load listener.
 */
package com.dorveza.dravevan.locality;

public enum LocalityListViewAdapter$LoadResult{
              SUCCESS, NO_INTERNET , NO_LOCALITY, UNKNOWN
          }
