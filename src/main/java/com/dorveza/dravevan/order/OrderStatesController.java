/*
 * Builds and renders the status timeline of one order. buildTimeLine replays the order's due
 * status events through an OrderStatusStateMachine that starts at INITIAL, and keeps one
 * TimeLineViewData per event the machine accepts, newest first. createStatusView then inflates one
 * status row for a given status and event, greys it when inactive, and picks the icon, texts and
 * buttons for that status. Feedback and call taps go back to the caller through a
 * TimeLineButtonClickListener kept in a field that every row built by this controller shares.
 * Cancel and new-order taps are handled here, by starting the cancel dialog or by showing the home
 * page fragment.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderCancelDialogActivity;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStatesController {
    private static String logTag = "order_controller";
    /**
     * The order whose timeline is built and drawn, fixed at construction; its reference id keys
     * both the event query and the cancel request.
     */
    Order order;
    /**
     * Replaced on every createStatusView call, and click handlers read it only when tapped, so all
     * rows built so far report to the listener passed most recently.
     */
    OrderStatesController.TimeLineButtonClickListener listener;
    /**
     * Reused by every buildTimeLine call, which clears it first, so a list returned earlier
     * changes when the timeline is rebuilt.
     */
    List<OrderStatesController.TimeLineViewData> timeLineItems = new ArrayList<OrderStatesController.TimeLineViewData>();

    OrderStatesController(Order order) {
        this.order = order;
    }

    /**
     * Returns the internal list itself, not a copy, ordered newest accepted event first.
     */
    List<OrderStatesController.TimeLineViewData> buildTimeLine(Context context) {
        timeLineItems.clear();
        String orderId = order.getReferenceId();
        // Only events the DAO reports as due for this order are replayed, in the order the DAO
        // returns them.
        List<OrderStatusEvents> events = DatabaseManager.getInstance().getOrderStatusEventsDao().findDueByOrderId(orderId);
        OrderStatusStateMachine fsm = OrderStatusStateMachine.forOrder(context, orderId);
        // Resetting to INITIAL makes the replay start from the beginning whatever state forOrder
        // handed back, so each accepted event's status is derived from the ones before it.
        fsm.setStatus(Order.OrderStatus.INITIAL);
        for (OrderStatusEvents eventItem : events) {
            // Events the machine rejects in its current state add no row but also leave the status
            // unchanged for the next event.
            if (fsm.handleEvent(eventItem.getEventType())) {
                OrderStatesController.TimeLineViewData timeLineViewData =
                    new OrderStatesController.TimeLineViewData();

                timeLineViewData.setStatus(fsm.getStatus());
                timeLineViewData.setEvents(eventItem);

                // Inserting at the head reverses the replay order. With events A, B and C all
                // accepted the list is C, B, A; if B is rejected it is C, A.
                timeLineItems.add(0, timeLineViewData);
            }
        }

        return timeLineItems;
    }

    /**
     * Inflates one timeline row for the given status and event, shown highlighted when isActive is
     * true and greyed when it is false. A status with no case below keeps the layout's default
     * icon and buttons.
     */
    View createStatusView(final Order.OrderStatus order_status, final MainActivity activity,
        OrderStatusEvents event, boolean isActive,
        OrderStatesController.TimeLineButtonClickListener listener) {

        this.listener = listener;
        LayoutInflater layoutInflater;
        View statusBox = null;
        Resources mResources = activity.getResources();
        Order.OrderDeliveryFeedback feedback = order.getOrderDeliveryFeedback();

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent, so the caller must add it to its container.
        statusBox = layoutInflater.inflate(R.layout.inflate_simple_status_sticky, null);

        TextView title = (TextView) statusBox.findViewById(R.id.timeline_title);
        TextView description =
            (TextView) statusBox.findViewById(R.id.timeline_description);
        TextView time = (TextView) statusBox.findViewById(R.id.timeline_time);
        CustomImageView image = (CustomImageView) statusBox.findViewById(R.id.timeline_image);
        Button btn_cancel = (Button) statusBox.findViewById(R.id.btn_cancel_order);

        View line_2 = (View) statusBox.findViewById(R.id.line_2);

        // When the event has no title, the title keeps whatever text the layout or a case below
        // sets.
        if (event.getTitle() != null) {
            title.setText(event.getTitle());
        }
        if (event.getDescription() != null) {
            description.setVisibility(View.VISIBLE);
            // The description is treated as HTML, so markup in it is rendered rather than shown
            // literally.
            description.setText(Html.fromHtml(event.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }
        if (event.getCreatedAt() != null) {
            // createdAt is multiplied by 1000 before formatting, so a stored 5 reaches formatDate
            // as 5000.
            time.setText(AppUtils.formatDate(event.getCreatedAt() * 1000));
        }

        // Only colours are set here, before the switch, so the texts that later cases set on
        // inactive rows still appear in grey.
        if (isActive == false) {
            statusBox.setBackgroundColor(mResources.getColor(R.color.c_fragment_background));
            title.setTextColor(mResources.getColor(R.color.app_text_gray_1));
            description.setTextColor(mResources.getColor(R.color.app_text_gray_1));
            time.setTextColor(mResources.getColor(R.color.app_text_gray_1));
        }

        switch (order_status) {
            case ADDED:
                // The second connector line is hidden only for the ADDED and SCHEDULED rows.
                line_2.setVisibility(View.GONE);
                if (isActive) {
                    image.setGifDrawable(R.drawable.hourglass);
                } else {
                    image.setImageResource(R.drawable.ic_confirming_old);
                }
                break;
            case SCHEDULED:
                line_2.setVisibility(View.GONE);
                if (isActive) {
                    image.setImageResource(R.drawable.ic_confirmed);
                } else {
                    image.setImageResource(R.drawable.ic_confirmed_old);
                }
                break;
            case CONFIRMED:
                // A null slotted flag is handled the same as false and gets the plain confirmed
                // icons.
                Boolean isSlotted = order.isSlottedOrder();
                if (isActive) {
                    if (isSlotted != null && isSlotted == true) {
                        image.setImageResource(R.drawable.ic_processing_active);
                    } else {
                        image.setImageResource(R.drawable.ic_confirmed);
                    }
                } else {
                    if (isSlotted != null && isSlotted == true) {
                        image.setImageResource(R.drawable.ic_processing_inactive);
                    } else {
                        image.setImageResource(R.drawable.ic_confirmed_old);
                    }
                }
                break;
            case DELIVERY_FEEDBACK_FOLLOW_UP:
                if (isActive) {
                    LinearLayout delivered = (LinearLayout) statusBox.findViewById(R.id.ll_order_delivered);
                    delivered.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.ic_delivery);
                    // The feedback yes/no buttons replace the event description on the active row.
                    description.setVisibility(View.GONE);
                    Button feedback_yes = (Button) statusBox.findViewById(R.id.btn_yes);
                    Button feedback_no = (Button) statusBox.findViewById(R.id.btn_no);
                    feedback_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onFeedbackSelected(Order.OrderDeliveryFeedback.YES);
                        }
                    });
                    feedback_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onFeedbackSelected(Order.OrderDeliveryFeedback.NO);
                        }
                    });
                } else {
                    image.setImageResource(R.drawable.ic_delivery_old);
                    // On an inactive row this fixed title replaces any title taken from the event.
                    title.setText(R.string.txt_delivery_feedback);
                    // The description is built as a prefix string followed by a label. NO and
                    // NOT_YET both read as marked plus the "no" label, while EARLY, ON_TIME or
                    // LATE leave the event's description in place.
                    if (feedback != null) {
                        switch (feedback) {
                            case YES:
                                description.setText(activity.getResources().getString(R.string.txt_delivery_response) + activity
                                        .getResources().getString(R.string.label_yes));
                                break;
                            case NO:
                            case NOT_YET:
                                description.setText(activity.getResources().getString(R.string.txt_delivery_marked) +
                                    activity.getResources().getString(R.string.label_no));
                                break;
                        }
                    } else {
                        // setText does not change visibility, so if the event had no description
                        // this text stays hidden.
                        description.setText(activity.getResources().getString(R.string.txt_delivery_not_marked));
                    }
                }
                break;
            case DELIVERY_FEEDBACK:
                if (isActive) {
                    LinearLayout ll = (LinearLayout) statusBox.findViewById(R.id.ll_order_feedback);
                    ll.setVisibility(View.VISIBLE);
                    // The four timing choices below replace the event description. Each one
                    // reports a different feedback value through the shared listener.
                    description.setVisibility(View.GONE);
                    image.setImageResource(R.drawable.ic_delivery);

                    TextView tv_early = (TextView) statusBox.findViewById(R.id.tv_early);
                    TextView tv_on_time = (TextView) statusBox.findViewById(R.id.tv_on_time);
                    TextView tv_late = (TextView) statusBox.findViewById(R.id.tv_late);
                    TextView tv_not_delivered = (TextView) statusBox.findViewById(R.id.tv_not_delivered);

                    tv_early.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onFeedbackSelected(Order.OrderDeliveryFeedback.EARLY);
                        }
                    });
                    tv_on_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onFeedbackSelected(Order.OrderDeliveryFeedback.ON_TIME);
                        }
                    });
                    tv_late.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onFeedbackSelected(Order.OrderDeliveryFeedback.LATE);
                        }
                    });
                    tv_not_delivered.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onFeedbackSelected(Order.OrderDeliveryFeedback.NOT_YET);
                        }
                    });
                } else {
                    image.setImageResource(R.drawable.ic_delivery_old);
                    title.setText(R.string.txt_delivery_feedback);
                    // Only the four timing values get their own text here. YES or NO feedback
                    // leaves the event's description unchanged.
                    if (feedback != null) {
                        switch (feedback) {
                            case EARLY:
                                description.setText(activity.getResources().getString(R.string.txt_delivery_response) + activity
                                        .getResources().getString(R.string.label_early));
                                break;
                            case ON_TIME:
                                description.setText(activity.getResources().getString(R.string.txt_delivery_response) + activity
                                        .getResources().getString(R.string.label_on_time));
                                break;
                            case LATE:
                                description.setText(activity.getResources().getString(R.string.txt_delivery_response) + activity
                                        .getResources().getString(R.string.label_late));
                                break;
                            case NOT_YET:
                                description.setText(activity.getResources().getString(R.string.txt_delivery_marked) + activity
                                        .getResources().getString(R.string.label_not_yet));
                                break;
                        }
                    } else {
                        description.setText(activity.getResources().getString(R.string.txt_delivery_not_marked));
                    }
                }
                break;
            case WAITING_FOR_CONFIMATION:
                if (isActive) {
                    // The cancel button shows only while this status is the active one.
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // OrderCancelDialogActivity receives the order's reference id under
                            // the key "order_id".
                            bundle.putString("order_id", order.getReferenceId());
                            OrderCancelDialogActivity.start(activity, bundle);
                        }
                    });
                    image.setImageResource(R.drawable.ic_taking_time);
                } else {
                    image.setImageResource(R.drawable.ic_taking_time_inactive);
                }

                break;
            case CANCELLED:
                if (isActive) {
                    image.setImageResource(R.drawable.ic_notdelivered);
                    // The same button is reused with a new label, so it places a new order instead
                    // of cancelling.
                    btn_cancel.setText(R.string.label_place_new_order);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Place a new order
                            HomePageFragment homePageFragment = activity.homePageFragment != null ? activity.homePageFragment : new HomePageFragment();
                            activity.showFragment(homePageFragment,
                                BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                        }
                    });
                } else {
                    image.setImageResource(R.drawable.ic_notdelivered_old);
                }
                break;
            case DISPATCHED:
                if (isActive) {
                    LinearLayout after_dispatch = (LinearLayout) statusBox.findViewById(R.id.ll_order_dispatched);
                    after_dispatch.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.ic_dispatched);

                    TextView tvCallDb = (TextView) statusBox.findViewById(R.id.tv_call_db);
                    // For this status the event's db_number carries the delivery person's number.
                    final String mobileNumber = event.getDbNumber();

                    // A null or empty number hides the call option. The click listener is still
                    // attached, but a hidden view receives no taps.
                    if (mobileNumber == null || mobileNumber.equals("")) {
                        tvCallDb.setVisibility(View.GONE);
                    }
                    // The number was captured when the row was built, so the tap reports that
                    // value even if the event changes later.
                    tvCallDb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderStatesController.this.listener.onCallClicked(mobileNumber);
                        }
                    });
                } else {
                    image.setImageResource(R.drawable.ic_dispatched_inactive);
                }
                break;
            case USER_DELIVERED:
            case NOT_DELIVERED:
                if (isActive) {
                    // The icon follows the stored feedback. EARLY, YES and ON_TIME share the
                    // on-time icon, and a null feedback keeps the layout's default image.
                    if (feedback != null) switch(feedback) {
                        case EARLY:
                        case YES:
                            image.setImageResource(R.drawable.ontime);
                            break;
                        case ON_TIME:
                            image.setImageResource(R.drawable.ontime);
                            break;
                        case LATE:
                            image.setImageResource(R.drawable.late);
                            break;
                        case NOT_YET:
                        case NO:
                            image.setImageResource(R.drawable.ic_update);
                            break;
                    }
                } else {
                    image.setImageResource(R.drawable.ic_update_old);
                }
            // USER_DELIVERED and NOT_DELIVERED fall through to here, and this case only ends the
            // switch.
            default:
                break;
        }

        return statusBox;
    }

    /**
     * Pairs a status reached during the replay with the event that led to it. As an inner class,
     * each instance holds a reference to its controller.
     */
    public class TimeLineViewData {
        private Order.OrderStatus status;
        private OrderStatusEvents events;


        public Order.OrderStatus getStatus() {
            return status;
        }

        public OrderStatusEvents getEvents() {
            return events;
        }

        public void setStatus(Order.OrderStatus status) {
            this.status = status;
        }

        public void setEvents(OrderStatusEvents events) {
            this.events = events;
        }

        /**
         * True only for CONFIRMED, DISPATCHED, DELIVERY_FEEDBACK and DELIVERY_FEEDBACK_FOLLOW_UP;
         * a null or any other status gives false.
         */
        public boolean isActive() {
            boolean isActive = false;
            if (getStatus() != null) {
                switch (getStatus()) {
                    case DELIVERY_FEEDBACK_FOLLOW_UP:
                    case DELIVERY_FEEDBACK:
                    case DISPATCHED:
                    case CONFIRMED:
                        isActive = true;
                        break;
                }
            }
            return isActive;
        }
    }

    /**
     * Lets the screen that shows the timeline act on a delivery feedback choice or a call request.
     * The controller itself starts no call and saves no feedback.
     */
    public interface TimeLineButtonClickListener {
        public void onFeedbackSelected(Order.OrderDeliveryFeedback feedback);
        public void onCallClicked(String phoneNumber);
    }

}
