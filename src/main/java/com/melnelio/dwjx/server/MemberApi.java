/*
 * Fetches member data by posting "{}" to URL_MEMBER, and gives the callback the reply parsed as
 * the nested IntegratedEduBean.RspMember type.
 */
package com.melnelio.dwjx.server;

import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.server.bean.user.IntegratedEduBean;

/**
 * Member requests.
 */
public final class MemberApi {
    static final String URL_MEMBER = "user.php?mod=member";

    private MemberApi() {
    }

    public static void getMember(ResponseCallback<IntegratedEduBean.RspMember> callback) {
        OkHttpManager.getInstance().post(URL_MEMBER, "{}", IntegratedEduBean.RspMember.class, callback);
    }
}
