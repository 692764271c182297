/*
 * Shows an invoice as a list of typed rows in a RecyclerView. Each InvoiceItem carries a type from
 * 0 to 6 and a payload: getItemViewType returns that type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the payload and writes it into the
 * holder's views. The adapter also implements InvoiceAdapterListener, so subtotal detail rows can
 * read and change the shared items list and then have the adapter announce the inserted or removed
 * range. After an insert it asks its AdapterListener to scroll to the row just past the new range.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InvoiceAdapterListener {
    /**
     * Kept by reference, not copied; SubtotalDetailVH edits it through getItems, and each notify
     * call here must match those edits, or the RecyclerView's idea of positions drifts from the
     * list.
     */
    private List<InvoiceItem> items;
    /**
     * Receives scroll requests after rows are inserted.
     */
    private InvoiceAdapter.AdapterListener listener;

    public InvoiceAdapter(List<InvoiceItem> items, InvoiceAdapter.AdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Called after the items list already holds the new rows; the owning row is notified first so
     * its expand or collapse icon is rebound, then the inserted range.
     */
    @Override
    public void rangeInserted(int positionStart, int itemCount) {
        // the row before the range is the subtotal row that owns it
        notifyItemChanged(positionStart - 1);

        notifyItemRangeInserted(positionStart, itemCount);

        // The scroll target is the first row after the inserted block, or the last row when the
        // block ends the list: with 10 items, inserting 3 at 7 gives 7 + 3 = 10, equal to the
        // size, so it scrolls to 9; inserting 3 at 4 scrolls to 7.
        listener.onScrollToPosition(positionStart + itemCount == items.size() ?
                items.size() - 1 : positionStart + itemCount
        );
    }

    /**
     * Called after the rows are already gone from items; it uses the same two-step notify as
     * rangeInserted, but sends no scroll request.
     */
    @Override
    public void rangeRemoved(int positionStart, int itemCount) {
        // the row before the range is the subtotal row that owns it
        notifyItemChanged(positionStart - 1);

        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to size - 1.
     */
    @Override
    public InvoiceItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list, so a caller's changes show up in the adapter directly.
     */
    @Override
    public List<InvoiceItem> getItems() {
        return items;
    }

    /**
     * The row type is whatever the item stores, so it also selects the holder class in
     * onCreateViewHolder and the cast in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type outside 0 to 6 matches no case and leaves holder null.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                // Inflating with attachToRoot false uses the parent only for layout params;
                // RecyclerView attaches the row itself.
                holder = new InvoiceAdapter$AddressViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_address, viewGroup, false)
                );
                break;
            case 1:
                holder = new InvoiceAdapter$RestaurantViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_restaurant, viewGroup, false)
                );
                break;
            case 2:
                holder = new InvoiceAdapter$OrderItemViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_order_item, viewGroup, false)
                );
                break;
            case 3:
                holder = new InvoiceAdapter$SubtotalViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_subtotal, viewGroup, false)
                );
                break;
            case 4:
                // Only the subtotal detail holder receives the adapter, as the
                // InvoiceAdapterListener it uses to expand and collapse its children.
                holder = new InvoiceAdapter$SubtotalDetailVH(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_subtotal_details, viewGroup, false),
                                        this
                );
                break;
            case 5:
                holder = new InvoiceAdapter$SubtotalChildDetailVH(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_subtotal_child_details, viewGroup, false)
                );
                break;
            case 6:
                holder = new InvoiceAdapter$TotalViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.row_invoice_total, viewGroup, false)
                );
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int i) {
        // Each case casts getData() to the class its type expects. Types 0, 1 and 3 expect
        // String[], type 2 an OrderItem, types 4 and 5 an InvoiceResponse.Invoice, and type 6 a
        // Float. A mismatch throws ClassCastException.
        InvoiceItem item = items.get(i);

        switch (item.getType()) {
            case 0:
                InvoiceAdapter$AddressViewHolder addressViewHolder = (InvoiceAdapter$AddressViewHolder) baseHolder;
                String[] address = (String[]) item.getData();

                // address must hold at least two entries: the title, then the description.
                addressViewHolder.titleView.setText(address[0]);
                addressViewHolder.descriptionView.setText(address[1]);
                break;
            case 1:
                InvoiceAdapter$RestaurantViewHolder restaurantViewHolder = (InvoiceAdapter$RestaurantViewHolder) baseHolder;
                String[] restaurant = (String[]) item.getData();

                restaurantViewHolder.nameView.setText(restaurant[0]);
                restaurantViewHolder.localityView.setText(restaurant[1]);

                // A null timing at index 2 hides both slot views and the separator; otherwise the
                // array needs four entries, with the name at index 3. Visibility is set in both
                // branches because a recycled holder may still carry the other state from an
                // earlier row.
                if (restaurant[2] != null) {
                    restaurantViewHolder.slotTimingView.setText(restaurant[2]);
                    restaurantViewHolder.slotNameView.setText(restaurant[3]);
                    restaurantViewHolder.slotNameView.setVisibility(View.VISIBLE);
                    restaurantViewHolder.slotTimingView.setVisibility(View.VISIBLE);
                    restaurantViewHolder.separator.setVisibility(View.VISIBLE);
                } else {
                    restaurantViewHolder.slotNameView.setVisibility(View.GONE);
                    restaurantViewHolder.slotTimingView.setVisibility(View.GONE);
                    restaurantViewHolder.separator.setVisibility(View.GONE);
                }
                break;
            case 2:
                InvoiceAdapter$OrderItemViewHolder orderItemViewHolder = (InvoiceAdapter$OrderItemViewHolder) baseHolder;
                OrderItem orderItem = (OrderItem) item.getData();

                orderItemViewHolder.nameView.setText(orderItem.getName());
                // The shown price is getTotalPrice times getQuantity, formatted by ModelUtils; for
                // example, 2.5 with quantity 3 shows the formatted value of 7.5.
                orderItemViewHolder.priceView.setText(ModelUtils
                        .formatPrice(orderItem.getTotalPrice() * orderItem.getQuantity())
                );
                // String.valueOf is needed because setText with an int would be read as a string
                // resource id.
                orderItemViewHolder.quantityView.setText(String.valueOf(orderItem.getQuantity()));
                break;
            case 3:
                InvoiceAdapter$SubtotalViewHolder subtotalViewHolder = (InvoiceAdapter$SubtotalViewHolder) baseHolder;
                String[] subtotal = (String[]) item.getData();

                // Index 0 is the label and index 1 the price text, shown as given with no
                // formatting.
                subtotalViewHolder.labelView.setText(subtotal[0]);
                subtotalViewHolder.priceView.setText(subtotal[1]);
                break;
            case 4:
                InvoiceAdapter$SubtotalDetailVH subtotalDetailVH = (InvoiceAdapter$SubtotalDetailVH) baseHolder;
                InvoiceResponse.Invoice subtotal1 = (InvoiceResponse.Invoice) item.getData();

                subtotalDetailVH.labelView.setText(subtotal1.getText());

                // The icon follows the state toggleExpanded keeps: a collapsible row that is
                // disabled (expanded) shows the collapse icon, one that is not disabled shows the
                // expand icon, and a non-collapsible row shows none. Clearing the icon in the else
                // branch matters for recycled holders.
                if(subtotal1.isCollapsible() && subtotal1.isDisabled()) {
                    subtotalDetailVH.labelView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_invoice_collapse, 0);
                } else if(subtotal1.isCollapsible() && !subtotal1.isDisabled()){
                    subtotalDetailVH.labelView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_invoice_expand,0);
                } else{
                    subtotalDetailVH.labelView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }

                // getDisplayValue is shown as given, unlike order item prices, which go through
                // ModelUtils.formatPrice.
                subtotalDetailVH.priceView.setText(subtotal1.getDisplayValue());
                break;
            case 5:
                InvoiceAdapter$SubtotalChildDetailVH subtotalChildDetailVH = (InvoiceAdapter$SubtotalChildDetailVH) baseHolder;
                InvoiceResponse.Invoice subtotalchild = (InvoiceResponse.Invoice) item.getData();

                subtotalChildDetailVH.labelView.setText(subtotalchild.getText());
                subtotalChildDetailVH.priceView.setText(subtotalchild.getDisplayValue());
                break;
            case 6:
                InvoiceAdapter$TotalViewHolder totalViewHolder = (InvoiceAdapter$TotalViewHolder) baseHolder;

                totalViewHolder.totalView.setText(ModelUtils.formatPrice((Float) item.getData()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so the count reflects inserts and removes made through getItems.
        return items.size();
    }

    /**
     * Implemented by the host to scroll the list; it is called only from rangeInserted.
     */
    public interface AdapterListener {
        void onScrollToPosition(int position);
    }
}
