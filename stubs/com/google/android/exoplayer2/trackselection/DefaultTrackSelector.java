// Stand-in for ExoPlayer: the default track selector; it keeps which renderers the user turned off (the stand-in media has one track per renderer, so there are no overrides to keep).
package com.google.android.exoplayer2.trackselection;

import android.util.SparseBooleanArray;

public class DefaultTrackSelector extends MappingTrackSelector {
    private final SparseBooleanArray rendererDisabledFlags = new SparseBooleanArray();

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public final void setRendererDisabled(int rendererIndex, boolean disabled) {
        rendererDisabledFlags.put(rendererIndex, disabled);
    }

    public final boolean getRendererDisabled(int rendererIndex) {
        return rendererDisabledFlags.get(rendererIndex);
    }

    /** With one track per renderer no track is ever overridden, so there is nothing to clear. */
    public final void clearSelectionOverrides(int rendererIndex) {
    }
}
