/*
 * Keeps the views of one search result row in step with a SearchCategoryItemVM. setVm and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, and refreshes only the views whose bits are set. Four observable fields of
 * the model are subscribed under local slots 0 to 3: vm.vegIcon, vm.availableObservable,
 * vm.available and vm.quantity. onFieldChange turns their change notices into bits 0x1 to 0x8, so
 * a change to one touches only its own view. Plain model fields are read again only when the model
 * is replaced or everything is invalidated.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.ionicframework.mychef720363.R;

public class RowMenuSearchItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Found by resource id instead of by binding tag. The addRemoveLayout container lands at
        // slot 10 of the array that mapBindings returns, and it is the only view that keeps its
        // tag.
        sViewsWithIds.put(R.id.ll_add_remove, 10);
    }
    // views
    public final com.dorveza.dravevan.widgets.CustomImageButton leftButton;
    public final com.dorveza.dravevan.widgets.CustomImageButton rightButton;
    public final android.widget.ImageView iconView;
    public final android.widget.LinearLayout addRemoveLayout;
    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView countText;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    public final com.dorveza.dravevan.widgets.CustomTextView actionText;
    public final com.dorveza.dravevan.widgets.CustomTextView subtitleText;
    public final com.dorveza.dravevan.widgets.CustomTextView priceText;
    public final com.dorveza.dravevan.widgets.CustomTextView detailText;
    // variables
    private com.dorveza.dravevan.menu.search.SearchCategoryItemVM mVm;
    // listeners
    private RowMenuSearchItemBinding$OnClickListenerImpl mClickListener;
    /**
     * Like mClickListener, this is created once on the first bind and then re-pointed at each new
     * model through setValue, so rebinding allocates no new listener.
     */
    private RowMenuSearchItemBinding$OnClickListenerImpl1 mAltClickListener;

    public RowMenuSearchItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots, 0 to 3, that executeBindings fills through
        // updateRegistration.
        super(bindingComponent, root, 4);
        // mapBindings collects the layout's 11 views into an array by index, and the fields below
        // pick them out by that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // After it is picked out of the array, each view has its lookup tag cleared.
        this.leftButton = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[6];
        this.leftButton.setTag(null);
        this.rightButton = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[4];
        this.rightButton.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.addRemoveLayout = (android.widget.LinearLayout) bindings[10];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        this.countText.setTag(null);
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.titleText.setTag(null);
        this.actionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.actionText.setTag(null);
        this.subtitleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[8];
        this.subtitleText.setTag(null);
        this.priceText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.priceText.setTag(null);
        this.detailText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.detailText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Ending with invalidateAll makes the first executeBindings pass run every block and fill
        // every view.
        invalidateAll();
    }

    /**
     * Replaces the flags, rather than OR-ing into them, with 0x20, the bit tied to no single
     * source. Every mask in executeBindings includes 0x20, so the next pass rereads the model,
     * re-subscribes all four observables and rewrites every view.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // Asks for a later executeBindings pass instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                case 79 :
                    setVm((com.dorveza.dravevan.menu.search.SearchCategoryItemVM) variable);
                break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    /**
     * Stores the model, then sets bit 0x10, which lies in every mask of executeBindings. Replacing
     * the model therefore rereads the plain fields, re-subscribes all four observables and
     * refreshes every view. With a null model, the next pass drops the subscriptions and gives
     * both buttons null listeners.
     */
    public void setVm(com.dorveza.dravevan.menu.search.SearchCategoryItemVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmCount((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeVmEnabled((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmChecked((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmTitle((com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change an ObservableField reports when it is set, marks bit
     * 0x1; any other id returns false. The three handlers below follow the same rule with bits
     * 0x2, 0x4 and 0x8.
     */
    private boolean onChangeVmCount(android.databinding.ObservableField<java.lang.Integer> Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmEnabled(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmChecked(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTitle(com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> Vm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A change that arrives while views are
        // being written therefore sets fresh bits and schedules another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value starts at a default and is filled in only by the read block whose mask
        // matches. The apply blocks below use the same masks, so a view is written only when its
        // source was marked dirty.
        java.lang.Integer vmCountB = null;
        com.dorveza.dravevan.menu.search.SearchCategoryItemVM vm = mVm;
        boolean vmAddVisible = false;
        java.lang.Boolean vmCheckedB = null;
        int vmSubtitleColor = 0;
        RowMenuSearchItemBinding$OnClickListenerImpl1 vmOnAddListener = null;
        int vmTitleIcon = 0;
        float vmAlpha = 0;
        java.lang.String vmTitlePluralsCount = null;
        boolean vmTitleVisible = false;
        android.text.Spanned vmTitleString = null;
        RowMenuSearchItemBinding$OnClickListenerImpl vmOnRemoveListener = null;
        java.lang.Boolean vmEnabledB = null;
        java.lang.String vmTitlePrice = null;
        java.lang.String vmDetails = null;
        java.lang.String vmTitleBToString = null;
        int vmTitleColor = 0;
        boolean vmAvailable = false;

        // For example, a change to vm.vegIcon alone leaves dirtyFlags at 0x1. Since 0x1 & 0x30 is
        // zero, the plain fields are skipped. Since 0x1 & 0x31 is not zero, only the icon image is
        // re-read and set.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Plain fields are read only when the model was replaced (0x10) or everything was
            // invalidated (0x20). With a null model they keep their defaults of false, 0 and null.
            if ((dirtyFlags & 0x30L) != 0 && vm != null) {
                // read vm.titlePrice
                vmTitlePrice = vm.lowestPrice;
                // read vm.titlePluralsCount
                vmTitlePluralsCount = vm.displayName;
                // read vm.available
                vmAvailable = vm.disabled;
                if (mClickListener == null) {
                    mClickListener = new RowMenuSearchItemBinding$OnClickListenerImpl();
                }
                // The one remove listener is pointed at the current model; rightButton receives it
                // in the apply step.
                vmOnRemoveListener = mClickListener.setValue(vm);
                // read vm.titleString
                vmTitleString = vm.categoryLabel;
                // read vm.titleVisible
                vmTitleVisible = vm.hasCategory;
                // read vm.alpha
                vmAlpha = vm.alpha;
                // read vm.titleColor
                vmTitleColor = vm.titleColor;
                // read vm.titleIcon
                vmTitleIcon = vm.primaryTextColor;
                if (mAltClickListener == null) {
                    mAltClickListener = new RowMenuSearchItemBinding$OnClickListenerImpl1();
                }
                // The one add listener is pointed at the current model; leftButton receives it in
                // the apply step.
                vmOnAddListener = mAltClickListener.setValue(vm);
                // read vm.subtitleColor
                vmSubtitleColor = vm.subtitleColor;
                // read vm.details
                vmDetails = vm.name;
                // read vm.addVisible
                vmAddVisible = vm.isAvailable;
            }
            // Runs on bit 0x1 or a model change and subscribes slot 0 to vm.vegIcon.
            // updateRegistration drops any earlier subscription in that slot, and a null field
            // leaves the slot empty.
            if ((dirtyFlags & 0x31L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> vmCount = null;
                if (vm != null) {
                    // read vm.count
                    vmCount = vm.vegIcon;
                }
                updateRegistration(0, vmCount);
                if (vmCount != null) {
                    // read vm.count.get()
                    vmCountB = vmCount.get();
                }
            }
            // Slot 1 follows vm.availableObservable, whose Boolean drives the visibility of
            // actionText.
            if ((dirtyFlags & 0x32L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> vmEnabled = null;
                if (vm != null) {
                    // read vm.enabled
                    vmEnabled = vm.availableObservable;
                }
                updateRegistration(1, vmEnabled);
                if (vmEnabled != null) {
                    // read vm.enabled.get()
                    vmEnabledB = vmEnabled.get();
                }
            }
            // Slot 2 follows vm.available, whose Boolean drives the visibility of rightButton.
            if ((dirtyFlags & 0x34L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> vmChecked = null;
                if (vm != null) {
                    // read vm.checked
                    vmChecked = vm.available;
                }
                updateRegistration(2, vmChecked);
                if (vmChecked != null) {
                    // read vm.checked.get()
                    vmCheckedB = vmChecked.get();
                }
            }
            // Slot 3 follows vm.quantity. String.valueOf receives the Integer as an Object, so
            // when the model, the field or its value is null, the text becomes the word null.
            if ((dirtyFlags & 0x38L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> vmTitle = null;
                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.quantity;
                }
                updateRegistration(3, vmTitle);
                // read String.valueOf(vm.title.get())
                vmTitleBToString = java.lang.String.valueOf(vmTitle != null ? vmTitle.get() : null);
            }
        }
        // Applies the plain fields. leftButton calls onAdd and its visibility follows
        // vm.isAvailable, and rightButton calls onRemove. The visibility of countText follows
        // vm.disabled. The three colour resource ids go through BindingUtils.setTextColorRes.
        if ((dirtyFlags & 0x30L) != 0) {
            this.leftButton.setOnClickListener(vmOnAddListener);
            BindingUtils.setVisible(this.leftButton, vmAddVisible, true);
            this.rightButton.setOnClickListener(vmOnRemoveListener);
            BindingUtils.setVisible(this.countText, vmAvailable, null);
            this.titleText.setText(vmTitleString);
            BindingUtils.setVisible(this.titleText, vmTitleVisible, null);
            this.subtitleText.setText(vmTitlePluralsCount);
            BindingUtils.setTextColorRes(this.subtitleText, vmSubtitleColor);
            this.priceText.setText(vmTitlePrice);
            BindingUtils.setTextColorRes(this.priceText, vmTitleIcon);
            BindingUtils.bindText(this.detailText, vmDetails);
            BindingUtils.setTextColorRes(this.detailText, vmTitleColor);
            // View.setAlpha exists from API level 11, so on older platforms the icon keeps its
            // current alpha.
            if(getBuildSdkInt() >= 11) {

                this.iconView.setAlpha(vmAlpha);
            }
        }
        // The visibility of rightButton follows the observable vm.available, so it can change
        // without the model being replaced.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingUtils.setVisible(this.rightButton, vmCheckedB, true);
        }
        // The image of iconView comes from the current value of vm.vegIcon; a null Integer is
        // passed to BindingUtils.setImageResource as it is.
        if ((dirtyFlags & 0x31L) != 0) {
            BindingUtils.setImageResource(this.iconView, vmCountB);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.actionText.setText(vmTitleBToString);
        }
        // The visibility of actionText follows vm.availableObservable, refreshed on bit 0x2 or a
        // model change.
        if ((dirtyFlags & 0x32L) != 0) {
            BindingUtils.setVisible(this.actionText, vmEnabledB, true);
        }
    }

    /**
     * Accepts only a root view tagged with the row_menu_search_item layout string. Any other tag,
     * including none, throws RuntimeException before a binding is built.
     */
    public static RowMenuSearchItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_menu_search_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowMenuSearchItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.count
        flag 1 (0x2L): vm.enabled
        flag 2 (0x4L): vm.checked
        flag 3 (0x8L): vm.title
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
