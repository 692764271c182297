/*
 * Final onboarding screen, reached either as the last pager page or directly through skip; tapping
 * its button logs an analytics click and swaps the home page content for the tag selection screen,
 * passing this fragment's arguments along.
 */
package com.dorveza.dravevan.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.tags.TagSelectionScreen;
import com.ionicframework.mychef720363.R;

public class OnboardingLastScreen extends BaseFragment {

    protected TextView letsBeginButton;

    @Override
    public String getScreenName() {
        return "OnboardingLastScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_last, container, false);
        // Must follow inflation: it fills letsBeginButton and wires its click to letsBeginOnClick.
        ButterKnife.inject(this, view);
        return view;
    }

    public void letsBeginOnClick(View v) {
        KaleidoscopeEvents.trackButtonClick(mainActivity, "Onboarding Lets Begin");
        showTagSelectionScreen();
    }

    private void showTagSelectionScreen() {
        TagSelectionScreen tagSelectionScreen = new TagSelectionScreen();
        // Forwards the arguments OnboardingScreen gave this fragment, so tag selection receives
        // the bundle onboarding started with.
        tagSelectionScreen.setArguments(getArguments());
        Fragment parent = getParentFragment();
        // Inside the onboarding pager the home page is one level further up
        if(parent instanceof OnboardingScreen) {
            parent = parent.getParentFragment();
        }
        ((HomePageFragment)parent).replaceFragment(tagSelectionScreen, Boolean.FALSE);
    }
}
