package com.dorveza.dravevan.payment;

public interface InvoiceAdapter$AdapterListener {
    /**
     * Called with the position the list should scroll to after rows are inserted.
     */
    void onScrollToPosition(int position);
}
