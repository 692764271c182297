/*
 * A cart widget that shows the number of cart items as a badge and disables itself when that
 * number is zero or less. Each constructor inflates the merge layout and subscribes one Action1 to
 * the order group's cart count observable. Attaching to a window subscribes again only if there is
 * no live subscription, and detaching unsubscribes, so the badge follows the count only while the
 * view is attached.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.ionicframework.mychef720363.R;

import rx.Subscription;
import rx.functions.Action1;

public class CartRelativeLayout extends RelativeLayout {

	/**
	 * Set by the view injector during ButterKnife.inject, so it is null until initView has run.
	 */
	protected TextView cartItemCount;

	private Action1<Object> cartCountAction;

	private Subscription cartSubscription;

	public CartRelativeLayout(Context context) {
		super(context);
		initView(context);
	}

	public CartRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CartRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflates the merged cart layout into this view, binds the count badge, and subscribes to
	 * cart count changes until the view is detached from its window.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot set to true, the merge layout's children are added directly to this
		// RelativeLayout.
		View inflatedView = inflater.inflate(R.layout.merge_cart_widget, this, true);
		ButterKnife.inject(this, inflatedView);
		setId(R.id.cart_widget);

		cartCountAction = new Action1<Object>() {
					@Override
					public void call(Object o) {
						// The observable must emit Integer values; any other type throws a
						// ClassCastException here.
						updateBadge((Integer) o);
					}

					public void updateBadge(Integer count) {
						// For example, 3 shows "3" and enables the widget, while 0 or a negative
						// count hides the badge and disables it.
						if (count > 0) {
							cartItemCount.setText(String.valueOf(count));
							cartItemCount.setVisibility(VISIBLE);
							CartRelativeLayout.this.setEnabled(true);
						} else {
							cartItemCount.setVisibility(GONE);
							CartRelativeLayout.this.setEnabled(false);
						}
					}
				};
		cartSubscription = AppDataManager.getInstance().getOrderGroup().cartItemCountObservable
				.subscribe(cartCountAction);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This guard prevents a second subscription on the first attach, when initView has already
		// subscribed.
		if (cartSubscription == null || cartSubscription.isUnsubscribed()) {
			cartSubscription = AppDataManager.getInstance().getOrderGroup().cartItemCountObservable
					.subscribe(cartCountAction);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (cartSubscription != null) {
			// Stops updates while the view is detached; cartCountAction is kept so
			// onAttachedToWindow can subscribe it again.
			cartSubscription.unsubscribe();
		}
		super.onDetachedFromWindow();
	}
}
