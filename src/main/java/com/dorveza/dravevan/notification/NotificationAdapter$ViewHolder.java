/*
 * Holds the four views of one notification row, so getView can reuse them from the row's tag
 * instead of searching the row again.
 */
package com.dorveza.dravevan.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class NotificationAdapter$ViewHolder {
    public TextView titleView;

    public TextView descriptionView;

    public ImageView notificationIcon;

    public TextView timePassedView;

    public NotificationAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
