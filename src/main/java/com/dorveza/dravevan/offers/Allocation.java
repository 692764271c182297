/*
 * Holds one candidate assignment of offer entities to an offer's conditions and rewards, and
 * computes money totals for it. Each condition and each reward maps to the OfferEntityGroup it
 * claimed, and every group added through addConditionGroup or addRewardGroup is also passed to the
 * shared entities group. The total methods walk only the reward groups, pricing each entity by its
 * first property value and handing that price to the reward's discount or cashback calculation.
 * copy gives a branch that can take more keys without adding them to this allocation's maps, which
 * lets ConditionAllocator grow several alternatives from one partial allocation.
 */
package com.dorveza.dravevan.offers;

import android.util.Pair;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Reward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Allocation {
    /**
     * Adding a group under a key already present replaces the stored group, by the usual HashMap
     * rules.
     */
    private HashMap<Condition, OfferEntityGroup> conditionGroups = new HashMap<Condition, OfferEntityGroup>();
    private HashMap<Reward, OfferEntityGroup> rewardGroups = new HashMap<Reward, OfferEntityGroup>();
    /**
     * Every added condition or reward group is also passed here via addGroup; ConditionAllocator
     * checks candidate condition groups against it and picks reward entities from it.
     */
    public OfferEntityGroup entities = new OfferEntityGroup();

    public Allocation() {

    }

    /**
     * Stores the given maps and group as they are, without copying; copy relies on this to hand
     * over its freshly cloned maps.
     */
    public Allocation(OfferEntityGroup entities, HashMap<Condition, OfferEntityGroup> conditionGroups, HashMap<Reward, OfferEntityGroup> rewardGroups) {
        this.conditionGroups = conditionGroups;
        this.rewardGroups = rewardGroups;
        this.entities = entities;
    }

    public OfferEntityGroup getConditionGroup(Condition condition) {
        return getConditionGroups().get(condition);
    }

    /**
     * The map entry is written before entities.addGroup runs, so an exception from addGroup leaves
     * the condition already mapped.
     */
    public void addConditionGroup(Condition condition, OfferEntityGroup group) throws Exception {
        getConditionGroups().put(condition, group);
        entities.addGroup(group);
    }

    /**
     * Same two steps as addConditionGroup, keyed by reward; only reward groups feed the totals
     * below.
     */
    public void addRewardGroup(Reward condition, OfferEntityGroup group) throws Exception {
        getRewardGroups().put(condition, group);
        entities.addGroup(group);
    }

    public void setEntities(OfferEntityGroup entities) {
        this.entities = entities;
    }

    /**
     * Sums calculateDiscount over every entity of every reward group, priced at app price; 0 when
     * there are no reward groups.
     */
    public Float getTotalShare() {
        Float total = 0f;

        for (Map.Entry<Reward, OfferEntityGroup> entry : getRewardGroups().entrySet()) {
            total += sumShare(entry);
        }

        return total;
    }

    /**
     * Like getTotalShare, but uses the reward's cashback calculation for payable amounts and
     * prices Order entities by payable amount instead of app price.
     */
    public Float getTotalPayable() {
        Float total = 0f;

        for (Map.Entry<Reward, OfferEntityGroup> entry : getRewardGroups().entrySet()) {
            total += sumPayable(entry);
        }

        return total;
    }

    private Float sumPayable(Map.Entry<Reward, OfferEntityGroup> entry) {
        Float sum = 0f;
        Reward reward = entry.getKey();

        for (OfferEntity entity : entry.getValue().getEntities()) {
            // Each entity needs at least one value for the property read, since get(0) on an empty
            // list throws; only the first value is used, cast to Float.
            Float appPrice;
            // Orders are valued by their payable amount, other entities by their app price
            if (entity instanceof Order) {
                appPrice = (Float) entity.getPropertyValues(PropertyType.PAYABLE_AMOUNT).get(0);
            } else {
                appPrice = (Float) entity.getPropertyValues(PropertyType.APP_PRICE).get(0);
            }
            sum += reward.calculatePaytmCashback(appPrice);
        }

        return sum;
    }

    /**
     * Rounds each reward group's cashback sum before adding, then rounds the total: groups summing
     * 2.4 and 2.4 give 2 + 2 = 4, where rounding the raw 4.8 would give 5.
     */
    public Float getTotalRounded() {
        Float total = 0f;

        for (Map.Entry<Reward, OfferEntityGroup> entry : getRewardGroups().entrySet()) {
            total += sumRoundedShare(entry);
        }

        return (float) Math.round(total);
    }


    private Float sumRoundedShare(Map.Entry<Reward, OfferEntityGroup> entry) {
        Float sum = 0f;
        Reward reward = entry.getKey();

        for (OfferEntity entity : entry.getValue().getEntities()) {
            Float appPrice = (Float) entity.getPropertyValues(PropertyType.APP_PRICE).get(0);
            sum += reward.calculateCashback(appPrice);
        }

        // Math.round on a float returns an int, so the cast turns it back into a whole-number
        // float; halves round up, so 2.5 becomes 3.
        return (float) Math.round(sum);
    }

    private Float sumShare(Map.Entry<Reward, OfferEntityGroup> entry) {
        Float sum = 0f;
        Reward reward = entry.getKey();

        for (OfferEntity entity : entry.getValue().getEntities()) {
            Float appPrice = (Float) entity.getPropertyValues(PropertyType.APP_PRICE).get(0);
            sum += reward.calculateDiscount(appPrice);
        }

        return sum;
    }

    /**
     * HashMap.clone is shallow: both allocations share the same Condition, Reward and group
     * objects, so changing a group shows in both, but adding a key to one map does not touch the
     * other.
     */
    public Allocation copy() {
        HashMap<Condition, OfferEntityGroup> newConditionGroups = (HashMap<Condition, OfferEntityGroup>) getConditionGroups().clone();
        HashMap<Reward, OfferEntityGroup> newRewardGroups = (HashMap<Reward, OfferEntityGroup>) getRewardGroups().clone();
        OfferEntityGroup newEntities = entities.copy();
        return new Allocation(newEntities, newConditionGroups, newRewardGroups);
    }

    /**
     * Linear scan of the condition keys; conditions without an id are skipped, and null is
     * returned when nothing matches.
     */
    public Condition findCondition(String id) {
        for (Condition condition : getConditionGroups().keySet()) {
            if (condition.getId() != null && condition.getId().equals(id))
                return condition;
        }

        return null;
    }

    public HashMap<Condition, OfferEntityGroup> getConditionGroups() {
        return conditionGroups;
    }

    public HashMap<Reward, OfferEntityGroup> getRewardGroups() {
        return rewardGroups;
    }

    /**
     * Flattens condition groups into entity and quantity pairs, one per entity per group, so an
     * entity in two condition groups appears twice; order follows HashMap iteration.
     */
    public ArrayList<Pair<OfferEntity, Integer>> getConditionEntries() {
        ArrayList<Pair<OfferEntity, Integer>> entries = new ArrayList<Pair<OfferEntity, Integer>>();

        for (Condition condition : conditionGroups.keySet()) {
            OfferEntityGroup group = conditionGroups.get(condition);
            for (OfferEntity entity : group.getEntities()) {
                entries.add(new Pair<OfferEntity, Integer>(entity, group.getQuantity(entity)));
            }
        }

        return entries;
    }

    /**
     * Same flattening as getConditionEntries, over the reward groups.
     */
    public ArrayList<Pair<OfferEntity, Integer>> getRewardEntries() {
        ArrayList<Pair<OfferEntity, Integer>> entries = new ArrayList<Pair<OfferEntity, Integer>>();

        for (Reward reward : rewardGroups.keySet()) {
            OfferEntityGroup group = rewardGroups.get(reward);
            for (OfferEntity entity : group.getEntities()) {
                entries.add(new Pair<OfferEntity, Integer>(entity, group.getQuantity(entity)));
            }
        }

        return entries;
    }

    /**
     * HashMap has no fixed key order, so with several rewards which one is returned is
     * unspecified; null when there are none.
     */
    public Reward getFirstReward() {
        return getRewardGroups().keySet().iterator().hasNext() ? getRewardGroups().keySet().iterator().next() : null;
    }
}
