/*
 * Shows a simple dialog in the MineDialog style from the renew_dialog_fragment layout. Tapping the
 * OK button or the outer container dismisses it, while taps on the inner content are swallowed.
 */
package com.melnelio.dwjx.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.R;

public class RenewDialogFragment extends DialogFragment {

  /**
   * Takes no arguments, so there is no state to rebuild when the system recreates the dialog.
   */
  public static RenewDialogFragment newInstance() {
    return new RenewDialogFragment();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Supplies a styled Dialog; the fragment then places the view from onCreateView into it.
    return new Dialog(getActivity(), R.style.MineDialog);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.renew_dialog_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    // Any tap on the outer area that the inner content does not catch closes the dialog.
    view.findViewById(R.id.rl_container).setOnClickListener(v -> dismiss());
    // consume clicks on the content so they don't reach the container
    view.findViewById(R.id.ll_content).setOnClickListener(v -> {
    });
  }
}
