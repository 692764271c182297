/*
 * Shows OrderItemFooter rows in a ListView, using the layout id passed to the constructor, which
 * also hands the list to ArrayAdapter. getView reuses a recycled row and its tagged ViewHolder
 * when one is passed in. It then sets the name, a veg-type icon and a price. A zero quantity hides
 * the quantity and multiply sign and shows the unit price alone; otherwise the price shown is unit
 * price times quantity.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.helpers.ModelUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class OrderHistoryOrderItemsListViewAdapter extends ArrayAdapter {

	private int itemLayout;
	private LayoutInflater inflater;
	/**
	 * This is the same list given to ArrayAdapter, and getCount and getItemFooter read it
	 * directly.
	 */
	private List<OrderItemFooter> items;

	public OrderHistoryOrderItemsListViewAdapter(Context context, List<OrderItemFooter> items, int itemLayout) {
		super(context, itemLayout, items);
		this.itemLayout = itemLayout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, so the layout params of the row's root are not
			// taken from the list.
			convertView = inflater.inflate(this.itemLayout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderItemFooter item = getItemFooter(position);
		holder.nameView.setText(item.getName());
		// A null veg type clears the icon, so a recycled row does not keep the previous row's icon.
		if (item.getVegType() != null) {
			switch (item.getVegType()) {
				// VEG, JAIN and NEUTRAL all share the veg icon.
				case VEG:
				case JAIN:
				case NEUTRAL:
					holder.vegTypeView.setImageResource(R.drawable.veg);
					break;
				case EGG:
					holder.vegTypeView.setImageResource(R.drawable.egg);
					break;
				case NON_VEG:
					holder.vegTypeView.setImageResource(R.drawable.non_veg);
					break;
			}
		} else {
			holder.vegTypeView.setImageDrawable(null);
		}

		float amount = item.getPrice();
		if (item.getQuantity() != 0) {
			holder.quantityView.setVisibility(View.VISIBLE);
			holder.multiplyIconView.setVisibility(View.VISIBLE);
			holder.quantityView.setText(String.valueOf(item.getQuantity()));
			// For example, price 40 and quantity 3 pass 120 to formatPrice, while quantity 0
			// leaves the amount at 40.
			amount = item.getPrice() * item.getQuantity();
		} else {
			holder.quantityView.setVisibility(View.GONE);
			holder.multiplyIconView.setVisibility(View.GONE);
		}

		holder.priceView.setText(ModelUtils.formatPrice(amount));
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getItemFooter(position);
	}

	public OrderItemFooter getItemFooter(int position) {
		// Positions outside the list give null instead of throwing.
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	class ViewHolder {

		// Filled in by OrderHistoryOrderItemsListViewAdapter.ViewHolder$$ViewInjector through ButterKnife
		TextView quantityView;
		TextView nameView;
		ImageView vegTypeView;
		TextView priceView;
		TextView multiplyIconView;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
