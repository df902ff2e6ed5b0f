package com.melnelio.dwjx.ui;

final class HighlightShowListener implements zhy.com.highlight.a.a_2.a_3 {
  private final MainActivity activity;

  private HighlightShowListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }


  public static zhy.com.highlight.a.a_2.a_3 create(MainActivity activity) {
    return new HighlightShowListener(activity);
  }


  @Override
  public void a() {
    activity.onShow();
  }
}
