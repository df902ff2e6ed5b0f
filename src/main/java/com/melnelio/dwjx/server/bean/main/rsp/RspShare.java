package com.melnelio.dwjx.server.bean.main.rsp;

/**
 * Reply to a reported share: the user's silver after it ({@code cash}, as the server writes it)
 * and a message.
 */
public class RspShare {
    public String cash;
    public String msg;

    /**
     * @return {@link #cash} as a number, 0 when missing or not a number
     */
    public float parseCash() {
        try {
            return cash == null ? 0f : Float.parseFloat(cash.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
