/*
 * Adapts the answer dialog's completion callback to the social activity: finishing an answer calls
 * the activity's postAnswerCompleted, with no arguments passed through.
 */
package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.ui.course.dialog.AnswerRspDialog;

final class AnswerDialogListener implements AnswerRspDialog.OnAnswerCompleteListener {
  private final SocialActivity activity;

  private AnswerDialogListener(SocialActivity socialActivity) {
    this.activity = socialActivity;
  }


  public static AnswerRspDialog.OnAnswerCompleteListener create(SocialActivity activity) {
    return new AnswerDialogListener(activity);
  }


  @Override
  public void onAnswerComplete() {
    activity.postAnswerCompleted();
  }
}
