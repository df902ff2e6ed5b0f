/*
 * Click listener that dismisses the EnergyDialog it was built for; the dialog attaches it to its
 * outer container, so a tap there closes it.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.view.View;

final class EnergyDismissListener implements View.OnClickListener {
    private final EnergyDialog dialog;

    private EnergyDismissListener(EnergyDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(EnergyDialog dialog) {
        return new EnergyDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
