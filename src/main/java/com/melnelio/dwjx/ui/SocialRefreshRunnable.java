/*
 * A Runnable that calls refreshImg on the social activity each time it is run.
 */
package com.melnelio.dwjx.ui;

final class SocialRefreshRunnable implements Runnable {
  private final SocialActivity activity;

  private SocialRefreshRunnable(SocialActivity socialActivity) {
    this.activity = socialActivity;
  }


  public static Runnable create(SocialActivity activity) {
    return new SocialRefreshRunnable(activity);
  }


  @Override
  public void run() {
    activity.refreshImg();
  }
}
