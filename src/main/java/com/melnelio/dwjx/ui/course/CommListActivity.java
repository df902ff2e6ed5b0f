/*
 * Opens, in landscape, a screen that hosts a CommListFragment for the id passed to start under the
 * "aid" extra, with a back button that finishes the activity.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.util.ActivityUtils;
import com.melnelio.dwjx.util.ScreenUtils;

public class CommListActivity extends BaseCompatActivity {

    public static void start(Context context, long aid) {
        Intent intent = new Intent(context, CommListActivity.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is set before the layout is inflated.
        ScreenUtils.setOrientationLandscape(this);

        setContentView(R.layout.activity_comm_advise_list);
        showFragment();
    }

    private void showFragment(){
        // A missing extra gives 0, which is passed to the fragment unchanged.
        long aid = getIntent().getLongExtra("aid", 0L);
        CommListFragment fragment = CommListFragment.newInstance(aid);
        // Replaces whatever fragment is in fl_container.
        ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), fragment, R.id.fl_container);
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }
}
