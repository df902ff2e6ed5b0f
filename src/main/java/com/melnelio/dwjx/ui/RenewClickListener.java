/*
 * A click listener that dismisses its renew dialog fragment on any click, whichever view was
 * clicked.
 */
package com.melnelio.dwjx.ui;

import android.view.View;

final class RenewClickListener implements View.OnClickListener {
  private final RenewDialogFragment dialog;

  private RenewClickListener(RenewDialogFragment dialogFragment) {
    this.dialog = dialogFragment;
  }


  public static View.OnClickListener create(RenewDialogFragment dialog) {
    return new RenewClickListener(dialog);
  }


  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
