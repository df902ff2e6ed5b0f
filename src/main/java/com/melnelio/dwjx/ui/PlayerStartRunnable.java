/*
 * A Runnable that, when run, calls postCompleteEvent on the player fragment it holds; create
 * returns it as a plain Runnable.
 */
package com.melnelio.dwjx.ui;

final class PlayerStartRunnable implements Runnable {
    private final PlayerFragment fragment;

    private PlayerStartRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }


    public static Runnable create(PlayerFragment fragment) {
        return new PlayerStartRunnable(fragment);
    }


    @Override
    public void run() {
        fragment.postCompleteEvent();
    }
}
