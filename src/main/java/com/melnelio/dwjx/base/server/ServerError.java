package com.melnelio.dwjx.base.server;

/**
 * A failed request: the server's non-zero reply code and message, or -1 with the app's no-network
 * text (R.string.main_disable_network) when the server could not be reached.
 */
public class ServerError {
    /** Code of a network failure (no reply from the server). */
    public static final int CODE_NETWORK = -1;
    /** Code of a reply that could not be read. */
    public static final int CODE_PARSE = -2;

    private final int code;
    private final String message;

    public ServerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ServerError{" + code + ", " + message + "}";
    }
}
