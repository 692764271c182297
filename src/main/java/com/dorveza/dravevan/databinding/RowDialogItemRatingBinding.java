/*
 * Binds a row of five star images to a RateViewModel: each image shows one drawable from the
 * model's starDrawables list, and its clicks go to the matching selectStar method. Changes are
 * tracked in mDirtyFlags. Bit 1 means the observed starDrawables field changed, bit 2 means a new
 * view model was set and bit 4 means everything was invalidated. setViewModel, invalidateAll and
 * onFieldChange only set bits and request a rebind. executeBindings later takes and clears the
 * bits under the lock and updates just the parts those bits cover.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;

import java.util.List;

public class RowDialogItemRatingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CustomImageView imageView1;
    public final CustomImageView imageView2;
    public final CustomImageView imageView3;
    public final CustomImageView imageView4;
    public final CustomImageView imageView5;
    public final LinearLayout container;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Every read and write happens under synchronized (this), so setting a bit cannot interleave
     * with executeBindings reading and clearing the flags.
     */
    private long mDirtyFlags;
    private RateViewModel mViewModel;
    /**
     * The five listeners are created on the first bind that has a model and then kept, so later
     * rebinds only swap the model stored inside them instead of allocating new ones.
     */
    private RowDialogItemRatingBinding$OnClickListenerImpl mViewModelSelectStar1AViewAndroi;
    private RowDialogItemRatingBinding$OnClickListenerImpl1 mViewModelSelectStar5AViewAndroi;
    private RowDialogItemRatingBinding$OnClickListenerImpl2 mViewModelSelectStar3AViewAndroi;
    private RowDialogItemRatingBinding$OnClickListenerImpl3 mViewModelSelectStar2AViewAndroi;
    private RowDialogItemRatingBinding$OnClickListenerImpl4 mViewModelSelectStar4AViewAndroi;

    public RowDialogItemRatingBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which executeBindings uses for starDrawables as
        // local field id 0.
        super(bindingComponent, root, 1);
        // -1 sets every bit, and invalidateAll below narrows it to 4, which still satisfies both
        // masks 7 and 6, so the first pass runs every branch.
        this.mDirtyFlags = -1L;
        // bindings[0] is the root LinearLayout and bindings[1] to bindings[5] are the five star
        // images.
        Object[] bindings = mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds);
        this.imageView1 = (CustomImageView) bindings[1];
        // Clearing the tag removes the marker mapBindings used to locate the view.
        this.imageView1.setTag(null);
        this.imageView2 = (CustomImageView) bindings[2];
        this.imageView2.setTag(null);
        this.imageView3 = (CustomImageView) bindings[3];
        this.imageView3.setTag(null);
        this.imageView4 = (CustomImageView) bindings[4];
        this.imageView4.setTag(null);
        this.imageView5 = (CustomImageView) bindings[5];
        this.imageView5.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because both masks tested in executeBindings (7 and 6)
            // include it.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings copies and clears the bits.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 79:
                this.setViewModel((RateViewModel) variable);
                break;
            // Any other variable id is rejected with false, and nothing is marked dirty.
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(RateViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 triggers both the listener rebuild (mask 6) and a re-read of starDrawables
            // (mask 7).
            this.mDirtyFlags |= 2L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field id 0 is the slot executeBindings registers starDrawables under.
            case 0:
                return this.onChangeImages((RxObservableField<List<Drawable>>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeImages(RxObservableField<List<Drawable>> images, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the row dirty; any other id returns false, so no rebind is
            // requested.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Copying and clearing together under the lock means a bit set after this point waits
            // for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RateViewModel viewModel = this.mViewModel;
        List list1 = null;
        Drawable drawable1 = null;
        Drawable drawable2 = null;
        Drawable drawable3 = null;
        RowDialogItemRatingBinding$OnClickListenerImpl4 onClickListenerImpl4 = null;
        Drawable drawable5 = null;
        Drawable drawable6 = null;
        RowDialogItemRatingBinding$OnClickListenerImpl1 onClickListenerImpl1 = null;
        RowDialogItemRatingBinding$OnClickListenerImpl onClickListenerImpl = null;
        RowDialogItemRatingBinding$OnClickListenerImpl2 onClickListenerImpl2 = null;
        RowDialogItemRatingBinding$OnClickListenerImpl3 onClickListenerImpl3 = null;
        // Example: if only starDrawables changed, dirtyFlags is 1, so 1 & 7 enters this block to
        // reload the drawables. Since 1 & 6 is 0, the click listeners are neither rebuilt nor
        // reassigned.
        if ((dirtyFlags & 7L) != 0L) {
            // With a null view model no listener is built and all five locals stay null, so the
            // stars get null listeners below.
            if ((dirtyFlags & 6L) != 0L && viewModel != null) {
                if (this.mViewModelSelectStar1AViewAndroi == null) {
                    this.mViewModelSelectStar1AViewAndroi = new RowDialogItemRatingBinding$OnClickListenerImpl();
                }

                // Here viewModel is non-null, so setViewModel returns the listener itself rather
                // than null.
                onClickListenerImpl = this.mViewModelSelectStar1AViewAndroi.setViewModel(viewModel);
                if (this.mViewModelSelectStar5AViewAndroi == null) {
                    this.mViewModelSelectStar5AViewAndroi = new RowDialogItemRatingBinding$OnClickListenerImpl1();
                }

                onClickListenerImpl1 = this.mViewModelSelectStar5AViewAndroi.setViewModel(viewModel);
                if (this.mViewModelSelectStar3AViewAndroi == null) {
                    this.mViewModelSelectStar3AViewAndroi = new RowDialogItemRatingBinding$OnClickListenerImpl2();
                }

                onClickListenerImpl2 = this.mViewModelSelectStar3AViewAndroi.setViewModel(viewModel);
                if (this.mViewModelSelectStar2AViewAndroi == null) {
                    this.mViewModelSelectStar2AViewAndroi = new RowDialogItemRatingBinding$OnClickListenerImpl3();
                }

                onClickListenerImpl3 = this.mViewModelSelectStar2AViewAndroi.setViewModel(viewModel);
                if (this.mViewModelSelectStar4AViewAndroi == null) {
                    this.mViewModelSelectStar4AViewAndroi = new RowDialogItemRatingBinding$OnClickListenerImpl4();
                }

                onClickListenerImpl4 = this.mViewModelSelectStar4AViewAndroi.setViewModel(viewModel);
            }

            // Registering on each pass moves the observation to the current model's starDrawables,
            // or drops it when the model is null.
            RxObservableField upViewv3 = viewModel != null ? viewModel.starDrawables : null;
            this.updateRegistration(0, upViewv3);
            if (upViewv3 != null) {
                list1 = (List) upViewv3.get();
            }

            // getFromList returns null for an index outside the list, so a list shorter than five
            // leaves the remaining stars with a null drawable.
            if (list1 != null) {
                drawable5 = (Drawable) getFromList(list1, 1);
                drawable6 = (Drawable) getFromList(list1, 0);
                drawable3 = (Drawable) getFromList(list1, 4);
                drawable2 = (Drawable) getFromList(list1, 3);
                drawable1 = (Drawable) getFromList(list1, 2);
            }
        }

        if ((dirtyFlags & 6L) != 0L) {
            // Listeners are paired by position. imageView1 uses selectStar1 through
            // OnClickListenerImpl, imageView2 selectStar2 through Impl3, imageView3 selectStar3
            // through Impl2, imageView4 selectStar4 through Impl4 and imageView5 selectStar5
            // through Impl1.
            this.imageView1.setOnClickListener(onClickListenerImpl);
            this.imageView2.setOnClickListener(onClickListenerImpl3);
            this.imageView3.setOnClickListener(onClickListenerImpl2);
            this.imageView4.setOnClickListener(onClickListenerImpl4);
            this.imageView5.setOnClickListener(onClickListenerImpl1);
        }

        if ((dirtyFlags & 7L) != 0L) {
            // List index i goes to the image numbered i+1: drawable6 is index 0, drawable5 index
            // 1, drawable1 index 2, drawable2 index 3 and drawable3 index 4.
            ImageViewBindingAdapter.setImageDrawable(this.imageView1, drawable6);
            ImageViewBindingAdapter.setImageDrawable(this.imageView2, drawable5);
            ImageViewBindingAdapter.setImageDrawable(this.imageView3, drawable1);
            ImageViewBindingAdapter.setImageDrawable(this.imageView4, drawable2);
            ImageViewBindingAdapter.setImageDrawable(this.imageView5, drawable3);
        }

    }

    public static RowDialogItemRatingBinding bind(View v, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's tag string; any other tag, including
        // null, throws a RuntimeException.
        if (!"layout/row_dialog_item_rating_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
        } else {
            return new RowDialogItemRatingBinding(bindingComponent, v);
        }
    }
}
