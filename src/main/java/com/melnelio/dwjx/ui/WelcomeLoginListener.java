/*
 * Shared callback for requestLoginState: a reply without an error posts LoginEvent(true) on the
 * default EventBus. Failures post nothing, so subscribers hear only of success.
 */
package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

final class WelcomeLoginListener implements ResponseCallback<RspLogin> {
  /**
   * One instance serves every caller, since the class holds no state.
   */
  private static final WelcomeLoginListener INSTANCE = new WelcomeLoginListener();

  private WelcomeLoginListener() {
  }

  public static ResponseCallback<RspLogin> getInstance() {
    return INSTANCE;
  }


  @Override
  public void onResponse(RspLogin response, ServerError error) {
    if (error == null) {
      EventBus.getDefault().post(new LoginEvent(true));
    }
  }
}
