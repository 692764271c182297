/*
 * Attaches debounced click handlers to the rate-us dialog's three buttons, sending each to the
 * matching activity method. findRequiredView throws if an id is missing. No fields are bound, so
 * reset has nothing to clear.
 */
package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class RateUsDialogActivity$$ViewInjector {
  public static void inject(Finder finder, final RateUsDialogActivity target, Object source) {
    View view;
    // One local variable is reused for each lookup, which is safe because each listener calls the
    // captured target, not the view.
    view = finder.findRequiredView(source, R.id.tv_no_thanks, "method 'noThanksClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.noThanksClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_remind_later, "method 'remindLaterClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.remindLaterClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rate_us, "method 'rateUsClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.rateUsClicked();
        }
      });
  }

  public static void reset(RateUsDialogActivity target) {
  }
}
