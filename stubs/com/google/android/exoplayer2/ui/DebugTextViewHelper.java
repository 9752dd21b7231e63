// Stand-in for ExoPlayer: writes the player's state and position into a TextView, on each state change and each second while playing.
package com.google.android.exoplayer2.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class DebugTextViewHelper implements Runnable {
    private static final long REFRESH_MS = 1000;
    private static final String[] STATES = {"", "idle", "buffering", "ready", "ended"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimpleExoPlayer player;
    private final TextView textView;
    private boolean started;

    public DebugTextViewHelper(SimpleExoPlayer player, TextView textView) {
        this.player = player;
        this.textView = textView;
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (started) run();
            }
        });
    }

    public void start() {
        if (started) return;
        started = true;
        run();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        textView.setText("playWhenReady:" + player.getPlayWhenReady() + " playbackState:" + STATES[player.getPlaybackState()]
                + " window:" + player.getCurrentWindowIndex() + " position:" + player.getCurrentPosition() + "ms");
        // Refreshes only while playing and ready, unlike ExoPlayer's helper, which refreshes each
        // second for as long as it is started.
        if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            handler.postDelayed(this, REFRESH_MS);
        }
    }
}
