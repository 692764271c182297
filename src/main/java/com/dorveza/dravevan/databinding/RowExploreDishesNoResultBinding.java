/*
 * Binds the no-result panel to an AddOnViewModel. The root container's visibility follows the
 * model's exploreVisibility, and a click on the container calls onConfirmClick. Three views that
 * have ids but no expressions are only looked up and exposed as fields. mDirtyFlags uses bit 1 for
 * an exploreVisibility change, bit 2 for a new model and bit 4 for invalidateAll, and
 * executeBindings applies whichever parts those bits cover. RowExploreAddonsBinding hosts this
 * binding as an include and drives it through setViewModel, invalidateAll and
 * executePendingBindings.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

public class RowExploreDishesNoResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView chevronRight;
    public final ImageView dishImage;
    public final LinearLayout exploreLayout;
    private final RelativeLayout container;

    static {
        sIncludes = null;
        // Maps the layout ids of the dish image, the explore layout and the chevron to binding
        // slots 1, 2 and 3, so mapBindings can find views that carry no binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgDish, 1);
        sViewsWithIds.put(R.id.ll_explore, 2);
        sViewsWithIds.put(R.id.chevron_right, 3);
    }

    private long mDirtyFlags;
    private AddOnViewModel mViewModel;
    private RowExploreDishesNoResultBinding$OnClickListenerImpl mViewModelExploreAndroidViewVie;

    public RowExploreDishesNoResultBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, which is used for exploreVisibility.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
        // Views found by id keep their tags; only the root container, which has bound visibility
        // and a bound click, is cleared below.
        this.chevronRight = (ImageView) bindings[3];
        this.dishImage = (ImageView) bindings[1];
        this.exploreLayout = (LinearLayout) bindings[2];
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 alone satisfies masks 7 and 6, so a full refresh rebinds both the visibility and
            // the click listener.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 79:
                this.setViewModel((AddOnViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(AddOnViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 rebuilds the listener and re-reads exploreVisibility.
            this.mDirtyFlags |= 2L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeTitle((RxObservableField<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTitle(RxObservableField<Integer> title, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the panel dirty; anything else returns false, and no rebind
            // follows.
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
            dirtyFlags = this.mDirtyFlags;
            // The bits are taken and cleared in one locked step, so a change marked after this
            // point is handled on the next pass.
            this.mDirtyFlags = 0L;
        }
        Integer title = null;
        AddOnViewModel viewModel = this.mViewModel;
        RowExploreDishesNoResultBinding$OnClickListenerImpl onClickListenerImpl = null;
        if ((dirtyFlags & 7L) != 0L) {
            // Example: an exploreVisibility change alone gives dirtyFlags 1. Since 1 & 6 is 0, the
            // listener is left as it is, while the visibility is still re-read because 1 & 7 is 1.
            if ((dirtyFlags & 6L) != 0L && viewModel != null) {
                if (this.mViewModelExploreAndroidViewVie == null) {
                    this.mViewModelExploreAndroidViewVie = new RowExploreDishesNoResultBinding$OnClickListenerImpl();
                }

                // The listener is created once and reused; later passes only replace the model
                // stored inside it.
                onClickListenerImpl = this.mViewModelExploreAndroidViewVie.setViewModel(viewModel);
            }

            // The local named title holds the visibility integer read from exploreVisibility.
            RxObservableField upViewv1 = viewModel != null ? viewModel.exploreVisibility : null;
            this.updateRegistration(0, upViewv1);
            if (upViewv1 != null) {
                title = (Integer) upViewv1.get();
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            // Runs for any of the three bits; with a null model title stays null, and that null is
            // passed on.
            BindingUtils.setVisibility(this.container, title);
        }

        if ((dirtyFlags & 6L) != 0L) {
            // With a null model onClickListenerImpl is still null here, so the container's click
            // listener is removed.
            this.container.setOnClickListener(onClickListenerImpl);
        }

    }

    public static RowExploreDishesNoResultBinding bind(View v, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string and throws a RuntimeException
        // for any other tag.
        if (!"layout/row_explore_dishes_no_result_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
        } else {
            return new RowExploreDishesNoResultBinding(bindingComponent, v);
        }
    }

}
