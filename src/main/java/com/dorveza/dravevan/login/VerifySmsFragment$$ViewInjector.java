/*
 * Binds the verification screen's views from an inflated layout onto the fields of a
 * VerifySmsFragment, and clears those fields again. inject runs once the layout exists. It looks
 * up each id in source through the Finder, casts the view to the field's type and stores it. It
 * also routes the code field's editor actions to the fragment. reset nulls the same ten fields so
 * the fragment holds no views after its layout is gone.
 */
package com.dorveza.dravevan.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class VerifySmsFragment$$ViewInjector {
  /**
   * Each view comes from findRequiredView, and each cast must match the widget class in the
   * layout, or the cast throws ClassCastException at runtime.
   */
  public static void inject(final Finder finder, final VerifySmsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmation_code, "field 'mConfirmationCode' and method 'onConfirmationAction'");
    target.confirmationCode = (CustomEditText) view;
    ((TextView) view).setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(
                      android.widget.TextView textView,
                      int actionId,
                      android.view.KeyEvent event
              ) {
                return target.handleEditorAction(textView, actionId, event);
              }
            }
    );
    // The remaining lookups only assign fields; none of them attach listeners.
    view = finder.findRequiredView(source, R.id.user_phone_no_text, "field 'mUserPhoneNoText'");
    target.userPhoneNoText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'mUserInfoTV'");
    target.userInfoTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_me, "field 'mCallMe'");
    target.callMeButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.call_again, "field 'mCallAgain'");
    target.callAgainButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.countdown_timer, "field 'mTimerTextView'");
    target.timerTextView = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.did_not_receive_call, "field 'mDidNotReceiveCallTextView'");
    target.didNotReceiveCallTextView = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.other_info, "field 'mOtherInfo'");
    target.otherInfoTextView = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.btn_rl, "field 'mBtnRelativeLayout'");
    target.btnRelativeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shimmer_layout, "field 'mShimmerLayout'");
    target.shimmerLayout = (ShimmerFrameLayout) view;
  }

  /**
   * Clears exactly the fields that inject sets; a field added to inject also needs nulling here.
   */
  public static void reset(VerifySmsFragment target) {
    target.confirmationCode = null;
    target.userPhoneNoText = null;
    target.userInfoTextView = null;
    target.callMeButton = null;
    target.callAgainButton = null;
    target.timerTextView = null;
    target.didNotReceiveCallTextView = null;
    target.otherInfoTextView = null;
    target.btnRelativeLayout = null;
    target.shimmerLayout = null;
  }
}
