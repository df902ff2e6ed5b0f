/*
 * Walks the app from its welcome screen into the main tab screen and records what each tab shows.
 * The welcome activity gets the token; the test waits until it starts its next activity and builds
 * the tab host from that intent, made visible so its views get real sizes. For each tab it clicks
 * the tab, lets queued work run for three seconds, then walks the window's view tree once to
 * collect texts and once to draw a PNG.
 */
package com.melnelio.dwjx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelio.dwjx.ui.NavigationMainActivity;
import com.melnelio.dwjx.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the README says: the server stand-in, then the launcher with a seeded user's
 * appToken (-Dtour.token, token-vip by default), followed to the tabs. Each tab's texts are printed
 * and drawn to target/screens/. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() throws Exception {
        TestSupport.resetServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("appToken", System.getProperty("tour.token", "token-vip"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // visible() attaches and lays out the window; without it the decor view has zero size and
        // save could not create a bitmap.
        Activity main = Robolectric.buildActivity(NavigationMainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        ViewGroup tabs = main.findViewById(R.id.comm_tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // Three seconds of 50 ms rounds, each calling waitUntil with a condition that already
            // holds, give the tab's loading a chance to finish before anything is read.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                TestSupport.waitUntil(() -> true);
                Thread.sleep(50);
            }
            StringBuilder texts = new StringBuilder();
            collect(main.getWindow().getDecorView(), texts);
            System.out.println("== tab " + i + ":" + texts);
            save(main.getWindow().getDecorView(), "tab" + i);
        }
    }

    /**
     * Depth-first over shown views only: a hidden view's whole subtree is skipped and empty texts
     * are left out, so a tab with two labels yields " [A] [B]".
     */
    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the laid-out root into an ARGB bitmap of its own size and writes it as
     * target/screens/<name>.png, relative to the working directory; mkdirs creates the folder on
     * first use.
     */
    private static void save(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("   screenshot: " + out.getPath());
    }
}
