/*
 * Payment screen for cash on delivery, where the user can also ask for change of 100, 500 or 1000.
 * The inflated view is kept in rootView and reused on later onCreateView calls, so injection
 * happens only once. onAttach creates the CashPayment that getPayment returns and that the change
 * checkboxes write into. onResume decides whether cash is allowed and stores the answer in
 * codAvailable, which isPaymentValid reports later.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

public class CashPaymentModeFragment extends BaseFragment implements PaymentFragment.PaymentInfo {

    protected CheckBox checkBoxChangeOf100;
    protected CheckBox checkBoxChangeOf500;
    protected CheckBox checkBoxChangeOf1000;
    protected TextView cashPaymentErrorView;
    protected View cashPaymentLayout;
    private CashPayment cashPayment;


    private View rootView;
    private boolean codAvailable;

    public CashPaymentModeFragment() {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        // Inflation and injection happen only once per fragment instance. The removeView below is
        // needed because adding a view that still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cash_payment_mode, container, false);
            ButterKnife.inject(this, rootView);
        } else {
            // Reuse the inflated view, detaching it from its previous parent
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        cashPayment = new CashPayment(getActivity());
    }

    @Override public void onResume() {
        // Cash is offered only when the COD setting exists for DRAVEVAN_DEFAULT and the current
        // order group accepts COD. Any other case hides the layout and shows the error text.
        codAvailable = AppDataManager.getInstance().hasSettingValue(Order.PaymentMode.COD.name(),
                AppDataManager.CalraDor.DRAVEVAN_DEFAULT.name());
        if (codAvailable && AppDataManager.getInstance().getOrderGroup().canUsePaymentMode(Order.PaymentMode.COD)) {
            cashPaymentLayout.setVisibility(View.VISIBLE);
            cashPaymentErrorView.setVisibility(View.GONE);
        } else {
            // Cleared here too, so isPaymentValid still fails when the setting exists but the
            // order group refuses COD.
            codAvailable = false;
            cashPaymentLayout.setVisibility(View.GONE);
            cashPaymentErrorView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * The three change handlers act like a radio group that can be emptied: the other two boxes
     * are cleared, then this box toggles. Example: with 500 checked, tapping the 100 row unchecks
     * 500, checks 100 and sets the amount to 100f. Tapping it again unchecks it and sets the
     * amount to null.
     */
    public void onClickBringChangeOf100() {
        checkBoxChangeOf500.setChecked(false);
        checkBoxChangeOf1000.setChecked(false);
        if (!checkBoxChangeOf100.isChecked()) {
            checkBoxChangeOf100.setChecked(true);
            cashPayment.setBringChangeOfAmount(100f);
        } else {
            checkBoxChangeOf100.setChecked(false);
            cashPayment.setBringChangeOfAmount(null);
        }
    }

    public void onClickBringChangeOf500() {
        checkBoxChangeOf100.setChecked(false);
        checkBoxChangeOf1000.setChecked(false);
        if (!checkBoxChangeOf500.isChecked()) {
            checkBoxChangeOf500.setChecked(true);
            cashPayment.setBringChangeOfAmount(500f);
        } else {
            checkBoxChangeOf500.setChecked(false);
            cashPayment.setBringChangeOfAmount(null);
        }
    }

    public void onClickBringChangeOf1000() {
        checkBoxChangeOf100.setChecked(false);
        checkBoxChangeOf500.setChecked(false);
        if (!checkBoxChangeOf1000.isChecked()) {
            checkBoxChangeOf1000.setChecked(true);
            cashPayment.setBringChangeOfAmount(1000f);
        } else {
            checkBoxChangeOf1000.setChecked(false);
            cashPayment.setBringChangeOfAmount(null);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public Payments getPayment() {
        return cashPayment;
    }

    /**
     * Shows the no-COD toast when cash was unavailable at the last onResume, then returns that
     * flag.
     */
    @Override public boolean isPaymentValid() {
        if (!codAvailable) {
            AppUtils.showToast(mainActivity, getResources().getString(
                    R.string.no_COD_payment_support_toast_message), false);
        }
        return codAvailable;
    }

    @Override public String getSelectPaymentMessage() {
        return null;
    }

}
