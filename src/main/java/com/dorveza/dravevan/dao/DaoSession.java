/*
 * Builds one DAO per entity for a session and lets callers reach them. The constructor runs in
 * three passes: it copies each entity's config from the master's map and gives the copy an
 * identity scope of the requested type, then builds each DAO on its copy with this session, then
 * registers each DAO under its entity class. The getters return those same instances for the life
 * of the session, and entities a DAO attaches reach them through setDaoSession. clearCache empties
 * every config's scope, while saveAddress and clearMenu hand work to the address and restaurant
 * DAOs.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorveza.dravevan.dish.Dish;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-local config copies, one per DAO class registered in DaoMaster. Each carries the
     * identity scope its DAO caches entities in, which is why clearCache walks these fields rather
     * than the DAOs.
     */
    private final DaoConfig restaurantConfig;
    private final DaoConfig cuisineConfig;
    private final DaoConfig timingConfig;
    private final DaoConfig closedTimingConfig;
    private final DaoConfig choiceConfig;
    private final DaoConfig choiceOptionConfig;
    private final DaoConfig choiceDefaultConfig;
    private final DaoConfig menuCategoryConfig;
    private final DaoConfig itemConfig;
    private final DaoConfig chefConfig;
    private final DaoConfig itemSizeConfig;
    private final DaoConfig itemSizeChoiceConfig;
    private final DaoConfig itemInventoryConfig;
    private final DaoConfig offerConfig;
    private final DaoConfig offerTimingConfig;
    private final DaoConfig conditionConfig;
    private final DaoConfig rewardConfig;
    private final DaoConfig constraintConfig;
    private final DaoConfig addressConfig;
    private final DaoConfig cardConfig;
    private final DaoConfig orderConfig;
    private final DaoConfig orderNotificationConfig;
    private final DaoConfig cartConfig;
    private final DaoConfig orderItemConfig;
    private final DaoConfig orderItemChoiceConfig;
    private final DaoConfig orderStatusQuestionConfig;
    private final DaoConfig orderOrderStatusQuestionConfig;
    private final DaoConfig orderStatusQuestionOptionConfig;
    private final DaoConfig orderStatusQuestionOrderStatusQuestionOptionConfig;
    private final DaoConfig orderStatusSubQuestionConfig;
    private final DaoConfig orderStatusEventsConfig;
    private final DaoConfig orderTimingConfig;
    private final DaoConfig localityConfig;
    private final DaoConfig deliveryAreaConfig;
    private final DaoConfig notificationConfig;
    private final DaoConfig recommendationsConfig;
    private final DaoConfig dishConfig;

    /**
     * DAO instances built once in the constructor and never reassigned, so every getter call and
     * every entity attached in this session share the same DAO, and through its config the same
     * cache.
     */
    private final RestaurantDao restaurantDao;
    private final CuisineDao cuisineDao;
    private final TimingDao timingDao;
    private final ClosedTimingDao closedTimingDao;
    private final ChoiceDao choiceDao;
    private final ChoiceOptionDao choiceOptionDao;
    private final ChoiceDefaultDao choiceDefaultDao;
    private final MenuCategoryDao menuCategoryDao;
    private final ItemDao itemDao;
    private final ChefDao chefDao;
    private final ItemSizeDao itemSizeDao;
    private final ItemSizeChoiceDao itemSizeChoiceDao;
    private final ItemInventoryDao itemInventoryDao;
    private final OfferDao offerDao;
    private final OfferTimingDao offerTimingDao;
    private final ConditionDao conditionDao;
    private final RewardDao rewardDao;
    private final ConstraintDao constraintDao;
    private final AddressDao addressDao;
    private final CardDao cardDao;
    private final OrderDao orderDao;
    private final OrderNotificationDao orderNotificationDao;
    private final CartDao cartDao;
    private final OrderItemDao orderItemDao;
    private final OrderItemChoiceDao orderItemChoiceDao;
    private final OrderStatusQuestionDao orderStatusQuestionDao;
    private final OrderOrderStatusQuestionDao orderOrderStatusQuestionDao;
    private final OrderStatusQuestionOptionDao orderStatusQuestionOptionDao;
    private final OrderStatusQuestionOrderStatusQuestionOptionDao orderStatusQuestionOrderStatusQuestionOptionDao;
    private final OrderStatusSubQuestionDao orderStatusSubQuestionDao;
    private final OrderStatusEventsDao orderStatusEventsDao;
    private final OrderTimingDao orderTimingDao;
    private final LocalityDao localityDao;
    private final DeliveryAreaDao deliveryAreaDao;
    private final NotificationDao notificationDao;
    private final RecommendationsDao recommendationsDao;
    private final DishDao dishDao;

    /**
     * The map must contain an entry for every DAO class listed below, otherwise get returns null
     * and construction throws. Configs are copied with clone() so that changing the scope type here
     * leaves the master's shared configs untouched.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession, whose generic operations run on it.
        super(db);

        // The first clone-then-scope pair; the same pair repeats for each of the 37 classes, and
        // the pairs can run in any order because none reads another's result.
        restaurantConfig = daoConfigMap.get(RestaurantDao.class).clone();
        // With IdentityScopeType.Session this creates an empty cache keyed by the entity's primary
        // key. With IdentityScopeType.None no scope is created and getIdentityScope returns null,
        // which clearCache checks for.
        restaurantConfig.initIdentityScope(type);

        cuisineConfig = daoConfigMap.get(CuisineDao.class).clone();
        // CuisineDao's key is the String id, so this cache is keyed by that string.
        cuisineConfig.initIdentityScope(type);

        timingConfig = daoConfigMap.get(TimingDao.class).clone();
        timingConfig.initIdentityScope(type);

        closedTimingConfig = daoConfigMap.get(ClosedTimingDao.class).clone();
        closedTimingConfig.initIdentityScope(type);

        choiceConfig = daoConfigMap.get(ChoiceDao.class).clone();
        choiceConfig.initIdentityScope(type);

        choiceOptionConfig = daoConfigMap.get(ChoiceOptionDao.class).clone();
        choiceOptionConfig.initIdentityScope(type);

        choiceDefaultConfig = daoConfigMap.get(ChoiceDefaultDao.class).clone();
        choiceDefaultConfig.initIdentityScope(type);

        menuCategoryConfig = daoConfigMap.get(MenuCategoryDao.class).clone();
        menuCategoryConfig.initIdentityScope(type);

        itemConfig = daoConfigMap.get(ItemDao.class).clone();
        itemConfig.initIdentityScope(type);

        chefConfig = daoConfigMap.get(ChefDao.class).clone();
        chefConfig.initIdentityScope(type);

        itemSizeConfig = daoConfigMap.get(ItemSizeDao.class).clone();
        itemSizeConfig.initIdentityScope(type);

        itemSizeChoiceConfig = daoConfigMap.get(ItemSizeChoiceDao.class).clone();
        itemSizeChoiceConfig.initIdentityScope(type);

        itemInventoryConfig = daoConfigMap.get(ItemInventoryDao.class).clone();
        itemInventoryConfig.initIdentityScope(type);

        offerConfig = daoConfigMap.get(OfferDao.class).clone();
        offerConfig.initIdentityScope(type);

        offerTimingConfig = daoConfigMap.get(OfferTimingDao.class).clone();
        offerTimingConfig.initIdentityScope(type);

        conditionConfig = daoConfigMap.get(ConditionDao.class).clone();
        conditionConfig.initIdentityScope(type);

        rewardConfig = daoConfigMap.get(RewardDao.class).clone();
        rewardConfig.initIdentityScope(type);

        constraintConfig = daoConfigMap.get(ConstraintDao.class).clone();
        constraintConfig.initIdentityScope(type);

        addressConfig = daoConfigMap.get(AddressDao.class).clone();
        addressConfig.initIdentityScope(type);

        cardConfig = daoConfigMap.get(CardDao.class).clone();
        cardConfig.initIdentityScope(type);

        orderConfig = daoConfigMap.get(OrderDao.class).clone();
        orderConfig.initIdentityScope(type);

        orderNotificationConfig = daoConfigMap.get(OrderNotificationDao.class).clone();
        orderNotificationConfig.initIdentityScope(type);

        cartConfig = daoConfigMap.get(CartDao.class).clone();
        cartConfig.initIdentityScope(type);

        orderItemConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemConfig.initIdentityScope(type);

        orderItemChoiceConfig = daoConfigMap.get(OrderItemChoiceDao.class).clone();
        orderItemChoiceConfig.initIdentityScope(type);

        orderStatusQuestionConfig = daoConfigMap.get(OrderStatusQuestionDao.class).clone();
        orderStatusQuestionConfig.initIdentityScope(type);

        orderOrderStatusQuestionConfig = daoConfigMap.get(OrderOrderStatusQuestionDao.class).clone();
        orderOrderStatusQuestionConfig.initIdentityScope(type);

        orderStatusQuestionOptionConfig = daoConfigMap.get(OrderStatusQuestionOptionDao.class).clone();
        orderStatusQuestionOptionConfig.initIdentityScope(type);

        orderStatusQuestionOrderStatusQuestionOptionConfig = daoConfigMap.get(OrderStatusQuestionOrderStatusQuestionOptionDao.class).clone();
        orderStatusQuestionOrderStatusQuestionOptionConfig.initIdentityScope(type);

        orderStatusSubQuestionConfig = daoConfigMap.get(OrderStatusSubQuestionDao.class).clone();
        orderStatusSubQuestionConfig.initIdentityScope(type);

        orderStatusEventsConfig = daoConfigMap.get(OrderStatusEventsDao.class).clone();
        orderStatusEventsConfig.initIdentityScope(type);

        orderTimingConfig = daoConfigMap.get(OrderTimingDao.class).clone();
        orderTimingConfig.initIdentityScope(type);

        localityConfig = daoConfigMap.get(LocalityDao.class).clone();
        localityConfig.initIdentityScope(type);

        deliveryAreaConfig = daoConfigMap.get(DeliveryAreaDao.class).clone();
        deliveryAreaConfig.initIdentityScope(type);

        notificationConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationConfig.initIdentityScope(type);

        recommendationsConfig = daoConfigMap.get(RecommendationsDao.class).clone();
        recommendationsConfig.initIdentityScope(type);

        // Dish is the only entity in this list imported from another package,
        // com.dorveza.dravevan.dish, but its config is set up the same way.
        dishConfig = daoConfigMap.get(DishDao.class).clone();
        dishConfig.initIdentityScope(type);

        // DAOs are built only after every config exists. Each receives this session while the
        // constructor is still running, so a DAO constructor must not call this session's getters:
        // fields for DAOs later in the list, such as cuisineDao while restaurantDao is built, are
        // still null.
        restaurantDao = new RestaurantDao(restaurantConfig, this);
        // CuisineDao keeps this session and passes it to each Cuisine it attaches, which is how
        // Cuisine.setDaoSession reaches getCuisineDao.
        cuisineDao = new CuisineDao(cuisineConfig, this);
        timingDao = new TimingDao(timingConfig, this);
        closedTimingDao = new ClosedTimingDao(closedTimingConfig, this);
        choiceDao = new ChoiceDao(choiceConfig, this);
        choiceOptionDao = new ChoiceOptionDao(choiceOptionConfig, this);
        choiceDefaultDao = new ChoiceDefaultDao(choiceDefaultConfig, this);
        menuCategoryDao = new MenuCategoryDao(menuCategoryConfig, this);
        itemDao = new ItemDao(itemConfig, this);
        chefDao = new ChefDao(chefConfig, this);
        itemSizeDao = new ItemSizeDao(itemSizeConfig, this);
        itemSizeChoiceDao = new ItemSizeChoiceDao(itemSizeChoiceConfig, this);
        itemInventoryDao = new ItemInventoryDao(itemInventoryConfig, this);
        offerDao = new OfferDao(offerConfig, this);
        offerTimingDao = new OfferTimingDao(offerTimingConfig, this);
        conditionDao = new ConditionDao(conditionConfig, this);
        rewardDao = new RewardDao(rewardConfig, this);
        constraintDao = new ConstraintDao(constraintConfig, this);
        addressDao = new AddressDao(addressConfig, this);
        cardDao = new CardDao(cardConfig, this);
        orderDao = new OrderDao(orderConfig, this);
        orderNotificationDao = new OrderNotificationDao(orderNotificationConfig, this);
        cartDao = new CartDao(cartConfig, this);
        orderItemDao = new OrderItemDao(orderItemConfig, this);
        orderItemChoiceDao = new OrderItemChoiceDao(orderItemChoiceConfig, this);
        orderStatusQuestionDao = new OrderStatusQuestionDao(orderStatusQuestionConfig, this);
        orderOrderStatusQuestionDao = new OrderOrderStatusQuestionDao(orderOrderStatusQuestionConfig, this);
        orderStatusQuestionOptionDao = new OrderStatusQuestionOptionDao(orderStatusQuestionOptionConfig, this);
        orderStatusQuestionOrderStatusQuestionOptionDao = new OrderStatusQuestionOrderStatusQuestionOptionDao(orderStatusQuestionOrderStatusQuestionOptionConfig, this);
        orderStatusSubQuestionDao = new OrderStatusSubQuestionDao(orderStatusSubQuestionConfig, this);
        orderStatusEventsDao = new OrderStatusEventsDao(orderStatusEventsConfig, this);
        orderTimingDao = new OrderTimingDao(orderTimingConfig, this);
        localityDao = new LocalityDao(localityConfig, this);
        deliveryAreaDao = new DeliveryAreaDao(deliveryAreaConfig, this);
        notificationDao = new NotificationDao(notificationConfig, this);
        recommendationsDao = new RecommendationsDao(recommendationsConfig, this);
        dishDao = new DishDao(dishConfig, this);

        // Maps each entity class to its DAO in AbstractDaoSession. Generic session calls that take
        // only an entity, such as insert or delete, look up the DAO by the entity's class, so an
        // entity class left out here can be stored only through its DAO directly.
        registerDao(Restaurant.class, restaurantDao);
        registerDao(Cuisine.class, cuisineDao);
        registerDao(Timing.class, timingDao);
        registerDao(ClosedTiming.class, closedTimingDao);
        registerDao(Choice.class, choiceDao);
        registerDao(ChoiceOption.class, choiceOptionDao);
        registerDao(ChoiceDefault.class, choiceDefaultDao);
        registerDao(MenuCategory.class, menuCategoryDao);
        registerDao(Item.class, itemDao);
        registerDao(Chef.class, chefDao);
        registerDao(ItemSize.class, itemSizeDao);
        registerDao(ItemSizeChoice.class, itemSizeChoiceDao);
        registerDao(ItemInventory.class, itemInventoryDao);
        registerDao(Offer.class, offerDao);
        registerDao(OfferTiming.class, offerTimingDao);
        registerDao(Condition.class, conditionDao);
        registerDao(Reward.class, rewardDao);
        registerDao(Constraint.class, constraintDao);
        registerDao(Address.class, addressDao);
        registerDao(Card.class, cardDao);
        registerDao(Order.class, orderDao);
        registerDao(OrderNotification.class, orderNotificationDao);
        registerDao(Cart.class, cartDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(OrderItemChoice.class, orderItemChoiceDao);
        registerDao(OrderStatusQuestion.class, orderStatusQuestionDao);
        registerDao(OrderOrderStatusQuestion.class, orderOrderStatusQuestionDao);
        registerDao(OrderStatusQuestionOption.class, orderStatusQuestionOptionDao);
        registerDao(OrderStatusQuestionOrderStatusQuestionOption.class, orderStatusQuestionOrderStatusQuestionOptionDao);
        registerDao(OrderStatusSubQuestion.class, orderStatusSubQuestionDao);
        registerDao(OrderStatusEvents.class, orderStatusEventsDao);
        registerDao(OrderTiming.class, orderTimingDao);
        registerDao(Locality.class, localityDao);
        registerDao(DeliveryArea.class, deliveryAreaDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Recommendations.class, recommendationsDao);
        // The last of 37 registrations, matching the 37 DAO classes DaoMaster registers, so every
        // DAO built above can be found by its entity class.
        registerDao(Dish.class, dishDao);
    }
    
    /**
     * Returns the instance built in the constructor, the same object on every call; clearMenu goes
     * through this getter.
     */
    public RestaurantDao getRestaurantDao() {
        return restaurantDao;
    }

    /**
     * Read by Cuisine.setDaoSession when CuisineDao attaches a Cuisine.
     */
    public CuisineDao getCuisineDao() {
        return cuisineDao;
    }

    public TimingDao getTimingDao() {
        return timingDao;
    }

    public ClosedTimingDao getClosedTimingDao() {
        return closedTimingDao;
    }

    public ChoiceDao getChoiceDao() {
        return choiceDao;
    }

    public ChoiceOptionDao getChoiceOptionDao() {
        return choiceOptionDao;
    }

    public ChoiceDefaultDao getChoiceDefaultDao() {
        return choiceDefaultDao;
    }

    public MenuCategoryDao getMenuCategoryDao() {
        return menuCategoryDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public ChefDao getChefDao() {
        return chefDao;
    }

    public ItemSizeDao getItemSizeDao() {
        return itemSizeDao;
    }

    public ItemSizeChoiceDao getItemSizeChoiceDao() {
        return itemSizeChoiceDao;
    }

    public ItemInventoryDao getItemInventoryDao() {
        return itemInventoryDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public OfferTimingDao getOfferTimingDao() {
        return offerTimingDao;
    }

    public ConditionDao getConditionDao() {
        return conditionDao;
    }

    public RewardDao getRewardDao() {
        return rewardDao;
    }

    public ConstraintDao getConstraintDao() {
        return constraintDao;
    }

    /**
     * saveAddress goes through this getter.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderNotificationDao getOrderNotificationDao() {
        return orderNotificationDao;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public OrderItemChoiceDao getOrderItemChoiceDao() {
        return orderItemChoiceDao;
    }

    public OrderStatusQuestionDao getOrderStatusQuestionDao() {
        return orderStatusQuestionDao;
    }

    public OrderOrderStatusQuestionDao getOrderOrderStatusQuestionDao() {
        return orderOrderStatusQuestionDao;
    }

    public OrderStatusQuestionOptionDao getOrderStatusQuestionOptionDao() {
        return orderStatusQuestionOptionDao;
    }

    public OrderStatusQuestionOrderStatusQuestionOptionDao getOrderStatusQuestionOrderStatusQuestionOptionDao() {
        return orderStatusQuestionOrderStatusQuestionOptionDao;
    }

    public OrderStatusSubQuestionDao getOrderStatusSubQuestionDao() {
        return orderStatusSubQuestionDao;
    }

    public OrderStatusEventsDao getOrderStatusEventsDao() {
        return orderStatusEventsDao;
    }

    public OrderTimingDao getOrderTimingDao() {
        return orderTimingDao;
    }

    public LocalityDao getLocalityDao() {
        return localityDao;
    }

    /**
     * Read by DeliveryArea.setDaoSession to give a DeliveryArea its DAO.
     */
    public DeliveryAreaDao getDeliveryAreaDao() {
        return deliveryAreaDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public RecommendationsDao getRecommendationsDao() {
        return recommendationsDao;
    }

    public DishDao getDishDao() {
        return dishDao;
    }

    /**
     * Forgets every entity instance this session has handed out, so that the next loads read the
     * rows again.
     */
    public void clearCache() {
        // Lists all 37 config fields. A config added to the session must be added here too, or its
        // cache survives a clear and keeps handing out the instances loaded before it.
        DaoConfig[] configs = {
            restaurantConfig, cuisineConfig, timingConfig, closedTimingConfig, choiceConfig,
            choiceOptionConfig, choiceDefaultConfig, menuCategoryConfig, itemConfig, chefConfig,
            itemSizeConfig, itemSizeChoiceConfig, itemInventoryConfig, offerConfig,
            offerTimingConfig, conditionConfig, rewardConfig, constraintConfig, addressConfig,
            cardConfig, orderConfig, orderNotificationConfig, cartConfig, orderItemConfig,
            orderItemChoiceConfig, orderStatusQuestionConfig, orderOrderStatusQuestionConfig,
            orderStatusQuestionOptionConfig, orderStatusQuestionOrderStatusQuestionOptionConfig,
            orderStatusSubQuestionConfig, orderStatusEventsConfig, orderTimingConfig,
            localityConfig, deliveryAreaConfig, notificationConfig, recommendationsConfig, dishConfig
        };
        for (DaoConfig config : configs) {
            // The scope is null when the session was built with IdentityScopeType.None, and then
            // there is nothing to clear for that config.
            if (config.getIdentityScope() != null) {
                // Database rows are untouched. Objects callers already hold keep their values but
                // are no longer the ones a later load of the same key returns, so == between an
                // old and a new instance is false.
                config.getIdentityScope().clear();
            }
        }
    }

    /** Stores the address, replacing the stored one with the same key. */
    public void saveAddress(Address address) {
        getAddressDao().insertOrReplace(address);
    }

    /** Deletes the restaurant's stored menu and the menu data kept for it on the device. */
    public void clearMenu(String restaurantId, Context context) {
        getRestaurantDao().deleteRelatedData(restaurantId, context);
    }

}
