/*
 * Tracks the event, checks the login rule, then starts OpenPackWebViewActivity with the purchase
 * url, the appendToken value and the Facebook bot settings as extras. The page is started for a
 * result only when resultBack is set and the context is an Activity.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

/**
 * Buys a single video: opens the purchase page in the pack web view. When login is required and the
 * user has no token, the player screen asks for a login instead. With resultBack the page is opened
 * for a result, so the player reloads after the purchase.
 */
public class PayPerVideoAction extends BaseAction<String, String, String> {

    /**
     * Set through purchaseUrl and sent as the "URL" extra; left unset, the extra is null.
     */
    private String purchaseUrl;
    private boolean isSubscribed;
    private int channelPrice;
    /**
     * True asks for startActivityForResult with the web-view request code; it is ignored when the
     * context is not an Activity.
     */
    private boolean resultBack;
    /**
     * Passed on unchanged under the "appendToken" extra.
     */
    private String appendToken;
    private boolean isLoginRequired;
    private String facebookBotTitle;
    private String facebookBotType;
    private String facebookBotUrl;
    private boolean isFacebookBotEnable;

    protected PayPerVideoAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        if (isLoginRequired && TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            // Only the video player screen can show the login dialog. From any other context, the
            // call ends after tracking with nothing shown.
            if (context instanceof DynamicVideoPlayerActivity) {
                ((DynamicVideoPlayerActivity) context).showLoginDialog(1018);
            }
            return;
        }
        // Extra keys are exact strings. A bot field not set on the builder is sent as null, and
        // isFacebookBotEnable as false.
        Intent intent = new Intent(context, OpenPackWebViewActivity.class);
        intent.putExtra("URL", purchaseUrl);
        intent.putExtra("appendToken", appendToken);
        intent.putExtra("facebookBotType", facebookBotType);
        intent.putExtra("facebookBotTitle", facebookBotTitle);
        intent.putExtra("facebookBotUrl", facebookBotUrl);
        intent.putExtra("isFacebookBotEnable", isFacebookBotEnable);
        // Both conditions are needed because startActivityForResult exists only on Activity. With
        // resultBack true from another context, the page still opens, just without a result.
        if (resultBack && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, AppSettings.SERVICE_URL.openWebViewReqCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static class Builder extends BaseAction.Builder {
        PayPerVideoAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new PayPerVideoAction(this);
        }

        public Builder purchaseUrl(String purchaseUrl) {
            action.purchaseUrl = purchaseUrl;
            return this;
        }

        public Builder isSubscribed(Boolean isSubscribed) {
            // A null Boolean counts as false; resultBack, isLoginRequired and isFacebookBotEnable
            // follow the same rule.
            action.isSubscribed = isSubscribed != null && isSubscribed;
            return this;
        }

        public Builder channelPrice(Integer channelPrice) {
            // Unboxing null would throw, so a missing price becomes 0.
            action.channelPrice = channelPrice == null ? 0 : channelPrice;
            return this;
        }

        public Builder resultBack(Boolean resultBack) {
            action.resultBack = resultBack != null && resultBack;
            return this;
        }

        public Builder appendToken(String appendToken) {
            action.appendToken = appendToken;
            return this;
        }

        public Builder isLoginRequired(Boolean isLoginRequired) {
            action.isLoginRequired = isLoginRequired != null && isLoginRequired;
            return this;
        }

        public Builder facebookBotTitle(String facebookBotTitle) {
            action.facebookBotTitle = facebookBotTitle;
            return this;
        }

        public Builder facebookBotType(String facebookBotType) {
            action.facebookBotType = facebookBotType;
            return this;
        }

        public Builder facebookBotUrl(String facebookBotUrl) {
            action.facebookBotUrl = facebookBotUrl;
            return this;
        }

        public Builder isFacebookBotEnable(Boolean isFacebookBotEnable) {
            action.isFacebookBotEnable = isFacebookBotEnable != null && isFacebookBotEnable;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
