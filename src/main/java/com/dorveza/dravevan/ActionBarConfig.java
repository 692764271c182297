package com.dorveza.dravevan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorveza.dravevan.widgets.CartRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen puts in the activity's action bar: the left icon and its click, the title (text or
 * a view) and the views on the right (action items, a custom view, the cart). Only what a setter
 * was called for is applied, so an inner screen changes just those parts of the bar that its
 * outer screen filled; a setter called with null clears that part.
 */
public class ActionBarConfig {

    /**
     * Null means not set, and merge skips it. Zero hides the icon when drawn.
     */
    private Integer iconRes;
    private View.OnClickListener iconClickListener;
    /**
     * The *Set flags tell "set to null" (clear that part) apart from "never set" (keep the outer
     * screen's).
     */
    private boolean iconClickListenerSet;
    /**
     * This has no flag, so merge takes it only when non-null.
     */
    private Integer titleRes;
    private String titleText;
    private boolean titleTextSet;
    private String subtitle;
    private boolean subtitleSet;
    private View titleView;
    private boolean titleViewSet;
    private List<View> rightViews = new ArrayList<View>();
    private boolean rightViewsSet;
    private View customView;
    private boolean customViewSet;
    private View cartView;
    private boolean cartViewSet;

    /**
     * Created when the config is attached to the activity; views inflated into them are part of
     * this config.
     */
    private ViewGroup container;
    private ViewGroup customViewContainer;

    //region left icon
    public void setNavigationIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        this.iconClickListener = listener;
        this.iconClickListenerSet = true;
    }

    //endregion

    //region title
    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
        this.titleViewSet = true;
    }

    /**
     * The view the title layout may be inflated into; null until the config is attached.
     */
    public ViewGroup getContainer() {
        return container;
    }
    //endregion

    //region right side
    public void setRightView(View view) {
        // Replaces the whole list. A null view leaves it empty but still marks it set, so merging
        // clears the outer screen's right views.
        rightViews = new ArrayList<View>();
        if (view != null) {
            rightViews.add(view);
        }
        rightViewsSet = true;
    }

    public void addRightView(View view) {
        // A null view is kept in the list and skipped when drawn.
        rightViews.add(view);
        rightViewsSet = true;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        this.customViewSet = true;
    }

    /**
     * The view a custom view may be inflated into; null until the config is attached.
     */
    public ViewGroup getCustomViewContainer() {
        return customViewContainer;
    }

    public void setCartView(View cartView) {
        this.cartView = cartView;
        this.cartViewSet = true;
    }
    //endregion

    /**
     * Binds the config to the activity: it gets its containers, a cart view on the right opens the
     * cart, and the bar is drawn again.
     */
    public static void attachTo(final MainActivity activity, ActionBarConfig config) {
        // The containers are made only on the first attach, so views already inflated into them
        // survive re-attaching.
        if (config.container == null) {
            config.container = new FrameLayout(activity);
            config.customViewContainer = new FrameLayout(activity);
        }
        // The cart view is added to a copy, so rightViews itself never holds it. A null cart view
        // fails the instanceof check.
        List<View> views = new ArrayList<View>(config.rightViews);
        views.add(config.cartView);
        for (View view : views) {
            if (view instanceof CartRelativeLayout) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showCart(true);
                    }
                });
            }
        }
        activity.refreshActionBar();
    }

    /**
     * Takes over every part the other config set.
     */
    void merge(ActionBarConfig other) {
        if (other.iconRes != null) {
            iconRes = other.iconRes;
        }
        if (other.iconClickListenerSet) {
            setNavigationClickListener(other.iconClickListener);
        }
        // An inner title replaces whatever title the outer screen had; a title view set in the
        // same config still wins over the title text.
        if (other.titleRes != null) {
            titleRes = other.titleRes;
            titleText = null;
            setTitleView(null);
        }
        // Runs after the titleRes step, so text set in the same config wins over its titleRes.
        if (other.titleTextSet) {
            setTitleText(other.titleText);
        }
        if (other.subtitleSet) {
            setSubtitle(other.subtitle);
        }
        if (other.titleViewSet) {
            setTitleView(other.titleView);
        }
        if (other.rightViewsSet) {
            // Copied so that later addRightView calls on the other config do not change this one.
            rightViews = new ArrayList<View>(other.rightViews);
            rightViewsSet = true;
        }
        if (other.customViewSet) {
            setCustomView(other.customView);
        }
        if (other.cartViewSet) {
            setCartView(other.cartView);
        }
    }

    void setTitleText(String titleText) {
        this.titleText = titleText;
        this.titleTextSet = true;
    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        this.subtitleSet = true;
    }

    /**
     * Draws this config into the activity's action bar; a title view takes the place of the title
     * text.
     */
    void render(MainActivity activity) {
        // Zero counts as no icon.
        if (iconRes != null && iconRes != 0) {
            activity.actionBarIcon.setImageResource(iconRes);
            activity.actionBarIcon.setVisibility(View.VISIBLE);
        } else {
            activity.actionBarIcon.setVisibility(View.GONE);
        }
        // This is set even when null, which removes a listener left by an earlier config.
        activity.actionBarIcon.setOnClickListener(iconClickListener);

        // Title text wins over the title resource.
        String title = titleText;
        if (title == null && titleRes != null && titleRes != 0) {
            title = activity.getString(titleRes);
        }
        activity.actionBarTitle.setText(title);
        // The text is still set while a title view hides it.
        activity.actionBarTitle.setVisibility(titleView == null && title != null ? View.VISIBLE : View.GONE);
        activity.actionBarSubtitle.setText(subtitle);
        activity.actionBarSubtitle.setVisibility(titleView == null && subtitle != null ? View.VISIBLE : View.GONE);

        activity.actionBarTitleContainer.removeAllViews();
        if (titleView != null) {
            // A view can have only one parent, and addView throws if it has one. The same view is
            // drawn again on every refresh, so it is detached first.
            activity.actionBarTitleContainer.addView(detach(titleView));
        }
        activity.actionBarRightContainer.removeAllViews();
        List<View> views = new ArrayList<View>(rightViews);
        // Right views come first, then the custom view, with the cart always last.
        views.add(customView);
        views.add(cartView);
        for (View view : views) {
            if (view != null) {
                activity.actionBarRightContainer.addView(detach(view));
            }
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
