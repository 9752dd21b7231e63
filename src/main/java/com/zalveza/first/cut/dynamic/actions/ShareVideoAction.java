/*
 * Asks the video player screen to share the content identified by this action's content id.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;

public class ShareVideoAction extends
        BaseAction<String, String, String> {
    private String videoTitle;

    protected ShareVideoAction(Builder builder) {
        super(builder);

    }

    /**
     * The context must be a DynamicVideoPlayerActivity; any other context fails the cast with a
     * ClassCastException.
     */
    @Override
    protected void performActionImpl(Context context) {
        ((DynamicVideoPlayerActivity) context).shareVideo(getContentId());
    }

    public static class Builder extends BaseAction.Builder {
        ShareVideoAction action;

        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new ShareVideoAction(this);
        }

        /**
         * The stored title is not read by performActionImpl.
         */
        public ShareVideoAction.Builder videoTitle(String videoTitle) {
            action.videoTitle = videoTitle;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
