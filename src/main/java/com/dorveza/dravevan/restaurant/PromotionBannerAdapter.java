package com.dorveza.dravevan.restaurant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionModel;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * Serves one PromotionBannerFragment per promotion of the shared list; the list is filled by
 * BrowseRestaurantFragment, which then calls notifyDataSetChanged.
 */
public class PromotionBannerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private List<PromotionModel> promotions;

    /**
     * mainActivity is not kept. The list is held, not copied, so getCount and getItem always read
     * its current contents.
     */
    public PromotionBannerAdapter(FragmentManager fm, List<PromotionModel> promotions, MainActivity mainActivity) {
        super(fm);
        this.promotions = promotions;
    }

    @Override
    public Fragment getItem(int position) {
        return PromotionBannerFragment.newInstance(promotions.get(position));
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    /**
     * The list is replaced on every banner fetch, so every page is built again.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // no page keeps showing a promotion from the previous list.
        return POSITION_NONE;
    }

    @Override
    public int getIconResId(int index) {
        // Every page uses the same indicator drawable.
        return R.drawable.onboarding_pager_indicator;
    }
}
