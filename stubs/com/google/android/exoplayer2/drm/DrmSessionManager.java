// Stand-in for ExoPlayer: DRM session manager type; the stand-in plays no protected media.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
