/*
 * Loads one page of dishes for a locality on the loader's background thread. loadInBackground runs
 * loadDishes, which makes a synchronous GetDishes call and then returns the response field. That
 * call's listener, DishLoader$1, is what writes the field. releaseResult passes the result to
 * onDishesLoaded, which subclasses override.
 */
package com.dorveza.dravevan.dish;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.DishPaginationRequest;
import com.dorveza.dravevan.apiclients.DishPaginationResponse;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

public class DishLoader extends SimpleAsyncTaskLoader {

	/**
	 * Package-private so DishLoader$1 can set it. It is never reset, so after a failed call
	 * loadDishes returns whatever an earlier successful call on this loader stored, or null if
	 * none did.
	 */
	DishPaginationResponse response;
	private Context context3;
	private Locality locality;
	private PaginationToken paginationToken;
	private boolean saveAsHomeLocality;

	@Override
	protected void releaseResult(Object data) {
		this.onDishesLoaded((DishPaginationResponse)data);
	}

	@Override
	public Object loadInBackground() {
		return this.loadDishes();
	}

	public DishLoader(Context context, Locality locality, PaginationToken token, boolean saveAsHomeLocality) {
		super(context, true);
		context3 = context;
		this.locality = locality;
		paginationToken = token;
		this.saveAsHomeLocality = saveAsHomeLocality;
	}

	protected void onDishesLoaded(DishPaginationResponse databaseUpdateResult) {
		// Override this to handle the loaded response.
	}

	public Locality getLocality() {
		return locality;
	}

	public DishPaginationResponse loadDishes(){

		// The listener stores a successful result in response.
		ApiClient restClient = ApiClient.createSync(context3, new DishLoader$1(this));

		DishPaginationRequest request = new DishPaginationRequest(context3, this.paginationToken);

		restClient.call(ApiClient.ApiType.GetDishes, locality, request, context3);

		// Home page tabs are fetched after the dishes call whatever its outcome, and only when the
		// loader was asked to save the locality and has one.
		if(saveAsHomeLocality && this.locality != null)
			HomePageTabHelper.getInstance().fetchHomePageTabs(context3, this.locality);

		return this.response;
	}

}
