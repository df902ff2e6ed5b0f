/*
 * Gives every activity the same lifecycle: onCreate pushes it onto the application's activity
 * stack and tries an EventBus registration, keeping the result, and onDestroy closes the loading
 * dialog, unregisters only when that registration succeeded, and removes the activity from the
 * stack. ButterKnife binds the views right after the layout is set. The static register is shared
 * with BaseCompatFragment.
 */
package com.melnelio.dwjx;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.XLTToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the app's activities: ButterKnife, EventBus for classes with @Subscribe methods, the
 * application's activity stack, a loading dialog and toasts.
 */
public class BaseCompatActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;
    /**
     * Read in onDestroy, so only a registration that succeeded is undone.
     */
    private boolean eventBusRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XltApplication.getInstance().getActivityStack().push(this);
        eventBusRegistered = register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        hideLoading();
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
        XltApplication.getInstance().getActivityStack().remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bound after super.setContentView, once the layout's views exist.
        ButterKnife.bind(this);
    }

    /** Asks for those of the permissions that are not granted yet. */
    public void checkPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only the missing permissions are requested; the answer arrives in
            // onRequestPermissionsResult with request code 0x100.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0x100);
        }
    }

    public boolean isLoggedIn() {
        return UserManager.getUser().uid > 0;
    }

    public void showLoading(String msg) {
        // One non-cancelable dialog is created on first use and reused, only its message changing.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        // Not shown while the activity is finishing, as its window is going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String msg) {
        XLTToast.makeText(this, msg).show();
    }

    /**
     * Registers the subscriber on EventBus; false when it has no @Subscribe method or is
     * registered already.
     */
    static boolean register(Object subscriber) {
        // Turns the exception into a result, so callers can remember whether unregister is needed
        // later.
        try {
            EventBus.getDefault().register(subscriber);
            return true;
        } catch (EventBusException e) {
            return false;
        }
    }
}
