package com.melnelio.dwjx.server.bean.main.rsp;

/**
 * Reply to a game-course check. A refused game comes back as a server error with the reason, so a
 * reply always allows playing; {@code remain} is how many new game courses are left today (-1: no
 * limit).
 */
public class RspGameLimit {
    public boolean canPlay;
    public int remain;
    public String msg;
}
