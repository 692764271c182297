/*
 * Binds a reasons row. Three text views show the first three entries of the view model's labels,
 * and each has its own click handler. Their selected state follows the first three entries of the
 * observable selections list. Setters and list-change callbacks only set bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and refreshes
 * only the views those bits cover. The constructor maps the views and calls invalidateAll, so the
 * first pass refreshes everything.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.order.review.ReasonsViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class RowReasonsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps views that have an id but no binding tag to a slot in the mapped array; here only the
     * heading, in slot 4.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.txt_heading, 4);
    }
    // views
    private final RelativeLayout rootLayout;
    public final CustomTextView txtHeading;
    private final CustomTextView firstText;
    private final CustomTextView secondText;
    private final CustomTextView thirdText;

    /**
     * One listener of each kind is kept per row and re-pointed at the current view model on each
     * rebind, instead of being allocated each time.
     */
    private RowReasonsBinding$OnClickListenerImpl cClickListener;
    private RowReasonsBinding$OnClickListenerImpl1 bClickListener;
    private RowReasonsBinding$OnClickListenerImpl2 aClickListener;

    // variables
    private ReasonsViewModel viewModel;

    /**
     * Bit 1 means the selections list changed, bit 2 means a new view model and bit 4 means a full
     * invalidation. The constructor's invalidateAll replaces this all-ones start value with 4.
     */
    private long dirtyFlags = -1L;

    public RowReasonsBinding(DataBindingComponent bindingComponent, View rootView) {
        // The last argument reserves one observable slot, used for the selections list as local
        // field id 0.
        super(bindingComponent, rootView, 1);
        // Five slots: indexes 0 to 3 come from tagged views, whose tags are cleared below, and
        // index 4 comes from viewIds, so the heading keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, rootView, 5, includes, viewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText = (CustomTextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (CustomTextView) bindings[2];
        this.secondText.setTag(null);
        this.thirdText = (CustomTextView) bindings[3];
        this.thirdText.setTag(null);
        this.txtHeading = (CustomTextView) bindings[4];
        this.setRootTag(rootView);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending bits. Bit 4 falls under both masks
                // in executeBindings, so every bound view is refreshed.
                this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            // Only variable id 79 is accepted; any other id leaves the binding untouched and
            // returns false.
            case 79 :
                setViewModel((com.dorveza.dravevan.order.review.ReasonsViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ReasonsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 2 falls under both masks (2 & 0x6 and 2 & 0x7 are non-zero), so a new view model
            // refreshes labels, listeners and selected states.
            dirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the selections list registered in executeBindings, is handled; other
        // ids return false and mark nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeChecked((ObservableArrayList<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChecked(ObservableArrayList<Boolean> Checked, int fieldId) {
        // Only field id 0 sets bit 1; any other field id is ignored and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Because the flags are copied and zeroed under the lock, changes that arrive during
        // binding set fresh bits for the next pass and are not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean viewModelCheckedGet2 = null;
        java.lang.Boolean viewModelCheckedGet0 = null;
        java.lang.Boolean viewModelCheckedGet = null;
        java.lang.String viewModelLabelsGet3 = null;
        java.lang.String viewModelLabelsGet2 = null;
        RowReasonsBinding$OnClickListenerImpl1 bViewModelClickReason2AndroidViewViewOnClickListener = null;
        java.lang.String viewModelLabelsGet1 = null;
        RowReasonsBinding$OnClickListenerImpl cViewModelClickReason3AndroidViewViewOnClickListener = null;
        ReasonsViewModel viewModel = this.viewModel;
        RowReasonsBinding$OnClickListenerImpl2 aViewModelClickReason1AndroidViewViewOnClickListener = null;
        ObservableArrayList<Boolean> viewModelChecked = null;
        java.util.List<java.lang.String> viewModelLabels = null;

        // Example: a list change alone leaves dirtyFlags at 1. Since 1 & 0x7 is non-zero,
        // selections are re-read here, but 1 & 0x6 is zero, so labels and listeners stay as they
        // were.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selections
                    viewModelChecked = viewModel.selections;
                }
            // Ties local field 0 to the current list so later changes to it reach onFieldChange;
            // with no view model the list passed is null.
            updateRegistration(0, viewModelChecked);


            if ((dirtyFlags & 0x7L) != 0) {
                // firstText, secondText and thirdText take selections entries 0, 1 and 2; the
                // local variable names do not follow that order.
                if (viewModelChecked != null) {
                    // read viewModel.selections.get(1)
                    viewModelCheckedGet2 = getFromList(viewModelChecked, 1);
                    // read viewModel.selections.get(0)
                    viewModelCheckedGet0 = getFromList(viewModelChecked, 0);
                    // read viewModel.selections.get(2)
                    viewModelCheckedGet = getFromList(viewModelChecked, 2);
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // This branch is skipped for a null view model, so the listener locals stay null
                // and the three views lose their click handlers.
                if (viewModel != null) {
                    // read viewModel::clickReason3
                    cViewModelClickReason3AndroidViewViewOnClickListener = (((cClickListener == null) ? (cClickListener = new RowReasonsBinding$OnClickListenerImpl()) : cClickListener).setViewModel(viewModel));
                    // read viewModel::clickReason2
                    bViewModelClickReason2AndroidViewViewOnClickListener = (((bClickListener == null) ? (bClickListener = new RowReasonsBinding$OnClickListenerImpl1()) : bClickListener).setViewModel(viewModel));
                    // read viewModel.labels
                    viewModelLabels = viewModel.labels;
                    // read viewModel::clickReason1
                    aViewModelClickReason1AndroidViewViewOnClickListener = (((aClickListener == null) ? (aClickListener = new RowReasonsBinding$OnClickListenerImpl2()) : aClickListener).setViewModel(viewModel));
                }


            if ((dirtyFlags & 0x6L) != 0) {
                // Label entries 0, 1 and 2 go to firstText, secondText and thirdText respectively.
                if (viewModelLabels != null) {
                    // read viewModel.labels.get(2)
                    viewModelLabelsGet3 = getFromList(viewModelLabels, 2);
                    // read viewModel.labels.get(0)
                    viewModelLabelsGet2 = getFromList(viewModelLabels, 0);
                    // read viewModel.labels.get(1)
                    viewModelLabelsGet1 = getFromList(viewModelLabels, 1);
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Each view gets the handler for its position: first with clickReason1, second with
            // clickReason2, third with clickReason3.
            this.firstText.setOnClickListener(aViewModelClickReason1AndroidViewViewOnClickListener);
            this.firstText.setText(viewModelLabelsGet2);
            this.secondText.setOnClickListener(bViewModelClickReason2AndroidViewViewOnClickListener);
            this.secondText.setText(viewModelLabelsGet1);
            this.thirdText.setOnClickListener(cViewModelClickReason3AndroidViewViewOnClickListener);
            this.thirdText.setText(viewModelLabelsGet3);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any dirty bit, so a selections change alone updates only the selected state.
            // With no list, null is passed for all three views.
            BindingUtils.bindSelected(this.firstText, viewModelCheckedGet0);
            BindingUtils.bindSelected(this.secondText, viewModelCheckedGet2);
            BindingUtils.bindSelected(this.thirdText, viewModelCheckedGet);
        }
    }

    public static RowReasonsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view whose tag matches this layout's tag is accepted; any other tag throws
        // before any view is mapped.
        if (!"layout/row_reasons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowReasonsBinding(bindingComponent, view);
    }
}
