package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.ui.course.helper.LessonTimer;

final class PlayerCompletionListener implements LessonTimer.OnCompleteListener {
  private final PlayerFragment fragment;

  private PlayerCompletionListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }


  public static LessonTimer.OnCompleteListener create(PlayerFragment fragment) {
    return new PlayerCompletionListener(fragment);
  }


  @Override
  public void onComplete() {
    fragment.onCompletion();
  }
}
