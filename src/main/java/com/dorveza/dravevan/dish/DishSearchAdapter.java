/*
 * Adapter for dish search that is also the search field's text watcher. A non-empty text change
 * notifies onSearchStarted and passes the trimmed text to the filter, which calls searchDishes.
 * That makes a synchronous GetDishesSearch call whose listener fills the dish and reward lists and
 * links them with applyRewards. loadResult, query and lock are shared with the filter and that
 * listener.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DishSearchAdapter extends DishBaseAdapter
implements TextWatcher, Filterable {

	Object lock = new Object();
	/**
	 * Null until the first search completes; DishSearchAdapter$1 sets it to SUCCESS or
	 * NO_INTERNET.
	 */
	DishSearchAdapter$LoadResult loadResult;
	String query = "";
	private Filter filter;
	DishSearchAdapter$OnLoadListener loadListener = null;

	// Lets the filter run the private search.
	static List<Dish> searchDishes(DishSearchAdapter adapter, String queryText) {
		return adapter.replaceSpacesWithNbsp(queryText);
	}

	public DishSearchAdapter(MainActivity activity, int resource, List<Dish> dishes) {
		super(activity, resource, dishes);
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	private List<Dish> replaceSpacesWithNbsp(String queryText) {
		final String query = queryText != null ? queryText.trim() : "";

		// Filled by the search listener.
		final List<Dish> dishes = new ArrayList<Dish>();
		final List<Reward> rewards = new ArrayList<Reward>();

		// The filter runs this off the main thread: the call is synchronous, and the listener has
		// filled dishes and rewards by the time it returns.
		ApiClient restClient = ApiClient.createSync(activity, new DishSearchAdapter$1(this, dishes, rewards));

		// The screen width, as a string, is sent along with the query and the current locality's
		// id.
		String width = Integer.toString(AppUtils.getScreenWidth(activity));
		restClient.call(ApiClient.ApiType.GetDishesSearch, query, AppDataManager.getInstance().getLocalityManager(activity).getLocality().getId(), width, activity);

		return dishes;
	}


	@Override
	public Filter getFilter() {
		// Created once and reused, so each text change goes through the same Filter, whose
		// filter() call cancels requests not yet run.
		if (filter == null) {
			filter = new DishSearchAdapter$2(this);
		}

		return filter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String t = s.toString().trim();

		// Uses the untrimmed length, so text of only spaces still signals a search start while the
		// filter receives an empty query.
		if(s.length() != 0)
			if(loadListener != null)
				loadListener.onSearchStarted();

		getFilter().filter(t);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	public void setOnLoadListener(DishSearchAdapter$OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	final void applyRewards(List<Dish> dishes, List<Reward> rewards){
		// Each dish takes the first reward whose id matches its reward id and whose details are
		// non-null. Matches without details are skipped.
		for(Dish dish : dishes)
			for(Reward r : rewards)
				if(r.getId().equals(dish.getRewardId())){
					if(r.getDetails() != null){
						dish.setReward(r);
						dish.computeAllocation();
						break;
					}
				}		
	}

}
