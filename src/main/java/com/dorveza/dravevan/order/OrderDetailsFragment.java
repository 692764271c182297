/*
 * Shows an order summary as a single RecyclerView list built from the current order group.
 * loadInvoiceItems flattens the group into typed InvoiceItem rows: an address row, then for each
 * order a restaurant row, its item rows, optional subtotal and invoice rows, and a total row. The
 * rows are built in onCreateView only if the invoice response is already parsed. refreshInvoice
 * rebuilds them in the same list the adapter holds and notifies it, and the adapter can ask the
 * fragment to scroll through AdapterListener.
 */
package com.dorveza.dravevan.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.InvoiceAdapter;
import com.dorveza.dravevan.payment.InvoiceItem;
import com.dorveza.dravevan.payment.InvoiceResponse;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsFragment extends BaseFragment implements InvoiceAdapter.AdapterListener {
    private View rootView;
    /**
     * Shared with invoiceAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<InvoiceItem> invoiceItems;
    private InvoiceAdapter invoiceAdapter;

    RecyclerView orderDetailRecyclerView;
    RelativeLayout offerLayout;
    TextView offerDescriptionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_details, container, false);
        ButterKnife.inject(this, rootView);
        invoiceItems = new ArrayList<>();
        // Without a parsed invoice response, the list starts empty until refreshInvoice is called.
        if (InvoiceResponse.getInstance().isParsed()) {
            loadInvoiceItems();
        }
        orderDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        invoiceAdapter = new InvoiceAdapter(invoiceItems, this);
        orderDetailRecyclerView.setAdapter(invoiceAdapter);

        AppDataManager.getInstance().getOrder();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadInvoiceItems() {
        invoiceItems.clear();
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        List<Order> orderList = orderGroup.getNonEmptyOrders();
        Address deliveryAddress = orderGroup.getAddress();
        String displayAddress = deliveryAddress.getDisplayAddress();
        // An address with null or empty display text is shown as --.
        if (displayAddress == null || displayAddress.isEmpty()) {
            displayAddress = "--";
        }
        String[] addressList = {displayAddress, deliveryAddress.getLocalityName()};
        // The second constructor argument tags the row kind. This method uses 0 for the address, 1
        // for a restaurant, 2 for an item, 3 for the subtotal, 4 for an invoice line and 6 for the
        // total.
        InvoiceItem<String[]> addressInListItem = new InvoiceItem<>(addressList, 0);

        invoiceItems.add(addressInListItem);

        for (Order order : orderList) {
            OrderTiming ot = order.getTiming();
            Boolean isSlotted = order.isSlottedOrder();

            String slotName = null;
            String orderTime = null;
            // The delivery time and slot name are filled only for slotted orders that have timing.
            // Otherwise they stay null in the row.
            if (isSlotted != null && isSlotted) {
                if (ot != null) {
                    orderTime = AppUtils.formatTimestamp(ot.getDeliveryTimeStart(), false);
                    slotName = ot.getSlotName();
                }
            }

            String[] newRes = {order.getRestaurantName(), order.getRestaurantArea(), orderTime, slotName};
            InvoiceItem<String[]> resListItem = new InvoiceItem<>(newRes, 1);
            invoiceItems.add(resListItem);

            for (OrderItem item : order.getOrderItems()) {
                InvoiceItem<OrderItem> gridInListItem = new InvoiceItem<>(item, 2);
                invoiceItems.add(gridInListItem);
            }

            List<InvoiceResponse.Invoice> invoices = order.getInvoices();
            // Subtotal and invoice rows appear only when the order has invoices; the total row
            // below is added either way.
            if (invoices.size() > 0) {
                // The cart total is truncated to a whole number, so 249.75 appears as 249 after
                // the currency symbol.
                String[] subTotalArray = {"Sub total", AppUtils.getCurrencySymbol() + (int) order.getCartTotal().floatValue()};
                InvoiceItem<String[]> subTotalListItem = new InvoiceItem<>(subTotalArray, 3);
                invoiceItems.add(subTotalListItem);
                for (InvoiceResponse.Invoice invoice : invoices) {
                    // Collapsible invoices are re-enabled on the invoice objects themselves every
                    // time the list is built.
                    if (invoice.isCollapsible()) {
                        invoice.setDisabled(false);
                    }
                    InvoiceItem<InvoiceResponse.Invoice> invoiceItem = new InvoiceItem<>(invoice, 4);
                    invoiceItems.add(invoiceItem);
                }
            }
            InvoiceItem<Float> totalListItem = new InvoiceItem<Float>(order.getPayableAmountOrZero(), 6);
            invoiceItems.add(totalListItem);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.orderSummaryScreen;
    }

    /**
     * Rebuilds without checking isParsed, then tells the adapter that the whole list changed.
     */
    public void refreshInvoice() {
        loadInvoiceItems();
        invoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollToPosition(int position) {
        orderDetailRecyclerView.scrollToPosition(position);
    }
}
