/*
 * Opens OpenPackWebViewActivity for a pack URL and passes along the Facebook bot settings
 * collected by the builder. The builder creates the action up front and each setter writes
 * straight onto it, so build returns that same instance.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;

public class OpenSubscribePack extends
        BaseAction<String, String, String> {

    /**
     * Page address for the web view, sent as the URL extra.
     */
    private String packUrl;
    private String facebookBotTitle,facebookBotType,facebookBotUrl;
    private boolean isFacebookBotEnable;


    protected OpenSubscribePack(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        // All extras are sent even when unset: unset strings go as null and the flag goes as
        // false.
        Intent intent = new Intent(context, OpenPackWebViewActivity.class);
        intent.putExtra("URL", packUrl);
        intent.putExtra("facebookBotType",facebookBotType);
        intent.putExtra("facebookBotTitle",facebookBotTitle);
        intent.putExtra("facebookBotUrl",facebookBotUrl);
        intent.putExtra("isFacebookBotEnable",isFacebookBotEnable);
        // A fixed marker sent on every launch; PaytmPayAction sends the same extras without it.
        intent.putExtra("appendToken","REQUIRED");
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        OpenSubscribePack action;

        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new OpenSubscribePack(this);
        }

        /**
         * Stores the value as packUrl, which is sent under the URL extra.
         */
        public OpenSubscribePack.Builder videoUrl(String packUrl) {
            action.packUrl = packUrl;
            return this;
        }

        public OpenSubscribePack.Builder facebookBotType(String facebookBotType) {
            action.facebookBotType = facebookBotType;
            return this;
        }
        public OpenSubscribePack.Builder facebookBotTitle(String facebookBotTitle) {
            action.facebookBotTitle = facebookBotTitle;
            return this;
        }
        public OpenSubscribePack.Builder facebookBotUrl(String facebookBotUrl) {
            action.facebookBotUrl = facebookBotUrl;
            return this;
        }public OpenSubscribePack.Builder isFacebookBotEnable(boolean isFacebookBotEnable) {
            action.isFacebookBotEnable = isFacebookBotEnable;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
