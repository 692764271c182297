package com.dorveza.dravevan.offers;

import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.ConditionGroup;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.os.AsyncTask;

/**
 * The Offer Manager is responsible for providing all the functionalities regarding to Offers,
 * such as offer evaluation, checking validity of an offer, and doing proper and reasonable data
 * allocations.
 */

public class OfferManager {

    // Singleton for OfferManager
    private static OfferManager instance = null;

    // Map to keep track of an allocator for each offer
    private HashMap<Offer, OfferAllocator> allocators;

    /**
     * Singleton getter, gets instance of OfferManager. Creates one if has not been
     * yet initialized.
     */
    public static OfferManager getInstance() {
        // Creation is unsynchronized, so the first call is expected to come from one thread at a
        // time.
        if (OfferManager.instance == null) {
            OfferManager.instance = new OfferManager();
        }

        return OfferManager.instance;
    }

    /**
     * Resets the static variable instance
     */
    public static void resetInstance() {
        // The next getInstance call builds a fresh manager with an empty allocator map.
        instance = null;
    }

    /**
     * Lets ApplyNonInteractiveOfferTask apply allocations through the given manager.
     */
    static void applyAllocationsFor(OfferManager manager, ArrayList<Pair<Offer, Allocation>> allocationsAndOffers) {
        // The allocations are written on the manager passed in, not on the shared instance.
        manager.applyAllocations(allocationsAndOffers);
    }

    /**
     * Initializes the allocator map.
     */
    public OfferManager() {
        this.allocators = new HashMap<Offer, OfferAllocator>();
    }

    /**
     * Allocators getter
     */
    public HashMap<Offer, OfferAllocator> getAllocators() {
        return allocators;
    }

    /**
     * Quickly check and fetch messages for if the offer can be applied.
     */
    public OfferStatus checkOffer(Offer offer, Order currentOrder, List<PropertyType> updatedPropertyTypes) {
        OfferStatus status = null;

        if (offer == null) {
            status = null;
        } else if (!offer.isAvailableNow()) {
            status = new OfferStatus(OfferStatus.OfferStatusType.INVALID_TIME_ERROR);
        } else if (!isSupported(offer)) {
            status = new OfferStatus(OfferStatus.OfferStatusType.INVALID_UNSUPPORTED);
        } else {

            // Builds an allocation from the given order
            Allocation allocation = buildAllocation(currentOrder);

            if (checkValidity(offer, allocation, updatedPropertyTypes)) {
                status = new OfferStatus(OfferStatus.OfferStatusType.APPLICABLE);
            } else {
                // The allocator read here is the one checkValidity just stored for this offer, so
                // the lookup finds an entry.
                status = new OfferStatus(OfferStatus.OfferStatusType.INAPPLICABLE, this.getAllocators().get(offer).missingName);
            }

        }

        return status;
    }

    /**
     * This function applies allocations into the order in the app.
     *
     * @param allocationsAndOffers A list of allocations and offers that need to be entered in the
     *                             current order
     */
    private void applyAllocations(ArrayList<Pair<Offer, Allocation>> allocationsAndOffers) {
        Order order = AppDataManager.getInstance().getOrder();

        if (order != null) {

            // The order keeps the full list, while only the first pair's offer is recorded as the
            // order's offer.
            order.setAllocations(allocationsAndOffers);

            // An empty list still replaces the allocations but leaves the order's offer as it was.
            if (allocationsAndOffers.size() > 0) {
                order.setOffer(allocationsAndOffers.get(0).first);
            }

        }
    }

    /**
     * Applies a non interactive offer into the current Order
     *
     * @return Whether any allocation was applied
     */
    public boolean applyOffer(Offer offer, Allocation allocation, List<PropertyType> updatedPropertyTypes) {
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            // The order is reset before evaluation, so an offer that yields nothing still leaves
            // the order cleared.
            order.reset();
        }

