/*
 * The two extras written by start are read in onCreate and used only after the token sign-in
 * callback succeeds. They decide the LoginEvent's type and whether the navigation screen opens
 * before this one closes.
 */
package com.melnelio.dwjx.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.ui.NavigationMainActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Signs in with a login token; on success posts {@code LoginEvent(true, type)}, returns RESULT_OK
 * and closes, opening the tabs first unless opened with {@code back}.
 */
public class LoginMainActivity extends BaseCompatActivity {

    private static final String EXTRA_BACK = "back";
    private static final String EXTRA_TYPE = "type";

    @BindView(R.id.et_token)
    EditText mEtToken;

    private boolean back;
    private int type;

    /**
     * Uses type 0.
     */
    public static void start(Activity activity, boolean back) {
        start(activity, back, 0);
    }

    public static void start(Context context, boolean back, int type) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        intent.putExtra(EXTRA_BACK, back);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // Missing extras default to false, which opens the tabs after sign-in, and to type 0.
        back = getIntent().getBooleanExtra(EXTRA_BACK, false);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
    }

    @OnClick(R.id.btn_login)
    public void clickLogin() {
        // Input that is blank or only spaces stops here with a message, and no request is sent.
        String token = mEtToken.getText().toString().trim();
        if (TextUtils.isEmpty(token)) {
            showMessage(getString(R.string.login_token_empty));
            return;
        }
        showLoading(getString(R.string.login_loading));
        UserManager.loginWithToken(token, (data, error) -> {
            // The loading dialog is hidden first in every case. A screen that finished while
            // waiting then ignores the result.
            hideLoading();
            if (isFinishing()) {
                return;
            }
            if (error != null || data == null) {
                // The server's message is preferred. A null result with no error gets the generic
                // failure text.
                showMessage(error != null ? error.getMessage() : getString(R.string.login_failed));
                return;
            }
            // Set before finish so the calling activity receives RESULT_OK.
            setResult(RESULT_OK);
            EventBus.getDefault().post(new LoginEvent(true, type));
            if (!back) {
                startActivity(new Intent(this, NavigationMainActivity.class));
            }
            finish();
        });
    }
}
