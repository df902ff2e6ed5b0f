/*
 * Shows only SimpleTitleActivity's title bar and back button, with the order title; start opens it
 * with an explicit intent.
 */
package com.melnelio.dwjx.ui.user;

import android.content.Context;
import android.content.Intent;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.ui.mime.SimpleTitleActivity;

public class OrderActivity extends SimpleTitleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    @Override
    protected int getTitleResId() {
        // SimpleTitleActivity.onCreate sets this string as the title; the back button finishes the
        // screen.
        return R.string.title_order;
    }
}
