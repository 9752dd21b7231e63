// Stand-in for AVID: a video ad verification session; it sends nothing anywhere and logs the events it is told of until it ends.
package com.integralads.avid.library.elmelia.session;

import android.app.Activity;
import android.view.View;

import com.integralads.avid.library.elmelia.utils.AvidLogs;
import com.integralads.avid.library.elmelia.video.AvidVideoPlaybackListener;

import java.util.UUID;

public final class AvidManagedVideoAdSession {
    private final String avidAdSessionId = UUID.randomUUID().toString();
    private final AvidVideoPlaybackListener playbackListener;
    private boolean ended;

    AvidManagedVideoAdSession(ExternalAvidAdSessionContext sessionContext) {
        playbackListener = new AvidVideoPlaybackListener(event -> {
            if (!ended) AvidLogs.d("session " + avidAdSessionId + ": " + event);
        });
        AvidLogs.d("session " + avidAdSessionId + " started, partner version " + sessionContext.partnerVersion);
    }

    public String getAvidAdSessionId() {
        return avidAdSessionId;
    }

    public void registerAdView(View adView, Activity activity) {
        AvidLogs.d("session " + avidAdSessionId + ": ad view " + adView.getClass().getSimpleName());
    }

    public void registerFriendlyObstruction(View view) {
        AvidLogs.d("session " + avidAdSessionId + ": friendly obstruction " + view.getClass().getSimpleName());
    }

    public AvidVideoPlaybackListener getAvidVideoPlaybackListener() {
        return playbackListener;
    }

    public void endSession() {
        ended = true;
    }
}
