/*
 * A GridView that handles no move gestures itself and always measures to its full content height,
 * so every row is laid out without internal scrolling.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView{

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Move events are reported as unhandled, while down and up still reach GridView, so item
		// taps keep working.
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			return false;
		}
		else{
			return super.onTouchEvent(event);
		}
	}
	
	 @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // AT_MOST with the largest size a spec can hold lets the grid report the height of all its
	    // rows.
	    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
	    // Copies the measured height into the layout params, so this relies on the params being
	    // present when measuring.
	    getLayoutParams().height = getMeasuredHeight();
	  }  
}
