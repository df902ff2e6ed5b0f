/*
 * Robolectric tests of the player screen: start fires PlayerActivity.start from a plain host
 * activity and builds the activity from the intent it started, and idle moves the main looper's
 * clock forward. One test registers a 60000 ms file with no preparation delay, sets a 3 s limit
 * through the private hook, reads the private mPlayer field and checks player.m() and
 * isLimitReached before and after the limit. The other checks the toast for an empty path.
 */
package com.melnelio.dwjx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melnelio.dwjx.ui.*;
import com.xlt.library.b;

import java.lang.reflect.*;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    static PlayerActivity start(String path) {
        Activity from = Robolectric.buildActivity(Activity.class).get();
        PlayerActivity.start(from, path);
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsThePathAndPausesPastTheTryLimit() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerFragment fragment = (PlayerFragment) start("/v.mp4").getSupportFragmentManager().getFragments().get(0);
        // No caller sets a limit yet: call the hook.
        Method limit = PlayerFragment.class.getDeclaredMethod("setLimitSeconds", int.class);
        limit.setAccessible(true);
        limit.invoke(fragment, 3);
        Field field = PlayerFragment.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        b player = (b) field.get(fragment);
        // At 3 s the limit is not reached yet; the two further seconds take playback to 5 s, past
        // it.
        idle(3);
        assertTrue(player.m() && !fragment.isLimitReached());
        idle(2);
        assertTrue(fragment.isLimitReached());
        assertFalse(player.m());
    }

    @Test
    public void emptyPathOnlyTellsSo() {
        start("");
        assertEquals("视频播放地址不能为空", ShadowToast.getTextOfLatestToast());
    }
}
