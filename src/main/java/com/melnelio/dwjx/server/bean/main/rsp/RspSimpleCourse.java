/*
 * Response holder for the relative request path kept in URL; its list carries TodayCourseBean
 * entries.
 */
package com.melnelio.dwjx.server.bean.main.rsp;

import com.melnelio.dwjx.server.bean.today.TodayCourseBean;

import java.util.LinkedList;

public class RspSimpleCourse
{
	public static final String URL = "my.php?mod=gamecourse";
	public LinkedList<TodayCourseBean> list;
}
