/*
 * Tracks the event, then starts the intent that TAndCActivity.getIntent builds from the page title
 * and url set through the builder. Listeners get only onStart.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.zalveza.first.cut.activity.TAndCActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens a web page inside the app, titled with the page title.
 */
public class OpenUrlInAppAction extends BaseAction<String, String, String> {

    private String pageTitle;
    private String url;

    protected OpenUrlInAppAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        // An unset title or url reaches getIntent as null; no empty check is made here, unlike in
        // the out-of-app url action.
        context.startActivity(TAndCActivity.getIntent(context, pageTitle, url));
    }

    public static class Builder extends BaseAction.Builder {
        OpenUrlInAppAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenUrlInAppAction(this);
        }

        public Builder pageTitle(String pageTitle) {
            action.pageTitle = pageTitle;
            return this;
        }

        /**
         * Writes into the already-created action; calling it again replaces the url.
         */
        public Builder url(String url) {
            action.url = url;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
