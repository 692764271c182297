/*
 * Handles the booking API's reply to proceed(). It first restores the idle UI and then branches on
 * the response. When stock is available and the slot timing is saved, it stores the expiry and
 * booking id, purges unavailable rows and opens the address screen with a countdown label. When
 * items are out of stock, it matches each reported count to a cart row by item size id, marks rows
 * with a zero count as unavailable and can disable proceed. A null or unrecognised reply shows a
 * generic error toast.
 */
package com.dorveza.dravevan.homemade;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomeMadeBookingApi;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeMadeCartFragment$2 implements ApiClient.OnApiCallCompleteListener {
    final HomeMadeCartFragment fragment;

    HomeMadeCartFragment$2(HomeMadeCartFragment homeMadeCartFragment) {
        this.fragment = homeMadeCartFragment;
    }

    @Override
    public void onApiCallComplete(ApiClient.ApiCallResult result) {
        // This runs before any branch, so the checking state ends on every outcome, including the
        // error toasts.
        this.fragment.showProceedState();
        HomeMadeBookingApi.BookingResponse response = (HomeMadeBookingApi.BookingResponse) result.getResponse();
        if (response == null) {
            AppUtils.showToast(this.fragment.getContext(), this.fragment.getResources().getString(R.string.err_something_went_wrong), false);
        } else if (response.isInStock()) {
            // If saving fails, saveOrderTiming() has already shown a toast, and nothing is stored
            // and there is no navigation.
            if (this.fragment.saveOrderTiming()) {
                AppDataManager.getInstance().getCartManager().setExpiryTime(response.getValidUntil());
                AppDataManager.getInstance().getOrder().setBookingId(response.getBookingId());
                // This is the whole minutes left until validUntil by the server clock, truncated.
                // For example, 890000 ms left is 14.8 minutes and gives "14 min".
                String expiry = String.format("%d min", TimeUnit.MILLISECONDS.toMinutes(response.getValidUntil() - AppUtils.getServerTimeMillis()));
                this.fragment.removeSelectedItems();
                this.fragment.mainActivity.showAddressesWithTimeout(false, true, expiry);
            }
        } else if (response.isOutOfStock()) {
            // The id is stored even in this case, so the next proceed() sends it back as
            // booking_id.
            AppDataManager.getInstance().getOrder().setBookingId(response.getBookingId());
            List<OrderItem> orderItems = this.fragment.orderItems.getItems();
            JSONArray itemArray = response.getItemStock();
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject json = itemArray.getJSONObject(i);
                    // Entries missing either field are skipped. A JSONException on one entry is
                    // printed, and the loop moves on to the next entry.
                    if (!json.isNull("item_size_id") && !json.isNull("available_count")) {
                        for (int j = 0; j < orderItems.size(); j++) {
                            if (orderItems.get(j).getItemSizeId().equals(json.getString("item_size_id"))) {
                                int availableCount = json.getInt("available_count");
                                this.fragment.orderItems.setStock(j, availableCount);
                                if (availableCount == 0) {
                                    this.fragment.orderItems.markUnavailable(j);
                                }
                                this.fragment.cartAdapter.notifyItemChanged(j);
                                // Only the first row with a matching size id is updated and
                                // redrawn.
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This call can only disable proceed. It does not re-enable the button when no row is
            // marked unavailable.
            this.fragment.updateProceedState();
        } else {
            AppUtils.showToast(this.fragment.getContext(), this.fragment.getResources().getString(R.string.err_something_went_wrong), false);
        }
    }
}
