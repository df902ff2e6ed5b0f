package com.melnelio.dwjx.event;

/**
 * A player state change: 1 the video played to its end, 2 the player was released.
 */
public class PlayEvent {

    private final int type;

    public PlayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
