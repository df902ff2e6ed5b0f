package com.melnelio.dwjx.server.bean.course.rsp;

/**
 * Reply to a finished course: the power it gave, the user's new total and a message.
 */
public class RspAchievement {
    public int power_value;
    public long total_power;
    public String msg;
}
