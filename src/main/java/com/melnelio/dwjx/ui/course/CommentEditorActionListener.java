package com.melnelio.dwjx.ui.course;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Lambda wrapper for editor action listener
 */
final class CommentEditorActionListener implements TextView.OnEditorActionListener {
    private final CommentFragment fragment;

    private CommentEditorActionListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener create(CommentFragment fragment) {
        return new CommentEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The handler's result is returned as is; true marks the editor action as consumed.
        return CommentFragment.handleEditorAction(fragment, view, actionId, event);
    }
}
