/*
 * Shows the menu items of one category, picked by the "category_pos" argument from
 * AppDataManager's category list, in a ListView backed by GiftMenuAdapter. onCreateView binds the
 * views and picks the category; onActivityCreated builds the adapter once, then either starts a
 * loader (position above 0) or shows items at once. The loader rebuilds the category in place on a
 * background thread, and showItems then fills the adapter with the category's own items followed
 * by its child categories' items. Tapping an item opens size selection or the customize screen, or
 * adds it straight to the cart.
 */
package com.dorveza.dravevan.gift;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.menu.ItemCustomizationCustomDialog;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class GiftCategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<MenuCategory> {


    MenuCategory category;
    View rootView;

    GiftMenuAdapter adapter;
    /**
     * At construction the fragment is not attached yet, so getActivity() gives null here; onAttach
     * assigns the real host before any code below reads this field.
     */
    MainActivity activity = (MainActivity) getActivity();
    // Views are bound by GiftCategoryFragment$$ViewInjector
    View progressBar;

    ListView listView;
    /**
     * Index into AppDataManager's category list; it also sets the loader id and is stored as the
     * ListView's tag.
     */
    int categoryPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gift_items, container, false);
        ButterKnife.inject(this, rootView);

        // Arguments must be set, or this throws; a missing key reads as 0, which takes the
        // no-loader path in onActivityCreated.
        categoryPosition = getArguments().getInt("category_pos");
        // Throws if the position is outside the category list.
        category = AppDataManager.getInstance().getMenuCategories().get(categoryPosition);
        listView.setSmoothScrollbarEnabled(true);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment can outlive its view, so the adapter is built only once and the new
        // ListView gets the same adapter below.
        if (adapter == null) {
            adapter = new GiftMenuAdapter(activity, R.layout.gift_single_item, new ArrayList<Item>(), new GiftMenuAdapter.OnCustomizeItemClickListener() {
                @Override
                public void onCustomizeItemClick(Item item) {
                    OrderItem orderItem = OrderItem.createFromItem(item);

                    // Three outcomes: an item needing a size opens the size dialog, a complete
                    // item opens the customize screen, and anything else goes straight into the
                    // cart.
                    if (orderItem.needsSizeSelection()) {
                        // The DialogInterface passed here has empty cancel and dismiss methods, so
                        // closing the dialog triggers nothing more from this fragment.
                        ItemCustomizationCustomDialog dialog = new ItemCustomizationCustomDialog(orderItem, null, ItemCustomizationCustomDialog.Mode.SIZE_ADD,new DialogInterface() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show(getFragmentManager(), "GiftFragment");
                    } else if (orderItem.isComplete()) {
                        CustomizeItemFragment.showCustomizeItem(orderItem, false, activity);
                    } else {
                        AppDataManager.getInstance().getCartManager().addItem(orderItem).notifyListeners();
                    }
                    // Runs after every branch, so in the direct-add branch cart listeners are
                    // notified a second time.
                    AppDataManager.getInstance().getCartManager().notifyListeners();
                }
            });
        }
        listView.setAdapter(adapter);
        listView.setTag(categoryPosition);
        if (categoryPosition > 0) {
            // Each category gets its own loader id, e.g. position 3 gives 503. initLoader reuses
            // an existing loader with that id instead of creating another.
            getLoaderManager().initLoader(500 + categoryPosition, null, this);
        } else {
            // Position 0 skips background preparation and shows the category's items as they
            // stand.
            showItems(null, null);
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

    /**
     * Appends the category's sorted items to the caller's list and logs each name; a null result
     * from sortItems adds nothing.
     */
    public void collectItems(View _v, MenuCategory mCategory, Boolean forced, List<Item> items) {
        List<Item> categoryItems = mCategory.sortItems();
        if (categoryItems != null) {
            items.addAll(categoryItems);
            for (int i = 0; i < categoryItems.size(); i++) {
                LogHelper.debug(GiftCategoryFragment.class.getName(), "items " + categoryItems.get(i).getFormattedName());
            }
        }


    }

    @Override
    public Loader<MenuCategory> onCreateLoader(int id, Bundle args) {
        // The spinner replaces the list until showItems swaps them back. This runs only when
        // initLoader has to create a new loader.
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The loader gets the same MenuCategory instance the fragment holds, so its preparation
        // changes the object showItems later reads.
        return new CategoryLoader(activity, category);
    }

    @Override
    public void onLoadFinished(Loader<MenuCategory> loader, MenuCategory data) {
        // showItems reads the fragment's own category field, which is the same object the loader
        // returns as data.
        showItems(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<MenuCategory> loader) {
    }

    public static class CategoryLoader extends SimpleAsyncTaskLoader<MenuCategory> {
        MenuCategory category;

        @Override
        protected void releaseResult(MenuCategory result) {
            // Hands the result to onCategoryDelivered, which does nothing here unless a subclass
            // overrides it.
            onCategoryDelivered(result);
        }


        @Override
        public MenuCategory loadInBackground() {
            return prepareCategory();
        }

        public CategoryLoader(Context context, MenuCategory category) {
            super(context, false);
            this.category = category;
        }

        protected void onCategoryDelivered(MenuCategory result) {
        }

        /**
         * Runs on the loader's background thread and changes the category in place: children and
         * items are reset, then relations are resolved, and the same instance is returned.
         */
        public MenuCategory prepareCategory() {
            category.resetChildren();
            category.resetItems();
            category.resolveRelations();
            return category;
        }
    }

    /**
     * Shared by the loader and direct paths. Items come in order: the category's own sorted items
     * first, then each direct child's items in sortChildren order; grandchildren are not visited.
     */
    public void showItems(Loader<MenuCategory> loader, MenuCategory data) {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        List<Item> items = new ArrayList<>();
        collectItems(rootView, category, false, items);
        List<MenuCategory> childCategories = category.sortChildren();
        if (childCategories != null) {
            for (MenuCategory childCategory : childCategories) {
                List<Item> subcategoryItems = childCategory.sortItems();
                if (subcategoryItems != null) {
                    items.addAll(subcategoryItems);
                }
            }
        }
        // An empty result leaves the adapter's current list unchanged instead of clearing it.
        if (items.size() > 0) {
            adapter.updateItems(items);
        }
    }
}
