/*
 * Holds one cuisine with a string id, a popularity flag and a name, and exposes the name only in
 * word-capitalized form through getSearchName, which sorting, CuisineDao's row binding and its
 * JSON output all read. Equality and hash follow the id. Once CuisineDao attaches the entity,
 * setDaoSession gives it the session's CuisineDao.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;

import java.util.Comparator;

public class Cuisine extends AbstractEntity {
    /**
     * Primary key; CuisineDao.bindValues writes a random UUID string here when an entity without
     * one is first bound.
     */
    private String id;
    private Boolean popular;
    /**
     * There is no getter for the raw value, so getSearchName and toString are the only reads of
     * it.
     */
    private String name;

    /** Used for active entity operations. */
    private transient CuisineDao dao;

    public Cuisine() {
    }

    public Cuisine(String id, Boolean popular, String name) {
        this.id = id;
        this.popular = popular;
        this.name = name;
    }

    /**
     * Orders cuisines by getSearchName ignoring case, so two names that differ only in letter case
     * compare as 0.
     */
    public static final Comparator<Cuisine> nameComparator = new Comparator<Cuisine>() {
        @Override
        public int compare(Cuisine lhsCuisine, Cuisine rhsCuisine) {
            if(lhsCuisine == null){
                AnalyticsHelper.leaveBreadcrumb("null cuisine");
            }
            if(lhsCuisine.getSearchName() == null){
                AnalyticsHelper.leaveBreadcrumb("null cuisine name with Id-> " + (lhsCuisine.getId() == null ? "null" : lhsCuisine.getId()));
            }
            return lhsCuisine.getSearchName().compareToIgnoreCase(rhsCuisine.getSearchName());
        }
    };

    public void setDaoSession(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getCuisineDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getPopular() {
        return popular;
    }

    public void setPopular(Boolean popular) {
        this.popular = popular;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString(){
        // Returns the name exactly as set, not the capitalized form that getSearchName gives and
        // CuisineDao stores.
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Cuisine) {
            Cuisine c= (Cuisine)obj;
            // Two cuisines are equal only when their ids match; a cuisine without an id equals
            // only itself. hashCode is derived from the id.
            if(c == this || (id != null && id.equals(c.getId()))){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getSearchName() {
        return AppUtils.capitalizeWords(name);
    }
}
