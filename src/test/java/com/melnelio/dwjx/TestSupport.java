package com.melnelio.dwjx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import devserver.DevServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/** Shared test steps: the server stand-in on this machine, a seeded login, bounded waits. */
public final class TestSupport {
    /** Each test JVM may use its own port (-Ddwjx.port); the app is pointed at it by its dwjx.server setting. */
    public static final int PORT = Integer.getInteger("dwjx.port", DevServer.DEFAULT_PORT);

    static {
        System.setProperty("dwjx.server", "http://localhost:" + PORT + "/");
    }

    private TestSupport() {
    }

    /**
     * Starts the server stand-in once and reloads its seed, so each test starts from the same data.
     * Screens of earlier tests stay on the app's static event bus, so each test gets a new bus.
     */
    public static void resetServer() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        DevServer.ensureStarted(PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        post("__reset", "{}");
        UserManager.logout();
    }

    public static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertTrue(c.getResponseCode() < 400);
        c.disconnect();
    }

    /** Logs in with a seeded token through the app's own UserManager. */
    public static void login(String token) throws Exception {
        final boolean[] done = new boolean[1];
        UserManager.loginWithToken(token, (ResponseCallback<RspLogin>) (data, error) -> done[0] = data != null);
        waitUntil(() -> done[0]);
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
