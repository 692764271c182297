/*
 * Holds a menu item's columns together with lazily resolved links to its menu category, chef,
 * sizes and restaurant, plus cart state that is not persisted. Relation getters load through the
 * DaoSession given by setDaoSession, and most of them throw DaoException when none is attached;
 * getRestaurant instead uses the global session from DatabaseManager. Once loaded, onLoaded
 * derives lowestPrice from the cheapest size, and isAvailable combines the item's status, its
 * category, its restaurant and that cheapest size. getTotalQuantity sums the attached order items
 * and prunes those no longer present in the restaurant's cart.
 */
package com.dorveza.dravevan.dao;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;
import com.ionicframework.mychef720363.R;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import rx.subjects.BehaviorSubject;

public class Item extends AbstractEntity {

    /**
     * Orders by ascending sortOrder, for example 2 before 5. When either value is null the pair
     * counts as equal, so those items keep whatever order the sort leaves them in.
     */
    public static final Comparator<Item> sortOrderComparator = new Comparator<Item>() {
        @Override
        public int compare(Item item, Item item2) {
            if(item.getSortOrder() != null && item2.getSortOrder() != null){
                if (item.getSortOrder() > item2.getSortOrder()) {
                    return 1;
                } else if (item.getSortOrder() < item2.getSortOrder()) {
                    return -1;
                } else {
                    return 0;
                }
            }
            return 0;
        }
    };
    private String itemId;
    private String name;
    private Item.ActiveStatus activeStatus;
    private Item.VegType vegType;
    private Integer sortOrder;
    private String description;
    private String image;
    private String restaurantId;
    private String menuCategoryId;
    private String chefId;

