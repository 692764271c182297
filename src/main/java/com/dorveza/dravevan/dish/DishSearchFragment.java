/*
 * Dish search screen. onCreateView inflates the layout, binds views with ButterKnife, builds a
 * DishSearchAdapter over the fragment's dish list and calls setupViews. setupViews makes the
 * adapter the list's adapter and the search text watcher, and through DishSearchFragment$2 the
 * source of view state changes. onResume focuses the search field and calls resetKeyboard on the
 * main activity.
 */
package com.dorveza.dravevan.dish;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class DishSearchFragment extends BaseFragment {
	
	private List<Dish> dishes;
	
	// Bound by DishSearchFragment$$ViewInjector.
	protected ListView mDishesListView;
	protected CustomEditText mUserItemQueryText;
	protected ErrorRelativeLayout mErrorRelativeLayout;
	protected CustomProgressBar mLocationProgressBar;
	protected SearchRelativeLayout mSearchRelativeLayout;
	
	private DishSearchAdapter adapter;
	
	public DishSearchFragment() {
		super();
		dishes = new ArrayList<Dish>();
	}
	
	public void onNoInternetTapRetry(){
		// Reruns the filter with the current untrimmed text. performFiltering trims it, so the
		// retry matches adapter.query and its results get published.
		adapter.getFilter().filter(mUserItemQueryText.getText().toString());
	}
	
	public void onClickItemQueryCancel() {
		this.getActivity().onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup group = (ViewGroup) inflater.inflate(R.layout.fragment_global_search, container, false);
		// Views must be bound before setupViews, which uses the bound list, text and search layout
		// fields.
		ButterKnife.inject(this, group);
		adapter = new DishSearchAdapter(mainActivity, R.layout.row_dishes, dishes);
		setupViews();
		return group;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		mUserItemQueryText.requestFocus();
		mainActivity.resetKeyboard();
	}
	
	public void setupViews(){
		Resources resources = getResources();
		mDishesListView.setAdapter(adapter);
		mUserItemQueryText.setHint(R.string.hint_dishes_search);
		mUserItemQueryText.setBackgroundDrawable(null);
		mSearchRelativeLayout.setTextWatcher(adapter);
		mDishesListView.setOnItemClickListener(new DishSearchFragment$1(this));
		mDishesListView.setDivider(resources.getDrawable(R.drawable.inset_list_divider));
		mDishesListView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.d_divider_height_dish_list));
		// Until this listener is set, the adapter's load results and search starts are not passed
		// on to the views.
		adapter.setOnLoadListener(new DishSearchFragment$2(this));
	}

	@Override
	public String getScreenName() {
		return ScreenNames.dishSearchScreen;
	}
}
