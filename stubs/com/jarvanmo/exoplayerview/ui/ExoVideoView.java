// Stand-in for the ExoVideoView library's ExoVideoView (com.jarvanmo.exoplayerview.ui), which no
// registry serves. Written from VODDetailActivity: a view that plays a URL by handing it to
// ExoPlayer (SimpleExoPlayer in an exoplayer-ui PlayerView), with a back button and a
// full-screen button (id exo_player_enter_fullscreen from the app's resources) over the video.
// The full-screen button asks the orientation listener for landscape (1) or portrait (0); the
// back button tells the back listener whether it asks to leave (true) or only to leave full
// screen (false), and leaves full screen itself when the listener does not handle it.
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jarvanmo.exoplayerview.media.SimpleMediaSource;

public class ExoVideoView extends FrameLayout {

    public static final int CONTROLLER_MODE_NONE = 0;
    public static final int CONTROLLER_MODE_BACK = 1;
    public static final int CONTROLLER_MODE_FULLSCREEN = 2;
    public static final int CONTROLLER_MODE_PLAYBACK = 4;
    public static final int CONTROLLER_MODE_ALL = 15;

    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    public interface BackListener {
        /** Returns true when the listener handled the back press. */
        boolean onClick(View view, boolean isBackRequested);
    }

    public interface OrientationListener {
        void onOrientationChange(int orientation);
    }

    private final PlayerView playerView;
    private final AppCompatImageButton backButton;
    private final AppCompatImageButton fullScreenButton;
    private SimpleExoPlayer player;
    private BackListener backListener;
    private OrientationListener orientationListener;
    private boolean fullScreen;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = overlayButton(androidx.appcompat.R.drawable.abc_ic_ab_back_material, Gravity.TOP | Gravity.START);
        backButton.setOnClickListener(v -> {
            boolean handled = backListener != null && backListener.onClick(v, !fullScreen);
            if (!handled && fullScreen) {
                setFullScreen(false);
            }
        });

        fullScreenButton = overlayButton(com.google.android.exoplayer2.ui.R.drawable.exo_controls_fullscreen_enter, Gravity.TOP | Gravity.END);
        int id = getResources().getIdentifier("exo_player_enter_fullscreen", "id", context.getPackageName());
        if (id != 0) {
            fullScreenButton.setId(id);
        }
        fullScreenButton.setOnClickListener(v -> setFullScreen(!fullScreen));
    }

    private AppCompatImageButton overlayButton(int drawable, int gravity) {
        AppCompatImageButton button = new AppCompatImageButton(getContext());
        button.setImageResource(drawable);
        button.setColorFilter(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private void setFullScreen(boolean full) {
        fullScreen = full;
        fullScreenButton.setImageResource(full
                ? com.google.android.exoplayer2.ui.R.drawable.exo_controls_fullscreen_exit
                : com.google.android.exoplayer2.ui.R.drawable.exo_controls_fullscreen_enter);
        if (orientationListener != null) {
            orientationListener.onOrientationChange(full ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT);
        }
    }

    /** A sum of the CONTROLLER_MODE_ flags: which of back, full screen and playback controls show. */
    public void setControllerDisplayMode(int mode) {
        backButton.setVisibility((mode & CONTROLLER_MODE_BACK) != 0 ? VISIBLE : GONE);
        fullScreenButton.setVisibility((mode & CONTROLLER_MODE_FULLSCREEN) != 0 ? VISIBLE : GONE);
        playerView.setUseController((mode & CONTROLLER_MODE_PLAYBACK) != 0);
    }

    public void setUseArtwork(boolean useArtwork) {
        playerView.setUseArtwork(useArtwork);
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setOrientationListener(OrientationListener listener) {
        orientationListener = listener;
    }

    /** The player, made on first use (and again after releasePlayer). */
    public SimpleExoPlayer getPlayer() {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            playerView.setPlayer(player);
        }
        return player;
    }

    public void play(SimpleMediaSource source) {
        play(source, 0);
    }

    public void play(SimpleMediaSource source, long positionMs) {
        SimpleExoPlayer exoPlayer = getPlayer();
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(source.getUrl())), positionMs);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }
}
