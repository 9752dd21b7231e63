/*
 * Tracks the event, then starts ChannelActivity with the content id under "ContentId" and the
 * subscription title under "TITLE". Listeners get only onStart.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the channel page of this content id with its title.
 */
public class OpenChannelAction extends BaseAction<String, String, String> {

    private String channelSubscriptionTitle;

    protected OpenChannelAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(context, ChannelActivity.class);
        // The key spelling is exact and case-sensitive: "ContentId" here, not the CATEGORY_ID or
        // EXTRA_CONTENT_ID used by the other open actions.
        intent.putExtra("ContentId", getContentId());
        intent.putExtra("TITLE", channelSubscriptionTitle);
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        OpenChannelAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenChannelAction(this);
        }

        /**
         * Left unset or null, the TITLE extra is put as null.
         */
        public Builder channelSubscriptionTitle(String channelSubscriptionTitle) {
            action.channelSubscriptionTitle = channelSubscriptionTitle;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
