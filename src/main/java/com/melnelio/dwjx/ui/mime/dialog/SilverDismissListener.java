/*
 * Click listener that dismisses the SilverDialog it was built for; the dialog attaches it to its
 * outer container, so a tap there closes it.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.view.View;

final class SilverDismissListener implements View.OnClickListener {
    private final SilverDialog dialog;

    private SilverDismissListener(SilverDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(SilverDialog dialog) {
        return new SilverDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
