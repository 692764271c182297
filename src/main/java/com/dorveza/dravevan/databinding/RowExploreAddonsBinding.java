/*
 * Binds an add-ons list row to an AddOnViewModel and embeds the no-result layout as a nested
 * binding. The model's addOnsVisibility drives both countText and recyclerView, loadingVisibility
 * drives the progress bar, and the same model is handed to the nested binding. mDirtyFlags uses
 * bit 1 for addOnsVisibility, bit 2 for loadingVisibility, bit 4 for a new model and bit 8 for
 * invalidateAll. executeBindings updates only the views whose mask overlaps the bits it takes.
 * invalidateAll, hasPendingBindings and executeBindings each also act on the nested binding, so it
 * refreshes with this row.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class RowExploreAddonsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView recyclerView;
    private final LinearLayout container;
    private final RowExploreDishesNoResultBinding noResultBinding;
    private final CustomProgressBar progressBar;
    private final CustomTextView countText;

    static {
        // The include table is sized for the five bound entries. The root at index 0 includes
        // row_explore_dishes_no_result, whose binding is placed at bindings[4].
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"row_explore_dishes_no_result"}, new int[]{4},
                new int[]{R.layout.row_explore_dishes_no_result});
        sViewsWithIds = null;
    }

    private long mDirtyFlags;
    private AddOnViewModel mViewModel;

    public RowExploreAddonsBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed-field slots: 0 for addOnsVisibility and 1 for loadingVisibility.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // This entry is a binding object rather than a view, so no tag is cleared for it.
        this.noResultBinding = (RowExploreDishesNoResultBinding) bindings[4];
        this.progressBar = (CustomProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.countText = (CustomTextView) bindings[2];
        this.countText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 alone satisfies every mask used below (15, 13, 14 and 12), so the first pass binds
            // everything.
            this.mDirtyFlags = 8L;
        }

        // Invalidating the include too means a full refresh also rebinds the no-result section.
        this.noResultBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the include counts as pending for this row.
        return this.noResultBinding.hasPendingBindings();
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
            // Bit 4 hits masks 13, 14 and 12, so a new model re-reads both fields and is pushed to
            // the include.
            this.mDirtyFlags |= 4L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The slot ids match the updateRegistration calls in executeBindings: 0 for
                // addOnsVisibility and 1 for loadingVisibility.
                return this.onChangeCount((RxObservableField<Integer>) object, fieldId);
            case 1:
                return this.onChangeProgress((RxObservableField<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCount(RxObservableField<Integer> count, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeProgress(RxObservableField<Integer> progress, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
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
            this.mDirtyFlags = 0L;
        }
        Integer count = null;
        Integer progress = null;
        AddOnViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 15L) != 0L) {
            // Each value is read under the same mask it is applied with below, so a skipped read
            // never pushes its null default into a view.
            if ((dirtyFlags & 13L) != 0L) {
                RxObservableField upViewv1 = viewModel != null ? viewModel.addOnsVisibility : null;
                this.updateRegistration(0, upViewv1);
                if (upViewv1 != null) {
                    count = (Integer) upViewv1.get();
                }
            }

            // Example: a loadingVisibility change gives dirtyFlags 2. The count block is skipped
            // because 2 & 13 is 0, while 2 & 14 is 2, so only progressBar is updated.
            if ((dirtyFlags & 14L) != 0L) {
                RxObservableField upViewv2 = viewModel != null ? viewModel.loadingVisibility : null;
                this.updateRegistration(1, upViewv2);
                if (upViewv2 != null) {
                    progress = (Integer) upViewv2.get();
                }
            }
        }

        if ((dirtyFlags & 12L) != 0L) {
            // Only a new model or a full invalidation (bits 4 or 8) re-sends the model; field
            // changes here leave the include's model alone.
            this.noResultBinding.setViewModel(viewModel);
        }

        if ((dirtyFlags & 14L) != 0L) {
            BindingUtils.setVisibility(this.progressBar, progress);
        }

        if ((dirtyFlags & 13L) != 0L) {
            // The one count value goes to both views, so the text and the list are given the same
            // visibility input.
            BindingUtils.setVisibility(this.countText, count);
            BindingUtils.setVisibility(this.recyclerView, count);
        }

        // Runs on every pass regardless of the bits, so work pending in the include is flushed
        // together with this row.
        this.noResultBinding.executePendingBindings();
    }

    public static RowExploreAddonsBinding bind(View v, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string and throws a RuntimeException
        // for any other tag.
        if (!"layout/row_explore_addons_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
        } else {
            return new RowExploreAddonsBinding(bindingComponent, v);
        }
    }
}
