/*
 * Handles the outcome that LaunchGuard.ensureLoggedIn reports for the welcome screen. Any server
 * error is shown as a toast, and the main navigation screen opens either way. A false result with
 * an error therefore still reaches the main screen.
 */
package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.util.XLTToast;

final class WelcomeResultListener implements ResponseCallback<Boolean> {
  private final WelcomeActivity activity;

  private WelcomeResultListener(WelcomeActivity welcomeActivity) {
    this.activity = welcomeActivity;
  }


  public static ResponseCallback<Boolean> create(WelcomeActivity activity) {
    return new WelcomeResultListener(activity);
  }


  @Override
  public void onResponse(Boolean response, ServerError error) {
    if (error != null) {
      // The toast uses the application context, so it stays tied to the application rather than
      // the welcome activity, which finishes right after in openNavigationMain.
      XLTToast.makeText(XltApplication.getContext(), error.getMessage()).show();
    }
    activity.openNavigationMain();
  }
}
