/*
 * Looks up offers for a restaurant and promo code, stores the reply and returns the first offer's
 * id. setArguments takes both values as Strings, and buildUrl sends them as query parameters.
 * parseResponse logs the raw reply, saves it through the database manager, and reports success
 * even when the reply has no offers.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OfferDao;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetOffers extends Api
{
	String restaurantId;
	String promoCode;

	public RestaurantApiGetOffers()
	{
		super(Api.HttpRequestType.GET,
				"https://api.fooddelivery.example/restaurant/api/v1",
				"offers",
				true);
	}

	@Override
	public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
	{
		this.restaurantId = (String) params[0];
		this.promoCode =  (String) params[1];
	}

	@Override
	protected String buildUrl(Uri.Builder builder)
	{
		builder.appendQueryParameter("restaurant_id", restaurantId);
		builder.appendQueryParameter("promo_code", promoCode);
		return builder.build().toString();
	}

	@Override
	public JSONObject getBody() throws JSONException
	{
		return null;
	}

	@Override
	public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
	{
		JSONObject object = new JSONObject(result);
		String id = null;
		try
		{
			JSONArray offers = object.getJSONArray("offers");
			// The key read is the JSON name of the offer DAO's id property, so it follows that
			// property's mapping.
			id = offers.getJSONObject(0).getString(OfferDao.Properties.idProperty.jsonName);
		}
		catch(Exception e)
		{
			LogHelper.debug("PromoCodeOffer", "Invalid Response Structure");
		}
		LogHelper.debug("OffersApi", result);
		// The whole reply object is saved, not just the first offer.
		DatabaseManager.getInstance().saveJson(object);
		ApiCallResult apiResult = new ApiCallResult(true);
		// The first offer's id is returned as the data so the caller can look up the offer that
		// was just imported.
		apiResult.data = id;
		return apiResult;
	}
}
