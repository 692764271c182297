package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Net-banking tab of the payment screen: a grid of the first banks of the bank list, and a button
 * that opens BankSearchFragment to pick any other bank. The chosen bank's NetBankingPayment is the
 * payment.
 */
public class NetBankingPaymentModeFragment extends BaseFragment implements OnPaymentSelected,
        SelectBanksGridAdapter.BankSelectedFromGrid, PaymentFragment.PaymentInfo {

    /**
     * How many banks the grid shows.
     */
    static final int POPULAR_BANKS = 6;

    protected View netBankingLayout;
    protected TextView netBankingErrorView;
    protected GridView banksGrid;
    protected ProgressBar banksProgressBar;
    protected Button otherBanksButton;

    private View rootView;
    private boolean netBankingAvailable;
    private NetBankingPayment selectedPayment;
    private List<BankInfo> popularBanks = new ArrayList<>();
    private SelectBanksGridAdapter gridAdapter;

    /**
     * The loader fills the grid from the bank list.
     */
    private LoaderManager.LoaderCallbacks<List<BankInfo>> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<BankInfo>>() {
                @Override
                public Loader<List<BankInfo>> onCreateLoader(int id, Bundle args) {
                    banksProgressBar.setVisibility(View.VISIBLE);
                    return new BankInfoLoader(mainActivity, false);
                }

                @Override
                public void onLoadFinished(Loader<List<BankInfo>> loader, List<BankInfo> banks) {
                    banksProgressBar.setVisibility(View.GONE);
                    // Cleared in place because the grid adapter holds this same list object, so
                    // replacing it would leave the grid stale.
                    popularBanks.clear();
                    if (banks != null) {
                        // The grid rows get their own BankInfo, drawn with the selected and
                        // unselected bank drawables.
                        for (int i = 0; i < banks.size() && i < POPULAR_BANKS; i++) {
                            BankInfo bank = banks.get(i);
                            popularBanks.add(new BankInfo(bank.getBankName(), bank.getBankCode(),
                                    R.drawable.ic_bank_unselected, R.drawable.ic_bank_selected,
                                    isSelected(bank)));
                        }
                    }
                    gridAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLoaderReset(Loader<List<BankInfo>> loader) {
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, like the other payment tabs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_net_banking_payment_mode, container, false);
            netBankingLayout = rootView.findViewById(R.id.net_banking_layout);
            netBankingErrorView = (TextView) rootView.findViewById(R.id.no_net_banking_error_text);
            banksGrid = (GridView) rootView.findViewById(R.id.gv_popular_banks);
            banksProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_popular_banks);
            otherBanksButton = (Button) rootView.findViewById(R.id.btn_other_banks);

            gridAdapter = new SelectBanksGridAdapter(mainActivity, popularBanks, this, this);
            banksGrid.setAdapter(gridAdapter);
            otherBanksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBankSearch();
                }
            });
            AppseeHelper.maskView(rootView);
        } else {
            // A view can have only one parent. The reused root is detached from its old container
            // before it is returned to be added again.
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
            AppseeHelper.maskView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        AppDataManager appDataManager = AppDataManager.getInstance();
        // Needs both the Citrus net-banking setting and the order group allowing the mode. In any
        // other case the flag is false, so isPaymentValid refuses.
        netBankingAvailable = appDataManager.hasSettingValue(PaymentMode.NET_BANKING.name(), CalraDor.CITRUS.name());
        if (netBankingAvailable && appDataManager.getOrderGroup().canUsePaymentMode(PaymentMode.NET_BANKING)) {
            netBankingLayout.setVisibility(View.VISIBLE);
            netBankingErrorView.setVisibility(View.GONE);
            // On later resumes initLoader reuses the existing loader with this id, and it delivers
            // its last result again rather than reloading.
            getLoaderManager().initLoader(19, null, loaderCallbacks);
        } else {
            netBankingAvailable = false;
            netBankingLayout.setVisibility(View.GONE);
            netBankingErrorView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    final void openBankSearch() {
        BankSearchFragment bankSearchFragment = new BankSearchFragment();
        Bundle arguments = new Bundle();
        // With no bank chosen, the search gets no name to mark.
        if (selectedPayment != null) {
            arguments.putString("selectedBankName", selectedPayment.getBankInfo().getBankName());
        }
        bankSearchFragment.setArguments(arguments);
        bankSearchFragment.setPaymentSelectedListener(this);
        mainActivity.showFragment(bankSearchFragment, FragmentTransactionAnimationType.FROM_RIGHT);
    }

    private boolean isSelected(BankInfo bank) {
        // Compared by bank code because the grid rows are copies, not the objects held by the
        // payment.
        return selectedPayment != null
                && bank.getBankCode().equals(selectedPayment.getBankInfo().getBankCode());
    }

    /**
     * Reached from a grid bank and from a bank picked in the search. The grid marks the bank it
     * shows, and the button names a bank from the search.
     */
    @Override
    public void onPaymentSelected(Payments payments) {
        // Only NetBankingPayment is expected. Any other Payments fails this cast.
        selectedPayment = (NetBankingPayment) payments;
        boolean inGrid = false;
        for (BankInfo bank : popularBanks) {
            bank.isActive = isSelected(bank);
            inGrid |= bank.isActive;
        }
        // The adapter's own selection is dropped, so only the isActive flags set above mark a
        // bank.
        gridAdapter.selectedBank = null;
        gridAdapter.notifyDataSetChanged();
        // A bank outside the grid can only be seen on the button, so its name replaces the label.
        if (inGrid) {
            otherBanksButton.setText(R.string.label_other_banks);
        } else {
            otherBanksButton.setText(selectedPayment.getBankInfo().getBankName());
        }
    }

    @Override
    public void onBankSelected() {
        // The grid's own click has marked the bank; onPaymentSelected has taken the payment.
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public Payments getPayment() {
        return selectedPayment;
    }

    @Override
    public boolean isPaymentValid() {
        // Shows the toast on each call that fails, not only once.
        if (!netBankingAvailable) {
            AppUtils.showToast(mainActivity, getResources().getString(R.string.no_net_banking_support_error_message), false);
        }
        return netBankingAvailable;
    }

    @Override
    public String getSelectPaymentMessage() {
        // Looks only at the order group. When the Citrus setting is missing but the mode is
        // allowed, this still asks for a bank.
        return AppDataManager.getInstance().getOrderGroup().canUsePaymentMode(PaymentMode.NET_BANKING) ?
                getResources().getString(R.string.err_select_a_bank) :
                getResources().getString(R.string.no_net_banking_support_error_message);
    }
}
