/*
 * Binds the cart screen to a CartVM through two of the model's observable fields rather than the
 * model itself. hasItems drives whether the checkout button is enabled, and deliveryFeeText fills
 * the subtotalAmount text. setViewModel only stores the model. executeBindings reads the two
 * fields, registers an observer on each in slots 0 and 1, and applies them. Later changes to those
 * fields arrive through onFieldChange and set a dirty bit, so the next pass updates just the
 * matching view.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.ionicframework.mychef720363.R;

public class FragmentCartBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 3 to 5 are found by id; slots 0 to 2 are the root, the subtotal text and the
        // checkout button.
        sViewsWithIds.put(R.id.rv_cart, 3);
        sViewsWithIds.put(R.id.rl_subtotal_strip, 4);
        sViewsWithIds.put(R.id.tv_subtotal_label, 5);
    }
    // views
    public final com.dorveza.dravevan.widgets.CustomButton checkoutButton;
    /**
     * rootView and rootLayout both refer to bindings[0], the same root view typed two ways.
     */
    public final android.view.View rootView;
    public final android.widget.RelativeLayout subtotalStrip;
    public final android.support.v7.widget.RecyclerView cartRecyclerView;
    public final com.dorveza.dravevan.widgets.CustomTextView subtotalLabel;
    public final com.dorveza.dravevan.widgets.CustomTextView subtotalAmount;
    // variables
    private com.dorveza.dravevan.cart.CartVM cartViewModel;
    // one bit per binding group that still has to be re-evaluated
    private long mDirtyFlags = -1;
    private final android.widget.RelativeLayout rootLayout;
    public FragmentCartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observer slots: slot 0 for hasItems and slot 1 for deliveryFeeText.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.checkoutButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[2];
        this.checkoutButton.setTag(null);
        this.rootView = (android.view.View) bindings[0];
        this.rootView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtotalStrip = (android.widget.RelativeLayout) bindings[4];
        this.cartRecyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.subtotalLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.subtotalAmount = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.subtotalAmount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit; both masks, 0xd and 0xe, include it.
                mDirtyFlags = 0x8L;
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
        switch(variableId) {
            case 79 :
                setViewModel((com.dorveza.dravevan.cart.CartVM) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dorveza.dravevan.cart.CartVM viewModel) {
        // There is no updateRegistration here because the model itself isn't observed, only its
        // fields; those are registered in executeBindings on the pass that bit 0x4 triggers.
        this.cartViewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a model swap re-reads and re-registers both fields.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot the observable was registered in, so slot 0 is always
                // the hasItems field set up in executeBindings.
                return onChangeCheckoutEnabled((com.dorveza.dravevan.tags.RxObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeSubtotal((com.dorveza.dravevan.tags.RxObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckoutEnabled(com.dorveza.dravevan.tags.RxObservableField<Boolean> CartVMCheckoutEnabled, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts here; it sets bit 0x1, which lies only in the checkout mask
            // 0xd.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubtotal(com.dorveza.dravevan.tags.RxObservableField<String> CartVMSubtotal, int fieldId) {
        switch (fieldId) {
            // Sets bit 0x2, which lies only in the subtotal mask 0xe.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean checkoutEnabledGet = null;
        java.lang.String subtotalGet = null;
        com.dorveza.dravevan.tags.RxObservableField<Boolean> cartViewModelCheckoutEnabled = null;
        com.dorveza.dravevan.cart.CartVM cartViewModel = this.cartViewModel;
        com.dorveza.dravevan.tags.RxObservableField<String> cartViewModelSubtotal = null;

        // 0xf covers every bit; each inner mask then picks the inputs of one view.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8. For example, a hasItems change sets 0x1, so this block runs and
            // the 0xe block (0x2|0x4|0x8) is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (cartViewModel != null) {
                        // read cartViewModel.hasItems
                        cartViewModelCheckoutEnabled = cartViewModel.hasItems;
                    }
                    // Runs even when the model is null, because registering null releases the
                    // previous hasItems field so its changes stop arriving.
                    updateRegistration(0, cartViewModelCheckoutEnabled);


                    if (cartViewModelCheckoutEnabled != null) {
                        // read cartViewModel.hasItems.get()
                        checkoutEnabledGet = cartViewModelCheckoutEnabled.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (cartViewModel != null) {
                        // read cartViewModel.deliveryFeeText
                        cartViewModelSubtotal = cartViewModel.deliveryFeeText;
                    }
                    // Slot 1 works the same way; after a model swap it moves the observer from the
                    // old model's deliveryFeeText to the new model's.
                    updateRegistration(1, cartViewModelSubtotal);


                    if (cartViewModelSubtotal != null) {
                        // read cartViewModel.deliveryFeeText.get()
                        subtotalGet = cartViewModelSubtotal.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // checkoutEnabledGet is a Boolean passed to setEnabled(boolean); if the model or its
            // hasItems field is null it stays null, and the button is then disabled.
            this.checkoutButton.setEnabled(java.lang.Boolean.TRUE.equals(checkoutEnabledGet));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null model or field leaves subtotalGet null, which clears the text.
            this.subtotalAmount.setText(subtotalGet);
        }
    }

    public static FragmentCartBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCartBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.ionicframework.mychef720363.R.layout.fragment_cart, root, attachToRoot, bindingComponent);
    }
    public static FragmentCartBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged as the fragment_cart root is accepted; any other view throws.
        if (!"layout/fragment_cart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCartBinding(bindingComponent, view);
    }
}
