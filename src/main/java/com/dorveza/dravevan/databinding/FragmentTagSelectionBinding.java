/*
 * Binds a TagSelectionViewModel to the tag selection layout. It copies the view model's
 * confirmEnabled flag onto the container and the action button and its guideText onto the title,
 * and it sends container clicks to confirmSelection. Setting the view model, or a change in either
 * observed field, sets a bit in dirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits and updates only the views tied to them. The bits are 1 for confirmEnabled, 2
 * for guideText, 4 for the view model and 8 for full invalidation.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.tags.TagSelectionViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentTagSelectionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the layout ids of the views with no binding expression to their slots, 4 to 6, in the
     * array that mapBindings returns.
     */
    private static final SparseIntArray viewsWithIds;
    public final RelativeLayout container;
    public final CustomTextView actionButton;
    public final CustomTextView tagsMessage;
    public final LinearLayout tagContainer;
    public final FlowLayout tagsFlowLayout;
    public final CustomTextView titleText;
    /**
     * Pending-change bits; every access outside the constructor happens under synchronized(this).
     */
    private long dirtyFlags;
    private TagSelectionViewModel viewModel;
    /**
     * Created on the first bind with a non-null view model and reused for later view models.
     */
    private FragmentTagSelectionBinding$OnClickListenerImpl clickListener;
    private final RelativeLayout rootLayout;

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with bit 8 alone, which every mask in executeBindings
            // includes, so the next pass refreshes all views.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 71 is accepted; any other id returns false and changes nothing.
            case 71:
                this.setViewModel((TagSelectionViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(TagSelectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 4 is in masks 12, 13 and 14, so a new view model re-reads both fields and swaps
            // the click listener.
            this.dirtyFlags |= 4L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // localFieldId is the slot passed to updateRegistration: 0 is confirmEnabled and 1 is
        // guideText.
        switch (localFieldId) {
            case 0:
                result = this.onChangeEnabled((RxObservableField) object, fieldId);
                break;
            case 1:
                result = this.onChangeTitle((RxObservableField) object, fieldId);
                break;
            default:
                result = false;

        }

        return result;
    }

    private boolean onChangeEnabled(RxObservableField<Boolean> field, int fieldId) {
        // Only fieldId 0 sets the enabled bit; other ids return false and leave the flags
        // unchanged.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;

                    return true;
                }
        }
        return false;
    }

    private boolean onChangeTitle(RxObservableField<String> field, int fieldId) {
        // Same rule as onChangeEnabled, but for bit 2.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 2L;

                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Flags are copied and cleared in one locked step, so changes that arrive while the views
        // update set fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FragmentTagSelectionBinding$OnClickListenerImpl viewModelConfirmSelectionAndroidViewViewOnClickListener = null;
        TagSelectionViewModel viewModel = this.viewModel;

        Boolean enabledGet = null;

        String titleTextGet = null;
        // 15 covers all four bits; with none set, no field is read.
        if ((15L & dirtyFlags) != 0L) {
            // Example: after setViewModel the flags are 4, and 4 & 12 is nonzero, so the listener
            // is rebound; a guideText change alone (2) skips this.
            if ((12L & dirtyFlags) != 0L && viewModel != null) {
                if (this.clickListener == null) {
                    this.clickListener = new FragmentTagSelectionBinding$OnClickListenerImpl();
                }

                // For a null model this yields null, so the container is left with no click
                // listener.
                viewModelConfirmSelectionAndroidViewViewOnClickListener = this.clickListener.setViewModel(viewModel);
            }

            if ((13L & dirtyFlags) != 0L) {
                RxObservableField<Boolean> enable = viewModel != null ? viewModel.confirmEnabled : null;
                // Points slot 0 at the current confirmEnabled field, or at null when there is no
                // view model, so later changes arrive through onFieldChange as localFieldId 0.
                updateRegistration(0, enable);
                if (enable != null) {
                    enabledGet = enable.get();
                }
            }

            if ((14L & dirtyFlags) != 0L) {
                RxObservableField<String> title = viewModel != null ? viewModel.guideText : null;
                // Same for slot 1 and guideText.
                updateRegistration(1, title);
                if (title != null) {
                    titleTextGet = title.get();
                }
            }
        }

        if ((13L & dirtyFlags) != 0L) {
            // A missing view model or an empty enabled field is treated as disabled.
            BindingUtils.setEnabled(this.container, Boolean.TRUE.equals(enabledGet));
            // Same handling as above.
            this.actionButton.setEnabled(Boolean.TRUE.equals(enabledGet));
        }

        if ((12L & dirtyFlags) != 0L) {
            this.container.setOnClickListener(viewModelConfirmSelectionAndroidViewViewOnClickListener);
        }

        if ((14L & dirtyFlags) != 0L) {
            // A null title, from no view model or an unset field, is passed straight to setText.
            this.titleText.setText(titleTextGet);
        }

    }

    public static FragmentTagSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTagSelectionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller adds the root to a hierarchy.
        return bind(inflater.inflate(R.layout.fragment_tag_selection, null, false), bindingComponent);
    }

    public static FragmentTagSelectionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws
        // RuntimeException.
        if (!"layout/fragment_tag_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentTagSelectionBinding(bindingComponent, view);
        }
    }

    public FragmentTagSelectionBinding(DataBindingComponent component, View root) {
        // 2 is the number of observable slots, matching localFieldIds 0 and 1.
        super(component, root, 2);
        // All bits are set until invalidateAll narrows the flags to 8 and requests the first rebind.
        this.dirtyFlags = -1L;

        // Slots 4 to 6 are filled through viewsWithIds; the bound views in slots 0 to 3 have their
        // tags cleared after mapping.
        Object[] bindings = mapBindings(component, root, 7, includedLayouts, viewsWithIds);
        this.container = (RelativeLayout) bindings[2];
        this.container.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagContainer = (LinearLayout) bindings[4];
        this.tagsFlowLayout = (FlowLayout) bindings[6];
        this.titleText = (CustomTextView) bindings[1];
        this.titleText.setTag(null);
        this.tagsMessage = (CustomTextView) bindings[5];
        this.actionButton = (CustomTextView) bindings[3];
        this.actionButton.setTag(null);

        this.setRootTag(root);
        // Called last so that every view field is assigned before the first rebind is requested.
        this.invalidateAll();
    }

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tag_container, 4);
        viewsWithIds.put(R.id.tags_message, 5);
        viewsWithIds.put(R.id.tags_fl_container, 6);
    }
}
