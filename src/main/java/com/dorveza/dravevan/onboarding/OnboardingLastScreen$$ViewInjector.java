/*
 * Binds OnboardingLastScreen to its inflated layout: inject looks up the begin button in source,
 * stores it in letsBeginButton and routes its clicks to letsBeginOnClick, while reset drops that
 * reference again.
 */
package com.dorveza.dravevan.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class OnboardingLastScreen$$ViewInjector {
  public static void inject(Finder finder, final OnboardingLastScreen target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_onboarding_success, "field 'mLetsBeginButton' and method 'letsBeginOnClick'");
    target.letsBeginButton = (TextView) view;
    // DebouncingOnClickListener filters out rapid repeat taps before doClick runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.letsBeginOnClick(v);
        }
      });
  }

  public static void reset(OnboardingLastScreen target) {
    target.letsBeginButton = null;
  }
}
