/*
 * Fills the four view fields of OnboardingPage from its inflated layout and clears them in reset;
 * each lookup is required, so a layout missing any of these ids makes inject fail rather than
 * leave a field null.
 */
package com.dorveza.dravevan.onboarding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class OnboardingPage$$ViewInjector {
  public static void inject(Finder finder, OnboardingPage target, Object source) {
    target.titleText = (TextView) finder.findRequiredView(source, R.id.tv_onboarding_title, "field 'mOnboardingTitle'");
    target.imageView = (ImageView) finder.findRequiredView(source, R.id.iv_onboading_image, "field 'mOnboardingImage'");
    target.swipeToContinueLayout = (LinearLayout) finder.findRequiredView(source, R.id.rl_swipe_to_continue, "field 'mSwipeToContinueLL'");
    target.pageLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_onboarding_page, "field 'mOnboardingPageRL'");
  }

  /**
   * Nulls every bound view so the fragment stops referencing the old view tree.
   */
  public static void reset(OnboardingPage target) {
    target.titleText = null;
    target.imageView = null;
    target.swipeToContinueLayout = null;
    target.pageLayout = null;
  }
}
