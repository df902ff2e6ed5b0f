/*
 * Shows one video full screen by taking a path from its launch intent and placing a PlayerFragment
 * inside the layout container.
 */
package com.melnelio.dwjx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.util.ActivityUtils;

public class PlayerActivity extends BaseCompatActivity {

    public static final String EXTRA_PATH = "path";

    /**
     * Launches the screen with the path under EXTRA_PATH; onCreate reads it back from that same
     * key.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Both flags are false, so the path is played as given (no cached-file lookup) and the
        // player is built during onCreateView instead of waiting for a lazy load.
        PlayerFragment fragment = PlayerFragment.newInstance(path, false, false);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment,
                R.id.fl_container);
    }
}
