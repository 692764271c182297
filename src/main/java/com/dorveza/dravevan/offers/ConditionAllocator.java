/*
 * Builds candidate allocations by branching a partial Allocation: each candidate group of a
 * condition, or each matching entity for a reward, yields its own copy with that group added.
 * Candidate groups per condition come from setGroupsByCondition, which must run before
 * allocateForCondition or every call returns an empty list. Every constraint check here first
 * passes through filterConstraints, so property types given to the constructor are ignored
 * throughout. listConditionItemSizes and listRewardItemSizes apply the same constraint rules to
 * every size of every available item in the restaurant data held by AppDataManager.
 */
package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConditionAllocator {
    /**
     * Maps each condition to its possible entity groups; null until setGroupsByCondition is
     * called.
     */
    private HashMap<Condition, ArrayList<OfferEntityGroup>> groupsByCondition;
    private final List<PropertyType> ignoredTypes;

    /**
     * A null list becomes an empty one so filterConstraints can call contains without a null
     * check; a non-null list is kept as the same object, not copied.
     */
    public ConditionAllocator(List<PropertyType> ignoredTypes) {
        if (ignoredTypes == null) {
            this.ignoredTypes = new ArrayList<>(0);
        } else {
            this.ignoredTypes = ignoredTypes;
        }
    }

    /**
     * Returns one allocation per candidate group contained in the partial allocation's entities;
     * an empty list, never null, when the condition, partial allocation, group map or the
     * condition's entry is missing.
     */
    public ArrayList<Allocation> allocateForCondition(Condition condition, Allocation partialAllocation) {
        ArrayList<Allocation> allocations = new ArrayList<Allocation>();

        if (condition == null) {
            return allocations;
        }

        if (partialAllocation == null) {
            return allocations;
        }

        if (this.groupsByCondition == null) {
            return allocations;
        }

        ArrayList<OfferEntityGroup> conditionGroups = this.groupsByCondition.get(condition);

        if (conditionGroups == null) {
            return allocations;
        }

        addConditionCombinations(condition, partialAllocation, allocations, conditionGroups);

        return allocations;
    }

    private void addConditionCombinations(Condition condition, Allocation partialAllocation, ArrayList<Allocation> allocations, ArrayList<OfferEntityGroup> conditionGroups) {
        OfferEntityGroup allocationEntities = partialAllocation.entities;

        for (OfferEntityGroup conditionGroup : conditionGroups) {
            if (allocationEntities.containsGroup(conditionGroup)) {
                // Copying leaves partialAllocation unchanged, so every candidate group branches
                // from the same starting point.
                Allocation newAllocation = partialAllocation.copy();
                try {
                    newAllocation.addConditionGroup(condition, conditionGroup);
                } catch (Exception e) {
                    // The allocation is still added to the results after an exception, holding
                    // whatever addConditionGroup recorded before it failed.
                    e.printStackTrace();
                }
                allocations.add(newAllocation);
            }
        }
    }

    /**
     * partialAllocation must be non-null, as it is read without a check.
     */
    public ArrayList<Allocation> allocateForReward(Reward reward, Allocation partialAllocation) {
        ArrayList<Allocation> allocations = new ArrayList<>();

        if (reward == null) {
            return allocations;
        }

        addRewardAllocations(reward, partialAllocation, allocations);

        return allocations;
    }

    /**
     * Each matching entity gets its own branch with a one-unit reward group: three entities with
     * the reward's entity name that pass its constraints give three allocations. Constraints are
     * checked against the partial allocation before the reward is added.
     */
    private void addRewardAllocations(Reward reward, Allocation partialAllocation, ArrayList<Allocation> allocations) {
        for (OfferEntity entity : partialAllocation.entities.getEntities()) {
            if ((entity.getEntityName() == reward.getEntityName()) &&
                    areConstraintsSatisfied(filterConstraints(reward.getConstraints()), entity, partialAllocation)) {

                OfferEntityGroup group = new OfferEntityGroup();
                group.addQuantity(entity, 1);
                Allocation newAllocation = partialAllocation.copy();

                try {
                    newAllocation.addRewardGroup(reward, group);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                allocations.add(newAllocation);
            }
        }
    }

    public void setGroupsByCondition(HashMap<Condition, ArrayList<OfferEntityGroup>> groupsByCondition) {
        this.groupsByCondition = groupsByCondition;
    }

    /**
     * Every constraint is evaluated, with no early stop at the first failure, and the result is
     * their AND; an empty list after filtering gives true.
     */
    public boolean areConstraintsSatisfied(List<Constraint> constraints, OfferEntity entity, Allocation allocation) {

        boolean satisfied = true;
        LogHelper.debug("RewardAllocation", "Entered AreConstraintsSatisfied");

        for (Constraint constraint : filterConstraints(constraints)) {

            // Constraints referring to other conditions are checked against the whole allocation
            if (constraint.getConditionRefIds() != null && constraint.getConditionRefIds().size() != 0) {

                satisfied &= constraint.matchesWithAllocation(entity, allocation);

            } else {
                LogHelper.debug("RewardAllocation", "entering else");
                satisfied &= constraint.matches(entity);
            }

        }

        return satisfied;
    }

    /**
     * A size is kept only when it matches every non-ignored constraint, so a condition with no
     * such constraints keeps every size of every available item; unavailable items are skipped
     * whole.
     */
    public ArrayList<ItemSize> listConditionItemSizes(Condition condition) {
        ArrayList<ItemSize> satisfyingItemSizes = new ArrayList<ItemSize>();

        for (Item item : getAllItems()) {
            if (item.isAvailable()) {
                for (ItemSize itemSize : item.getSizes()) {
                    boolean satisfied = true;

                    for (Constraint constraint : filterConstraints(condition.getConstraints())) {
                        satisfied &= constraint.matches(itemSize);
                    }

                    if (satisfied) {
                        LogHelper.debug("OfferAllocator", "Condition: " + condition.getId() + "Item: " + itemSize.getItem().getFormattedName() + "(" + itemSize.getSizeText() + ")");
                        satisfyingItemSizes.add(itemSize);
                    }
                }
            }
        }

        return satisfyingItemSizes;
    }


    /**
     * Unlike listConditionItemSizes, constraints that refer to conditions are checked against the
     * given allocation rather than the size alone.
     */
    public ArrayList<ItemSize> listRewardItemSizes(Reward reward, Allocation allocation) {
        ArrayList<ItemSize> satisfyingItemSizes = new ArrayList<ItemSize>();

        for (Item item : getAllItems()) {
            if (item.isAvailable()) {

                for (ItemSize itemSize : item.getSizes()) {
                    if (areConstraintsSatisfied(filterConstraints(reward.getConstraints()), itemSize, allocation)) {
                        LogHelper.debug("OfferAllocator", "Reward Item: " + itemSize.getItem().getFormattedName() + "(" + itemSize.getSizeText() + ")");
                        satisfyingItemSizes.add(itemSize);
                    }
                }
            }
        }

        return satisfyingItemSizes;
    }

    /**
     * Reads the restaurant from the AppDataManager singleton on each call and returns a new list
     * holding its items.
     */
    private ArrayList<Item> getAllItems() {
        ArrayList<Item> itemDataArrayList = new ArrayList<Item>();
        itemDataArrayList.addAll(AppDataManager.getInstance().getRestaurant().getItems());
        return itemDataArrayList;
    }


    // Drops constraints whose property type is ignored by this allocator
    private List<Constraint> filterConstraints(List<Constraint> constraints) {
        // Presized to the input, and the result keeps the input order.
        List<Constraint> newConstraints = new ArrayList<>(constraints.size());

        for (Constraint constraint : constraints) {
            if (!this.ignoredTypes.contains(constraint.getPropertyType()))
                newConstraints.add(constraint);
        }

        return newConstraints;
    }
}
