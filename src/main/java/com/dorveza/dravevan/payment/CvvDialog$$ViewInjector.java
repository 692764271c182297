/*
 * Binds CvvDialog's nine view fields to views found by id in the dialog, and nulls them again in
 * reset. Each lookup goes through findRequiredView, which fails with an error naming the quoted
 * description if the id is absent. The result is then cast to the field's widget type.
 */
package com.dorveza.dravevan.payment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.ionicframework.mychef720363.R;

public class CvvDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CvvDialog target, Object source) {
    target.cvvEditText = (CustomEditText) finder.findRequiredView(source, R.id.et_cvv, "field 'mCvvET'");
    target.cardNumberView = (TextView) finder.findRequiredView(source, R.id.tv_card_number, "field 'mCardNumberTV'");
    target.cardTypeView = (TextView) finder.findRequiredView(source, R.id.tv_card_type, "field 'mCardTypeTV'");
    // frontLayout and backLayout are the two card sides that the flip animations and the back key
    // switch between.
    target.frontLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_cvv_front, "field 'mFrontRL'");
    target.backLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_cvv_back, "field 'mBackRL'");
    target.cardLogoView = (ImageView) finder.findRequiredView(source, R.id.iv_card_logo, "field 'mCardLogoIV'");
    target.hintBackCardView = (TextView) finder.findRequiredView(source, R.id.tv_hint_message, "field 'mHintBackCardTV'");
    target.hintFrontCardView = (TextView) finder.findRequiredView(source, R.id.tv_hint_front_message, "field 'mHintFrontCardTV'");
    target.makePaymentButton = (Button) finder.findRequiredView(source, R.id.btn_make_payment, "field 'mMakePaymentButton'");
  }

  /**
   * reset only drops the references and leaves the views and the dialog as they are.
   */
  public static void reset(CvvDialog target) {
    target.cvvEditText = null;
    target.cardNumberView = null;
    target.cardTypeView = null;
    target.frontLayout = null;
    target.backLayout = null;
    target.cardLogoView = null;
    target.hintBackCardView = null;
    target.hintFrontCardView = null;
    target.makePaymentButton = null;
  }
}
