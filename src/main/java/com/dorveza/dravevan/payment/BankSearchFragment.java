/*
 * Shows a searchable list of net banking banks and passes the bank the user picks to a registered
 * listener. Each resume restarts the bank loader. BankLoaderCallbacks then builds the adapter and
 * calls setupListeners and showMode, after which typing filters the list through the adapter.
 * showMode and showOnly switch between the progress, error and list views, and handleBack either
 * clears a non-empty query or leaves the screen.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class BankSearchFragment extends BaseFragment implements OnPaymentSelected {

    protected CustomEditText queryText;

    protected ListView bankListView;

    protected View progressView;

    protected CustomProgressBar progressBar;

    protected CustomTextView messageText;

    protected ErrorRelativeLayout errorLayout;

    /**
     * Bank name taken from the fragment arguments; the bank with exactly this name is marked
     * active when the list loads.
     */
    String selectedBankName;

    BankSearchAdapter adapter;

    private OnPaymentSelected paymentSelectedListener;

    private LoaderCallbacks<List<BankInfo>> loaderCallbacks = new BankLoaderCallbacks(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedBankName = arguments.getString("selectedBankName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_net_banking_bank_search, container, false);
        ButterKnife.inject(this, v);
        AppseeHelper.maskView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen fetches the banks again and rebuilds
        // the adapter.
        loadBanks();
        queryText.requestFocus();
    }

    public void handleBack() {
        // A back press with text in the box clears the query, which filters back to all banks; a
        // back press with an empty query closes the screen.
        if (queryText.getText().toString().length() == 0) {
            UIUtils.resetFocus(queryText);
            mainActivity.onBackPressed();
        } else {
            queryText.setText("");
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after adapter is assigned, since both the text watcher and the list use it.
     */
    final void setupListeners() {
        queryText.setHint("Search for your bank");
        queryText.addTextChangedListener(adapter);
        bankListView.setOverScrollMode(View. OVER_SCROLL_NEVER);
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new ItemClickListener(this));

        queryText.setOnClickListener(new ClickListener(this));

        queryText.setOnFocusChangeListener(new FocusChangeListener(this));
        queryText.setOnEditorActionListener(new EditorActionListener(this));
    }

    public void loadBanks() {
        showMode(MessageModes.MODE_FETCHING_BANKS);
        // restartLoader discards any running load under the same id and starts a new one, so retry
        // and resume always fetch afresh.
        getLoaderManager().restartLoader(18, null, loaderCallbacks);
    }

    final void onSearchTriggered() {
        // Nothing to do when the search field is clicked or focused
    }

    void markSelectedBank(List<BankInfo> bankInfoList) {
        for (BankInfo bankInfo : bankInfoList) {
            // equals is called on the bank's name, so a null selectedBankName marks nothing; the
            // callbacks already skip this call when it is null.
            if (bankInfo.getBankName().equals(selectedBankName)) {
                bankInfo.isActive = true;
            }
        }
    }

    @Override
    public void onPaymentSelected(Payments payment) {
        paymentSelectedListener.onPaymentSelected(payment);
        mainActivity.onBackPressed();
    }

    public void setPaymentSelectedListener(OnPaymentSelected paymentSelectedListener) {
        this.paymentSelectedListener = paymentSelectedListener;
    }

    /**
     * 'Pages' to display as a partial overlay on Bank List UI
     */
    enum MessageModes {
        MODE_FETCHING_BANKS, MODE_UNABLE_TO_FETCH_BANKS, MODE_FETCHED_BANKS
    }

    /**
     * Fetching shows the overlay with the message and spinner. Failure shows the overlay with the
     * message and the error layout set to NO_INTERNET. Success shows only the list.
     */
    public void showMode(MessageModes mode) {
        switch (mode) {
            case MODE_FETCHING_BANKS:
                messageText.setText("Fetching banks");
                showOnly(progressView, messageText, progressBar);
                break;
            case MODE_UNABLE_TO_FETCH_BANKS:
                errorLayout.setError(ErrorType.NO_INTERNET);
                showOnly(progressView, messageText, errorLayout);
                break;
            case MODE_FETCHED_BANKS:
                showOnly(bankListView);
                break;
        }
    }

    /**
     * Visibility is decided by view id: each of the five managed views whose id matches a passed
     * view is shown and the rest are hidden. For example, showOnly(bankListView) hides the
     * overlay, spinner, message and error layout. Passing no views hides all five.
     */
    public void showOnly(View... views) {

        List<Integer> ids = new ArrayList<>();

        if (views != null) {
            for (View v : views) {
                ids.add(v.getId());
            }
        }

        List<View> allViews = new ArrayList<>();
        allViews.add(progressView);
        allViews.add(progressBar);
        allViews.add(messageText);
        allViews.add(bankListView);
        allViews.add(errorLayout);

        //Hide the others.
        for (View curV : allViews) {
            if (ids.contains(curV.getId())) {
                curV.setVisibility(View.VISIBLE);
            } else {
                curV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.bankSearchScreen;
    }
}
