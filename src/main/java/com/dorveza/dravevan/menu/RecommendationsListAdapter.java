/*
 * Fills a list with recommended menu items, one row each, showing the name, description, lowest
 * price, quantity in the cart, veg-type icon, availability and category path. The constructor
 * links the cart's order items to matching items through bindOrderItems. It also registers a
 * listener on the shared cart manager that links them again when the whole cart is replaced, and
 * redraws the list on every cart change. getView sums the quantities of each item's order items
 * that are still in the cart, so the count and highlight follow the cart. The add and subtract
 * buttons pass the item to the quantity listener and send analytics events.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.CartManager.CartOperationType;
import com.dorveza.dravevan.controller.CartManager.OnCartUpdatedListener;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.QuantityModifyHandler.Source;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;

public class RecommendationsListAdapter extends BaseAdapter {

	MainActivity activity;
	private LayoutInflater inflater = null;
	List<Item> items;
	/**
	 * Resolved once in the constructor. Dark is used for the name and price of an available item,
	 * medium for its description, and light for all three when the item is unavailable.
	 */
	private final int lightGrayColor, mediumGrayColor, darkGrayColor;
	/**
	 * May be null, in which case the buttons only leave a breadcrumb and change nothing.
	 */
	OnQuantityModifierClickListener quantityModifyListener;
	private CartManager cartManager;
	/**
	 * Kept so that removeCartListener can unregister the same instance that was added.
	 */
	private OnCartUpdatedListener cartListener;

	/**
	 * Adapter to fill recommendations to ListView
	 * 
	 * @param clickListener
	 *            click listener for handling quantity modify operations
	 */
	public RecommendationsListAdapter(MainActivity activity,
			List<Item> items,
			OnQuantityModifierClickListener clickListener) {
		this.activity = activity;
		Resources r = activity.getResources();
		this.lightGrayColor = r.getColor(R.color.c_text_light_gray);
		this.mediumGrayColor = r.getColor(R.color.c_text_medium_gray);
		this.darkGrayColor = r.getColor(R.color.c_text_dark_gray);

		this.items = items;
		this.quantityModifyListener = clickListener;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The listener is registered with the shared cart manager until removeCartListener, which
		// the owner calls when the list is gone.
		cartManager = AppDataManager.getInstance().getCartManager();
		cartManager
				.addUpdatedListener(cartListener = new OnCartUpdatedListener() {

					@Override
					public void onCartUpdated(Cart cart,
							CartOperationType operationType,
							OrderItem orderItem) {
						// Only a whole-cart replacement links order items to items again; every
						// other operation type just triggers a redraw, which recounts from the
						// links already made.
						if (operationType == CartOperationType.REPLACE_CART) {
							bindOrderItems(RecommendationsListAdapter.this.items);
						}
						notifyDataSetChanged();
					}
				});

		// bind order items to item model initially
		// This is mapping from order item to menu item
		bindOrderItems(items);
	}

	/**
	 * Until this runs, the shared cart manager holds the adapter and keeps calling
	 * notifyDataSetChanged on it.
	 */
	public void removeCartListener() {
		cartManager.removeUpdatedListener(cartListener);
	}

	/**
	 * Maps menu items to cart orderitems will be used for property lookup
	 */
	final void bindOrderItems(List<Item> parentList) {
		// Map items to id
		HashMap<String, Item> items = new HashMap<String, Item>();
		// Keyed by item id, so if two items share an id, the later one in the list wins.
		for (Item item : parentList) {
			items.put(item.getItemId(), item);
		}

		List<OrderItem> cartOrderItems = AppDataManager.getInstance()
				.getCartManager().getItems();
		for (OrderItem orderItem : cartOrderItems) {
			// The lookup key is the order item's item id, so an order item links only when that
			// id is among the item ids.
			String id = orderItem.getItemId();
			// Order items whose id matches no recommended item are left untouched.
			if (items.containsKey(id)) {
				// item is added also in recommendations
				orderItem.item = items.get(id);
				orderItem.item.addOrderItem(orderItem);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return (position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View vw, ViewGroup viewGroup) {
		RecommendationItemViewHolder holder = null;
		View view = vw;

		// A new row is inflated only when there is no recycled view; recycled rows reuse the
		// holder stored in their tag.
		if (vw == null) {
			view = inflater.inflate(R.layout.row_recommendation_items, viewGroup,
					false);
			holder = new RecommendationItemViewHolder(view);
			view.setTag(holder);

		} else {
			holder = (RecommendationItemViewHolder) view.getTag();
		}

		final Item item = items.get(position);
		if (item != null) {
			// Menu Item
			holder.name.setText(AppUtils.capitalizeWords(item
					.getFormattedName()));

			String description = item.getDescription();
			// A missing description is treated as empty so that the description view is hidden.
			if (description == null) {
				description = ""; //$NON-NLS-1$
			}

			holder.description.setVisibility(description.length() > 0 ? View.VISIBLE
					: View.GONE);
			holder.description.setText(AppUtils.capitalizeWords(item
					.getDescription()));

			Float menuItemPrice = item.getLowestPrice();
			// A missing or negative price is shown as zero; for example, -1.5 is formatted as 0.0.
			if (menuItemPrice == null || menuItemPrice.floatValue() < 0) {
				menuItemPrice = 0.0f;
			}
			holder.price.setText(ModelUtils
					.formatPrice(menuItemPrice));

			// Highlight menu items based on quantity in cart, dropping order items no longer in the cart
			int defaultMenuQuantity = 0;
			List<OrderItem> orderItems = item.getOrderItems();
			// The index advances only when an entry is kept, because a removal shifts the next
			// entry into the same index. For example, quantities [2, 3] where the first is no
			// longer in the cart leave [3] and a total of 3.
			for (int i = 0; i < orderItems.size();) {
				OrderItem cartItem = orderItems.get(i);
				if (!AppDataManager.getInstance().getCartManager()
						.containsItem(cartItem)) {
					orderItems.remove(i);
				} else {
					defaultMenuQuantity += cartItem.getQuantity();
					i++;
				}
			}

			// Rows with at least one unit in the cart get a white background; the rest use the
			// fragment background.
			view.setBackgroundResource(defaultMenuQuantity > 0 ? R.color.c_white : R.color.c_fragment_background);

			holder.count.setText("" + defaultMenuQuantity);
			// INVISIBLE rather than GONE, so the count keeps its space in the row and the layout
			// does not shift.
			holder.count.setVisibility(defaultMenuQuantity > 0 ? View.VISIBLE
					: View.INVISIBLE);

			// Listeners are set again on every bind so that a recycled row acts on its current
			// item, not the one it showed before.
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AnalyticsHelper.leaveBreadcrumb("Item added with id->"
							+ (item.getItemId() == null ? "null" : item
									.getItemId()) + " & name-> "
							+ (item.getFormattedName() == null ? "null"
									: item.getFormattedName()));

					if (quantityModifyListener != null) {
						HashMap<String, String> extraInfo = new HashMap<String, String>();
						// The restaurant id of the item is passed as the source id.
						extraInfo.put("source_id", item.getRestaurantId());
						quantityModifyListener.onAddItem(item,
								Source.RECOMMENDED_ITEMS, extraInfo);

						AnalyticsData analyticsData = new AnalyticsData("Add Item on Recommended", AnalyticsTool.MIXPANEL);
						HashMap<String, String> extraData = new HashMap<String, String>();
						extraData.put("source", "recommended_items");
						AnalyticsData analyticsData2 = new AnalyticsData(
								"Added Item",
								extraData, AnalyticsTool.KALEIDOSCOPE);
						AnalyticsHelper.dispatchEvent(activity, analyticsData);
						AnalyticsHelper.dispatchEvent(activity, analyticsData2);
						AppseeHelper.logEvent("Add Item on Recommended");
					}
				}
			});

			holder.subtractButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AnalyticsHelper
							.leaveBreadcrumb("Item removed with id->"
									+ (item.getItemId() == null ? "null"
											: item.getItemId()));

					if (quantityModifyListener != null) {
						quantityModifyListener.onRemoveItem(item);

						AnalyticsData analyticsData = new AnalyticsData("Remove Item on Recommended", AnalyticsTool.MIXPANEL);
						HashMap<String, String> extraData = new HashMap<String, String>();
						extraData.put("source", "recommended_items");
						extraData.put("Id", item.getItemId());
						AnalyticsData analyticsData2 = new AnalyticsData(
							"Removed Item",
							extraData,
							AnalyticsTool.KALEIDOSCOPE);

						AnalyticsHelper.dispatchEvent(activity, analyticsData);
						AnalyticsHelper.dispatchEvent(activity, analyticsData2);
						AppseeHelper.logEvent("Remove Item on Recommended");

					}
				}
			});

			final boolean available = item.isAvailable();

			// Apply VEG/NON-VEG highlight
			if (item.getVegType() == null) {
				// Resource id 0 clears any icon left over from a recycled row.
				holder.vegTypeImage.setImageResource(0);
			} else {
				holder.vegTypeImage.setImageResource(item.getVegType().getIconResId());
			}

			// manage the dish that is available
			if (available) {
				holder.vegTypeImage.setAlpha(1.0f);
				holder.name.setTextColor(darkGrayColor);
				holder.price.setTextColor(darkGrayColor);
				holder.description.setTextColor(mediumGrayColor);
				// Subtract is shown only when the item is in the cart, so a quantity cannot be
				// lowered from zero here.
				holder.subtractButton
						.setVisibility(defaultMenuQuantity > 0 ? View.VISIBLE
								: View.INVISIBLE);
				holder.addButton.setVisibility(View.VISIBLE);
				holder.price.setVisibility(View.VISIBLE);

				holder.availabilityText.setText(""); //$NON-NLS-1$
				holder.availabilityText.setVisibility(View.GONE);
			} else {
				// manage dish that is not available
				holder.vegTypeImage.setAlpha(0.3f);
				holder.name.setTextColor(lightGrayColor);
				holder.price.setTextColor(lightGrayColor);
				holder.description.setTextColor(lightGrayColor);

				// Both buttons are hidden, so an unavailable item cannot be added or removed from
				// this row.
				holder.subtractButton.setVisibility(View.INVISIBLE);
				holder.addButton.setVisibility(View.INVISIBLE);
				holder.availabilityText.setText(R.string.txt_currently_unavailable);
				holder.availabilityText.setVisibility(View.VISIBLE);
			}

			// category, subcategory name of the item
			MenuCategory menuCategory = item.getMenuCategory();

			if (menuCategory != null
					&& menuCategory.getFormattedName() != null) {
				holder.subCategory.setVisibility(View.VISIBLE);

				MenuCategory parent = menuCategory.getParent();
				// With no named parent, only the category's own name is shown.
				if (parent == null || parent.getFormattedName() == null) {
					holder.subCategory.setText(menuCategory.getFormattedName());

				} else {
					// parent name available
					holder.subCategory.setText(parent.getFormattedName() + "     "
							+ menuCategory.getFormattedName());

					// insert chevron

					SpannableString demoString = new SpannableString(
							parent.getFormattedName() + "     "
									+ menuCategory.getFormattedName());

					// The parent name and the child name are joined by five spaces, and index
					// parent length + 2 is the middle one. For example, for "Mains", the span
					// covers index 7 only, and that space is drawn as the chevron.
					int spanStart = parent.getFormattedName().length() + 2;

					Drawable drawable = activity.getResources().getDrawable(
							R.drawable.chevron_right);
					// An ImageSpan needs drawable bounds to draw, so the drawable is set to its
					// intrinsic size.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());

					demoString.setSpan(new ImageSpan(drawable,
							DynamicDrawableSpan.ALIGN_BOTTOM), spanStart,
							spanStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.subCategory.setText(demoString);
				}

			} else {
				// With no category, or an unnamed one, the line is removed entirely.
				holder.subCategory.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
