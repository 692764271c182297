/*
 * Builds payment-outcome events and sends each one to both Mixpanel and Kaleidoscope. A caller
 * fills an OrderPlacedBuilder or a PaymentErrorBuilder through chained setters and calls send or
 * sendCancelled. That makes a fresh PaymentAnalyticsEvents, copies the builder's fields into its
 * JSONObject and dispatches the object under a Mixpanel name and a Kaleidoscope name through
 * AnalyticsHelper.dispatchEvent. For a placed order it also stamps the last-order time on the
 * Mixpanel profile and increments the order, amount and discount counters. Because each send uses
 * a new instance, one builder's properties never reach another send's events.
 */
package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAnalyticsEvents {

    /**
     * Both AnalyticsData objects of a report hold this same JSONObject, so every property put
     * before the track calls reaches both tools.
     */
    private JSONObject eventProperties;

    public PaymentAnalyticsEvents() {
        this.eventProperties = new JSONObject();
    }

    /**
     * putProperty drops null values, so an unset builder field adds no key.
     */
    private void addErrorProperties(PaymentErrorBuilder builder) {
        putProperty("Mode Of Payment", builder.modeOfPayment);
        putProperty("Sdk", builder.sdk);
        putProperty("Error Description", builder.errorDescription);
        putProperty("Error Message", builder.errorMessage);
        // The error message is stored twice, under Error Message and reason.
        putProperty("reason", builder.errorMessage);
        putProperty("Bank Code", builder.bankCode);
    }

    private void addOrderProperties(OrderPlacedBuilder builder) {
        putProperty("Locality Id", builder.localityId);
        putProperty("Locality Name", builder.localityName);
        Order order = builder.order;
        putProperty("Restaurant Id", order.getRestaurantId());
        putProperty("Restaurant Name", order.getRestaurantName());
        putProperty("Total Amount", order.getTotalAmount());
        putProperty("Total Discount", order.getDiscount());
        putProperty("Number Of Items", order.getNumberOfItems());
        putProperty("Min Order", order.getMinDeliveryAmount());
        // The duration is divided by 60 before sending, e.g. 2700 gives 45.
        putProperty("Delivery Duration", order.getDeliveryDuration() / 60);
        putProperty("Order Id", order.getReferenceId());
        // rank is a primitive int, so it is always sent, as 0 when setRank was never called;
        // express orders also send it as Dish Position.
        putProperty("Rank", builder.rank);
        if (order.getDeliveryType() == DeliveryArea.DeliveryType.EXPRESS) {
            putProperty("Dish Position", builder.rank);
        }

        if (!order.getPromoCodes().isEmpty())
            putProperty("Promo Code", order.getFirstPromoCode());

        // restaurant_offer is sent only when an offer exists and its by-restaurant flag is set;
        // otherwise the key is absent rather than false.
        Offer offer = order.getOffer();
        if(offer!=null && offer.getIsByRestaurant()!=null)
            putProperty("restaurant_offer", offer.getIsByRestaurant());

        putProperty("Repeat Order", order.hasParentOrderId());
        putProperty("Sdk", builder.sdk);
        putProperty("Mode Of Payment", builder.modeOfPayment);
        // A null gift flag is sent as false, not dropped.
        putProperty("Gift Order",order.getIsGiftOrder()!=null?order.getIsGiftOrder():false);
        if(order.getSecondaryCoupon()!=null && order.getSecondaryCoupon().length()>0){
            putProperty("Promotion Id",order.getSecondaryCoupon());
        }
        // getDeliveryType must not be null here, since toString is called on it.
        putProperty("Delivery Type",order.getDeliveryType().toString());
        putProperty("Delivery option", builder.deliveryOption);
        putProperty("Delivery charge", builder.deliveryCharge);
        //Add Mood Data
        Set<String> moodIds=new HashSet<>();
        // Collects the source_id of items whose metadata source equals MOODS, ignoring case; the
        // set keeps each id once, e.g. three items from mood A and one from B give A and B, in no
        // fixed order.
        for (OrderItem item:order.getOrderItems()) {
            Map<String,String> itemMetaData = item.getMetaData();
            if(itemMetaData!=null){
                String source = itemMetaData.get("source");
                if(QuantityModifyHandler.Source.MOODS.toString().equalsIgnoreCase(source)){
                    String moodId = itemMetaData.get("source_id");
                    if(moodId!=null && !moodIds.contains(moodId))
                         moodIds.add(moodId);
                }
            }
        }
        // mood_ids is always sent, as an empty array when no item came from moods.
        JSONArray moodIdArray = new JSONArray();
        if(!moodIds.isEmpty()){
            for(String moodId:moodIds){
                moodIdArray.put(moodId);
            }
        }
        putProperty("mood_ids",moodIdArray);
    }

    /**
     * Null values are skipped; a JSONException, e.g. from a NaN or infinite double, is printed and
     * that key is left out.
     */
    public void putProperty(String key, Object value) {
        if (value != null) {
            try {
                eventProperties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failure and cancellation add the same properties and differ only in their event names.
     */
    private void reportPaymentError(Context context,PaymentErrorBuilder builder) {
        addErrorProperties(builder);
        trackMixpanelEvent(context,"Payment Failed");
        trackKaleidoscopeEvent(context,"Payment Failed");
    }

    private void reportCancelledPayment(Context context,PaymentErrorBuilder builder) {
        addErrorProperties(builder);
        trackMixpanelEvent(context,"Cancelled Payment");
        trackKaleidoscopeEvent(context,"Cancelled Payment");
    }

    /**
     * Properties are added before the track calls because both read eventProperties at dispatch.
     * The profile and counter updates go only to Mixpanel and are skipped when its tracking
     * setting is off.
     */
    private void reportOrderPlaced(Context context,OrderPlacedBuilder builder) {
        addOrderProperties(builder);
        addProfileProperties(context);
        trackMixpanelEvent(context,"Order Placed");
        // Kaleidoscope gets the name Placed Order, while Mixpanel gets Order Placed.
        trackKaleidoscopeEvent(context,"Placed Order");
        incrementCounters(context,builder.orderCounts);
    }

    private void addProfileProperties(Context context) {
        LogHelper.debug("Payments","tag profile");
        HashMap<String, String> profile = new HashMap<>();
        profile.put("Last Order Placed At", AppUtils.getGmtDateString());
        AnalyticsHelper.setProfile(context,profile);
    }

    private void incrementCounters(Context context,HashMap<String, Integer> updatedMap) {
        LogHelper.debug("Payments","tag increment");
        AnalyticsHelper.incrementProfile(context,updatedMap);
    }

    /**
     * dispatchEvent drops Mixpanel events when its tracking setting is off; the Kaleidoscope path
     * below has no such check.
     */
    public void trackMixpanelEvent(Context context,String eventName) {
        LogHelper.debug("Payments", "tag event " + eventName);
        AnalyticsHelper.dispatchEvent(context,new AnalyticsHelper.AnalyticsData(eventName,eventProperties, AnalyticsHelper.AnalyticsTool.MIXPANEL));
    }

    public void trackKaleidoscopeEvent(Context context,String eventName) {
        LogHelper.debug("Payments", "tag event " + eventName);
        AnalyticsHelper.dispatchEvent(context,new AnalyticsHelper.AnalyticsData(eventName,eventProperties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
    }

    /**
     * Fields are package-private and read directly by addOrderProperties; order must be set before
     * send, which reads it at once.
     */
    public static class OrderPlacedBuilder {
        Order order;
        String localityId;
        String localityName;
        int rank;
        String sdk;
        String modeOfPayment;
        HashMap<String, Integer> orderCounts;
        String deliveryOption;
        String deliveryCharge;


        public OrderPlacedBuilder setLocalityId(String localityId) {
            this.localityId = localityId;
            return this;
        }

        public OrderPlacedBuilder setLocalityName(String localityName) {
            this.localityName = localityName;
            return this;
        }

        public OrderPlacedBuilder setOrder(Order order) {
            this.order = order;
            return this;
        }

        public OrderPlacedBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public OrderPlacedBuilder setSdk(String sdk) {
            this.sdk = sdk;
            return this;
        }

        public OrderPlacedBuilder setModeOfPayment(String modeOfPayment) {
            this.modeOfPayment = modeOfPayment;
            return this;
        }

        public OrderPlacedBuilder setDeliveryCharge(String charge) {
            this.deliveryCharge = charge;
            return this;
        }

        public OrderPlacedBuilder setDeliveryOption(String deliveryType) {
            this.deliveryOption = deliveryType;
            return this;
        }


        /**
         * orderCounts is rebuilt on each send. With a total of 500 and a discount of 50, the
         * counters are Total Orders Placed 1, Total Amount Paid 450 and Total Discount Availed 50;
         * the int casts drop any fraction, e.g. 449.99 becomes 449.
         */
        public void send(Context context) {
            this.orderCounts = new HashMap<>();
            orderCounts.put("Total Orders Placed", 1);
            orderCounts.put("Total Amount Paid", (int) (order.getTotalAmount() - order.getDiscount()));
            orderCounts.put("Total Discount Availed", (int) (order.getDiscount() - 0));
            new PaymentAnalyticsEvents().reportOrderPlaced(context,this);

        }

    }

    /**
     * send reports Payment Failed and sendCancelled reports Cancelled Payment, both with the same
     * fields; any field left unset is omitted.
     */
    public static class PaymentErrorBuilder {
        String modeOfPayment;
        String sdk;
        String errorMessage;
        String errorDescription;
        String bankCode;

        public PaymentErrorBuilder setModeOfPayment(String modeOfPayment) {
            this.modeOfPayment = modeOfPayment;
            return this;
        }

        public PaymentErrorBuilder setSdk(String sdk) {
            this.sdk = sdk;
            return this;
        }

        public PaymentErrorBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public PaymentErrorBuilder setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
            return this;
        }

        public PaymentErrorBuilder setBankCode(String bankCode){
            this.bankCode = bankCode;
            return this;
        }

        public void send(Context context) {
            new PaymentAnalyticsEvents().reportPaymentError(context,this);
        }

        public void sendCancelled(Context context) {
            new PaymentAnalyticsEvents().reportCancelledPayment(context,this);
        }


    }


}
