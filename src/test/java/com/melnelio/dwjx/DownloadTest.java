/*
 * Tests the screen that fetches a course's files into the cache download folder before opening the
 * course. open sets the network type, starts DownloadActivity as from a category and starts
 * FileDownloader's service. run polls a condition while advancing the main looper 50 ms per try,
 * tips waits for a tagged dialog fragment to be showing and returns its view, and courseOpened
 * checks that the next start is the course page and the download screen is finishing. Some tests
 * swap FileDownloader's connection factory to break or slow chosen files.
 */
package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.net.*;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.melnelio.dwjx.base.util.FileUtil;
import com.melnelio.dwjx.ui.course.*;
import com.rey.material.widget.ProgressView;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The app and its download cache folder, where tests count and check the fetched files.
     */
    Application app = RuntimeEnvironment.getApplication();
    File dir = FileUtil.getCacheDownloadFileDir(app);

    @Before
    public void setUp() throws Exception {
        resetServer();
        login("token-vip");
    }

    DownloadActivity open(long aid, boolean wifi) {
        if (wifi) { // else mobile data, Robolectric's default
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        }
        Activity from = Robolectric.buildActivity(Activity.class).get();
        DownloadActivity.startFromCategory(from, aid, 2, 3, 1, 3);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // FileDownloader's service, in the app's process: Robolectric starts none itself.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        return activity;
    }

    /**
     * Advancing the looper on every poll lets main-thread callbacks of downloads and delayed steps
     * run between checks.
     */
    static void run(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    static void courseOpened(DownloadActivity activity) throws Exception {
        run(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns only once the fragment exists, has a dialog and that dialog is showing; the view
     * returned is the fragment's content, so its buttons can be clicked.
     */
    static View tips(DownloadActivity activity, String tag) throws Exception {
        run(() -> {
            DialogFragment tips = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return tips != null && tips.getDialog() != null && tips.getDialog().isShowing();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void downloadsMissingFilesThenOpensTheCourse() throws Exception {
        DownloadActivity activity = open(101, true);
        ProgressView progress = activity.findViewById(R.id.pv);
        run(() -> progress.getProgress() == 1f);
        assertEquals(7, dir.listFiles(File::isFile).length); // the info page 101.html and the game page g101.html too
        // 1.9 s after the last file the course has still not opened; courseOpened then keeps
        // advancing the looper until it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        courseOpened(activity);
        // All cached: nothing to download, so the course opens without asking on mobile data.
        courseOpened(open(101, false));
    }

    @Test
    public void mobileDataAsksFirstFailedFileIsRetriedEmptyCourseEnds() throws Exception {
        boolean[] broken = {true};
        // While broken holds, opening a connection for c105-a.mp3 throws, so that one file fails
        // and the rest download normally.
        FileDownloader.setupOnApplicationOnCreate(app).connectionCreator(url -> {
            if (broken[0] && url.endsWith("c105-a.mp3")) {
                throw new IOException("broken off");
            }
            return new FileDownloadUrlConnection(url);
        });
        DownloadActivity activity = open(105, false);
        View dialog = tips(activity, "tips");
        assertEquals("当前使用的网络为移动网络,是否继续下载?", ((TextView) dialog.findViewById(R.id.tv_tips_msg)).getText().toString());
        // On mobile data nothing downloads before the user agrees in the dialog.
        assertFalse(new File(dir, "c105.mp4").exists());
        dialog.findViewById(R.id.btn_tips_right).performClick();
        View failure = activity.findViewById(R.id.layout_download_fail);
        // The error comes before its download thread ends; a retry started while that thread
        // lives gets a "warn" and never completes, so wait until no download runs.
        run(() -> failure.isShown() && FileDownloadServiceProxy.getImpl().isIdle());

        broken[0] = false;
        // The reload hides the failure at once; on mobile data it asks again, so a second
        // confirmation is needed before the course opens.
        activity.findViewById(R.id.btn_file_reload).performClick();
        assertFalse(failure.isShown());
        tips(activity, "tips").findViewById(R.id.btn_tips_right).performClick();
        courseOpened(activity);
        assertTrue(new File(dir, "c105-a.mp3").isFile());

        DownloadActivity empty = open(110, true);
        // Course 110 offers nothing to open: the screen shows a toast and finishes.
        run(empty::isFinishing);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRetryOfCachedFilesOpensTheCourseOnce() throws Exception {
        CountDownLatch slow = new CountDownLatch(1);
        // Here c105-a.mp3 always fails and c105.mp4 waits on the latch for up to 20 s (other files
        // wait 0 s, so not at all), so the failure shows while the video is still in flight.
        FileDownloader.setupOnApplicationOnCreate(app).connectionCreator(url -> {
            if (url.endsWith("c105-a.mp3")) {
                throw new IOException("broken off");
            }
            try {
                slow.await(url.endsWith("c105.mp4") ? 20 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return new FileDownloadUrlConnection(url);
        });
        DownloadActivity activity = open(105, true);
        run(activity.findViewById(R.id.layout_download_fail)::isShown);
        slow.countDown();
        // c105.mp4 lands while its callbacks wait for the main thread; the failed file is cached by now.
        for (int i = 0; i < 1000 && !(new File(dir, "c105.mp4").isFile() && FileDownloadServiceProxy.getImpl().isIdle()); i++) {
            Thread.sleep(20);
        }
        // A one-byte file under the failed name makes every file present before the retry.
        Files.write(new File(dir, "c105-a.mp3").toPath(), new byte[1]);
        activity.findViewById(R.id.btn_file_reload).performClick();
        courseOpened(activity);
        // Three more seconds of looper time with no second start show the course opened only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aCourseThatFailsToLoadOffersTheRetryEachTime() throws Exception {
        // Course 999 fails to load; the right button of tip_dialog retries, and after two retries
        // the same dialog and message come back a third time.
        DownloadActivity activity = open(999, true);
        tips(activity, "tip_dialog").findViewById(R.id.btn_tips_right).performClick();
        tips(activity, "tip_dialog").findViewById(R.id.btn_tips_right).performClick();
        assertEquals("课程获取失败,点击重试", ((TextView) tips(activity, "tip_dialog").findViewById(R.id.tv_tips_msg)).getText().toString());
    }
}
