package com.melnelio.dwjx.ui.course.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * One app-wide timer for the course pages: ticks its listener on the main thread every period
 * while running; starting again replaces the previous schedule.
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
            // The next tick is scheduled first, so a listener that releases the timer stops it.
            handler.postDelayed(this, periodMs);
            listener.onTick();
        }
    };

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
        this.periodMs = periodMs;
        this.listener = listener;
        paused = true;
        resume();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (listener != null && paused) {
            paused = false;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, periodMs);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        listener = null;
    }

    public boolean isRunning() {
        return listener != null && !paused;
    }

    public interface TickListener {
        void onTick();
    }
}
