/*
 * Plain data holder for a user's names, numeric id, avatar address and binding flags, plus a list
 * of per-account binding entries.
 */
package com.melnelio.dwjx.server.bean.mine;

import java.util.LinkedList;

public class UserBean
{
	public static final int USER_BIND_TYPE_PHONE = 0;
	public static final int USER_BIND_TYPE_WECHAT = 1;
	public static final int USER_BIND_TYPE_QQ = 2;
	public static final int USER_BIND_TYPE_HE = 3;

	/**
	 * The two names start as empty strings, while avartar and bind_data start as null until
	 * filled.
	 */
	public String realname = "";
	public String username = "";
	public long uid;
	public int isbind;
	
	public int qqbind;
	public int wxbind;//微信绑定
	public int phone_bind;

	/**
	 * 头像地址
	 */
	public String avartar;
	
	public LinkedList<UserBindBean> bind_data;

	/**
	 * Non-static inner class, so each instance can only be created with an enclosing UserBean.
	 */
	public class UserBindBean
	{
		public int authtype;
		/**
		 * 第三方昵称
		 */
		public String nickname;
		/**
		 * 第三方头像地址
		 */
		public String avartarurl;
		public int is_bind;
	}
	
}
