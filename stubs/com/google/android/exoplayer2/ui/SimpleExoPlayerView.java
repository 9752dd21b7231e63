// Stand-in for ExoPlayer: the player view; its controller is the layout named by controller_layout_id or its own child views, shown on a tap and hidden after a timeout, with a TimeBar kept in step with the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private static final long CONTROLLER_TIMEOUT_MS = 5000;
    private static final long PROGRESS_UPDATE_MS = 1000;

    private final FrameLayout overlayFrameLayout;
    private PlaybackControlView.VisibilityListener visibilityListener;
    private SimpleExoPlayer player;
    private TimeBar timeBar;
    private boolean controllerVisible = true;
    private boolean controllerHideDuringAds;
    private int fastForwardIncrementMs = 15000;

    private final Runnable hideAction = this::hideController;
    private final Runnable progressAction = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (player == null) return;
            if (timeBar != null) {
                timeBar.setDuration(Math.max(0, player.getDuration()));
                timeBar.setPosition(player.getCurrentPosition());
            }
            if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                postDelayed(this, PROGRESS_UPDATE_MS);
            }
        }
    };

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the overlay is created; unlike ExoPlayer's view there is no video surface, shutter,
        // artwork or subtitle view.
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("controller_layout_id".equals(attrs.getAttributeName(i))) {
                // Inflates the controller layout straight into this view as plain children, where
                // ExoPlayer inflates it inside a PlaybackControlView.
                LayoutInflater.from(context).inflate(attrs.getAttributeResourceValue(i, 0), this);
            }
        }
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (timeBar == null) {
            timeBar = findTimeBar(this);
            if (timeBar != null) {
                timeBar.addListener(new TimeBar.OnScrubListener() {
                    @Override
                    public void onScrubStart(TimeBar bar, long position) {
                        removeCallbacks(hideAction);
                    }

                    @Override
                    public void onScrubMove(TimeBar bar, long position) {
                    }

                    @Override
                    public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                        if (!canceled && SimpleExoPlayerView.this.player != null) {
                            SimpleExoPlayerView.this.player.seekTo(position);
                        }
                        postDelayed(hideAction, CONTROLLER_TIMEOUT_MS);
                    }
                });
            }
        }
        if (player != null) {
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (SimpleExoPlayerView.this.player == player) progressAction.run();
                }
            });
        }
        progressAction.run();
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** The stand-in player plays no ad breaks, so the controller is never hidden for one. */
    public void setControllerHideDuringAds(boolean hide) {
        this.controllerHideDuringAds = hide;
    }

    public void setFastForwardIncrementMs(int ms) {
        // Stored but never read, so fast-forward does not use it; ExoPlayer passes it on to its
        // controller.
        this.fastForwardIncrementMs = ms;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public void showController() {
        setControllerVisibility(VISIBLE);
        removeCallbacks(hideAction);
        postDelayed(hideAction, CONTROLLER_TIMEOUT_MS);
    }

    public void hideController() {
        removeCallbacks(hideAction);
        setControllerVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controllerVisible) hideController();
        else showController();
        return true;
    }

    private void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != overlayFrameLayout) getChildAt(i).setVisibility(visibility);
        }
        if (controllerVisible != (visibility == VISIBLE)) {
            controllerVisible = visibility == VISIBLE;
            if (visibilityListener != null) visibilityListener.onVisibilityChange(visibility);
        }
    }

    private static TimeBar findTimeBar(View view) {
        if (view instanceof TimeBar) return (TimeBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimeBar found = findTimeBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
