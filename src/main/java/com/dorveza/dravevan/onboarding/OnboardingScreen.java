/*
 * Onboarding pager host: onCreateView builds one OnboardingPage per configured count, each fed a
 * resource-named image and title, appends an OnboardingLastScreen, and hands the list to
 * OnboardingScreenAdapter for the pager and its icon indicator. A page listener fades and hides
 * the footer by position. Skip replaces the pager in the parent HomePageFragment with a fresh last
 * screen.
 */
package com.dorveza.dravevan.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.widgets.CustomViewPager;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

public class OnboardingScreen extends BaseFragment {

    protected CustomViewPager viewPager;
    protected IconPageIndicator pageIndicator;
    protected TextView skipButton;
    protected RelativeLayout footerLayout;

    private OnboardingScreenAdapter pagerAdapter;

    /**
     * Shared by reference with the adapter, so its size is the pager's page count: the configured
     * number of slides plus one.
     */
    ArrayList<BaseFragment> pages = new ArrayList<BaseFragment>();

    @Override
    public String getScreenName() {
        return "OnboardingScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        ButterKnife.inject(this, view);

        int pageCount = getResources().getInteger(R.integer.onboarding_pages);

        // onCreateView can run again when the view is recreated, and without clearing, the slides
        // would be appended a second time.
        pages.clear();

        for(int i = 0; i < pageCount; i++) {
            OnboardingPage onboardingPage = new OnboardingPage();
            Bundle bundle = new Bundle();
            // Resources are found by 1-based name, so index 0 loads illustration_1 and
            // onboarding_text_1.
            int imageResId = getResources().getIdentifier("illustration_" + (i + 1), "drawable", mainActivity.getPackageName());
            int titleResId = getResources().getIdentifier("onboarding_text_" + (i + 1), "string", mainActivity.getPackageName());
            bundle.putInt("image_resid", imageResId);
            bundle.putInt("title_resid", titleResId);
            bundle.putBoolean("show_swipe_to_continue", i == 0);
            bundle.putBoolean("show_skip_btn", i != 0);
            bundle.putBundle("tags", getArguments());
            // Indices 4 and 5, the fifth and sixth slides, get the grey background; every other
            // slide stays white.
            bundle.putInt("onboarding_page_background", (i == 4 || i == 5) ? 1 : 0);
            onboardingPage.setArguments(bundle);
            pages.add(onboardingPage);
        }

        OnboardingLastScreen onboardingLastScreen = new OnboardingLastScreen();
        onboardingLastScreen.setArguments(getArguments());
        pages.add(onboardingLastScreen);

        pagerAdapter = new OnboardingScreenAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // positionOffset runs from 0 to 1 while leaving page 5 and alpha falls five times as
            // fast, so 0.1 gives 0.5 and from 0.2 on the footer is fully transparent.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fade the footer out while swiping on from page index 5
                if(position == 5)
                    footerLayout.setAlpha(Math.max(1.0f - 5.0f * positionOffset, 0.0f));
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the footer, middle pages show it, and the last page keeps whatever
                // visibility it already had.
                if(position == 0)
                    footerLayout.setVisibility(View.GONE);
                else if(position < pages.size() - 1)
                    footerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    public void skipOnClick(View v) {
        showLastScreen();
    }

    private void showLastScreen() {
        // Assumes the direct parent is a HomePageFragment; the fresh last screen gets this
        // fragment's arguments, like the one in the pager.
        OnboardingLastScreen lastScreen = new OnboardingLastScreen();
        lastScreen.setArguments(getArguments());
        ((HomePageFragment)getParentFragment()).replaceFragment(lastScreen, Boolean.FALSE);
    }

    @Override
    public boolean emitSignal() {
        mainActivity.finish();
        return true;
    }
}
