/*
 * An error callback that hands each exception it receives, unchanged, to the social activity's
 * postError.
 */
package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.ui.course.callback.ErrorCallback;

final class SocialErrorListener implements ErrorCallback {
  private final SocialActivity activity;

  private SocialErrorListener(SocialActivity socialActivity) {
    this.activity = socialActivity;
  }


  public static ErrorCallback create(SocialActivity activity) {
    return new SocialErrorListener(activity);
  }


  @Override
  public void onError(Exception error) {
    activity.postError(error);
  }
}
