/*
 * Reuses the like flow with the dislike url, the "dislike" result and its own login request code.
 * The request id is the like one, so like and dislike responses share the same identifier.
 */
package com.zalveza.first.cut.dynamic.actions;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.utils.AppSettings;

/**
 * Toggles the user's dislike on a video; on success it publishes exactly "dislike".
 */
public class DislikeVideoAction extends LikeVideoAction {

    protected DislikeVideoAction(Builder builder) {
        super(builder, AppSettings.SERVICE_URL.DISLIKE_URL, "dislike", AppSettings.SERVICE_URL.dislikeVideoReqCode);
    }

    public static class Builder extends BaseAction.Builder {
        DislikeVideoAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new DislikeVideoAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
