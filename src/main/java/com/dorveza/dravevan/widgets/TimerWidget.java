package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;

/**
 * A circular timer that displays the timing status as well as minutes left for the order to be
 * delivered.
 */
public class TimerWidget extends View {

    /**
     * OnTimerWidget listener
     */
    private OnTimerWidgetListener listener;
    /**
     * The order whose remaining time is shown.
     */
    Order order;

    private int height = 0;
    /**
     * The layout width.
     */
    private int width = 0;
    /**
     * Base radius the central circle radius is derived from.
     */
    private int circleRadiusBase = 100;
    /**
     * The radius of the central circle.
     */
    private int circleRadius = 80;
    /**
     * The length of the progress bar.
     */
    private int barLength = 60;
    /**
     * The width of the progress bar.
     */
    private int barWidth = 15;
    /**
     * The width of the outer rim.
     */
    private int rimWidth = 15;
    /**
     * The size of the text in the center.
     */
    private int textSize = 20;
    /**
     * The size of the label in the center.
     */
    private int labelTextSize = 20;
    /**
     * Boolean to check if the timer is already running
     */
    private boolean started;
    /**
     * Countdown step in milliseconds; one minute until setRefreshTime gives another.
     */
    private int refreshTime = 60000;
    /**
     * Stroke width of the inner rim paint.
     */
    private float innerRimWidth = 0f;
    /**
     * Padding
     */
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    /**
     * The color of the timer bar. Defaults to semi-transparent black.
     */
    private int barColor = -1442840576;
    /**
     * The color of the inner rim. Defaults to semi-transparent black.
     */
    private int innerRimColor = -1442840576;
    /**
     * The color of the circle. Defaults to transparent.
     */
    private int circleColor = 0x00000000;
    /**
     * The color of the outer rim. Defaults to semi-transparent light grey.
     */
    private int rimColor = -1428300323;
    /**
     * The color of the center text.
     */
    private int textColor = 0xFF000000;
    /**
     * The color of the label text.
     */
    private int labelColor = 0xFF000000;
    private Paint barPaint = new Paint();
    /**
     * The paint used to draw the central circle.
     */
    private Paint circlePaint = new Paint();
    /**
     * The paint used to draw the outer rim.
     */
    private Paint rimPaint = new Paint();
    /**
     * The paint used to draw the center text.
     */
    private Paint countPaint = new Paint();
    /**
     * The paint used to draw the label text.
     */
    private Paint labelPaint = new Paint();
    /**
     * The paint used to draw the inner rim.
     */
    private Paint innerRimPaint = new Paint();

    /**
     * The rectangle containing the countdown.
     */
    private RectF circleBounds = new RectF();

