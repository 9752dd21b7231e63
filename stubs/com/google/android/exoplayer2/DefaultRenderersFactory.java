// Stand-in for ExoPlayer: names the renderers a player gets; the stand-in player has a video and an audio renderer and no decoders.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    /** Marks an int that holds one of the EXTENSION_RENDERER_MODE_* values. */
    public @interface ExtensionRendererMode {
    }

    final int[] rendererTypes = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO};

    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   @ExtensionRendererMode int extensionRendererMode) {
    }
}
