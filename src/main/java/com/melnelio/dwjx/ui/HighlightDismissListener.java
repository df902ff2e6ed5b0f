package com.melnelio.dwjx.ui;

final class HighlightDismissListener implements zhy.com.highlight.a.a_2.b {
  private final MainActivity activity;

  private HighlightDismissListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }


  public static zhy.com.highlight.a.a_2.b create(MainActivity activity) {
    return new HighlightDismissListener(activity);
  }


  @Override
  public void a() {
    activity.onDismiss();
  }
}
