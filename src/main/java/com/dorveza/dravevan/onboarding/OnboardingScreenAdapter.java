/*
 * Pager adapter over the fragment list that OnboardingScreen builds: count and pages come straight
 * from that list, which it keeps by reference, and every indicator icon uses the same drawable.
 */
package com.dorveza.dravevan.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorveza.dravevan.BaseFragment;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class OnboardingScreenAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private ArrayList<BaseFragment> pages;

    public OnboardingScreenAdapter(FragmentManager fm, ArrayList<BaseFragment> pages){
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getIconResId(int index)
    {
        return R.drawable.onboarding_pager_indicator;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the prebuilt instance at that index rather than creating a new fragment.
        return this.pages.get(position);
    }
}
