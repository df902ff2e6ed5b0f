package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SimpleRatingBar library's SimpleRatingBar: a row of five-pointed stars, filled
 * up to the rating. Touching or dragging across the stars sets the rating (to the touched star,
 * in steps) and tells the listener with {@code fromUser} true; {@link #setRating(float)} tells it
 * with {@code fromUser} false.
 * <p>
 * The library's own XML attributes are not supported; the framework attributes
 * {@code android:numStars} (default 5), {@code android:rating} (default 0) and
 * {@code android:stepSize} (default 1) are read.
 */
public class SimpleRatingBar extends View {

    /** Told whenever the rating changes. */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int[] ATTRS = {
            android.R.attr.numStars, android.R.attr.rating, android.R.attr.stepSize};

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float defaultStarSize;
    private final float starSpacing;

    private int numberOfStars = 5;
    private float stepSize = 1f;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultStarSize = 32 * density;
        starSpacing = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFB300"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setColor(Color.parseColor("#BDBDBD"));
        if (attrs != null) {
            // Indexes follow the order of the (sorted) ATTRS array.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            numberOfStars = Math.max(1, a.getInt(0, numberOfStars));
            float step = a.getFloat(2, stepSize);
            stepSize = step > 0 ? step : 1f;
            rating = normalize(a.getFloat(1, 0f));
            a.recycle();
        }
        setClickable(true);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /** Sets the rating (kept within 0..number of stars, in steps) and tells the listener. */
    public void setRating(float rating) {
        this.rating = normalize(rating);
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, false);
        }
    }

    private float normalize(float value) {
        float clamped = Math.max(0f, Math.min(numberOfStars, value));
        return Math.round(clamped / stepSize) * stepSize;
    }

    private float starSize() {
        float available = getWidth() - getPaddingLeft() - getPaddingRight()
                - starSpacing * (numberOfStars - 1);
        float byWidth = available / numberOfStars;
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(byWidth, byHeight);
        return size > 0 ? size : defaultStarSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (defaultStarSize * numberOfStars + starSpacing * (numberOfStars - 1))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < numberOfStars; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, top, size);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(starPath, borderPaint);
        }
    }

    /** A five-pointed star inside the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRatingFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setRatingFromTouch(event.getX());
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Rates up to the star under x: touching inside star k (1-based) gives k, in steps. */
    private void setRatingFromTouch(float x) {
        float size = starSize();
        float position = (x - getPaddingLeft() + starSpacing / 2f) / (size + starSpacing);
        float value = (float) Math.ceil(position / stepSize) * stepSize;
        float newRating = normalize(value);
        if (newRating != rating) {
            rating = newRating;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
    }
}
