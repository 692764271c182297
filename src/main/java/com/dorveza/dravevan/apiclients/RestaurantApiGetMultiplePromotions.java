/*
 * Requests promotions for a locality at a given image width and turns each entry in the reply into
 * a PromotionModel. setArguments takes a Locality, which may be null, and an Integer width.
 * buildUrl adds a location parameter and the width, and parseResponse returns the list of models,
 * which is empty when promotions is missing or empty.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api for calling the /promotions endpoint.
 */
public class RestaurantApiGetMultiplePromotions extends Api
{
	private Locality locality;
	private int width;

	public RestaurantApiGetMultiplePromotions()
	{
		super(Api.HttpRequestType.GET,
				"https://api.fooddelivery.example/restaurant/api/v1",
				"promotions",
				false);
	}

	@Override
	public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
	{
		this.locality = (Locality)params[0];
		// The width must be passed as an Integer; it is unboxed here and later sent as text, so
		// 480 becomes width=480.
		this.width = (int) params[1];
	}

	@Override
	protected String buildUrl(Uri.Builder builder)
	{
		// A place id takes precedence over coordinates; with neither, no location parameter is
		// sent and only the width goes out.
		if (locality != null)
		{
			if (locality.getPlaceId() != null)
			{
				builder.appendQueryParameter("place_id", locality.getPlaceId());
			}
			else if (locality.getLatitude() != null && locality.getLongitude() != null)
			{
				builder.appendQueryParameter("coordinates", locality.getLatitude() + "," + locality.getLongitude());
			}
		}
		builder.appendQueryParameter("width",  Integer.toString(this.width));
		return builder.build().toString();
	}

	@Override
	public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
	{
		List<PromotionModel> result2 = new ArrayList<>();

		JSONObject jsonResult = new JSONObject(result);
		JSONArray promotions = jsonResult.optJSONArray("promotions");

		if(promotions != null && promotions.length() > 0)
		{
			for(int i=0;i<promotions.length();i++)
			{
				JSONObject jsonObject  = promotions.optJSONObject(i);
				// Entries that are not objects are skipped, as are those for which parseJson
				// returns null.
				if(jsonObject != null)
				{
					PromotionModel promotionModel = (new PromotionModel()).parseJson(jsonObject);
					if(promotionModel != null)
						result2.add(promotionModel);
				}
			}
		}

		// The list is returned as the data, in the same order as the reply.
		ApiCallResult apiResult = new ApiCallResult(result2);
		return apiResult;
	}

	@Override
	public JSONObject getBody() throws JSONException
	{
		return null;
	}
}
