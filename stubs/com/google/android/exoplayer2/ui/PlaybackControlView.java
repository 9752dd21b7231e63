// Stand-in for ExoPlayer: the playback controller view type; the stand-in SimpleExoPlayerView shows and hides its controller itself.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public PlaybackControlView(Context context) {
        super(context);
    }
}
