/*
 * Binds one rating row's views to a RatingFragmentViewModel and keeps them current. Ten observable
 * fields of the view model are registered under local ids 0 to 9. A change to any of them, a new
 * view model, or invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then clears the flags, rereads only the values whose bits are set, and writes them into the
 * views. Two included layouts have their own bindings, which receive the rate and reasons
 * sub-models and are flushed at the end of each pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.order.review.RatingFragmentViewModel;
import com.dorveza.dravevan.order.review.ReasonsViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ReviewEditText;
import com.ionicframework.mychef720363.R;

import rx.subjects.BehaviorSubject;

public class ItemRatingBinding extends ViewDataBinding {
    /**
     * Describes the two layouts included in this one and the binding slots they occupy; it is
     * filled in by the static block at the end of the class.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that are found by id only, here the description
     * layout and the tags text.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Listener objects created on the first bind that has a view model, then reused and pointed at
     * whichever view model is current.
     */
    private ItemRatingBinding$OnClickListenerImpl mViewModelAddHashtagAndroidViewViewOnClickListener;
    private ItemRatingBinding$OnClickListenerImpl1 mViewModelSubmitAndroidViewViewOnClickListener;
    public final CustomTextView actionButton;
    public final RelativeLayout bottomLayout;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView11;
    public final RelativeLayout mboundView3;
    public final RelativeLayout descriptionLayout;
    public final RelativeLayout headerLayout;
    public final CustomTextView hintText;
    public final CustomTextView labelText;
    public final ReviewEditText reviewEditText;
    /**
     * Bindings of the included layouts: slot 15 holds the rating-dialog row inside mboundView3,
     * and slot 16 holds the reasons row inside headerLayout.
     */
    private final RowDialogItemRatingBinding mboundView16;
    private final RowReasonsBinding mboundView161;
    public final CustomTextView submitButton;
    public final LinearLayout footerLayout;
    public final CustomTextView tagsText;
    private final CustomTextView titleText;
    private final RatingBar ratingBar;
    private final CustomTextView subtitleText;
    private final CustomTextView scoreText;
    // Bits 0-9 mark the observed fields, bit 10 the view model, bit 11 a full rebind.
    private long mDirtyFlags;
    private RatingFragmentViewModel viewModel;

    /**
     * Passing 10 to the superclass reserves the ten local observer slots that onFieldChange
     * dispatches on. mapBindings collects the 19 views and included bindings by slot index, and
     * each tagged view has its tag cleared once it is stored.
     */
    public ItemRatingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 10);
        // -1 sets every bit until invalidateAll below replaces it with the full-rebind bit.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.actionButton = (CustomTextView) bindings[9];
        this.actionButton.setTag(null);
        this.bottomLayout = (RelativeLayout) bindings[5];
        this.bottomLayout.setTag(null);
        // Slots 17 and 18 come from sViewsWithIds rather than from binding tags, so their tags are
        // left as they are.
        this.descriptionLayout = (RelativeLayout) bindings[17];
        this.footerLayout = (LinearLayout) bindings[8];
        this.footerLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[4];
        this.headerLayout.setTag(null);
        this.hintText = (CustomTextView) bindings[2];
        this.hintText.setTag(null);
        this.labelText = (CustomTextView) bindings[1];
        this.labelText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView16 = (RowDialogItemRatingBinding) bindings[15];
        this.mboundView161 = (RowReasonsBinding) bindings[16];
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.ratingBar = (RatingBar) bindings[13];
        this.ratingBar.setTag(null);
        this.reviewEditText = (ReviewEditText) bindings[6];
        this.reviewEditText.setTag(null);
        this.scoreText = (CustomTextView) bindings[7];
        this.scoreText.setTag(null);
        this.submitButton = (CustomTextView) bindings[10];
        this.submitButton.setTag(null);
        this.subtitleText = (CustomTextView) bindings[14];
        this.subtitleText.setTag(null);
        this.tagsText = (CustomTextView) bindings[18];
        this.titleText = (CustomTextView) bindings[12];
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings pass writes every view, even before a
        // view model is set.
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-rebind bit rather than ORing it in, because that bit alone
     * enables every block in executeBindings. The included bindings are invalidated too, so they
     * redraw in the same pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2048;
        }
        this.mboundView16.invalidateAll();
        this.mboundView161.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView16.hasPendingBindings() || this.mboundView161.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 79:
                setViewModel((RatingFragmentViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 10 makes the next pass reread every field from the new view model, rebind the plain
     * values and listeners, and move each observer registration onto the new model.
     */
    public void setViewModel(RatingFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTextColor((RxObservableField) object, fieldId);
            case 1:
                return onChangeSubmitEnabled((RxObservableField) object, fieldId);
            case 2:
                return onChangeHeaderVisible((RxObservableField) object, fieldId);
            case 3:
                return onChangeTitle((RxObservableField) object, fieldId);
            case 4:
                return onChangeScore((RxObservableField) object, fieldId);
            case 5:
                return onChangeVisible((RxObservableField) object, fieldId);
            case 6:
                return onChangeRating((RxObservableField) object, fieldId);
            case 7:
                return onChangeTitleText((RxObservableField) object, fieldId);
            case 8:
                return onChangeHint((RxObservableField) object, fieldId);
            case 9:
                return onChangeTags((RxObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Registered for charsRemainingColor under local id 0. Like every handler below, it reacts
     * only to property id 0, sets its field's bit (bit 0 here) and returns true so a rebind
     * follows.
     */
    private boolean onChangeTextColor(RxObservableField<Integer> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Registered for canSubmit under local id 1; sets bit 1.
     */
    private boolean onChangeSubmitEnabled(RxObservableField<Boolean> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Registered for lowRatingSelected under local id 2; sets bit 2.
     */
    private boolean onChangeHeaderVisible(RxObservableField<Boolean> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Registered for commentText under local id 3; sets bit 3.
     */
    private boolean onChangeTitle(RxObservableField<String> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Registered for charsRemaining under local id 4; sets bit 4.
     */
    private boolean onChangeScore(RxObservableField<Integer> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Registered for showReasons under local id 5; sets bit 5.
     */
    private boolean onChangeVisible(RxObservableField<Boolean> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Registered for ratingValue under local id 6; sets bit 6.
     */
    private boolean onChangeRating(RxObservableField<Float> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Registered for questionPrompt under local id 7; sets bit 7.
     */
    private boolean onChangeTitleText(RxObservableField<String> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Registered for ratingHint under local id 8; sets bit 8.
     */
    private boolean onChangeHint(RxObservableField<Integer> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Registered for subtitle under local id 9; sets bit 9.
     */
    private boolean onChangeTags(RxObservableField<String> RxObservableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Takes and clears the dirty bits, reads each value whose own bit, the view-model bit or the
     * full-rebind bit is set, then writes those values into the views. Locals that stay null are
     * written only when their mask matched, so untouched views keep their state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean viewModelHeaderVisible = null;
        RxObservableField<Integer> viewModelTextColorField = null;
        Boolean viewModelSubmitEnabled = null;
        ReasonsViewModel viewModelReasonsViewModel = null;
        Integer viewModelTextColor = null;
        String viewModelLabel = null;
        Boolean viewModelVisible = null;
        ItemRatingBinding$OnClickListenerImpl viewModelAddHashtagAndroidViewViewOnClickListener = null;
        RatingFragmentViewModel viewModel = this.viewModel;
        String viewModelHintText = null;
        BehaviorSubject<String> viewModelReviewText = null;
        RateViewModel viewModelRateViewModel = null;
        ItemRatingBinding$OnClickListenerImpl1 viewModelSubmitAndroidViewViewOnClickListener = null;
        Float viewModelRating;
        String viewModelTitleText;
        String viewModelTags;
        Boolean viewModelHidden;
        Integer viewModelHint;
        String viewModelTitle;
        String viewModelScore;
        // Each mask below is the field's own bit plus 0xc00 (view model and full rebind). For
        // example, a change to charsRemaining alone gives flags 0x10, which matches 0xc10 and no
        // other block.
        if ((0xfffL & dirtyFlags) != 0) {
            if ((0xc01L & dirtyFlags) != 0) {
                // With no view model the field stays null, and registering null under id 0 drops
                // any observer left on a previous model.
                if (viewModel != null) {
                    viewModelTextColorField = viewModel.charsRemainingColor;
                }
                updateRegistration(0, viewModelTextColorField);
                if (viewModelTextColorField != null) {
                    viewModelTextColor = viewModelTextColorField.get();
                }
            }
            if ((0xc02L & dirtyFlags) != 0) {
                RxObservableField<Boolean> submitEnabledField;
                if (viewModel != null) {
                    submitEnabledField = viewModel.canSubmit;
                } else {
                    submitEnabledField = null;
                }
                updateRegistration(1, submitEnabledField);
                if (submitEnabledField != null) {
                    viewModelSubmitEnabled = submitEnabledField.get();
                }
            }
            // Plain, non-observed members are read only when the view model itself changed or on a
            // full rebind; field changes never reach this block. With a null view model everything
            // here stays null, and the views get null text and null listeners.
            if ((0xc00L & dirtyFlags) != 0 && viewModel != null) {
                viewModelReasonsViewModel = viewModel.reasons;
                viewModelLabel = viewModel.orderLabel;
                ItemRatingBinding$OnClickListenerImpl addHashtagListener;
                // One listener instance is kept per binding and pointed at the current view model
                // each time, instead of creating a new object on every bind.
                if (this.mViewModelAddHashtagAndroidViewViewOnClickListener == null) {
                    addHashtagListener = new ItemRatingBinding$OnClickListenerImpl();
                    this.mViewModelAddHashtagAndroidViewViewOnClickListener = addHashtagListener;
                } else {
                    addHashtagListener = this.mViewModelAddHashtagAndroidViewViewOnClickListener;
                }
                viewModelAddHashtagAndroidViewViewOnClickListener = addHashtagListener.setViewModel(viewModel);
                viewModelHintText = viewModel.questionTitle;
                viewModelReviewText = viewModel.commentSubject;
                viewModelRateViewModel = viewModel.rateViewModel;
                ItemRatingBinding$OnClickListenerImpl1 submitListener;
                if (this.mViewModelSubmitAndroidViewViewOnClickListener == null) {
                    submitListener = new ItemRatingBinding$OnClickListenerImpl1();
                    this.mViewModelSubmitAndroidViewViewOnClickListener = submitListener;
                } else {
                    submitListener = this.mViewModelSubmitAndroidViewViewOnClickListener;
                }
                viewModelSubmitAndroidViewViewOnClickListener = submitListener.setViewModel(viewModel);
            }
            if ((0xc04L & dirtyFlags) != 0) {
                RxObservableField<Boolean> headerVisibleField;
                if (viewModel != null) {
                    headerVisibleField = viewModel.lowRatingSelected;
                } else {
                    headerVisibleField = null;
                }
                updateRegistration(2, headerVisibleField);
                if (headerVisibleField != null) {
                    viewModelHeaderVisible = headerVisibleField.get();
                }
            }
            if ((0xc08L & dirtyFlags) != 0) {
                RxObservableField<String> titleField;
                if (viewModel != null) {
                    titleField = viewModel.commentText;
                } else {
                    titleField = null;
                }
                updateRegistration(3, titleField);
                if (titleField != null) {
                    viewModelTitle = titleField.get();
                } else {
                    viewModelTitle = null;
                }
            } else {
                viewModelTitle = null;
            }
            if ((0xc10L & dirtyFlags) != 0) {
                RxObservableField<Integer> scoreField;
                if (viewModel != null) {
                    scoreField = viewModel.charsRemaining;
                } else {
                    scoreField = null;
                }
                updateRegistration(4, scoreField);
                // charsRemaining is shown as text, so a value of 42 becomes "42" for scoreText.
                viewModelScore = String.valueOf(scoreField != null ? scoreField.get() : null);
            } else {
                viewModelScore = null;
            }
            // showReasons drives two opposite visibilities. A true value gives visible true and
            // hidden false, so mboundView11 is hidden while the other three views show.
            if ((0xc20L & dirtyFlags) != 0) {
                RxObservableField<Boolean> visibleField;
                if (viewModel != null) {
                    visibleField = viewModel.showReasons;
                } else {
                    visibleField = null;
                }
                updateRegistration(5, visibleField);
                if (visibleField != null) {
                    viewModelVisible = visibleField.get();
                } else {
                    viewModelVisible = null;
                }
                // A null visible value leaves hidden null as well rather than unboxing it.
                viewModelHidden = viewModelVisible == null ? null : Boolean.valueOf(!viewModelVisible);
            } else {
                viewModelHidden = null;
            }
            if ((0xc40L & dirtyFlags) != 0) {
                RxObservableField<Float> ratingField;
                if (viewModel != null) {
                    ratingField = viewModel.ratingValue;
                } else {
                    ratingField = null;
                }
                updateRegistration(6, ratingField);
                if (ratingField != null) {
                    viewModelRating = ratingField.get();
                } else {
                    viewModelRating = null;
                }
            } else {
                viewModelRating = null;
            }
            if ((0xc80L & dirtyFlags) != 0) {
                RxObservableField<String> titleTextField;
                if (viewModel != null) {
                    titleTextField = viewModel.questionPrompt;
                } else {
                    titleTextField = null;
                }
                updateRegistration(7, titleTextField);
                if (titleTextField != null) {
                    viewModelTitleText = titleTextField.get();
                } else {
                    viewModelTitleText = null;
                }
            } else {
                viewModelTitleText = null;
            }
            // Masks 0xd00 and 0xe00 are 0xc00 plus bit 8 (0x100) and bit 9 (0x200).
            if ((0xd00L & dirtyFlags) != 0) {
                RxObservableField<Integer> hintField;
                if (viewModel != null) {
                    hintField = viewModel.ratingHint;
                } else {
                    hintField = null;
                }
                updateRegistration(8, hintField);
                if (hintField != null) {
                    viewModelHint = hintField.get();
                } else {
                    viewModelHint = null;
                }
            } else {
                viewModelHint = null;
            }
            if ((0xe00L & dirtyFlags) != 0) {
                RxObservableField<String> tagsField;
                if (viewModel != null) {
                    tagsField = viewModel.subtitle;
                } else {
                    tagsField = null;
                }
                updateRegistration(9, tagsField);
                if (tagsField != null) {
                    viewModelTags = tagsField.get();
                } else {
                    viewModelTags = null;
                }
            } else {
                viewModelTags = null;
            }
        } else {
            // With no dirty bits, every write below is skipped; only the included bindings are
            // still flushed at the end.
            viewModelTitle = null;
            viewModelScore = null;
            viewModelSubmitAndroidViewViewOnClickListener = null;
            viewModelRateViewModel = null;
            viewModelHint = null;
            viewModelReviewText = null;
            viewModelHintText = null;
            viewModelRating = null;
            viewModelTitleText = null;
            viewModelAddHashtagAndroidViewViewOnClickListener = null;
            viewModelVisible = null;
            viewModelHidden = null;
            viewModelLabel = null;
            viewModelTextColor = null;
            viewModelReasonsViewModel = null;
            viewModelSubmitEnabled = null;
            viewModelTags = null;
            viewModelHeaderVisible = null;
        }
        // Writes use the same masks as the reads, so each view is touched only when its value was
        // just read.
        if ((0xc02L & dirtyFlags) != 0) {
            this.submitButton.setEnabled(viewModelSubmitEnabled);
        }
        if ((0xc00L & dirtyFlags) != 0) {
            // When there is no view model, a null listener is set, which removes click handling
            // from both buttons.
            this.submitButton.setOnClickListener(viewModelSubmitAndroidViewViewOnClickListener);
            // The included rows receive the rate and reasons sub-models; their own bindings apply
            // them when they are flushed at the end of this pass.
            this.mboundView16.setViewModel(viewModelRateViewModel);
            this.mboundView161.setViewModel(viewModelReasonsViewModel);
            this.actionButton.setOnClickListener(viewModelAddHashtagAndroidViewViewOnClickListener);
            this.labelText.setText(viewModelLabel);
            this.hintText.setText(viewModelHintText);
            // Hands the edit text and commentSubject to BindingUtils only when the view model
            // changes, because commentSubject is not observed.
            BindingUtils.bindTextChanges(this.reviewEditText, viewModelReviewText);
        }
        if ((0xc20L & dirtyFlags) != 0) {
            BindingUtils.setVisible(this.mboundView11, viewModelHidden, (Boolean) null);
            BindingUtils.setVisible(this.mboundView3, viewModelVisible, (Boolean) null);
            BindingUtils.setVisible(this.footerLayout, viewModelVisible, (Boolean) null);
            BindingUtils.setVisible(this.bottomLayout, viewModelVisible, (Boolean) null);
        }
        if ((0xc80L & dirtyFlags) != 0) {
            this.titleText.setText(viewModelTitleText);
        }
        if ((0xc40L & dirtyFlags) != 0) {
            this.ratingBar.setRating(viewModelRating);
        }
        if ((0xe00L & dirtyFlags) != 0) {
            this.subtitleText.setText(viewModelTags);
        }
        if ((0xc10L & dirtyFlags) != 0) {
            this.scoreText.setText(viewModelScore);
        }
        // charsRemainingColor holds a colour resource id. It is applied to the counter text and,
        // resolved through the edit text's resources, to the edit text's hint colour.
        if ((0xc01L & dirtyFlags) != 0) {
            BindingUtils.setTextColorRes(this.scoreText, viewModelTextColor.intValue());
            this.reviewEditText.setHintTextColor(this.reviewEditText.getResources().getColor(viewModelTextColor.intValue()));
        }
        if ((0xc04L & dirtyFlags) != 0) {
            BindingUtils.bindVisible(this.headerLayout, viewModelHeaderVisible);
        }
        // ratingHint is a string resource id passed to setHint.
        if ((0xd00L & dirtyFlags) != 0) {
            this.reviewEditText.setHint(viewModelHint.intValue());
        }
        if ((0xc08L & dirtyFlags) != 0) {
            // Each change to commentText is pushed back into the edit text through
            // BindingUtils.bindText.
            BindingUtils.bindText(this.reviewEditText, viewModelTitle);
        }
        // Flushed last so the included bindings apply the sub-models set above within this same
        // pass.
        this.mboundView16.executePendingBindings();
        this.mboundView161.executePendingBindings();
    }

    /**
     * Uses the app-wide default binding component.
     */
    public static ItemRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRatingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached, so the caller must add the root to a parent.
        return bind(inflater.inflate(R.layout.item_rating, null, false), bindingComponent);
    }

    /**
     * Only a root tagged for the item_rating layout is accepted; any other view throws, because
     * the slot indices in the constructor assume that layout.
     */
    public static ItemRatingBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_rating_0".equals(view.getTag())) {
            return new ItemRatingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // 19 slots, matching the count passed to mapBindings. row_reasons is included in slot 4
        // (headerLayout) at binding slot 16, and the rating-dialog row is included in slot 3
        // (mboundView3) at slot 15.
        sIncludes = new IncludedLayouts(19);
        sIncludes.setIncludes(4, new String[]{"row_reasons"}, new int[]{16}, new int[]{R.layout.row_reasons});
        sIncludes.setIncludes(3, new String[]{"row_dialog_item_rating"}, new int[]{15}, new int[]{R.layout.row_dialog_item_rating});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no bindings, reached through descriptionLayout and tagsText.
        sViewsWithIds.put(R.id.item_description, 17);
        sViewsWithIds.put(R.id.txt_tags, 18);
    }
}
