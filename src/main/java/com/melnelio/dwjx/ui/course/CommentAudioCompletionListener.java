/*
 * Forwards a MediaPlayer completion event to the comment list fragment's static completion
 * handler.
 */
package com.melnelio.dwjx.ui.course;

import android.media.MediaPlayer;

/**
 * Lambda wrapper for OnCompletionListener
 */
final class CommentAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    private final CommListFragment fragment;

    private CommentAudioCompletionListener(CommListFragment fragment) {
        this.fragment = fragment;
    }

    public static MediaPlayer.OnCompletionListener create(CommListFragment fragment) {
        return new CommentAudioCompletionListener(fragment);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The handler receives both the fragment and the player that finished, so it can tell
        // which playback ended.
        CommListFragment.handleCompletion(fragment, player);
    }
}
