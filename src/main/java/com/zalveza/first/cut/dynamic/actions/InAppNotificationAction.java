/*
 * Action that shows a short, fixed toast when performed; its Builder creates the action up front,
 * and build returns that same instance.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.widget.Toast;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * This class represents the in-app notification action<br>
 * it shows a short toast.
 */
public class InAppNotificationAction extends BaseAction {
    protected InAppNotificationAction(Builder builder) {
        super(builder);
    }

    public static class Builder extends BaseAction.Builder {
        InAppNotificationAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new InAppNotificationAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }

    @Override
    protected void performActionImpl(Context context) {
        // The text is fixed, because this action carries no data of its own.
        Toast.makeText(context, "In-App-Notification", Toast.LENGTH_SHORT).show();
    }
}
