/*
 * A RelativeLayout that paints its own background. A solid body in backgroundColor is drawn above
 * an optional shadow strip of four quarter-height bands. Along the bottom runs a row of small
 * downward triangles, with two wider translucent triangle rows under them. Stripe width, shadow
 * height and both colors come from attributes. The view's own background is made transparent and
 * onDraw is enabled, so this painting is what shows.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;

public class CustomRelativeLayout extends RelativeLayout{
	/**
	 * Stripe pitch and depth in pixels; drawStripes overwrites it while the shadow is enabled, so
	 * later draws start from the fitted value.
	 */
	float stripeWidth = 0;
	float shadowHeight = 0;
	/**
	 * Pixels per dp, used to widen the shadow triangles by 2 dp and 4 dp.
	 */
	float density = 1;
	int backgroundColor = Color.GRAY;
	Paint paint;
	boolean shadowEnabled = true;
	int shadowBaseColor = Color.TRANSPARENT;

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		// ViewGroups skip onDraw by default; clearing this flag makes onDraw run.
		setWillNotDraw(false);
		density = context.getResources().getDisplayMetrics().density;
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomRelativeLayout, 0, 0);
		
		//set to transparent since the background color is drawn in onDraw
		setBackgroundColor(Color.TRANSPARENT);
		
		try {
			// get the dimensions and colors specified using the names in attrs.xml
			stripeWidth = ta.getDimension(0, 0);
			shadowHeight= ta.getDimension(1, 0);
			backgroundColor = ta.getColor(2, Color.GRAY);
			shadowBaseColor = ta.getColor(3, Color.TRANSPARENT);
		} finally {
			ta.recycle();
		}
        
	}

	private void drawStripes(float y, float x1, float x2, Canvas canvas){
		// Nothing is drawn for a reversed range, a null canvas or a non-positive stripe width.
		if(x2 < x1) return;
		
		if(canvas==null) return;
		
		if(stripeWidth<=0) return;
		
		// Number of stripes that fit the width; for example, 300 px at 20 px gives 15.
		int iterations = Math.round((x2-x1) / stripeWidth);
		if(shadowEnabled){
			//shadow to stripe
			stripeWidth = (x2-x1-4*density) / iterations;
	        // The first triangle's right edge is pushed 4 dp further, so this shadow row is wider
	        // than the stripes above it.
	        float right = stripeWidth + x1 + 4*density;
	        paint.setColor(0x20CCCCCC);
	        for(float left = x1; right <= x2; right += stripeWidth){
		        Path p = new Path();
		        p.moveTo(left, y);
		        p.lineTo(right, y);
		        // The two apex points at 49% and 51% of the span give a narrow flat tip; the depth
		        // is half of (pitch + 4 dp), about 13.7 px in the example.
		        p.lineTo(0.51f*right+0.49f*left, y+0.5f*(stripeWidth*1.0f+4*density));
		        p.lineTo(0.49f*right+0.51f*left, y+0.5f*(stripeWidth*1.0f+4*density));
		        p.lineTo(left, y);
		        p.close();
		        canvas.drawPath(p, paint);
		        // Each triangle starts where the previous one ended, and the loop stops once a
		        // right edge would pass x2.
		        left = right;
	        }
		}
		
		if(shadowEnabled){
			//shadow to stripe
	        float right = stripeWidth + x1 + 2*density;
	        paint.setColor(0x40CCCCCC);
	        for(float left = x1; right <= x2; right += stripeWidth){
		        Path p = new Path();
		        p.moveTo(left, y);
		        p.lineTo(right, y);
		        p.lineTo(0.51f*right+0.49f*left, y+0.5f*(stripeWidth*1.0f+2*density));
		        p.lineTo(0.49f*right+0.51f*left, y+0.5f*(stripeWidth*1.0f+2*density));
		        p.lineTo(left, y);
		        p.close();
		        canvas.drawPath(p, paint);
		        left = right;
	        }
		}
		
		//stripe
        float left = x1 + 1;
        float right = stripeWidth + x1 + 1;
        paint.setColor(backgroundColor);
        for(; right < x2; right += stripeWidth){
	        Path p = new Path();
	        p.moveTo(left, y);
	        p.lineTo(right, y);
	        p.lineTo(0.51f*right+0.49f*left, y+0.5f*stripeWidth);
	        p.lineTo(0.49f*right+0.51f*left, y+0.5f*stripeWidth);
	        p.lineTo(left, y);
	        p.close();
	        canvas.drawPath(p, paint);
	        left = right;
        }
	}

	@Override
	public void onDraw(Canvas canvas) {
		float w = getWidth();
		// h leaves one stripe width below the body, and the triangle row starts density px above h
		// so it overlaps the body edge.
		float h = getHeight() - stripeWidth;
		
		//initialize paint if need be
		if(paint==null){
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);
		}
		
		//stripes
		drawStripes(h-density, 0, w, canvas);
	    paint.setColor(backgroundColor);
	    // While the shadow is enabled, the body stops shadowHeight above h, leaving room for the
	    // shadow strip.
	    canvas.drawRect(0, 0, w, h-(shadowEnabled?shadowHeight:0), paint);
	    
	    if(shadowEnabled && shadowHeight>0){
			//shadow bar (base color)
	    	paint.setColor(shadowBaseColor);
		    canvas.drawRect(0, h-shadowHeight, w, h, paint);
	
		    //shadow bands, fading towards the bottom
		    paint.setColor(0x50CCCCCC);
		    // Four quarter-height bands are laid over the base color, from the top of the strip
		    // down to h.
		    canvas.drawRect(0, h-shadowHeight, w, h-shadowHeight*3.0f/4.0f, paint);
		    paint.setColor(0x30CCCCCC);
		    canvas.drawRect(0, h-shadowHeight*3.0f/4.0f, w, h-shadowHeight*2.0f/4.0f, paint);
		    paint.setColor(0x20CCCCCC);
		    canvas.drawRect(0, h-shadowHeight*2.0f/4.0f, w, h-shadowHeight*1.0f/4.0f, paint);
		    paint.setColor(0x10CCCCCC);
		    canvas.drawRect(0, h-shadowHeight*1.0f/4.0f, w, h, paint);
	    }
		
	    super.onDraw(canvas);
	}
}
