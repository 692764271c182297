package com.dorveza.dravevan.dao;

public class RestaurantMenu {

    /**
     * Calls n() on every menu-related DAO of the session; a null session throws
     * NullPointerException.
     */
    public static void clearAllDaoCaches(DaoSession session) {

        session.getMenuCategoryDao().n();
        session.getItemDao().n();
        session.getItemSizeDao().n();
        session.getItemSizeChoiceDao().n();
        session.getChoiceDao().n();
        session.getChoiceOptionDao().n();
        session.getChoiceDefaultDao().n();
        session.getTimingDao().n();
        session.getOfferDao().n();
        session.getConditionDao().n();
        session.getRewardDao().n();
        session.getConstraintDao().n();
        session.getOfferTimingDao().n();
        session.getItemInventoryDao().n();
        session.getChefDao().n();
    }

}
