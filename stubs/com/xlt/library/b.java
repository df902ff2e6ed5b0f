package com.xlt.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain stand-in for the maker's video player (an obfuscated class whose one-letter names the app
 * calls): plays a path with {@link MediaPlayer} on a SurfaceView put into the given container; a
 * tap on the video pauses or plays while controls are enabled ({@link #h(boolean)}). The look
 * settings (retry time, back button, scale type, centre button, fade time, panel listener) are
 * accepted and not used. Listeners run on the main thread: errors ({@link f}), info ({@link g};
 * {@code what} 3 once playback has started) and the completion Runnable.
 */
public class b {
    /** Told when the control panel shows or hides. */
    public interface h {
        void a();

        void b();
    }

    /** Error listener: MediaPlayer's {@code what} and {@code extra}. */
    public interface f {
        void a(int what, int extra);
    }

    /** Info listener: MediaPlayer's {@code what} and {@code extra}. */
    public interface g {
        void a(int what, int extra);
    }

    /** Returned by {@link b#a(f)}: sets the info listener and gives the player back. */
    public final class e {
        public b a(g onInfo) {
            infoListener = onInfo;
            return b.this;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private volatile boolean prepared;
    private boolean started;
    /** The host is paused (between c() and d()/f()): playback must not start. */
    private boolean hostPaused;
    private boolean playingBeforeHostPause;
    private volatile boolean controlsEnabled = true;
    private f errorListener;
    private g infoListener;
    private Runnable completionListener;

    public b(Activity activity, View container) {
        surfaceView = new SurfaceView(activity);
        surfaceView.setOnClickListener(v -> {
            if (prepared && controlsEnabled) {
                if (m()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        ((ViewGroup) container).addView(surfaceView, new ViewGroup.LayoutParams(-1, -1));
    }

    public b a(long retryTimeMs) {
        return this;
    }

    public b b(boolean showNavIcon) {
        return this;
    }

    public b b(String scaleType) {
        return this;
    }

    public b b(int fadeDurationMs) {
        return this;
    }

    public b g(boolean showCenterControl) {
        return this;
    }

    public b a(h panelListener) {
        return this;
    }

    /** Keeps the screen on while the player is shown. */
    public b c(boolean keepScreenOn) {
        surfaceView.setKeepScreenOn(keepScreenOn);
        return this;
    }

    /** Whether a tap may play or pause. */
    public b h(boolean enabled) {
        controlsEnabled = enabled;
        return this;
    }

    public e a(f onError) {
        errorListener = onError;
        return new e();
    }

    public b a(Runnable onComplete) {
        completionListener = onComplete;
        return this;
    }

    /** Plays the video at a local path or URL from its start. */
    public void a(String path) {
        g();
        started = false;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (!hostPaused) {
                start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && infoListener != null) {
                infoListener.a(what, extra);
            }
            return true;
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.run();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError(what, extra);
            return true;
        });
        try {
            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            mainHandler.post(() -> onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }

    /** Starts playback, telling the info listener {@code what} 3 the first time. */
    private void start() {
        mediaPlayer.start();
        if (!started) {
            started = true;
            if (infoListener != null) {
                infoListener.a(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    private void onError(int what, int extra) {
        g();
        if (errorListener != null) {
            errorListener.a(what, extra);
        }
    }

    /** Pauses playback (may be called off the main thread). */
    public void j() {
        if (m()) {
            mediaPlayer.pause();
        }
    }

    /** Whether the video is playing. */
    public boolean m() {
        MediaPlayer player = mediaPlayer;
        return prepared && player != null && player.isPlaying();
    }

    /** Duration in milliseconds (0 until prepared). */
    public int p() {
        MediaPlayer player = mediaPlayer;
        return prepared && player != null ? player.getDuration() : 0;
    }

    /** Playback position in milliseconds (0 until prepared). */
    public int o() {
        MediaPlayer player = mediaPlayer;
        return prepared && player != null ? player.getCurrentPosition() : 0;
    }

    /** The host is paused: pauses playback, remembering whether it was playing. */
    public void c() {
        hostPaused = true;
        playingBeforeHostPause = m();
        j();
    }

    /** The host is resumed: plays on if it was playing, or starts if it was prepared meanwhile. */
    public void d() {
        hostPaused = false;
        if (prepared && (playingBeforeHostPause || !started)) {
            start();
        }
        playingBeforeHostPause = false;
    }

    /** The host is resumed, but playback must stay stopped. */
    public void f() {
        hostPaused = false;
        playingBeforeHostPause = false;
        j();
    }

    public void a(Configuration newConfig) {
    }

    /** Releases the player; a later {@link #a(String)} plays anew. */
    public void g() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            player.release();
        }
    }
}
