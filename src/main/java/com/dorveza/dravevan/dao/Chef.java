package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Persisted chef entity whose items load lazily from the item table.
 */
public class Chef extends AbstractEntity {
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        __dao = daoSession != null ? daoSession.getChefDao() : null;
    }

    private String id;
    private String name;
    private String about;
    private String originalImageUrl;
    private String thumbnailImageUrl;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChefDao __dao;



    public Chef() {
    }

    public Chef(String id, String name, String about, String originalImageUrl, String thumbnailImageUrl) {
        this.id = id;
        this.name = name;
        this.about = about;
        this.originalImageUrl = originalImageUrl;
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Item> getItems() {
        // Loaded once and cached. Later changes to item rows are not seen until this list is
        // reset.
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Item> itemsNew = daoSession.getItemDao().getItemsByChefId(id);
            synchronized (this) {
                if(items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (__dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        __dao.delete(this);
    }

    // KEEP METHODS - put your custom methods here
	public void loadItemsDetails(){
		// Runs only on the first load, so a list already cached keeps items whose relations were
		// never loaded.
		if(this.items==null){
			this.getItems();
			if(this.items!=null){
				for(Item item: this.items){
					item.loadRelations();
				}
			}
		}
	}

	// The name with each word capitalized
	public String getSearchName(){
		// The name with each word capitalized. This form is what ChefDao stores and exports, not
		// the raw name.
		return AppUtils.capitalizeWords(this.name);
	}
	private List<Item> items;

	// KEEP METHODS END

    public String getName() {
        return name;
    }

    public String getImage() {
        return getThumbnailImageUrl();
    }

    /** Loads the chef's items and their relations, as loadItemsDetails does. */
    public void refresh() {
        loadItemsDetails();
    }
}
