/*
 * Runnable that refreshes the category fragment it was built with when run, so it can be posted or
 * scheduled where a Runnable is expected.
 */
package com.melnelio.dwjx.ui.course;

/**
 * Lambda wrapper for Runnable
 */
final class CategoryRefreshTask implements Runnable {
    private final CategoryFragment fragment;

    private CategoryRefreshTask(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CategoryFragment fragment) {
        return new CategoryRefreshTask(fragment);
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
