package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.user.IntegratedEduBean;

final class NavigationMemberListener implements ResponseCallback {
  private static final NavigationMemberListener INSTANCE = new NavigationMemberListener();

  private NavigationMemberListener() {
  }


  public static ResponseCallback getInstance() {
    return INSTANCE;
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    NavigationMainActivity.onMemberResult((IntegratedEduBean.RspMember) response, error);
  }
}
