/*
 * Empties the adapter's shown rows when the filter posts it to the UI thread for an empty query.
 */
package com.dorveza.dravevan.payment;

class ClearListRunnable implements Runnable {

    final BankSearchFilter filter;

    ClearListRunnable(BankSearchFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.adapter.clear();
    }

}
