/*
 * Copies the sign-up screen's views into SignUpFragment's fields and clears them again. inject
 * looks up each of ten views by layout id through the finder and casts it to its field's type, and
 * reset sets those same ten fields back to null.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class SignUpFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks one of these ids makes ButterKnife throw here
   * with the quoted description instead of leaving a null field. A view of another class fails at
   * its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.SignUpFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordBox'");
    target.passwordBox = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mEmailText'");
    target.emailText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mNumberText'");
    target.numberText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextButton'");
    target.nextButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.erl_signup_mode, "field 'mErrorLayout'");
    target.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'mProgressLayout'");
    target.progressLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_forgot_password, "field 'mForgotPasswordButton'");
    target.forgotPasswordButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.white_screen, "field 'mWhiteScreen'");
    // whiteScreen is stored as a plain View, so any view type under that id is accepted.
    target.whiteScreen = view;
    view = finder.findRequiredView(source, R.id.rl_next_btn_overlay, "field 'mSigningUpLayout'");
    target.signingUpLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_citrus_logo, "field 'mCitrusLogo'");
    target.citrusLogo = (android.widget.ImageView) view;
  }

  /**
   * Takes no finder or source and only drops the references that inject stored.
   */
  public static void reset(com.dorveza.dravevan.payment.SignUpFragment target) {
    target.passwordBox = null;
    target.emailText = null;
    target.numberText = null;
    target.nextButton = null;
    target.errorLayout = null;
    target.progressLayout = null;
    target.forgotPasswordButton = null;
    target.whiteScreen = null;
    target.signingUpLayout = null;
    target.citrusLogo = null;
  }
}
