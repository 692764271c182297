/*
 * Downloads a restaurant's flat menu for a time slot, stores it in the database, and then saves
 * the raw response to a file keyed by restaurant and version. setArguments needs the restaurant
 * id, the device id, and the slot start and end as long values. buildUrl adds these and, when the
 * current order has a non-zero timestamp, a booking id. parseResponse keeps the parsed reply in a
 * field so that onPrepare can read it; onPrepare does nothing extra until a reply has been kept.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.sync.MenuSyncHelper;
import com.dorveza.dravevan.sync.MenuSyncHelper.NoExternalDirectoryException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetMenu extends Api
{
	String restaurantId;
	private String deviceId;
	long slotStartTime;
	long slotEndTime;
	/**
	 * Set by parseResponse and read by onPrepare; it is null before the first reply.
	 */
	JSONObject response;

	public RestaurantApiGetMenu()
	{
		super(Api.HttpRequestType.GET,
				"https://api.fooddelivery.example/restaurant/api/v1",
				"restaurants/:restaurant_id/get_flat_menu",
				true);
	}

	@Override
	public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
	{
		this.restaurantId = (String) params[0];
		this.deviceId = (String) params[1];
		// params[2] and params[3] must be Long values: the cast unboxes them and fails on null or
		// on an Integer.
		this.slotStartTime = (long) params[2];
		this.slotEndTime = (long) params[3];
	}

	@Override
	protected String buildUrl(Uri.Builder builder)
	{
		if (AppDataManager.getInstance().getOrder() != null)
		{
			long orderTimestamp = AppDataManager.getInstance().getOrder().getTimeStamp();
			// A zero timestamp means no booking id is sent; a timestamp of 12345 gives
			// booking_id=12345.
			if (orderTimestamp != 0)
				builder.appendQueryParameter("booking_id", "" + orderTimestamp);
		}
		builder.appendQueryParameter("slot_start_time", "" + slotStartTime);
		builder.appendQueryParameter("slot_end_time", "" + slotEndTime);
		builder.appendQueryParameter("device_id", deviceId);
		// The :restaurant_id placeholder is replaced only after the query string has been built.
		return builder.build().toString().replace(":restaurant_id", restaurantId);
	}

	@Override
	public JSONObject getBody() throws JSONException
	{
		return null;
	}

	@Override
	public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
	{
		response = new JSONObject(result);
		DatabaseManager.getInstance().saveJson(response);

		ApiCallResult apiResult = new ApiCallResult(true);
		return apiResult;
	}

	@Override
	public void onPrepare(Context context)
	{
		super.onPrepare(context);

		if (response != null)
		{
			Long version;
			try
			{
				// If version or either aspect ratio is missing, version becomes -1, so the menu is
				// still saved to file, under version -1.
				version = response.getLong("version");
				SharedPreferencesManager.setChefImageAspectRatio(response.getString("chef_image_aspect_ratio"), context);
				SharedPreferencesManager.setItemImageAspectRatio(response.getString("item_image_aspect_ratio"), context);
			}
			catch (JSONException e)
			{
				version = -1L;
				e.printStackTrace();
			}

			if (version != null)
				try
				{
					new MenuSyncHelper(context).saveMenu(restaurantId, version.toString(), response);
				}
				catch (NoExternalDirectoryException e)
				{
					// Without an external directory the file copy is skipped, and the database
					// copy from parseResponse remains.
					e.printStackTrace();
				}
		}
	}
}
