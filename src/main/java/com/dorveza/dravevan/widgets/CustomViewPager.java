/*
 * A ViewPager whose swiping can be turned off and whose page-change animation runs on a
 * FixedSpeedScroller. At construction, that scroller is placed into ViewPager's private mScroller
 * field by reflection.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dorveza.dravevan.utils.FixedSpeedScroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager{
	private boolean pagingEnabled = true;
	private Field scrollerField;
	private FixedSpeedScroller scroller;
	
	public CustomViewPager(Context context) {
		super(context);

		initScroller();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScroller();
	}

	private void initScroller() {
		try {
			// If the field cannot be found or set, the exception is swallowed, the pager keeps its
			// own scroller and the scroller field here stays null.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			Interpolator interpolator = new AccelerateDecelerateInterpolator();

			scroller = new FixedSpeedScroller(getContext(), interpolator);
			scrollerField.set(this, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
			// the default scroller stays in place
		}
	}

	/**
	 * Works only when initScroller succeeded, since it calls the reflected scroller.
	 */
	public void setScrollerDuration(int duration) {
		scroller.setDuration(duration);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When paging is disabled, events are reported as unhandled, and intercepting is refused
		// too, so child views still receive their touches.
		return pagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	/**
	 * Read on each touch event, so a change applies from the next event.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
