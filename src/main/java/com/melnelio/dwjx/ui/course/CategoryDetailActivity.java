/*
 * Takes a category id as a long extra and puts one CategoryDetailFragment for it straight into the
 * window's content area.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.util.ActivityUtils;

/**
 * Hosts CategoryDetailFragment for the category "cat_id".
 */
public class CategoryDetailActivity extends BaseCompatActivity {

    public static void start(Context context, long catId) {
        context.startActivity(new Intent(context, CategoryDetailActivity.class).putExtra("cat_id", catId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation. After a recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    CategoryDetailFragment.newInstance(getIntent().getLongExtra("cat_id", 0)), android.R.id.content);
        }
    }
}
