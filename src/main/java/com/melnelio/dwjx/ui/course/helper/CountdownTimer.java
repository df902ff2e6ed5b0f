/*
 * Countdown in whole seconds, driven by the shared LessonTimer. start registers a
 * CountdownTickAdapter at a one-second period, and that adapter lowers remainingSeconds and calls
 * the callback once it reaches zero.
 */
package com.melnelio.dwjx.ui.course.helper;

/**
 * 倒计时
 */
public class CountdownTimer {

    /**
     * Package-private so that CountdownTickAdapter can decrement it on each tick.
     */
    int remainingSeconds;
    CountdownTickListener callback;

    private LessonTimer timer;

    private CountdownTimer(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
        // Every CountdownTimer uses the same LessonTimer instance, so pause, resume and stop act
        // on that shared timer.
        timer = LessonTimer.getInstance();
    }

    public static CountdownTimer create(int remainingSeconds) {
        return new CountdownTimer(remainingSeconds);
    }

    public void start() {
        timer.start(1000L, CountdownTickAdapter.create(this));
    }

    public void pause() {
        timer.pause();
    }

    public void resume() {
        timer.resume();
    }

    public void stop() {
        timer.release();
    }

    /**
     * Can be set or replaced after start, because the adapter reads the callback field on each
     * tick.
     */
    public void setCallback(CountdownTickListener callback) {
        this.callback = callback;
    }

    public interface CountdownTickListener {

        void onTick();
    }
}
