/*
 * Builds the custom RemoteViews for a sticky order-status notification and the broadcast
 * PendingIntents behind its clickable parts. Four static builders cover expanded and collapsed
 * views, each in a default layout and a KitKat layout. Each builder starts from its layout
 * resource and returns null when no order is given. Otherwise it fills the remaining-time text,
 * title and description, then switches on the notification sub-type to pick an icon, show or hide
 * the timer and the optional rows and buttons, and often to replace the description with the
 * restaurant name. The order's slotted flag decides timer visibility in several states. The
 * expanded builders return null for sub-types they have no case for, while the collapsed builders
 * return the view with only the common fields set.
 */
package com.dorveza.dravevan.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.dorveza.dravevan.dao.Order;
import com.ionicframework.mychef720363.R;

/**
 * Holds no fields, and every member is static. Each call builds new RemoteViews from its
 * arguments, so builder calls do not depend on one another; only the PendingIntents may be shared
 * across calls by the platform.
 */
public class OrderNotificationViewHelper {

    /**
     * Returns the large sticky view for one order state, or null. Null comes back when order is
     * null. It also comes back through the default branch for any sub-type without a case here,
     * such as USER_DELIVERED and SENDING_FEEDBACK, which only the collapsed builders handle.
     */
    public static RemoteViews buildExpandedView(final Context context, final String title, final String desc, final String amount,
                                                final NotificationHelper.NotificationSubType subType, final Order order) {
        // Created before the null check on order, so context must be non-null even when the method
        // then returns null. The layout resource supplies defaults for anything the calls below
        // leave untouched.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_order_expanded_sticky);
        if (order == null)
            return null;
        // Boxed Boolean. A null value counts as not slotted, because every use tests "slotted != null
        // && slotted" before unboxing.
        Boolean slotted = order.isSlottedOrder();
        // formatTime must return at least two characters. setSpan starts at index 2, and a start
        // past the end of the text throws IndexOutOfBoundsException. For a six-character result
        // the span covers indices 2 to 6, the last four characters, and the first two keep the
        // layout's text size.
        Spannable timeText = new SpannableString(order.formatTime(order.getRemainingMinutes()));
        // everything after the first two characters is drawn at 14dip
        timeText.setSpan(new AbsoluteSizeSpan(14, true), 2, timeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The time text is written for every sub-type; the switch below only controls whether
        // rl_timer is shown.
        expandedView.setTextViewText(R.id.tv_notification_time, timeText);

        Resources resources = context.getResources();
        // Title and description come from the caller. Most cases below overwrite the description
        // with order.getRestaurantName(), so the passed desc is seen only for DING, CANCELLED and
        // NOT_DELIVERED.
        expandedView.setTextViewText(R.id.tv_notification_title, title);
        expandedView.setTextViewText(R.id.tv_notification_description, desc);
        // Explicit text colours are applied only here and in buildCollapsedView; the KitKat
        // builders leave text colour to their layouts.
        expandedView.setTextColor(R.id.tv_notification_title, resources.getColor(R.color.app_black));
        expandedView.setTextColor(R.id.tv_notification_description, resources.getColor(R.color.app_text_gray_2));

        // The time colour is set for every sub-type, including those that hide the timer.
        expandedView.setTextColor(R.id.tv_notification_time, resources.getColor(R.color.c_notification_time_lollipop));
        // All six feedback targets are wired for every sub-type, even those that hide them. They
        // share the action order_feedback and the order's notification id as request code, and
        // differ only in the type string. That difference is enough to keep them as separate
        // PendingIntents, so EARLY and LATE arrive as broadcasts with different types.
        expandedView.setOnClickPendingIntent(R.id.tv_early, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.EARLY.toString()));
        expandedView.setOnClickPendingIntent(R.id.tv_on_time, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.ON_TIME.toString()));
        expandedView.setOnClickPendingIntent(R.id.tv_late, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.LATE.toString()));
        expandedView.setOnClickPendingIntent(R.id.tv_not_delivered, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NOT_YET.toString()));
        expandedView.setOnClickPendingIntent(R.id.btn_no, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NO.toString()));
        expandedView.setOnClickPendingIntent(R.id.btn_yes, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.YES.toString()));

        // A null subType makes this switch throw NullPointerException. Every case sets the
        // visibility of all five optional parts: divider, timer, feedback row, yes/no layout and
        // place-order button. The result therefore never depends on their layout defaults, and a
        // new case should set all five too.
        switch (subType) {
            // DING uses the launcher icon, hides all optional parts and leaves the caller's
            // description in place.
            case DING:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_launcher);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);

                break;
            // ADDED uses the confirming icon, hides everything optional and shows the restaurant
            // name as the description.
            case ADDED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirming_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());
                break;

            // Hides the same parts as ADDED, but with the taking-time icon.
            case ORDER_CONFIRMATION_TAKING_TIME:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_taking_time_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                // btn_place_order gets a cancel label and an order_action broadcast of type
                // cancel_order, while its visibility stays GONE from the call just above.
                expandedView.setTextViewText(R.id.btn_place_order, context.getString(R.string.txt_cancel_order));
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());
                expandedView.setOnClickPendingIntent(R.id.btn_place_order, createActionPendingIntent(context, order, "order_action", "cancel_order"));

                break;
            // SCHEDULED differs from ADDED only in using the confirmed icon.
            case SCHEDULED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());

                break;
            case PLACED:
                // Slotted orders get the processing icon and no countdown. Other orders get the
                // confirmed icon and a visible timer.
                if (slotted != null && slotted) {
                    expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_processing_notification);
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                } else {
                    expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification);
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                }
                // These hides apply after both branches of the slotted test above.
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());

                break;
            case DISPATCHED:
                // The same slotted rule as in PLACED: the timer is shown only when slotted is false
                // or null.
                if (slotted != null && slotted)
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                // Only the icon differs from PLACED. The divider, feedback row, yes/no layout and
                // place-order button are hidden just as there.
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_dispatched_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());

                break;
            // CANCELLED keeps the caller's description rather than the restaurant name.
            case CANCELLED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_notdelivered_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);

                // The button gets the place-new-order label and an order_action broadcast of type
                // place_order, while its visibility stays GONE as set just above.
                expandedView.setTextViewText(R.id.btn_place_order, context.getString(R.string.label_place_new_order));
                expandedView.setOnClickPendingIntent(R.id.btn_place_order, createActionPendingIntent(context, order, "order_action", "place_order"));

                break;
            // Apart from MARKED_DELIVERED_BY_3PL, this is the only state that shows the divider
            // together with ll_order_feedback. The timer still follows the slotted rule used in
            // PLACED and DISPATCHED.
            case ORDER_DELIVERY_FEEDBACK:
                if (slotted != null && slotted)
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);

                // The yes/no layout stays hidden here; only the follow-up state shows it.
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());

                break;
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);
                // The follow-up shows the yes/no buttons instead of the delivery-time choices. Its
                // timer is always hidden, whatever the slotted value.
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());

                break;
            // NOT_DELIVERED uses the update icon, hides every optional part and keeps the caller's
            // description.
            case NOT_DELIVERED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_update_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);

                break;
            // Shows the same parts as ORDER_DELIVERY_FEEDBACK, except that the timer is hidden
            // whatever the slotted value.
            case MARKED_DELIVERED_BY_3PL:
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description,order.getRestaurantName());

                break;
            // Any other sub-type, including USER_DELIVERED and SENDING_FEEDBACK, discards the
            // partly built view and returns null. Callers must therefore handle a missing expanded
            // view.
            default:
                expandedView = null;

                break;
        }

        return expandedView;
    }



    /**
     * Builds the small sticky view. Unlike buildExpandedView, it returns null only for a null
     * order: an unhandled sub-type falls through the default branch with just the common text,
     * colours and visibilities set. Its cases change only the icon, the timer, the description
     * text and, for SENDING_FEEDBACK, the progress indicator. It wires no click targets.
     */
    public static RemoteViews buildCollapsedView(final Context context, final String title, final String desc, final String amount,
                                                 final NotificationHelper.NotificationSubType subType, final Order order) {
        // As in the expanded builder, context is used before the order check.
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_order_collapsed_sticky);
        if (order == null)
            return null;
        // A null value counts as not slotted, as in buildExpandedView.
        Boolean slotted = order.isSlottedOrder();
        // The same two-character minimum on formatTime's result applies here, because the span
        // again starts at index 2.
        Spannable timeText = new SpannableString(order.formatTime(order.getRemainingMinutes()));
        // everything after the first two characters is drawn at 14dip
        timeText.setSpan(new AbsoluteSizeSpan(14, true), 2, timeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Resources resources = context.getResources();

        collapsedView.setTextViewText(R.id.tv_notification_time, timeText);
        collapsedView.setTextViewText(R.id.tv_notification_title, title);
        collapsedView.setTextViewText(R.id.tv_notification_description, desc);
        // These are the same colours as in buildExpandedView, so both views of one notification
        // render their text alike.
        collapsedView.setTextColor(R.id.tv_notification_title, resources.getColor(R.color.app_black));
        collapsedView.setTextColor(R.id.tv_notification_description, resources.getColor(R.color.app_text_gray_2));
        collapsedView.setTextColor(R.id.tv_notification_time, resources.getColor(R.color.c_notification_time_lollipop));

        // The progress indicator is hidden and the description shown before the switch, and only
        // SENDING_FEEDBACK swaps the two. Setting both explicitly means every state fixes their
        // visibility instead of relying on the layout.
        collapsedView.setInt(R.id.pb_sending_feedback, "setVisibility",View.GONE);
        collapsedView.setInt(R.id.tv_notification_description, "setVisibility",View.VISIBLE);

        // Every case sets the icon and the rl_timer visibility, and a null subType throws
        // NullPointerException here.
        switch (subType) {
            // DING keeps the caller's description, as do CANCELLED, NOT_DELIVERED, USER_DELIVERED
            // and SENDING_FEEDBACK.
            case DING:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_launcher);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                break;
            case ADDED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirming_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;

            case ORDER_CONFIRMATION_TAKING_TIME:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_taking_time_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case SCHEDULED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case PLACED:
                // Slotted orders get the processing icon and no timer. Others get the confirmed icon
                // and a visible timer.
                if (slotted != null && slotted) {
                    collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_processing_notification);
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                } else {
                    collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification);
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                }
                // The restaurant name replaces the description in both slotted branches.
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case DISPATCHED:
                // The timer is shown only when slotted is false or null.
                if (slotted != null && slotted)
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_dispatched_notification);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case CANCELLED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_notdelivered_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            // Timer visibility follows the same slotted rule as in PLACED and DISPATCHED.
            case ORDER_DELIVERY_FEEDBACK:
                if (slotted != null && slotted)
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);

                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // The follow-up always hides the timer, matching the expanded view.
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case NOT_DELIVERED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_update_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            // Hides the timer for any slotted value, unlike ORDER_DELIVERY_FEEDBACK, though both
            // use the delivery icon.
            case MARKED_DELIVERED_BY_3PL:
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // USER_DELIVERED has no case in either expanded builder, so for this sub-type only the
            // collapsed view is non-null.
            case USER_DELIVERED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            // This is the only case that reverses the defaults set before the switch: the progress
            // indicator appears and the description line is hidden.
            case SENDING_FEEDBACK:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_registering_notification);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setInt(R.id.pb_sending_feedback, "setVisibility",View.VISIBLE);
                collapsedView.setInt(R.id.tv_notification_description, "setVisibility",View.GONE);
                break;
            // Unhandled sub-types keep the view with only the common fields, and rl_timer and the
            // icon stay at their layout defaults.
            default:
                break;
        }

        return collapsedView;
    }


    /**
     * KitKat counterpart of buildExpandedView that handles the same sub-types and returns null in
     * the same situations. It uses the KitKat layout and the _kitkat drawables, though DING still
     * uses ic_launcher, and sets no text colours.
     */
    public static RemoteViews buildKitkatExpandedView(final Context context, final String title, final String desc, final String amount,
                                                      final NotificationHelper.NotificationSubType subType, final Order order) {
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_order_expanded_sticky_kitkat);
        // As in the other builders, a null order returns null only after the view object has been
        // created.
        if (order == null)
            return null;
        // A null value counts as not slotted.
        Boolean slotted = order.isSlottedOrder();

        Spannable timeText = new SpannableString(order.formatTime(order.getRemainingMinutes()));
        // everything after the first two characters is drawn at 14dip
        timeText.setSpan(new AbsoluteSizeSpan(14, true), 2, timeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        expandedView.setTextViewText(R.id.tv_notification_time, timeText);

        context.getResources();
        expandedView.setTextViewText(R.id.tv_notification_title, title);
        expandedView.setTextViewText(R.id.tv_notification_description, desc);
        // These are the same six feedback PendingIntents as in buildExpandedView: one action and
        // one request code per order, told apart by type.
        expandedView.setOnClickPendingIntent(R.id.tv_early, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.EARLY.toString()));
        expandedView.setOnClickPendingIntent(R.id.tv_on_time, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.ON_TIME.toString()));
        expandedView.setOnClickPendingIntent(R.id.tv_late, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.LATE.toString()));
        expandedView.setOnClickPendingIntent(R.id.tv_not_delivered, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NOT_YET.toString()));
        expandedView.setOnClickPendingIntent(R.id.btn_no, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NO.toString()));
        expandedView.setOnClickPendingIntent(R.id.btn_yes, createActionPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.YES.toString()));
        // As in the non-KitKat expanded view, each case sets the visibility of all five optional
        // parts, and a null subType throws NullPointerException.
        switch (subType) {
            case DING:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_launcher);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);

                break;
            // ADDED through SCHEDULED mirror buildExpandedView, with KitKat icons.
            case ADDED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirming_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;

            case ORDER_CONFIRMATION_TAKING_TIME:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_taking_time_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                // The cancel label and the cancel_order broadcast go on a button left GONE just
                // above, as in the non-KitKat view.
                expandedView.setTextViewText(R.id.btn_place_order, context.getString(R.string.txt_cancel_order));
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());
                expandedView.setOnClickPendingIntent(R.id.btn_place_order, createActionPendingIntent(context, order, "order_action", "cancel_order"));

                break;
            case SCHEDULED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case PLACED:
                // Slotted orders get the processing icon and no timer. Others get the confirmed icon
                // and the timer.
                if (slotted != null && slotted) {
                    expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_processing_notification_kitkat);
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                } else {
                    expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification_kitkat);
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                }
                // These hides apply after both slotted branches.
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());


                break;
            case DISPATCHED:
                if (slotted != null && slotted)
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                // Uses the KitKat dispatched icon, and the restaurant name becomes the
                // description.
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_dispatched_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);

                expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // CANCELLED keeps the caller's description and, as in buildExpandedView, wires the
            // hidden place-order button to place_order.
            case CANCELLED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_notdelivered_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.btn_place_order, context.getString(R.string.label_place_new_order));
                expandedView.setOnClickPendingIntent(R.id.btn_place_order, createActionPendingIntent(context, order, "order_action", "place_order"));

                break;
            // Shows the divider and the feedback row, hides the yes/no layout, and sets the timer
            // by the slotted rule.
            case ORDER_DELIVERY_FEEDBACK:
                if (slotted != null && slotted)
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    expandedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);

                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // The only state in this builder that shows ll_btn_layout; its timer is always hidden.
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // Hides every optional part and keeps the caller's description.
            case NOT_DELIVERED:
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_update_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.GONE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);

                break;
            // Hides the timer for any slotted value and is otherwise the same as
            // ORDER_DELIVERY_FEEDBACK.
            case MARKED_DELIVERED_BY_3PL:
                expandedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);
                expandedView.setInt(R.id.tv_notification_divider, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_order_feedback, "setVisibility", View.VISIBLE);
                expandedView.setInt(R.id.ll_btn_layout, "setVisibility", View.GONE);
                expandedView.setInt(R.id.btn_place_order, "setVisibility", View.GONE);
                expandedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // USER_DELIVERED, SENDING_FEEDBACK and any other unlisted sub-type yield null here
            // too.
            default:
                expandedView = null;

                break;
        }

        return expandedView;
    }


    /**
     * KitKat counterpart of buildCollapsedView, with the same sub-types, the same timer rule and
     * the same SENDING_FEEDBACK swap. It uses the _kitkat drawables and sets no text colours.
     */
    public static RemoteViews buildKitkatCollapsedView(final Context context, final String title, final String desc, final String amount,
                                                       final NotificationHelper.NotificationSubType subType, final Order order) {

        // context is needed here, before the null-order return.
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_order_collapsed_sticky_kitkat);

        if (order == null)
            return null;
        // A null value counts as not slotted.
        Boolean slotted = order.isSlottedOrder();
        // formatTime must return at least two characters, as in the other builders, or setSpan
        // throws.
        Spannable timeText = new SpannableString(order.formatTime(order.getRemainingMinutes()));
        // everything after the first two characters is drawn at 14dip
        timeText.setSpan(new AbsoluteSizeSpan(14, true), 2, timeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        context.getResources();

        collapsedView.setTextViewText(R.id.tv_notification_time, timeText);
        collapsedView.setTextViewText(R.id.tv_notification_title, title);
        collapsedView.setTextViewText(R.id.tv_notification_description, desc);
        // Only SENDING_FEEDBACK below reverses these two defaults.
        collapsedView.setInt(R.id.pb_sending_feedback, "setVisibility", View.GONE);
        collapsedView.setInt(R.id.tv_notification_description, "setVisibility", View.VISIBLE);

        // Each case sets the icon and timer visibility, and a null subType throws
        // NullPointerException.
        switch (subType) {
            case DING:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_launcher);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            case ADDED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirming_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;

            case ORDER_CONFIRMATION_TAKING_TIME:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_taking_time_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case SCHEDULED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());
                break;
            case PLACED:
                // Slotted orders hide the timer and use the processing icon. Others show the timer
                // with the confirmed icon.
                if (slotted != null && slotted) {
                    collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_processing_notification_kitkat);
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                } else {
                    collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_confirmed_notification_kitkat);
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                }
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case DISPATCHED:
                if (slotted != null && slotted)
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_dispatched_notification_kitkat);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case CANCELLED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_notdelivered_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            case ORDER_DELIVERY_FEEDBACK:
                if (slotted != null && slotted)
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                else
                    collapsedView.setInt(R.id.rl_timer, "setVisibility", View.VISIBLE);

                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            case NOT_DELIVERED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_update_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            case MARKED_DELIVERED_BY_3PL:
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);
                collapsedView.setTextViewText(R.id.tv_notification_description, order.getRestaurantName());

                break;
            // As in the non-KitKat builders, USER_DELIVERED is handled only by the collapsed view.
            case USER_DELIVERED:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_delivery_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);

                break;
            // Shows the progress indicator and hides the description, the reverse of the defaults
            // set before the switch.
            case SENDING_FEEDBACK:
                collapsedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_registering_notification_kitkat);
                collapsedView.setInt(R.id.rl_timer, "setVisibility", View.GONE);
                collapsedView.setInt(R.id.pb_sending_feedback, "setVisibility", View.VISIBLE);
                collapsedView.setInt(R.id.tv_notification_description, "setVisibility", View.GONE);
                break;
            // Unhandled sub-types return the view with the layout-default icon and timer.
            default:
                break;
        }

        return collapsedView;
    }

    // Broadcast for OrderNotificationButtonClickReceiver; the intent action and type carry the button's meaning.
    public static PendingIntent createActionPendingIntent(Context context, Order order, String actionType, String action) {
        // order must be non-null; each builder checks it before calling. The bundle carries only
        // the order's reference id, under the key order_id.
        Bundle bundle = new Bundle();

        bundle.putString("order_id", order.getReferenceId());

        // An explicit component intent, so the broadcast is delivered only to
        // OrderNotificationButtonClickReceiver.
        Intent intent = new Intent(context, OrderNotificationButtonClickReceiver.class);
        intent.putExtras(bundle);
        // actionType becomes the intent action (order_feedback or order_action) and action fills
        // the MIME type field. Both take part in Intent.filterEquals and the extras do not, so
        // these two values are what separate one button's PendingIntent from another's.
        intent.setAction(actionType);
        intent.setType(action);
        // The request code is the order's notification id, so buttons of different orders do not
        // match each other. With flags 0, a later request for an equal intent with the same
        // request code returns the existing PendingIntent without replacing its extras. For
        // example, two builds for the same order's EARLY button share one PendingIntent.
        return PendingIntent.getBroadcast(context, order.getNotificationId(), intent, 0);
    }
}
