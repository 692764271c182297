/*
 * Binds the pager, its icon indicator, the skip button and the footer of OnboardingScreen from the
 * inflated layout, routing skip clicks through a debounced listener to skipOnClick; reset nulls
 * all four fields.
 */
package com.dorveza.dravevan.onboarding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.CustomViewPager;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.IconPageIndicator;

public class OnboardingScreen$$ViewInjector {
  public static void inject(Finder finder, final OnboardingScreen target, Object source) {
    View view;
    // Views are looked up as required, so a layout lacking any of these ids stops injection with
    // an error carrying the field description.
    target.viewPager = (CustomViewPager) finder.findRequiredView(source, R.id.vp_onboarding, "field 'mOnboardingVP'");
    target.pageIndicator = (IconPageIndicator) finder.findRequiredView(source, R.id.ipi_onboarding, "field 'mOnboardingIPI'");
    view = finder.findRequiredView(source, R.id.btn_onboarding_skip, "field 'mSkipBtn' and method 'skipOnClick'");
    target.skipButton = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.skipOnClick(v);
        }
      });
    target.footerLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_onboarding_footer, "field 'mOnboardingFooterRL'");
  }

  public static void reset(OnboardingScreen target) {
    target.viewPager = null;
    target.pageIndicator = null;
    target.skipButton = null;
    target.footerLayout = null;
  }
}
