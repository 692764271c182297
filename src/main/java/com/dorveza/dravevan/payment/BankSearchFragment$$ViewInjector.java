/*
 * Binds the bank search fragment's views by id into its fields and attaches the back and retry
 * click handlers. Each lookup fails with an error naming the field if the view is absent. reset
 * nulls the bound fields but leaves the click listeners on the views.
 */
package com.dorveza.dravevan.payment;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class BankSearchFragment$$ViewInjector
{
  public static void inject(Finder finder, BankSearchFragment fragment, Object source)
  {
    // The quoted names in these lookups only label the error message and need not match the field
    // names.
    fragment.queryText = ((CustomEditText)finder.findRequiredView(source, R.id.et_search_text, "field 'mUserQueryText'"));
    fragment.bankListView = ((ListView)finder.findRequiredView(source, R.id.lv_banks, "field 'mBankListView'"));
    fragment.progressView = finder.findRequiredView(source, R.id.rl_progress, "field 'mProgressView'");
    fragment.progressBar = ((CustomProgressBar)finder.findRequiredView(source, R.id.pb_banks, "field 'mProgressBar'"));
    fragment.messageText = ((CustomTextView)finder.findRequiredView(source, R.id.tv_message, "field 'mMessageText'"));
    fragment.errorLayout = ((ErrorRelativeLayout)finder.findRequiredView(source, R.id.erl_bank_search_page, "field 'mErrorRelativeLayout'"));
    // The back button calls handleBack and the retry button calls loadBanks, whatever method names
    // the error labels give.
    finder.<android.view.View>findRequiredView(source, R.id.ib_back, "method 'onClickQueryCancel'").setOnClickListener(new BankSearchFragment$$ViewInjector$1(fragment));
    finder.<android.view.View>findRequiredView(source, R.id.btn_error_retry, "method 'restartBankLoader'").setOnClickListener(new BankSearchFragment$$ViewInjector$2(fragment));
  }
  
  public static void reset(BankSearchFragment fragment)
  {
    fragment.queryText = null;
    fragment.bankListView = null;
    fragment.progressView = null;
    fragment.progressBar = null;
    fragment.messageText = null;
    fragment.errorLayout = null;
  }
}
