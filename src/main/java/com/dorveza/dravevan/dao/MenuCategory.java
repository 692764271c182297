/*
 * A menu category entity that mirrors one category row and lazily resolves its restaurant, parent,
 * child categories and items through an attached DaoSession. attachDao must supply a session
 * before a relation is first resolved, or the getters throw DaoException. To-one results stay
 * cached while their foreign-key string is unchanged, and to-many lists stay cached until the
 * matching reset method clears them. On load, an INACTIVE category pushes INACTIVE down to its
 * items and still-active descendants. isAvailable walks up the parent chain to the root's
 * restaurant, and the class also offers sorting, one-level item flattening and JSON export through
 * its DAO.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MenuCategory extends AbstractEntity {
	
	private String id;
	private String name;
	private String description;
	/**
	 * Position read by serialNumberComparator; a null value compares equal to any other category.
	 */
	private Integer serialNumber;
	private MenuCategory$ActiveStatus status;
	private MenuCategory.DisplayMode displayMode;
	private String restaurantId;
	/**
	 * Foreign key of the enclosing category, loaded by getParent through the category DAO.
	 */
	private String parentId;
	
	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public Integer getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(Integer serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public MenuCategory$ActiveStatus getStatus() {
		return status;
	}
	public void setStatus(MenuCategory$ActiveStatus status) {
		this.status = status;
	}
	
	public MenuCategory.DisplayMode getDisplayMode() {
		return displayMode;
	}
	public void setDisplayMode(MenuCategory.DisplayMode displayMode) {
		this.displayMode = displayMode;
	}
	
	public String getRestaurantId() {
		return restaurantId;
	}
	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}
	
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	/**
	 * Relation caches below start null, which means not loaded yet; the getters fill them on first
	 * use.
	 */
	private Restaurant restaurant;
	
	private MenuCategory parent;
	
	private List<MenuCategory> children;
	
	private List<Item> items;
	
	public MenuCategory() { }
	
	/**
	 * Field-by-field constructor used by MenuCategoryDao.readEntity; unlike the name-based
	 * constructors it leaves instanceCount unchanged.
	 */
	public MenuCategory(String id, String name, String description,
			Integer serialNumber, MenuCategory$ActiveStatus status,
			MenuCategory.DisplayMode displayMode, String restaurantId,
			String parentId) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.serialNumber = serialNumber;
		this.status = status;
		this.displayMode = displayMode;
		this.restaurantId = restaurantId;
		this.parentId = parentId;
	}
	
    /**
     * Keeps the session for relation lookups and takes the category DAO from it for toJson;
     * passing null detaches both.
     */
    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getMenuCategoryDao() : null;
    }
	
	/** Used to resolve relations */
    private transient DaoSession daoSession;
    
    /** Used for active entity operations. */
    private transient MenuCategoryDao dao;
    

    /* ToOne Methods Starts */
    public Restaurant getRestaurant() {
    	
    	// The cached restaurant is reused only while restaurantCacheKey is the same String object
    	// as restaurantId, so a null key or any reassigned id reloads it from the restaurant DAO.
    	final String __key = this.restaurantId;
        if (restaurantCacheKey == null || restaurantCacheKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Restaurant restaurantNew = daoSession.getRestaurantDao().load(__key);
            // The load happens outside the lock; the lock only makes the entity and its key change
            // together.
            synchronized (this) {
                restaurant = restaurantNew;
            	restaurantCacheKey = __key;
            }
        }
    	
		return restaurant;
	}

    public MenuCategory getParent() {

    	// Same caching rule as getRestaurant, keyed on parentId and loaded from the category DAO.
    	final String __key = this.parentId;
        if (parentCacheKey == null || parentCacheKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategory parentNew = daoSession.getMenuCategoryDao().load(__key);
            synchronized (this) {
                parent = parentNew;
            	parentCacheKey = __key;
            }
        }
    	
		return parent;
	}
    /* ToOne Methods End */


    /* ToMany Methods Starts */
    /** Returns the child categories, resolved by this category's id. */
    public List<MenuCategory> getChildren() {
    	
    	// Loaded once and kept until resetChildren; the second null check inside the lock keeps
    	// the first stored list if two threads load at the same time.
    	if (children == null) {
    		if (daoSession == null) {
    			throw new DaoException("Entity is detached from DAO context");
    		}
    		List<MenuCategory> childrenNew = daoSession.getMenuCategoryDao().queryByParentId(id);
    		synchronized (this) {
    			if (children == null) {
    				children = childrenNew;
    			}
    		}
    	}
		return children;
	}

    /**
     * The next getChildren call runs the parent-id query again.
     */
    public synchronized void resetChildren() {
        children = null;
    }
    
    
	/** Returns the items of this category, resolved by this category's id. */
    public List<Item> getItems() {
    	
    	// Cached until resetItems; the inner check keeps the first stored list when two threads
    	// race.
    	if (items == null) {
    		if (daoSession == null) {
    			throw new DaoException("Entity is detached from DAO context");
    		}
    		List<Item> itemsNew = daoSession.getItemDao().getItemsByMenuCategoryId(id);
    		synchronized (this) {
    			if (items == null) {
    				items = itemsNew;
    			}
    		}
    	}
		return items;
	}

    public synchronized void resetItems() {
        items = null;
    }
    /* ToMany Methods End */
    
    
    /*
     * Extras starts here
     */
	private transient String restaurantCacheKey;
    /**
     * Foreign-key strings the cached restaurant and parent were loaded for; transient, so Java
     * serialization skips them.
     */
    private transient String parentCacheKey;
    
    /**
     * Caller-supplied object from the three-argument constructor or setTag; MenuCategoryDao never
     * binds or exports it.
     */
    private Object tag;

	@Override
	public void onLoaded() {
		// NOTE: Only ACTIVE to INACTIVE cascades. INACTIVE to ACTIVE does not.
		super.onLoaded();
		// deactivateRecursively resolves items and children, so this throws DaoException if no
		// session is attached at this point.
		if (getStatus() == MenuCategory$ActiveStatus.INACTIVE) {
			deactivateRecursively();
		}
	}

	/**
	 * Changes stay in memory; nothing here saves them. Example: an ACTIVE child whose own child is
	 * NEW is marked INACTIVE and visited, while the NEW grandchild keeps its status and is not
	 * descended into.
	 */
	private void deactivateRecursively() {
		if (getItems() != null) {
			for (Item item : getItems()) {
				// Every item is set INACTIVE, whatever its current status.
				item.setActiveStatus(Item.ActiveStatus.INACTIVE);
			}
		}
		if (getChildren() != null) {
			for (MenuCategory child : getChildren()) {
				// Only children that are still ACTIVE are deactivated and cascaded further
				if (child.getStatus() == MenuCategory$ActiveStatus.ACTIVE) {
					child.setStatus(MenuCategory$ActiveStatus.INACTIVE);
					child.deactivateRecursively();
				}
			}
		}
	}
    
	/**
	 * Shared instance that sortChildren uses.
	 */
	public static final Comparator<MenuCategory> serialNumberComparator = new MenuCategory$1();
	
	/**
	 * Collects items one level down: each direct child's items first, then this category's own.
	 * Grandchildren's items are not included.
	 */
	public List<Item> getAllItems() {
		List<Item> allItems = new ArrayList<Item>();
		if (getChildren() != null) {
			for (MenuCategory child : getChildren()) {
				List<Item> childItems = child.getItems();
				for (Item ci : childItems) {
					allItems.add(ci);
				}
			}
		}
		if (getItems() != null) {
			for (Item ti : getItems()) {
				allItems.add(ti);
			}
		}
		return allItems;
	}
	
	/**
	 * Sorts the cached children list in place, so later getChildren calls see the new order;
	 * returns null when there are no children.
	 */
	public List<MenuCategory> sortChildren() {
    	if (getChildren() != null) {
    		Collections.sort(children, serialNumberComparator);
    	}
    	return children;
    }
	
	/**
	 * getItems returns the stored list itself, so this sort also reorders what later getItems
	 * calls return.
	 */
	public List<Item> sortItems() {
		List<Item> items = getItems();
		if (items != null) {
			Collections.sort(items, Item.sortOrderComparator);
		}
		return items;
	}

	/**
	 * Both bindValues and toJSONObject write this capitalized form instead of the raw name.
	 */
	public String getFormattedName() {
		return AppUtils.capitalizeWords(name);
	}
	
	/**
	 * Any status other than INACTIVE, including NEW or null, defers to ancestors. A root is
	 * available only if its restaurant is active and delivering. Example: an ACTIVE child under an
	 * ACTIVE root whose restaurant is active but not delivering returns false.
	 */
	public boolean isAvailable() {
		if (getStatus() == MenuCategory$ActiveStatus.INACTIVE) {
			return false;
		}
		return getParent() == null ? getRestaurant().isActive() && getRestaurant().isDeliveryAvailable() : getParent().isAvailable();
	}
	
    public Object getTag() {
		return tag;
	}
    public void setTag(Object tag) {
		this.tag = tag;
	}
	
	/**
	 * Counts only objects built by the name-and-display-mode constructors; nothing here resets it.
	 */
	public static int instanceCount = 0;
	
	/**
	 * Delegates with a null tag.
	 */
	public MenuCategory(String name, MenuCategory.DisplayMode displayMode) {
		this(name, displayMode, null);
	}
	
	public MenuCategory(String name, MenuCategory.DisplayMode displayMode, Object tag) {
		super();
		this.setName(name);
		this.setDisplayMode(displayMode);
		this.setTag(tag);
		instanceCount++;
	}
	
	/**
	 * Exports with relations, so children and items are resolved and nested; needs a prior
	 * attachDao with a non-null session.
	 */
	public JSONObject toJson() {
		if (dao != null) {
			return dao.toJSONObject(this, true);
		} else {
			throw new DaoException("Entity is detached from DAO context");
		}
	}
	
	/**
	 * Loads each relation not yet cached and recurses: up the parent chain, down through children,
	 * and into each item's relations. A relation that is already cached is skipped along with its
	 * recursion.
	 */
	public void resolveRelations() {
		if (this.restaurant == null) {
			this.getRestaurant();
			if (this.restaurant != null) {
				this.restaurant.loadAllRelations();
			}
		}
		if (this.parent == null) {
			this.getParent();
			if (this.parent != null) {
				this.parent.resolveRelations();
			}
		}
		if (this.children == null) {
			this.getChildren();
			if (this.children != null) {
				for (MenuCategory cat : this.children) {
					cat.resolveRelations();
				}
			}
		}
		if (this.items == null) {
			this.getItems();
			if (this.items != null) {
				for (Item item : this.items) {
					item.loadRelations();
				}
			}
		}
	}
	

    /**
     * Persisted and exported by each constant's toString, so stored values refer to these exact
     * names.
     */
    public enum DisplayMode
    {
      DEFAULT, LIST_VIEW_WITH_IMAGES, RECOMMENDATIONS, OFFERS, SEARCH_RESULTS, IMAGE_VIEW_WITH_CHEF_DETAILS;
    }

	public String getName() {
		return name;
	}
}
