/*
 * Collects the bank account number, holder name and IFSC code for withdrawing an amount set by the
 * caller, then sends them to CitrusHelper.withdraw. Saved details from CitrusHelper.getBankDetails
 * prefill the boxes, and bankDetails is replaced by the typed values once they pass
 * validateInputs. A successful withdrawal saves those details and shows DraveVanWalletFragment. A
 * failure shows a toast and hides the overlay so the user can try again. setAmount must be called
 * with a value before the fragment resumes, or it shows an error and pops itself off the back
 * stack.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.ionicframework.mychef720363.R;

import rx.functions.Action1;

/**
 * Fragment to take bank details as input (bank account number, holder's name and ifsc code)
 * and pass it to Citrus SDK.
 */
public class WithdrawBankDetailsFragment extends ActionBarFragment implements ActionBarProvider {

    CustomEditText accountNumberBox;
    CustomEditText accountHolderNameBox;
    CustomEditText ifscCodeBox;
    Button withdrawButton;
    RelativeLayout withdrawButtonOverlay;

    /**
     * This is the amount which is being withdrawn.
     * This has to be set from the calling parent.
     */
    Integer amount;
    /**
     * Starts as the saved details, or null, and is replaced in validateInputs. The withdraw call
     * and saveBankDetails both use whatever it holds at that point.
     */
    BankAccountDetails bankDetails;

    ActionBarConfig actionBarConfig = new ActionBarConfig();

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_bank_details, container, false);
        // Injection must come before populateBankDetails and the listener setup, since both use
        // the bound views.
        ButterKnife.inject(this, view);

        setupActionBar();

        populateBankDetails();

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation also rebuilds bankDetails, so withdraw receives what is in the boxes
                // now, not the prefilled values.
                if (validateInputs()) {
                    // The overlay stays visible while the request runs. It is hidden again only on
                    // failure, since success replaces this screen.
                    withdrawButtonOverlay.setVisibility(View.VISIBLE);
                    CitrusHelper.withdraw(bankDetails, amount).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            handleWithdrawResult(success);
                        }

                        public void handleWithdrawResult(Boolean success) {
                            if (success) {
                                AppUtils.showToast(activity, getResources().getString(R.string.txt_withdraw_success), true);
                                // Details are stored only after a successful withdrawal, so the
                                // next visit prefills the values that worked.
                                CitrusHelper.saveBankDetails(activity, bankDetails);
                                activity.showFragment(new DraveVanWalletFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                            }
                            else {
                                AppUtils.showToast(activity, getResources().getString(R.string.txt_withdraw_failure), true);
                                withdrawButtonOverlay.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        return view;
    }

    private void populateBankDetails() {
        // Fill in the details in the text boxes
        bankDetails = CitrusHelper.getBankDetails(activity);
        // With nothing saved, the boxes stay empty and bankDetails stays null until validation
        // sets it.
        if (bankDetails != null) {
            accountNumberBox.setText(bankDetails.getAccountNumber());
            accountHolderNameBox.setText(bankDetails.getAccountHolderName());
            ifscCodeBox.setText(bankDetails.getIfscCode());
        }

    }

    @Override
    public boolean onBackPressed() {
        activity.getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null amount means setAmount was not called with a value before the fragment came up,
        // so the screen leaves at once.
        if (amount == null) {
            AppUtils.showToast(activity, getString(R.string.err_something_went_wrong), true);
            onBackPressed();
        }
    }

    /**
     * Checks the boxes in order (account number, holder name, IFSC code) and stops at the first
     * empty one, marking it and showing its toast. Only empty text fails: a single space passes,
     * since TextUtils.isEmpty tests only for null or zero length.
     */
    final boolean validateInputs() {

        String accountNumber = accountNumberBox.getText().toString();
        if (TextUtils.isEmpty(accountNumber)) {
            accountNumberBox.showError();
            AppUtils.showToast(activity, getString(R.string.err_enter_valid_account_number), true);
            return false;
        }
        String accountHolderName = accountHolderNameBox.getText().toString();
        if (TextUtils.isEmpty(accountHolderName)) {
            accountHolderNameBox.showError();
            AppUtils.showToast(activity, getString(R.string.err_enter_valid_name), true);
            return false;
        }
        String ifscCode = ifscCodeBox.getText().toString();
        if (TextUtils.isEmpty(ifscCode)) {
            ifscCodeBox.showError();
            AppUtils.showToast(activity, getString(R.string.err_enter_valid_ifsc_code), true);
            return false;
        }

        // All good, keep these details for the withdrawal.
        bankDetails = new BankAccountDetails(accountNumber, accountHolderName, ifscCode);
        return true;
    }

    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.title_withdraw_money);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
