package com.melnelio.dwjx.ui;

import com.xlt.library.player.OnPlayerTickListener;

final class PlayerProgressListener implements OnPlayerTickListener {
  private final PlayerFragment fragment;

  private PlayerProgressListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }


  public static OnPlayerTickListener create(PlayerFragment fragment) {
    return new PlayerProgressListener(fragment);
  }


  @Override
  public void onPlayerTick(int percent, int currentMills) {
    fragment.onPlayerTick(percent, currentMills);
  }
}
