/*
 * Tracks the event, then checks the login rule set through setIsLoginRequired before starting
 * SubscriptionPackActivity. When login is required and there is no token, the user is sent to a
 * login prompt instead and the call ends.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

/**
 * "Go pro" banner: opens the subscription pack list. When login is required and the user has no
 * token, the login is asked for first.
 */
public class OpenGoProBigVideoBannerAction extends BaseAction<String, String, String> {

    private boolean isLoginRequired;

    protected OpenGoProBigVideoBannerAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        if (isLoginRequired && TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            // Inside the video player, that screen's own dialog is shown with the go-pro request
            // code. From any other context, RegisterActivity is started with isLoginRequired set
            // to true.
            if (context instanceof DynamicVideoPlayerActivity) {
                ((DynamicVideoPlayerActivity) context).showLoginDialog(AppSettings.SERVICE_URL.openGoProDialogReqCode);
            } else {
                Intent intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("isLoginRequired", true);
                context.startActivity(intent);
            }
            // The pack list is not opened in this call, even after the prompt.
            return;
        }
        context.startActivity(new Intent(context, SubscriptionPackActivity.class));
    }

    public static class Builder extends BaseAction.Builder {
        OpenGoProBigVideoBannerAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenGoProBigVideoBannerAction(this);
        }

        public Builder setIsLoginRequired(Boolean isLoginRequired) {
            // A null Boolean counts as false, so an absent flag never forces a login.
            action.isLoginRequired = isLoginRequired != null && isLoginRequired;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
