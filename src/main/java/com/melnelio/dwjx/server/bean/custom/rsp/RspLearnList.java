/*
 * Response holder: URL names the endpoint, and list receives its TodayCourseBean entries.
 */
package com.melnelio.dwjx.server.bean.custom.rsp;

import com.melnelio.dwjx.server.bean.today.TodayCourseBean;

import java.util.LinkedList;

public class RspLearnList
{
	public static final String URL = "my.php?mod=usercourseset";
	public LinkedList<TodayCourseBean> list;
}
