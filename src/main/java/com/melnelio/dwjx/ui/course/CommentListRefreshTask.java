/*
 * Runnable that reloads the comment list by calling the fragment's static refresh with the
 * fragment captured at creation.
 */
package com.melnelio.dwjx.ui.course;

/**
 * Lambda wrapper for Runnable
 */
final class CommentListRefreshTask implements Runnable {
    private final CommListFragment fragment;

    private CommentListRefreshTask(CommListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CommListFragment fragment) {
        return new CommentListRefreshTask(fragment);
    }

    @Override
    public void run() {
        CommListFragment.refresh(fragment);
    }
}
