/*
 * Adapts the shared lesson timer's ticks to a CountdownTimer by counting down one per tick and
 * invoking the countdown callback once the count reaches zero.
 */
package com.melnelio.dwjx.ui.course.helper;

/**
 * TickListener adapter that decrements the countdown
 */
final class CountdownTickAdapter implements LessonTimer.TickListener {
    private final CountdownTimer timer;

    private CountdownTickAdapter(CountdownTimer timer) {
        this.timer = timer;
    }

    public static LessonTimer.TickListener create(CountdownTimer timer) {
        return new CountdownTickAdapter(timer);
    }

    @Override
    public void onTick() {
        timer.remainingSeconds--;
        // The count keeps falling below zero, so the callback fires on the tick that reaches 0 and
        // again on every later tick. A start of 3 first fires on the third tick.
        if (timer.remainingSeconds <= 0 && timer.callback != null) {
            timer.callback.onTick();
        }
    }
}
