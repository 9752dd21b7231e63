/*
 * Tracks the event, then starts OpenPackDetailsActivity with the content id as "packId" and the
 * title set through the builder as "title". Listeners get only onStart.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.activity.OpenPackDetailsActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the details page of the subscription pack with this content id.
 */
public class OpenPackDetailsAction extends BaseAction<String, String, String> {

    private String title;

    protected OpenPackDetailsAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(context, OpenPackDetailsActivity.class);
        // The pack id is the action's content id; there is no separate pack field.
        intent.putExtra("packId", getContentId());
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        OpenPackDetailsAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenPackDetailsAction(this);
        }

        /**
         * Left unset, the title extra is put as null.
         */
        public Builder title(String title) {
            action.title = title;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
