/*
 * Settings screen that shows only SimpleTitleActivity's title bar, with the settings title and a
 * back button.
 */
package com.melnelio.dwjx.ui.mime;

import android.content.Context;
import android.content.Intent;

import com.melnelio.dwjx.R;

public class SettingActivity extends SimpleTitleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * SimpleTitleActivity.onCreate reads this as the bar's title.
     */
    @Override
    protected int getTitleResId() {
        return R.string.title_setting;
    }
}
