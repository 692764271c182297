/*
 * Shows the homemade menu page inside a MenuPageFragment parent: a header naming the scheduling
 * day and chosen delivery slot, a collapsible column of slot badges, and a vertical list of items
 * for the category picked by the arguments. onCreate loads the restaurant and category from
 * AppDataManager, and onCreateView builds the slots for the day at tabIndex. populateSlots creates
 * the listener objects, the adapter and one slot view model per timing. Picking a slot stores it
 * in AppDataManager, may clear the cart after the user confirms, and asks the parent to refetch
 * menus. Expanding and collapsing the header run chained ObjectAnimator cascades over the slot
 * views, and the header view model stays disabled until a cascade finishes.
 */
package com.dorveza.dravevan.homemade;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.databinding.FragmentHomemadeBinding;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.SlotItemBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.menu.SlidingPanelHandler;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMadeFragment extends BaseFragment implements
		UniversalDialog.HomeMadeDialogListener {

	/**
	 * Passed with the limit-reached dialog; onPositiveClick and onNegativeClick receive it back
	 * but do nothing with it.
	 */
	private final int requestCode = 1;

	/**
	 * Indexes both tabIds and tabNames; nothing in this class moves it from 0, so the first
	 * scheduling day's timings are the ones loaded.
	 */
	int tabIndex = 0;
	QuantityModifyHandler quantityHandler;
	private MenuCategory category;

	private int categoryPos;

	/**
	 * Holds the bindings, view models, listeners and tab lists in one object created in onCreate.
	 * The lists start empty, so size checks and clear() work before onCreateView fills them.
	 */
	class CurrentState {

		FragmentHomemadeBinding binding;
		TabHeader tabHeader;
		TabHeaderViewModel tabHeaderViewModel;
		MenuListAdapter menuAdapter;
		MenuItemViewModel.MenuItemVMEventListener menuItemListener;
		ArrayList<SlotItemViewModel> slotModels;
		SlotItemViewModel.SlotItemVMEventListener slotItemListener;
		TabHeaderViewModel.TabHeaderVMEventListener tabHeaderListener;
		List<String> tabNames;
		List<String> tabIds;
		Restaurant restaurant;

		public CurrentState() {
			slotModels = new ArrayList<>();
			tabNames = new ArrayList<>();
			tabIds = new ArrayList<>();
		}
	}

	CurrentState currentState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before onCreateView and before any listener runs, since all of them read and
		// write through currentState.
		currentState = new CurrentState();

		currentState.restaurant = AppDataManager.getInstance().getRestaurant();
		quantityHandler = new QuantityModifyHandler(mainActivity);

		// If the category list is null or empty, category stays null, and onCreateView then shows
		// the parent's no-results view instead of building slots.
		categoryPos = getArguments().getInt("category_pos");
		List<MenuCategory> categories = AppDataManager.getInstance()
				.getMenuCategories();
		if (categories != null && !categories.isEmpty()) {
			category = categories.get(categoryPos);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_homemade, container,
				false);
		// The parent header switches to the homemade background here; onDestroyView sets it back
		// to the default shadow shape.
		currentState.binding = DataBindingUtil.bind(rootView);

		((MenuPageFragment) getParentFragment())
				.setHeaderBackground(R.drawable.homemade_action_bar_background);

		// tabNames are display labels and tabIds are day names used as keys for getTimingsFor;
		// both come from the same getSchedulingDays result and are read with the same tabIndex.
		currentState.tabNames = AppUtils
				.getDayLabels(mainActivity, AppDataManager.getInstance()
						.getRestaurant().getSchedulingDays());
		currentState.tabIds = AppUtils.getDayNames(AppDataManager.getInstance()
				.getRestaurant().getSchedulingDays());

		// Slots are built only when there is at least one scheduling day and a category was found
		// in onCreate.
		if (currentState.tabIds.size() > 0 && category != null) {
			List<Timing> dayTimings = AppDataManager.getInstance()
					.getRestaurant()
					.getTimingsFor(currentState.tabIds.get(tabIndex));
			populateSlots(dayTimings);
		} else {
			((MenuPageFragment) getParentFragment()).showNoResults();
		}

		SlidingPanelHandler.setEnabled(false);
		GenericPopupManager.getInstance().showPopup("homemade_page");

		return rootView;
	}

	/**
	 * Builds the adapter only when none is cached: the category's items are reset and then sorted
	 * before being handed over. Setting menuAdapter to null, as a slot change does, makes the next
	 * call rebuild it from fresh items.
	 */
	public void setupMenuAdapter() {
		if (currentState.menuAdapter == null) {
			category.resetItems();

			List<Item> itemList = category.sortItems();
			currentState.menuAdapter = new MenuListAdapter(mainActivity,
					itemList, currentState.menuItemListener);
		}
		// A new layout manager is attached on every call, while the adapter below is attached only
		// when the list has none.
		currentState.binding.menuItemsList.setLayoutManager(new LinearLayoutManager(mainActivity, 
                OrientationHelper.VERTICAL, false));
		// A slot change also clears the list's adapter, so this check lets the rebuilt adapter be
		// attached next time.
		if (currentState.binding.menuItemsList.getAdapter() == null) {
			currentState.binding.menuItemsList.setAdapter(currentState.menuAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.unlockDrawer();
		// Alpha is reset to fully opaque first so the fade-in starts from a visible state.
		currentState.binding.rootLayout.setAlpha(1);
		currentState.binding.rootLayout.startAnimation(AnimationUtils
				.loadAnimation(mainActivity, R.anim.fade_in));
	}

	/**
	 * Populates the slots and also assigns the respective event listeners
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void populateSlots(List<Timing> dayTimings) {
		// The listeners must exist before setupMenuAdapter, which passes menuItemListener to the
		// adapter, and before the slot view models, which take slotItemListener.
		ensureSlotListener();
		ensureMenuItemListener();
		ensureTabListener();

		// Setup menu adapter
		setupMenuAdapter();

		currentState.slotModels.clear();
		// Walks timings from last to first, so badge child 0 holds the last timing. Each model is
		// appended in the same step as its view, keeping slotModels indices equal to badge child
		// indices, which the slot animations rely on.
		for (int i = dayTimings.size() - 1; i >= 0; i--) {
			// Inflating the layout
			SlotItemBinding slotBinding = DataBindingUtil.inflate(
					LayoutInflater.from(mainActivity), R.layout.slot_item,
					currentState.binding.badgeView, false);

			// initializing the viewmodel
			SlotItemViewModel slotItemViewModel = new SlotItemViewModel(
					mainActivity, dayTimings.get(i), currentState.slotItemListener);
			currentState.slotModels.add(slotItemViewModel);

			// Binding the viewmodel
			slotBinding.setViewModel(slotItemViewModel);

			// Adding the view to the layout
			currentState.binding.badgeView.addView(slotBinding.rootLayout);
			// Highlights the slot whose id matches the timing already stored in AppDataManager, so
			// a previously chosen slot appears selected again.
			if (AppDataManager.getInstance().getTiming().getId() != null &&
					AppDataManager.getInstance().getTiming().getId()
							.equals(dayTimings.get(i).getId()))
				slotItemViewModel.setActive(true);
		}

		// With a stored slot the header reads the day label, the apostrophe-and-space string, then
		// the capitalized slot name. Without one it shows only the day and expands at once so the
		// user can pick a slot.
		if (AppDataManager.getInstance().getTiming().getId() != null) {
			currentState.tabHeader = new TabHeader(currentState.tabNames.get(tabIndex) + 
                mainActivity.getString(R.string.txt_apostrophe_and_space) +
                AppUtils.capitalizeWords(AppDataManager.getInstance()
					.getTiming().getName()));

			currentState.tabHeaderViewModel = new TabHeaderViewModel(
					currentState.tabHeader, currentState.tabHeaderListener);
			currentState.binding.setViewModel(currentState.tabHeaderViewModel);
		} else {
			currentState.tabHeader = new TabHeader(
					currentState.tabNames.get(tabIndex));

			currentState.tabHeaderViewModel = new TabHeaderViewModel(
					currentState.tabHeader, currentState.tabHeaderListener);
			currentState.binding.setViewModel(currentState.tabHeaderViewModel);
			currentState.tabHeaderListener.onHeaderExpanded(null);
		}
	}

	/**
	 * Builds the slot click handler once. A new slot with a non-empty cart asks the user first and
	 * clears the cart on yes; with an empty cart it switches directly. Choosing the same slot only
	 * collapses the header.
	 */
	private void ensureSlotListener() {
		if (currentState.slotItemListener == null) {
			currentState.slotItemListener = new SlotItemViewModel.SlotItemVMEventListener() {
				@Override
				public void onSlotClicked(final View view, final Timing timing) {
					final Timing lastTiming = AppDataManager.getInstance()
							.getTiming();
					final CartManager cartManager = AppDataManager.getInstance()
							.getCartManager();
					if (cartManager != null && !cartManager.isEmpty()) {
						// If there is no last timing, or its id matches, the cart is kept and the
						// header just closes. A null id on lastTiming counts as a different slot.
						if (lastTiming != null && (lastTiming.getId() == null
								|| !lastTiming.getId().equals(timing.getId()))) {
							final UserPermissionDialog dialog = new UserPermissionDialog(
									mainActivity);
							dialog.setMessage(R.string.txt_homemade_change_slot);
							dialog.setCancelable(true);
							dialog.setPositiveButton(R.string.label_yes, new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The chosen slot is matched by comparing each model's time
									// text with the timing name, not by id; every other slot is
									// turned off.
									for (SlotItemViewModel model : currentState.slotModels) {
										if (!model.getTimeText().equals(
												timing.getName())) {
											model.setActive(false);
										} else {
											model.setActive(true);
										}
									}
									AppDataManager.getInstance().setTiming(
											timing);
									// The cart is reset, emptied and its listeners told, so views
									// showing the cart drop items chosen for the previous slot.
									cartManager.reset();
									cartManager.clearCart();
									cartManager.notifyListeners();
									// Dropping the adapter makes setupMenuAdapter build a fresh
									// one for the new slot's menu.
									currentState.menuAdapter = null;
									currentState.binding.menuItemsList.setAdapter(null);
									currentState.tabHeaderListener.onHeaderCollapsed(v);
									dialog.dismiss();
									((MenuPageFragment) getParentFragment())
											.passOrderToParent();

									((MenuPageFragment) getParentFragment())
											.retryFetchingMenus();
								}
							});
							dialog.setNegativeButton(R.string.label_no, new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// Declining keeps the old slot and cart and just closes the
									// header.
									currentState.tabHeaderListener.onHeaderCollapsed(view);
								}
							});
							dialog.show();
						} else {
							currentState.tabHeaderListener.onHeaderCollapsed(view);
						}
					} else if (lastTiming == null || (lastTiming.getId() != null &&
							lastTiming.getId().equals(timing.getId()))) {
						// Cart is empty and either no slot is stored or the same slot was chosen,
						// so nothing changes apart from closing the header.
						currentState.tabHeaderListener.onHeaderCollapsed(view);
					} else {
						// Cart is empty and a different slot was chosen, so the switch happens
						// without a confirmation dialog.
						for (SlotItemViewModel model : currentState.slotModels) {
							if (!model.getTimeText().equals(timing.getName())) {
								model.setActive(false);
							} else {
								model.setActive(true);
							}
						}

						AppDataManager.getInstance().setTiming(timing);

						currentState.tabHeaderListener.onHeaderCollapsed(view);
						currentState.menuAdapter = null;
						currentState.binding.menuItemsList.setAdapter(null);

						((MenuPageFragment) getParentFragment())
								.passOrderToParent();
						((MenuPageFragment) getParentFragment())
								.retryFetchingMenus();
					}
				}
			};
		}
	}

	/**
	 * Creates the tabHeaderListener that opens and closes the slot panel, once per fragment state.
	 */
	private void ensureMenuItemListener() {
		if (currentState.tabHeaderListener == null) {
			currentState.tabHeaderListener = new TabHeaderViewModel.TabHeaderVMEventListener() {
				@Override
				public void onHeaderExpanded(View view) {
					currentState.tabHeaderViewModel
							.setTitle(currentState.tabNames.get(tabIndex));
					// Reserves room for every badge before they animate in: child count times
					// 56dp, e.g. 3 slots at density 2 gives 3 × 112 = 336 px.
					currentState.binding.badgeView.setMinimumHeight(
							currentState.binding.badgeView
									.getChildCount()
								* AppUtils.dpToPx(56, mainActivity));
					// Disabled while the slots animate; animateSlotIn re-enables it when the
					// animation of child 0 ends.
					currentState.binding.getViewModel().setEnabled(false);
					currentState.binding.leftTab
							.setBackgroundResource(R.color.homemade_background_color);
					currentState.binding.tabIcon
							.startAnimation(AnimationUtils.loadAnimation(
									mainActivity,
									R.anim.rotate_anticlock_180_degrees));

					// Show the tabView
					currentState.tabHeaderViewModel.animateVisibility(AnimationUtils
									.loadAnimation(mainActivity, R.anim.fade_in),
							currentState.binding.tabView, View.VISIBLE);

					// Show the slots
					if (currentState.binding.badgeView.getChildCount() > 0)
						animateSlotIn(currentState.binding.badgeView
								.getChildCount() - 1);
				}

				@Override
				public void onHeaderCollapsed(View view) {
					// The collapsed title reads the stored timing's name, so a timing must already
					// be set in AppDataManager when this runs.
					currentState.tabHeaderViewModel.setTitle(currentState.tabNames
									.get(tabIndex) + 
                        mainActivity.getString(R.string.txt_apostrophe_and_space) +
                        AppUtils.capitalizeWords(AppDataManager
											.getInstance().getTiming().getName()));
					currentState.binding.tabIcon.startAnimation(AnimationUtils
							.loadAnimation(mainActivity,
									R.anim.rotate_clockwise_180_degrees));
					// Stays disabled until animateSlotOut's last animation ends and re-enables it.
					currentState.binding.getViewModel().setEnabled(false);
					// Hide the tabView
					currentState.tabHeaderViewModel.animateVisibility(AnimationUtils
									.loadAnimation(mainActivity, R.anim.fade_out),
							currentState.binding.tabView, View.GONE);

					// Hide the slots
					if (currentState.binding.badgeView.getChildCount() > 0)
						animateSlotOut(0);
				}
			};
		}
	}

	/**
	 * Creates the menuItemListener that handles the buttons on each menu item row, once per
	 * fragment state.
	 */
	private void ensureTabListener() {
		if (currentState.menuItemListener == null) {
			currentState.menuItemListener = new MenuItemViewModel.MenuItemVMEventListener() {

				@Override
				public void onAddClicked(View view,
						HomemadeMenuItemBinding binding) {
					MenuItemViewModel model = binding.getModel();
					// Adds only while the item's total quantity is below the max_item_quantity_cap
					// integer resource; at or above it the limit dialog is shown instead.
					if (model.getItem().getTotalQuantity() < mainActivity.getResources().getInteger(R.integer.max_item_quantity_cap)) {
						quantityHandler.onAddItem(model.getItem(), null, null);
					} else {
						showLimitReachedDialog();
					}
				}

				@Override
				public void onPlusClicked(View view,
						HomemadeMenuItemBinding binding) {
					MenuItemViewModel model = binding.getModel();
					// Passes the item to quantityHandler.onRemoveItem.
					quantityHandler.onRemoveItem(model.getItem());
				}

				@Override
				public void onMinusClicked(View view,
						HomemadeMenuItemBinding binding) {
					MenuItemViewModel model = binding.getModel();
					// Shows the tag and extra views and hides the text view; onInfoClicked below
					// sets the reverse.
					model.setTagVisibility(View.VISIBLE);
					model.setTextVisibility(View.GONE);
					model.setExtraVisibility(View.VISIBLE);
				}

				@Override
				public void onInfoClicked(View view,
						HomemadeMenuItemBinding binding) {
					MenuItemViewModel model = binding.getModel();
					model.setTagVisibility(View.GONE);
					model.setExtraVisibility(View.GONE);
					model.setTextVisibility(View.VISIBLE);
				}

				@Override
				public void onSlotClicked(Item item, long timingId) {
					// Opens item details for this item and timing id, passing the current header
					// title so the detail page can show the same day and slot.
					ItemDetailsFragment fragment = ItemDetailsFragment
							.newInstance(item.getItemId(), timingId,
									currentState.tabHeaderViewModel.getTitle(),
									true);
					mainActivity.showFragment(fragment,
							FragmentTransactionAnimationType.FROM_RIGHT);
				}

				@Override
				public void onItemClicked(Item item) {
					Fragment fragment = new ChefDetailsFragment();
					Bundle bundle = new Bundle();
					// The chef id is stored under the key given by the key_chef_id string
					// resource, so ChefDetailsFragment must read the same key.
					bundle.putString(mainActivity.getString(R.string.key_chef_id), item.getChefId());
					fragment.setArguments(bundle);
					mainActivity.showFragment(fragment, 
                        FragmentTransactionAnimationType.FROM_RIGHT);

				}
			};
		}
	}

	/**
	 * Slides child position down by one slot height, then starts the next lower index when this
	 * one starts. With 3 children and a slot height h, child 2 moves from -h to 0 and child 0 from
	 * h to 2h.
	 */
	private void animateSlotIn(final int position) {
		int itemCount = currentState.binding.badgeView.getChildCount();
		int slotHeight = getResources().getDimensionPixelSize(
				R.dimen.d_homemade_slot_item_height);
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(currentState.binding.badgeView.getChildAt(position),
                "translationY",
						itemCount * slotHeight - (2 + position) * slotHeight,
						itemCount * slotHeight - (1 + position) * slotHeight);
		animator.setDuration(150);
		// Delays stack along the chain: child 2 starts at 0 ms, child 1 is queued then with 75 ms
		// delay, and child 0 is queued at 75 ms with 150 ms delay, so it starts at 225 ms.
		animator.setStartDelay((itemCount - 1 - position) * 75);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// A slot becomes visible as its own animation starts, so hidden slots appear in
				// turn as the cascade moves.
				currentState.slotModels.get(position).setVisibility(View.VISIBLE);
				if (position - 1 >= 0)
					HomeMadeFragment.this.animateSlotIn(position - 1);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (position - 1 < 0) {
					// Only child 0 is animated last, so its end re-enables the header view model.
					currentState.binding.getViewModel().setEnabled(true);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * Slides each slot from its resting place up to -h, chaining to the next higher index when one
	 * starts. With 3 children, child 0 moves from 2h to -h; delays stack as position × 75 ms per
	 * link.
	 */
	final void animateSlotOut(final int position) {
		final int itemCount = currentState.binding.badgeView.getChildCount();
		int slotHeight = getResources().getDimensionPixelSize(
				R.dimen.d_homemade_slot_item_height);
		ObjectAnimator animator = ObjectAnimator.ofFloat(
				currentState.binding.badgeView.getChildAt(position), "translationY",
				itemCount * slotHeight - (1 + position) * slotHeight, -slotHeight);
		animator.setDuration(150);
		animator.setStartDelay(position * 75);
		animator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				if (position + 1 < itemCount)
					HomeMadeFragment.this.animateSlotOut(position + 1);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hidden only after its slide finishes, so the motion stays visible.
				currentState.slotModels.get(position).setVisibility(View.GONE);
				if (position + 1 >= itemCount) {
					// The last child's end finishes the collapse: the header view model is hidden,
					// the left tab gets its default background back and the view model is enabled
					// again.
					currentState.tabHeaderViewModel.setVisibility(View.GONE);
					currentState.binding.leftTab.setBackgroundResource(R.drawable.shape_app_white_shadow_bottom);
					currentState.binding.getViewModel().setEnabled(true);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.start();
	}

	@Override
	public void onDestroyView() {
		((MenuPageFragment) getParentFragment())
				.setHeaderBackground(R.drawable.shape_app_white_shadow_bottom);
		super.onDestroyView();
	}

	@Override
	public String getScreenName() {
		return "HomeMade";
	}

	/**
	 * Informs the user that the quantity cap was hit; the fragment is the listener, but its button
	 * callbacks below take no action.
	 */
	public void showLimitReachedDialog() {
		Resources res = getResources();
		UniversalDialog.HomeMadeDialogBuilder builder = new UniversalDialog.HomeMadeDialogBuilder()
				.setTitle(res.getString(R.string.limit_reached))
				.setMessage(res.getString(R.string.limit_reached_msg))
				.setOkText(res.getString(R.string.label_ok)).setListener(this);
		builder.show(getActivity().getSupportFragmentManager(), requestCode, null);
	}

	@Override
	public void onPositiveClick(int requestCode, Bundle data) {

	}

	@Override
	public void onNegativeClick(int requestCode, Bundle data) {

	}
}
