/*
 * Supplies one page per menu category, choosing the fragment type from the category's display mode
 * and passing a shifted category index in its arguments. The category list is kept by reference,
 * and getItemPosition makes the pager rebuild every page after notifyDataSetChanged, so edits to
 * that list show up in the pages and titles.
 */
package com.dorveza.dravevan.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.gift.GiftCategoryFragment;
import com.dorveza.dravevan.homemade.HomeMadeFragment;
import com.dorveza.dravevan.menu.search.SearchMenuCategoryFragment;
import com.dorveza.dravevan.offers.OffersFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoriesPagerAdapter extends FragmentPagerAdapter {
    private final MenuNavigator navigator;
    private MainActivity activity;
    private List<MenuCategory> categories;

    public CategoriesPagerAdapter(FragmentManager fm, MainActivity activity, MenuNavigator navigator, List<MenuCategory> categories) {
        super(fm);
        this.activity = activity;
        this.navigator = navigator;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        final MenuCategory category = categories.get(position);
        Fragment fragment = null;

        // OFFERS and RECOMMENDATIONS return at once, so their fragments never receive the
        // category_pos argument set below.
        switch (category.getDisplayMode()) {
            case OFFERS:
                return new OffersFragment(navigator);
            case RECOMMENDATIONS:
                return new RecommendationsFragment(navigator);
            case LIST_VIEW_WITH_IMAGES:
                fragment = Fragment.instantiate(activity, GiftCategoryFragment.class.getName());
                break;
            case DEFAULT:
                fragment = new SubCategoryFragment();
                break;
            case SEARCH_RESULTS:
                // The search terms come from the category tag; any tag that is not an ArrayList
                // yields an empty list, and the cast itself is unchecked.
                ArrayList<String> searchTerms = category.getTag() instanceof ArrayList
                        ? (ArrayList<String>)category.getTag()
                        : new ArrayList<String>();
                fragment = SearchMenuCategoryFragment.newInstance(searchTerms);
                break;
            case IMAGE_VIEW_WITH_CHEF_DETAILS:
                fragment = Fragment.instantiate(activity, HomeMadeFragment.class.getName());
                // Building this page also marks the current order as having shown home-made items,
                // when the restaurant has any and an order exists.
                if(AppDataManager.getInstance().getRestaurant().getHomeMadeCount() > 0 && AppDataManager.getInstance().getOrder()!=null) {
                    AppDataManager.getInstance().getOrder().setHomeMadeShown(true);
                }
                break;
        }

        // Any arguments already on the fragment are kept and only extended; a fragment without
        // arguments gets a new bundle.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // category_pos is shifted by MenuCategory.instanceCount, so the fragment gets an index
        // relative to that offset rather than the pager position.
        bundle.putInt("category_pos", position - MenuCategory.instanceCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Cause the page fragment to be recreated
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getFormattedName();
    }
}
