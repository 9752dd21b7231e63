package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;

/**
 * Asks the video player screen to add the content to a playlist (it handles login, watch later,
 * the playlist picker and new playlists).
 */
public class AddToPlaylistVideoAction extends BaseAction<String, String, String> {

    protected AddToPlaylistVideoAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        ((DynamicVideoPlayerActivity) context).addContentToPlaylist(getContentId());
    }

    public static class Builder extends BaseAction.Builder {
        AddToPlaylistVideoAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new AddToPlaylistVideoAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
