package com.melnelio.dwjx.ui.course.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * One app-wide timer for the course pages: calls its listener on the main thread every period
 * while running. Starting again replaces the previous schedule.
 */
public class LessonTimer {

    private static LessonTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TickListener listener;
    private long periodMs;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Schedule the next tick first, so a listener that releases the timer stops it.
            handler.postDelayed(this, periodMs);
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    private LessonTimer() {
    }

    public static synchronized LessonTimer getInstance() {
        if (instance == null) {
            instance = new LessonTimer();
        }
        return instance;
    }

    /**
     * Ticks every {@code periodMs}, the first tick one period from now.
     */
    public void start(long periodMs, TickListener listener) {
        handler.removeCallbacks(tick);
        this.periodMs = periodMs;
        this.listener = listener;
        this.paused = false;
        handler.postDelayed(tick, periodMs);
    }

    /**
     * Stops the ticks but keeps the schedule for {@link #resume()}.
     */
    public void pause() {
        if (listener != null) {
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (listener != null && paused) {
            paused = false;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, periodMs);
        }
    }

    /**
     * Stops the ticks and forgets the schedule.
     */
    public void release() {
        handler.removeCallbacks(tick);
        listener = null;
        paused = false;
    }

    /**
     * True while started and not paused or released.
     */
    public boolean isRunning() {
        return listener != null && !paused;
    }

    public interface TickListener {
        void onTick();
    }
}
