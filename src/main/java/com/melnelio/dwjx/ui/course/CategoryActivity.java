package com.melnelio.dwjx.ui.course;

import android.os.Bundle;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.util.ActivityUtils;

/**
 * Shows CategoryFragment on its own, scrolled to the int extra "position" (0, the default, means
 * no initial scroll).
 */
public class CategoryActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_container);
        if (savedInstanceState == null) {
            int position = getIntent().getIntExtra("position", 0);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    CategoryFragment.newInstance(position), R.id.fl_container);
        }
    }
}
