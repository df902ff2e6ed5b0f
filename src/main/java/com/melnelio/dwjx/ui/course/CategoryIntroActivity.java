/*
 * Takes the description as a string extra and shows it in a TextView built in code, under the
 * category-intro title.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;

/**
 * Shows the description of a category.
 */
public class CategoryIntroActivity extends BaseCompatActivity {

    public static void start(Context context, String desc) {
        context.startActivity(new Intent(context, CategoryIntroActivity.class).putExtra("desc", desc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_category_intro);
        TextView desc = new TextView(this);
        // setPadding takes pixels, so the 40 gap is not scaled by screen density.
        desc.setPadding(40, 40, 40, 40);
        desc.setText(getIntent().getStringExtra("desc"));
        setContentView(desc);
    }
}
