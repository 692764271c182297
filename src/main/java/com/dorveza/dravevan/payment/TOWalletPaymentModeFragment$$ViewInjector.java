/*
 * Binds the wallet payment screen's views by id. inject looks up each required view in the
 * inflated layout through ButterKnife's finder and stores it in the fragment's package-visible
 * fields; reset sets those same fields back to null. Because findRequiredView is used, a layout
 * missing any of these ids fails during inject. The quoted field names appear only in that failure
 * message. inject must run before the fragment touches any of these fields, which onCreateView
 * does on its first inflation.
 */
package com.dorveza.dravevan.payment;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class TOWalletPaymentModeFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TOWalletPaymentModeFragment fragment, Object source)
    {
        fragment.balanceText = ((TextView)finder.findRequiredView(source, R.id.tv_dravevan_wallet_balance, "field 'mBalanceText'"));
        fragment.retryButton = ((TextView)finder.findRequiredView(source, R.id.btn_retry_wallet_balance, "field 'mRetryButton'"));
        fragment.progressBar = ((ProgressBar)finder.findRequiredView(source, R.id.pb_wallet_balance, "field 'mProgressBar'"));
        fragment.walletImage = ((ImageView)finder.findRequiredView(source, R.id.iv_to_wallet, "field 'mDraveVanWalletImage'"));
        fragment.messageText = ((TextView)finder.findRequiredView(source, R.id.tv_to_wallet_message_payments, "field 'mMessage'"));
        fragment.balanceLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_balance, "field 'mBalanceShowLayout'"));
        fragment.balanceErrorLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_balance_error, "field 'mBalanceErrorLayout'"));
        fragment.onlinePaymentErrorMessage = ((TextView)finder.findRequiredView(source, R.id.tv_online_payment_error, "field 'mOnlinePaymentErrorMessage'"));
    }

    public static void reset(TOWalletPaymentModeFragment fragment)
    {
        fragment.balanceText = null;
        fragment.retryButton = null;
        fragment.progressBar = null;
        fragment.walletImage = null;
        fragment.messageText = null;
        fragment.balanceLayout = null;
        fragment.balanceErrorLayout = null;
        fragment.onlinePaymentErrorMessage = null;
    }
}
