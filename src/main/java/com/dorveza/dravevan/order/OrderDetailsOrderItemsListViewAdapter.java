/*
 * Feeds a ListView with order-details rows, one for each OrderItem in the list given at
 * construction. getView inflates a row only when no recycled view is passed in. It keeps a
 * ViewHolder in the row's tag so later calls skip the view lookups, then fills in the name,
 * quantity and price. The divider is hidden on the last row only.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class OrderDetailsOrderItemsListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderItem> items;

	public OrderDetailsOrderItemsListViewAdapter(Context context, List<OrderItem> items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list give null rather than throwing.
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_details_orderitems_listview_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderItem item = items.get(position);
		holder.nameView.setText(item.getName());
		holder.quantityView.setText(item.getQuantity().toString());
		// The shown price is quantity times getTotalPrice, so quantity 2 and total price 50 pass
		// 100 to formatPrice.
		holder.priceView.setText(ModelUtils.formatPrice(item.getQuantity() * item.getTotalPrice()));

        // Visibility is set in both branches because a recycled row may have been used for the
        // last position.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	class ViewHolder {

		// Filled in by OrderDetailsOrderItemsListViewAdapter.ViewHolder$$ViewInjector through ButterKnife
		TextView quantityView;
		TextView nameView;
		TextView priceView;
        View dividerView;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
