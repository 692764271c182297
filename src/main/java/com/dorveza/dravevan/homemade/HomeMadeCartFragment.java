/*
 * Builds the cart screen from the stored order. onCreateView binds the views, sets up the action
 * bar, fills the cart list and computes the hourly delivery slots from the stored timing;
 * onViewCreated then sets the button from any saved slot index. proceed() turns the cart and the
 * chosen slot into a booking request. Its reply, handled by HomeMadeCartFragment$2, calls back
 * into saveOrderTiming(), removeSelectedItems() and updateProceedState(). startTime and endTime
 * are written by proceed() and read later by saveOrderTiming(), so a reply relies on the values
 * from the last proceed(). Remove and limit prompts go through UniversalDialog and return in
 * onPositiveClick(), keyed by request code.
 */
package com.dorveza.dravevan.homemade;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen for a home-made order, where the user picks one delivery slot and checks
 * availability before checkout. The index of the selected slot is kept in the cart manager's
 * selected slot index, and -1 means no slot is chosen.
 */
public class HomeMadeCartFragment extends ActionBarFragment implements ActionBarProvider,
        HomeMadeCartAdapter$AddNewItemClickListener,
        HomeMadeCartTimeSlotAdapter$TimeSlotSelectedListener,
        OrderItemViewModel.ItemUpdateListener,
        UniversalDialog.HomeMadeDialogListener {

    protected ProgressBar mCheckingAvailability;
    protected RecyclerView mRecyclerViewCart;
    protected RecyclerView mRecyclerTimeSlot;
    protected TextView mDateAndLunchType;
    protected Button mBtnProceed;
    /**
     * This field and orderItems are package-visible so the reply handler can redraw rows and
     * change stock by position.
     */
    HomeMadeCartAdapter cartAdapter;
    private HomeMadeCartTimeSlotAdapter timeSlotAdapter;
    HomeMadeOrderItem<OrderItem> orderItems;

    /**
     * These are kept so that a second request is ignored while the same prompt is still showing.
     */
    private DialogFragment removeItemDialog;
    private DialogFragment limitDialog;

    /**
     * These are the chosen slot's bounds in epoch seconds. proceed() sets them and
     * saveOrderTiming() saves them.
     */
    private long startTime;
    private long endTime;
    private long slotStartMillis;
    private long slotEndMillis;
    private final String removeCartItemKey = "remove_cart_item";
    /**
     * These are compile-time constants so they can be used as case labels in onPositiveClick(),
     * which uses them to tell which dialog was answered.
     */
    private final int removeRequestCode = 0;
    private final int limitRequestCode = 1;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getActionBarSubtitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homemade_cart, container, false);
        // This must run before the init calls below, because they use mRecyclerViewCart,
        // mRecyclerTimeSlot and mDateAndLunchType.
        ButterKnife.inject(this, view); // Butterknife
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new HomeMadeCartFragment$1(this));
        actionBarConfig.setTitle(R.string.title_cart);
        initCartList();
        initTimeSlots();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any selection made on an earlier visit is restored here. The adapter constructor has
        // already reset the index to -1 if it falls outside the current slot list.
        int startTimeSlotIndex = AppDataManager.getInstance().getCartManager().getSelectedSlotIndex();
        if (startTimeSlotIndex != -1) {
            mBtnProceed.setEnabled(true);
            // This scrolls so that the restored slot is visible in the horizontal list.
            mRecyclerTimeSlot.scrollToPosition(startTimeSlotIndex);
        } else {
            mBtnProceed.setEnabled(false);
        }
    }

    private void initTimeSlots() {
        List<String[]> slots = buildTimeSlots();
        bindTimeSlots(slots);
    }

    private void bindTimeSlots(List<String[]> slots) {

        // If all the slots fit across the screen, the list is shrunk to exactly their total width;
        // for example, 3 slots of 120 px on a 1080 px screen give a 360 px list. Otherwise the
        // inflated width is kept.
        int timeSlotWidth = (int) getResources().getDimension(R.dimen.d_time_slot_width_long);
        if (getResources().getDisplayMetrics().widthPixels > (timeSlotWidth * slots.size())) {
            mRecyclerTimeSlot.getLayoutParams().width = timeSlotWidth * slots.size();
            mRecyclerTimeSlot.requestLayout();
        }
        // The cart manager is told how many slots there are before the adapter is created, and the
        // constructor then checks the saved index against this same list.
        AppDataManager
                .getInstance()
                .getCartManager()
                .updateSlotCount(slots.size());
        timeSlotAdapter = new HomeMadeCartTimeSlotAdapter(slots, this);
        mRecyclerTimeSlot.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerTimeSlot.setAdapter(timeSlotAdapter);
    }

    /**
     * Returns one String[5] for each hourly slot between the stored timing's start and end: start
     * hour and minute, end hour and minute, and the AM/PM name of the end. As a side effect it
     * sets the date label and both slot-bound fields.
     */
    private List<String[]> buildTimeSlots() {
        List<String[]> slots = new ArrayList<>();
        Timing timing = AppDataManager.getInstance().getTiming();
        // Both bounds are stored in fields.
        slotStartMillis = AppUtils.getDayStartMillis(timing.getStartTime());
        slotEndMillis = AppUtils.getDayStartMillis(timing.getEndTime());

        long startMilliSeconds = slotStartMillis;
        long endMilliSeconds = slotEndMillis;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yy");
        // Only the start bound is formatted, so the label shows the day the window begins.
        String date = simpleDateFormat.format(new Date(startMilliSeconds));
        date = date + " | " + timing.getMealType();
        mDateAndLunchType.setText(date);


        Calendar cal = Calendar.getInstance();
        // The notice period in minutes. A slot is offered only if its end, minus this period, is
        // still ahead of server time.
        int noticeMinutes = SettingsManager.getInstance().getDurationMinutes();
        boolean started = false;
        // Hourly slots; slots ending before now plus the notice period are skipped
        do {
            String[] slot = new String[5];
            cal.setTimeInMillis(startMilliSeconds);
            // Calendar.HOUR is the 12-hour field, ranging from 0 to 11, so noon and midnight are
            // stored as "0".
            slot[0] = String.valueOf(cal.get(Calendar.HOUR)); // startSlotTimeHour
            slot[1] = String.valueOf(cal.get(Calendar.MINUTE)); // startSlotTimeMin
            cal.add(Calendar.HOUR, 1);
            // The last slot is clipped at the end bound. For a window from 11:00 to 13:30, the
            // slots are 11:00 to 12:00, 12:00 to 13:00 and 13:00 to 13:30.
            if (cal.getTimeInMillis() > endMilliSeconds) {
                cal.setTimeInMillis(endMilliSeconds);
            }
            slot[2] = String.valueOf(cal.get(Calendar.HOUR)); // endSlotTimeHour;
            slot[3] = String.valueOf(cal.get(Calendar.MINUTE)); // endSlotTimeMin;
            // This is taken after the calendar has moved to the slot's end. parseMeridiem() treats
            // only an exact "am" as morning, so this text decides the meridiem that proceed()
            // sends.
            slot[4] = cal.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.UK); // amPM;
            // The next slot starts where this one ended. This is copied before the notice is
            // subtracted below, so the subtraction affects only the check and not the next start.
            startMilliSeconds = cal.getTimeInMillis();

            // After one slot passes, every later slot is kept, because later slots end later. For
            // example, with 30 notice minutes at 10:40, the slot ending at 11:00 is dropped (10:30
            // has already passed) and the slot ending at 12:00 starts the list.
            if (!started) {
                cal.add(Calendar.MINUTE, -noticeMinutes);
                if (AppUtils.getServerTimeMillis() < cal.getTimeInMillis()) {
                    started = true;
                }
            }
            if (started) {
                slots.add(slot);
            }
        } while (startMilliSeconds < endMilliSeconds);

        // The list is empty when every slot ends within the notice period; the do-while still
        // builds at least one slot before that check.
        return slots;
    }

    @Override
    public void onDestroy() {
        removeSelectedItems();
        super.onDestroy();
    }

    /**
     * Items marked unavailable are removed only now, when checkout succeeds or the fragment is
     * destroyed, so positions in the adapter stay stable while the screen is shown.
     */
    final void removeSelectedItems() {
        boolean[] selected = orderItems.getUnavailableFlags();
        int index = 0;
        int deleted = 0;
        // Each removal shifts the following items one position back
        while (index < selected.length) {
            if (selected[index]) {
                // index - deleted converts the original position into the current one. With flags
                // [F, T, T, F], the items are removed at 1 and then at 2 - 1 = 1.
                orderItems.removeAt(index - deleted);
                deleted++;
            }
            index++;
        }
    }

    /**
     * Sends the non-zero cart items and the chosen slot to the booking API. Any JSON failure
     * while building the items shows a toast and makes no call.
     */
    public void proceed() {
        boolean success = true;
        JSONObject jsonObject = new JSONObject();
        // Items are read from the stored order's list, not from the adapter's orderItems.
        List<OrderItem> orderItemList = AppDataManager
                .getInstance()
                .getOrder()
                .getOrderItems();
        JSONArray itemArray = new JSONArray();
        for (OrderItem orderItem : orderItemList) {
            if (orderItem.getQuantity() == 0) {
                continue;
            }
            JSONObject item = new JSONObject();
            try {
                // getItemSizeId() holds the catalogue size id; getId() is the line's own key
                item.put("item_size_id", orderItem.getItemSizeId());
                item.put("quantity", orderItem.getQuantity());
                itemArray.put(item);
            } catch (JSONException e) {
                // One failed item cancels the request, but the loop still runs over the remaining
                // items.
                success = false;
                e.printStackTrace();
            }
        }

        if (success) {
            // The calendar starts at the current time. The set() calls below change only the
            // meridiem, hour and minute, so today's date and the current seconds and milliseconds
            // are kept before dividing down to epoch seconds.
            Calendar calendar = Calendar.getInstance();

            try {
                jsonObject.put("order_items", itemArray);
                JSONObject slot = new JSONObject();
                try {
                    // These getters read the selected slot. A selected index of -1 makes them
                    // throw.
                    calendar.set(Calendar.AM_PM, timeSlotAdapter.getStartMeridiem());
                    calendar.set(Calendar.HOUR, timeSlotAdapter.getStartHour());
                    calendar.set(Calendar.MINUTE, timeSlotAdapter.getStartMinute());
                    startTime = calendar.getTimeInMillis() / 1000L;
                    calendar.set(Calendar.AM_PM, timeSlotAdapter.getStartMeridiem());
                    calendar.set(Calendar.HOUR, timeSlotAdapter.getEndHour());
                    calendar.set(Calendar.MINUTE, timeSlotAdapter.getEndMinute());
                    endTime = calendar.getTimeInMillis() / 1000L;
                    // The slot's meridiem is its end's, so a slot that runs past noon, e.g. 11 to
                    // 12 pm, has its start moved back to the earlier half of the day.
                    if (startTime >= endTime) {
                        // For a slot with start hour 11 and end hour 0 under PM, the start is
                        // 23:00 and the end is 12:00 on the same day. Going back 43200 seconds
                        // gives 11:00.
                        startTime -= 12 * 60 * 60;
                    }
                    slot.put("start_time", startTime);
                    slot.put("end_time", endTime);
                    jsonObject.put("timing_slot", slot);

                    // An id kept from an earlier reply is sent again; 0 or less counts as none.
                    long bookingId = AppDataManager.getInstance().getOrder().getBookingId();
                    if (bookingId > 0) {
                        jsonObject.put("booking_id", bookingId);
                    }
                    ApiClient apiClient = ApiClient.create(getContext(), new HomeMadeCartFragment$2(this));
                    // The busy state is shown just before the call. HomeMadeCartFragment$2
                    // restores it through showProceedState().
                    showCheckingState();
                    apiClient.call(ApiClient.ApiType.GetBooking, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(getContext(), getResources().getString(R.string.err_something_went_wrong), false);
        }
    }

    /**
     * Package-visible so the reply handler can end the checking state.
     */
    final void showProceedState() {
        mRecyclerTimeSlot.setEnabled(true);
        mRecyclerViewCart.setEnabled(true);
        mBtnProceed.setText(getString(R.string.label_proceed));
        mCheckingAvailability.setVisibility(View.GONE);
    }

    private void showCheckingState() {
        mRecyclerTimeSlot.setEnabled(false);
        mRecyclerViewCart.setEnabled(false);
        mBtnProceed.setText(getString(R.string.checking_availability));
        mCheckingAvailability.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the day's window from the stored timing and saves it together with the slot
     * seconds from the last proceed(). Only a row id other than -1 counts as saved; the order is
     * then linked to the timing and updated. On -1 it shows a toast and returns false, and the
     * reply handler stops before storing the expiry or navigating.
     */
    final boolean saveOrderTiming() {
        Timing timing = AppDataManager.getInstance().getTiming();
        long slotStart = AppUtils.getDayStartMillis(timing.getStartTime());
        long slotEnd = AppUtils.getDayStartMillis(timing.getEndTime());
        OrderTiming orderTiming = new OrderTiming(null, startTime, endTime, slotStart, slotEnd, timing.getMealType(), timing.getId());
        boolean saved = false;
        if (DatabaseManager.getInstance().getOrderTimingDao().insert(orderTiming) != -1) {
            saved = true;
            Order order = AppDataManager.getInstance().getOrder();
            order.setOrderTiming(orderTiming);
            order.update();
        } else {
            AppUtils.showToast(getContext(), getResources().getString(R.string.err_something_went_wrong), false);
        }
        return saved;
    }

    private void initCartList() {
        // The adapter, this fragment and the reply handler share this one object and change it by
        // position.
        orderItems = new HomeMadeOrderItem<>(AppDataManager.getInstance().getOrder().getCart().getItems());
        cartAdapter = new HomeMadeCartAdapter(orderItems, this, this);
        mRecyclerViewCart.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewCart.setAdapter(cartAdapter);
    }

    @Override
    public void onTimeSlotSelected() {
        // The slot holder calls this only on the first selection. With an empty cart the button
        // stays disabled.
        if (!orderItems.isEmpty())
            mBtnProceed.setEnabled(true);
    }

    @Override
    public void onItemRemoved(String itemId) {
        // A new prompt is built only if none exists or the last one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (removeItemDialog == null ||
                removeItemDialog.getDialog() == null ||
                !removeItemDialog.getDialog().isShowing()) {

            Bundle args = new Bundle();
            // onPositiveClick() reads the id back from data under the same key.
            args.putString(removeCartItemKey, itemId);

            final Resources resources = getResources();
            removeItemDialog = new UniversalDialog.HomeMadeDialogBuilder()
                    .setTitle(resources.getString(R.string.remove_meal))
                    .setMessage(resources.getString(R.string.remove_cart_item))
                    .setOkText(resources.getString(R.string.label_yes))
                    .setCancelText(resources.getString(R.string.label_no))
                    .setListener(this)
                    .show(getActivity().getSupportFragmentManager(),
                            removeRequestCode, args);
        }
    }

    @Override
    public void onAddNewItemClick() {
        // Adding a new item is handled by going back to the previous screen.
        getActivity().onBackPressed();
    }

    @Override
    public void onMaxQuantityReached() {
        if (limitDialog == null ||
                limitDialog.getDialog() == null ||
                !limitDialog.getDialog().isShowing()) {
            final Resources resources = getResources();
            limitDialog = new UniversalDialog.HomeMadeDialogBuilder()
                    .setTitle(resources.getString(R.string.limit_reached))
                    .setMessage(resources.getString(R.string.limit_reached_msg))
                    .setOkText(resources.getString(R.string.label_ok))
                    .setListener(this)
                    .show(getActivity().getSupportFragmentManager(),
                            limitRequestCode, null);
        }
    }

    public void updateProceedState() {
        // This method only ever disables the button. Enabling it again is left to slot selection
        // and onViewCreated().
        if (orderItems.hasUnavailableItems()) {
            mBtnProceed.setEnabled(false);
        }
    }

    @Override
    public void onPositiveClick(int requestCode, Bundle data) {
        switch (requestCode) {
            case removeRequestCode:
                // The item is removed here and its row is taken out of the list. Unavailable items
                // are removed in removeSelectedItems().
                cartAdapter.notifyItemRemoved(orderItems.removeItem(data.getString(removeCartItemKey)));
                // When the last item is gone, the button is disabled even if a slot is still
                // selected.
                if (orderItems.isEmpty()) {
                    mBtnProceed.setEnabled(false);
                }
                break;
            case limitRequestCode:
                //ignore
                break;
        }
    }

    @Override
    public void onNegativeClick(int requestCode, Bundle data) {

    }
}
