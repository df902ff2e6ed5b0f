/*
 * Builds two JSON bodies for the same report path. getReqParams sends the current user's identity
 * together with the course values set in the public fields, and getShareParams sends only the
 * identity with a fixed actiontype. Callers fill the fields before calling getReqParams;
 * getShareParams ignores them.
 */
package com.melnelio.dwjx.server.bean.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

import java.util.LinkedList;

public class ReportData implements IBaseReq
{
	public long catId;
	public long aid;
	public int videoTime;
	public int pointNum;
	public String courseName;
	public LinkedList<Integer> actionType;
	public int gameCount;
	public int interactiveCount;
	public long powerValue;
	public String catName;

	@Override
	public String getReqParams()
	{
		// Uses the same keys and renames as ReqPostAchievement, but finishes with toJsonString,
		// and powerValue here is a long.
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
		                  .toJsonString();
	}

	public String getShareParams(){
		// Built directly with Gson's JsonObject rather than JsonObjUtil, so actiontype is always a
		// one-element array holding 90, whatever actionType contains.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("uid", UserManager.getUser().uid);
		jsonObject.addProperty("username", UserManager.getUser().username);
		jsonObject.addProperty("realname", UserManager.getUser().realname);
		JsonArray jsonArray = new JsonArray();
		jsonArray.add(90);
		jsonObject.add("actiontype" , jsonArray);
		return jsonObject.toString();
	}

	@Override
	public String getReqUrl()
	{
		return "my.php?mod=report_actiontype&cmdcode=32";
	}
}
