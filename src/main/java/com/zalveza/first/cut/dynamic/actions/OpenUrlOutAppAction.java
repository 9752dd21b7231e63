/*
 * Tracks the event, then opens the url set through the builder with an ACTION_VIEW intent, so the
 * system picks the handler from the url. pageTitle and type are stored by the builder, but this
 * call reads only the url.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens a url outside the app (browser or the app that handles the link).
 */
public class OpenUrlOutAppAction extends BaseAction<String, String, String> {

    private String pageTitle;
    private String url;
    private String type;

    protected OpenUrlOutAppAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        // A null or empty url ends the call after tracking, without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static class Builder extends BaseAction.Builder {
        OpenUrlOutAppAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenUrlOutAppAction(this);
        }

        public Builder pageTitle(String pageTitle) {
            action.pageTitle = pageTitle;
            return this;
        }

        public Builder url(String url) {
            action.url = url;
            return this;
        }

        public Builder type(String type) {
            action.type = type;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
