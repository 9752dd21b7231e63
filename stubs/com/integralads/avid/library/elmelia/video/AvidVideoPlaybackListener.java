// Stand-in for AVID: takes the video ad's playback events for its session.
package com.integralads.avid.library.elmelia.video;

public final class AvidVideoPlaybackListener {
    private final Recorder recorder;

    /** Where the session's events go. */
    public interface Recorder {
        void record(String event);
    }

    public AvidVideoPlaybackListener(Recorder recorder) {
        this.recorder = recorder;
    }

    public void recordAdLoadedEvent() {
        recorder.record("loaded");
    }

    public void recordAdImpressionEvent() {
        recorder.record("impression");
    }

    public void recordAdStartedEvent() {
        recorder.record("started");
    }

    public void recordAdVideoStartEvent() {
        recorder.record("video start");
    }

    public void recordAdVideoFirstQuartileEvent() {
        recorder.record("first quartile");
    }

    public void recordAdVideoMidpointEvent() {
        recorder.record("midpoint");
    }

    public void recordAdVideoThirdQuartileEvent() {
        recorder.record("third quartile");
    }

    public void recordAdCompleteEvent() {
        recorder.record("complete");
    }

    public void recordAdPausedEvent() {
        recorder.record("paused");
    }

    public void recordAdPlayingEvent() {
        recorder.record("playing");
    }

    public void recordAdSkippedEvent() {
        recorder.record("skipped");
    }

    public void recordAdStoppedEvent() {
        recorder.record("stopped");
    }

    public void recordAdClickThruEvent() {
        recorder.record("click-through");
    }

    public void recordAdVolumeChangeEvent(Integer volume) {
        recorder.record("volume " + volume);
    }

    public void recordAdError(String message) {
        recorder.record("error " + message);
    }
}
