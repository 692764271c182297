/*
 * Posts a paginated dish request for a locality and turns the reply into a DishPaginationResponse.
 * setArguments must receive a Locality, a DishPaginationRequest and a Context in that order.
 * getBody starts from the pagination request's body and adds at most one location key.
 * parseResponse may write the server's locality id back onto the same Locality object, then clears
 * the stored dishes before parsing.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api for calling the <code>dishes</code> endpoint.
 */
public class RestaurantApiGetDishes extends Api
{
    private Locality locality;
    /**
     * Supplies the base POST body and must be non-null, since getBody calls buildBody on it
     * directly.
     */
    private DishPaginationRequest paginationRequest;
    private Context context;

    public RestaurantApiGetDishes()
    {
        super(Api.HttpRequestType.POST,
                "https://api.fooddelivery.example/restaurant/api/v1",
                "dishes",
                true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
    {
        this.locality = (Locality)params[0];
        this.paginationRequest = (DishPaginationRequest)params[1];
        this.context = (Context)params[2];
    }

    @Override
    public JSONObject getBody() throws JSONException
    {
        JSONObject postBody = paginationRequest.buildBody();

        // A place id takes precedence over coordinates. With neither, or with a null locality, the
        // body carries only the pagination fields. For example, latitude 12.9 and longitude 77.6
        // give coordinates "12.9,77.6".
        if (locality != null)
        {
            if (locality.getPlaceId() != null)
            {
                postBody.put("place_id", locality.getPlaceId());
            }
            else if (locality.getLatitude() != null && locality.getLongitude() != null)
            {
                postBody.put("coordinates", locality.getLatitude() + "," + locality.getLongitude());
            }
        }
        return postBody;
    }

    @Override
    protected String buildUrl(Uri.Builder builder)
    {
        // Adds no query parameters, because everything the server needs travels in the POST body.
        return builder.build().toString();
    }

    @Override
    public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
    {
        JSONObject jsonResult = new JSONObject(result);

        //get locality id from response and set it if the locality has none yet
        if (jsonResult.has("locality_id"))
        {
        	String newLocalityId = jsonResult.getString("locality_id");
        	// An id the locality already has is never overwritten, so only a locality first known
        	// by place or coordinates picks one up here.
        	if (newLocalityId != null && locality != null && locality.getId() == null)
        	{
        		locality.setId(newLocalityId);
        	}
        }

        // Every stored dish is removed before the new page is parsed, so the database never mixes
        // pages.
        DatabaseManager.getInstance().getDishDao().deleteAll();
        DishPaginationResponse paginationResponse = new DishPaginationResponse();
        paginationResponse.parseJson(jsonResult);

        ApiCallResult apiResult = new ApiCallResult(paginationResponse);
        return apiResult;
    }
}
