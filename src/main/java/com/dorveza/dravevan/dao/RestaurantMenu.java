/*
 * Deletes stored menu data through one DaoSession, either all of it or one restaurant's share. The
 * static clearAllDaoCaches calls deleteAll on fifteen DAOs, and clear runs it with the session
 * given to the constructor. deleteForRestaurant removes only the menu categories, items, choices
 * and timings that match a restaurant id.
 */
package com.dorveza.dravevan.dao;

public class RestaurantMenu {

    private final DaoSession session;

    public RestaurantMenu(DaoSession session) {
        this.session = session;
    }

    /** Deletes every stored menu, as clearAllDaoCaches does. */
    public void clear() {
        clearAllDaoCaches(session);
    }

    /** Deletes one restaurant's menu categories, items, choices and timings. */
    public void deleteForRestaurant(String restaurantId) {
        session.getMenuCategoryDao().deleteByRestaurantId(restaurantId);
        // Items are removed by a where clause on their RestaurantId column with the id as a bound
        // argument.
        session.getItemDao().deleteWhere(ItemDao$Properties.RestaurantId.columnName + "=?", restaurantId);
        session.getChoiceDao().deleteByRestaurantId(restaurantId);
        // Item sizes, choice options, offers and the other tables that clearAllDaoCaches empties
        // are left in place.
        session.getTimingDao().deleteForRestaurant(restaurantId);
    }

    /**
     * Calls deleteAll() on every menu-related DAO of the session; a null session throws
     * NullPointerException.
     */
    public static void clearAllDaoCaches(DaoSession session) {

        session.getMenuCategoryDao().deleteAll();
        session.getItemDao().deleteAll();
        session.getItemSizeDao().deleteAll();
        session.getItemSizeChoiceDao().deleteAll();
        session.getChoiceDao().deleteAll();
        session.getChoiceOptionDao().deleteAll();
        session.getChoiceDefaultDao().deleteAll();
        session.getTimingDao().deleteAll();
        session.getOfferDao().deleteAll();
        session.getConditionDao().deleteAll();
        session.getRewardDao().deleteAll();
        session.getConstraintDao().deleteAll();
        session.getOfferTimingDao().deleteAll();
        session.getItemInventoryDao().deleteAll();
        session.getChefDao().deleteAll();
    }

}
