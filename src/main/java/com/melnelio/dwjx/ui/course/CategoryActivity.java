package com.melnelio.dwjx.ui.course;

import android.os.Bundle;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.util.ActivityUtils;

/**
 * Shows CategoryFragment on its own, scrolled to the int extra "position" (0: no scroll).
 */
public class CategoryActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    CategoryFragment.newInstance(getIntent().getIntExtra("position", 0)), android.R.id.content);
        }
    }
}