        ArrayList<Pair<Offer, Allocation>> appliedOffers = evaluateOffer(offer, allocation, updatedPropertyTypes);
        applyAllocations(appliedOffers);
        return appliedOffers.size() != 0;
    }

    /**
     * Calls fillConditionItems for offer
     *
     * @param offer The offer needed for condition
     */
    public void resetAllocator(Offer offer) {
        // Requires that checkValidity already ran for this offer; otherwise the map has no
        // allocator and the call throws.
        this.getAllocators().get(offer).fillConditionItems(offer);
    }

    /**
     * Gets a list of item sizes that satisfies the given condition.
     *
     * @param offer     The offer needed for looking up condition items
     * @param condition The condition needed for retrieving the list
     */
    public ArrayList<ItemSize> getConditionItems(Offer offer, Condition condition) {
        // Requires an allocator stored for this offer; a condition with no matching items gives an
        // empty list, never null.
        ArrayList<ItemSize> conditionItems = this.getAllocators().get(offer).getConditionItems().get(condition);
        return conditionItems != null ? conditionItems : new ArrayList<ItemSize>();
    }

    /**
     * Gets a list of item sizes that satisfies the given reward.
     *
     * @param offer The offer needed for looking up reward
     * @param reward The reward needed for retrieving the list
     */
    public ArrayList<ItemSize> getRewardItems(Offer offer, Reward reward, Allocation allocation) {
        OfferAllocator allocator = this.getAllocators().get(offer);

        // Reward items are filled again from the given allocation on every call before being read.
        allocator.fillRewardItems(offer, allocation);

        ArrayList<ItemSize> rewardItems = allocator.getRewardItems().get(reward);

        return rewardItems != null ? rewardItems : new ArrayList<ItemSize>();
    }

    /**
     * This method builds an allocation from the order.
     *
     * @return Allocations for the conditions and rewards in the offers
     */
    private Allocation buildAllocation(Order order) {
        Cart cart = order.getCart();
        OfferEntityGroup successfulEntities = new OfferEntityGroup();
        Allocation buildAllocation = new Allocation();
        // Each cart line enters with its own quantity, e.g. a line of 3 adds 3, and the order
        // itself adds exactly 1.
        for (OrderItem item : cart.getOrderItems()) {
            successfulEntities.addQuantity(item, item.getQuantity().intValue());
        }
        successfulEntities.addQuantity(order, 1);
        buildAllocation.setEntities(successfulEntities);
        return buildAllocation;
    }

    /**
     * Checks if given offer is supported.
     *
     * @param offer The offer to check
     * @return Whether if offer is supported or not
     */
    private boolean isSupported(Offer offer) {

        // only redeemable counts 1 and -1 are supported
        if (offer.getRedeemableCount() != 1 && offer.getRedeemableCount() != -1) {
            return false;
        }

        // offers other than item-item require redeemable count 1
        OfferType type = OfferType.determineType(offer);
        if (type != OfferType.ITEM_ITEM && offer.getRedeemableCount() != 1) {
            return false;
        }

        // ensure the reward group requires exactly one reward
        if (offer.getRewardGroup().getRequiredCount() != 1) {
            return false;
        }

        // ensure there is only one reward in the reward group
        if (offer.getRewardGroup().getRewards().size() != 1) {
            return false;
        }

        // ensure all conditions required
        if (offer.getConditionGroup().getRequiredCount() != offer.getConditionGroup().getConditions().size()) {
            return false;
        }

        for (Condition condition : offer.getConditionGroup().getConditions()) {
            if (condition.getEntityName() == null) {
                return false;
            }

            for (Constraint c : condition.getConstraints()) {
                if (c.getComparisonType() == null) {
                    return false;
                }

                if (c.getPropertyType() == null) {
                    return false;
                }

                // Only order and order-item entities are accepted; any other condition type makes
                // the offer unsupported.
                switch (condition.getEntityName()) {
                    case ORDER:
                        if (!Order.isAllowedProperty(c.getPropertyType())) {
                            return false;
                        }
                        break;
                    case ORDER_ITEM:
                        if (!OrderItem.isPropertyTracked(c.getPropertyType())) {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
            }
        }

        // The earlier size check guarantees exactly one reward, so index 0 is that reward.
        Reward reward = offer.getRewardGroup().getRewards().get(0);
        if (reward.getEntityName() == null) {
            return false;
        }

        for (Constraint c : reward.getConstraints()) {
            if (c.getComparisonType() == null) {
                return false;
            }

            if (c.getPropertyType() == null) {
                return false;
            }

            switch (reward.getEntityName()) {
                case ORDER:
                    if (!Order.isAllowedProperty(c.getPropertyType())) {
                        return false;
                    }
                    break;
                case ORDER_ITEM:
                    if (!OrderItem.isPropertyTracked(c.getPropertyType())) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }

        return true;
    }

    /**
     * Checks the validity of the offer upon the allocation given.
     *
     * @param offer      The offer to check
     * @param allocation The allocation to check against
     * @return Whether the offer's conditions and rewards can be allocated
     */
    private boolean checkValidity(Offer offer, Allocation allocation, List<PropertyType> updatedPropertyTypes) {
        if (offer != null) {
            // A new allocator replaces any earlier one for this offer, so later lookups see the
            // state from the latest check.
            OfferAllocator allocator = new OfferAllocator(updatedPropertyTypes);
            this.getAllocators().put(offer, allocator);
            // The condition map must be filled before the allocation checks, which read from it.
            allocator.fillConditionMap(offer.getConditionGroup(), allocation.entities);
            LogHelper.debug("OfferManager","CheckOfferV");

            return allocator.canAllocateConditions(offer.getConditionGroup(), allocation)
                    && allocator.canAllocateRewards(offer.getRewardGroup(), allocation);
        }
        return false;
    }

    /**
     * Evaluates the offer with possible allocations and compares them to find the best
     * allocation in the offer
     *
     * @param offer      The offer to evaluate
     * @param allocation The allocation to compare with the offer
     * @return A list of offer and allocation pairs
     */
    final ArrayList<Pair<Offer, Allocation>> evaluateOffer(Offer offer, Allocation allocation, List<PropertyType> updatedPropertyTypes) {
        ArrayList<Allocation> rewardAllocations = null;
        ArrayList<Pair<Offer, Allocation>> appliedOffers = new ArrayList<Pair<Offer, Allocation>>();
        // With no allocation given, one is built from the app's current order.
        if (allocation == null) {
            Order offerOrder = AppDataManager.getInstance().getOrder();
            allocation = buildAllocation(offerOrder);
        }

        if (checkValidity(offer, allocation, updatedPropertyTypes)) {
            rewardAllocations = findBestAllocations(offer, allocation, new ArrayList<Allocation>());
        } else {
            LogHelper.debug("OfferManager","Check Validity Failed");
        }

        // if successful, add to list of offers
        if (rewardAllocations != null && rewardAllocations.size() > 0) {
            for (Allocation innerAllocation : rewardAllocations) {
                LogHelper.debug("CartOfferManager", "Reward Map Size:" + innerAllocation.getRewardGroups().size());
                appliedOffers.add(new Pair<Offer, Allocation>(offer, innerAllocation));
            }
        }

        return appliedOffers;
    }

    /**
     * Allocates the conditions of the offer and then, for each condition allocation,
     * the rewards.
     *
     * @param offer      The offer to check for
     * @param allocation The allocation to check for
     * @return The possible reward allocations
     */
    private ArrayList<Allocation> getRewardAllocations(
            Offer offer, Allocation allocation) {
        OfferAllocator allocator = this.getAllocators().get(offer);

        ArrayList<Allocation> rewardAllocations = new ArrayList<Allocation>();

        if (offer != null) {
            ConditionGroup conditionGroup = offer.getConditionGroup();
            ArrayList<Allocation> conditionAllocations = new ArrayList<Allocation>();

            // An offer with no conditions goes straight to reward allocation using the incoming
            // allocation unchanged.
            if (conditionGroup.getConditions().size() > 0) {
                conditionAllocations.addAll(allocator.allocateConditions(
                        conditionGroup, allocation, false));
            } else {
                conditionAllocations.add(allocation);
            }

            for (Allocation conditionAllocation : conditionAllocations) {
                // Then for allocation in conditionAllocations, attempt to search for
                // reward allocation - non-destructively
                rewardAllocations.addAll(allocator.allocateRewards(offer.getRewardGroup(),
                        conditionAllocation, false));
            }

        }

        return rewardAllocations;
    }

    /**
     * Finds the reward allocation with the greatest total share for the offer and adds
     * a copy of it to the given list.
     *
     * @param offer                    The offer to execute and find for
     * @param allocation               The allocation to execute and find for
     * @param bestRewardAllocationsSoFar A list of best allocations found thus far
     * @return The given list, or null if any argument is null
     */
    private ArrayList<Allocation> findBestAllocations(Offer offer,
                                                      Allocation allocation, ArrayList<Allocation> bestRewardAllocationsSoFar) {
        Allocation bestRewardAllocation = null;
        // The best share starts at zero, so only allocations with a share of at least zero can be
        // picked.
        Float maxShare = 0F;
        if (offer != null && allocation != null && bestRewardAllocationsSoFar != null) {

            ArrayList<Allocation> rewardAllocations = getRewardAllocations(offer,
                    allocation);

            // for each allocation in rewardAllocation, find the allocation that has a greater total share,
            if (rewardAllocations.size() != 0) {
                LogHelper.debug("CartAdapter", "OfferManager: RewardMap Size:" + rewardAllocations.get(0).getRewardGroups().size());

                for (Allocation curr : rewardAllocations) {
                    Float share = curr.getTotalShare();

                    // Better Total share found, so set it to bestRewardAllocation
                    if (share >= maxShare) {
                        maxShare = share;
                        bestRewardAllocation = curr;
                    }
                }

                // A copy is stored, so later changes to the chosen allocation do not reach the
                // returned list.
                bestRewardAllocationsSoFar.add(bestRewardAllocation.copy());

                // Copy the best allocation
                bestRewardAllocation = bestRewardAllocation.copy();

                // Create an updatedAllocation whose map is the bestRewardAllocation's map
                Allocation updatedAllocation = new Allocation();
                updatedAllocation.setEntities(bestRewardAllocation.entities);
            }

        } else {
            bestRewardAllocationsSoFar = null;
        }

        // finally return rewards allocation
        return bestRewardAllocationsSoFar;
    }

    /**
     * Evaluates the offer off the main thread and applies the result back on it.
     */
    public static class ApplyNonInteractiveOfferTask extends AsyncTask<Void, Void, Void> {

            final OfferManager offerManager;

            private final OfferController.OfferApplyFeedback feedback;

            private Offer offer;

            private Activity activity;

            private Allocation allocation;

            private List<PropertyType> propertyTypes;

            private ArrayList<Pair<Offer, Allocation>> results;

            public ApplyNonInteractiveOfferTask(OfferManager offerManager, Offer offer, Allocation allocation, Activity activity, List<PropertyType> propertyTypes, OfferController.OfferApplyFeedback feedback) {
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
}
