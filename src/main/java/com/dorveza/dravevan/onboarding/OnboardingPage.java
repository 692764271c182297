/*
 * One onboarding slide whose image, title, swipe hint and background are all chosen by its
 * argument bundle: onCreate copies the bundle values into fields, and onCreateView, which runs
 * after it, inflates the layout, binds the views and applies those values.
 */
package com.dorveza.dravevan.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.ionicframework.mychef720363.R;

public class OnboardingPage extends BaseFragment {

    protected TextView titleText;
    protected ImageView imageView;
    protected LinearLayout swipeToContinueLayout;
    protected RelativeLayout pageLayout;

    private int imageResId;
    private boolean showSwipeToContinue;
    private int titleResId;
    private int pageBackground;

    @Override
    public String getScreenName() {
        return "OnboardingPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; a missing key reads as 0 or false,
        // so an absent background key gives the white page.
        Bundle bundle = getArguments();
        imageResId = bundle.getInt("image_resid");
        showSwipeToContinue = bundle.getBoolean("show_swipe_to_continue");
        pageBackground = bundle.getInt("onboarding_page_background");
        titleResId = bundle.getInt("title_resid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
        ButterKnife.inject(this, view);
        imageView.setImageDrawable(getResources().getDrawable(imageResId));
        // The hint shows only when show_swipe_to_continue is true, which OnboardingScreen sets for
        // the first slide alone.
        swipeToContinueLayout.setVisibility(showSwipeToContinue == false ? View.GONE : View.VISIBLE);

        // 0 = white background, anything else = grey
        pageLayout.setBackgroundColor(pageBackground == 0 ? getResources().getColor(R.color.c_white) :
                getResources().getColor(R.color.onboarding_background_grey));
        titleText.setText(getString(titleResId));

        return view;
    }
}
