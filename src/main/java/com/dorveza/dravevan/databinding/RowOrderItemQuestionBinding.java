/*
 * Binds one RateViewModel to a row of five tappable choices plus a question line. Choice i, from 0
 * to 4, shows vm.optionLabels[i] as text and vm.starDrawables[i] as a top drawable, and a click on
 * it calls the model's selectStar(i+1). In that order, the choices are titleText, detailText,
 * firstOptionText, secondOptionText and thirdOptionText, while scoreText shows vm.questionText.
 * Only starDrawables is observed, under local slot 0, so a change there redraws the five icons
 * without touching the texts or listeners. Labels, the question and the listeners are reread only
 * after setVm or invalidateAll.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.ionicframework.mychef720363.R;

public class RowOrderItemQuestionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.option_layout, 7);
        // optionLayout and divider are found by resource id at slots 7 and 8, and they keep their
        // tags.
        sViewsWithIds.put(R.id.divider, 8);
    }
    // views
    public final android.view.View divider;
    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    public final com.dorveza.dravevan.widgets.CustomTextView detailText;
    public final com.dorveza.dravevan.widgets.CustomTextView firstOptionText;
    public final com.dorveza.dravevan.widgets.CustomTextView secondOptionText;
    public final com.dorveza.dravevan.widgets.CustomTextView thirdOptionText;
    public final android.widget.LinearLayout optionLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView scoreText;
    // variables
    private com.dorveza.dravevan.order.review.RateViewModel mVm;
    // listeners
    private RowOrderItemQuestionBinding$OnClickListenerImpl mClickListener;
    private RowOrderItemQuestionBinding$OnClickListenerImpl1 mClickListener1;
    private RowOrderItemQuestionBinding$OnClickListenerImpl2 mClickListener2;
    private RowOrderItemQuestionBinding$OnClickListenerImpl3 mClickListener3;
    /**
     * There is one listener object per star. Each is made on the first bind with a non-null model
     * and re-pointed at later models through setValue.
     */
    private RowOrderItemQuestionBinding$OnClickListenerImpl4 mClickListener4;

    public RowOrderItemQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots, used only for vm.starDrawables.
        super(bindingComponent, root, 1);
        // mapBindings returns the layout's 9 views by index, and the other views have their lookup
        // tags cleared as they are picked out.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.divider = (android.view.View) bindings[8];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.detailText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.detailText.setTag(null);
        this.firstOptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.firstOptionText.setTag(null);
        this.secondOptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.secondOptionText.setTag(null);
        this.thirdOptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.thirdOptionText.setTag(null);
        this.optionLayout = (android.widget.LinearLayout) bindings[7];
        this.scoreText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.scoreText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x4. Both 0x4 & 0x6 and 0x4 & 0x7 are nonzero, so the next pass
     * sets texts, listeners and drawables alike.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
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
                    setVm((com.dorveza.dravevan.order.review.RateViewModel) variable);
                break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    /**
     * Marks bit 0x2, which lies in both 0x6 and 0x7, so texts, listeners and drawables are all
     * refreshed. With a null model, the listeners are cleared, the texts and drawables become
     * null, and the drawable subscription is dropped.
     */
    public void setVm(com.dorveza.dravevan.order.review.RateViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmItems((com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmItems(com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>> Vm, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed under the lock, so changes arriving mid-pass mark new
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> vmOptions = null;
        com.dorveza.dravevan.order.review.RateViewModel vm = mVm;
        java.lang.String vmItemsGetThirdOption = null;
        RowOrderItemQuestionBinding$OnClickListenerImpl3 vmSelectStar2Listener = null;
        RowOrderItemQuestionBinding$OnClickListenerImpl4 vmSelectStar4Listener = null;
        java.lang.String vmItemsGetDetail = null;
        java.lang.String vmQuestion = null;
        android.graphics.drawable.Drawable vmItemsGetFirstOptionIcon = null;
        java.lang.String vmItemsGetTitle = null;
        RowOrderItemQuestionBinding$OnClickListenerImpl1 vmSelectStar5Listener = null;
        RowOrderItemQuestionBinding$OnClickListenerImpl vmSelectStar1Listener = null;
        android.graphics.drawable.Drawable vmItemsGetThirdOptionIcon = null;
        java.lang.String vmItemsGetSecondOption = null;
        android.graphics.drawable.Drawable vmItemsGetTitleIcon = null;
        android.graphics.drawable.Drawable vmItemsGetSecondOptionIcon = null;
        RowOrderItemQuestionBinding$OnClickListenerImpl2 vmSelectStar3Listener = null;
        android.graphics.drawable.Drawable vmItemsGetDetailIcon = null;
        java.lang.String vmItemsGetFirstOption = null;

        // For example, when only starDrawables changes, dirtyFlags is 0x1. Since 0x1 & 0x6 is
        // zero, labels and listeners are skipped, while the drawable part below runs and reapplies
        // the five icons.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // Listeners are created only when a model exists. With a null model they stay
                // null, and setOnClickListener below removes the old ones.
                if (vm != null) {
                    if (mClickListener == null) {
                        mClickListener = new RowOrderItemQuestionBinding$OnClickListenerImpl();
                    }
                    vmSelectStar1Listener = mClickListener.setValue(vm);
                    if (mClickListener1 == null) {
                        mClickListener1 = new RowOrderItemQuestionBinding$OnClickListenerImpl1();
                    }
                    vmSelectStar5Listener = mClickListener1.setValue(vm);
                    if (mClickListener2 == null) {
                        mClickListener2 = new RowOrderItemQuestionBinding$OnClickListenerImpl2();
                    }
                    vmSelectStar3Listener = mClickListener2.setValue(vm);
                    // read vm.options
                    vmOptions = vm.optionLabels;
                    if (mClickListener3 == null) {
                        mClickListener3 = new RowOrderItemQuestionBinding$OnClickListenerImpl3();
                    }
                    vmSelectStar2Listener = mClickListener3.setValue(vm);
                    if (mClickListener4 == null) {
                        mClickListener4 = new RowOrderItemQuestionBinding$OnClickListenerImpl4();
                    }
                    vmSelectStar4Listener = mClickListener4.setValue(vm);
                    // read vm.question
                    vmQuestion = vm.questionText;
                }
                // getFromList returns null for an index past the end, so a label list shorter than
                // five leaves the later choices without text.
                if (vmOptions != null) {
                    // read vm.options[2]
                    vmItemsGetFirstOption = getFromList(vmOptions, 2);
                    // read vm.options[3]
                    vmItemsGetSecondOption = getFromList(vmOptions, 3);
                    // read vm.options[4]
                    vmItemsGetThirdOption = getFromList(vmOptions, 4);
                    // read vm.options[0]
                    vmItemsGetTitle = getFromList(vmOptions, 0);
                    // read vm.options[1]
                    vmItemsGetDetail = getFromList(vmOptions, 1);
                }
            }
            // This part runs on every pass because 0x7 covers all three bits. The subscription to
            // vm.starDrawables is renewed and its current list is read.
            com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>> vmItems = null;
            if (vm != null) {
                // read vm.items
                vmItems = vm.starDrawables;
            }
            updateRegistration(0, vmItems);
            java.util.List<android.graphics.drawable.Drawable> vmItemsB = null;
            if (vmItems != null) {
                // read vm.items.get()
                vmItemsB = vmItems.get();
            }
            // Drawable index i matches label index i, so each choice keeps its own icon; missing
            // entries come back null.
            if (vmItemsB != null) {
                // read vm.items.get()[1]
                vmItemsGetDetailIcon = getFromList(vmItemsB, 1);
                // read vm.items.get()[0]
                vmItemsGetTitleIcon = getFromList(vmItemsB, 0);
                // read vm.items.get()[4]
                vmItemsGetThirdOptionIcon = getFromList(vmItemsB, 4);
                // read vm.items.get()[3]
                vmItemsGetSecondOptionIcon = getFromList(vmItemsB, 3);
                // read vm.items.get()[2]
                vmItemsGetFirstOptionIcon = getFromList(vmItemsB, 2);
            }
        }
        // Applies the texts and listeners, with titleText going to selectStar1 and so on through
        // thirdOptionText to selectStar5; scoreText shows the question.
        if ((dirtyFlags & 0x6L) != 0) {
            this.titleText.setOnClickListener(vmSelectStar1Listener);
            this.titleText.setText(vmItemsGetTitle);
            this.detailText.setText(vmItemsGetDetail);
            this.detailText.setOnClickListener(vmSelectStar2Listener);
            this.firstOptionText.setText(vmItemsGetFirstOption);
            this.firstOptionText.setOnClickListener(vmSelectStar3Listener);
            this.secondOptionText.setText(vmItemsGetSecondOption);
            this.secondOptionText.setOnClickListener(vmSelectStar4Listener);
            this.thirdOptionText.setText(vmItemsGetThirdOption);
            this.thirdOptionText.setOnClickListener(vmSelectStar5Listener);
            this.scoreText.setText(vmQuestion);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Each icon is placed above its text, and a null drawable removes the top drawable
            // from that view.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.titleText, vmItemsGetTitleIcon);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.detailText, vmItemsGetDetailIcon);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.firstOptionText, vmItemsGetFirstOptionIcon);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.secondOptionText, vmItemsGetSecondOptionIcon);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.thirdOptionText, vmItemsGetThirdOptionIcon);
        }
    }

    /**
     * Accepts only a root view tagged with the row_order_item_question layout string; any other
     * tag throws RuntimeException.
     */
    public static RowOrderItemQuestionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_order_item_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowOrderItemQuestionBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.items
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
