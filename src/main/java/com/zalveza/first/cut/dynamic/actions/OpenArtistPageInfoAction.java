/*
 * Tracks the event, then starts DynamicArtistPageActivity with this action's content id under that
 * screen's EXTRA_CONTENT_ID key. Nothing is published to listeners, so a listener sees only
 * onStart.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.activity.DynamicArtistPageActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the artist page of the cast member with this content id.
 */
public class OpenArtistPageInfoAction extends BaseAction<String, String, String> {

    protected OpenArtistPageInfoAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(context, DynamicArtistPageActivity.class);
        intent.putExtra(DynamicArtistPageActivity.EXTRA_CONTENT_ID, getContentId());
        // No new-task flag is added, so this start expects an Activity context.
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        OpenArtistPageInfoAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenArtistPageInfoAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
