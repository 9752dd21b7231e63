/*
 * Tracks the event, then starts ChannelSeriesActivity with the content id under that screen's
 * EXTRA_CONTENT_ID constant. It takes no builder options beyond the shared id and tracks, and
 * publishes nothing to listeners.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the series page of this content id.
 */
public class OpenSeriesAction extends BaseAction<String, String, String> {

    protected OpenSeriesAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(context, ChannelSeriesActivity.class);
        // Using the screen's constant keeps the key in one place instead of a string literal.
        intent.putExtra(ChannelSeriesActivity.EXTRA_CONTENT_ID, getContentId());
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        OpenSeriesAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenSeriesAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
