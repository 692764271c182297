/*
 * Fixes the schema version at 150 and registers 37 DAO classes with greenDAO's AbstractDaoMaster,
 * which keeps one DaoConfig per class in daoConfigMap. createSession passes the database and that
 * map to DatabaseManager, which is returned as the DaoSession callers use. Each session then
 * clones the configs it needs from the map.
 */
package com.dorveza.dravevan.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO: knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DaoMaster$OpenHelper passes this number to SQLiteAssetHelper, so raising it sends an
     * existing database with a lower stored version through DaoMaster$DevOpenHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 150;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Every class registered here is also read in the DaoSession constructor, and both lists
        // hold the same 37 classes; adding a DAO means adding it in both places.
        registerDaoClass(RestaurantDao.class);
        registerDaoClass(CuisineDao.class);
        registerDaoClass(TimingDao.class);
        registerDaoClass(ClosedTimingDao.class);
        registerDaoClass(ChoiceDao.class);
        registerDaoClass(ChoiceOptionDao.class);
        registerDaoClass(ChoiceDefaultDao.class);
        registerDaoClass(MenuCategoryDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(ChefDao.class);
        registerDaoClass(ItemSizeDao.class);
        registerDaoClass(ItemSizeChoiceDao.class);
        registerDaoClass(ItemInventoryDao.class);
        registerDaoClass(OfferDao.class);
        registerDaoClass(OfferTimingDao.class);
        registerDaoClass(ConditionDao.class);
        registerDaoClass(RewardDao.class);
        registerDaoClass(ConstraintDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(OrderNotificationDao.class);
        registerDaoClass(CartDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(OrderItemChoiceDao.class);
        registerDaoClass(OrderStatusQuestionDao.class);
        registerDaoClass(OrderOrderStatusQuestionDao.class);
        registerDaoClass(OrderStatusQuestionOptionDao.class);
        registerDaoClass(OrderStatusQuestionOrderStatusQuestionOptionDao.class);
        registerDaoClass(OrderStatusSubQuestionDao.class);
        registerDaoClass(OrderStatusEventsDao.class);
        registerDaoClass(OrderTimingDao.class);
        registerDaoClass(LocalityDao.class);
        registerDaoClass(DeliveryAreaDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(RecommendationsDao.class);
        registerDaoClass(DishDao.class);
    }
    
    public DaoSession createSession() {
        // Session scope means each session caches entities by key, so two sessions created here
        // hand out separate instances of the same row.
        return new DatabaseManager(db, IdentityScopeType.Session, daoConfigMap);
    }
    
}
