/*
 * Builds a plain-text send intent from the title, message and link, which are set together through
 * channelTitle, and shows it in a chooser titled with the channel title.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Shares a channel: a chooser for plain text with the channel title as subject and the share
 * message followed by the channel link as text.
 */
public class ChannelShareAction extends BaseAction<String, String, String> {

    private String title;
    private String url;
    private String shareMsg;

    protected ChannelShareAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Message and link are joined by one space: "New episodes" and link L give "New episodes
        // L". A null message leaves just L, and both null give an empty text.
        intent.putExtra(Intent.EXTRA_TEXT, (shareMsg == null ? "" : shareMsg + " ") + (url == null ? "" : url));
        // If no app can take the chooser, the exception is only logged and the action ends
        // quietly.
        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static class Builder extends BaseAction.Builder {
        ChannelShareAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new ChannelShareAction(this);
        }

        public Builder channelTitle(String title, String url, String shareMsg) {
            action.title = title;
            action.url = url;
            action.shareMsg = shareMsg;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
