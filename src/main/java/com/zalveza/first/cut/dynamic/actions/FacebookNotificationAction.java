/*
 * Tracks the event and passes the title, type and url set through the builder to
 * Utility.facebookBotRedirection with the given context. It publishes no result, error or
 * progress.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.zalveza.first.cut.utils.Utility;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the channel's Facebook bot (messenger notification) with its title, type and url.
 */
public class FacebookNotificationAction extends BaseAction<String, String, String> {

    private String url;
    private String type;
    private String title;

    protected FacebookNotificationAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        // Fields not set on the builder reach the redirect as null.
        Utility.facebookBotRedirection(context, title, type, url);
    }

    public static class Builder extends BaseAction.Builder {
        FacebookNotificationAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new FacebookNotificationAction(this);
        }

        /**
         * Each setter writes straight into the action the builder already created, so setters
         * called after build still change the action that was handed out.
         */
        public Builder setUrl(String url) {
            action.url = url;
            return this;
        }

        public Builder setType(String type) {
            action.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            action.title = title;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
