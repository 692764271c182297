/*
 * Represents one size of an item, with its prices, label text, availability flag and the ids of
 * its timings. attachDao stores the DaoSession, and the related Item, ItemSizeChoice rows and
 * Timings are loaded through it on first access and then kept in fields. The relationship getters,
 * delete and toJson throw DaoException while the session is null, so the entity must be attached
 * first. As an OfferEntity it returns values per PropertyType. isSoldOut reads a stored inventory
 * count through the session. Several accessors expose the same fields under other names: price via
 * getServes, label via getComponents and the JSON getters, basePrice via getPrice, available via
 * getHasLimitedInventory.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.OfferEntity.OfferEntityName;
import com.dorveza.dravevan.offers.OfferEntity.OfferEntityType;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSize extends AbstractEntity implements OfferEntity {

    /**
     * Used for active entity operations.
     */
    private transient ItemSizeDao dao;
    /**
     * Set only by attachDao; while null, every lookup through the session either throws
     * DaoException or, in isSoldOut, returns false.
     */
    private transient DaoSession daoSession;
    private Item item;
    /**
     * Key the cached item was loaded for; getItem reloads when it no longer matches itemId.
     */
    private String cachedItemId;
    /**
     * Null until getChoices loads the join rows for this id; the list is then kept for the life of
     * the object.
     */
    private List<ItemSizeChoice> choices;


    /**
     * Null until getTimings loads them; resetTimings clears it so the next call reloads from
     * timingIds.
     */
    private List<Timing> timings;
    /**
     * Starts empty, but the full constructor and setTimingIds replace it with whatever list is
     * passed, including null.
     */
    private List<String> timingIds = new ArrayList<>();
    private String id;
    private ActiveStatus status;
    private String size;
    private Long price;
    private String label;
    private Float basePrice;
    private Boolean available;
    private String itemId;

    public ItemSize() {
    }

    /**
     * Fills only the column fields; relations stay unloaded until the entity is attached and a
     * getter is called.
     */
    public ItemSize(String id, ActiveStatus status, String size, Long price, String label, Float basePrice, List<String> timingIds, Boolean available, String itemId) {
        this.id = id;
        this.status = status;
        this.size = size;
        this.price = price;
        this.label = label;
        this.basePrice = basePrice;
        this.timingIds = timingIds;
        this.available = available;
        this.itemId = itemId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void attachDao(DaoSession daoSessionParam) {
        daoSession = daoSessionParam;
        // With a null session both fields become null, which makes delete and toJson throw.
        dao = daoSession != null ? daoSession.getItemSizeDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ActiveStatus getStatus() {
        return status;
    }

    public void setStatus(ActiveStatus status) {
        this.status = status;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public List<String> getTimingIds() {
        return timingIds;
    }

    public void setTimingIds(List<String> timingIds) {
        this.timingIds = timingIds;
        // Drops the cached timings so the next getTimings call loads the ones for the new ids.
        this.resetTimings();
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
        String __key = this.itemId;
        // Loads when nothing is cached yet or the cached key is not the same reference as itemId;
        // with a null itemId the cached key stays null, so each call loads again.
        if (cachedItemId == null || cachedItemId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; the lock only keeps item and cachedItemId assigned
            // as a pair.
            com.dorveza.dravevan.dao.Item itemNew = (com.dorveza.dravevan.dao.Item) daoSession.getItemDao().load(__key);
            synchronized (this) {
                item = itemNew;
            	cachedItemId = __key;
            }
        }
        return item;
    }

    /** To-many relationship, resolved on first access. */
    public List<ItemSizeChoice> getChoices() {
        if (choices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ItemSizeChoice> choicesNew = daoSession.getItemSizeChoiceDao().findByItemSizeId(id);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread in the meantime
                // is kept and the new one discarded.
                if(choices == null) {
                    choices = choicesNew;
                }
            }
        }
        return choices;
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    public void refresh() {
        // Loads the item and its relations only if the item is still null; an item already loaded
        // is not reloaded.
        if(this.item == null) {
            this.getItem();
            if(this.item != null) this.item.loadRelations();
        }
        // Likewise resolves each choice only on the first load of the list.
        if(this.choices == null) {
            this.getChoices();
            if (this.choices != null) {
                for (ItemSizeChoice c : this.choices) {
                    c.resolveChoice();
                }
            }
        }

        // Loads timings only if none are cached, since getTimings keeps its result.
        this.getTimings();
    }

    public List<Choice> getChoiceList() {
        List<Choice> choiceList = new ArrayList<>();
        // Join rows whose Choice loads as null are skipped, so the result can be shorter than
        // getChoices.
        for(ItemSizeChoice itemSizeChoice : this.getChoices()) {
            Choice choice = itemSizeChoice.getChoice();
            if(choice != null) {
                choiceList.add(choice);
            }
        }

        return choiceList;
    }

    public List<Timing> getTimings() {
        if(timings == null) {
            // Goes straight to daoSession, so unlike the other relations there is no detached
            // check and no lock.
            this.timings = this.daoSession.getTimingDao().findByIds(this.timingIds);
        }
        return this.timings;
    }

    public void resetTimings() {
        this.timings = null;
    }

    public Boolean isAvailable() {
        // A null flag reads as false.
        return this.available != null
                ? this.available
                : Boolean.valueOf(false);
    }

    public Long getPriceOrZero() {
        // A null price reads as 0.
        return this.price == null
                ? new Long(0)
                : this.price;
    }

    public String getItemName() {
        return this.getItem().getFormattedName();
    }

    public boolean hasActiveTimings() {
        // An available size counts as active whatever its timings are.
        if(this.isAvailable() == true) {
            return true;
        }
        List<Timing> timings = this.getTimings();
        // A size with no timings counts as active; otherwise at least one non-null timing must be
        // open now, e.g. available false with two timings of which one is open gives true.
        if(timings.size() == 0) {
            return true;
        }
        for(Timing timing: timings) {
            if(timing != null && timing.isOpenNow()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAfterToJson(JSONObject item) {
        JSONArray choiceIds = new JSONArray();
        for(ItemSizeChoice itemSizeChoice : this.getChoices()) {
            String choiceId = itemSizeChoice.getChoiceId();
            choiceIds.put(choiceId);
        }
        try {
            item.put("choice_ids", choiceIds);
        } catch (JSONException e) {
            // On failure the exception is only printed and the object goes out without choice_ids.
            e.printStackTrace();
        }
        super.onAfterToJson(item);
    }

    public String getSizeText() {
        return AppUtils.capitalizeWords(this.size);
    }

    @Override
    public OfferEntityType getEntityType() {
        return OfferEntityType.NON_EXPENDABLE;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType property) {
        ArrayList<Comparable<?>> values = new ArrayList<>();
        if(property == null) {
            return values;
        }
        switch (property) {
            case ITEM_ID:
                values.add(getItemId());
                break;
            case ITEM_SIZE_ID:
                values.add(this.getId());
                break;
            case MENU_CATEGORY_ID:
                // Adds the category, then its parent when there is one, so the list holds one or
                // two ids; getItem throws if the entity is detached.
                if(getItem().getMenuCategory() != null) {
                    values.add(getItem().getMenuCategory().getId());
                    if(getItem().getMenuCategory().getParent() != null) {
                        values.add(getItem().getMenuCategory().getParent().getId());
                    }
                }
                break;
            case MENU_CATEGORY:
                // Same two-level order as the id case, but with formatted names.
                if(getItem().getMenuCategory() != null) {
                    values.add(getItem().getMenuCategory().getFormattedName());
                    if(getItem().getMenuCategory().getParent() != null) {
                        values.add(getItem().getMenuCategory().getParent().getFormattedName());
                    }
                }

                break;
            case APP_PRICE:
                values.add(this.getBasePrice());
                break;
            case BASE_PRICE:
                values.add(this.getBasePrice());
                break;
            case SIZE:
                values.add(this.getSizeText());
                break;
        }
        return values;
    }

    @Override
    public OfferEntityName getEntityName() {
        return OfferEntityName.ORDER_ITEM;
    }

    public enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW
    }

    public String getSize() {
        return size;
    }

    /**
     * Reads the Long price field; getPriceOrZero reads the same field with 0 for null.
     */
    public Long getServes() {
        return price;
    }

    public void setServes(Long serves) {
        this.price = serves;
    }

    public String getComponents() {
        return label;
    }

    public void setComponents(String components) {
        this.label = components;
    }

    /**
     * Returns basePrice, the same Float that getBasePrice returns.
     */
    public Float getPrice() {
        return basePrice;
    }

    /**
     * Same field that isAvailable and setAvailable use.
     */
    public Boolean getHasLimitedInventory() {
        return available;
    }

    public void setHasLimitedInventory(Boolean hasLimitedInventory) {
        this.available = hasLimitedInventory;
    }

    /** The components text (a JSON description of the size's ingredients). */
    public String getDescriptionJson() {
        return getComponents();
    }

    public String getSizeJson() {
        return getComponents();
    }

    public String getIngredients() {
        return getComponents();
    }

    public String getIngredientsJson() {
        return getComponents();
    }

    /** Whether the size has a limited inventory that is counted. */
    public boolean getTrackInventory() {
        // A null flag counts as not tracked.
        Boolean limited = getHasLimitedInventory();
        return limited != null && limited;
    }

    /** A size with a counted inventory is sold out when its stored count has reached 0. */
    public boolean isSoldOut() {
        // An untracked or detached size is never sold out.
        if (!getTrackInventory() || daoSession == null) {
            return false;
        }
        // No inventory row or a null count means not sold out; a count of 0 or -2 means sold out,
        // while 1 does not.
        ItemInventory inventory = daoSession.getItemInventoryDao().getByItemSizeId(getId());
        return inventory != null && inventory.getInventoryCount() != null && inventory.getInventoryCount() <= 0;
    }

    public boolean isOutOfStock() {
        return isSoldOut();
    }
}
