/*
 * Sends the user to the login screen. performActionImpl records the tracking event, then starts
 * RegisterActivity with isLoginRequired set to true, the same extra RedeemUserAction uses when no
 * token is stored. The Builder creates the action up front.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the login screen.
 */
public class UserLoginActions extends BaseAction<String, String, String> {

    private String title;

    protected UserLoginActions(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        UserLoginActions action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new UserLoginActions(this);
        }

        public Builder title(String title) {
            action.title = title;
            return this;
        }

        @Override
        public BaseAction build() {
            // Returns the instance made in the constructor, so calling build twice yields one
            // shared action.
            return action;
        }
    }
}
