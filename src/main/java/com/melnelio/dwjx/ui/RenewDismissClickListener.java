package com.melnelio.dwjx.ui;

import android.view.View;

final class RenewDismissClickListener implements View.OnClickListener {
  private static final RenewDismissClickListener INSTANCE = new RenewDismissClickListener();

  private RenewDismissClickListener() {
  }


  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }


  @Override
  public void onClick(View view) {
    RenewDialogFragment.onCloseClick(view);
  }
}
