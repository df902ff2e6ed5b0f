package com.melnelio.dwjx.server.bean.course.rsp;

/**
 * Reply to a finished course: the power it gave and a message.
 */
public class RspAchievement {
    public int power_value;
    public String msg;
}
