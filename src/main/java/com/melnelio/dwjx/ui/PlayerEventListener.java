package com.melnelio.dwjx.ui;

import com.xlt.library.player.OnPlayerStateListener;

final class PlayerEventListener implements OnPlayerStateListener {
  private final PlayerFragment fragment;

  private PlayerEventListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }


  public static OnPlayerStateListener create(PlayerFragment fragment) {
    return new PlayerEventListener(fragment);
  }


  @Override
  public void onPlayerStateChanged(int type, int totalMills) {
    fragment.onPlayerStateChanged(type, totalMills);
  }
}
