package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.user.IntegratedEduBean;

final class MemberResponseListener implements ResponseCallback {
  private static final MemberResponseListener INSTANCE = new MemberResponseListener();

  private MemberResponseListener() {
  }


  public static ResponseCallback getInstance() {
    return INSTANCE;
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    MainActivity.onMemberResult((IntegratedEduBean.RspMember) response, error);
  }
}
