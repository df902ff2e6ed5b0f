package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Stand-in for the SimpleRatingBar library's SimpleRatingBar: a framework RatingBar (whole stars,
 * reading android:numStars and android:rating) whose changes are told with {@code fromUser} true
 * when the user touched it.
 */
public class SimpleRatingBar extends FrameLayout {
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final RatingBar bar;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new RatingBar(context, attrs);
        bar.setId(NO_ID);
        bar.setStepSize(1f);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChanged(this, rating, fromUser));
    }

    public float getRating() {
        return bar.getRating();
    }

    public void setRating(float rating) {
        bar.setRating(rating);
    }
}
