/*
 * Runs a global text search in a locality and turns each result into a TextHighlightInfo holding a
 * stored restaurant, an item count and a list of link entries with character offsets. setArguments
 * sets the input and locality id that buildUrl appends as query parameters. parseResponse walks
 * the results, then each result's links, then each link's offset pairs. Parse errors are caught
 * and printed, so the caller gets the entries finished before the failure, possibly an empty list.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.globalsearch.LinkObject;
import com.dorveza.dravevan.globalsearch.TextHighlightInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetGlobalSearch extends Api {

	@Override
	public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
		this.input = params[0].toString();
		// Both params must be non-null, because toString is called on them.
		this.localityId = params[1].toString();
	}

	@Override
	protected String buildUrl(Uri.Builder builder) {
		builder.appendQueryParameter("input", input)
		.appendQueryParameter("locality_id", localityId);
		return builder.build().toString();
	}

	String input;
	String localityId;
	public RestaurantApiGetGlobalSearch()
	{
		super(Api.HttpRequestType.GET,
				"https://api.fooddelivery.example/restaurant/api/v1",
				"search",
				false);
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return null;
	}

	@Override
	public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
	{

		List<TextHighlightInfo> objList = new ArrayList<>();
		// A missing key or wrong type in any result stops the whole loop at that point, while
		// entries already added to the list are kept.
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			for (int i =0; i < jsonArray.length(); i++) {
				TextHighlightInfo textHighlightInfo = new TextHighlightInfo();
				JSONObject innerObject =  jsonArray.getJSONObject(i);
				JSONObject jsonRest = innerObject.getJSONObject("restaurant");
				// Each result's restaurant is inserted through the restaurant DAO, and the record
				// that call returns is what the entry holds.
				textHighlightInfo.setRestaurant(DatabaseManager.getInstance().getRestaurantDao().insertFromJson(jsonRest));

				// The result's item_count is what setIndex receives.
				int index = innerObject.getInt("item_count");
				textHighlightInfo.setIndex(index);

				JSONArray jsonLinks = innerObject.getJSONArray("links");
				List<LinkObject> linkObjects = new ArrayList<>();
				for (int j = 0; j < jsonLinks.length(); j++) {
					JSONObject jsonLink = jsonLinks.getJSONObject(j);
					String id = jsonLink.getString("id");
					String name = jsonLink.getString("name");
					String type = jsonLink.getString("type");
					double score = jsonLink.getDouble("score");
					// offset is an array of two-number pairs, start then end. For example,
					// [[0,4],[10,15]] gives two OffsetDetails, 0 to 4 and 10 to 15.
					JSONArray offset = jsonLink.getJSONArray("offset");
					List<LinkObject.OffsetDetails> offsetObjects = new ArrayList<>();
					for (int k = 0; k < offset.length(); k++) {
						JSONArray pair = offset.getJSONArray(k);
						int start = pair.getInt(0);
						int end = pair.getInt(1);
						LinkObject.OffsetDetails offsetDetail = new LinkObject.OffsetDetails();
						offsetDetail.setStart(start);
						offsetDetail.setEnd(end);
						offsetObjects.add(offsetDetail);

					}
					LinkObject linkObject = new LinkObject();
					linkObject.setLabel(id);
					linkObject.setType(name);
					linkObject.setText(type);
					linkObject.setRelevance(score);
					linkObject.setOffsets(offsetObjects);
					linkObjects.add(linkObject);
				}
                textHighlightInfo.setLinks(linkObjects);
				objList.add(textHighlightInfo);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return new ApiCallResult(objList);

	}

}
