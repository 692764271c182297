/*
 * Holds one selected option of a choice on an order line, with its quantity, price and note, keyed
 * by a random UUID and linked to the line through parentKey. The catalogue Choice and ChoiceOption
 * are kept by id and loaded from the session on first access. create builds an entry, attaches it
 * to the shared DAO and registers it through the line's addChoice, returning null when that line
 * refuses it. tryRemove and forceRemove pass removal back to the owning line, and copyForItem
 * clones an entry for another line.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.UUID;

import org.json.JSONObject;

/**
 * One selected option of a choice on an order line. parentKey holds the owning line's id.
 */
public class OrderItemChoice extends AbstractEntity {

    private String choiceUuid;
    private String choiceId;
    private String choiceName;
    private String optionId;
    private String optionName;
    private Integer quantity;
    private String note;
    private Float price;
    /**
     * The owning line's id; getOrderItemId and setOrderItemId read and write this same field.
     */
    private String parentKey;
    /** Used to resolve relations */
    private transient DaoSession session;

    private Choice choice;
    private ChoiceOption option;

    /** Used for active entity operations. */
    private transient OrderItemChoiceDao dao;
    /**
     * Set by create and setOrderItem only; while it is null, tryRemove and forceRemove return
     * false.
     */
    private OrderItem orderItem;
    private String orderItem__resolvedKey;


    /**
     * Returns "" when no option resolves, so callers that join labels can skip it.
     */
    public String getOptionLabel() {
    	ChoiceOption option = getOption();
    	return option == null ? "" : option.getDisplayName();
    }

    public void attachSession(DaoSession session) {
        this.session = session;
        dao = session != null ? session.getOrderItemChoiceDao() : null;
    }

    public OrderItemChoice() {
    }

    public OrderItemChoice(String choiceUuid, String choiceId, String choiceName, String optionId, String optionName, Integer quantity, String note, Float price, String parentKey) {
        this.choiceUuid = choiceUuid;
        this.choiceId = choiceId;
        this.choiceName = choiceName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.quantity = quantity;
        this.note = note;
        this.price = price;
        this.parentKey = parentKey;
    }

    public String getChoiceUuid() {
        return choiceUuid;
    }

    public void setChoiceUuid(String choiceUuid) {
        this.choiceUuid = choiceUuid;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    /**
     * Keeps parentKey and the resolved key in step with the given line; null clears both.
     */
    public void setOrderItem(OrderItem orderItem) {
        synchronized (this) {
            this.orderItem = orderItem;
            parentKey = orderItem == null ? null : orderItem.getId();
            orderItem__resolvedKey = parentKey;
        }
    }
    
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    /**
     * Needs an attached session until a choice has been cached; a null load is not cached and is
     * tried again on the next call.
     */
    public Choice getChoice() {
        if (choice == null) {
            choice = (Choice) session.getChoiceDao().load(choiceId);
        }

        return choice;
    }

    public ChoiceOption getOption() {
        if (option == null) {
            option = (ChoiceOption) session.getChoiceOptionDao().load(optionId);
        }

        return option;
    }

    /**
     * The price comes from the option and the parent key from the item's id. When the item's
     * addChoice refuses the entry because the choice already has max entries, null is returned, so
     * callers must check the result. With a null item the entry is returned unlinked.
     */
    public static OrderItemChoice create(Choice c, ChoiceOption o, int quantity, String note, OrderItem item) {
        OrderItemChoice choice = new OrderItemChoice();
        choice.setChoiceUuid(UUID.randomUUID().toString());
        choice.choice = c;
        choice.setChoiceId(c.getId());
        choice.setChoiceName(c.getDisplayName());
        choice.option = o;
        choice.setOptionId(o.getId());
        choice.setOptionName(o.getDisplayName());
        choice.setQuantity(quantity);
        choice.setNote(note);
        choice.setPrice(o.getPrice());
        choice.orderItem = item;

        DatabaseManager.getInstance().getOrderItemChoiceDao().attachEntity(choice);

        if (item != null) {
            choice.setParentKey(item.getId());

            if (!item.addChoice(choice)) {
                choice = null;
            }
        }

        return choice;
    }

    /**
     * Respects the choice's min: returns false when the line would drop to min entries or fewer.
     */
    public boolean tryRemove() {
        if (orderItem == null) {
            return false;
        }

        return orderItem.removeChoice(this, false);
    }

    public boolean forceRemove() {
        if (orderItem == null) {
            return false;
        }
        return orderItem.removeChoice(this, true);
    }

    public boolean matches(Choice c, ChoiceOption o) {
        // Both lookups go through the session when not cached, so this needs an attached entity or
        // cached references.
        return getChoice().isSameId(c) && getOption().isSameId(o);
    }

    /**
     * Joins the two ids with no separator; choice "c1" and option "o2" give "c1o2".
     */
    public String getChoiceOptionKey() {
        return getChoiceId() + getOptionId();
    }

    /**
     * Gets a new UUID and is linked to item through setOrderItem. The choice and option references
     * are not copied, so they are loaded from the session when first needed.
     */
    public OrderItemChoice copyForItem(OrderItem item) {
        OrderItemChoice c = new OrderItemChoice();

        c.setChoiceUuid(UUID.randomUUID().toString());
        c.setChoiceId(this.getChoiceId());
        c.setChoiceName(this.getChoiceName());
        c.setOptionId(this.getOptionId());
        c.setOptionName(this.getOptionName());
        c.setQuantity(this.getQuantity());
        c.setPrice(this.getPrice());
        c.setNote(this.getNote());

        c.setOrderItem(item);

        DatabaseManager.getInstance().getOrderItemChoiceDao().attachEntity(c);

        return c;
    }

    /**
     * The UUID serves as this entry's id.
     */
    public String getId() {
        return choiceUuid;
    }

    public void setId(String id) {
        this.choiceUuid = id;
    }

    public String getChoiceOptionId() {
        return optionId;
    }

    public void setChoiceOptionId(String choiceOptionId) {
        this.optionId = choiceOptionId;
    }

    public String getChoiceOptionName() {
        return optionName;
    }

    public void setChoiceOptionName(String choiceOptionName) {
        this.optionName = choiceOptionName;
    }

    public Integer getNumber() {
        return quantity;
    }

    public void setNumber(Integer number) {
        this.quantity = number;
    }

    public String getOrderItemId() {
        return parentKey;
    }

    public void setOrderItemId(String orderItemId) {
        this.parentKey = orderItemId;
    }
}
