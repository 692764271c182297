/*
 * Models one cart line built from a catalogue size or a dish, keeping its price, quantity and
 * selected choice entries consistent and stored through a greenDAO session. The factories give the
 * line a fresh UUID and attach it to the shared DAO. Lines built from a size also get every option
 * its Choice accepts through hasOption, and applySize later swaps the size while carrying over
 * matching selections. Each addChoice or removeChoice moves totalPrice by the entry's price times
 * its quantity, within the choice's min and max counts. Quantity changes recalculate the cart's
 * totals and, with choice edits, are pushed through Rx BehaviorSubjects; offer rules read the line
 * through getPropertyValues.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.OfferEntity.OfferEntityName;
import com.dorveza.dravevan.offers.OfferEntity.OfferEntityType;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * An order line for one item size in a cart, persisted through greenDAO and exposed to offer rules
 * as an OfferEntity. totalPrice is the per-unit price including selected choices, and basePrice is
 * the base size price without them.
 */
public class OrderItem extends AbstractEntity implements OfferEntity {

    /**
     * The line's own key, which is also the parentKey stored on each of its OrderItemChoice rows.
     */
    private String id;
    private String itemSizeId;
    private String itemId;
    private String name;
    private Float basePrice;
    private Float totalPrice;
    private Integer quantity;
    private String sizeLabel;
    private Float discount;
    /** Used to resolve relations */
    private transient DaoSession session;

    /**
     * Set by createFromSize; other paths leave it null, and getItem returns this field without a
     * lookup.
     */
    public Item item;
    /**
     * Cached size; getSizeEntity fills it from itemSizeId on first use when a session is attached.
     */
    private ItemSize size;
    private String restaurantId;
    private boolean offerApplied;
    /**
     * Created with no initial value, so a subscriber receives nothing until a quantity has been
     * set; after that it replays the latest quantity.
     */
    private final BehaviorSubject<Integer> quantitySubject = BehaviorSubject.create();
    /**
     * Starts at false and is pushed true on every successful addChoice or removeChoice.
     */
    private final BehaviorSubject<Boolean> changedSubject = BehaviorSubject.create(false);

    private String cartId;
    private Float offersByRestaurant;
    private Float offersByDravevan;
    private Float rewardedDravevanMoney;
    private Item.VegType vegType;

    /** Used for active entity operations. */
    private transient OrderItemDao dao;
    private Cart cart;
    /**
     * The cartId that the cached cart was loaded for, so getCart can tell whether the cache
     * matches the current key.
     */
    private String cartIdCache;
    /**
     * Null means the choices have not been loaded yet; getChoices then queries the session for
     * them.
     */
    private List<OrderItemChoice> choices;

    /**
     * Written into the JSON output under "meta_data" by onBeforeToJson.
     */
    private Map<String, String> metaData = new HashMap<String, String>();

    public Map<String, String> getMetaData() {
		return metaData;
	}

	public void setMetaData(Map<String, String> metaData) {
		this.metaData = metaData;
	}

    public Item.VegType getVegType() {
		return vegType;
	}

	public void setVegType(Item.VegType vegType) {
		this.vegType = vegType;
	}

