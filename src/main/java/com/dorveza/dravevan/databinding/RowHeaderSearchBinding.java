/*
 * Copies six plain values from a HeaderViewModel into a search header row: an icon resource,
 * title, subtitle and quoted-subtitle texts, an avatar image URL, and a complete flag that drives
 * the content area's visibility. mDirtyFlags has two bits, 1 for a new model and 2 for
 * invalidateAll. executeBindings rebinds every view whenever either bit is set, because there is
 * no per-view mask. All seven views, the root included, have their binding tags cleared in the
 * constructor.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.HeaderViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

/**
 * Binds a search header from plain view model fields. Nothing here is observed, so it refreshes
 * only when setViewModel or invalidateAll is called.
 */
public class RowHeaderSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CustomTextView descriptionText;
    private final LinearLayout container;
    private final ImageView icon;
    private final CustomTextView titleText;
    private final RelativeLayout contentLayout;
    private final ImageView avatar;
    private final CustomTextView subtitleText;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags;
    private HeaderViewModel mViewModel;

    public RowHeaderSearchBinding(DataBindingComponent bindingComponent, View root) {
        // 0 means no observable fields are watched, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // mapBindings returns the seven tagged views; index 0 is the root container and indexes 1
        // to 6 are the icon, title, content layout, avatar, subtitle and description.
        Object[] bindings = mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.avatar = (ImageView) bindings[4];
        this.avatar.setTag(null);
        this.subtitleText = (CustomTextView) bindings[5];
        this.subtitleText.setTag(null);
        this.descriptionText = (CustomTextView) bindings[6];
        this.descriptionText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone passes the mask 3 test in executeBindings.
            this.mDirtyFlags = 2L;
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
                this.setViewModel((HeaderViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(HeaderViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 also passes mask 3, so a new model rebinds all six values at once.
            this.mDirtyFlags |= 1L;
        }

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared in one locked step, so a setViewModel arriving after
        // this point schedules another full pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // With a null view model every view is bound with its default: icon 0, null texts and
        // complete false.
        int icon = 0;
        boolean complete = false;
        String title = null;
        String subTitle = null;
        String desc = null;
        String avatarUrl = null;
        HeaderViewModel viewModel = this.mViewModel;

        // Both bits lead to the same work, so setting a model and invalidating behave alike; the
        // model's fields are read only when it is non-null.
        if ((dirtyFlags & 3L) != 0L && viewModel != null) {
            complete = viewModel.complete;
            avatarUrl = viewModel.imageUrl;
            icon = viewModel.iconRes;
            title = viewModel.title;
            subTitle = viewModel.subtitle;
            desc = viewModel.quotedSubtitle;

        }

        if ((dirtyFlags & 3L) != 0L) {
            // iconRes is a drawable resource id handed to BindingUtils.setImageResource.
            BindingUtils.setImageResource(this.icon, icon);
            this.titleText.setText(title);
            // complete is boxed into a Boolean and passed to BindingUtils.setVisible with a null
            // third argument, and that call decides contentLayout's visibility.
            BindingUtils.setVisible(this.contentLayout, Boolean.valueOf(complete), (Boolean) null);
            // The R.drawable.veg drawable is looked up through the root view on every pass and
            // handed to loadImage together with avatarUrl.
            BindingUtils.loadImage(this.avatar, DynamicUtil.getDrawableFromResource(this.getRoot(), R.drawable.veg), avatarUrl);
            this.subtitleText.setText(subTitle);
            // descriptionText shows quotedSubtitle, while subtitleText above shows subtitle.
            this.descriptionText.setText(desc);
        }

    }

    public static RowHeaderSearchBinding bind(View v, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string and throws a RuntimeException
        // for any other tag.
        if (!"layout/row_header_search_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
        } else {
            return new RowHeaderSearchBinding(bindingComponent, v);
        }
    }

}
