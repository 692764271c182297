/*
 * Binds a HeartViewModel to the heart layout. Five observable fields drive the visibility of the
 * images and the two texts, and a tap on the root calls onHeartTap. Field changes and setViewModel
 * set bits in dirtyFlags and request a rebind. executeBindings then takes and clears the bits,
 * re-reads only the fields whose mask matches, re-registers their observers and updates the
 * matching views. The bits are 1 movingVisibility, 2 fillVisibility, 4 loadingVisibility, 8
 * headingText, 16 messageText, 32 view model and 64 full invalidation.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.HeartViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class HeartFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final CustomImageView countImage;
    public final CustomImageView heartIcon;
    public final CustomImageView primaryImage;
    public final CustomImageView secondaryImage;
    public final CustomImageView tertiaryImage;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;
    /**
     * Pending-change bits; every access outside the constructor happens under synchronized(this).
     */
    private long dirtyFlags;
    private HeartViewModel viewModel;
    /**
     * Created on the first bind with a non-null view model and reused afterwards.
     */
    private HeartFragmentBinding$OnClickListenerImpl clickListener;
    private final RelativeLayout rootLayout;

    public void invalidateAll() {
        synchronized(this) {
            // Bit 64 is in every mask in executeBindings, so the next pass re-reads every field
            // and refreshes every view.
            this.dirtyFlags = 64L;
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
            // Only variable id 2 is accepted; other ids return false and change nothing.
            case 2:
                this.setViewModel((HeartViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(HeartViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 32 is in every per-view mask, so a new view model re-reads all five fields and
            // rebinds the click listener.
            this.dirtyFlags |= 32L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // localFieldId is the updateRegistration slot: 0 movingVisibility, 1 fillVisibility, 2
        // loadingVisibility, 3 headingText and 4 messageText.
        switch (localFieldId) {
            case 0:
                result = this.onChangeState((RxObservableField) object, fieldId);
                break;
            case 1:
                result = this.onChangeCount((RxObservableField) object, fieldId);
                break;
            case 2:
                result = this.onChangeIcon((RxObservableField) object, fieldId);
                break;
            case 3:
                result = this.onChangeTitle((RxObservableField) object, fieldId);
                break;
            case 4:
                result = this.onChangeSubtitle((RxObservableField) object, fieldId);
                break;
            default:
                result = false;

        }

        return result;
    }

    private boolean onChangeState(RxObservableField<Integer> field, int fieldId) {
        // Only fieldId 0 sets the bit; other ids return false and leave the flags unchanged.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;

                    return true;
                }
        }
        return false;
    }

    private boolean onChangeCount(RxObservableField<Integer> field, int fieldId) {
        // Bit 2, for the field in slot 1 (fillVisibility).
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 2L;

                    return true;
                }
        }
        return false;
    }

    private boolean onChangeIcon(RxObservableField<Integer> field, int fieldId) {
        // Bit 4, for the field in slot 2 (loadingVisibility).
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 4L;

                    return true;
                }
        }
        return false;
    }

    private boolean onChangeTitle(RxObservableField<String> field, int fieldId) {
        // Bit 8, for the field in slot 3 (headingText).
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 8L;

                    return true;
                }
        }
        return false;
    }

    private boolean onChangeSubtitle(RxObservableField<String> field, int fieldId) {
        // Bit 16, for the field in slot 4 (messageText).
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 16L;

                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copying and clearing in one locked step leaves changes made during the pass as fresh
        // bits for a later rebind.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        HeartFragmentBinding$OnClickListenerImpl viewModelOnHeartTapAndroidViewViewOnClickListener = null;
        int stateGetZeroViewINVISIBLEViewVISIBLE = 0;
        Integer stateGet = null;

        HeartViewModel viewModel = this.viewModel;

        String subtitleTextGet = null;
        String titleTextGet = null;
        Integer countGet = null;
        Integer iconGet = null;
        // 127 covers all seven bits; with none set, no field is read.
        if ((127L & dirtyFlags) != 0L) {
            // 97 is bits 1, 32 and 64: a movingVisibility change, a new view model or full
            // invalidation.
            if ((97L & dirtyFlags) != 0L) {
                RxObservableField<Integer> state = viewModel != null ? viewModel.movingVisibility : null;
                updateRegistration(0, state);
                if (state != null) {
                    stateGet = state.get();
                }

                // A null model or an unset state is treated as 0 when unboxing stateGet.
                boolean stateGetZero = stateGet == null || stateGet.intValue() == 0;
                if ((97L & dirtyFlags) != 0L) {
                    if (stateGetZero) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }

                // Example: state 0 gives View.INVISIBLE, state View.GONE (8) gives View.VISIBLE,
                // and no view model gives View.INVISIBLE.
                stateGetZeroViewINVISIBLEViewVISIBLE = stateGetZero ? View.INVISIBLE : View.VISIBLE;
            }

            // 98 is bits 2, 32 and 64.
            if ((98L & dirtyFlags) != 0L) {
                RxObservableField<Integer> count = viewModel != null ? viewModel.fillVisibility : null;
                updateRegistration(1, count);
                if (count != null) {
                    countGet = count.get();
                }
            }

            // 100 is bits 4, 32 and 64.
            if ((100L & dirtyFlags) != 0L) {
                RxObservableField<Integer> icon = viewModel != null ? viewModel.loadingVisibility : null;
                updateRegistration(2, icon);
                if (icon != null) {
                    iconGet = icon.get();
                }
            }

            // 96 is bits 32 and 64 only, so field changes never rebuild the listener.
            if ((96L & dirtyFlags) != 0L && viewModel != null) {
                if (this.clickListener == null) {
                    this.clickListener = new HeartFragmentBinding$OnClickListenerImpl();
                }

                // For a null model this yields null, and the root then gets no click listener.
                viewModelOnHeartTapAndroidViewViewOnClickListener = this.clickListener.setViewModel(viewModel);
            }

            // 104 is bits 8, 32 and 64.
            if ((104L & dirtyFlags) != 0L) {
                RxObservableField<String> title = viewModel != null ? viewModel.headingText : null;
                updateRegistration(3, title);
                if (title != null) {
                    titleTextGet = title.get();
                }
            }

            // 112 is bits 16, 32 and 64.
            if ((112L & dirtyFlags) != 0L) {
                RxObservableField<String> subtitle = viewModel != null ? viewModel.messageText : null;
                updateRegistration(4, subtitle);
                if (subtitle != null) {
                    subtitleTextGet = subtitle.get();
                }
            }
        }

        if ((98L & dirtyFlags) != 0L) {
            // primaryImage follows fillVisibility, passed as an Integer that may be null.
            BindingUtils.setVisibility(this.primaryImage, countGet);
        }

        if ((97L & dirtyFlags) != 0L) {
            // heartIcon and secondaryImage take movingVisibility as it is, while tertiaryImage
            // takes the derived value, so it gets View.INVISIBLE exactly when the raw state is 0
            // or missing.
            BindingUtils.setVisibility(this.heartIcon, stateGet);
            BindingUtils.setVisibility(this.secondaryImage, stateGet);
            BindingUtils.setVisibility(this.tertiaryImage, Integer.valueOf(stateGetZeroViewINVISIBLEViewVISIBLE));
        }

        if ((96L & dirtyFlags) != 0L) {
            // Taps anywhere on the root reach onHeartTap.
            this.rootLayout.setOnClickListener(viewModelOnHeartTapAndroidViewViewOnClickListener);
        }

        if ((100L & dirtyFlags) != 0L) {
            // countImage follows loadingVisibility.
            BindingUtils.setVisibility(this.countImage, iconGet);
        }

        if ((112L & dirtyFlags) != 0L) {
            this.subtitleText.setText(subtitleTextGet);
        }

        if ((104L & dirtyFlags) != 0L) {
            this.titleText.setText(titleTextGet);
        }

    }

    public static HeartFragmentBinding inflate(LayoutInflater inflater) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeartFragmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller adds the root to a hierarchy.
        return bind(inflater.inflate(R.layout.heart_fragment, null, false), bindingComponent);
    }

    public static HeartFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws
        // RuntimeException.
        if (!"layout/heart_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HeartFragmentBinding(bindingComponent, view);
        }
    }

    public HeartFragmentBinding(DataBindingComponent component, View root) {
        // 5 observable slots, one for each localFieldId from 0 to 4.
        super(component, root, 5);
        // All bits are set until invalidateAll narrows them to 64.
        this.dirtyFlags = -1L;

        // viewsWithIds is null, so no slot is filled by id; all eight mapped views have their tags
        // cleared afterwards.
        Object[] bindings = mapBindings(component, root, 8, includedLayouts, viewsWithIds);
        this.primaryImage = (CustomImageView) bindings[2];
        this.primaryImage.setTag(null);
        this.heartIcon = (CustomImageView) bindings[1];
        this.heartIcon.setTag(null);
        this.secondaryImage = (CustomImageView) bindings[5];
        this.secondaryImage.setTag(null);
        this.tertiaryImage = (CustomImageView) bindings[4];
        this.tertiaryImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countImage = (CustomImageView) bindings[3];
        this.countImage.setTag(null);
        this.subtitleText = (CustomTextView) bindings[6];
        this.subtitleText.setTag(null);
        this.titleText = (CustomTextView) bindings[7];
        this.titleText.setTag(null);

        this.setRootTag(root);
        // Called last so that every view field is set before the first rebind is requested.
        this.invalidateAll();
    }

    static {
        // No included layouts, and no views looked up by id.
        includedLayouts = null;
        viewsWithIds = null;
    }
}
