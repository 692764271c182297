package com.dorveza.dravevan.homemade;

import android.view.View;

/**
 * Callbacks from a header's click listeners, each given the clicked view.
 */
public interface TabHeaderViewModel$TabHeaderVMEventListener{
              void onHeaderCollapsed(View view);
              void onHeaderExpanded(View view);
          }
