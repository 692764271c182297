/*
 * A subtotal detail row that can expand to show its child invoices as rows directly below it.
 * toggleExpanded reads the row's Invoice through the adapter's listener interface, edits the
 * shared items list in place, and then reports the changed range so the RecyclerView updates. The
 * Invoice's disabled flag records the state: it is set true after expanding and false after
 * collapsing.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter$SubtotalDetailVH extends RecyclerView.ViewHolder{
    TextView labelView;

    TextView priceView;

    RelativeLayout sublayout;

    /**
     * The owning adapter, seen only through InvoiceAdapterListener; getItems gives the same list
     * the adapter renders.
     */
    private InvoiceAdapterListener adapter;

    public InvoiceAdapter$SubtotalDetailVH(View v, InvoiceAdapterListener adapter){
        super(v);
        this.adapter = adapter;
        ButterKnife.inject(this, v);
    }

    public void toggleExpanded() {
        // Assumes the row's data is an InvoiceResponse.Invoice, which holds for type 4 items.
        InvoiceResponse.Invoice invoice = (InvoiceResponse.Invoice) adapter.getItem(getAdapterPosition()).getData();

        // Clicks on non-collapsible rows change nothing.
        if (invoice.isCollapsible()){
            if(invoice.isDisabled()) {
                // collapse: drop the child rows that follow this row
                invoice.setDisabled(false);
                List<InvoiceItem> toBeDeleted = new ArrayList<>();
                // Children occupy the positions right after this row; for example, at position 3
                // with 2 children, positions 4 and 5 are collected and removed.
                int curSize = getAdapterPosition()+1;
                int rangeToBeDeleted = curSize + invoice.getChildren().size();
                for(int i = curSize; i < rangeToBeDeleted ; i++){
                    toBeDeleted.add(adapter.getItem(i));
                }
                // removeAll compares with equals, which InvoiceItem does not override, so only
                // these exact item objects are removed.
                adapter.getItems().removeAll(toBeDeleted);
                // The list is changed before the adapter is notified, so the notified range
                // matches the new contents.
                adapter.rangeRemoved(curSize, rangeToBeDeleted - curSize);
            }else {
                // expand: insert the children right after this row
                invoice.setDisabled(true);

                List<InvoiceResponse.Invoice> list = invoice.getChildren();
                List<InvoiceItem> invoiceItems =  new ArrayList<>();
                for (InvoiceResponse.Invoice invoice1 : list ){
                    // Each child becomes a type 5 item, which InvoiceAdapter binds as a child
                    // detail row.
                    InvoiceItem invoiceItem1 = new InvoiceItem(invoice1, 5);
                    invoiceItems.add(invoiceItem1);
                }
                int insertAt = getAdapterPosition() + 1;
                // Inserting at position + 1 keeps the children directly under their parent, which
                // is where the collapse branch expects to find them.
                adapter.getItems().addAll(insertAt , invoiceItems);
                adapter.rangeInserted(insertAt,
                        list.size());
            }
        }
    }
}
