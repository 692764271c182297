/*
 * Binds a mood menu header whose label text follows a DecisionAnchorViewModel's observable title,
 * and exposes the list, label and icon views to callers. Setting the view model, or a change to
 * the observed title, raises a bit in mDirtyFlags and leads to a rebind. executeBindings clears
 * the bits and re-registers an observer on whichever title field the current view model holds. It
 * then copies that field's value into the label. Observable slot 0 links onFieldChange and
 * updateRegistration.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.ionicframework.mychef720363.R;

public class ItemMoodMenuBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includes = null;
        // These two views are found by resource id rather than by tag, at binding indices 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_for_you, 2);
        sViewsWithIds.put(R.id.rv_items, 3);
    }
    
    private final android.widget.RelativeLayout rootLayout;
    public final android.support.v7.widget.RecyclerView itemsList;
    public final com.dorveza.dravevan.widgets.CustomTextView forYouText;
    public final com.dorveza.dravevan.widgets.CustomImageView menuIcon;
    // variables
    private com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel viewModel;

    public ItemMoodMenuBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The last argument reserves one observable slot, used as local field id 0 for the title.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemsList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.forYouText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.forYouText.setTag(null);
        this.menuIcon = (com.dorveza.dravevan.widgets.CustomImageView) bindings[2];
        setRootTag(root);
        // Starts with flag 0x4 set, which lies inside mask 0x7, so the first pass runs even
        // without a view model.
        invalidateAll();
    }

    @Override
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch (variableId) {
            // Only variable id 1 is accepted; any other id returns false.
            case 1 :
                setViewModel((com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the registered title field; other ids are ignored.
            case 0 :
                return onChangeLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLabel(android.databinding.ObservableField<java.lang.String> Label, int fieldId) {
        switch (fieldId) {
            // any change of the observed field
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                // Returning true tells the base class the binding is dirty, so it schedules a
                // rebind.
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
        java.lang.String labelViewModelTitleGet = null;
        android.databinding.ObservableField<java.lang.String> labelViewModelTitle = null;
        com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> labelViewModelTitle1 = null;

        // All three bits share mask 0x7, so a new view model, a title change or a full invalidate
        // each cause the title to be read again.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        labelViewModelTitle = viewModel.title;
                    }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.title
                labelViewModelTitle1 = labelViewModelTitle;
            // Registers a listener on the current title in slot 0 and replaces any earlier field;
            // with a null view model the slot is cleared and the label gets null.
            updateRegistration(0, labelViewModelTitle1);


            if (labelViewModelTitle1 != null) {
                // read viewModel.title.get()
                labelViewModelTitleGet = labelViewModelTitle1.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: calling set on the held title field reaches onChangeLabel, which sets 0x1,
            // and the next pass writes the new string here.
            this.forYouText.setText(labelViewModelTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    public static ItemMoodMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not match this layout makes bind throw instead of returning a
        // binding.
        if (!"layout/item_mood_menu_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ItemMoodMenuBinding(bindingComponent, view);
    }

}
