/*
 * Builds the JSON body of a report request from the current user's uid, username and realname,
 * plus the course values a caller puts into the public fields; getReqUrl gives the path the body
 * is sent to. The fields must be set before getReqParams is called, because it reads them at that
 * moment. ReportData sends the same keys to the same path, but with powerValue as a long and
 * serialized through toJsonString instead of toJsonByGson.
 */
package com.melnelio.dwjx.server.bean.course.req;

import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

import java.util.List;

/**
 * 汇报"小勇气"类型
 */
public class ReqPostAchievement implements IBaseReq
{
	/**
	 * 登录【1】
	 */
	public static final int TYPE_LOGIN           = 1;
	/**
	 * 分享【2】
	 */
	public static final int TYPE_SHARE           = 2;
	/**
	 * 完成课程【5】
	 */
	public static final int TYPE_COURSE_SAFETY   = 5;
	/**
	 * 专心度【6】
	 */
	public static final int TYPE_CONCENTRATION   = 6;
	/**
	 * 阅读力【7】
	 */
	public static final int TYPE_READING_ABILITY = 7;
	/**
	 * 思考力【8】
	 */
	public static final int TYPE_THINKING_ABILITY= 8;

	public long aid;
	public long catId;
	public int pointNum;
	public int videoTime;
	public int gameCount;
	public int interactiveCount;
	public String catName;
	public int powerValue;
	public String courseName;
	public List<Integer> actionType;

	@Override
	public String getReqParams()
	{
		// Several JSON keys differ from the field names: videoTime goes out as "video", gameCount
		// as "game", interactiveCount as "interactive" and pointNum as "point_num".
		return JsonObjUtil.getInstance()
		                  .addParam("uid", UserManager.getUser().uid, false)
		                  .addParam("username", UserManager.getUser().username)
		                  .addParam("realname", UserManager.getUser().realname)
		                  .addParam("catid", catId, false)
		                  .addParam("catname", catName)
		                  .addParam("aid", aid, false)
		                  .addParam("coursename", courseName)
		                  .addParam("point_num", pointNum, false)
		                  .addParam("video", videoTime, false)
		                  .addParam("game", gameCount, false)
		                  .addParam("interactive", interactiveCount, false)
		                  .addParam("power_value", powerValue, false)
		                  .addParam("actiontype", actionType)
		                  .toJsonByGson();
	}

	@Override
	public String getReqUrl()
	{
		return "my.php?mod=report_actiontype&cmdcode=32";
	}
}