    /* Redraws the view when the progress changes */
    private Handler refreshHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the view, so
        // invalidate runs there even when setProgress is called from another thread.
        public void handleMessage(Message msg) {
            invalidate();
        }
    };
    /**
     * Variables for the countdown
     */
    int progress = 0;
    /**
     * The number in the center of the progress
     */
    private String countText = "20";
    /**
     * The text in the label of the progress
     */
    private String labelText = "MIN Left";
    /**
     * Minutes left as last computed by updateCountdown; zero or negative once the order is due.
     */
    protected long remainingTime;

    public TimerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load the styled attributes and set their properties
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.TimerWidget);

        readAttributes(attributes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // getPaddingLeft() and paddingRight here are this class's fields, not the View's padding,
        // and both are 0 before the first onSizeChanged.
        int availableWidth = viewWidth - this.getPaddingLeft() - paddingRight;
        int availableHeight = viewHeight - this.getPaddingTop() - paddingBottom;

        // Forces a square: a 400×300 measurement with zero padding becomes 300×300.
        int squareLength = Math.min(availableWidth, availableHeight);

        setMeasuredDimension(this.getPaddingLeft() + squareLength + this.getPaddingRight(), this.getPaddingTop() + squareLength + this.getPaddingBottom());
    }

    /**
     * Attributes are read here, but the paints are configured only in onSizeChanged, so nothing
     * draws with these values until the first layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;

        // computeBounds reads width and height, so it must run after they are assigned.
        computeBounds();

        initPaints();

        invalidate();
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * The paints are rebuilt only here, on each size change. Setters such as setBarColor or
     * setTextSize only store the value, and the paints pick it up on the next size change.
     */
    private void initPaints() {

        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);

        countPaint.setColor(textColor);
        countPaint.setStyle(Style.FILL);
        countPaint.setAntiAlias(true);
        countPaint.setTextSize(textSize);

        countPaint.setTypeface(FontCache.getBodySemibold(getContext()));

        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);

        labelPaint.setTypeface(FontCache.getBodyRegular(getContext()));


        innerRimPaint.setColor(innerRimColor);
        innerRimPaint.setAntiAlias(true);
        innerRimPaint.setStyle(Style.STROKE);
        innerRimPaint.setStrokeWidth(innerRimWidth);
    }

    private void computeBounds() {
        // Centers the largest square in the view. For 300×200, d = 200 and dx = 100, so left and
        // right padding each gain 50.
        int d = Math.min(width, height);

        int dx = width - d;
        int dy = height - d;

        paddingTop = this.getPaddingTop() + (dy / 2);
        paddingBottom = this.getPaddingBottom() + (dy / 2);

        paddingLeft = this.getPaddingLeft() + (dx / 2);
        paddingRight = this.getPaddingRight() + (dx / 2);

        // The bounds are inset by barWidth on every side, so a barWidth stroke centered on the
        // oval's edge stays inside the padding.
        circleBounds = new RectF(paddingLeft + barWidth,
                paddingTop + barWidth,
                getWidth() - paddingRight - barWidth,
                getHeight() - paddingBottom - barWidth);

        // With width 300, paddingRight 0 and barWidth 15, base = 142 and circleRadius = 128.
        circleRadiusBase = (getWidth() - paddingRight - barWidth) / 2;
        circleRadius = circleRadiusBase - barWidth + 1;
    }

    /**
     * Each default is the field's current value. Dimensions are truncated to int, except
     * innerRimWidth. The TypedArray is recycled at the end and must not be read afterwards.
     */
    private void readAttributes(TypedArray attributes) {
        barWidth = (int) attributes.getDimension(R.styleable.TimerWidget_barWidth,
                barWidth);

        rimWidth = (int) attributes.getDimension(R.styleable.TimerWidget_rimWidth,
                rimWidth);

        barColor = attributes.getColor(R.styleable.TimerWidget_barColor, barColor);

        barLength = (int) attributes.getDimension(R.styleable.TimerWidget_barLength,
                barLength);

        textSize = (int) attributes.getDimension(R.styleable.TimerWidget_textSize,
                textSize);

        textColor = attributes.getColor(R.styleable.TimerWidget_textColor,
                textColor);

        labelTextSize = (int) attributes.getDimension(R.styleable.TimerWidget_labelTextSize, labelTextSize);

        labelColor = attributes.getColor(R.styleable.TimerWidget_labelTextColor, labelColor);

        // The texts change only when the attribute is present, so otherwise the field defaults
        // stay.
        if (attributes.hasValue(R.styleable.TimerWidget_countText)) {
            setCountText(attributes.getString(
                    R.styleable.TimerWidget_countText));
        }
        if (attributes.hasValue(R.styleable.TimerWidget_labelText)) {
            setLabelText(attributes.getString(
                    R.styleable.TimerWidget_labelText));
        }

        rimColor = attributes.getColor(R.styleable.TimerWidget_rimColor,
                rimColor);

        circleColor = attributes.getColor(R.styleable.TimerWidget_circleColor, circleColor);

        innerRimColor = attributes.getColor(R.styleable.TimerWidget_innerRimColor, innerRimColor);

        innerRimWidth = attributes.getDimension(R.styleable.TimerWidget_innerRimWidth, innerRimWidth);

        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Start 360 with sweep 360 covers the whole oval. The bar starts at -90, the top, and its
        // negative sweep runs counterclockwise by progress degrees.
        super.onDraw(canvas);

        // Draw the circle fill
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);

        //Draw the rim
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        //Draw the bar
        canvas.drawArc(circleBounds, -90, -progress, false, barPaint);

        // Draw the text (center)
        float offset = ((countPaint.descent() - countPaint.ascent()) / 2) - countPaint.descent();
        // offset is half the glyph height minus the descent, which centers the count vertically on
        // its baseline. The negative half widths center each string horizontally.
        float tl_offset = -(countPaint.measureText(countText)) / 2;
        float br_offset = -(labelPaint.measureText(labelText)) / 2;
        // The count sits half an offset below center and the label at 3/2 offset.
        canvas.drawText(countText, getWidth() / 2 + tl_offset, getHeight() / 2 + offset / 2, countPaint);

        // Draw the text (bottom)
        canvas.drawText(labelText, getWidth() / 2 + br_offset, (getHeight() / 2) + (3 * offset / 2), labelPaint);
    }

    /**
     * Sets refresh time
     *
     * @param refreshTime
     */
    public void setRefreshTime(int refreshTime) {
        // Must be at least 60000, because updateCountdown divides by refreshTime / 60000, which is
        // 0 below that. Only whole minutes count, so 90000 acts as 60000.
        this.refreshTime = refreshTime;
    }

    private Handler handler = new Handler();


    /**
     * Stops the countdown and fades out the view
     */
    public void fadeOut() {
        // Cancels the pending tick and clears started, so start() or show() restarts the loop.
        handler.removeCallbacks(refreshRunnable);
        started = false;
        setAlpha(0.5F);
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(int i) {
        // progress is in degrees, 0 to 360, swept counterclockwise from the top in onDraw.
        progress = i;
        refreshHandler.sendEmptyMessage(0);
    }

    public int getProgress() {
        return progress;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    private long trackButtonActiveTimeInterval;

    /**
     * A threshold in minutes compared with remainingTime. The default is 0, and with 0 the track
     * callback never fires.
     */
    public void setTrackButtonActiveTimeInterval(long notifyTime) {
        this.trackButtonActiveTimeInterval = notifyTime;
    }

    /**
     * Recomputes the texts and the arc from the order. order and listener must be set, since both
     * are dereferenced without checks. Times are in seconds: nowMillis is server millis divided by
     * 1000.
     */
    public void updateCountdown() {


        // Treat missing timestamps as zero.
        Long timestamp = order.getDeliveryTimeStamp() == null ? 0 : order.getDeliveryTimeStamp();
        Long placedStamp = order.getOrderPlacedTimestampOrZero() == null ? 0 : order.getOrderPlacedTimestampOrZero();
        // A span of 0 minutes becomes 1 so the progress formula never divides by zero. Negative
        // spans are kept as they are.
        long totalMinutes = (long) Math.ceil((timestamp - placedStamp) / 60f);
        if (totalMinutes == 0) {
            totalMinutes = 1;
        }
        long nowMillis = AppUtils.getServerTimeMillis() / 1000;

        // A non-null timer freeze value replaces the computed remaining minutes outright.
        if (order.getTimerFreezeTimestamp() != null) {
            remainingTime = order.getTimerFreezeTimestamp();
        } else {
            remainingTime = (long) Math.ceil((timestamp - nowMillis) / 60f);
        }


        // Both callbacks fire on every tick while their condition holds, not just once.
        if (remainingTime <= trackButtonActiveTimeInterval && remainingTime > 0) {
            listener.onTrackButtonActive();
        }
        if (remainingTime <= 0) {
            listener.onTimerExpired();
        }


        // Snaps the shown minutes to the refresh step. Example: total 45, remaining 38 and
        // refreshTime 300000 give a step of 5; 7 elapsed / 5 = 1, so 45 − 5 = 40 is shown.
        long handler2curMinutes = totalMinutes - (refreshTime / 60000) * (int) ((totalMinutes - remainingTime) / (refreshTime / 60000));


        // With those numbers, 360·40/45 = 320 in long division, so progress is 40 degrees.
        progress = 360 - Math.round(360 * handler2curMinutes / totalMinutes);

        // Negative minutes blank both texts. Exactly 0 falls to the last branch and shows "0 MINS
        // LEFT".
        if (handler2curMinutes < 0) {
            setCountText("");
            setLabelText("");
        } else {
            if (handler2curMinutes < 10 && handler2curMinutes > 0) {
                setCountText("0" + String.valueOf(handler2curMinutes));
                setLabelText("MINS LEFT");
            } else if (handler2curMinutes > 120) {
                // Above 120 minutes the count switches to hours rounded up, so it is at least 3:
                // 121 minutes gives "03". The value is capped at 999.
                int min = (int) Math.ceil(handler2curMinutes / 60.0f);

                if (min < 10) {
                    setCountText(String.valueOf("0" + min));
                } else {
                    int hours = min > 999 ? 999 : min;
                    setCountText(String.valueOf(hours));
                }
                setLabelText("HOURS LEFT");
            } else {
                setCountText(String.valueOf(handler2curMinutes));
                setLabelText("MINS LEFT");
            }
        }
        // setProgress posts the redraw that also shows the new texts, since the text setters alone
        // do not invalidate.
        setProgress(progress);
    }

    final void tick() {
        updateCountdown();
        // Reposts every 60000 ms regardless of refreshTime, until fadeOut removes the callback.
        handler.postDelayed(refreshRunnable, 60000);
    }

    public void show() {
        start();
        setAlpha(1f);
    }

    public void start() {
        // started is reset only by fadeOut, so while the loop runs later calls are ignored.
        if (!started) {
            started = true;
            refreshRunnable.run();
        }
    }

    private final Runnable refreshRunnable = new Runnable() {
        public void run() {
            tick();
        }
    };


    // Getters + setters

    /**
     * Sets the text in the center of the TimerWidget. Make sure to set labelText property also for proper properties.
     *
     * @param text
     * @see TimerWidget#setLabelText(String)
     */
    public void setCountText(String text) {
        // Only stores the text; it appears on the next draw.
        this.countText = text;
    }

    public void setLabelText(String text) {
        this.labelText = text;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    /**
     * Set the radius of the inner circle.
     *
     * @param circleRadius the radius of the inner circle.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getBarLength() {
        return barLength;
    }

    /**
     * Set the length of the bar when it's at 0 progress.
     *
     * @param barLength the length of the bar when it's at 0 progress.
     */
    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public int getBarWidth() {
        return barWidth;
    }

    /**
     * Set the width of the progress bar.
     *
     * @param barWidth the width of the progress bar.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Set the size of the text in the center.
     *
     * @param textSize the size of the text in the center.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Overrides View's getter to return the centering field from computeBounds. It is 0 until the
     * first size change, and XML padding is not included; onMeasure reads it too.
     */
    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Set the the top padding
     *
     * @param paddingTop the top padding
     */
    public void setPaddingTop(int paddingTop) {
        // Stores the value only. computeBounds adds its centering offset to it on the next size
        // change.
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * Set the the bottom padding
     *
     * @param paddingBottom the bottom padding
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Set the the left padding
     *
     * @param paddingLeft the left padding
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    /**
     * Set the the right padding
     *
     * @param paddingRight the right padding
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getBarColor() {
        return barColor;
    }

    /**
     * Sets the color of the progress bar of the view.
     *
     * @param barColor the color of the progress bar.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Sets the color of the inner circle
     *
     * @param circleColor
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getRimColor() {
        return rimColor;
    }

    /**
     * Sets the color of the outer rim of the timer bar
     *
     * @param rimColor a int value representing a color with opacity.
     */
    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
    }

    public Shader getRimShader() {
        return rimPaint.getShader();
    }

    /**
     * Sets the Shader for the outer rim of the timer bar
     *
     * @param shader a Shader.
     */
    public void setRimShader(Shader shader) {
        this.rimPaint.setShader(shader);
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Set the color of the text in the center of the timer bar.
     *
     * @param textColor a int value representing a color with opacity.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    /**
     * Set the width of the outer rim of the timer bar.
     *
     * @param rimWidth the width of the outer rim.
     */
    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    /**
     * Sets listener
     *
     * @param listener Listener
     */
    public void setOnTimerWidgetListener(OnTimerWidgetListener listener) {
        this.listener = listener;
    }

    public static interface OnTimerWidgetListener {
        /**
         * To be called before timing ends.
         */
        void onTrackButtonActive();

        /**
         * To be called on timer expiry
         */
        void onTimerExpired();
    }
}
