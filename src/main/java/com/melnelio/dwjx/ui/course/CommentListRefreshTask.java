package com.melnelio.dwjx.ui.course;

/**
 * Lambda wrapper for Runnable
 */
final class CommentListRefreshTask implements Runnable {
    /**
     * Fragment reloaded each time this task runs.
     */
    private final CommentListFragment fragment;

    private CommentListRefreshTask(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CommentListFragment fragment) {
        return new CommentListRefreshTask(fragment);
    }

    @Override
    public void run() {
        // Delegates once per run; repeated posts are not merged here.
        CommentListFragment.refresh(fragment);
    }
}
