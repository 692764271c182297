/*
 * Feeds an expandable list of ongoing orders in which each order occupies two groups, an even
 * header group and an odd footer group, and only the header has a child holding the order's status
 * timeline. Header, footer and child rows are recycled through tagged holders, and the child
 * timeline is rebuilt from a new OrderStatesController on each bind. Static helpers record
 * delivery feedback: they update the order locally, call the API, send analytics and broadcast
 * timeline and sending-state changes for open screens. notifyDataSetChanged refreshes the cached
 * remaining minutes before the base class redraws.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OngoingOrderAdapter extends MyOrdersBaseAdapter {

    /**
     * Layout resource ids inflated for child, header and footer rows, passed in by the caller.
     */
    private int childLayoutId, headerLayoutId, footerLayoutId;
    /**
     * Order list held by reference as passed in; positions in it are order indexes, so group n
     * maps to orders2.get(n / 2).
     */
    private List<Order> orders2;
    private LayoutInflater inflater2;
    private FloatingGroupExpandableListView listView2;
    private OngoingOrderAdapter.OnCallRestaurantListener callRestaurantListener;
    MainActivity activity2;
    /**
     * Holds remaining minutes per order position, filled by refreshOrderIds and read by header
     * views as the countdown value.
     */
    public List<Long> orderIds = new ArrayList<Long>();

    public OngoingOrderAdapter(MainActivity activity, List<Order> orders, FloatingGroupExpandableListView listView,
                               OngoingOrderAdapter.OnCallRestaurantListener callRestaurantListener, int childViewId,
                               int headerViewId, int footerViewId) {
        super(activity, orders, listView);
        childLayoutId = childViewId;
        headerLayoutId = headerViewId;
        footerLayoutId = footerViewId;
        this.activity2 = activity;
        inflater2 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orders2 = orders;
        listView2 = listView;
        this.callRestaurantListener = callRestaurantListener;
    }

    @Override
    public int getGroupCount() {
        // Two groups per order: three orders give groups 0 to 5, where 0, 2 and 4 are headers and
        // 1, 3 and 5 are footers.
        return orders2.size() * 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Only header groups (even positions) have a child, the timeline; footer groups have none.
        return (groupPosition % 2 == 0) ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is offered; the views read the order directly by position.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each order takes two groups (header and footer)
        return orders2.get(groupPosition / 2);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position doubles as the id; with hasStableIds false the list does not rely on
        // ids staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0l;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child position is ignored because each header group has exactly one child.
        return bindChildView(groupPosition, convertView, parent);
    }

    /**
     * Rebuilds the timeline child for the order at groupPosition / 2: a new OrderStatesController
     * builds the timeline list, the container is emptied, and one status view per entry is added
     * in list order. Each view's listener routes feedback buttons to submitDeliveryFeedback with
     * the source "MY_ORDERS" and call buttons to openOrder.
     */
    public View bindChildView(final int groupPosition, View convertView, ViewGroup parent) {
        OngoingOrderAdapter$ChildViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout params of the XML root are not applied.
            convertView = inflater2.inflate(childLayoutId, null);
            holder = new OngoingOrderAdapter$ChildViewHolder(this, convertView);
            // Tagging the holder lets a recycled row skip inflation and view lookups.
            convertView.setTag(holder);
        } else {
            holder = (OngoingOrderAdapter$ChildViewHolder) convertView.getTag();
        }

        final Order order = orders2.get(groupPosition / 2);

        OrderStatesController stateController = new OrderStatesController(order);
        List<OrderStatesController.TimeLineViewData> timeLine = stateController.buildTimeLine(activity2);

        // Clearing first is needed because a recycled row still holds the status views of the
        // order it last showed; without it, entries would pile up.
        holder.childContainer.removeAllViews();

        for (int i = 0; i < timeLine.size(); i++) {
            // Only the first timeline entry is drawn as selected; the header also treats entry 0
            // as the active status.
            boolean isSelected = (i == 0);
            View v = stateController.createStatusView(timeLine.get(i).getStatus(),
                    activity2,
                    timeLine.get(i).getEvents(),
                    isSelected,
                    new OrderStatesController.TimeLineButtonClickListener() {
                        @Override
                        public void onFeedbackSelected(Order.OrderDeliveryFeedback feedback) {
                            submitDeliveryFeedback(activity2, feedback, order, "MY_ORDERS");
                        }

                        @Override
                        public void onCallClicked(String orderId) {
                            openOrder(orderId);
                        }
                    });
            holder.childContainer.addView(v);
        }

        return convertView;
    }

    /**
     * Picks the row by group type: even positions get a header and odd ones a footer, both drawn
     * from the same order.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        OngoingOrderAdapter$OngoingHeaderViewHolder headerHolder;

        // Header 4 and footer 5 both show orders2.get(2), because the order index is groupPosition
        // / 2.
        Order order = orders2.get(groupPosition / 2);
        if (getGroupType(groupPosition) == 0) {

            // A recycled view is reused only when its tag is a header holder; any other tag,
            // including null, causes a fresh inflation.
            if (convertView == null || !(convertView.getTag() instanceof OngoingOrderAdapter$OngoingHeaderViewHolder)) {
                convertView = inflater2.inflate(headerLayoutId, parent, false);
                headerHolder = new OngoingOrderAdapter$OngoingHeaderViewHolder(this, convertView);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (OngoingOrderAdapter$OngoingHeaderViewHolder) convertView.getTag();
            }

            // Runs the base class's group binding on this view before the ongoing-specific fields
            // below are set.
            super.getGroupView(groupPosition, isExpanded, convertView, parent);
            headerHolder.deliveryAddressView.setText(order.getDeliveryAddressBuilding() + ", " + order.getDeliveryAddressLocality());
            // The options listener is created for this order and group on every bind, so a
            // recycled header never keeps the previous order's listener.
            headerHolder.optionsImage.setOnClickListener(createOptionsClickListener(order, groupPosition, true));

            OrderTiming timing = order.getTiming();
            Boolean isSlottedOrder = order.isSlottedOrder();

            // A slotted order with timing shows its delivery slot in place of the countdown; the
            // null check keeps an unset Boolean from unboxing.
            if (isSlottedOrder != null && isSlottedOrder && timing != null) {
                headerHolder.slotTimingView.setText(AppUtils.formatTimestamp(timing.getDeliveryTimeStart(), false));
                headerHolder.slotNameView.setText(timing.getSlotName());
                headerHolder.slotNameView.setVisibility(View.VISIBLE);
                headerHolder.slotTimingView.setVisibility(View.VISIBLE);
                headerHolder.separatorView.setVisibility(View.VISIBLE);
                headerHolder.orderTimerView.setVisibility(View.GONE);

            } else {
                // Slot views are hidden explicitly because a recycled header may have shown a
                // slotted order before.
                headerHolder.slotNameView.setVisibility(View.GONE);
                headerHolder.slotTimingView.setVisibility(View.GONE);
                headerHolder.separatorView.setVisibility(View.GONE);

                OrderStatesController stateController = new OrderStatesController(order);
                List<OrderStatesController.TimeLineViewData> timeline = stateController.buildTimeLine(activity2);
                // An empty timeline leaves the timer view's text and visibility unchanged.
                if (timeline.size() > 0){
                    OrderStatesController.TimeLineViewData activeStatus = timeline.get(0);
                    // orderIds is indexed by order, not by group, and is filled by
                    // refreshOrderIds; a header drawn before notifyDataSetChanged has run once
                    // reads the order's remaining minutes directly.
                    Spannable spannable = new SpannableString(order.formatTime(groupPosition/2 < orderIds.size() ? orderIds.get(groupPosition/2) : (long) order.getRemainingMinutes()));
                    if (activeStatus.isActive())
                    {
                        // The size span covers index 2 to the end, so the first two characters
                        // keep the view's own size; for a six-character text, characters 2 to 5
                        // are drawn smaller. Texts shorter than two characters make setSpan throw.
                        spannable.setSpan(new AbsoluteSizeSpan(activity2.getResources().getDimensionPixelSize(R.dimen.s_timer_text_small)), 2, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        headerHolder.orderTimerView.setText(spannable);
                        headerHolder.orderTimerView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        headerHolder.orderTimerView.setVisibility(View.GONE);
                    }
                }


            }

        } else {

            // The footer holder has no view fields of its own here; the tag only marks the view as
            // a footer for recycling.
            if (convertView == null || !(convertView.getTag() instanceof OngoingOrderAdapter$OngoingFooterViewHolder)) {
                convertView = inflater2.inflate(footerLayoutId, parent, false);
                convertView.setTag(new OngoingOrderAdapter$OngoingFooterViewHolder(this, convertView));
            }
            super.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        return convertView;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Even positions are type 0 and odd positions are type 1; the list requires types in the
        // range 0 to getGroupTypeCount() - 1 to recycle views correctly.
        return (groupPosition % 2 == 0) ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }


    /**
     * Applies a user's delivery answer for an order and reports it to the server. NO and NOT_YET
     * reopen the order screen and keep the order pending, changing local state only after the API
     * call succeeds. LATE, YES, ON_TIME and EARLY mark it delivered, cancel its notification and
     * save at once, then open the share screen if the call succeeds. Both paths send the same
     * analytics event, carrying the answer, source screen and order reference id, before the call
     * is made.
     */
    public static void submitDeliveryFeedback(final Context context, final Order.OrderDeliveryFeedback feedback, final Order order, String from) {
        // When true, the local update waits for the server; when false, it is applied right away.
        boolean result = false;
        final HashMap<String, String> properties = new HashMap<>();
        Order.OrderStatus status = null;
        switch (feedback) {
            case NO:
            case NOT_YET:
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->No");
                properties.put("Response", "Popup Not Yet");
                openOrderScreen(context, order.getReferenceId());
                result = true;
                status = Order.OrderStatus.PENDING;
                break;
            case LATE:
            case YES:
                result = false;
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->Yes");
                properties.put("Response", "Popup Late");
                AppUtils.showToastResource(context, R.string.txt_delivery_late_title, true);
                NotificationHelper.cancelNotification(context, order.getNotificationId());
                status = Order.OrderStatus.DELIVERED;
                break;
            case ON_TIME:
                result = false;
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->Yes");
                properties.put("Response", "Popup On Time");
                AppUtils.showToastResource(context, R.string.txt_delivery_on_time_title, true);
                NotificationHelper.cancelNotification(context, order.getNotificationId());
                status = Order.OrderStatus.DELIVERED;
                break;
            case EARLY:
                result = false;
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->Yes");
                properties.put("Response", "Popup Early");
                AppUtils.showToastResource(context, R.string.txt_delivery_early_title, true);
                NotificationHelper.cancelNotification(context, order.getNotificationId());
                status = Order.OrderStatus.DELIVERED;
                break;
        }

        // Send analytics
        properties.put("Screen", from);
        properties.put("Order Id", order.getReferenceId());
        // Both events share one properties map, so they carry identical data.
        AnalyticsHelper.AnalyticsData dataMixPanel = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData dataKaleido = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(context, dataMixPanel);
        AnalyticsHelper.dispatchEvent(context, dataKaleido);

        order.trackStatusUpdate(context);

        ApiClient client = null;

        if (result) {

            // Copied into a final local so the callback, which runs later, can read it.
            final Order.OrderStatus finalStatus = status;
            client = ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult result) {
                    if (result.isSuccess()) {
                        order.updateStatus(finalStatus);
                        order.setOrderDeliveryFeedback(feedback);
                        // Create the delivery result event
                        OrderStatusEvents event = OrderStatusNotificationHandler.createDeliveryResultEvent(context, order);
                        // Post notification
                        OrderStatusNotificationHandler.postNotification(context, event);
                        // Save
                        order.update();
                        broadcastTimelineUpdate(context, order);
                            openShareScreen(result, context);
                    } else {
                        // Starts empty so that answers other than NO and NOT_YET re-post nothing.
                        List<OrderStatusEvents> latestEvents = new ArrayList<>();

                        // Failed to update, restore timeline
                        if (feedback.equals(Order.OrderDeliveryFeedback.NO)) {
                            latestEvents = DatabaseManager.getInstance().getOrderStatusEventsDao().findByOrderIdAndStatus(order.getReferenceId(), OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK_FOLLOW_UP);
                        } else if (feedback.equals(Order.OrderDeliveryFeedback.NOT_YET)) {
                            latestEvents = DatabaseManager.getInstance().getOrderStatusEventsDao().findByOrderIdAndStatus(order.getReferenceId(), OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK);
                        }

                        // Only the first event that the lookup returns is posted again.
                        if (latestEvents.size() > 0) {
                            // Re-post the event
                            OrderStatusNotificationHandler.postNotification(context, latestEvents.get(0));
                        }
                        AppUtils.showToast(context, context.getString(R.string.txt_internet_issue), true);
                    }
                    // Broadcast sending not delivered.
                    broadcastSendingResult(context, order, false);

                }
            });

            // Broadcast sending not delivered.
            broadcastSendingResult(context, order, true);
        } else {

            // Delivered answers do not wait for the server: status, answer and the saved record
            // change now, and the callback only opens the share screen on success, with nothing
            // reverted on failure.
            client = ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult result) {
                    if (result.isSuccess()) {
                        openShareScreen(result, context);
                    }
                }
            });

            order.updateStatus(status);

            order.setOrderDeliveryFeedback(feedback);

            OrderStatusNotificationHandler.createDeliveryResultEvent(context, order);

            // Save
            order.update();

            broadcastTimelineUpdate(context, order);
        }


        // The call is made only after the listener and any immediate local changes are in place;
        // the answer's toString() text is sent as the feedback value.
        client.call(ApiClient.ApiType.OrderFeedback, order.getReferenceId(), feedback.toString());

    }

    /**
     * Starts the share screen when the response JSON has a share_params object, passing that
     * object as a string extra. FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
     * Activity. A JSONException, such as share_params not being an object, is printed and no
     * screen opens.
     */
    private static void openShareScreen(ApiClient.ApiCallResult result, Context context) {
        JSONObject data = (JSONObject) result.getData();
        if (data.has("share_params")) {
            try {
                Intent intent = new Intent(context, ShareDeliveryResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("feedback", data.getJSONObject("share_params").toString());
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the timeline call buttons; it forwards the order id to callRestaurant.
     */
    private void openOrder(String orderID) {
        callRestaurant(orderID);
    }

    /**
     * Shows the ding notification at most once per order: afterwards the order is marked opted in,
     * so later calls skip it while getOptedIn stays true. A null flag counts as not opted in.
     */
    public void buildOrderItemFooters(final Order order) {

        if (order.getOptedIn() == null || !order.getOptedIn()) {
            sendDingNotification(order);
            order.setOptedIn(true);
            order.refresh();
        }
    }

    /**
     * The created-at value is server time in milliseconds, written as a decimal string.
     */
    private void sendDingNotification(Order order) {
        //showing ding notification
        HashMap<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put(NotificationHelper.titleKey, activity2.getResources().getString(R.string.txt_ding_title));
        payLoadMap.put(NotificationHelper.alertKey, activity2.getResources().getString(R.string.txt_ding_description));
        payLoadMap.put(NotificationHelper.createdAtKey, String.valueOf(AppUtils.getServerTimeMillis()));
        payLoadMap.put(NotificationHelper.orderIdKey, order.getReferenceId());
        NotificationHelper.showOrderNotification(activity2, payLoadMap, NotificationHelper.NotificationType.ORDERS, NotificationHelper.NotificationSubType.DING);
    }


    /**
     * Same payload shape as the ding notification, but with the sending-feedback title and the
     * SENDING_FEEDBACK subtype; it reuses the ding description as its alert text.
     */
    private static void sendFeedbackNotification(Context context, Order order) {
        //showing sending feedback notification
        HashMap<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put(NotificationHelper.titleKey, context.getString(R.string.txt_sending_feedback_text));
        payLoadMap.put(NotificationHelper.alertKey, context.getResources().getString(R.string.txt_ding_description));
        payLoadMap.put(NotificationHelper.createdAtKey, String.valueOf(AppUtils.getServerTimeMillis()));
        payLoadMap.put(NotificationHelper.orderIdKey, order.getReferenceId());
        NotificationHelper.showOrderNotification(context, payLoadMap, NotificationHelper.NotificationType.ORDERS, NotificationHelper.NotificationSubType.SENDING_FEEDBACK);
    }

    /**
     * NEW_TASK allows starting from any context, and SINGLE_TOP hands the intent to an existing
     * top instance instead of stacking another one.
     */
    public static void openOrderScreen(Context context, String orderId) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
        intent.putExtra("order_id", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Marks the order cancelled, adds the cancellation to its timeline, replaces its notification
     * and stops its periodic refresh, then redraws any open timeline.
     */
    public static void onOrderCancelled(Context context, Order order) {
        // Status is set and saved before the cancellation event is built, so the event is created
        // from the cancelled order.
        order.updateStatus(Order.OrderStatus.CANCELLED);
        order.update();
        OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
        OrderStatusEvents event = OrderStatusNotificationHandler.createOrderCancelledEvent(context, order);
        OrderStatusNotificationHandler.postNotification(context, event);
        broadcastTimelineUpdate(context, order);
    }

    /**
     * Sends the "TimeLineUpdate" broadcast with the order's reference id; the feedback switch has
     * only a default branch and leaves the intent unchanged.
     */
    public static void broadcastTimelineUpdate(Context context, Order order) {
        Intent intent = new Intent("TimeLineUpdate");
        Order.OrderDeliveryFeedback feedback = order.getOrderDeliveryFeedback();
        if (feedback != null) {
            switch (feedback) {
                default:
                    break;
            }
        }
        intent.putExtra("order_id", order.getReferenceId());
        context.sendBroadcast(intent);
    }

    /**
     * setAction replaces the "TimeLineUpdate" action given to the constructor, so receivers must
     * listen for "sendingNotDelivered". When isSending is true, the sending-feedback notification
     * is also shown. submitDeliveryFeedback passes true when the pending request starts and false
     * when it completes.
     */
    public static void broadcastSendingResult(Context context, Order order, boolean isSending) {
        Intent intent = new Intent("TimeLineUpdate");
        intent.setAction("sendingNotDelivered");
        intent.putExtra("isSendingResponse", isSending);
        if (isSending) {
            sendFeedbackNotification(context, order);
        }
        intent.putExtra("order_id", order.getReferenceId());
        context.sendBroadcast(intent);
    }

    /**
     * Inserts each order's remaining minutes at that order's index; indexOf returns the first
     * equal element, so equal orders share the first one's index.
     */
    public void refreshOrderIds(){
        for (Order order:orders2){
            orderIds.add(orders2.indexOf(order), (long)order.getRemainingMinutes());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Minutes are refreshed before the base redraw, so the headers it draws read current
        // values.
        refreshOrderIds();
        super.notifyDataSetChanged();
    }

    /**
     * Told when the user calls the restaurant of an order from its menu.
     */
    public interface OnCallRestaurantListener{
        void onCallRestaurant(Order order);
    }

    @Override
    protected void onRestaurantCalled(Order order) {
        // Restaurant calls from the base adapter go to the listener given at construction; that
        // listener must not be null.
        callRestaurantListener.onCallRestaurant(order);
    }
}
