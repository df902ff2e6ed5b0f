package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.user.IntegratedEduBean;

final class MemberUpdateListener implements ResponseCallback {
  private static final MemberUpdateListener INSTANCE = new MemberUpdateListener();

  private MemberUpdateListener() {
  }


  public static ResponseCallback getInstance() {
    return INSTANCE;
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    MainActivity.onMemberUpdateResult((IntegratedEduBean.RspMember) response, error);
  }
}
