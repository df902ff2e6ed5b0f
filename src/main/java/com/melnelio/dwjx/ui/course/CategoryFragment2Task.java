package com.melnelio.dwjx.ui.course;

/**
 * Lambda wrapper for Runnable
 */
final class CategoryFragment2Task implements Runnable {
    /**
     * Helper passed to the static execute on every run.
     */
    private final CategoryFragment2 helper;

    private CategoryFragment2Task(CategoryFragment2 helper) {
        this.helper = helper;
    }

    public static Runnable create(CategoryFragment2 helper) {
        return new CategoryFragment2Task(helper);
    }

    @Override
    public void run() {
        // No state is kept between runs; each run delegates once.
        CategoryFragment2.execute(helper);
    }
}
