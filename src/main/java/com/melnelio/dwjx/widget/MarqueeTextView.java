package com.melnelio.dwjx.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One-line text that scrolls sideways (marquee) when it is longer than the view.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * Starts the scrolling. This name is also TextView's own (hidden, protected) marquee starter,
     * which TextView calls when the view gets selected or focused, so it is overridden here: an
     * unselected view is selected first (TextView then calls back in), and the TextView marquee
     * is started once the view is selected.
     */
    public void startMarquee() {
        if (!isSelected()) {
            setSelected(true);
            return;
        }
        super.startMarquee();
    }
}
