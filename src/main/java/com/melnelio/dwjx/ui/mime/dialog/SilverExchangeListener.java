/*
 * Click handler for the silver dialog's exchange button; a tap shows a fixed toast in the dialog's
 * context and does nothing else.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.content.ClipboardManager;
import android.view.View;

import com.melnelio.dwjx.base.util.XLTToast;

final class SilverExchangeListener  implements View.OnClickListener {
    private final SilverDialog dialog;
    private final ClipboardManager manager;

    private SilverExchangeListener(SilverDialog dialog, ClipboardManager manager) {
        this.dialog = dialog;
        this.manager = manager;
    }

    public static View.OnClickListener of(SilverDialog dialog, ClipboardManager manager) {
        return new SilverExchangeListener(dialog, manager);
    }

    @Override
    public void onClick(View v) {
        // Fragment.getContext() returns null once the fragment is detached, so this depends on the
        // tap arriving while the dialog is attached.
        XLTToast.makeText(dialog.getContext(), "正在筹备中,敬请期待...").show();
    }
}
