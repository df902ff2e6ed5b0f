/*
 * Entry screen that decides where a launch goes and then leaves. It goes on to
 * NavigationMainActivity, back to an activity already in the app's stack, or to the login screen.
 * onCreate checks for a push launch; otherwise loginWithAppToken tries a token login, and both the
 * member listener and LaunchGuard.ensureLoggedIn end in openNavigationMain. Resumes after a pause,
 * clicks and activity results re-enter the same path through openMainOnceLoggedIn. Every route out
 * finishes this activity so it does not stay below the next screen.
 */
package com.melnelio.dwjx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.LsgApplication;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.Preference;
import com.melnelio.dwjx.ui.main.WelcomePlayFragment;
import com.melnelio.dwjx.ui.user.LoginMainActivity;
import com.melnelio.dwjx.util.MTAUtils;
import com.melnelio.dwjx.wxapi.LoginHelper;

import java.util.Stack;

public class WelcomeActivity extends BaseCompatActivity implements View.OnClickListener{


    /**
     * Set true when the token login reports success at once, or when WelcomeMemberListener
     * receives a reply.
     */
    boolean loginSucceeded = false;
    private static final int REQUEST_CODE_LOGIN = 105;
    private static final int REQUEST_CODE_AD = 106;
    private static final int REQUEST_CODE_LOGIN_RESULT = 107;
    private long launchTime;
    /**
     * Shared callback for ensureLoggedIn that opens the main screen whatever the result, showing
     * any error as a toast first.
     */
    private ResponseCallback<Boolean> loginCallback = WelcomeResultListener.create(this);
    WelcomePlayFragment playFragment;
    boolean skipGuide;
    boolean flowStarted = false;
    /**
     * Tells a real return from a pause apart from the first onResume after onCreate, so the login
     * check runs only when coming back.
     */
    boolean paused = false;


    /**
     * After the more button is clicked, later resumes skip the login check, because the click
     * already ran it.
     */
    boolean playMoreClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        findViewById(R.id.iv_advertisement).setOnClickListener(this);
        findViewById(R.id.play_bt_more).setOnClickListener(this);
        findViewById(R.id.splash_in).setOnClickListener(this);
        // A non-null result from the push SDK's onActivityStarted, or the debug flag, selects the
        // push branch, which is tracked with the launch count.
        if (XGPushManager.onActivityStarted(this) != null || LsgApplication.debugEnabled) {
            MTAUtils.trackPushEvent(this, LsgApplication.launchCount);
            Stack<Activity> activityStack = LsgApplication.getInstance().getActivityStack();
            int count = activityStack.size();
            // With a stack of size 3, count becomes 1, the entry just below the top at index 2.
            // The new-task and reset flags bring that activity forward.
            if (count > 1) {
                // Bring back the activity below this one instead of starting over
                count -= 2;
                Intent intent = new Intent(this, activityStack.get(count).getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                finish();
            } else {
                // When this is the only activity, a push launch takes the normal token-login path.
                continueLoginFlow();
            }
        } else {
            continueStartup();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate finds paused false and does nothing.
        if (paused) {
            checkGuideOnResume();
        }
        paused = false;
    }

    /**
     * Both startup helpers end in loginWithAppToken.
     */
    private void continueStartup() {
        continueLoginFlow();
    }

    private void continueLoginFlow() {
        loginWithAppToken();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void loginWithAppToken() {
        String token = null;
        try {
            // getIntent returns the newest intent because onNewIntent calls setIntent. Any failure
            // reading the extra leaves the token null, which is still passed on.
            token = getIntent() == null ? null : getIntent().getStringExtra("appToken");
        } catch (Exception ex) {
        }
        // A true result navigates immediately. Otherwise WelcomeMemberListener navigates when its
        // reply arrives.
        loginSucceeded = LoginHelper.getInstance(null, 3).LoginEdu(token,
                WelcomeMemberListener.create(this));
        if (loginSucceeded) {
            openNavigationMain();
        }
    }

    /**
     * A false return means ensureLoggedIn has either finished this activity or will report through
     * loginCallback.
     */
    private void openMainOnceLoggedIn() {
        if (LaunchGuard.ensureLoggedIn(this, REQUEST_CODE_LOGIN, loginCallback)) {
            openNavigationMain();
        }
    }

    private void checkGuideOnResume() {
      if (!playMoreClicked) {
        openMainOnceLoggedIn();
      }
    }


    /**
     * Package-private so the listeners in this package can call it. It finishes this activity so
     * Back cannot return to the welcome screen.
     */
    final void openNavigationMain() {
        Intent intent = new Intent(this, NavigationMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts from the application context, which is not an activity, so NEW_TASK is required.
     * CLEAR_TASK plus finishAllActivities leaves only the login screen.
     */
    public static void startLoginActivity() {
        Intent i = new Intent(XltApplication.getContext(), LoginMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        XltApplication.getInstance().finishAllActivities();
        XltApplication.getContext().startActivity(i);
    }

    // Back is ignored on the welcome screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Static so it can run without a welcome screen. A successful reply posts LoginEvent(true)
     * through the shared WelcomeLoginListener.
     */
    public static void requestLoginState() {
        UserManager.login(UserManager.isAutoLogin(), UserManager.CMD_LOGIN, WelcomeLoginListener.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_advertisement:
                openMainOnceLoggedIn();
                break;

            case R.id.play_bt_more:
                playMoreClicked = true;
                // Marking the splash guide done before the login check keeps showSplashGuide from
                // showing the splash later.
                Preference.getInstance().setGuideDone("splash");
                openMainOnceLoggedIn();
                break;

            // Tapping the splash entry retries the token login from the start.
            case R.id.splash_in:
                continueLoginFlow();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_AD:
                openMainOnceLoggedIn();
                break;

            case REQUEST_CODE_LOGIN:
            case REQUEST_CODE_LOGIN_RESULT:
                // Any result other than RESULT_OK, including a cancel from Back, replaces this
                // screen with the login screen.
                if (resultCode != Activity.RESULT_OK) {
                    startActivity(new Intent(this, LoginMainActivity.class));
                    finish();
                } else {
                    openMainOnceLoggedIn();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets a later loginWithAppToken read its appToken.
        setIntent(intent);
    }
}
