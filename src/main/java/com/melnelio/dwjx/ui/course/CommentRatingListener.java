package com.melnelio.dwjx.ui.course;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/**
 * Lambda wrapper for OnRatingBarChangeListener
 */
final class CommentRatingListener implements SimpleRatingBar.OnRatingBarChangeListener {
    /**
     * Fragment whose static handler receives every rating change.
     */
    private final CommentFragment fragment;

    private CommentRatingListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    public static SimpleRatingBar.OnRatingBarChangeListener create(CommentFragment fragment) {
        return new CommentRatingListener(fragment);
    }

    @Override
    public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is passed through so the handler can tell user input from programmatic changes.
        CommentFragment.handleRatingChanged(fragment, ratingBar, rating, fromUser);
    }
}
