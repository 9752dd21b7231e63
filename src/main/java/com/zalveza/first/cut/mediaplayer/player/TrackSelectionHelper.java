package com.zalveza.first.cut.mediaplayer.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.zalveza.first.cut.R;

/**
 * The player's quality picker for one renderer: "Auto" lets the selector choose adaptively again
 * (the factory the selector was built with), "Disabled" turns the renderer off.
 */
public class TrackSelectionHelper {

    private final DefaultTrackSelector selector;

    /** adaptiveTrackSelectionFactory is the one the selector was built with, so "Auto" needs no more of it. */
    public TrackSelectionHelper(DefaultTrackSelector selector, TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
    }

    public void showSelectionDialog(Activity activity, CharSequence title, MappingTrackSelector.MappedTrackInfo trackInfo,
                                    final int rendererIndex) {
        final CharSequence[] choices = {activity.getString(R.string.track_auto), activity.getString(R.string.track_disabled)};
        final int[] checked = {selector.getRendererDisabled(rendererIndex) ? 1 : 0};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(choices, checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selector.setRendererDisabled(rendererIndex, checked[0] == 1);
                        selector.clearSelectionOverrides(rendererIndex);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }
}
