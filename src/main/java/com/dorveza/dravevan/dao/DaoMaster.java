package com.dorveza.dravevan.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO: knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the asset open helper; raising it causes onUpgrade to
     * run.
     */
    public static final int SCHEMA_VERSION = 150;

    /**
     * Registers a config for each DAO class. DaoSession looks up every one of these classes, so a
     * DAO left unregistered here makes session creation fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        a(RestaurantDao.class);
        a(CuisineDao.class);
        a(TimingDao.class);
        a(ClosedTimingDao.class);
        a(ChoiceDao.class);
        a(ChoiceOptionDao.class);
        a(ChoiceDefaultDao.class);
        a(MenuCategoryDao.class);
        a(ItemDao.class);
        a(ChefDao.class);
        a(ItemSizeDao.class);
        a(ItemSizeChoiceDao.class);
        a(ItemInventoryDao.class);
        a(OfferDao.class);
        a(OfferTimingDao.class);
        a(ConditionDao.class);
        a(RewardDao.class);
        a(ConstraintDao.class);
        a(AddressDao.class);
        a(CardDao.class);
        a(OrderDao.class);
        a(OrderNotificationDao.class);
        a(CartDao.class);
        a(OrderItemDao.class);
        a(OrderItemChoiceDao.class);
        a(OrderStatusQuestionDao.class);
        a(OrderOrderStatusQuestionDao.class);
        a(OrderStatusQuestionOptionDao.class);
        a(OrderStatusQuestionOrderStatusQuestionOptionDao.class);
        a(OrderStatusSubQuestionDao.class);
        a(OrderStatusEventsDao.class);
        a(OrderTimingDao.class);
        a(LocalityDao.class);
        a(DeliveryAreaDao.class);
        a(NotificationDao.class);
        a(RecommendationsDao.class);
    }
    
    /**
     * Each session gets its own identity scope, so entities are cached per session, not shared
     * across sessions.
     */
    public DaoSession createSession() {
        return new DaoSession(a, IdentityScopeType.Session, c);
    }
    
}
