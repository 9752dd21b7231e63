// Stand-in for ExoPlayer: DRM session manager; it cannot be built in the stand-in, as FrameworkMediaDrm refuses every scheme.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {

    public interface EventListener {
    }

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
                                    HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
                                    EventListener eventListener, boolean multiSession) {
    }
}
