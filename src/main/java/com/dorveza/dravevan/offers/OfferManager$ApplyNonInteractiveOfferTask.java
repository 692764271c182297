package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates the offer off the main thread and applies the result back on it.
 */
public class OfferManager$ApplyNonInteractiveOfferTask extends AsyncTask<Void, Void, Void> {

        final OfferManager offerManager;

        private final OfferController$OfferApplyFeedback feedback;

        private Offer offer;

        private Activity activity;

        private Allocation allocation;

        private List<PropertyType> propertyTypes;

        private ArrayList<Pair<Offer, Allocation>> results;

        public OfferManager$ApplyNonInteractiveOfferTask(OfferManager offerManager, Offer offer, Allocation allocation, Activity activity, List<PropertyType> propertyTypes, OfferController$OfferApplyFeedback feedback) {
            this.offerManager = offerManager;
            this.activity = activity;
            this.offer = offer;
            this.allocation = allocation;
            this.propertyTypes = propertyTypes;

            // The order is reset when the task is created, before the background evaluation
            // starts.
            Order order = AppDataManager.getInstance().getOrder();
            if (order != null) {
                order.reset();
            }

            this.feedback = feedback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread; results stay unread until onPostExecute.
            results = offerManager.evaluateOffer(offer, allocation, propertyTypes);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the order is updated there and not from the background
            // thread.
            OfferManager.applyAllocationsFor(offerManager, results);

            if (feedback != null) {
                // Feedback reports true only when at least one allocation was applied.
                feedback.onApplyResult(results.size() > 0);
            }
        }

    }
