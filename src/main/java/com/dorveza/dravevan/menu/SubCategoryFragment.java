/*
 * Shows the menu items of one category, chosen by the "category_pos" argument, in a floating-group
 * expandable list. onActivityCreated restores the expanded group positions, creates the adapter
 * once, and then either starts a CategoryLoader (for positions above 0) or fills the list
 * directly. onCategoryLoaded gathers the category's own items followed by its children's items
 * into one flat list. It then expands certain groups and scrolls to a dish requested through the
 * shared dish navigator. onDestroy removes the adapter's cart listener.
 */
package com.dorveza.dravevan.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends BaseFragment implements
		LoaderCallbacks<MenuCategory> {

	/**
	 * Field initializers run before the fragment is attached, so this starts out as null; onAttach
	 * sets the real activity.
	 */
	private MainActivity activity = (MainActivity) getActivity();
	int categoryPosition;
	MenuCategory category;
	View rootView;
	SubCategoryFragmentAdapter adapter;
	/**
	 * Positions of the expanded groups, kept across recreation through the saved instance state.
	 */
	ArrayList<Integer> expandedGroups;

	View progressBar;

	FloatingGroupExpandableListView listView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_subcategory, container,
				false);

		ButterKnife.inject(this, rootView);
		// The argument must be a valid index into the shared menu category list, or the get call
		// throws.
		categoryPosition = getArguments().getInt("category_pos"); //$NON-NLS-1$
		category = AppDataManager.getInstance().getMenuCategories()
				.get(categoryPosition);

		listView.setSmoothScrollbarEnabled(true);

		return rootView;
	}

	// Make sure to save the current expanded groups
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putIntegerArrayList("expanded_group_list", expandedGroups);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey("expanded_group_list")) {
			// The saved list replaces the field only when the key is present; otherwise any
			// earlier list stays in use.
			expandedGroups = savedInstanceState
					.getIntegerArrayList("expanded_group_list");
		}

		if (expandedGroups == null) {
			expandedGroups = new ArrayList<Integer>();
		}

		// The adapter is created once with an empty list and filled later by onCategoryLoaded, so
		// it survives recreation of the view.
		if (adapter == null) {
			adapter = new SubCategoryFragmentAdapter(activity,
					new ArrayList<Item>(), new QuantityModifyHandler(activity));
		}

		// Prepare list of menu items
		WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(
				adapter);

		listView.setOnGroupExpandListener(new android.widget.ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int group = groupPosition;
				// The check keeps each position in the list only once.
				if (!expandedGroups.contains(group)) {
					expandedGroups.add(group);
				}
			}
		});

		// Collapse listener to maintain state of expand/collapsed
		listView.setOnGroupCollapseListener(new android.widget.ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// The value is boxed so that the call removes the matching position instead of
				// removing by index.
				expandedGroups.remove(Integer.valueOf(groupPosition));
			}
		});

		listView.setAdapter(wrapperAdapter);

		listView.setTag(Integer.valueOf(categoryPosition));
		if (categoryPosition > 0) {
			// Fetch items from parents and children, then merge
			getLoaderManager().initLoader(categoryPosition + 500, null, this);
		} else {
			// For position 0 or below, no loader runs and the list is built from the category as
			// it is.
			onCategoryLoaded((Loader<MenuCategory>) null, (MenuCategory) null);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter outlives view recreation, so its cart listener goes with the fragment.
		if (adapter != null) {
			adapter.removeCartListener();
		}
	}

	public void addCategoryItems(View rootView, MenuCategory category,
			Boolean isSubCategory, List<Item> menuItemList) {

		// A null sorted list adds nothing.
		List<Item> categoryItems = category.sortItems();
		if (categoryItems != null) {
			menuItemList.addAll(categoryItems);
		}

	}


	@Override
	public Loader<MenuCategory> onCreateLoader(int id, Bundle args) {
		// The list is hidden and the progress bar shown until onCategoryLoaded swaps them back.
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The loader works on this fragment's category object, not on anything passed in args.
		return new CategoryLoader(activity, category);
	}

	@Override
	public void onLoaderReset(Loader<MenuCategory> loader) {
	}

	@Override
	public void onLoadFinished(Loader<MenuCategory> loader,
			MenuCategory category) {
		onCategoryLoaded(loader, category);
	}

	public void onCategoryLoaded(Loader<MenuCategory> loader,
			MenuCategory menuCategory) {
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The category's own items come first, followed by each child's items in sortChildren
		// order.
		List<Item> categoryItems = new ArrayList<Item>();
		addCategoryItems(rootView, category, false, categoryItems);
		List<MenuCategory> childCategories = category.sortChildren();
		if (childCategories != null) {
			for (MenuCategory childCategory : childCategories) {
				addCategoryItems(rootView, childCategory, true, categoryItems);
			}
		}
		if (categoryItems.size() > 0) {
			adapter.setItems(categoryItems);
			int count = adapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				List<Item> groupItems = categoryItems;
				// toFlatPosition(i, 0) gives the flat index of group i's first item. A group whose
				// first item has a null or empty category name is expanded.
				String categoryName = groupItems.get(adapter.toFlatPosition(i, 0))
						.getCategoryName();
				if (categoryName == null || categoryName.length() == 0) {
					listView.expandGroup(i);
				}
			}
		}

		DishNavigator dishNavigator = AppDataManager
				.getInstance().getDishNavigator();
		if (dishNavigator != null) {
			int targetCategory = dishNavigator
					.findItemIndex(AppDataManager.getInstance()
							.getMenuCategories());
			if (categoryPosition == targetCategory) {
				int targetItem = dishNavigator.findItemIndexInCategory(category);
				// A negative index means the dish was not found in this category, so no group is
				// expanded, but the position lookup still runs with that index.
				if (targetItem >= 0) {
					listView.expandGroup(targetItem);
				}
				final int position = adapter.findItemPosition(dishNavigator.dishId,
						targetItem);
				if (position >= 0) {
					// The scroll runs 200 ms later. The navigator is cleared only after the
					// scroll, so a request whose position is not found stays set.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.smoothScrollToPosition(position);
							AppDataManager.getInstance()
									.setDishNavigator(null);
						}
					}, 200);
				}
			}
		}
		// Retain groups that were previously expanded
		int size = expandedGroups.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Saved positions are expanded again, skipping any that are already expanded.
				if (!listView.isGroupExpanded(((Integer) expandedGroups.get(i))
						.intValue())) {
					listView.expandGroup(((Integer) expandedGroups.get(i))
							.intValue());
				}
			}
		}
		// Once delivered, the loader is destroyed, so the next onActivityCreated loads again. The
		// direct path passes null and skips this.
		if (loader != null)
			getLoaderManager().destroyLoader(loader.getId());
	}

	/**
	 * Loader that prepares the category data
	 */
	public static class CategoryLoader extends SimpleAsyncTaskLoader {

		MenuCategory category;

		public CategoryLoader(Context ctx, MenuCategory category) {
			super(ctx, false);
			this.category = category;
		}

		@Override
		protected void releaseResult(Object result) {
			// Results are forwarded to deliverCategory, which does nothing here.
			deliverCategory((MenuCategory) result);
		}

		protected void deliverCategory(MenuCategory category) {
			return;
		}

		@Override
		public Object loadInBackground() {
			return prepareCategory();
		}

		/**
		 * Prepare category structure with all related children and items
		 */
		public MenuCategory prepareCategory() {
			// The children and items are reset before resolveRelations rebuilds them. The shared
			// category object is changed in place and returned.
			category.resetChildren();

			category.resetItems();
			category.resolveRelations();
			return category;
		}
	}

	@Override
	public String getScreenName() {
		// No screen name is reported for this fragment.
		return null;
	}
}
