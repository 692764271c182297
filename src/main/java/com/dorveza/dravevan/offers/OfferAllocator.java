/*
 * Searches for ways an offer's conditions and rewards can be met, as lists of Allocation, and
 * keeps per-condition and per-reward item lists for pickers. fillConditionMap builds, for each
 * condition, the groups of order entities that could fill it; allocateConditions passes that map
 * to the ConditionAllocator and then tries the conditions one by one, recursing on the later ones
 * when the group needs more than one. allocateRewards tries each reward on top of a given
 * allocation. missingName keeps the message of the last condition or reward that found nothing.
 */
package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.ConditionGroup;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.dao.RewardGroup;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferAllocator {

    /**
     * Set when a condition or reward yields no allocation; allocateConditions clears it at each
     * level of its search, allocateRewards never does.
     */
    public  String missingName;
    /**
     * Filled by fillConditionMap; conditions with no candidate groups have no key.
     */
    private HashMap<Condition,  ArrayList<OfferEntityGroup>> conditionEntityGroups =  new HashMap<Condition, ArrayList<OfferEntityGroup>>();
    /**
     * Only non-empty lists are stored, and entries are never removed here, so an earlier fill
     * stays until overwritten.
     */
    private HashMap<Condition,  ArrayList<ItemSize>> conditionItems =  new HashMap<Condition, ArrayList<ItemSize>>();
    private HashMap<Reward,  ArrayList<ItemSize>> rewardItems =  new HashMap<Reward, ArrayList<ItemSize>>();
    private ConditionAllocator conditionAllocator ;

    public OfferAllocator(List<PropertyType> propertyTypes) {
        conditionAllocator = new ConditionAllocator(propertyTypes);
    }

    /**
     * Returns the allocations that meet requiredCount conditions of the group, each built on the
     * given allocation; with firstOnly it returns as soon as one is found. Null input, a required
     * count of 0 or fewer conditions than required give an empty list.
     */
    public ArrayList<Allocation> allocateConditions(ConditionGroup conditionGroup,Allocation allocation,boolean firstOnly){
        ArrayList<Allocation> allocations = new ArrayList<Allocation>();
        if(conditionGroup == null || allocation == null )
            return allocations;
        List<Condition> conditions = conditionGroup.getConditions();
        int existing = conditionGroup.getRequiredCount();
        if(existing == 0){
            return allocations;
        }
        conditionAllocator.setGroupsByCondition(getConditionEntityGroups());
        if (conditions.size() >= existing) {
            missingName = null;
            if (conditions.size() > 0) {
                // i counts conditions seen so the recursion only uses those after the current one.
                int i = 0;
                for (Condition condition : conditions) {
                    i++;
                  ArrayList<Allocation> temp = conditionAllocator.allocateForCondition(condition, allocation);
                    // With several failing conditions the last one's message wins.
                    if (temp.size() == 0) {
                        missingName = condition.getMessage();
                    }
                    // One condition needed: each of its allocations is a complete result.
                    if (existing == 1) {
                        allocations.addAll(temp);
                        if (allocations.size() > 0 && firstOnly) {
                            LogHelper.debug("OfferAllocator", "Success");
                            return allocations;
                        }
                    } else {
                        // each allocation of this condition must also satisfy the remaining conditions
                        for (Allocation alloc : temp) {
                            // Over [A, B, C] needing 2, A's results go on to [B, C] needing 1 and
                            // B's to [C]; C reaches an empty list, which yields nothing, so each
                            // pair is tried in one order only.
                            ArrayList<Allocation> subTempAllocations = allocateConditions(subConditionGroup(conditions, existing, i), alloc,firstOnly);
                            allocations.addAll(subTempAllocations);
                            if (subTempAllocations.size() > 0 && firstOnly) {
                                return allocations;
                            }
                        }

                    }

                }
            }
            else{
                allocations.add(allocation);
                return allocations;
            }
        }
        return allocations;
    }

    /**
     * [A, B, C] with required 2 and index 1 gives [B, C] with required 1.
     */
    private ConditionGroup subConditionGroup(List<Condition> conditions,int existing,int index){
        ConditionGroup group = new ConditionGroup(existing,conditions);
        List<Condition> conds = new ArrayList<Condition>();
        conds.addAll(conditions.subList(index, conditions.size()));
        group.setConditions(conds);
        group.setRequiredCount(existing - 1);
        return group;
    }

    /**
     * Tries each reward on the allocation and gathers all results; with firstOnly it stops after
     * the first reward that yields any. No rewards give an empty list.
     */
    public ArrayList<Allocation> allocateRewards(RewardGroup rewardGroup,Allocation allocation,boolean firstOnly){
        ArrayList<Allocation> allocations = new ArrayList<Allocation>();
        if(rewardGroup == null || allocation == null )
            return allocations;
        List<Reward> rewards = rewardGroup.getRewards();
        if(!(rewards.size() >= 1)){
            return allocations;
        }
        rewardLoop:
        for(Reward reward:rewards){
            ArrayList<Allocation>tempAllocations = conditionAllocator.allocateForReward(reward,allocation);
            if(tempAllocations.size() == 0){
                missingName = reward.getMessage();
            }
            allocations.addAll(tempAllocations);
            if(allocations.size() > 0 && firstOnly){
                break rewardLoop;
            }

        }
        return allocations;
    }

    public boolean canAllocateConditions(ConditionGroup conditionGroup,Allocation allocation){

        // An empty condition list counts as met without searching.
        return conditionGroup.getConditions().size() <=0 || allocateConditions(conditionGroup,allocation,true).size() >0;

    }
    public boolean canAllocateRewards(RewardGroup conditionGroup,Allocation allocation){

        return  allocateRewards(conditionGroup,allocation,true).size() >0;

    }

    /**
     * Lists the groups of order entities that could fill the condition: each matching entity that
     * passes the constraints is added to a copy of allocatedOrder, and a quantity above 1 recurses
     * on what is left with a condition needing one unit fewer.
     */
    private ArrayList<OfferEntityGroup> collectConditionGroups(Condition condition, OfferEntityGroup originalOrder, OfferEntityGroup allocatedOrder){
        ArrayList<OfferEntityGroup> groups = new ArrayList<>();
        try {
            // A condition already in the map keeps the groups collected first.
            if(condition == null || getConditionEntityGroups().containsKey(condition))
                return groups;
            OfferEntityGroup sourceOrder = originalOrder;
            OfferEntityGroup order = allocatedOrder;

            for (OfferEntity node:sourceOrder.getEntities()) {
                if(condition.getEntityName() != node.getEntityName()){
                    continue;
                }
               OfferEntityGroup newOrder = order.copy();
                // Checked against an empty Allocation, so only the entity itself is judged.
                if (conditionAllocator.areConstraintsSatisfied(condition.getConstraints(), node, new Allocation())) {
                    newOrder.addQuantity(node,1);
                }
                else{
                    // A failing entity is dropped from the source entirely so deeper levels skip
                    // it too.
                    sourceOrder.removeQuantity(node, sourceOrder.getQuantity(node));
                    continue;
                }
                // An ORDER entity fills the condition with a single unit.
                if(condition.getEntityName() == OfferEntity.OfferEntityName.ORDER){

                    groups.add(newOrder);
                    continue;

                }
                if(condition.getQuantity() == 1) {
                    groups.add(newOrder);
                } else {
                    if (condition.getEntityName() == OfferEntity.OfferEntityName.ORDER && sourceOrder.getTotalQuantity() < 1) {
                        break;
                    } else if (sourceOrder.getTotalQuantity() < condition.getQuantity()) {
                        break;
                    }
                    // Source {x: 2, y: 1} with quantity 2: for x the copy is {x: 1, y: 1}, giving
                    // groups {x, x} and {x, y}; x then leaves the source so no later group starts
                    // from it again.
                    OfferEntityGroup sourceCopy = copyGroupWithEntity(sourceOrder, node);
                    sourceOrder.removeQuantity(node, sourceOrder.getQuantity(node));
                    List<OfferEntityGroup> subGroups = collectConditionGroups(reducedCondition(condition), sourceCopy, newOrder);
                    groups.addAll(subGroups);
                }
            }
            return groups;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }
    /**
     * Rebuilds the map from scratch; each condition works on its own copy of the order because
     * collection removes entities from its source.
     */
    public void fillConditionMap(ConditionGroup conditionGroup,OfferEntityGroup order) {
        // Cleared before the null check, so null input leaves the map empty.
        getConditionEntityGroups().clear();
        if(conditionGroup == null || order == null )
            return ;
        for(Condition condition:conditionGroup.getConditions()){
            ArrayList<OfferEntityGroup> groups = collectConditionGroups(condition, order.copy(), new OfferEntityGroup());
            if(groups.size() > 0){
                getConditionEntityGroups().put(condition,groups);
            }
        }
    }

    /**
     * Takes one unit of entity out of a copy of source.
     */
    private OfferEntityGroup copyGroupWithEntity(OfferEntityGroup source, OfferEntity entity) throws Exception{
        OfferEntityGroup copyOrder = source.copy();
        copyOrder.removeQuantity(entity,1);

        return copyOrder;

    }
    private Condition reducedCondition(Condition condition){
        // Only constraints, quantity and entity name carry over to the copy.
        Condition copy = new Condition();
        copy.setConstraints(condition.getConstraints());
        // One unit already placed, so the copy needs one fewer; quantity 3 becomes 2.
        copy.setQuantity(condition.getQuantity()- 1);
        copy.setEntityName(condition.getEntityName());
        return copy;
    }
    /**
     * The live map, not a copy; fillConditionMap clears and refills it.
     */
    public HashMap<Condition, ArrayList<OfferEntityGroup>> getConditionEntityGroups() {
        return conditionEntityGroups;
    }

    public void fillConditionItems(Offer offer) {
        ConditionGroup conditionGroup = offer.getConditionGroup();
        for(Condition condition:conditionGroup.getConditions()){
            ArrayList<ItemSize> items = conditionAllocator.listConditionItemSizes(condition);
            if(items.size()> 0)
                getConditionItems().put(condition,items);
        }
    }
    public void fillRewardItems(Offer offer,Allocation allocation) {
        RewardGroup rewardGroup = offer.getRewardGroup();
        for(Reward reward:rewardGroup.getRewards()){
            // The lists depend on the allocation passed in, so they reflect only the picks it
            // holds.
            ArrayList<ItemSize> items = conditionAllocator.listRewardItemSizes(reward, allocation);
            if(items.size()> 0)
                getRewardItems().put(reward,items);
        }
    }
    public HashMap<Reward, ArrayList<ItemSize>> getRewardItems() {
        return rewardItems;
    }
    public HashMap<Condition, ArrayList<ItemSize>> getConditionItems() {
        return conditionItems;
    }

}
