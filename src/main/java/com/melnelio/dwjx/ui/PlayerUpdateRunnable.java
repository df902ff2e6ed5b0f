package com.melnelio.dwjx.ui;

final class PlayerUpdateRunnable implements Runnable {
  private final PlayerFragment fragment;

  private PlayerUpdateRunnable(PlayerFragment fragment) {
    this.fragment = fragment;
  }


  public static Runnable create(PlayerFragment fragment) {
    return new PlayerUpdateRunnable(fragment);
  }


  @Override
  public void run() {
    fragment.updateCourseKey();
  }
}
