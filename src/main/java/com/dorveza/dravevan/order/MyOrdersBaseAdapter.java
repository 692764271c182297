/*
 * Shows past orders in a floating-group expandable list, where an order is drawn by two group
 * rows. The header row shows the restaurant name, locality and logo. The footer row shows the veg
 * icon, item summary, payable amount and a collapsible list of item and charge rows.
 * `getGroupView` picks the order by halving the group position and fills whichever holder is
 * tagged on the given view. Footer rows come from `buildOrderItemFooters`. The expanded or
 * collapsed state of a footer is kept only in the text of its toggle label.
 * `createOptionsClickListener` builds a popup offering a restaurant call and a support chat,
 * placed by hand when the tapped row is the floating group.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.animation.ExpandCollapseAnimation;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HelpshiftHelper;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersBaseAdapter extends BaseExpandableListAdapter {

	/**
	 * Read at click time in the options listener for the floating group view, its position and the
	 * list's screen location.
	 */
	FloatingGroupExpandableListView listView;
	private List<Order> orders;
	/**
	 * Passed to `ImageHelper` as the corner radius for restaurant logos.
	 */
	private final int logoSize;
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Replaced each time a footer row is bound, so it holds only the rows of the most recently
	 * bound footer.
	 */
	private List<OrderItemFooter> orderItemFooters = new ArrayList<>();
	Resources resources;
	/**
	 * Shared by all footers and reassigned on every toggle click. The click listener then attaches
	 * its click-lock listener to whichever animation was just stored here.
	 */
	ExpandCollapseAnimation expandAnimation;

	public MyOrdersBaseAdapter(final Activity activity, List<Order> order,
			final FloatingGroupExpandableListView listView) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orders = order;
		this.listView = listView;
		resources = activity.getResources();
		// Half the logo dimension, truncated by the int cast. For example, 75 px gives 37.
		logoSize = (int) (resources.getDimensionPixelSize(R.dimen.d_hw_restaurant_logo) * 0.5);
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getGroupId(int arg0) {
		return 0;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A group type of 0 selects the header branch, and any other value selects the footer
		// branch.
		final int groupType = getGroupType(groupPosition);
		// Each order occupies two groups: a header followed by a footer.
		final Order order = orders.get(groupPosition / 2);
		if (groupType == 0) {
			// `convertView` must already carry a `HeaderViewHolder` tag, because nothing here
			// inflates or tags views. The header also expands its own group on every bind, so
			// `parent` must be a `FloatingGroupExpandableListView`.
			final HeaderViewHolder headerViewHolder = (HeaderViewHolder) convertView
					.getTag();
			((FloatingGroupExpandableListView) parent)
					.expandGroup(groupPosition);
			headerViewHolder.restaurantNameText
					.setText(order.getRestaurantName());
			headerViewHolder.restaurantLocalityText.setText(AppUtils
					.capitalizeWords(order.getRestaurantArea()));

			// With no logo, the grayscale placeholder is set directly. With a logo, the same
			// placeholder is given to `ImageHelper` as its default resource.
			if (null != order.getRestaurantLogo()) {
				ImageHelper
						.builder(order.getRestaurantLogo())
						.withDefaultResId(R.drawable.no_restaurant_grayscale)
						.withCornerRadius(logoSize)
						.into(headerViewHolder.restaurantLogoImage);
			} else {
				headerViewHolder.restaurantLogoImage
						.setImageResource(R.drawable.no_restaurant_grayscale);
			}
		} else {
			final FooterViewHolder orderItemViewHolder = (FooterViewHolder) convertView
					.getTag();
			final ListView itemsList = orderItemViewHolder.orderItemList;
			// The rows are rebuilt from the order on every bind and the field is replaced, so the
			// new adapter reads fresh rows.
			orderItemFooters = buildOrderItemFooters(order);
			itemsList
					.setAdapter(new OrderHistoryOrderItemsListViewAdapter(
							activity,
							orderItemFooters,
							R.layout.order_history_orderitems_listview_item));
			// Runs after `setAdapter`, so the height is worked out from the new rows.
			UIUtils.setListViewHeightBasedOnChildren(itemsList);
			orderItemViewHolder.orderPriceText.setText(ModelUtils.formatPrice(order
					.getPayableAmountOrZero()));
			orderItemViewHolder.itemNamesText.setText(order.getItemSummary());
			final LinearLayout viewAllDropdown = orderItemViewHolder.viewAllDropdown;
			final ImageView dropdownIcon = orderItemViewHolder.dropdownIcon;
			final TextView viewAllItemsText = orderItemViewHolder.viewAllItemsText;

			final List<OrderItem> itemsInOrder = order.getOrderItems();
			final Item.VegType vegType = order.getVegType();
			if (vegType != null) {
				// NEUTRAL, VEG and JAIN share the veg icon, EGG and NON_VEG get their own, and any
				// other value leaves the icon as it was.
				switch (vegType) {
				case NEUTRAL:
				case VEG:
				case JAIN:
					orderItemViewHolder.vegTypeIcon.setImageResource(R.drawable.veg);
					break;
				case EGG:
					orderItemViewHolder.vegTypeIcon.setImageResource(R.drawable.egg);
					break;
				case NON_VEG:
					orderItemViewHolder.vegTypeIcon
							.setImageResource(R.drawable.non_veg);
					break;
				default:
					break;
				}
			}

			// Restores the toggle from the label text on a recycled view. The "show" text means
			// collapsed: rotation 360, which looks like 0, and the list is gone. The "hide" text
			// means expanded: the arrow is turned 180 and the list is visible. Any other text
			// changes neither.
			if (viewAllItemsText.getText().toString().trim()
					.equals(resources.getString(R.string.txt_items_show))) {
				dropdownIcon.setRotation(360);
				itemsList.setVisibility(View.GONE);
			} else if (viewAllItemsText.getText().toString().trim()
					.equals(resources.getString(R.string.txt_items_hide))) {
				dropdownIcon.setRotation(180);
				itemsList.setVisibility(View.VISIBLE);
			}

			viewAllDropdown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					// Expands: runs the animation with mode 0, flips the label to "hide", hides
					// the summary line and shows the price label with `app_text_gray_2`.
					if (viewAllItemsText.getText().toString().trim()
							.equals(resources.getString(R.string.txt_items_show))) {
						expandAnimation = new ExpandCollapseAnimation(
								itemsList, 200, 0);
						itemsList.startAnimation(expandAnimation);
						viewAllItemsText.setText(resources
								.getString(R.string.txt_items_hide));
						dropdownIcon.setRotation(180);
						orderItemViewHolder.itemsSummaryLayout.setVisibility(View.GONE);
						orderItemViewHolder.orderPriceLabel.setVisibility(View.VISIBLE);
						orderItemViewHolder.orderPriceText.setTextColor(activity.getResources().getColor(R.color.app_text_gray_2));
					} else if (viewAllItemsText.getText().toString().trim()
							.equals(resources.getString(R.string.txt_items_hide))
							&& itemsList.getVisibility() == View.VISIBLE) {
						// Collapsing also needs the list to be visible. It uses mode 1, restores
						// the "show" text, shows the summary again and recolours the price with
						// `app_text_gray_3`.
						dropdownIcon.setRotation(360);
						expandAnimation = new ExpandCollapseAnimation(
								itemsList, 200, 1);
						itemsList.startAnimation(expandAnimation);
						viewAllItemsText.setText(resources
								.getString(R.string.txt_items_show));
						orderItemViewHolder.itemsSummaryLayout.setVisibility(View.VISIBLE);
						orderItemViewHolder.orderPriceText.setTextColor(activity.getResources().getColor(R.color.app_text_gray_3));
						orderItemViewHolder.orderPriceLabel.setVisibility(View.GONE);
					}

					// The toggle is made unclickable from the animation's start until its end, so
					// a second tap cannot begin a competing toggle mid-animation.
					expandAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
							v.setClickable(false);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							v.setClickable(true);
						}
					});

				}
			});
		}

		// Returns the same view it was given, now bound to this order's data.
		return convertView;
	}

	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3,
			ViewGroup arg4) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * `ACTION_DIAL` only opens the dialer with the number filled in, via a "tel:" URI. After
	 * starting it, the same "Called Restaurant" event is sent once to each of two analytics tools.
	 */
	protected void callRestaurant(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		AnalyticsData data = new AnalyticsData("Called Restaurant",
				AnalyticsTool.MIXPANEL);
		AnalyticsData data2 = new AnalyticsData("Called Restaurant",
				AnalyticsTool.KALEIDOSCOPE);
		AnalyticsHelper.dispatchEvent(activity, data);
		AnalyticsHelper.dispatchEvent(activity, data2);
	}

	/** Called after the dialer is opened for the order's restaurant. */
	protected void onRestaurantCalled(Order order) {
	}

	/**
	 * `position` is compared with the list's floating group position to choose how the popup is
	 * placed. `isServiceableOrder` decides whether a call option can appear.
	 */
	public View.OnClickListener createOptionsClickListener(final Order order,
			final int position, final boolean isServiceableOrder) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Gets the inflater again if it is null, because the popup layout is inflated on
				// each click.
				if (inflater == null)
					inflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View anchorView = v;
				// The floating view and position are read at click time, since the floating group
				// changes as the list scrolls.
				final View floatingView = listView.getFloatingGroupView();
				final int floatingPosition = listView
						.getFloatingGroupPosition();
				View view = inflater
						.inflate(R.layout.item_edit_popup, null);
				final CustomPopup popup = new CustomPopup(activity, view);
				// callRestaurant
				TextView editItemButton = (TextView) popup.getContentView()
						.findViewById(R.id.btn_item_edit);
				// The call option appears only for a serviceable order with at least one phone
				// number, and it dials the first number. In every other case the button is hidden.
				if (isServiceableOrder) {
					final List<String> phoneNumbers = order
							.getRestaurantPhoneNo();
					if (phoneNumbers != null && phoneNumbers.size() > 0) {
						editItemButton.setText(R.string.label_call_restaurant);
						editItemButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens the dialer and logs analytics, then runs the
								// `onRestaurantCalled` hook, then closes the popup.
								callRestaurant(phoneNumbers.get(0));
								onRestaurantCalled(order);
								popup.dismiss();
							}
						});
					} else
						editItemButton.setVisibility(View.GONE);
				} else
					editItemButton.setVisibility(View.GONE);

				TextView deleteItemButton = (TextView) popup.getContentView()
						.findViewById(R.id.btn_item_delete);

				// The second popup button is always shown, relabelled as chat, and opens support
				// chat for the order's reference id.
				deleteItemButton.setText(R.string.label_chat_with_us);

				deleteItemButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HelpshiftHelper.openChat(activity,
								order.getReferenceId());
						popup.dismiss();
					}
				});

				// For the floating row, the popup is placed by hand. The y value is the list's
				// screen top plus the anchor's top plus a third of its height. The x value is the
				// anchor's screen left plus two thirds of its width. For example, a list top of
				// 200, anchor top 0 and height 90 give y 230; an anchor left of 600 and width 60
				// give x 640.
				if (floatingView != null && floatingPosition == position) {
					final int[] anchorLocation = new int[2];
					final int[] floatingLocation = new int[2];
					listView.getLocationOnScreen(anchorLocation);
					anchorView.getLocationOnScreen(floatingLocation);
					int y = anchorLocation[1] + anchorView.getTop()
							+ anchorView.getMeasuredHeight() / 3;
					int x = floatingLocation[0]
							+ (anchorView.getMeasuredWidth() * 2 / 3);
					popup.showAtPosition(x, y);
				} else {
					popup.showAnchored(anchorView);
				}
			}
		};
	}

	/**
	 * Rows come out in this order: one per order item, then sub total, discount, taxes, delivery
	 * charges and packing charges. Each charge row is added only when its value is above zero, so
	 * null, zero or negative amounts leave no row.
	 */
	private List<OrderItemFooter> buildOrderItemFooters(final Order order) {
		List<OrderItemFooter> orderItemFooters = new ArrayList<OrderItemFooter>();
		final List<OrderItem> orderItems = order.getOrderItems();
		// A null item list gives no item rows, though the charge rows are still added.
		if (orderItems != null) {
			for (final OrderItem orderItem : orderItems) {
				final OrderItemFooter orderItemFooter = new OrderItemFooter(
						orderItem.getName(), orderItem.getTotalPrice(),
						orderItem.getQuantity(), orderItem.getVegType());
				orderItemFooters.add(orderItemFooter);
			}

		}
		final Cart cart = order.getCart();
		// The sub total is read from the cart, so an order without a cart has no sub total row.
		if (cart != null) {
			final Float subTotal = cart.getAmount();
			if (subTotal != null && subTotal > 0f) {
				final OrderItemFooter subTotalFooter = new OrderItemFooter(
						resources.getString(R.string.label_sub_total), subTotal);
				orderItemFooters.add(subTotalFooter);
			}
		}

		final Float discount = order.getDiscount();
		if (discount != null && discount > 0f) {
			final OrderItemFooter discountFooter = new OrderItemFooter(
					resources.getString(R.string.label_discount), discount);
			orderItemFooters.add(discountFooter);
		}
		final Float vat = order.getVat();
		final Float vatValue = vat == null ? 0f : vat;

		final Float serviceTax = order.getServiceTax();
		// A missing VAT or service tax counts as zero.
		final Float serviceTaxValue = serviceTax == null ? 0f : serviceTax;

		// The taxes row is VAT plus service tax; for example 5 + 10 gives a 15 taxes row.
		final Float taxes = vatValue + serviceTaxValue;
		// The taxes row is skipped when the sum is not positive. For example, a null VAT and a
		// service tax of 0 sum to 0, so no row is added.
		if (taxes > 0f) {
			final OrderItemFooter taxesFooter = new OrderItemFooter(
					resources.getString(R.string.label_taxes), taxes);
			orderItemFooters.add(taxesFooter);
		}

		final Float deliveryCharges = order.getDeliveryCharges();

		if (deliveryCharges != null && deliveryCharges > 0f) {
			final OrderItemFooter deliveryChargesFooter = new OrderItemFooter(
					resources.getString(R.string.label_delivery_charges),
					deliveryCharges);
			orderItemFooters.add(deliveryChargesFooter);
		}
		final Float packagingCharges = order.getPackagingCharges();
		if (packagingCharges != null && packagingCharges > 0f) {
			final OrderItemFooter packagingChargesFooter = new OrderItemFooter(
					resources.getString(R.string.label_packing_charges),
					packagingCharges);
			orderItemFooters.add(packagingChargesFooter);
		}
		return orderItemFooters;

	}

	/**
	 * Inner holder whose fields are filled by `ButterKnife.inject` from the header row's view and
	 * read by `getGroupView`.
	 */
	public class HeaderViewHolder {
		TextView restaurantNameText;
		TextView restaurantLocalityText;
		ImageView restaurantLogoImage;
		ImageView optionsImage;

		public HeaderViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Inner holder for the footer row. Its fields are filled by `ButterKnife.inject`, and the
	 * toggle click listener reads and changes them.
	 */
	public class FooterViewHolder {
		ImageView vegTypeIcon;
		LinearLayout itemsSummaryLayout;
		TextView itemNamesText;
		ListView orderItemList;
		TextView orderPriceText;
		TextView orderPriceLabel;
		LinearLayout viewAllDropdown;
		ImageView dropdownIcon;
		TextView viewAllItemsText;

		public FooterViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
