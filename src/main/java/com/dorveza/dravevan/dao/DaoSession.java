package com.dorveza.dravevan.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity type for a single session; every DAO and config is created once in the
 * constructor and never replaced.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one gets this session's identity scope.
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

    /**
     * DAOs built from the configs above; each entity reaches its own through setDaoSession.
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

    /**
     * The map must contain an entry for every DAO class listed below, otherwise get returns null
     * and construction throws. Configs are copied with a() so that changing the scope type here
     * leaves the master's shared configs untouched.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The type set on each copy decides whether that DAO caches entities for this session.
        restaurantConfig = daoConfigMap.get(RestaurantDao.class).a();
        restaurantConfig.a(type);

        cuisineConfig = daoConfigMap.get(CuisineDao.class).a();
        cuisineConfig.a(type);

        timingConfig = daoConfigMap.get(TimingDao.class).a();
        timingConfig.a(type);

        closedTimingConfig = daoConfigMap.get(ClosedTimingDao.class).a();
        closedTimingConfig.a(type);

        choiceConfig = daoConfigMap.get(ChoiceDao.class).a();
        choiceConfig.a(type);

        choiceOptionConfig = daoConfigMap.get(ChoiceOptionDao.class).a();
        choiceOptionConfig.a(type);

        choiceDefaultConfig = daoConfigMap.get(ChoiceDefaultDao.class).a();
        choiceDefaultConfig.a(type);

        menuCategoryConfig = daoConfigMap.get(MenuCategoryDao.class).a();
        menuCategoryConfig.a(type);

        itemConfig = daoConfigMap.get(ItemDao.class).a();
        itemConfig.a(type);

        chefConfig = daoConfigMap.get(ChefDao.class).a();
        chefConfig.a(type);

        itemSizeConfig = daoConfigMap.get(ItemSizeDao.class).a();
        itemSizeConfig.a(type);

        itemSizeChoiceConfig = daoConfigMap.get(ItemSizeChoiceDao.class).a();
        itemSizeChoiceConfig.a(type);

        itemInventoryConfig = daoConfigMap.get(ItemInventoryDao.class).a();
        itemInventoryConfig.a(type);

        offerConfig = daoConfigMap.get(OfferDao.class).a();
        offerConfig.a(type);

        offerTimingConfig = daoConfigMap.get(OfferTimingDao.class).a();
        offerTimingConfig.a(type);

        conditionConfig = daoConfigMap.get(ConditionDao.class).a();
        conditionConfig.a(type);

        rewardConfig = daoConfigMap.get(RewardDao.class).a();
        rewardConfig.a(type);

        constraintConfig = daoConfigMap.get(ConstraintDao.class).a();
        constraintConfig.a(type);

        addressConfig = daoConfigMap.get(AddressDao.class).a();
        addressConfig.a(type);

        cardConfig = daoConfigMap.get(CardDao.class).a();
        cardConfig.a(type);

        orderConfig = daoConfigMap.get(OrderDao.class).a();
        orderConfig.a(type);

        orderNotificationConfig = daoConfigMap.get(OrderNotificationDao.class).a();
        orderNotificationConfig.a(type);

        cartConfig = daoConfigMap.get(CartDao.class).a();
        cartConfig.a(type);

        orderItemConfig = daoConfigMap.get(OrderItemDao.class).a();
        orderItemConfig.a(type);

        orderItemChoiceConfig = daoConfigMap.get(OrderItemChoiceDao.class).a();
        orderItemChoiceConfig.a(type);

        orderStatusQuestionConfig = daoConfigMap.get(OrderStatusQuestionDao.class).a();
        orderStatusQuestionConfig.a(type);

        orderOrderStatusQuestionConfig = daoConfigMap.get(OrderOrderStatusQuestionDao.class).a();
        orderOrderStatusQuestionConfig.a(type);

        orderStatusQuestionOptionConfig = daoConfigMap.get(OrderStatusQuestionOptionDao.class).a();
        orderStatusQuestionOptionConfig.a(type);

        orderStatusQuestionOrderStatusQuestionOptionConfig = daoConfigMap.get(OrderStatusQuestionOrderStatusQuestionOptionDao.class).a();
        orderStatusQuestionOrderStatusQuestionOptionConfig.a(type);

        orderStatusSubQuestionConfig = daoConfigMap.get(OrderStatusSubQuestionDao.class).a();
        orderStatusSubQuestionConfig.a(type);

        orderStatusEventsConfig = daoConfigMap.get(OrderStatusEventsDao.class).a();
        orderStatusEventsConfig.a(type);

        orderTimingConfig = daoConfigMap.get(OrderTimingDao.class).a();
        orderTimingConfig.a(type);

        localityConfig = daoConfigMap.get(LocalityDao.class).a();
        localityConfig.a(type);

        deliveryAreaConfig = daoConfigMap.get(DeliveryAreaDao.class).a();
        deliveryAreaConfig.a(type);

        notificationConfig = daoConfigMap.get(NotificationDao.class).a();
        notificationConfig.a(type);

        recommendationsConfig = daoConfigMap.get(RecommendationsDao.class).a();
        recommendationsConfig.a(type);

        // DAOs are created only after all of their configs are ready, and each receives this
        // session so attachEntity can bind entities back to it.
        restaurantDao = new RestaurantDao(restaurantConfig, this);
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

        // Registering entity classes with their DAOs lets the session's generic operations find
        // the right DAO for an entity class; a missing entry breaks those calls for that type.
        a(Restaurant.class, restaurantDao);
        a(Cuisine.class, cuisineDao);
        a(Timing.class, timingDao);
        a(ClosedTiming.class, closedTimingDao);
        a(Choice.class, choiceDao);
        a(ChoiceOption.class, choiceOptionDao);
        a(ChoiceDefault.class, choiceDefaultDao);
        a(MenuCategory.class, menuCategoryDao);
        a(Item.class, itemDao);
        a(Chef.class, chefDao);
        a(ItemSize.class, itemSizeDao);
        a(ItemSizeChoice.class, itemSizeChoiceDao);
        a(ItemInventory.class, itemInventoryDao);
        a(Offer.class, offerDao);
        a(OfferTiming.class, offerTimingDao);
        a(Condition.class, conditionDao);
        a(Reward.class, rewardDao);
        a(Constraint.class, constraintDao);
        a(Address.class, addressDao);
        a(Card.class, cardDao);
        a(Order.class, orderDao);
        a(OrderNotification.class, orderNotificationDao);
        a(Cart.class, cartDao);
        a(OrderItem.class, orderItemDao);
        a(OrderItemChoice.class, orderItemChoiceDao);
        a(OrderStatusQuestion.class, orderStatusQuestionDao);
        a(OrderOrderStatusQuestion.class, orderOrderStatusQuestionDao);
        a(OrderStatusQuestionOption.class, orderStatusQuestionOptionDao);
        a(OrderStatusQuestionOrderStatusQuestionOption.class, orderStatusQuestionOrderStatusQuestionOptionDao);
        a(OrderStatusSubQuestion.class, orderStatusSubQuestionDao);
        a(OrderStatusEvents.class, orderStatusEventsDao);
        a(OrderTiming.class, orderTimingDao);
        a(Locality.class, localityDao);
        a(DeliveryArea.class, deliveryAreaDao);
        a(Notification.class, notificationDao);
        a(Recommendations.class, recommendationsDao);
    }
    
    /**
     * The getters below return the single instance created per session, so repeated calls share
     * the same DAO and its cache.
     */
    public RestaurantDao getRestaurantDao() {
        return restaurantDao;
    }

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

    public DeliveryAreaDao getDeliveryAreaDao() {
        return deliveryAreaDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public RecommendationsDao getRecommendationsDao() {
        return recommendationsDao;
    }

}
