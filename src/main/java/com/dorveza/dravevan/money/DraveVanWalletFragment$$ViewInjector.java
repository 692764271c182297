/*
 * Binds the wallet fragment's views from its inflated layout into the fragment's fields, and
 * clears them again. inject looks up each view by resource id, casts it to the field's type and
 * stores it on the target. The withdraw button also gets a click listener that calls
 * withdrawMoney. reset nulls the same twelve fields that inject fills, so the two are used as a
 * pair around the view's lifetime.
 */
package com.dorveza.dravevan.money;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class DraveVanWalletFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is not found under source, so the layout must hold every id
   * used here; the quoted text only names the field and method in that failure message.
   */
  public static void inject(Finder finder, final DraveVanWalletFragment target, Object source) {
    target.walletImage = (ImageView) finder.findRequiredView(source, R.id.iv_dravevan_wallet, "field 'mDraveVanWalletImage'");
    target.balanceText = (TextView) finder.findRequiredView(source, R.id.tv_dravevan_wallet_balance, "field 'mDraveVanWalletBalance'");
    target.messageText = (TextView) finder.findRequiredView(source, R.id.tv_dravevan_wallet_message, "field 'mDraveVanWalletMessage'");
    target.actionButton = (Button) finder.findRequiredView(source, R.id.btn_add_money, "field 'mActionButton'");
    target.progressLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_progress, "field 'mDraveVanWalletProgressLayout'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_dravevan_wallet_results, "field 'mErrorRelativeLayout'");
    target.retryButton = (Button) finder.findRequiredView(source, R.id.btn_error_retry, "field 'mRetryButton'");
    target.breakUpText = (TextView) finder.findRequiredView(source, R.id.tv_dravevan_wallet_breakup, "field 'mWalletBreakUpText'");
    // The withdraw view is looked up once as a plain View so the same instance can be stored in
    // the field and given the click listener.
    View view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mWithdrawButton' and method 'withdrawMoney'");
    target.withdrawButton = (Button) view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls withdrawMoney only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.withdrawMoney();
      }
    });
    target.securityInfoLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_security_info, "field 'mSecurityInfoTexts'");
    target.termsText = (TextView) finder.findRequiredView(source, R.id.tv_powered_by_citrus, "field 'mTermsAndConditionsText'");
    target.myWalletLink = (TextView) finder.findRequiredView(source, R.id.tv_my_wallet_hyperlink, "field 'mMyWalletHyperlink'");
  }

  /**
   * Clears only the fields; the click listener set on the withdraw view in inject stays on that
   * view.
   */
  public static void reset(DraveVanWalletFragment target) {
    target.walletImage = null;
    target.balanceText = null;
    target.messageText = null;
    target.actionButton = null;
    target.progressLayout = null;
    target.errorLayout = null;
    target.retryButton = null;
    target.breakUpText = null;
    target.withdrawButton = null;
    target.securityInfoLayout = null;
    target.termsText = null;
    target.myWalletLink = null;
  }
}
