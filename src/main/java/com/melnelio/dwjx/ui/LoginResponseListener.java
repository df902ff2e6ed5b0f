package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.bean.RspLogin;

final class LoginResponseListener implements ResponseCallback {
  private final MainActivity activity;

  private LoginResponseListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }


  public static ResponseCallback create(MainActivity activity) {
    return new LoginResponseListener(activity);
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    activity.onLoginResult((RspLogin) response, error);
  }
}
