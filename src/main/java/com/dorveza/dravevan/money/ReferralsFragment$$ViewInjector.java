/*
 * Binds the fragment's view fields to views in its layout and clears them again. inject looks up
 * each id with findRequiredView and casts the result to the field's type; the description string
 * names the field if a lookup fails. reset sets each of those same fields back to null, so the
 * fragment holds no views once they are released.
 */
package com.dorveza.dravevan.money;

import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class ReferralsFragment$$ViewInjector {
  /**
   * Called through ButterKnife.inject from onCreateView. Every lookup is required, so a layout
   * missing any of these ids fails at inflation instead of leaving a null field.
   */
  public static void inject(Finder finder, final ReferralsFragment target, Object source) {
    target.inviteFriendsTextView = (TextView) finder.findRequiredView(source, R.id.tv_invite_friends_message, "field 'mInviteFriendsTextView'");
    target.referralCodeTextView = (TextView) finder.findRequiredView(source, R.id.tv_referral_code, "field 'mReferralCodeTextView'");
    target.shareReferralGridView = (GridView) finder.findRequiredView(source, R.id.gv_refferal, "field 'mShareReferralGridView'");
    target.signInLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_sign_in_referrals, "field 'mSignInLayout'");
    target.signInButton = (Button) finder.findRequiredView(source, R.id.btn_sign_in_referral, "field 'mSignInButton'");
    target.shareReferralScrollView = (ScrollView) finder.findRequiredView(source, R.id.sv_share_referral, "field 'mShareReferralScrollView'");
    target.mainProgressLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_progress_referrals, "field 'mMainProgressLayout'");
    // The error view is cast to the custom ErrorRelativeLayout, so the layout must declare that
    // widget type under this id.
    target.errorRelativeLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_referrals, "field 'mErrorRelativeLayout'");
    target.retryButton = (Button) finder.findRequiredView(source, R.id.btn_error_retry, "field 'mRetryButton'");
    target.seeMoreLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_see_more_layout, "field 'mSeeMoreLayout'");
    target.shareGridProgressLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_progress_share_grid, "field 'mShareGridProgressLayout'");
    target.shareGridLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_share_grid, "field 'mShareGridLayout'");
  }

  /**
   * Clears every field that inject sets, covering the same twelve views.
   */
  public static void reset(ReferralsFragment target) {
    target.inviteFriendsTextView = null;
    target.referralCodeTextView = null;
    target.shareReferralGridView = null;
    target.signInLayout = null;
    target.signInButton = null;
    target.shareReferralScrollView = null;
    target.mainProgressLayout = null;
    target.errorRelativeLayout = null;
    target.retryButton = null;
    target.seeMoreLayout = null;
    target.shareGridProgressLayout = null;
    target.shareGridLayout = null;
  }
}
