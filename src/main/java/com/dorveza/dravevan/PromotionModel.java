/*
 * Holds one promotion's details and fills them either from a JSON object or from a link's query
 * parameters. A promotion refers to either a list of restaurant ids or a single restaurant id and
 * name. parseJson picks between the two by whether "restaurant_ids" is present, while fromUri
 * reads both.
 */
package com.dorveza.dravevan;

import android.net.Uri;

import de.greenrobot.dao.ConversionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionModel {

	private String promotionId;
	private String promotionName;
	private String promotionType;
	private String bannerUrl;
	private String redirectUrl;
	private String status;
	private String itemId;
	private boolean canGiftToOthers;
	private boolean loginRequired;
	private String restaurantId;
	private String restaurantName;
	/**
	 * Used when a promotion covers several restaurants; restaurantId and restaurantName describe
	 * the single-restaurant case.
	 */
	List<String> restaurantIds = new ArrayList<>();

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public List<String> getRestaurantIds() {
		return restaurantIds;
	}

	public void setRestaurantIds(List<String> restaurantIds) {
		this.restaurantIds = restaurantIds;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public boolean isCanGiftToOthers() {
		return canGiftToOthers;
	}

	public void setCanGiftToOthers(boolean canGiftToOthers) {
		this.canGiftToOthers = canGiftToOthers;
	}

	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	/**
	 * Writes into this instance and returns it, rather than building a new object. The id, name
	 * and type keys are required: if one is missing, null is returned. Setters that already ran
	 * before the missing key stay applied; for example, with "promotion_name" absent, the id is
	 * already set on this object.
	 */
	public PromotionModel parseJson(JSONObject promotionJsonObject) {
		PromotionModel promotion = null;
		try {
			promotion = this;
			promotion.setPromotionId(promotionJsonObject.getString("promotion_id"));
			promotion.setPromotionName(promotionJsonObject.getString("promotion_name"));
			promotion.setPromotionType(promotionJsonObject.getString("promotion_type"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// Optional keys fall back to org.json defaults: an empty string for text and false for
		// flags.
		promotion.setBannerUrl(promotionJsonObject.optString("promotion_banner_url"));
		promotion.setRedirectUrl(promotionJsonObject.optString("redirect_url"));
		promotion.setCanGiftToOthers(promotionJsonObject.optBoolean("can_gift_to_others"));
		promotion.setLoginRequired(promotionJsonObject.optBoolean("is_login_required"));
		promotion.setStatus(promotionJsonObject.optString("status"));
		promotion.setItemId(promotionJsonObject.optString("item_id"));

		// A present "restaurant_ids" array is used; otherwise the single restaurant id and name
		// are read instead, and the id list keeps its earlier value.
		JSONArray restaurantListJson = promotionJsonObject.optJSONArray("restaurant_ids");

		if (restaurantListJson != null) {
			List<String> restaurantIdList = new ArrayList<>();
			try {
				// If conversion throws, the exception is only printed and restaurantIds keeps its
				// previous value.
				restaurantIdList = ConversionUtils.jsonArrayToList(restaurantListJson);
				promotion.setRestaurantIds(restaurantIdList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			promotion.setRestaurantId(promotionJsonObject.optString("restaurant_id"));
			promotion.setRestaurantName(promotionJsonObject.optString("restaurant_name"));
		}
		return promotion;
	}

	/**
	 * Builds a new instance from query parameters. Absent text parameters give null, and absent
	 * flags give false. getBooleanQueryParameter treats "false" or "0" as false and any other
	 * value as true.
	 */
	public static PromotionModel fromUri(Uri uri) {
		PromotionModel promotionModel = new PromotionModel();
		promotionModel.promotionId = uri.getQueryParameter("promotionId");
		promotionModel.restaurantId = uri.getQueryParameter("restaurantId");
		promotionModel.restaurantName = uri.getQueryParameter("restaurantName");
		promotionModel.promotionName = uri.getQueryParameter("promotionName");
		promotionModel.promotionType = uri.getQueryParameter("promotionType");
		promotionModel.status = uri.getQueryParameter("status");
		promotionModel.itemId = uri.getQueryParameter("itemId");
		promotionModel.canGiftToOthers = uri.getBooleanQueryParameter("canGiftToOthers",false);
		promotionModel.loginRequired = uri.getBooleanQueryParameter("isLoginRequired",false);
		// Repeated parameters collect in order; for example, two restaurantIdList entries "a" then
		// "b" give the list a, b, and with none the list is empty.
		promotionModel.restaurantIds = uri.getQueryParameters("restaurantIdList");
		promotionModel.redirectUrl = uri.getQueryParameter("redirectUrl");

		return promotionModel;
	}
}
