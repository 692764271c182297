/*
 * Shows a timed undo bar after a cart item is removed, and puts the item back at its old position
 * when undo is pressed. show sets the message and click listener, schedules hideTask after a
 * configured delay and fades the bar in. hide either collapses the bar at once or fades it out,
 * clearing the message when the fade ends. Each call cancels the shared Handler task and animator,
 * so only the latest show or hide takes effect.
 */
package com.dorveza.dravevan.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.OrderItem;
import com.ionicframework.mychef720363.R;

public class CartUndoBarController {
	private TextView messageView;
	private ViewPropertyAnimator animator;
	/**
	 * Non-null only while the bar is showing or fading out; it is reset to null once the bar is
	 * gone.
	 */
	CharSequence undoMessage;
	View undoBarView;
	private Handler handler = new Handler();
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide(false);
		}
	};

	public CartUndoBarController(View undoBarView) {
		this.undoBarView = undoBarView;
		animator = this.undoBarView.animate();
		messageView = (TextView) this.undoBarView.findViewById(R.id.undobar_message);
		hide(true);
	}

	/**
	 * When resume is true the bar gets full opacity at once; otherwise it fades in over the
	 * platform's short animation time.
	 */
	public void show(boolean resume, final OrderItem item, final int position) {

		undoMessage = item.getName() + " removed";
		messageView.setText(undoMessage);

		View undo = undoBarView.findViewById(R.id.undobar_button);
		undo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hide(false);

				CartManager cartManager = AppDataManager.getInstance().getCartManagerById(item.getRestaurantId());

				if (cartManager != null) {
					// Reinserts the item at its original index in its restaurant's cart and
					// notifies listeners; nothing happens if no cart manager exists for that
					// restaurant id.
					cartManager.addItemAt(item, position).notifyListeners();
				}
			}
		});

		// Removing any pending hide first restarts the countdown when another item is removed
		// while the bar is still up.
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, undoBarView.getResources().getInteger(R.integer.undobar_hide_delay));
		undoBarView.setVisibility(View.VISIBLE);
		if (resume) {
			undoBarView.setAlpha(1);
		} else {
			animator.cancel();
			animator.alpha(1).setDuration(undoBarView.getResources().getInteger(android.R.integer.config_shortAnimTime))
					.setListener(null);
		}
	}

	public void hide(boolean immediate) {
		// Cancels the timer so that a direct hide is not followed later by a second fade.
		handler.removeCallbacks(hideTask);
		if (immediate) {
			undoBarView.setVisibility(View.GONE);
			undoBarView.setAlpha(0);
			undoMessage = null;
		} else {
			animator.cancel();
			animator.alpha(0).setDuration(undoBarView.getResources().getInteger(android.R.integer.config_shortAnimTime))
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							undoBarView.setVisibility(View.GONE);
							undoMessage = null;
						}
					});
		}
	}
}
