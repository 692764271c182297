/*
 * Binds a five-option rating question layout to a RateViewModel. Each of five text views shows an
 * option label, a star drawable above it and a click listener that forwards to a selectStar
 * method, while label and hint show the question text and source label. setViewModel,
 * invalidateAll and changes to the view model's starDrawables field each set a bit in dirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits and updates only the
 * views those bits affect. It re-points registration slot 0 at the current view model's
 * starDrawables on each pass, so later changes to that field arrive through onFieldChange.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class MfLandingOrderItemQuestionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression: option_layout goes to slot 8 and title to
     * slot 9. The constructor leaves their tags alone because only bound views were tagged.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.option_layout, 8);
        sViewsWithIds.put(R.id.title, 9);
    }
    // views
    public final CustomTextView option1Text;
    public final CustomTextView option2Text;
    public final CustomTextView option3Text;
    public final CustomTextView option4Text;
    public final CustomTextView option5Text;
    public final LinearLayout optionLayout;
    public final CustomTextView label;
    public final CustomTextView hint;

    /**
     * Dirty bits: 0x1 means the starDrawables value changed, 0x2 means the view model was
     * replaced, 0x4 means everything must be rebound. Starting at -1 makes every bit pending until
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;
    public final CustomTextView title;

    private RateViewModel viewModel;
    private MfLandingOrderItemQuestionBinding$OnClickListenerImpl rateClickListener;
    private MfLandingOrderItemQuestionBinding$OnClickListenerImpl1 rateClickListener1;
    private MfLandingOrderItemQuestionBinding$OnClickListenerImpl2 rateClickListener2;
    private MfLandingOrderItemQuestionBinding$OnClickListenerImpl3 rateClickListener3;
    private MfLandingOrderItemQuestionBinding$OnClickListenerImpl4 rateClickListener4;

    public MfLandingOrderItemQuestionBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable-field slot, used for starDrawables as local field id 0.
        super(bindingComponent, root, 1);
        // Ten slots: 0 is the root, 1 to 7 are the bound text views, and 8 and 9 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Bound views have their binding tags cleared once they are mapped into fields.
        this.rootLayout.setTag(null);
        this.option1Text = (CustomTextView) bindings[3];
        this.option1Text.setTag(null);
        this.option2Text = (CustomTextView) bindings[4];
        this.option2Text.setTag(null);
        this.option3Text = (CustomTextView) bindings[5];
        this.option3Text.setTag(null);
        this.option4Text = (CustomTextView) bindings[6];
        this.option4Text.setTag(null);
        this.option5Text = (CustomTextView) bindings[7];
        this.option5Text.setTag(null);
        this.optionLayout = (LinearLayout) bindings[8];
        this.label = (CustomTextView) bindings[1];
        this.label.setTag(null);
        this.hint = (CustomTextView) bindings[2];
        this.hint.setTag(null);
        this.title = (CustomTextView) bindings[9];
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before any view model is
        // set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits instead of OR-ing. That is harmless here, because 0x4
            // passes both masks in executeBindings, so every view is rebound anyway.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Every read and write of dirtyFlags takes this same lock, so setters and the field
        // callback cannot lose each other's bits.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 79 is accepted. Any other id returns false, telling the caller this
            // layout does not use that variable.
            case 79:
                setViewModel((RateViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(RateViewModel viewModel) {
        // The field is assigned outside the lock. The starDrawables registration is not changed
        // here; executeBindings does that on the next pass.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the slot that executeBindings passes to updateRegistration for
            // starDrawables.
            case 0 :
                return onChangeImages((RxObservableField<List<Drawable>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImages(RxObservableField<List<Drawable>> Images, int fieldId) {
        switch (fieldId) {
            // Only property id 0, a change to the whole field, marks the drawables dirty. Any
            // other id returns false and triggers no rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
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
            // Copying and clearing the flags under the lock means that a change arriving while
            // views are being updated sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelOptionLabels2 = null;
        android.graphics.drawable.Drawable imagesValue3 = null;
        java.util.List<android.graphics.drawable.Drawable> imagesValue = null;
        java.lang.String viewModelOptionLabels0 = null;
        com.dorveza.dravevan.order.review.RateViewModel viewModel = this.viewModel;
        android.graphics.drawable.Drawable imagesValue1 = null;
        java.lang.String viewModelOptionLabels1 = null;
        com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl viewModelSelectStar1AndroidViewViewOnC = null;
        java.lang.String viewModelOptionLabels3 = null;
        com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl2 viewModelSelectStar3AndroidViewViewOnC = null;
        android.graphics.drawable.Drawable imagesValue0 = null;
        com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl1 viewModelSelectStar5AndroidViewViewOnC = null;
        java.lang.String viewModelOptionLabels4 = null;
        java.lang.String viewModelSourceLabel = null;
        java.lang.String viewModelQuestionText = null;
        android.graphics.drawable.Drawable imagesValue2 = null;
        android.graphics.drawable.Drawable imagesValue4 = null;
        com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl4 viewModelSelectStar4AndroidViewViewOnC = null;
        com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl3 viewModelSelectStar2AndroidViewViewOnC = null;
        java.util.List<java.lang.String> viewModelOptionLabels = null;
        com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>> viewModelImages = null;

        // Any pending bit, from a drawables change, a new view model or a full rebind, recomputes
        // the star drawables.
        if (((dirtyFlags & 0x7L) != 0)) {
            // Labels and listeners are read only for 0x2 or 0x4. For example, flags of 0x1 from a
            // starDrawables change pass the 0x7 test but fail this one, so only drawables are
            // reread.
            if (((dirtyFlags & 0x6L) != 0)) {
                // With a null view model, every local stays null, so the option texts, label, hint
                // and click listeners are all cleared.
                if (viewModel != null) {
                    // read viewModel.selectStar1(android.view.View)
                    if (this.rateClickListener == null) {
                        // Each listener object is created once and then reused, and setViewModel
                        // re-points it at whatever view model is current.
                        this.rateClickListener = new com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl();
                    }
                    viewModelSelectStar1AndroidViewViewOnC = this.rateClickListener.setViewModel(viewModel);
                    // read viewModel.sourceLabel
                    viewModelSourceLabel = viewModel.sourceLabel;
                    // read viewModel.selectStar5(android.view.View)
                    if (this.rateClickListener1 == null) {
                        this.rateClickListener1 = new com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl1();
                    }
                    viewModelSelectStar5AndroidViewViewOnC = this.rateClickListener1.setViewModel(viewModel);
                    // read viewModel.selectStar3(android.view.View)
                    if (this.rateClickListener2 == null) {
                        this.rateClickListener2 = new com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl2();
                    }
                    viewModelSelectStar3AndroidViewViewOnC = this.rateClickListener2.setViewModel(viewModel);
                    // read viewModel.optionLabels
                    viewModelOptionLabels = viewModel.optionLabels;
                    // read viewModel.selectStar2(android.view.View)
                    if (this.rateClickListener3 == null) {
                        this.rateClickListener3 = new com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl3();
                    }
                    viewModelSelectStar2AndroidViewViewOnC = this.rateClickListener3.setViewModel(viewModel);
                    // read viewModel.selectStar4(android.view.View)
                    if (rateClickListener4 == null) {
                        rateClickListener4 = new com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding$OnClickListenerImpl4();
                    }
                    viewModelSelectStar4AndroidViewViewOnC = rateClickListener4.setViewModel(viewModel);
                    // read viewModel.questionText
                    viewModelQuestionText = viewModel.questionText;
                }


                // Labels at indexes 0 to 4 feed option1Text to option5Text. getFromList yields
                // null for an index past the end, so a three-item list leaves options 4 and 5
                // blank.
                if (viewModelOptionLabels != null) {
                    // read viewModel.optionLabels.get(2)
                    viewModelOptionLabels2 = getFromList(viewModelOptionLabels, 2);
                    // read viewModel.optionLabels.get(3)
                    viewModelOptionLabels3 = getFromList(viewModelOptionLabels, 3);
                    // read viewModel.optionLabels.get(4)
                    viewModelOptionLabels4 = getFromList(viewModelOptionLabels, 4);
                    // read viewModel.optionLabels.get(0)
                    viewModelOptionLabels0 = getFromList(viewModelOptionLabels, 0);
                    // read viewModel.optionLabels.get(1)
                    viewModelOptionLabels1 = getFromList(viewModelOptionLabels, 1);
                }
            }
            // starDrawables is read on every pass, not just for 0x2 or 0x4, because the
            // registration below must follow the current view model's field.
            if (viewModel != null) {
                // read viewModel.starDrawables
                viewModelImages = viewModel.starDrawables;
            }


            // Moves slot 0's listener onto this field, or drops it when the field is null, so
            // changes to the new field reach onChangeImages.
            updateRegistration(0, viewModelImages);


            if (viewModelImages != null) {
                // read viewModel.starDrawables.getValue()
                imagesValue = viewModelImages.get();
            }


            // Drawables at indexes 0 to 4 go above option1Text to option5Text. As with the labels,
            // a short list leaves the later options without a drawable.
            if (imagesValue != null) {
                // read viewModel.starDrawables.getValue().get(2)
                imagesValue2 = getFromList(imagesValue, 2);
                // read viewModel.starDrawables.getValue().get(3)
                imagesValue3 = getFromList(imagesValue, 3);
                // read viewModel.starDrawables.getValue().get(4)
                imagesValue4 = getFromList(imagesValue, 4);
                // read viewModel.starDrawables.getValue().get(0)
                imagesValue0 = getFromList(imagesValue, 0);
                // read viewModel.starDrawables.getValue().get(1)
                imagesValue1 = getFromList(imagesValue, 1);
            }
        }

        // Drawables are applied for any dirty bit, matching where they were computed.
        if (((dirtyFlags & 0x7L) != 0)) {
            TextViewBindingAdapter.setDrawableTop(this.option1Text, imagesValue0);
            TextViewBindingAdapter.setDrawableTop(this.option2Text, imagesValue1);
            TextViewBindingAdapter.setDrawableTop(this.option3Text, imagesValue2);
            TextViewBindingAdapter.setDrawableTop(this.option4Text, imagesValue3);
            TextViewBindingAdapter.setDrawableTop(this.option5Text, imagesValue4);
        }
        // Listeners and texts are applied only when they were recomputed. A drawables-only pass
        // leaves them as they are.
        if (((dirtyFlags & 0x6L) != 0)) {
            // The listener class suffixes do not follow the star numbers. option2Text uses Impl3
            // (selectStar2), option3Text uses Impl2 (selectStar3), and option5Text uses Impl1
            // (selectStar5).
            this.option1Text.setOnClickListener(viewModelSelectStar1AndroidViewViewOnC);
            this.option1Text.setText(viewModelOptionLabels0);
            this.option2Text.setOnClickListener(viewModelSelectStar2AndroidViewViewOnC);
            this.option2Text.setText(viewModelOptionLabels1);
            this.option3Text.setOnClickListener(viewModelSelectStar3AndroidViewViewOnC);
            this.option3Text.setText(viewModelOptionLabels2);
            this.option4Text.setOnClickListener(viewModelSelectStar4AndroidViewViewOnC);
            this.option4Text.setText(viewModelOptionLabels3);
            this.option5Text.setOnClickListener(viewModelSelectStar5AndroidViewViewOnC);
            this.option5Text.setText(viewModelOptionLabels4);
            // label shows questionText and hint shows sourceLabel, so their names do not match
            // their contents.
            this.label.setText(viewModelQuestionText);
            this.hint.setText(viewModelSourceLabel);
        }
    }

    public static MfLandingOrderItemQuestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted. Any other tag, including null,
        // throws, and the message includes the tag that was found.
        if (!"layout/mf_landing_order_item_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The new binding schedules its own full rebind from the constructor.
        return new MfLandingOrderItemQuestionBinding(bindingComponent, view);
    }

}
