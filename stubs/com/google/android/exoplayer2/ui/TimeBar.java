// Stand-in for ExoPlayer: a seek bar that shows playback progress and reports scrubbing.
package com.google.android.exoplayer2.ui;

public interface TimeBar {
    void addListener(OnScrubListener listener);

    void setPosition(long position);

    void setDuration(long duration);

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
