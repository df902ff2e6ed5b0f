package com.melnelio.dwjx.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;

/**
 * Coupon screen: its title and a back button.
 */
public class ShowCouponActivity extends BaseCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShowCouponActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_coupon);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
