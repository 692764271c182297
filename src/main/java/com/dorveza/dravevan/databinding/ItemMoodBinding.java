/*
 * Binds one mood item, filling a card, a rounded image and a text view from a MoodViewModel's
 * mood. Setting the view model or invalidating raises a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock. It then reads the mood's
 * imageUrl and name and applies them, along with a click listener on the card. That one listener
 * object is created on first use and pointed at the current view model on each pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.view.View;

import com.ionicframework.mychef720363.R;

public class ItemMoodBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includes = null;
        sViewsWithIds = null;
    }
    
    private final android.support.v7.widget.CardView cardView;
    private final com.dorveza.dravevan.widgets.RoundedImageView moodImage;
    private final com.dorveza.dravevan.widgets.CustomTextView nameText;
    // variables
    private com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel viewModel;
    // listeners
    private ItemMoodBinding$OnClickListenerImpl clickListener;

    public ItemMoodBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Three views are captured from the root; with no included layouts and no id map,
        // mapBindings finds them by tag, and each tag is cleared once the view is captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.moodImage = (com.dorveza.dravevan.widgets.RoundedImageView) bindings[1];
        this.moodImage.setTag(null);
        this.nameText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Starts with flag 0x2 set so the first pass binds even before any view model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            // Only variable id 37 is accepted; any other id returns false and leaves the binding
            // unchanged.
            case 37 :
                setViewModel((com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel viewModel) {
        this.viewModel = viewModel;
        // The bit is set under the binding's own lock, the same lock executeBindings uses to read
        // and clear the flags, so it is not lost between passes.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one step means a change that arrives during this
            // pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringMoodImageUrl = null;
        java.lang.String stringMoodName = null;
        android.view.View.OnClickListener viewModelOnSelectAndroidViewViewOnClickListener = null;
        com.dorveza.dravevan.magicalfridge.landing.moods.Mood moodMood = null;
        com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both the view-model bit and the invalidate-all bit; a null view model or
        // a null mood leaves the url and name null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.mood
                    moodMood = viewModel.mood;
                }


                if (moodMood != null) {
                    // read viewModel.mood.imageUrl
                    stringMoodImageUrl = moodMood.imageUrl;
                    // read viewModel.mood.name
                    stringMoodName = moodMood.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onSelect
                    viewModelOnSelectAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new ItemMoodBinding$OnClickListenerImpl()) : clickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model the listener stays null, so the card's click handler is
            // cleared and the text is set to null.
            this.cardView.setOnClickListener(viewModelOnSelectAndroidViewViewOnClickListener);
            com.dorveza.dravevan.binding.BindingUtils.loadImage(this.moodImage, DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.moods_placeholder), stringMoodImageUrl);
            this.nameText.setText(stringMoodName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public static ItemMoodBinding bind(View view, DataBindingComponent bindingComponent) {
        // Stops a view that was not inflated from this layout from being bound; a different or
        // missing tag throws.
        if (!"layout/item_mood_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ItemMoodBinding(bindingComponent, view);
    }

}
