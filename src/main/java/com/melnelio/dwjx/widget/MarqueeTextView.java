package com.melnelio.dwjx.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One-line text that scrolls sideways (marquee) when it is longer than the view.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Overrides TextView's hidden starter, which runs only on a selected view; selecting calls it again.
     */
    public void startMarquee() {
        if (isSelected()) {
            super.startMarquee();
        } else {
            setSelected(true);
        }
    }
}
