/*
 * Holds the bound views of one locality row, so getView can reuse them through the row's tag
 * instead of looking them up again.
 */
package com.dorveza.dravevan.locality;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LocalityListViewAdapter$LocalityHolder {

          public TextView titleView;
          public TextView descriptionView;
          public ImageView iconView;
          final LocalityListViewAdapter adapter;

          public LocalityListViewAdapter$LocalityHolder(LocalityListViewAdapter adapter, View view) {
              super();
              this.adapter = adapter;
              ButterKnife.inject(this, view);
          }
      }
