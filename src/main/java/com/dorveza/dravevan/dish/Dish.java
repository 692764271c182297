/*
 * Holds one dish parsed from a JSON object, with its restaurant, price, tags and offer tag, and
 * serves as an OfferEntity so the offer code can evaluate it. fromJson fills it key by key and
 * returns null when a "type" key is present but does not name DishType.DISH. For getAllocatedValue
 * to be nonzero, setReward must be called before computeAllocation. computeAllocation then builds
 * a fresh Allocation from one-item groups holding this dish. getPropertyValues exposes only the
 * price to the offer rules.
 */
package com.dorveza.dravevan.dish;

import android.graphics.Color;

import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.OfferEntity.OfferEntityName;
import com.dorveza.dravevan.offers.OfferEntity.OfferEntityType;
import com.dorveza.dravevan.offers.OfferEntityGroup;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.ConversionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dish implements OfferEntity {
    String imageUrl;
    Allocation allocation;
    int deliveryTime;
    String restaurantId;
    String restaurantName;
    String name;
    List<DishTags> containTags;
    List<DishTags> curatedTags;
    String dishId;
    String itemSizeId;
    int price;
    int priority;
    private VegType vegType;
    DishType type;
    Reward reward;
    String rewardId;
    private String offerTagName;
    int stubImageColor;

    int imageHeight;

    private ActiveStatus active_status;


    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VegType getVegType() {
        return vegType;
    }

    public void setVegType(VegType vegType) {
        this.vegType = vegType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ActiveStatus getStatus() {
        return active_status;
    }

    public void setStatus(ActiveStatus active_status) {
        this.active_status = active_status;
    }


    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantName() {
        // The stored name stays as received; capitalizeWords is applied on each read.
        return AppUtils.capitalizeWords(restaurantName);
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public List<DishTags> getContainTags() {
        return containTags;
    }

    public void setContainTags(List<DishTags> containTags) {
        this.containTags = containTags;
    }

    public void setCuratedTags(List<DishTags> curatedTags) {
        this.curatedTags = curatedTags;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setStubImageColor(int stubImageColor) {
        this.stubImageColor = stubImageColor;
    }

    public int getServes() {
        return serves;
    }

    public void setServes(int serves) {
        this.serves = serves;
    }

    int serves;
    float score;
    float rating;

    public void setScore(float score) {
        this.score = score;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Stays 0 until computeAllocation runs, and is reset to 0 by any run without a reward.
     */
    int allocatedValue;

    public int getAllocatedValue() {
        return allocatedValue;
    }

    /**
     * Replaces any earlier Allocation, so repeated calls start again and do not accumulate. The
     * dish is put once into the entity group and once into the reward's order group, so the reward
     * is applied to a single unit of it. If addRewardGroup throws, the error is printed and the
     * total share is still read from the allocation as it stands. If that share is fractional,
     * intValue truncates it, so 45.7 becomes 45.
     */
    public void computeAllocation() {
        if (getReward() == null) {
            allocatedValue = 0;
            return;
        }
        Allocation dishAllocation = new Allocation();
        setAllocation(dishAllocation);

        OfferEntityGroup dishGroup = new OfferEntityGroup();
        dishGroup.addQuantity(this, 1);
        getAllocation().setEntities(dishGroup);

        OfferEntityGroup orderGroup = new OfferEntityGroup();
        orderGroup.addQuantity(this, 1);

        try {
            getAllocation().addRewardGroup(getReward(), orderGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        allocatedValue = getAllocation().getTotalShare().intValue();

    }

    @Override
    public OfferEntityType getEntityType() {
        return OfferEntityType.EXPENDABLE;
    }

    @Override
    public OfferEntityName getEntityName() {
        return OfferEntityName.DISHES;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType propertyType) {
        ArrayList<Comparable<?>> values = new ArrayList<>();
        if (propertyType != null) {
            switch (propertyType) {
                case APP_PRICE:
                    values.add((float) getPrice());
                    break;
            }
        }
        return values;
    }


    public Allocation getAllocation() {
        return allocation;
    }

    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setType(DishType type) {
        this.type = type;
    }

    public String getOfferTagName() {
        return offerTagName;
    }

    public void setOfferTagName(String offerTagName) {
        this.offerTagName = offerTagName;
    }

    /**
     * Each key is optional and read only when present, so a missing key leaves the Java default:
     * null for strings and lists, 0 for numbers. A value that cannot be converted to the requested
     * type makes the getter throw JSONException, and that exception reaches the caller.
     */
    public static Dish fromJson(JSONObject jsonObject) throws JSONException {
        Dish newDish = new Dish();

        // A "type" value that is empty or is not a DishType constant leaves dishType null. Any
        // value other than DISH makes the whole method return null. Without a "type" key, the
        // object is parsed with no such check.
        if (jsonObject.has("type")) {
            String dishTypeStr = jsonObject.getString("type");
            DishType dishType = null;
            if (dishTypeStr != null && !dishTypeStr.isEmpty()) {
                try {
                    dishType = DishType.valueOf(dishTypeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dishType != DishType.DISH) {
                return null;
            }
            newDish.setType(dishType);
        }


        if (jsonObject.has("restaurant_id")) {
            newDish.setRestaurantId(jsonObject.getString("restaurant_id"));
        }
        if (jsonObject.has("restaurant_name")) {
            newDish.setRestaurantName(jsonObject.getString("restaurant_name"));
        }
        if (jsonObject.has("delivery_time")) {
            newDish.setDeliveryTime(jsonObject.getInt("delivery_time"));
        }
        if (jsonObject.has("id")) {
            newDish.setDishId(jsonObject.getString("id"));
        }
        if (jsonObject.has("name")) {
            newDish.setName(jsonObject.getString("name"));
        }

        if (jsonObject.has("veg_type")) {
            newDish.setVegType(ConversionUtils.toEnum(VegType.class, jsonObject.getString("veg_type")));
        }
        if (jsonObject.has("image_url")) {
            newDish.setImageUrl(jsonObject.getString("image_url"));
        }
        if (jsonObject.has("status")) {
            newDish.setStatus(ConversionUtils.toEnum(ActiveStatus.class, jsonObject.getString("status")));
        }
        if (jsonObject.has("priority")) {
            newDish.setPriority(jsonObject.getInt("priority"));
        }
        if (jsonObject.has("item_size_id")) {
            newDish.setItemSizeId(jsonObject.getString("item_size_id"));
        }
        if (jsonObject.has("price")) {
            newDish.setPrice(jsonObject.getInt("price"));
        }
        if (jsonObject.has("image_height")) {
            newDish.setImageHeight(jsonObject.getInt("image_height"));
        }

        // The reward id is recorded whenever it is present. The tag name is kept only when the tag
        // also has a positive "priority" and the reward id is non-empty. Example: reward_id "r1"
        // with priority 0 keeps the id but no name.
        if (jsonObject.has("offer_tag")) {
            JSONObject offerTagObject = jsonObject.getJSONObject("offer_tag");
            if (offerTagObject.has("reward_id")) {
                newDish.setRewardId(offerTagObject.getString("reward_id"));
            }
            if (offerTagObject.has("name") && offerTagObject.has("priority")
                    && offerTagObject.getInt("priority") > 0) {

                if (newDish.getRewardId() != null && !newDish.getRewardId().isEmpty()) {
                    newDish.setOfferTagName(offerTagObject.getString("name"));
                }
            }
        }

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and that
        // exception is not caught here.
        if (jsonObject.has("stub_image_color")) {
            String colorStr = jsonObject.getString("stub_image_color");
            newDish.setStubImageColor(Color.parseColor(colorStr));
        }
        if (jsonObject.has("serves")) {
            newDish.setServes(jsonObject.getInt("serves"));
        }
        if (jsonObject.has("score")) {
            newDish.setScore((float) jsonObject.getDouble("score"));
        }
        if (jsonObject.has("rating")) {
            newDish.setRating((float) jsonObject.getDouble("rating"));
        }
        if (jsonObject.has("contain_tags")) {
            JSONArray containTagArray = jsonObject.getJSONArray("contain_tags");
            if (containTagArray != null) {
                List<DishTags> containTags = new ArrayList<>();
                // Elements for which DishTags.fromJson returns null are skipped, so the list can
                // be shorter than the array. The kept tags are then sorted with
                // DishTags.COMPARATOR.
                for (int i = 0; i < containTagArray.length(); i++) {
                    DishTags dishTags = DishTags.fromJson(containTagArray.getJSONObject(i));
                    if (dishTags != null) {
                        containTags.add(dishTags);
                    }
                }
                newDish.setContainTags(sortTags(containTags));
            }
        }
        if (jsonObject.has("curated_tags")) {
            JSONArray curatedTagArray = jsonObject.getJSONArray("curated_tags");
            if (curatedTagArray != null) {
                List<DishTags> curatedTags = new ArrayList<>();
                for (int i = 0; i < curatedTagArray.length(); i++) {
                    DishTags dishTags = DishTags.fromJson(curatedTagArray.getJSONObject(i));
                    if (dishTags != null) {
                        curatedTags.add(dishTags);
                    }
                }
                newDish.setCuratedTags(sortTags(curatedTags));
            }
        }
        return newDish;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private static List<DishTags> sortTags(List<DishTags> tags) {
        Collections.sort(tags, DishTags.COMPARATOR);
        return tags;
    }

    public enum VegType {
        VEG,
        NON_VEG,
        EGG, NEUTRAL, JAIN
    }

    public enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW
    }
}
