/*
 * Click listener that dismisses the IntegralDialog it was built for; the dialog attaches it to its
 * outer container, so tapping there closes it.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.view.View;

final class IntegralDismissListener implements View.OnClickListener {
    private final IntegralDialog dialog;

    private IntegralDismissListener(IntegralDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(IntegralDialog dialog) {
        return new IntegralDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
