package com.melnelio.dwjx.ui.mime;

import android.os.Bundle;
import android.widget.TextView;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;

/**
 * A screen known only by its start: its title and a back button.
 */
public abstract class SimpleTitleActivity extends BaseCompatActivity {

    protected abstract int getTitleResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_title_bar);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleResId());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
