/*
 * Plain holders for the parts of a server response, with public fields named after the raw JSON
 * keys. ByGoneCourseBean carries one CourseBean in course_data, and Game carries a list of them.
 * This nested CourseBean is a separate type from the Parcelable one in the course package. Only
 * UserInfoBean has logic: two name fallbacks and two membership checks against the current clock.
 */
package com.melnelio.dwjx.server.bean.main;

import android.text.TextUtils;

import java.util.LinkedList;

public class MainInfoBean
{
	public class UrlArr
	{
		public String charge_h5url;
		public String pic_adurl;
		public int isdisplay;
	}

	public class ByGoneCourseBean
	{
		public long allcount;
		public long nostudycount;
		public long studycount;
		public long catid;
		public int type;
		public String catname;
		public String course_introduce;
		public String course_introduce2;
		public CourseBean course_data;
	}

	public class CourseBean
	{
		public long catid;
		public long aid;
		public int commentcount;
		public String coursename;
		public String catname;
		public int isstudy;
		public String pic;
		public String title;
		public long dateline;
		public int ispay;
		public int likecount;
		public int totals;
	}

	public class UserInfoBean
	{
		public long uid;
		public String username;
		public String realname;
		public String avartar;
		public long studycount;
		public long commitrank;
		public float cash;
		public long studytime;
		public long jfcount;
		public long jfrank;
		public int is_vip;
		public long vip_begin_time;
		public long vip_end_time;
		public String pay_notice;
		public long power_value;
		public long credits;
		public String partname;
		public String charge_h5url;

		/**
		 * Prefers realname and falls back to username, returning "" when both are empty, so
		 * callers never get null.
		 */
		public String getRealNameOrUserName()
		{
			return TextUtils.isEmpty(realname) ? TextUtils.isEmpty(username) ? "" : username : realname;
		}

		/** Prefers username and falls back to realname, "" when both are empty. */
		public String getUserNameOrRealName()
		{
			return TextUtils.isEmpty(username) ? TextUtils.isEmpty(realname) ? "" : realname : username;
		}

		/** A member whose membership has not ended (vip_end_time is in seconds, 0 = no end). */
		public boolean isVip()
		{
			// With is_vip = 1 and vip_end_time = 1,700,000,000, the end becomes 1,700,000,000,000
			// ms, and the result is true only while the clock is earlier than that; with is_vip =
			// 0 it is false whatever the end time.
			return is_vip == 1 && (vip_end_time <= 0 || vip_end_time * 1000L > System.currentTimeMillis());
		}

		/** Was a member, and the membership has ended. */
		public boolean isVipExpire()
		{
			// Ignores is_vip, so a past end time counts as expired even when is_vip is 0; an end
			// time of 0 never expires.
			return vip_end_time > 0 && vip_end_time * 1000L <= System.currentTimeMillis();
		}
	}

	public class Game
	{
		/** 标题 */
		public String catname;
		/** 介绍 */
		public String introduction;
		public long catid;
		/** 游戏类型 */
		public int type;
		public LinkedList<CourseBean> list;
	}
}
