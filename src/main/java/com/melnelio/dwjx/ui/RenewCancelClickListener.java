/*
 * A click listener that dismisses the renew dialog fragment it was created with; it keeps a strong
 * reference to that fragment for as long as it lives.
 */
package com.melnelio.dwjx.ui;

import android.view.View;

final class RenewCancelClickListener implements View.OnClickListener {
  private final RenewDialogFragment dialog;

  private RenewCancelClickListener(RenewDialogFragment dialogFragment) {
    this.dialog = dialogFragment;
  }


  public static View.OnClickListener create(RenewDialogFragment dialog) {
    return new RenewCancelClickListener(dialog);
  }


  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
