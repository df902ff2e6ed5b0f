package com.melnelio.dwjx.base.server.bean;

import com.melnelio.dwjx.server.bean.main.MainInfoBean;

/**
 * Reply of a login: the session token sent with every later request and the user.
 */
public class RspLogin {
    public String token;
    public MainInfoBean.UserInfoBean userInfo;

    public MainInfoBean.UserInfoBean getUserInfo() {
        return userInfo;
    }
}
