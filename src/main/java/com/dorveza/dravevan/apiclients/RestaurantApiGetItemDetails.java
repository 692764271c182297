/*
 * Fetches one item's details and writes its item sizes, items and chefs into the local database.
 * setArguments takes the item id and an optional flag, default true, that decides whether existing
 * rows are deleted before the insert; buildUrl puts the id into the path. When the flag is false,
 * rows are replaced in place and refresh is then called on the stored item, the first chef and
 * each size.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetItemDetails extends Api
{
	String itemId;
	boolean clearExisting;

	public RestaurantApiGetItemDetails()
	{
		super(Api.HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "items/:item_id/", false);
	}

	@Override
	protected String buildUrl(Uri.Builder builder)
	{
		// The :item_id placeholder is swapped for the id after the URL is built; for item "17" the
		// path becomes items/17/.
		return builder.build().toString().replace(":item_id", itemId);
	}

	@Override
	public JSONObject getBody() throws JSONException
	{
		return null;
	}

	@Override
	public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
	{
		this.itemId = (String) params[0];
		// Without a second argument the flag defaults to true; a second argument that is not a
		// Boolean makes the cast fail.
		if (params.length > 1)
			this.clearExisting = (Boolean) params[1];
		else
			this.clearExisting = true;
	}

	@Override
	public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
	{
		JSONObject jsonResult = new JSONObject(result);
		JSONArray itemSizesArray = jsonResult.getJSONArray("item_sizes");
		JSONArray chefsArray = jsonResult.getJSONArray("chefs");

		if (clearExisting)
		{
			// Only the first size's id and the first chef's id are deleted here, and item_sizes
			// must be non-empty or getJSONObject(0) throws.
			DatabaseManager.getInstance().getItemSizeDao().deleteByKey(itemSizesArray.getJSONObject(0).getString("id"));
			DatabaseManager.getInstance().getItemDao().deleteByKey(itemId);
			if (chefsArray.length() > 0)
				DatabaseManager.getInstance().getChefDao().deleteByKey(chefsArray.getJSONObject(0).getString("id"));
		}

		// These inserts run whether or not rows were deleted, so the reply's rows are stored in
		// both cases.
		DatabaseManager.getInstance().getItemSizeDao().insertOrReplaceAll(itemSizesArray);
		JSONArray itemArray = jsonResult.getJSONArray("items");
		DatabaseManager.getInstance().getItemDao().insertOrReplaceAll(itemArray);
		DatabaseManager.getInstance().getChefDao().insertOrReplaceAll(chefsArray);

		if (!clearExisting)
		{
			DatabaseManager.getInstance().getItemDao().load(itemId).refresh();
			if (chefsArray.length() > 0)
				DatabaseManager.getInstance().getChefDao().findById(chefsArray.getJSONObject(0).getString("id")).refresh();
			for (int i = 0; i < itemSizesArray.length(); i++)
				DatabaseManager.getInstance().getItemSizeDao().findById(itemSizesArray.getJSONObject(i).getString("id")).refresh();
		}

		// The data is just true; callers read the stored rows.
		ApiCallResult result1 = new ApiCallResult(true);
		return result1;
	}

	@Override
	public void onPrepare(Context context)
	{
		super.onPrepare(context);
	}
}
