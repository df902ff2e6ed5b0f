/*
 * Click listener that dismisses the StudiedDialog it was built for; the dialog attaches it to its
 * outer container, so a tap there closes it.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.view.View;

final class StudiedDismissListener implements View.OnClickListener {
    private final StudiedDialog dialog;

    private StudiedDismissListener(StudiedDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener of(StudiedDialog dialog) {
        return new StudiedDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
