/*
 * Click listener that dismisses the GrowGameDialog it was built for; the dialog attaches it to its
 * outer container, so tapping there closes it.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.view.View;

final class GrowGameDismissListener implements View.OnClickListener {
    private final GrowGameDialog dialog;

    private GrowGameDismissListener(GrowGameDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(GrowGameDialog dialog) {
        return new GrowGameDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
