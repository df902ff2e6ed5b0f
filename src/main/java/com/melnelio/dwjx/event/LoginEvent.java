package com.melnelio.dwjx.event;

/**
 * A login finished. The type tells which page asked for it (0 when none did).
 */
public class LoginEvent {

    private final boolean success;
    private final int type;

    public LoginEvent(boolean success) {
        this(success, 0);
    }

    public LoginEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }
}
