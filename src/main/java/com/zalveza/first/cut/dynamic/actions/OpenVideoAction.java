/*
 * Tracks the event and opens the player through Utility.openDynamicVideoActivity with the content
 * id and "ONLINE". The remaining arguments depend on whether a YouTube id was set.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.text.TextUtils;

import com.zalveza.first.cut.utils.Utility;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Plays a video: a YouTube id opens the YouTube player, otherwise the in-house player streams the url (DASH for .mpd, else MP4).
 */
public class OpenVideoAction extends BaseAction<String, String, String> {

    private String ytContentId;
    private String videoUrl;

    protected OpenVideoAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        // A non-empty ytContentId wins even when a videoUrl is also set; in that case the url is
        // passed through as given, possibly null.
        if (!TextUtils.isEmpty(ytContentId)) {
            Utility.openDynamicVideoActivity(context, getContentId(), "ONLINE", videoUrl, "YOUTUBE",
                    "youTube", ytContentId);
        } else {
            // The check is a case-insensitive substring test: "stream/Manifest.MPD?x=1" gives DASH
            // and "clip.mp4" gives MP4. A null url gives MP4, with an empty url passed on.
            String contentType = videoUrl != null && videoUrl.toLowerCase().contains(".mpd") ? "DASH" : "MP4";
            Utility.openDynamicVideoActivity(context, getContentId(), "ONLINE",
                    videoUrl == null ? "" : videoUrl, contentType, "inHouse", "");
        }
    }

    public static class Builder extends BaseAction.Builder {
        OpenVideoAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenVideoAction(this);
        }

        public Builder ytContentId(String ytContentId) {
            action.ytContentId = ytContentId;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            action.videoUrl = videoUrl;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
