package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.util.ActivityUtils;

/**
 * Hosts CategoryDetailFragment for the category passed in as "cat_id".
 */
public class CategoryDetailActivity extends BaseCompatActivity {

    public static void start(Context context, long catId) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("cat_id", catId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_container);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            long catId = getIntent().getLongExtra("cat_id", 0L);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    CategoryDetailFragment.newInstance(catId), R.id.fl_container);
        }
    }
}
