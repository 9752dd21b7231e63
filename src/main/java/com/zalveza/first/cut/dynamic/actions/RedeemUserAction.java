/*
 * Picks the redeem action's destination from the stored login token. With no token it starts
 * RegisterActivity flagged as requiring login; otherwise it starts NavigationActivity with the
 * REDEEM section. The nested Builder creates the action in its constructor, fills fields through
 * setter calls and returns that same instance from build.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the redeem page; without a login it opens the login screen first.
 */
public class RedeemUserAction extends BaseAction<String, String, String> {

    private String redeemUserTitle;

    protected RedeemUserAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent;
        // TextUtils.isEmpty treats both a null and an empty token as logged out, so either one
        // opens the login screen.
        if (TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("isLoginRequired", true);
        } else {
            intent = new Intent(context, NavigationActivity.class);
            intent.putExtra("Navigation", "REDEEM");
        }
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        RedeemUserAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            // The action exists before any setter runs, so each setter writes straight into the
            // instance that build later returns.
            action = new RedeemUserAction(this);
        }

        public Builder redeemUserTitle(String redeemUserTitle) {
            action.redeemUserTitle = redeemUserTitle;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
