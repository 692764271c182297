/*
 * A PopupWindow that wraps a content view at wrap-content size and takes focus. It is shown either
 * below an anchor view or at given screen coordinates. Both paths go through show, which sets a
 * gray background and measures the content so the popup's right edge can be placed.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ionicframework.mychef720363.R;

public class CustomPopup extends PopupWindow {
	private Context context;

	public CustomPopup(Context context, View contentView) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
	}

	public void showAnchored(View anchorView) {
		show(context, anchorView, getContentView(), 0, 0);
	}

	public void showAtPosition(int x, int y) {
		show(context, null, getContentView(), x, y);
	}

	@SuppressWarnings("deprecation")
	private void show(Context context, View anchorView, View contentView, int x,
			int y) {
		setBackgroundDrawable(context.getResources().getDrawable(
				R.color.app_feedback_gray));
		int yOffset = 0;
		// Measuring with specs of 0 (UNSPECIFIED) gives the content's natural width before it is
		// shown.
		contentView.measure(0, 0);
		int width = contentView.getMeasuredWidth();
		int widthOffset = 0;
		if (anchorView != null) {
			widthOffset = anchorView.getMeasuredWidth();
			// For an anchor 90 px wide and 60 px tall with content 200 px wide, widthOffset is 60
			// and the x offset is -140. The popup's right edge then sits two thirds across the
			// anchor, and a y offset of -40 raises it to overlap the anchor.
			widthOffset = widthOffset * 2 / 3;
			yOffset = -(anchorView.getMeasuredHeight() * 2) / 3;
			showAsDropDown(anchorView, -(width - widthOffset), yOffset);
		} else {
			// Gravity 0 with x - width puts the popup's right edge at x.
			showAtLocation(contentView, 0, x - width, y);
		}
	}
}
