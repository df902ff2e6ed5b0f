package com.xlt.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Plain stand-in for the maker's video player (an obfuscated library class; the one-letter names
 * of the class, its nested types and its methods are kept because the app calls them). It is not
 * the maker's player rebuilt: it plays a path with {@link android.media.MediaPlayer} on a
 * SurfaceView that it puts into the given container, under a small control panel (a centre
 * play/pause button and an optional back button) that a tap on the video shows and hides.
 * <p>
 * Listeners are called on the main thread: the error listener ({@link f}) with MediaPlayer's
 * {@code (what, extra)}; the info listener ({@link g}) with MediaPlayer's info codes, and with
 * {@code what} 3 ({@link MediaPlayer#MEDIA_INFO_VIDEO_RENDERING_START}) once playback has
 * started; the completion Runnable when the video ends; the panel listener ({@link h}) when the
 * control panel shows or hides. Methods the app may call from a timer thread ({@link #j()},
 * {@link #h(boolean)}, {@link #m()}, {@link #o()}, {@link #p()}) are safe off the main thread.
 */
public class b {

    /** Keeps the video's aspect ratio, fitting inside the container (the default). */
    public static final String SCALETYPE_FITPARENT = "fitParent";
    /** Keeps the video's aspect ratio, covering the container (the overflow is cut off). */
    public static final String SCALETYPE_FILLPARENT = "fillParent";
    /** Stretches the video to the container. */
    public static final String SCALETYPE_MATCHPARENT = "matchParent";

    private static final long CONTROLS_AUTO_HIDE_MS = 3000L;

    /** Told when the control panel shows ({@link #a()}) or hides ({@link #b()}). */
    public interface h {
        void a();

        void b();
    }

    /** Error listener: MediaPlayer's {@code what} and {@code extra} of a playback error. */
    public interface f {
        void a(int what, int extra);
    }

    /** Info listener: MediaPlayer's info {@code what} and {@code extra}; 3 = playback started. */
    public interface g {
        void a(int what, int extra);
    }

    /** Returned by {@link b#a(f)}: sets the info listener next and gives the player back. */
    public final class e {
        private e() {
        }

        public b a(g onInfo) {
            infoListener = onInfo;
            return b.this;
        }
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout root;
    private final SurfaceView surfaceView;
    private final FrameLayout controls;
    private final ImageView playButton;
    private final ImageView backButton;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String path;
    private volatile boolean prepared;
    private boolean completed;
    private boolean renderingReported;
    private boolean retried;
    /** The host is paused (between c() and d()/f()): playback must not start. */
    private boolean hostPaused;
    private boolean playingBeforeHostPause;
    private int videoWidth;
    private int videoHeight;

    private long retryTimeMs;
    private String scaleType = SCALETYPE_FITPARENT;
    private int fadeDurationMs;
    private volatile boolean controlsEnabled = true;

    private h panelListener;
    private f errorListener;
    private g infoListener;
    private Runnable completionListener;

    private final Runnable hideControlsTask = this::hideControls;

    /**
     * Builds the player's views inside {@code container} (which must be a ViewGroup).
     */
    public b(Activity activity, View container) {
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("The player needs a ViewGroup container");
        }
        this.activity = activity;
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(activity);
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controls = new FrameLayout(activity);
        controls.setVisibility(View.GONE);
        playButton = new ImageView(activity);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> togglePlayback());
        controls.addView(playButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(activity);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> activity.onBackPressed());
        controls.addView(backButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        root.addView(controls, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.setOnClickListener(v -> {
            if (controls.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        });
        root.addOnLayoutChangeListener((v, l, t, r, bottom, ol, ot, or, ob) -> {
            if (r - l != or - ol || bottom - t != ob - ot) {
                v.post(this::applyVideoSize);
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
        ((ViewGroup) container).addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- settings ----

    /** After an error on a network (http/https) stream, tries once more after this delay (0: never). */
    public b a(long retryTimeMs) {
        this.retryTimeMs = retryTimeMs;
        return this;
    }

    /** Shows a back button (it presses back on the activity) in the control panel. */
    public b b(boolean showNavIcon) {
        runOnMain(() -> backButton.setVisibility(showNavIcon ? View.VISIBLE : View.GONE));
        return this;
    }

    /** How the video is sized in the container: {@link #SCALETYPE_FITPARENT} and the others. */
    public b b(String scaleType) {
        this.scaleType = scaleType == null ? SCALETYPE_FITPARENT : scaleType;
        runOnMain(this::applyVideoSize);
        return this;
    }

    /** Keeps the screen on while the player is shown. */
    public b c(boolean keepScreenOn) {
        runOnMain(() -> root.setKeepScreenOn(keepScreenOn));
        return this;
    }

    /** Shows the centre play/pause button in the control panel. */
    public b g(boolean showCenterControl) {
        runOnMain(() -> playButton.setVisibility(showCenterControl ? View.VISIBLE : View.GONE));
        return this;
    }

    /** Milliseconds the control panel takes to fade in or out. */
    public b b(int fadeDurationMs) {
        this.fadeDurationMs = Math.max(0, fadeDurationMs);
        return this;
    }

    /** Whether a tap may show the control panel (and so the user may play or pause); false hides it. */
    public b h(boolean enabled) {
        controlsEnabled = enabled;
        if (!enabled) {
            runOnMain(this::hideControls);
        }
        return this;
    }

    public b a(h panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    /** Sets the error listener; then set the info listener on the result. */
    public e a(f onError) {
        this.errorListener = onError;
        return new e();
    }

    /** Called when the video has played to its end. */
    public b a(Runnable onComplete) {
        this.completionListener = onComplete;
        return this;
    }

    // ---- playback ----

    /** Plays the video at a local path or URL from its start. */
    public void a(String path) {
        this.path = path;
        retried = false;
        startPlayer();
    }

    private void startPlayer() {
        releaseMediaPlayer();
        prepared = false;
        completed = false;
        renderingReported = false;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            applyVideoSize();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                reportRenderingStart();
            } else if (infoListener != null) {
                infoListener.a(what, extra);
            }
            return true;
        });
        player.setOnCompletionListener(mp -> {
            completed = true;
            updatePlayButton();
            if (completionListener != null) {
                completionListener.run();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onPlaybackError(what, extra);
            return true;
        });
        try {
            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // A path that cannot be opened is reported like a playback error.
            mainHandler.post(() -> onPlaybackError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }

    private void onPrepared() {
        prepared = true;
        if (!hostPaused) {
            mediaPlayer.start();
            reportRenderingStart();
        }
        updatePlayButton();
    }

    private void reportRenderingStart() {
        if (!renderingReported) {
            renderingReported = true;
            if (infoListener != null) {
                infoListener.a(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    private void onPlaybackError(int what, int extra) {
        releaseMediaPlayer();
        if (errorListener != null) {
            errorListener.a(what, extra);
        }
        if (!retried && retryTimeMs > 0 && path != null
                && (path.startsWith("http://") || path.startsWith("https://"))) {
            retried = true;
            mainHandler.postDelayed(this::startPlayer, retryTimeMs);
        }
    }

    /** Pauses playback. */
    public void j() {
        MediaPlayer player = mediaPlayer;
        if (prepared && player != null && player.isPlaying()) {
            player.pause();
        }
        runOnMain(this::updatePlayButton);
    }

    /** Whether the video is playing. */
    public boolean m() {
        MediaPlayer player = mediaPlayer;
        return prepared && player != null && player.isPlaying();
    }

    /** Duration of the video in milliseconds (0 until it is prepared). */
    public int p() {
        MediaPlayer player = mediaPlayer;
        return prepared && player != null ? player.getDuration() : 0;
    }

    /** Current playback position in milliseconds (0 until it is prepared). */
    public int o() {
        MediaPlayer player = mediaPlayer;
        return prepared && player != null ? player.getCurrentPosition() : 0;
    }

    // ---- host lifecycle ----

    /** The host is paused: pauses playback, remembering whether it was playing. */
    public void c() {
        hostPaused = true;
        playingBeforeHostPause = m();
        j();
    }

    /** The host is resumed: playback continues if it was playing when the host paused. */
    public void d() {
        hostPaused = false;
        if (prepared && playingBeforeHostPause && !completed) {
            mediaPlayer.start();
            reportRenderingStart();
        } else if (prepared && !renderingReported) {
            // Prepared while the host was paused: start now.
            mediaPlayer.start();
            reportRenderingStart();
        }
        playingBeforeHostPause = false;
        updatePlayButton();
    }

    /** The host is resumed but playback must stay stopped: keeps it paused with the panel hidden. */
    public void f() {
        hostPaused = false;
        playingBeforeHostPause = false;
        j();
        hideControls();
    }

    /** The host's configuration changed: sizes the video to the new container. */
    public void a(Configuration newConfig) {
        root.post(this::applyVideoSize);
    }

    /** Releases the player and removes its views; it cannot play afterwards. */
    public void g() {
        mainHandler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.release();
        }
    }

    // ---- controls ----

    private void togglePlayback() {
        if (!prepared || !controlsEnabled) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            if (completed) {
                completed = false;
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
        }
        updatePlayButton();
        scheduleAutoHide();
    }

    private void showControls() {
        if (!controlsEnabled || controls.getVisibility() == View.VISIBLE) {
            return;
        }
        controls.setAlpha(0f);
        controls.setVisibility(View.VISIBLE);
        controls.animate().alpha(1f).setDuration(fadeDurationMs).start();
        updatePlayButton();
        scheduleAutoHide();
        if (panelListener != null) {
            panelListener.a();
        }
    }

    private void hideControls() {
        mainHandler.removeCallbacks(hideControlsTask);
        if (controls.getVisibility() != View.VISIBLE) {
            return;
        }
        controls.animate().cancel();
        if (fadeDurationMs > 0) {
            controls.animate().alpha(0f).setDuration(fadeDurationMs)
                    .withEndAction(() -> controls.setVisibility(View.GONE)).start();
        } else {
            controls.setVisibility(View.GONE);
        }
        if (panelListener != null) {
            panelListener.b();
        }
    }

    private void scheduleAutoHide() {
        mainHandler.removeCallbacks(hideControlsTask);
        if (m()) {
            mainHandler.postDelayed(hideControlsTask, CONTROLS_AUTO_HIDE_MS);
        }
    }

    private void updatePlayButton() {
        playButton.setImageResource(m() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Sizes the surface in the container according to the scale type and the video size. */
    private void applyVideoSize() {
        int containerWidth = root.getWidth();
        int containerHeight = root.getHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (videoWidth > 0 && videoHeight > 0 && containerWidth > 0 && containerHeight > 0
                && !SCALETYPE_MATCHPARENT.equals(scaleType)) {
            float scaleX = containerWidth / (float) videoWidth;
            float scaleY = containerHeight / (float) videoHeight;
            float scale = SCALETYPE_FILLPARENT.equals(scaleType)
                    ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);
        }
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
