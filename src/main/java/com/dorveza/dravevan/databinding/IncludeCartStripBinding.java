/*
 * Binds the cart strip layout to a CartViewModel. The constructor finds nine views, and setCart
 * (or setVariable with id 78) stores and observes the cart. executeBindings pushes the strip's
 * visibility, three texts and the checkout listener into the views. Property changes set bits 1 to
 * 5 of mDirtyFlags, bit 0 marks a new cart, and bit 6 forces a full rebind. Each pass reads only
 * the getters whose bits are set.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.CartViewModel;
import com.ionicframework.mychef720363.R;

public class IncludeCartStripBinding extends ViewDataBinding {

    public final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView totalItemsText;
    public final android.widget.RelativeLayout cartTotalItemsLayout;
    public final android.widget.ImageView cartLogo;
    public final android.view.View separatorLeft;
    public final android.widget.RelativeLayout subtotalLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView subtotalText;
    public final com.dorveza.dravevan.widgets.CustomButton checkoutButton;
    public final com.dorveza.dravevan.widgets.CustomTextView itemCountText;
    private com.dorveza.dravevan.homemade.CartViewModel cart;

    public IncludeCartStripBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot: slot 0 holds the cart, matching updateRegistration(0, ...) and
        // onFieldChange.
        super(bindingComponent, root, 1);
        // Nine entries: 0 to 4 are tagged views whose tags are cleared below, and 5 to 8 are found
        // by id through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalItemsText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.totalItemsText.setTag(null);
        this.cartTotalItemsLayout = (android.widget.RelativeLayout) bindings[5];
        this.cartLogo = (android.widget.ImageView) bindings[6];
        this.separatorLeft = (android.view.View) bindings[7];
        this.subtotalLayout = (android.widget.RelativeLayout) bindings[8];
        this.subtotalText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.subtotalText.setTag(null);
        this.checkoutButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[4];
        this.checkoutButton.setTag(null);
        this.itemCountText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.itemCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 6 is part of every mask in executeBindings, so this value re-runs every
                // getter and every view update.
                mDirtyFlags = 0x40L;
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
        switch (variableId) {
            case 78 :
                setCart((com.dorveza.dravevan.homemade.CartViewModel) variable);
                return true;
        }
        return false;
    }

    public void setCart(com.dorveza.dravevan.homemade.CartViewModel Cart) {
        updateRegistration(0, Cart);
        this.cart = Cart;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCart((com.dorveza.dravevan.homemade.CartViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the cart's bindable properties
    private boolean onChangeCart(com.dorveza.dravevan.homemade.CartViewModel Cart, int fieldId) {
        // fieldId 0 stands for a change to all properties and is handled like a new cart.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // fieldId 9 sets bit 1, which only mask 0x43 tests, so it reapplies just the root
            // layout's visibility from getCartVisibility.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the mask under the lock, so changes made during this pass schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartViewModel cart = this.cart;
        int cartVisibility = 0;
        String cartCartCountText = null;
        String cartPriceText = null;
        String cartTotalText = null;
        View.OnClickListener cartOnClickListener = null;

        // 0x7f covers bits 0 to 6. With a null cart every value keeps its default, so the root
        // gets 0 (View.VISIBLE) and the texts and listener get null.
        if ((dirtyFlags & 0x7fL) != 0) {
            updateRegistration(0, cart);
            if ((dirtyFlags & 0x43L) != 0 && cart != null) {
                cartVisibility = cart.getCartVisibility();
            }
            if ((dirtyFlags & 0x45L) != 0 && cart != null) {
                cartCartCountText = cart.getCartCountText();
            }
            if ((dirtyFlags & 0x49L) != 0 && cart != null) {
                cartPriceText = cart.getPriceText();
            }
            if ((dirtyFlags & 0x51L) != 0 && cart != null) {
                cartTotalText = cart.getTotalText();
            }
            if ((dirtyFlags & 0x61L) != 0 && cart != null) {
                cartOnClickListener = cart.getOnClickListener();
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Visibility is applied to the root, which contains the other eight views, so this one
            // value shows or hides the whole strip.
            BindingUtils.setVisibility(this.rootLayout, cartVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.totalItemsText.setText(cartCartCountText);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.subtotalText.setText(cartTotalText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.checkoutButton.setOnClickListener(cartOnClickListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.itemCountText.setText(cartPriceText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1;
    /**
     * Throws RuntimeException unless the view's tag matches this layout's marker; a null tag also
     * throws.
     */
    public static IncludeCartStripBinding bind(android.view.View view,
            android.databinding.DataBindingComponent bindingComponent) {
        if(!"layout/include_cart_strip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeCartStripBinding(bindingComponent, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids only for views without expressions; slots 5 to 8 follow the five tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cart_total_items_layout, 5);
        sViewsWithIds.put(R.id.im_cart_logo, 6);
        sViewsWithIds.put(R.id.separator_left, 7);
        sViewsWithIds.put(R.id.subtotal_layout, 8);
    }

}
