package com.zalveza.first.cut.dynamic.actions;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.utils.AppSettings;

/**
 * Removes this content id from the user's watch history on the server; publishes the server's
 * message on success, the error message otherwise.
 */
public class RemoveWatchHistoryClickAction extends ContentPostAction {

    private static final int ID_REMOVE_WATCH_HISTORY = 2005;

    protected RemoveWatchHistoryClickAction(Builder builder) {
        super(builder, ID_REMOVE_WATCH_HISTORY, AppSettings.SERVICE_URL.REMOVE_WATCH_HISTORY);
    }

    public static class Builder extends BaseAction.Builder {
        RemoveWatchHistoryClickAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new RemoveWatchHistoryClickAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
