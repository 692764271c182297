/*
 * Connects the bank search screen to a background bank loader. When a list arrives, it marks the
 * previously chosen bank, builds the list adapter, wires the search listeners and switches the
 * screen to the list. When nothing usable comes back, it shows the error view instead. It writes
 * straight into the fragment's package-visible fields, so it must run after the fragment's views
 * are bound.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.ionicframework.mychef720363.R;

import java.util.List;

class BankLoaderCallbacks implements LoaderCallbacks<List<BankInfo>> {

    final BankSearchFragment fragment;

    BankLoaderCallbacks(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<List<BankInfo>> onCreateLoader(int i, Bundle bundle) {
        return new BankInfoLoader(fragment.mainActivity, false);
    }

    @Override
    public void onLoadFinished(Loader<List<BankInfo>> loader, List<BankInfo> bankList) {
        deliverBanks(loader, bankList);
    }

    @Override
    public void onLoaderReset(Loader<List<BankInfo>> loader) {
    }

    /**
     * A null or empty list, or a loader of another type, counts as a failed fetch. In every case
     * the loader under the id that loadBanks restarts is destroyed afterwards, so this finished
     * result is not delivered again.
     */
    public void deliverBanks(Loader<List<BankInfo>> loader, List<BankInfo> bankList) {
        BankInfoLoader bankInfoLoader = null;
        if (loader instanceof BankInfoLoader) {
            bankInfoLoader = (BankInfoLoader) loader;
        }

        if (bankList != null && bankList.size() > 0 && bankInfoLoader != null) {
            // Marking happens before the adapter is built, so getView sees isActive already set on
            // the chosen bank.
            if (fragment.selectedBankName != null)
                fragment.markSelectedBank(bankList);
            fragment.adapter = new BankSearchAdapter(fragment.mainActivity, R.layout.net_banking_bank_list_item,
                    bankList, fragment);
            fragment.adapter.setTextNotMatchingListener(new TextNotMatchingListenerImpl(BankLoaderCallbacks.this));
            fragment.setupListeners();
            fragment.showMode(BankSearchFragment.MessageModes.MODE_FETCHED_BANKS);

        } else {
            fragment.showMode(BankSearchFragment.MessageModes.MODE_UNABLE_TO_FETCH_BANKS);
        }

        fragment.getLoaderManager().destroyLoader(18);
    }
}
