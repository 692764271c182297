/*
 * Binds one DishViewModel to a dish row. setViewModel, invalidateAll and changes in three observed
 * fields set bits in mDirtyFlags and request a rebind: 0x1 vegIcon, 0x2 controlsVisibility, 0x4
 * quantity, 0x8 a new model and 0x10 a full refresh. executeBindings takes and clears those bits,
 * reads the model, re-registers the three fields and writes only the views whose masks match. The
 * click listeners for onSelect, onRemove and onAdd are kept across passes and retargeted each time
 * the model is read.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;
import com.ionicframework.mychef720363.R;

public class ItemTodayBinding extends ViewDataBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Slots 9 to 11 of the bindings array are looked up by these ids, and unlike slots 0 to 8 they
	 * get no setTag call in the constructor.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.relDishName, 9);
		sViewsWithIds.put(R.id.item_detail, 10);
		sViewsWithIds.put(R.id.chef_seperator, 11);
	}
	
	// views
	private final RelativeLayout dishRoot;
	public final RelativeLayout dishNameLayout;
	public final CustomTextView byText;
	public final CustomTextView titleText;
	public final CustomTextView countText;
	public final RoundedImageView dishImage;
	public final CustomImageButton favoriteButton;
	public final CustomTextView dishName;
	public final ImageView dishIcon;
	public final CustomImageButton shareButton;
	public final RelativeLayout itemDetail;
	public final View chefSeparator;
	
	/**
	 * Starts at -1 until the constructor's invalidateAll narrows it to 0x10; any nonzero value
	 * means a rebind is pending.
	 */
	private long mDirtyFlags = -1;
	private DishViewModel viewModel;
	
	/**
	 * Created on the first pass that has a model and then reused, with setValue pointing it at the
	 * current model.
	 */
	private ItemTodayBinding$OnClickListenerImpl mOnClickListenerImpl;
	private ItemTodayBinding$OnClickListenerImpl1 mOnClickListenerImpl1;
	private ItemTodayBinding$OnClickListenerImpl2 mOnClickListenerImpl2;

	public ItemTodayBinding(DataBindingComponent bindingComponent, View root) {
		// The 3 matches registration slots 0 to 2 used in executeBindings.
		super(bindingComponent, root, 3);
		// Fills slots 0 to 11 from the root; the casts below must match the layout's view types,
		// or construction throws ClassCastException.
		final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

		this.dishRoot = (RelativeLayout) bindings[0];
		
		this.dishNameLayout = (RelativeLayout) bindings[9];
		
		this.byText = (CustomTextView) bindings[8];
		this.byText.setTag(null);
		this.shareButton = (CustomImageButton) bindings[5];
		this.shareButton.setTag(null);
		this.dishName = (CustomTextView) bindings[4];
		this.dishName.setTag(null);
		this.favoriteButton = (CustomImageButton) bindings[7];
		this.favoriteButton.setTag(null);
		this.dishIcon = (ImageView) bindings[3];
		this.dishIcon.setTag(null);
		this.titleText = (CustomTextView) bindings[2];
		this.titleText.setTag(null);
		this.countText = (CustomTextView) bindings[6];
		this.countText.setTag(null);
		this.dishImage = (RoundedImageView) bindings[1];
		this.dishImage.setTag(null);
		
		this.itemDetail = (RelativeLayout) bindings[10];
		
		this.chefSeparator = (View) bindings[11];
		
		dishRoot.setTag(null);
		setRootTag(root);
		// Sets the full-refresh bit so the first pass writes every view, even before a model is
		// set.
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, since 0x10 alone is in every mask in executeBindings.
			mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		switch (variableId) {
			// Only variable id 79 is taken, and any other id returns false; a value that is not a
			// DishViewModel or null throws ClassCastException in the cast.
			case 79 :
				setViewModel((com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel) variable);
				break;
			default :
				variableSet = false;
				break;
		}
		return variableSet;
	}

	public void setViewModel(DishViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x8 is in every mask, so a new model reruns every read and write.
			mDirtyFlags |= 0x8L;
		}
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot given to updateRegistration: 0 is vegIcon, 1
		// controlsVisibility, 2 quantity; true makes the base class request a rebind.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModelPrice((ObservableField<Integer>) object, fieldId);
			case 1 :
				return onChangeViewModelTitle((RxObservableField<Integer>) object, fieldId);
			case 2 :
				return onChangeViewModelCount((RxObservableField<Integer>) object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelPrice(ObservableField<Integer> viewModelPrice, int fieldId) {
		switch (fieldId) {
			// 0: the whole field changed
			case 0 : {
				synchronized (this) {
					// Among the blocks only masks 0x1f and 0x19 contain 0x1, so only dishIcon is
					// refreshed.
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	private boolean onChangeViewModelTitle(RxObservableField<Integer> viewModelTitle, int fieldId) {
		switch (fieldId) {
			case 0 : {
				synchronized (this) {
					// Bit 0x2 reaches only the 0x1a block, the visibility of shareButton and
					// countText.
					mDirtyFlags |= 0x2L;
				}
				return true;
			}
		}
		return false;
	}

	private boolean onChangeViewModelCount(RxObservableField<Integer> viewModelCount, int fieldId) {
		switch (fieldId) {
			case 0 : {
				synchronized (this) {
					// Bit 0x4 reaches only the 0x1c block, which rewrites countText from quantity.
					mDirtyFlags |= 0x4L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Copying and clearing in one locked step means a change arriving while views are
			// written sets new bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		java.lang.Integer viewModelVegIconGet = null;
		com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel viewModel = this.viewModel;
		java.lang.String viewModelLowestPrice = null;
		java.lang.String byTextValue = null;
		android.view.View.OnClickListener viewModelOnAdd = null;
		java.lang.Integer viewModelControlsVisibilityGet = null;
		java.lang.String viewModelImageUrl = null;
		java.lang.String viewModelName = null;
		android.view.View.OnClickListener viewModelOnSelect = null;
		int byTextVisibility = 0;
		android.view.View.OnClickListener viewModelOnRemove = null;
		java.lang.String countTextValue = null;

		// 0x1f is any of the five bits; for example a quantity change alone gives 0x4, which
		// passes here and then only the 0x1c test below.
		if ((dirtyFlags & 0x1fL) != 0) {
			// Plain model values are read only for a new model (0x8) or a full refresh (0x10).
			if ((dirtyFlags & 0x18L) != 0) {
				boolean viewModelEditable = false;
				java.lang.String viewModelRestaurantName = null;
				// With a null model all values stay null or false, so text is cleared, byText is
				// hidden and the three click listeners become null.
				if (viewModel != null) {
					// read viewModel.name
					viewModelName = viewModel.name;
					// read viewModel.imageUrl
					viewModelImageUrl = viewModel.imageUrl;
					// read viewModel.editable
					viewModelEditable = viewModel.editable;
					// read viewModel.onSelect(android.view.View)
					if (mOnClickListenerImpl == null) {
						mOnClickListenerImpl = new ItemTodayBinding$OnClickListenerImpl();
					}
					viewModelOnSelect = mOnClickListenerImpl.setValue(viewModel);
					// read viewModel.onRemove(android.view.View)
					if (mOnClickListenerImpl1 == null) {
						mOnClickListenerImpl1 = new ItemTodayBinding$OnClickListenerImpl1();
					}
					viewModelOnRemove = mOnClickListenerImpl1.setValue(viewModel);
					// read viewModel.restaurantName
					viewModelRestaurantName = viewModel.restaurantName;
					// read viewModel.onAdd(android.view.View)
					if (mOnClickListenerImpl2 == null) {
						mOnClickListenerImpl2 = new ItemTodayBinding$OnClickListenerImpl2();
					}
					viewModelOnAdd = mOnClickListenerImpl2.setValue(viewModel);
					// read viewModel.lowestPrice
					viewModelLowestPrice = viewModel.lowestPrice;
				}
				if ((dirtyFlags & 0x18L) != 0) {
					if (viewModelEditable) {
						dirtyFlags |= 0x40L;
					} else {
						dirtyFlags |= 0x20L;
					}
				}
				// read editable ? View.VISIBLE : View.GONE
				byTextVisibility = viewModelEditable ? View.VISIBLE : View.GONE;
				byTextValue = getRoot().getResources().getString(R.string.txt_by) + " " + viewModelRestaurantName;
			}
			if ((dirtyFlags & 0x19L) != 0) {
				ObservableField<Integer> viewModelVegIcon = null;
				if (viewModel != null) {
					// read viewModel.vegIcon
					viewModelVegIcon = viewModel.vegIcon;
				}
				// Points slot 0 at the current vegIcon, so its later changes reach onFieldChange
				// as id 0; a null field leaves the slot unobserved.
				updateRegistration(0, viewModelVegIcon);
				if (viewModelVegIcon != null) {
					viewModelVegIconGet = viewModelVegIcon.get();
				}
			}
			if ((dirtyFlags & 0x1aL) != 0) {
				RxObservableField<Integer> viewModelControlsVisibility = null;
				if (viewModel != null) {
					// read viewModel.controlsVisibility
					viewModelControlsVisibility = viewModel.controlsVisibility;
				}
				// Slot 1 follows controlsVisibility the same way.
				updateRegistration(1, viewModelControlsVisibility);
				if (viewModelControlsVisibility != null) {
					viewModelControlsVisibilityGet = viewModelControlsVisibility.get();
				}
			}
			if ((dirtyFlags & 0x1cL) != 0) {
				RxObservableField<Integer> viewModelQuantity = null;
				if (viewModel != null) {
					// read viewModel.quantity
					viewModelQuantity = viewModel.quantity;
				}
				updateRegistration(2, viewModelQuantity);
				// read String.valueOf(viewModel.quantity.get())
				countTextValue = java.lang.String.valueOf(viewModelQuantity != null ? viewModelQuantity.get() : null);
			}
		}

		if ((dirtyFlags & 0x18L) != 0) {
			// favoriteButton triggers onAdd and shareButton triggers onRemove on the model.
			this.favoriteButton.setOnClickListener(viewModelOnAdd);
			this.shareButton.setOnClickListener(viewModelOnRemove);
			// The placeholder shows until the image URL loads.
			BindingUtils.loadImage(this.dishImage, DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.daily_menu_item_placeholder), viewModelImageUrl);
			this.dishRoot.setOnClickListener(viewModelOnSelect);
			this.byText.setText(byTextValue);
			BindingUtils.setVisibility(this.byText, Integer.valueOf(byTextVisibility));
			// The lowest price, not the name, goes into dishName; the name goes into titleText.
			BindingUtils.setText(this.dishName, viewModelLowestPrice);
			this.titleText.setText(viewModelName);
		}
		if ((dirtyFlags & 0x1aL) != 0) {
			// Both views take the same value, null when the model or its field is missing.
			BindingUtils.setVisibility(this.shareButton, viewModelControlsVisibilityGet);
			BindingUtils.setVisibility(this.countText, viewModelControlsVisibilityGet);
		}
		if ((dirtyFlags & 0x19L) != 0) {
			// A missing vegIcon, or one holding null, is passed on as 0.
			BindingUtils.setImageResource(this.dishIcon, viewModelVegIconGet != null ? viewModelVegIconGet.intValue() : 0);
		}
		if ((dirtyFlags & 0x1cL) != 0) {
			this.countText.setText(countTextValue);
		}
	}

	public static ItemTodayBinding bind(View view, DataBindingComponent bindingComponent) {
		// Throws, with the tag in the message, unless the root carries this layout's tag.
		if ("layout/item_today_0".equals(view.getTag())) {
			return new ItemTodayBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