    /**
     * Not a persisted column; it is recomputed from the sizes whenever the entity is refreshed
     * through onLoaded().
     */
    public Float lowestPrice;
    public Float getLowestPrice() {
        return lowestPrice;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemDao itemDao;

    /**
     * Each cached id records which key the loaded relation belongs to; the relation is loaded
     * again when the current id differs from it.
     */
    private MenuCategory menuCategory;
    private String cachedMenuCategoryId;

    private Chef chef;
    private String cachedChefId;

    /**
     * Stays null until first read; afterwards it is not reloaded, even if itemId changes.
     */
    private List<ItemSize> sizes;

    private List<Item> relatedItems;

    /**
     * In-memory link to cart lines; it is not loaded from the database and is pruned by
     * getTotalQuantity.
     */
    private List<OrderItem> orderItems = new ArrayList<OrderItem>();

    private Restaurant restaurant;

    /**
     * Starts by emitting null, so subscribers get null until a review list is pushed.
     */
    public final BehaviorSubject<List<ItemReview>> reviews = BehaviorSubject.create((List<ItemReview>) null);

    public Item() {
    }

    public Item(String itemId, String name, Item.ActiveStatus activeStatus, Item.VegType vegType, Integer sortOrder, String description, String image, String restaurantId, String menuCategoryId, String chefId) {
        this.itemId = itemId;
        this.name = name;
        this.activeStatus = activeStatus;
        this.vegType = vegType;
        this.sortOrder = sortOrder;
        this.description = description;
        this.image = image;
        this.restaurantId = restaurantId;
        this.menuCategoryId = menuCategoryId;
        this.chefId = chefId;
    }

    /** Attaches the entity to the given session. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: itemDao is cleared too, and the relation getters,
        // update and toJSONObject then throw.
        itemDao = daoSession != null ? daoSession.getItemDao() : null;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Item.ActiveStatus getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(Item.ActiveStatus activeStatus) {
        this.activeStatus = activeStatus;
    }

    public Item.VegType getVegType() {
        return vegType;
    }

    public void setVegType(Item.VegType vegType) {
        this.vegType = vegType;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(String menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public String getChefId() {
        return chefId;
    }

    public void setChefId(String chefId) {
        this.chefId = chefId;
    }

    /** To-one relationship, resolved on first access (and after reset). Changes to to-one relations are not persisted, make changes to the target entity. */
    public MenuCategory getMenuCategory() {
        String __key = this.menuCategoryId;
        // A new id set through setMenuCategoryId makes the next call load again. The session is
        // only needed when a load happens, so a relation already cached stays readable after
        // detaching.
        if (cachedMenuCategoryId == null || cachedMenuCategoryId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategoryDao targetDao = daoSession.getMenuCategoryDao();
            MenuCategory toOneNew = targetDao.load(__key);
            // The relation and its key are assigned together under the lock, so another thread
            // never sees one without the other.
            synchronized (this) {
                menuCategory = toOneNew;
            	cachedMenuCategoryId = __key;
            }
        }
        return menuCategory;
    }

    /** To-one relationship, resolved on first access (and after reset). Changes to to-one relations are not persisted, make changes to the target entity. */
    public Chef getChef() {
        String __key = this.chefId;
        // Same caching rule as getMenuCategory, keyed on chefId.
        if (cachedChefId == null || cachedChefId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChefDao targetDao = daoSession.getChefDao();
            Chef chefNew = (Chef) targetDao.load(__key);
            synchronized (this) {
                chef = chefNew;
            	cachedChefId = __key;
            }
        }
        return chef;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ItemSize> getSizes() {
        if (sizes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemSizeDao targetDao = daoSession.getItemSizeDao();
            // Sizes are found by this item's itemId through the item size DAO.
            List<ItemSize> sizesNew = targetDao.findByItemId(itemId);
            synchronized (this) {
                // Checked again under the lock, so if two threads loaded at once the first list
                // stored is the one kept.
                if(sizes == null) {
                    sizes = sizesNew;
                }
            }
        }
        return sizes;
    }

    /** Updates this entity in the database. */
    public void update() {
        if (itemDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        itemDao.update(this);
    }

    public JSONObject toJSONObject() {
        if(itemDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        // Always asks the DAO for the item's JSON with the empty flag set to true.
        return itemDao.toJSONObject(this, true);
    }

    /**
     * This isn't an efficient method to fetch objects; it loads every relation
     * of the item together with their own relations.
     */
    public void loadRelations() {

        // Each relation is loaded and deepened only while its field is still null, so repeat calls
        // do not reload what is already there.
        if (menuCategory == null) {
            /* Load the MenuCategory and perform any consequent processing here. These all
             * make sure all relationships for the menu category is loaded as well.
             */
            getMenuCategory();
            if (menuCategory != null) {
                menuCategory.resolveRelations();
            }
        }

        if (chef == null) {
            /* Load the Chef and perform any consequent processing here. These all
             * make sure all relationships for the chef is loaded as well.
             */
            getChef();
            if (chef != null) {
                chef.loadItemsDetails();
            }
        }

        // Every size is refreshed after the list loads; an empty list just skips the loop.
        if (sizes == null) {
            getSizes();
            if (sizes != null) {
                for (ItemSize size : sizes) {
                    size.refresh();
                }
            }
        }

    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // Runs after the base class's load handling, so lowestPrice follows the sizes known at
        // that time.
        updateLowestPrice();
    }
    public float getPriceForSize(String sizeText){

        List<ItemSize> sizes = getSizes();
        ItemSize targetSize = null;
        if(sizes != null){

            // The loop does not stop at the first match, so with two sizes of the same text the
            // later one's price is used.
            for(ItemSize size : sizes){
                if(size.getSizeText().equals(sizeText))
                    targetSize= size;
            }
            if(targetSize != null)
                return targetSize.getBasePrice() ;
        }

        // -1 marks "no such size", for example asking for "L" when only "S" at 100 and "M" at 150
        // exist; asking for "M" gives 150.
        return -1;
    }
    public void updateLowestPrice(){
        // With no sizes lowestPrice keeps its earlier value, which may be null.
        if(getCheapestSize() != null){
            lowestPrice = getCheapestSize().getBasePrice();
        }
    }
    public ItemSize getCheapestSize(){
        ItemSize lowest =null;
        if (getSizes() != null) {

            for(ItemSize curr: getSizes()){
                // The strict comparison keeps the first of equal prices: for 120, 80, 80 the size
                // at position 1 is chosen.
                if(lowest ==null || lowest.getBasePrice() > curr.getBasePrice()){
                    lowest = curr;
                }
            }
        }

        return lowest;
    }
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void addOrderItem(OrderItem item) {
        // Duplicates are found with OrderItem's equals, so adding the same line twice keeps one
        // entry.
        if(!this.orderItems.contains(item))
            this.orderItems.add(item);
    }

    public String getCategoryName(){
        String categoryName = null;
        MenuCategory category = getMenuCategory();
        // The check is on the raw name but the formatted name is returned; with no category or no
        // name the result is null.
        if(category != null && category.getName() != null){
            categoryName = category.getFormattedName();
        }

        return categoryName;
    }

    public String getCategoryKey(){
        String categoryKey = null;
        MenuCategory category = getMenuCategory();

        // Gated on the category's name, yet the value returned is its description.
        if(category != null && category.getName() != null){
            categoryKey = category.getDescription();
        }

        return categoryKey;
    }

    /**
     * Validate the item
     */
    public boolean isAvailable(){
        boolean available = false;

        // ACTIVE, NEW and a null status all pass; only INACTIVE makes the item unavailable.
        if(getActiveStatus() != Item.ActiveStatus.INACTIVE ){

            // Having no category or no restaurant does not block availability; only one that is
            // present and unavailable, inactive or closed does.
            if(getMenuCategory() == null || getMenuCategory().isAvailable()){

                if(getRestaurant() == null || (getRestaurant().isActive() && getRestaurant().isOpen())){
                    // An item with no sizes is unavailable, since getCheapestSize() then returns
                    // null; the price check below throws if lowestPrice was never set.
                    if(getCheapestSize() != null && getCheapestSize().isAvailable()){
                        // A negative lowest price is reported to Crashlytics and the item stays
                        // unavailable instead of being shown.
                        if(getLowestPrice() < 0)
                            Crashlytics.logException(new Exception("Negative price-> " + getLowestPrice() + " for item-> " + getFormattedName() + " found"));
                        else
                            available = true;
                    }
                }
            }
        }
        return available;
    }
    
    public String getFormattedName(){
        String formattedName = AppUtils.capitalizeWords(this.name);
        return formattedName;
    }

    /**
     * Item name + Category name [+ Main category name]
     * @return  formatted full name of item
     */
    public String getFullDisplayName(){
        // Builds the item name, then the category's and the parent category's formatted names,
        // each followed by a space, so the result ends in a space.
        StringBuffer fullName = new StringBuffer( AppUtils.capitalizeWords(this.name + " ") );

        if(getMenuCategory() != null){
            // The field is safe to read here because the getMenuCategory call in the condition has
            // just loaded it.
            fullName = fullName.append(menuCategory.getFormattedName() + " " );
        }
        if(getMenuCategory() != null && getMenuCategory().getParent() != null){
            fullName = fullName.append(getMenuCategory().getParent().getFormattedName() + " " );
        }

        return fullName.toString();

    }
    
    
    public String getDescription(){
        return description;
    }
    
    public static enum VegType {
        VEG,
        NON_VEG,
        EGG,
        NEUTRAL,
        JAIN;

        public int getIconResource() {
            int icon = 0;
            // VEG, JAIN and NEUTRAL share one icon; the default branch gives 0, a value no current
            // constant reaches.
            switch (this) {
                case VEG:
                case JAIN:
                case NEUTRAL:
                    icon = R.drawable.veg;
                    break;
                case NON_VEG:
                    icon = R.drawable.non_veg;
                    break;
                case EGG:
                    icon = R.drawable.egg;
                    break;
                default:
                    icon = 0;
            }
            return icon;
        }

        /**
         * getIconResId and getImageResource both just return the same resource as getIconResource.
         */
        public int getIconResId() {
            return getIconResource();
        }

        public int getImageResource() {
            return getIconResource();
        }
    }

    public static enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW;
    }

    public int getTotalQuantity(){
        List<OrderItem> orderItems = getOrderItems();
        int quantity = 0;
        OrderItem item;
        // The index moves on only when an item is kept, because removing at i shifts the next item
        // into slot i. For [a(2), b(3), c(1)] with b gone from the cart, b is removed, the total
        // is 3 and the list becomes [a, c].
        for(int i=0 ; i< orderItems.size(); ){

            item = orderItems.get(i);

            // The cart manager is looked up by this item's restaurantId on every pass of the loop.
            if(!AppDataManager.getInstance().getCartManagerById(getRestaurantId()).containsItem(item)){
                //remove item
                orderItems.remove(i);
            }
            else{
                quantity+=item.getQuantity();
                i += 1;
            }
        }
        return quantity;
    }

    public Restaurant getRestaurant(){
        // Cached once loaded and not reloaded if restaurantId changes; a null result is loaded
        // again on the next call.
        if(restaurant == null)
            restaurant = DatabaseManager.getSession().getRestaurantDao().load(getRestaurantId());

        return restaurant;
    }
    public void setRelatedItems(List<Item> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public List<Item> getRelatedItems() {
        return relatedItems;
    }

    /**
     * The item's key is its itemId, so getId and getItemId return the same value.
     */
    public String getId() {
        return itemId;
    }

    /** Add-ons removed from the cart along with this item. */
    private transient List<Item> removedAddOns = new ArrayList<Item>();

    /** The add-ons offered with this item are its related items. */
    public List<Item> getAddOns() {
        // Returns null until setRelatedItems has been called.
        return getRelatedItems();
    }

    public List<Item> getRemovedAddOns() {
        return removedAddOns;
    }

    /** Adding the item again starts afresh: no add-on counts as removed with it. */
    public void onAddedToCart(OrderItem orderItem) {
        // The given order line is not used; the call only empties the removed add-ons list.
        removedAddOns.clear();
    }

    /** Loads the item's relations, as loadRelations does. */
    public void refresh() {
        // Relations already loaded are left as they are, since loadRelations only fills fields
        // that are still null.
        loadRelations();
    }
}
