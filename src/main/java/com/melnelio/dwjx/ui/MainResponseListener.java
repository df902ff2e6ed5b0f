package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.main.rsp.RspMain;

final class MainResponseListener implements ResponseCallback {
  private final MainActivity activity;

  private MainResponseListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }


  public static ResponseCallback create(MainActivity activity) {
    return new MainResponseListener(activity);
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    activity.onMainDataLoaded((RspMain) response, error);
  }
}
