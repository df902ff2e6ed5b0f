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
        Intent intent = new Intent(context, CategoryIntroActivity.class);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_intro);
        ((TextView) findViewById(R.id.tv_desc)).setText(getIntent().getStringExtra("desc"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