    /**
     * Passing null clears dao as well, after which delete, toJson and update throw DaoException.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        dao = session != null ? session.getOrderItemDao() : null;
    }
    

    public OrderItem() {
    }

    /**
     * Used for rows loaded from storage; pushing quantity into the subject lets observers see the
     * stored value at once, while the cart, size and choices stay unloaded until first access.
     */
    public OrderItem(String id, String itemSizeId, String itemId, String name, Float basePrice, Float totalPrice, Integer quantity, String sizeLabel, Float discount, Float offersByRestaurant, Float offersByDravevan, Float rewardedDravevanMoney, Item.VegType vegType, String cartId) {
        this.id = id;
        this.itemSizeId = itemSizeId;
        this.itemId = itemId;
        this.name = name;
        this.basePrice = basePrice;
        this.totalPrice = totalPrice;
        this.quantity = quantity;
        this.quantitySubject.onNext(quantity);
        this.sizeLabel = sizeLabel;
        this.discount = discount;
        this.offersByRestaurant = offersByRestaurant;
        this.offersByDravevan = offersByDravevan;
        this.rewardedDravevanMoney = rewardedDravevanMoney;
        this.vegType = vegType;
        this.cartId = cartId;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    
    /** To-one relationship, resolved on first access. */
    public Cart getCart() {
        // Loads the cart for cartId from the session and keeps it with the key it was loaded for;
        // a detached entity without a matching cache throws DaoException.
        String __key = this.cartId;
        if (cartIdCache == null || cartIdCache != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CartDao targetDao = session.getCartDao();
            Cart cartNew = (Cart) targetDao.load(__key);
            synchronized (this) {
                cart = cartNew;
            	cartIdCache = __key;
            }
        }
        return cart;
    }

    public void setCart(Cart cart) {
        synchronized (this) {
            this.cart = cart;
            // Keeps cartId and the cache key in step, so the next getCart returns this cart
            // without a lookup.
            cartId = cart == null ? null : cart.getId();
            cartIdCache = cartId;
        }
    }

    /** To-many relationship, resolved on first access. */
    public List<OrderItemChoice> getChoices() {
        // A detached entity with no list yet throws; an entity that already holds a list returns
        // it without touching the session.
        if (choices == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Choices are queried by id, which acts as this line's own key and as the
            // parent key stored on each choice.
            List<OrderItemChoice> choicesNew = session.getOrderItemChoiceDao().queryByOrderItemId(id);
            synchronized (this) {
                // Checked again under the lock, so a list set in the meantime by another caller is
                // kept rather than replaced by the query result.
                if(choices == null) {
                    choices = choicesNew;
                }
            }
        }
        return choices;
    }

    /** Entity must be attached to an entity context. */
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

    

    /**
     * Returns true whenever the item has more than one size; with one size or none, it is true
     * only if the resolved size exists and has at least one choice.
     */
    public boolean isComplete() {
        int sizeCount = getSizes().size();

        boolean hasSize = true;
        if (sizeCount <= 1) {
            ItemSize size = getSizeEntity();
            if (size == null) {
                hasSize = false;
            }
            else {
                List<Choice> choices = size.getChoiceList();
                if (choices == null || choices.size() <= 0) {
                    hasSize = false;
                }
            }
        }
        return hasSize;
    }
    
    /**
     * True only when the item offers more than one size and the current size has no choices. It
     * expects getSizeEntity to return a size, since getChoiceList is called on it directly.
     */
    public boolean needsSizeSelection() {
        int sizeCount = getSizes().size();
        boolean needsSizeSelection = sizeCount > 1;
        
        ItemSize size = getSizeEntity();
        List<Choice> sizeChoices = size.getChoiceList();
        needsSizeSelection = needsSizeSelection && ( (sizeChoices == null) || (sizeChoices.size() <= 0));
        
        return needsSizeSelection;
    }

    

    /**
     * quantity must not be null, because applyQuantity takes an int and unboxes it.
     */
    public void setQuantity(Integer quantity) {
        applyQuantity(quantity);
    }
    
    /**
     * Uses totalPrice, which includes choice prices, not basePrice. For example,
     * totalPrice 120 and quantity 3 give 360. Throws if either value is null.
     */
    public Float getLineTotal() {
        float unitPrice = getTotalPrice();
        return unitPrice * getQuantity();
    }

    /**
     * Resets totalPrice to the new size's base price and rebuilds the choices from scratch, so
     * every price added afterwards goes through addChoice.
     */
    public void applySize(ItemSize size) {
        setItemSizeId(size.getId());
        setSize(size);
        setSizeLabel(size.getSizeText());

        setBasePrice(size.getItem().getPriceForSize(size.getSizeText()));
        setTotalPrice(getBasePrice());

        // A detached line cannot call getChoices without a loaded list, so it reads the field
        // directly, which may be null.
        List<OrderItemChoice> previousChoiceEntries = session != null ? getChoices() : choices;
        // Replaced before addDefaultChoices so that OrderItemChoice.create, through addChoice,
        // appends to the new list and not to the old one.
        choices = new ArrayList<OrderItemChoice>();

        // now add in the option/choice features
        addDefaultChoices(this);

        List<Choice> newChoices = getSizeChoices();
        List<Choice> unmappedChoices = new ArrayList<Choice>();

        // Collects each new-size choice that also appears in the previous selections, without
        // duplicates. The entries just added for those choices are then removed, and the earlier
        // selections for them are re-added through addChoice, so their prices count again and the
        // choice's max still applies.
        if (previousChoiceEntries != null && newChoices != null) {
            for (OrderItemChoice oic: previousChoiceEntries) {
                String choiceId = oic.getChoiceId();
                if (choiceId == null) {
                    continue;
                }
                for (Choice newChoice: newChoices) {
                    if (!choiceId.matches(newChoice.getId())) {
                        continue;
                    }
                    if (unmappedChoices.contains(newChoice)) {
                        continue;
                    }
                    unmappedChoices.add(newChoice);
                }
            }
            for (Choice oic: unmappedChoices) {
                removeChoicesMatching(oic);
            }
            for (OrderItemChoice oic: previousChoiceEntries) {
                String choiceId = oic.getChoiceId();
                if (choiceId == null) {
                    continue;
                }
                for (Choice newChoice: unmappedChoices) {
                    if (!choiceId.matches(newChoice.getId())) {
                        continue;
                    }
                    addChoice(oic);
                    break;
                }
            }
        }
    }
    
    /**
     * In createFromSize and copyWithCart the line has no session yet, so getCart throws
     * DaoException here; the catch lets the quantity still be set and published.
     */
    private void applyQuantity(int quantity) {
        this.quantity = quantity;

        try {
            if (getCart() != null) {
                getCart().recalculateTotals();
            }
        }
        catch (DaoException e) {
            // ignored: the item may not be attached to a DAO session
        }

        quantitySubject.onNext(quantity);
    }

    public MenuCategory getMenuCategory() {
        // Throws NullPointerException when the size or its item cannot be resolved.
        return getSizeEntity().getItem().getMenuCategory();
    }

    /**
     * Adds price times quantity of the entry to totalPrice. For example, totalPrice 100 plus an
     * option priced 20 with quantity 2 gives 140. Returns false and changes nothing once the
     * choice already has max entries.
     */
    public boolean addChoice(OrderItemChoice choice) {
        boolean added = true;
        // getChoices throws on a detached line with no list; an attached line whose query gave
        // null starts a new list here.
        if (getChoices() == null) {
            choices = new ArrayList<OrderItemChoice>();
        }

        if (canAddChoice(choice.getChoice())) {
            float unitPrice = choice.getPrice();
            float quantity = choice.getQuantity();
            totalPrice = (unitPrice * quantity) + totalPrice;

            choices.add(choice);
            changedSubject.onNext(true);
        }
        else {
            added = false;
        }
        return added;
    }

    /**
     * Counts entries that share the choice's id; adding is allowed while the count is below max,
     * so with max 2 and two entries present the third is refused.
     */
    private boolean canAddChoice(Choice choice) {
        boolean canAdd = false;
        int size = 0;
        if (getChoices() != null) {
            for (OrderItemChoice oic: choices) {
                if (oic.getChoice().isSameId(choice)) {
                    size++;
                }
            }
        }
        canAdd = size < choice.getMax();
        return canAdd;
    }

	/**
	 * True when the entries for this choice number at least its min; with min 0 it is always true.
	 */
	public boolean hasMinimumChoices(Choice choice) {
		boolean canAdd = false;
		int size = 0;
		if (getChoices() != null) {
			for (OrderItemChoice oic: choices) {
				if (oic.getChoice().isSameId(choice)) {
					size++;
				}
			}
		}
		canAdd = size >= choice.getMin();
		return canAdd;
	}
    
    /**
     * forceRemove skips the min check. The refund is price times quantity, the same amount
     * addChoice added, so an add followed by a remove leaves totalPrice where it began.
     */
    public boolean removeChoice(OrderItemChoice choice, boolean forceRemove) {
        boolean removed = true;

        if (forceRemove || canRemoveChoice(choice.getChoice())) {
            float adjust = choice.getPrice() * choice.getQuantity();
            totalPrice = totalPrice - adjust;
            getChoices().remove(choice);
            changedSubject.onNext(true);
        }
        else {
            removed = false;
        }
        return removed;
    }

    /**
     * Removal is allowed only while more than min entries remain: with min 1 and one entry it is
     * refused, with two it is allowed. A null list gives false.
     */
    private boolean canRemoveChoice(Choice choice) {
        boolean canRemove = false;
        if (getChoices() != null) {
            int size = 0;
            for (int idx=0; idx< choices.size(); idx++) {
                OrderItemChoice oic = choices.get(idx);
                if (oic.getChoice().isSameId(choice)) {
                    size++;
                }
            }
            canRemove = (choice.getMin() < size);
        }
        return canRemove;
    }

    /**
     * Returns the first entry whose choice and option ids both match, or null when none does.
     */
    public OrderItemChoice findChoice(Choice c, ChoiceOption o) {
        OrderItemChoice orderChoice = null;
        if (getChoices() != null) {
            for (int idx=0; idx<choices.size(); idx++) {
                OrderItemChoice choice = choices.get(idx);

                if (choice.matches(c, o)) {
                    orderChoice = choice;
                    break;
                }
            }
        }
        return orderChoice;
    }

    /**
     * Produces "Item", the size id, each entry's choice-plus-option key and the offerApplied flag,
     * one per line.
     */
    public List<String> getSummaryLines() {
        List<String> lines = new ArrayList<String>();
        lines.add("Item");
        lines.add(getItemSizeId());
        if (getChoices() != null ) {
            for (int i=0; i<getChoices().size(); i++) {
                OrderItemChoice c = getChoices().get(i);
                lines.add(c.getChoiceOptionKey());
            }
        }
        lines.add("OfferApplied: "+offerApplied);
        
        return lines;
    }

    /**
     * Starts with the size text, treating a missing size or the text "none" in any case as empty,
     * then appends each option label. For example, size "Large" with labels "Cheese" and "Olives"
     * gives "Large, Cheese, Olives". A separator is added only when both sides are non-empty, so
     * an empty label adds nothing.
     */
    public String getSizeAndChoicesText() {
        String text = "";

        ItemSize size = getSizeEntity();
        if (size != null) {
            text = size.getSizeText();
        }
        else {
            text = "NONE";
        }
        if (text.equalsIgnoreCase("none")) {
            text = "";
        }

        if (getChoices() != null && getChoices().size() > 0) {
            for (int i=0; i<getChoices().size();i++) {
                OrderItemChoice choice = getChoices().get(i);
                String choiceSummary = choice.getOptionLabel();

                if (text.length() > 0 && choiceSummary.length() > 0) {
                    text += ", ";
                }
                text += choiceSummary;
            }
        }
        return text;
    }

    /**
     * Joins the option labels of only those entries whose choice shares forChoice's id, with the
     * same separator rule as getSizeAndChoicesText; returns "" when none match.
     */
    public String getChoiceTextFor(Choice forChoice) {
        String text = "";
        if (getChoices() != null && getChoices().size() > 0) {
            for (OrderItemChoice choice : getChoices()) {
                if (choice.getChoice().isSameId(forChoice)) {
                    String choiceSummary = choice.getOptionLabel();
                    if (text.length() > 0 && choiceSummary.length() > 0) {
                        text += ", ";
                    }
                    text += choiceSummary;
                }
            }
        }
        return text;
    }

    /**
     * Returns an empty list when no size resolves; otherwise it returns whatever getChoiceList
     * gives.
     */
    public List<Choice> getSizeChoices() {
        List<Choice> choices = new ArrayList<Choice>();

        ItemSize size = getSizeEntity();
        if (size != null) {
            choices = size.getChoiceList();
        }
        return choices;
    }



    @Override
    public String toString() {
        return getName();
    }

    public ItemSize getSize() {
    	return getSizeEntity();
    }

    /**
     * Each missing link (no size, no item, or no size list on the item) yields a new empty list,
     * so callers can count without null checks.
     */
    public List<ItemSize> getSizes() {
    	ItemSize size = getSizeEntity();

    	List<ItemSize> sizes;

    	if (size == null) {
    		sizes = new ArrayList<ItemSize>();
    	}
    	else {
	    	Item item = size.getItem();
	    	if (item == null) {
	    		sizes = new ArrayList<ItemSize>();
	    	}
	    	else {
		    	sizes = item.getSizes();
		    	if (sizes == null) {
		    		sizes = new ArrayList<ItemSize>();
		    	}
	    	}
    	}
        return sizes;
    }

    /**
     * Lazily resolves the size by itemSizeId, the ItemSize id. Throws NullPointerException
     * when detached and not yet cached. A null result is not cached, so it is looked up again on
     * the next call.
     */
    public ItemSize getSizeEntity() {
    	if (size == null) {
    		size = (ItemSize) session.getItemSizeDao().load(itemSizeId);
    	}

        return size;
    }

    public void setSize(ItemSize size) {
    	this.size = size;
    }

    /**
     * id gets a new UUID; it is this line's own key, not a catalogue id. setSize comes
     * before setQuantity and the DAO call so that addDefaultChoices can use the size without a
     * session lookup.
     */
    public static OrderItem createFromSize(int quantity, ItemSize size) {
        OrderItem item = new OrderItem();

        item.setId(UUID.randomUUID().toString());
        item.setName(size.getItem().getFormattedName());
        item.setSizeLabel(size.getSizeText());
        item.setSize(size);
        item.setQuantity(quantity);
        item.setItemSizeId(size.getId());
        item.setBasePrice(size.getItem().getPriceForSize(size.getSizeText()));
        item.setTotalPrice(item.getBasePrice());
        item.setDiscount(0f);
        item.setOffersByRestaurant(0f);
        item.setOffersByDravevan(0f);
        item.setRestaurantId(size.getItem().getRestaurantId());
        item.item = size.getItem();
        // itemId is the catalogue item id, which getPropertyValues reports as ITEM_ID.
        item.setItemId(size.getItem().getItemId());
        item.setVegType(size.getItem().getVegType());

        DatabaseManager.getInstance().getOrderItemDao().attachEntity(item);

        OrderItem.addDefaultChoices(item);


        return item;
    }
    
    
    /**
     * No size is set and no choices are added, so totalPrice equals the dish price. The veg type
     * is mapped by enum constant name, and valueOf throws IllegalArgumentException when
     * Item.VegType has no constant with that name.
     */
    public static OrderItem createFromDish(Dish dish) {
        OrderItem item = new OrderItem();

        item.setId(UUID.randomUUID().toString());
        item.setName(dish.getName());
        item.setQuantity(1);
        item.setItemSizeId(dish.getItemSizeId());
        item.setBasePrice((float) dish.getPrice());
        item.setTotalPrice((float) dish.getPrice());
        item.setDiscount(0f);
        item.setOffersByRestaurant(0f);
        item.setOffersByDravevan(0f);
        item.setItemId(dish.getDishId());
        item.setVegType(Item.VegType.valueOf(dish.getVegType().toString()));

        DatabaseManager.getInstance().getOrderItemDao().attachEntity(item);


        return item;
    }
    
    

    /**
     * Gets a new id and is linked to otherCart through setCart, which also sets cartId. discount
     * and rewardedDravevanMoney are not copied and stay null, and the copy holds the same metaData
     * map instance as this line.
     */
    public OrderItem copyWithCart(Cart otherCart) {
        OrderItem item = new OrderItem();

        item.setId(UUID.randomUUID().toString());
        item.setBasePrice(getBasePrice());
        item.setItemId(getItemId());
        item.setItemSizeId(getItemSizeId());
        item.setName(getName());
        item.setOffersByRestaurant(getOffersByRestaurant());
        item.setOffersByDravevan(getOffersByDravevan());
        item.setQuantity(getQuantity());
        item.setSizeLabel(getSizeLabel());
        item.setTotalPrice(getTotalPrice());
        item.setVegType(this.vegType);
        item.setRestaurantId(restaurantId);
        item.setCart(otherCart);
        item.setMetaData(getMetaData());

        DatabaseManager.getInstance().getOrderItemDao().attachEntity(item);

        // totalPrice was copied with the choice prices already in it, so the copies are put
        // straight into the list; going through addChoice would add those prices a second time.
        if (getChoices() != null) {
            item.choices = new ArrayList<OrderItemChoice>();
            for (OrderItemChoice choice : getChoices()) {
                OrderItemChoice newChoice = choice.copyForItem(item);
                item.choices.add(newChoice);
            }
        }

        return item;
    }

    /**
     * Builds a quantity 1 line for the item's cheapest size, with that size's default choices.
     */
    public static OrderItem createFromItem(Item item) {
        return OrderItem.createFromSize(1, item.getCheapestSize());
    }

    /**
     * Returns "" when the size or its item is missing, and otherwise the item's description as it
     * is.
     */
    public String getItemDescription() {
        ItemSize size = getSizeEntity();

        String description = "";
        if (size == null) {
            description = "";
        }
        else {
            Item item = size.getItem();
            if (item == null) {
                description = "";
            }
            else {
                description = item.getDescription();
            }
        }

        return description;
    }

    /**
     * Requires the item's size to resolve. Each option the choice accepts through hasOption is
     * created with quantity 1 and registered through addChoice, so the choice's max limits how
     * many are added and each price joins totalPrice.
     */
    public static void addDefaultChoices(OrderItem item) {
        List<Choice> sizeChoices = item.getSizeEntity().getChoiceList();

        if (sizeChoices != null && sizeChoices.size() > 0) {
            for (Choice choice : sizeChoices) {
                List<ChoiceOption> options = choice.getChoiceOptions();

                if (options != null && options.size() > 0) {
                    for (ChoiceOption option: options) {
                        if (choice.hasOption(option)) {
                            OrderItemChoice.create(choice, option, 1, null, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds every option the given choice accepts to this line, each with quantity 1 and subject to
     * the choice's max.
     */
    public void addChoiceOptions(Choice choice) {

        List<ChoiceOption> options = choice.getChoiceOptions();
        if (options != null && options.size() > 0) {
            for (ChoiceOption option : options) {
                if (choice.hasOption(option)) {
                    OrderItemChoice.create(choice, option, 1, null, this);
                }
            }
        }
    }

    /**
     * Matches are gathered first and removed afterwards, because removeChoice takes entries out of
     * choices and changing the list while iterating over it would throw
     * ConcurrentModificationException. Removal is forced, so min is ignored and each price is
     * taken off totalPrice.
     */
    private void removeChoicesMatching(Choice choice) {
        List<OrderItemChoice> choicesToRemove = new ArrayList<OrderItemChoice>();

        for (OrderItemChoice oic : choices) {
            if (choice.getId().matches(oic.getChoiceId())) {
                choicesToRemove.add(oic);
            }
        }

        while (choicesToRemove.size() > 0) {
            removeChoice(choicesToRemove.get(0), true);
            choicesToRemove.remove(0);
        }
    }


    @Override
	public OfferEntityType getEntityType() {
		return OfferEntityType.EXPENDABLE;
	}
    
    @Override
   	public OfferEntityName getEntityName() {
   		return OfferEntityName.ORDER_ITEM;
   	}
    
    
	/**
	 * Returns an empty list for a null property or any type not handled here. MENU_CATEGORY and
	 * MENU_CATEGORY_ID give the category's value first, followed by its parent's value when there
	 * is a parent.
	 */
	@Override
	public ArrayList<Comparable<?>> getPropertyValues(PropertyType property) {
		ArrayList<Comparable<?>> out = new ArrayList<Comparable<?>>();

		if (null != property) {
			switch (property) {
			case ITEM_ID:
				out.add(getItemId());
				break;
			case MENU_CATEGORY:
				if (getMenuCategory() != null) {
					out.add(getMenuCategory().getFormattedName());
					if ((null != getMenuCategory().getParent()))
						out.add(getMenuCategory().getParent().getFormattedName());
				}
				break;
			case MENU_CATEGORY_ID:
				if (getMenuCategory() != null) {
					out.add(getMenuCategory().getId());
					if ((null != getMenuCategory().getParent()))
						out.add(getMenuCategory().getParent().getId());
				}
				break;
			case SIZE:
				out.add(getSizeLabel());
				break;
			case BASE_PRICE:
				// BASE_PRICE and APP_PRICE both report basePrice, without choice prices.
				out.add((getBasePrice()));
				break;
			case APP_PRICE:
				out.add((getBasePrice()));
				break;
			case ITEM_SIZE_ID:
				out.add((getItemSizeId()));
				break;
			default:
				break;
			}
		}

		return out;
	}

	
	/**
	 * Six property types count as tracked. APP_PRICE is not among them, even though
	 * getPropertyValues answers it.
	 */
	public static boolean isPropertyTracked(PropertyType property) {
		ArrayList<PropertyType> trackedOnItemProperties = new ArrayList<PropertyType>();
		trackedOnItemProperties.add(PropertyType.ITEM_ID);
		trackedOnItemProperties.add(PropertyType.SIZE);
		trackedOnItemProperties.add(PropertyType.ITEM_SIZE_ID);
		trackedOnItemProperties.add(PropertyType.MENU_CATEGORY);
		trackedOnItemProperties.add(PropertyType.MENU_CATEGORY_ID);
		trackedOnItemProperties.add(PropertyType.BASE_PRICE);

		for (PropertyType pt : trackedOnItemProperties) {
			if (property == pt) {
				return true;
			}
		}
		return false;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public boolean isOfferApplied() {
		return offerApplied;
	}

	public void setOfferApplied(boolean isOfferApplied) {
		this.offerApplied = isOfferApplied;
	}

    


    @Override
    public void onBeforeToJson(JSONObject json) {
        // A JSONException is only printed, leaving json with whatever was put before the failure.
        super.onBeforeToJson(json);

        try {
            json.put(OrderItemDao.Properties.ID.jsonName, getId());
            
            JSONObject metaData = new JSONObject();
            
            for (Map.Entry<String, String> e : this.metaData.entrySet()) {
            	metaData.put(e.getKey(), e.getValue());
            }

            // Sent as a nested object; an empty map gives an empty object.
            json.put("meta_data", metaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Observable<Integer> getQuantityChanges() {
        return quantitySubject.asObservable();
    }

    public Observable<Boolean> getChangedChanges() {
        return changedSubject.asObservable();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Float getOffersByRestaurant() {
        return offersByRestaurant;
    }

    public void setOffersByRestaurant(Float offersByRestaurant) {
        this.offersByRestaurant = offersByRestaurant;
    }

    public Float getOffersByDravevan() {
        return offersByDravevan;
    }

    public void setOffersByDravevan(Float offersByDravevan) {
        this.offersByDravevan = offersByDravevan;
    }

    public Float getRewardedDravevanMoney() {
        return rewardedDravevanMoney;
    }

    public void setRewardedDravevanMoney(Float rewardedDravevanMoney) {
        this.rewardedDravevanMoney = rewardedDravevanMoney;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public Item getItem() {
        return item;
    }

    /** The item belongs to an order through its cart. */
    public Cart getOrder() {
        return getCart();
    }

    /**
     * Same as getLineTotal: unit price including choices, times quantity.
     */
    public Float getPrice() {
        return getLineTotal();
    }

    /**
     * False for a null or zero quantity.
     */
    public boolean isVisible() {
        return getQuantity() != null && getQuantity() > 0;
    }

    public Observable<Integer> getQuantityObservable() {
        return getQuantityChanges();
    }

    public Observable<Boolean> getOptionChangedObservable() {
        return getChangedChanges();
    }

    /**
     * The most that can be ordered: the stored inventory count of the size, or Integer.MAX_VALUE
     * when the size has no inventory.
     */
    public BehaviorSubject<Integer> getQuantityLimit() {
        ItemInventory inventory = DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(getItemSizeId());
        return inventory != null ? inventory.getInventoryCountSubject() : BehaviorSubject.create(Integer.MAX_VALUE);
    }

    /**
     * Replaces metaData with the given map itself, so later changes to that map show up in this
     * line's JSON.
     */
    public void setSourceData(HashMap<String, String> sourceData) {
        setMetaData(sourceData);
    }

    public static OrderItem fromDish(Dish dish) {
        return createFromDish(dish);
    }

    /** Writes the changed item back to its row. Entity must be attached to a DAO context. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }
}
