package com.melnelio.dwjx.server.bean.today.rsp;

import com.melnelio.dwjx.server.bean.today.TodayCourseBean;

import java.util.LinkedList;

/**
 * Today's courses and game courses of the user, and the address of the banner image.
 */
public class RspTodayCourse {
    public LinkedList<TodayCourseBean> list = new LinkedList<>();
    public LinkedList<TodayCourseBean> gamecourse = new LinkedList<>();
    public String charge_url;
}
