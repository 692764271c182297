package com.dorveza.dravevan.widgets;

import com.ionicframework.mychef720363.R;

/**
 * Preset error screens; the constructor order is image, heading, text, optionalRes, showOr,
 * buttonRes, useHollow.
 */
public enum ErrorRelativeLayout$ErrorType {
        /**
         * A value of 0 for a text or button resource hides that view, as in NO_RESULTS where both
         * buttons are hidden.
         */
        NO_OFFERS(R.drawable.e_no_offers, R.string.err_heading_offers, R.string.err_no_offers_found, 0, true, R.string.label_go_to_menu, false),
        /**
         * useHollow is true, so try_again goes on the hollow button and retry is hidden, while
         * txt_pay_cod goes on the optional button.
         */
        FAILED_PAYMENT(R.drawable.e_internet, R.string.payment_failed, R.string.retry_payment_failed, R.string.txt_pay_cod, true, R.string.try_again, true),
        NO_INTERNET(R.drawable.e_internet, R.string.err_heading_connection_lost, R.string.err_no_internet_connection, 0, true, R.string.label_retry, false),
        NO_RESULTS(R.drawable.e_nomatches, R.string.err_heading_oh_no, R.string.err_no_result_found, 0, false, 0, false),
        ERROR_FETCHING_LOCATION(R.drawable.e_locate, R.string.err_heading_uh_oh, R.string.err_cannot_locate, R.string.label_retry, true, R.string.type_your_location, true),
        NO_NOTIFICATIONS(R.drawable.e_notifications, R.string.err_heading_uh_oh, R.string.err_no_notifications_yet, 0, false, 0, false),
        NO_PAST_ORDERS(R.drawable.e_past_orders, R.string.err_heading_yay, R.string.err_no_past_orders, 0, false, R.string.label_order_now, false),
        NO_LIVE_ORDERS(R.drawable.e_order_status, R.string.err_heading_oops, R.string.err_no_live_orders, 0, false, R.string.label_order_now, false),
        NO_RECOMMENDATIONS(R.drawable.e_no_recommedations, R.string.err_heading_swoosh, R.string.err_no_recommendations, 0, true, R.string.label_go_to_menu, false),
        ;
        final int textRes;
        final int imageRes;
        final int headingRes;
        final boolean showOr;
        final int buttonRes;
        final int optionalRes;
        final boolean useHollow;

        ErrorRelativeLayout$ErrorType(int imageRes, int headingRes, int textRes, int optionalRes, boolean showOr, int buttonRes, boolean useHollow) {
            this.imageRes = imageRes;
            this.headingRes = headingRes;
            this.textRes = textRes;
            this.showOr = showOr;
            this.buttonRes = buttonRes;
            this.optionalRes = optionalRes;
            this.useHollow = useHollow;
        }
    }
