/*
 * Keeps a multiset of offer entities mapped to counts, with helpers to add, subtract and compare
 * groups. Entities absent from the map count as zero, and removal deletes an entry once its count
 * reaches zero.
 */
package com.dorveza.dravevan.offers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OfferEntityGroup {
    private HashMap<OfferEntity, Integer> quantities;

    public OfferEntityGroup() {
        this.quantities = new HashMap<>();
    }

    public OfferEntityGroup(HashMap<OfferEntity, Integer> quantities) {
        setQuantities(quantities);
    }
    /**
     * A null entity or a zero amount is ignored; negative amounts are added as given and can lower
     * a count without removing the entry.
     */
    public void addQuantity(OfferEntity entity, int q) {
        if(entity == null || q == 0) return;

        if (getQuantities().get(entity) == null) {
            getQuantities().put(entity, q);
        }
        else {
            int oldQ = getQuantities().get(entity);
            getQuantities().put(entity, oldQ+q);
        }
    }

    /**
     * Throws when fewer than q remain, leaving the count unchanged. Example: with a count of 3, q
     * 2 leaves 1, q 3 removes the entry, and q 4 throws.
     */
    public void removeQuantity(OfferEntity entity, int q) throws Exception {
        if (getQuantity(entity) >= q) {
            getQuantities().put(entity, getQuantity(entity) - q);
            if (getQuantities().get(entity) == 0) {
                getQuantities().remove(entity);
            }
        } else {
            throw new Exception("Invalid Argument: Qty given less than present qty");
        }
    }

    /**
     * Subtracts the other group's counts from this group, skipping NON_EXPENDABLE entities; if a
     * removal throws part-way, the subtractions already made stay applied.
     */
    public void addGroup(OfferEntityGroup entityGroup) throws Exception {
        Set<OfferEntity> entities = entityGroup.getEntities();
        for (OfferEntity entity : entities) {
            int q = entityGroup.getQuantity(entity);
            if (entity.getEntityType() != OfferEntity.OfferEntityType.NON_EXPENDABLE) {
                this.removeQuantity(entity, q);
            }
        }
    }

    /**
     * True when every entity in the other group is present here with at least its count, and an
     * empty other group gives true; NON_EXPENDABLE entities are checked like any other.
     */
    public boolean containsGroup(OfferEntityGroup entityGroup) {
        for (OfferEntity entity : entityGroup.getEntities()) {
            int q = entityGroup.getQuantity(entity);
            if (getQuantity(entity) == 0 || q > getQuantity(entity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the map so counts can change independently, while the entity keys themselves are
     * shared between the two groups.
     */
    public OfferEntityGroup copy() {
        HashMap<OfferEntity, Integer> map = new HashMap<>();
        map.putAll(getQuantities());
        return new OfferEntityGroup(map);
    }

    public int getQuantity(OfferEntity e) {
        if (e == null || getQuantities().get(e) == null) { return 0; }

        return getQuantities().get(e);
    }
    /**
     * Returns a new set, so the caller can change this group's counts while iterating over it.
     */
    public Set<OfferEntity> getEntities() {
        Set<OfferEntity> set = new HashSet<>();
        set.addAll(getQuantities().keySet());
        return set;
    }

    public int getTotalQuantity() {
        int total = 0;
        for (OfferEntity e: getQuantities().keySet()) {
            total += getQuantity(e);
        }
        return total;
    }

    /**
     * Returns the live map, so any change made through it affects this group directly.
     */
    public HashMap<OfferEntity, Integer> getQuantities() {
        return this.quantities;
    }

    public void setQuantities(HashMap<OfferEntity, Integer> quantities) {
        this.quantities = quantities;
    }
}
