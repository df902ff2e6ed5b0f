package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.main.rsp.RspGameLimit;

final class GameLimitResponseListener implements ResponseCallback {
  private final MainActivity.ViewHeadHolder holder;
  private final int position;

  private GameLimitResponseListener(MainActivity.ViewHeadHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }


  public static ResponseCallback create(MainActivity.ViewHeadHolder holder, int position) {
    return new GameLimitResponseListener(holder, position);
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    holder.onLoadGameLimit(position, (RspGameLimit) response, error);
  }
}
