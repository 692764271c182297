package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ionicframework.mychef720363.R;

/**
 * ImageView whose picture is drawn with rounded corners, with the same radius as the restaurant
 * logos.
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The radius is read once, in pixels, when the view is built.
        cornerRadius = context.getResources().getDimension(R.dimen.app_restaurant_logo_corner_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so a resized view gets matching corners.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Save and restore keep the clip to the picture; the canvas is unclipped again after
        // super.onDraw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
