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
 * The login page: signs in with a login token.
 * <p>
 * On success it returns RESULT_OK, posts {@code LoginEvent(true, type)} and closes; when it was not
 * opened to go back to its caller (the login gate of the launch), it opens the tabs first.
 */
public class LoginMainActivity extends BaseCompatActivity {

    private static final String EXTRA_BACK = "back";
    private static final String EXTRA_TYPE = "type";

    @BindView(R.id.et_token)
    EditText mEtToken;

    private boolean back;
    private int type;

    /**
     * @param back true to return to the caller after login, false to open the tabs
     */
    public static void start(Activity activity, boolean back) {
        start((Context) activity, back, 0);
    }

    /**
     * @param back true to return to the caller after login, false to open the tabs
     * @param type handed on in the LoginEvent, so the page that asked knows it
     */
    public static void start(Context context, boolean back, int type) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        intent.putExtra(EXTRA_BACK, back);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        back = getIntent().getBooleanExtra(EXTRA_BACK, false);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
    }

    @OnClick(R.id.btn_login)
    public void clickLogin() {
        String token = mEtToken.getText().toString().trim();
        if (TextUtils.isEmpty(token)) {
            showMessage(getString(R.string.login_token_empty));
            return;
        }
        showLoading(getString(R.string.login_loading));
        UserManager.loginWithToken(token, (data, error) -> {
            hideLoading();
            if (isFinishing()) {
                return;
            }
            if (error != null || data == null) {
                showMessage(error != null ? error.getMessage() : getString(R.string.login_failed));
                return;
            }
            setResult(RESULT_OK);
            EventBus.getDefault().post(new LoginEvent(true, type));
            if (!back) {
                startActivity(new Intent(this, NavigationMainActivity.class));
            }
            finish();
        });
    }
}
