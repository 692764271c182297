/*
 * Lets a holder read and edit the adapter's rows and report changed ranges without depending on
 * InvoiceAdapter itself.
 */
package com.dorveza.dravevan.payment;

import java.util.List;

public interface InvoiceAdapterListener {

    void rangeInserted(int start, int size);
    void rangeRemoved(int start, int size);

    InvoiceItem getItem(int position);

    List<InvoiceItem> getItems();
}
