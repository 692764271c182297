/*
 * Holds one rule over a property of an offer entity: which PropertyType to read, which
 * ComparisonType ComparatorHelper applies, whether EACH or ANY of the listed values must pass, and
 * the string values to compare against. ConstraintDao fills its fields from a row, or callers set
 * them directly. attachDao has to be called before getCondition, getReward or toJson, which
 * otherwise throw DaoException. matches tests one entity against the values, and
 * matchesWithAllocation first widens the values with property values of entities already allocated
 * to linked conditions, then matches and restores the list.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.ComparatorHelper;
import com.dorveza.dravevan.offers.ComparisonType;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Constraint extends AbstractEntity {

    /**
     * matches checks only for ANY, so a null flag is handled like EACH.
     */
    public enum Flag {
        EACH, ANY
    }

    private String id;
    private PropertyType propertyType;
    private ComparisonType comparisonType;
    private Flag flag;
    /**
     * Both start as empty lists, but the full constructor and the setters replace them, and
     * ConstraintDao passes null for NULL columns, so either may be null.
     */
    private List<String> conditionRefIds = new ArrayList<>();
    private List<String> valuesList = new ArrayList<>();
    private String conditionId;
    private String rewardId;

    /**
     * Transient and set only by attachDao; a constraint built by hand has no session until it is
     * attached.
     */
    private transient DaoSession daoSession;
    private transient ConstraintDao constraintDao;

    private Condition condition;
    /**
     * Holds the conditionId that condition was loaded for, so getCondition can tell when to load
     * again.
     */
    private String conditionKeyCache;

    private Reward reward;
    private String rewardKeyCache;

    public Constraint() {
    }

    public Constraint(String id,
                      PropertyType propertyType,
                      ComparisonType comparisonType,
                      Flag flag,
                      List<String> conditionRefIds,
                      List<String> values,
                      String conditionId,
                      String rewardId) {
        this.id = id;
        this.propertyType = propertyType;
        this.comparisonType = comparisonType;
        this.flag = flag;
        // The lists are stored as passed, so later changes the caller makes to them show up in
        // this constraint.
        this.conditionRefIds = conditionRefIds;
        this.valuesList = values;
        this.conditionId = conditionId;
        this.rewardId = rewardId;
    }


    public void attachDao(DaoSession _daoSession) {
        daoSession = _daoSession;
        // Passing null detaches the entity: both fields become null, and toJson and the relation
        // getters then throw.
        constraintDao = daoSession != null ? daoSession.getConstraintDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public ComparisonType getComparisonType() {
        return comparisonType;
    }

    public void setComparisonType(ComparisonType comparisonType) {
        this.comparisonType = comparisonType;
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public List<String> getConditionRefIds() {
        return conditionRefIds;
    }

    public void setConditionRefIds(List<String> conditionRefIds) {
        this.conditionRefIds = conditionRefIds;
    }

    public List<String> getValuesList() {
        return valuesList;
    }

    public void setValuesList(List<String> valuesList) {
        this.valuesList = valuesList;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /** To-one relationship, resolved on first access. */
    public Condition getCondition() {
        String __key = this.conditionId;
        // A load happens when nothing is cached yet or the cached key is not the same String
        // instance as conditionId; with a null conditionId the cache stays null, so every call
        // loads again.
        if (conditionKeyCache == null || conditionKeyCache != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Condition conditionNew = (Condition) daoSession.getConditionDao().load(__key);
            // The result and its key are set together under the lock, so another thread never sees
            // a condition paired with a different key.
            synchronized (this) {
                condition = conditionNew;
            	conditionKeyCache = __key;
            }
        }
        return condition;
    }

    /** To-one relationship, resolved on first access. */
    public Reward getReward() {
        String __key = this.rewardId;
        // Same rules as getCondition, applied to rewardId through the RewardDao.
        if (rewardKeyCache == null || rewardKeyCache != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Reward rewardNew = (Reward) daoSession.getRewardDao().load(__key);
            synchronized (this) {
                reward = rewardNew;
            	rewardKeyCache = __key;
            }
        }
        return reward;
    }

    public JSONObject toJson() {
        if (constraintDao != null) {
            // Asks for related data; ConstraintDao.toJSONObject writes the same members whatever
            // the flag.
            return constraintDao.toJSONObject(this, true);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }

    }

    public void resolveRelations() {
        // Only relations not yet held are fetched and resolved; after getCondition the field can
        // still be null when no row has that id, and then nothing more is loaded.
        if(condition == null) {
            this.getCondition();
            if(this.condition != null) {
                this.condition.loadRelations();
            }
        }
        if(reward == null) {
            this.getReward();
            if(this.reward != null) {
                this.reward.resolveRelations();
            }
        }
    }

    // KEEP METHODS - put your custom methods here
    public void addValue(String value) {
        // Initialise the list if null
        if(valuesList == null) {
            valuesList = new ArrayList<>();
        }
        valuesList.add(value);
    }

    public boolean matches(OfferEntity requisite) {
        // Returns true as soon as one of the entity's property values passes against the list; a
        // null valuesList, or no passing value, gives false.
        boolean matches = false;

        if(valuesList != null) {
            ArrayList<Comparable<?>> values = requisite.getPropertyValues(propertyType);
            ComparatorHelper comparator = new ComparatorHelper(comparisonType);
            for (Comparable value: values) {
                // For each entity value, ANY starts from false and ORs in every comparison, and
                // EACH starts from true and ANDs them. Example: values ["3","5"] where only the
                // second comparison passes end true under ANY and false under EACH.
                if(this.getFlag() == Flag.ANY) {
                    matches = false;
                } else {
                    matches = true;
                }
                // A null entity value runs no comparison and cannot make a match. With an empty
                // valuesList, an EACH value keeps its starting true, so the method returns true.
                if (value != null) {
                    for (String valueToCompare : valuesList) {
                        try {
                            // The entity value's runtime type picks the comparison, and the listed
                            // string is parsed to Integer or Float to match it. A value of any
                            // other type runs no comparison and keeps the starting value set
                            // above.
                            if (value instanceof String) {
                                if (this.getFlag() == Flag.ANY) {
                                    if(matches || comparator.compareStrings((String) value, valueToCompare)) {
                                        matches = true;
                                    } else {
                                        matches = false;
                                    }
                                } else {
                                    if(!matches || !comparator.compareStrings((String) value, valueToCompare)) {
                                        matches = false;
                                    } else {
                                        matches = true;
                                    }
                                }
                            } else if (value instanceof Integer) {
                                if (this.getFlag() == Flag.ANY) {
                                    if(matches || comparator.compareIntegers((Integer) value, Integer.parseInt(valueToCompare))) {
                                        matches = true;
                                    } else {
                                        matches = false;
                                    }
                                } else {
                                    if(!matches || !comparator.compareIntegers((Integer) value, Integer.parseInt(valueToCompare))) {
                                        matches = false;
                                    } else {
                                        matches = true;
                                    }
                                }
                            } else if (value instanceof Float) {
                                if (this.getFlag() == Flag.ANY) {
                                    if(matches || comparator.compareFloats((Float) value, Float.parseFloat(valueToCompare))) {
                                        matches = true;
                                    } else {
                                        matches = false;
                                    }
                                } else {
                                    if(!matches || !comparator.compareFloats((Float) value, Float.parseFloat(valueToCompare))) {
                                        matches = false;
                                    } else {
                                        matches = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogHelper.error(Constraint.class.getSimpleName(),"Constraint Exception");
                            e.printStackTrace();
                            // A failure such as "abc" listed for an Integer property counts as a
                            // failed comparison under EACH; under ANY it is passed over and the
                            // other listed values still decide.
                            if (this.getFlag() != Flag.ANY) {
                                matches = false;
                            }
                        }
                    }
                    if(matches == true) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    public boolean matchesWithAllocation(OfferEntity requisite, Allocation allocation) {
        boolean condition = false;

        // If there are no linked conditionRefIds use the constraint as is
        if(this.getConditionRefIds() == null) {
            // Null conditionRefIds means no linked conditions; an empty list takes the other
            // branch but adds no values.
            condition = this.matches(requisite);
        } else {
            // If there are linked conditions, temporarily add the property values of the entities already
            // allocated to them and restore the original values afterwards
            List<String> appendValues = new ArrayList<>();
            // A copy of the current values, put back after matching; the list restored below is
            // this copy, not the original list object.
            appendValues.addAll(this.getValuesList());
            for(String conditionRefId: this.getConditionRefIds()) {
                // A reference id with no condition in this allocation adds nothing.
                Condition linkedCondition = allocation.findCondition(conditionRefId);
                if(linkedCondition != null) {
                    for(OfferEntity mappedEntity: allocation.getConditionGroup(linkedCondition).getEntities()) {
                        for(Comparable value: mappedEntity.getPropertyValues(propertyType)) {
                            // Each value is added as its String.valueOf text, so an Integer 4
                            // becomes "4" and matches parses it back. For valuesList ["A"] and a
                            // linked group whose one entity has values ["B"], matches runs against
                            // ["A","B"].
                            this.addValue(String.valueOf(value));
                        }

                    }
                }
            }
            condition = this.matches(requisite);
            // Putting the copy back keeps the added values from carrying over into the next call.
            this.setValuesList(appendValues);
        }
        return condition;
    }
    // KEEP METHODS END

}
