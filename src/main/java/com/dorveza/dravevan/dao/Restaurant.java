/*
 * Holds one restaurant's stored details and lazily resolves its timings, choices, menu categories
 * and offers through the DaoSession given to attachDao. Each list stays cached until a clear
 * method drops it. Relation getters, getTimingsFor, update and delete throw DaoException until the
 * entity is attached; onAfterFromJson passes a detached instance to the application's
 * RestaurantDao for attaching. applyDeliveryArea can replace the delivery figures with a delivery
 * area's values. computeMinDeliveryAmount and computeDeliveryDuration then clamp them into ranges
 * from SettingsManager, except for VIRTUAL restaurants. The remaining methods derive display text
 * and yes-or-no answers from the fields.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Restaurant extends AbstractEntity {

    private String id;
    private String name;
    private Long version;
    private String localityName;
    private String logoUrl;
    private String closedLogoUrl;
    private Float packagingCharges;
    private Float serviceTax;
    private Float vat;
    /**
     * Lists start empty for the shorter constructors; the full constructor and the setters store
     * whatever list is passed, null included.
     */
    private List<String> paymentModes = new ArrayList<String>();
    private Boolean hasOffers;
    /**
     * ACTIVE and VIRTUAL count as active in isActive, and VIRTUAL also skips clamping of delivery
     * amount and time.
     */
    private Restaurant.ActiveStatus status;
    private Float costForTwo;
    /**
     * Held in seconds, since isExpired compares it with server time divided by 1000.
     */
    private Long validUntil;
    private Boolean isCurrentlyOpen;
    private Float rating;
    private Integer onTimeStat;
    private Long openingAt;
    private List<String> phoneNo = new ArrayList<String>();
    private Boolean hasRecommendations;
    /**
     * Read through getSchedulingDays, which turns null into 0.
     */
    private Integer numberOfDaysForSchedulingOrder;
    private Boolean deliveryOptionsEnabled;
    private List<String> cuisines = new ArrayList<String>();
    /**
     * applyDeliveryArea overwrites this field and the two below it in memory with a delivery
     * area's values.
     */
    private Float minDeliveryAmount;
    private Integer deliveryDuration;
    private Float deliveryCharges;


    public Restaurant() {
    }

    public Restaurant(String id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, lists included, with no copying or checks.
     */
    public Restaurant(String id, String name, Long version, String localityName, String logoUrl, String closedLogoUrl, Float packagingCharges, Float serviceTax, Float vat, List<String> paymentModes, Boolean hasOffers, Restaurant.ActiveStatus status, Float costForTwo, Long validUntil, Boolean isCurrentlyOpen, Float rating, Integer onTimeStat, Long openingAt, List<String> phoneNo, Boolean hasRecommendations, Integer numberOfDaysForSchedulingOrder, Boolean deliveryOptionsEnabled, List<String> cuisines, Float minDeliveryAmount, Integer deliveryDuration, Float deliveryCharges) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.localityName = localityName;
        this.logoUrl = logoUrl;
        this.closedLogoUrl = closedLogoUrl;
        this.packagingCharges = packagingCharges;
        this.serviceTax = serviceTax;
        this.vat = vat;
        this.paymentModes = paymentModes;
        this.hasOffers = hasOffers;
        this.status = status;
        this.costForTwo = costForTwo;
        this.validUntil = validUntil;
        this.isCurrentlyOpen = isCurrentlyOpen;
        this.rating = rating;
        this.onTimeStat = onTimeStat;
        this.openingAt = openingAt;
        this.phoneNo = phoneNo;
        this.hasRecommendations = hasRecommendations;
        this.numberOfDaysForSchedulingOrder = numberOfDaysForSchedulingOrder;
        this.deliveryOptionsEnabled = deliveryOptionsEnabled;
        this.cuisines = cuisines;
        this.minDeliveryAmount = minDeliveryAmount;
        this.deliveryDuration = deliveryDuration;
        this.deliveryCharges = deliveryCharges;
    }

    // Setter & Getters
    public void attachDao(DaoSession session) {
        // The session serves relation lookups and the DAO serves update and delete; passing null
        // detaches both.
        this.session = session;
        this.dao = session != null ? session.getRestaurantDao() : null;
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

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setClosedLogoUrl(String closedLogoUrl) {
        this.closedLogoUrl = closedLogoUrl;
    }

    public void setPackagingCharges(Float packagingCharges) {
        this.packagingCharges = packagingCharges;
    }

    public void setServiceTax(Float serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setVat(Float vat) {
        this.vat = vat;
    }

    public List<String> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<String> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public void setHasOffers(Boolean hasOffers) {
        this.hasOffers = hasOffers;
    }

    public Restaurant.ActiveStatus getStatus() {
        return status;
    }

    public void setStatus(Restaurant.ActiveStatus status) {
        this.status = status;
    }

    public void setCostForTwo(Float costForTwo) {
        this.costForTwo = costForTwo;
    }

    public Long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Long validUntil) {
        this.validUntil = validUntil;
    }

    public void setIsCurrentlyOpen(Boolean isCurrentlyOpen) {
        this.isCurrentlyOpen = isCurrentlyOpen;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setOnTimeStat(Integer onTimeStat) {
        this.onTimeStat = onTimeStat;
    }

    public void setOpeningAt(Long openingAt) {
        this.openingAt = openingAt;
    }

    public void setPhoneNo(List<String> phoneNo) {
        this.phoneNo = phoneNo;
    }

    /** To-many relationship, resolved on first access. */
    public List<Timing> getTimings() {
        // The query runs outside the lock and only the first result to reach the lock is kept, so
        // concurrent first calls end up with the same list. clearCaches leaves this list in place.
        if (timings == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimingDao targetDao = session.getTimingDao();
            List<Timing> timingsNew = targetDao.findForRestaurant(id);
            synchronized (this) {
                if (timings == null) {
                    timings = timingsNew;
                }
            }
        }
        return timings;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Choice> getChoices() {
        // Same lazy pattern as getTimings, queried by this restaurant's id; clearChoices makes the
        // next call query again.
        if (choices == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChoiceDao targetDao = session.getChoiceDao();
            List<Choice> choicesNew = targetDao.findByRestaurantId(id);
            synchronized (this) {
                if (choices == null) {
                    choices = choicesNew;
                }
            }
        }
        return choices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void clearChoices() {
        choices = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuCategory> getMenuCategories() {
        // getSortedMenuCategories sorts this cached list in place, so later callers see the sorted
        // order.
        if (menuCategories == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategoryDao targetDao = session.getMenuCategoryDao();
            List<MenuCategory> menuCategoriesNew = targetDao.queryByRestaurantId(id);
            synchronized (this) {
                if (menuCategories == null) {
                    menuCategories = menuCategoriesNew;
                }
            }
        }
        return menuCategories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void clearMenuCategories() {
        menuCategories = null;
    }

    /** To-many relationship, resolved on first access, after reset and while empty. */
    public List<Offer> getOffers() {
        // Unlike the other relations, an empty cached list also triggers a new query, so each call
        // asks the store again until offers exist.
        if (offers == null || offers.size() == 0) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OfferDao targetDao = session.getOfferDao();
            List<Offer> offersNew = targetDao.getOffersForRestaurant(id);
            synchronized (this) {
                if (offers == null) {
                    offers = offersNew;
                } else {
                    // Refilling the existing list keeps the list object that earlier callers hold,
                    // so they see the new offers.
                    offers.clear();
                    offers.addAll(offersNew);
                }
            }
        }
        return offers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void clearOffers() {
        offers = null;
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    /**
     * Load all relations (timings, choices, menu categories, offers) and their own relations
     */
    public void loadAllRelations(){
        // Timings
        if (timings == null) {
            // Only relations not yet cached are loaded, and their deep relations are resolved only
            // on that first load; a list already cached is left as it is.
            getTimings();
            if (timings != null) {
                // Load deep relations
                for (Timing timing: timings) {
                    timing.loadRestaurant();
                }
            }
        }
        // Choices
        if (choices == null) {
            getChoices();
            if (choices != null) {
                // Load deep relations
                for (Choice choice : choices) {
                    choice.resolveRelations();
                }
            }
        }
        // Menu categories
        if (menuCategories == null) {
            getMenuCategories();
            if (menuCategories != null) {
                // Load deep relations
                for (MenuCategory menuCategory : menuCategories) {
                    menuCategory.resolveRelations();
                }
            }
        }
        // Offers
        if (offers == null) {
            // getOffers may return an empty list, which the loop simply passes over. A cached but
            // empty offers list is not reloaded here, because only null is checked.
            getOffers();
            if (offers != null) {
                // Load deep relations
                for (Offer offer: offers) {
                    offer.resolveRelations();
                }
            }
        }

    }

    // Session & dao references
    private transient DaoSession session;
    private transient RestaurantDao dao;

    // To many relationship for timings
    private List<Timing> timings;

    // To many relationship for choices
    private List<Choice> choices;

    // To many relationship for menu category
    private List<MenuCategory> menuCategories;

    // To many relationship for offers
    private List<Offer> offers;

    /** Returns the delivery options flag, false when it is not set */
    public Boolean isDeliveryOptionsEnabled() {
        return (deliveryOptionsEnabled != null) ? deliveryOptionsEnabled : false;
    }

    public void setDeliveryOptionsEnabled(Boolean deliveryOptionsEnabled) {
         this.deliveryOptionsEnabled = deliveryOptionsEnabled;
    }

    public void setHasRecommendations(Boolean hasRecommendations) {
        this.hasRecommendations = hasRecommendations;
    }

    public Integer getSchedulingDays() {
        // Never returns null, so callers may unbox it; 0 means no days ahead.
        return numberOfDaysForSchedulingOrder != null ? numberOfDaysForSchedulingOrder : 0;
    }

    public void setNumberOfDaysForSchedulingOrder(Integer numberOfDaysForSchedulingOrder) {
        this.numberOfDaysForSchedulingOrder = numberOfDaysForSchedulingOrder;
    }

    public boolean supportsPaymentMode(Order.PaymentMode mode) {
        // Compares the mode's toString text with the stored strings, so stored modes must use that
        // exact spelling.
        return getPaymentModes() != null && getPaymentModes().contains(mode.toString());
    }

    public boolean isDeliveryAvailable() {
        // The ternary covers the whole conjunction. When scheduling days are 0 or less and
        // isCurrentlyOpen is set, the result is isCurrentlyOpen; in every other case it is true.
        // For example, 0 days with isCurrentlyOpen false gives false, while 3 days gives true
        // whatever isCurrentlyOpen says, and so does a null isCurrentlyOpen.
        return (getSchedulingDays() == null || getSchedulingDays() <= 0) && (getIsCurrentlyOpen() != null) ? getIsCurrentlyOpen() : true;
    }

    public boolean isDeliverableTo(String localityId) {
        // Uses the default delivery area, so a true result also leaves that area's amount, charges
        // and time in this instance's fields.
        return applyDeliveryArea(localityId, null);
    }

    /**
     * Returns whether an area was given or found. When one is, its minimum amount, charges and
     * time overwrite this instance's fields in memory only, and they are stored only if update is
     * called later. With no area given, the default area is looked up by this restaurant's id and
     * the locality id. When none is found, the fields keep their earlier values.
     */
    public boolean applyDeliveryArea(String localityId, DeliveryArea deliveryArea) {
        boolean found = true;
        // Look up the default delivery area when none is given
        if (deliveryArea == null)
            deliveryArea = session.getDeliveryAreaDao().findByLocalityAndRestaurant(id, localityId, DeliveryArea.DeliveryType.DEFAULT);
        found = (deliveryArea != null) ? true : false;
        if (deliveryArea != null) {
            // The area's minimum delivery amount, delivery charges and delivery time replace the
            // restaurant's own.
            minDeliveryAmount = deliveryArea.getMinDeliveryAmount();
            deliveryCharges = deliveryArea.getDeliveryCharges();
            deliveryDuration = deliveryArea.getDeliveryTime();
        }
        return found;
    }

    /**
     * Clamps into the configured range; -1 disables a bound. Example: amount 80 with min 20 and
     * max 50 gives 50.
     */
    private static float clampMinDeliveryAmount(Float minDeliveryAmount) {
        // Starts at 0, the value returned when the amount is null.
        float minDlvryAmt = 0f;
        try {
            // Unboxing a null amount throws here, is caught, and 0 is returned.
            minDlvryAmt = minDeliveryAmount;
            if (minDeliveryAmount != null) {
                // Clamp to the configured limits, -1 means no limit
                Integer minMinDlvryAmt = SettingsManager.getInstance().getMinMinDlvryAmt();
                Integer maxMinDlvryAmt = SettingsManager.getInstance().getMaxMinDlvryAmt();
                if (maxMinDlvryAmt != -1) {
                    minDlvryAmt = Math.min(minDeliveryAmount, (float) maxMinDlvryAmt);
                }
                // The minimum bound is applied after the maximum, so it wins when the two
                // conflict. With min 60 and max 50, an amount of 40 becomes 40 and then 60. An
                // amount of 10 with min 20 and max 50 gives 20.
                if (minMinDlvryAmt != -1) {
                    minDlvryAmt = Math.max(minDlvryAmt, (float) minMinDlvryAmt);
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return minDlvryAmt;
    }
    public float computeMinDeliveryAmount(Float minDlvryAmt){
       // VIRTUAL restaurants skip clamping; a null amount then throws NullPointerException on
       // unboxing.
       return ( getStatus() == Restaurant.ActiveStatus.VIRTUAL ) ? minDlvryAmt : clampMinDeliveryAmount(minDlvryAmt);
    }

    public static int clampDeliveryDuration(Integer deliveryDuration) {
        // Null counts as 0 before clamping, so with a minimum of 15 a missing duration gives 15.
        deliveryDuration = deliveryDuration == null ? 0 : deliveryDuration;
        int minDlvryTime = deliveryDuration;
        if (deliveryDuration != null) {
            // Clamp to the configured limits, -1 means no limit
            Integer minTime = SettingsManager.getInstance().getMinDlvryTime();
            Integer maxTime = SettingsManager.getInstance().getMaxDlvryTime();
            // Here a null setting just leaves that bound off. Example: 70 with min 15 and max 60
            // gives 60; the minimum is again applied last.
            if (maxTime != null && maxTime != -1)
                minDlvryTime = Math.min(deliveryDuration, maxTime);
            if (minTime != null && minTime != -1)
                minDlvryTime = Math.max(minDlvryTime, minTime);
        }
        return minDlvryTime;
    }
    public int computeDeliveryDuration(Integer dlvryDuration){
        // VIRTUAL restaurants get the duration unchanged.
        return (getStatus() == Restaurant.ActiveStatus.VIRTUAL) ? dlvryDuration : clampDeliveryDuration(dlvryDuration) ;
    }

    public void setCuisines(List<String> cuisines) {
        this.cuisines = cuisines;
    }

    public List<String> getCuisines() {
        return cuisines;
    }

    public String getDisplayLogoUrl() {
        // Shows the closed logo whenever isDeliveryAvailable is false.
        return (isDeliveryAvailable()) ? getLogoUrl() : getClosedLogoUrl();
    }

    @Override
    public String toString() {
        // Returns the capitalized name, so string concatenation shows the display form.
        return getFormattedName();
    }

    public boolean hasLoadedMenu() {
        // Reads the menu categories, querying them on first use and throwing DaoException when
        // detached. A null or empty result clears the choice, menu and offer caches, so the next
        // check queries the store again.
        boolean result = (getMenuCategories() != null && getMenuCategories().size() > 0);
        if (!result) {
            clearCaches();
        }
        return result;
    }

    public void setMinDeliveryAmount(Float minDeliveryAmount) {
        this.minDeliveryAmount = minDeliveryAmount;
    }

    public void setDeliveryDuration(Integer deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }

    public void setDeliveryCharges(Float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    private String cuisinesSummary;

    public List<Item> getAllItems() {
        // Flattens the items of every menu category in category order; the result is empty when
        // there are no categories.
        List<Item> items = new ArrayList<Item>();
        if (getMenuCategories() != null)
            for (MenuCategory menuCategory : getMenuCategories()) {
                for (Item item : menuCategory.getAllItems()) {
                    items.add(item);
                }
            }
        return  items;
    }

    @Override
    public void onAfterFromJson(JSONObject json) {
        // Only a detached instance is attached, and that happens before the base hook runs.
        if (session == null) {
            // Attach to the session so the relations can be resolved
            DatabaseManager.getInstance().getRestaurantDao().attachEntity(this);
        }
        super.onAfterFromJson(json);
    }

    /**
     * Timings stay cached; only choices, menu categories and offers are dropped.
     */
    public void clearCaches() {
        clearChoices();
        clearMenuCategories();
        clearOffers();

    }

    public List<MenuCategory> getSortedMenuCategories() {
        // Sorts the cached list in place with MenuCategory.serialNumberComparator and returns it,
        // so getMenuCategories also gives the sorted order afterwards.
        if (getMenuCategories() != null)
            Collections.sort(menuCategories, MenuCategory.serialNumberComparator );

        return menuCategories;
    }

    public String getFormattedDeliveryDuration() {
        // Passes the stored duration through computeDeliveryDuration, so non-VIRTUAL restaurants
        // show the clamped value.
        return ModelUtils.formatAmount(computeDeliveryDuration(getDeliveryDuration()));
    }

    public String getCuisinesSummary() {
        // Built once and cached. Only the first two cuisines are used, each capitalized and joined
        // by a comma with no space. A list set later by setCuisines does not change the cached
        // text. One cuisine gives no separator, and an empty list gives empty text.
        if ( cuisinesSummary == null) {
            StringBuilder sb = new StringBuilder();
            String sep = "";
            int cuisinesCount = Math.min(cuisines.size(), 2);
            for (int icount = 0; icount < cuisinesCount; icount++) {
                sb.append(sep);
                sb.append(AppUtils.capitalizeWords(cuisines.get(icount)));
                sep = ",";
            }
            this.cuisinesSummary = sb.toString();

        }
        return cuisinesSummary;

    }

    public String getFormattedName() {
        return AppUtils.capitalizeWords(name);
    }

    public String getFormattedLocalityName() {
        return AppUtils.capitalizeWords(localityName);
    }

    public boolean isActive(){
       // True for ACTIVE and VIRTUAL only; NEW and INACTIVE count as not active.
       return (getStatus() == Restaurant.ActiveStatus.ACTIVE || getStatus() == Restaurant.ActiveStatus.VIRTUAL);
    }

    public boolean isExpired() {
        // Check if the valid till field of the restaurant has expired
        long curTimeInSecs = (AppUtils.getServerTimeMillis() / 1000);
        Long validUntilInSeconds = getValidUntil();
        long validUntil = validUntilInSeconds == null ?  0  : validUntilInSeconds ;
        return (curTimeInSecs > validUntil);
    }

    public boolean isOpen() {
        // Same test as isDeliveryAvailable.
        return isDeliveryAvailable();
    }

    public boolean acceptsAnyPaymentMode() {
        return (anyPaymentModeIn(Order.paymentModes));
    }

    private boolean anyPaymentModeIn(List<Order.PaymentMode> paymentModes) {
        boolean result = false;
        // The |= keeps checking every mode after a match instead of stopping; an empty mode list
        // gives false.
        for (Order.PaymentMode paymentMode : paymentModes) {
            result |= supportsPaymentMode(paymentMode);
        }
        return result;
    }

    public Boolean getHasOffers() {
        return hasOffers;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public List<Timing> getTimingsFor(String dayOfWeek) {
        List<Timing> timings = new ArrayList<Timing>();
        if (session == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        TimingDao targetDao = session.getTimingDao();
        // Queries the store on every call and neither uses nor fills the cached timings list.
        List<Timing> aRestaurantTimings = targetDao.findForRestaurant(id);
        synchronized (this) {
             for (Timing timing : aRestaurantTimings) {
                 // Only timings of type "RESTAURANT" count. The break stops at the first matching
                 // day, so a timing is added at most once even if its days repeat that day. Each
                 // match is added as timing.copy() rather than the queried object.
                 if ( timing.getTimingType().equals("RESTAURANT") ) {
                     for (String weekDay : timing.getDays()) {
                         // Day names are compared ignoring case, so "monday" matches "MONDAY".
                         if ( weekDay.equalsIgnoreCase(dayOfWeek)) {
                             timings.add(timing.copy());
                             break;
                         }
                     }
                 }
             }
        }
        return timings;
    }

    private boolean flagged;

    public enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW,
        VIRTUAL
    }

    public enum SortBy {
        SORTBY_MIN_DELIVERY_TIME("delivery_time"), SORTBY_MIN_DELIVERY_AMOUNT("min_delivery_amount"),
        /**
         * SORTBY_DEFAULT shares its label with SORTBY_MIN_DELIVERY_AMOUNT.
         */
        SORTBY_RATING("rating"), SORTBY_DEFAULT("min_delivery_amount");

        String label;

        SortBy(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        public static SortBy fromLabel(String label) {
            // values() runs in declaration order and the first case-insensitive match wins, so
            // "min_delivery_amount" gives SORTBY_MIN_DELIVERY_AMOUNT and never SORTBY_DEFAULT. An
            // unknown or null label gives null.
            for (SortBy sortBy : SortBy.values()) {
                if (sortBy.toString().equalsIgnoreCase(label))
                    return sortBy;
            }
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getLocalityName() {
        return localityName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getClosedLogoUrl() {
        return closedLogoUrl;
    }

    public Float getPackagingCharges() {
        return packagingCharges;
    }

    public Float getServiceTax() {
        return serviceTax;
    }

    public Float getVat() {
        return vat;
    }

    public Float getCostForTwo() {
        return costForTwo;
    }

    /**
     * Returns the same value as getValidUntil.
     */
    public Long getDaValidUntil() {
        return validUntil;
    }

    public Boolean getIsCurrentlyOpen() {
        return isCurrentlyOpen;
    }

    public Integer getOnTimeStat() {
        return onTimeStat;
    }

    public Long getOpeningAt() {
        return openingAt;
    }

    public List<String> getPhoneNo() {
        return phoneNo;
    }

    public Boolean getHasRecommendations() {
        return hasRecommendations;
    }

    public Integer getNumberOfDaysForSchedulingOrder() {
        return numberOfDaysForSchedulingOrder;
    }

    public Boolean getDeliveryOptionsEnabled() {
        return deliveryOptionsEnabled;
    }

    /**
     * Returns the same list as getCuisines.
     */
    public List<String> getCuisineNames() {
        return cuisines;
    }

    public Float getMinDeliveryAmount() {
        return minDeliveryAmount;
    }

    public Integer getDeliveryDuration() {
        return deliveryDuration;
    }

    public Float getDeliveryCharges() {
        return deliveryCharges;
    }

    /** Details the restaurant list carries that are not stored; kept on the instance. */
    private transient String extraDetails;

    public String getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        this.extraDetails = extraDetails;
    }

    public String getRestaurantId() {
        return getId();
    }

    /**
     * Returns the field as it stands, possibly replaced by applyDeliveryArea but not clamped.
     */
    public Float getMinimumOrderAmount() {
        return getMinDeliveryAmount();
    }

    public Integer getDeliveryTime() {
        return getDeliveryDuration();
    }

    public String getDeliveryTimeText() {
        return getFormattedDeliveryDuration();
    }

    /**
     * Returns the raw duration, whereas getDeliveryText returns the clamped and formatted one.
     */
    public Integer getDeliveryInfo() {
        return getDeliveryDuration();
    }

    public String getDeliveryText() {
        return getFormattedDeliveryDuration();
    }

    public boolean hasOffers() {
        Boolean offers = getHasOffers();
        // Null counts as false.
        return offers != null && offers;
    }

    public boolean hasRecommendations() {
        // Null counts as false; otherwise the stored flag is returned.
        return hasRecommendations == null ? Boolean.valueOf(false) : hasRecommendations;
    }

    /** The number of days ahead a homemade (scheduled) order can be placed. */
    public int getHomeMadeCount() {
        // Unboxing is safe because getSchedulingDays turns null into 0.
        return getSchedulingDays();
    }

    public List<Item> getItems() {
        return getAllItems();
    }

    /** The restaurant's timings for the given day, as getTimingsFor gives them. */
    public List<Timing> getTimings(String dayOfWeek) {
        return getTimingsFor(dayOfWeek);
    }

    /**
     * True when at least one mode in Order.paymentModes is supported.
     */
    public boolean isOptedIn() {
        return acceptsAnyPaymentMode();
    }

    /** Makes the next getOffers read the stored offers again. */
    public void updateOffers() {
        clearOffers();
    }
}
