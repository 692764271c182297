/*
 * Notified just before a remote locality search starts and when its result arrives.
 */
package com.dorveza.dravevan.locality;

public interface LocalityListViewAdapter$ApiCallListener{
              void onApiCallStarted();
              void onApiCallFinished();
          }
