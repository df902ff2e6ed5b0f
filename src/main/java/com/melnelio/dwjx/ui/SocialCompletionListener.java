/*
 * Forwards MediaPlayer end-of-playback to the social activity's onCompletion, passing along the
 * same player instance that finished.
 */
package com.melnelio.dwjx.ui;

import android.media.MediaPlayer;

final class SocialCompletionListener implements MediaPlayer.OnCompletionListener {
  private final SocialActivity activity;

  private SocialCompletionListener(SocialActivity socialActivity) {
    this.activity = socialActivity;
  }


  public static MediaPlayer.OnCompletionListener create(SocialActivity activity) {
    return new SocialCompletionListener(activity);
  }


  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    activity.onCompletion(mediaPlayer);
  }
}
