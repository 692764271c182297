/*
 * An ImageView that plays GIF resources by decoding them with Movie and redrawing a frame in every
 * onDraw, while other resources go to ImageView as usual. The attribute path, setImageResource and
 * setGifDrawable all go through loadImageResource, which picks the path from the resource's file
 * suffix. The view is drawn on a software layer so that Movie can render onto its canvas.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;

import java.io.InputStream;

public class CustomImageView extends ImageView {
	/**
	 * Set only from the XML attribute, where 0 means none; setImageResource does not update it.
	 */
	public int resId;
	private boolean isGif;
	Context context;

	// gif fields
	private InputStream gifStream;
	private Movie movie;
	/**
	 * Uptime at which playback began; 0 means not started yet, and every load resets it.
	 */
	private long movieStart;
	/**
	 * Length of the GIF in milliseconds; onDraw uses 1000 whenever it is 0.
	 */
	private long movieDuration;

	public CustomImageView(Context context) {
		super(context);
		this.context = context;
		initLayer();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		initLayer();
		readAttributes(context, attrs);
	}

	private void initLayer() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomImageView);
		resId = ta.getResourceId(0, 0);

		if (resId != 0) {
			loadImageResource(resId);
		}
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isGif && movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			if (movieDuration == 0) {
				movieDuration = 1000;
			}

			// The frame time loops over the duration; for example, a start of 5000, now at 7300
			// and duration 1000 give frame 300 ms.
			int progress = ((int) (now - movieStart))
					% (int) movieDuration;
			movie.setTime(progress);
			double scaleX = (double) getWidth() / (double) movie.width();
			double scaleY = (double) getHeight() / (double) movie.height();
			// The canvas is scaled separately on each axis so the GIF stretches to the view's
			// width and height.
			canvas.scale((float) scaleX, (float) scaleY);
			movie.draw(canvas, (float) scaleX, (float) scaleY);
			// Invalidating on every GIF frame keeps the animation redrawing.
			this.invalidate();
		}
	}

	@Override
	public void setImageResource(int resId) {
		loadImageResource(resId);
	}

	private void loadImageResource(int resId) {
		// The suffix is compared to ".gif" without regard to case.
		String type = AppUtils.getResourceSuffix(context, resId);

		if (type.equalsIgnoreCase(".gif")) {
			// Clears any static image so that only the movie frame is drawn.
			super.setImageResource(0);
			isGif = true;
			try {
				setFocusable(true);
				gifStream = this.context.getResources()
						.openRawResource(resId);
				movie = Movie.decodeStream(gifStream);
				movieStart = 0;
				// decodeStream can return null, and then onDraw draws no GIF.
				if (movie != null) {
					movieDuration = movie.duration();
				}

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		} else {
			isGif = false;
			super.setImageResource(resId);
		}
	}

	public void setGifDrawable(int resId) {
		loadImageResource(resId);
	}
}
