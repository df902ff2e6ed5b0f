/*
 * Callback for the welcome screen's token login. It posts MemberEvent(null) on the default
 * EventBus when no error came back. Then, error or not, it marks the login done and opens the main
 * screen.
 */
package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.event.MemberEvent;

import org.greenrobot.eventbus.EventBus;

final class WelcomeMemberListener implements ResponseCallback {
  private final WelcomeActivity activity;

  private WelcomeMemberListener(WelcomeActivity welcomeActivity) {
    this.activity = welcomeActivity;
  }


  public static ResponseCallback create(WelcomeActivity activity) {
    return new WelcomeMemberListener(activity);
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    if (error == null) {
      EventBus.getDefault().post(new MemberEvent(null));
    }
    // Writes the activity's package-private flag directly before leaving the welcome screen.
    activity.loginSucceeded = true;
    activity.openNavigationMain();
  }
}
