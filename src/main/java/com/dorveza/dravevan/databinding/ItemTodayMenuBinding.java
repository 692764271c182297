/*
 * Binds a DailyMenuViewModel to a section header: executeBindings copies the model's title into
 * titleText whenever the model is set or the binding is invalidated. The dishList RecyclerView is
 * only looked up by id and exposed; nothing here fills it. No fields are observed, so a later
 * change to title shows only after setViewModel or invalidateAll.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ItemTodayMenuBinding extends ViewDataBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	

	// views
	private final CustomTextView titleText;
	public final RecyclerView dishList;
	
	/**
	 * Bit 0x1 marks a new model and 0x2 a full refresh; both lead to the same single write through
	 * mask 0x3.
	 */
	private long mDirtyFlags = -1;
	private DailyMenuViewModel viewModel;
	private final LinearLayout rootLayout;


	public ItemTodayMenuBinding(DataBindingComponent bindingComponent, View root) {
		// No observed fields, which is why onFieldChange has no cases.
		super(bindingComponent, root, 0);
		// Slot 0 is the root layout, 1 the title, 2 the list found by id through sViewsWithIds.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleText = (CustomTextView) bindings[1];
		this.titleText.setTag(null);
		this.dishList = (RecyclerView) bindings[2];

		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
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
			// Only variable id 73 is accepted; other ids return false.
			case 73 :
				setViewModel((com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuViewModel) variable);
				break;
			default :
				variableSet = false;
				break;
		}
		return variableSet;
	}

	public void setViewModel(DailyMenuViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		// Always false, since nothing is registered for observation.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		java.lang.String viewModelTitle = null;
		com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuViewModel viewModel = this.viewModel;

		if ((dirtyFlags & 0x3L) != 0) {
			// With a null model the title stays null and titleText is cleared.
			if (viewModel != null) {
				// read viewModel.title
				viewModelTitle = viewModel.title;
			}
		}

		if ((dirtyFlags & 0x3L) != 0) {
			this.titleText.setText(viewModelTitle);
		}
	}

	public static ItemTodayMenuBinding bind(View view, DataBindingComponent bindingComponent) {
		// Throws unless the root view carries this layout's tag.
		if ("layout/item_today_menu_0".equals(view.getTag())) {
			return new ItemTodayMenuBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}

	static {
		// Placed at the end of the class but still run during class initialization, before any
		// constructor can read it.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rv_items, 2);
	}
}
