/*
 * Opens the pack web view for a signed-in user, or asks a guest to log in when the context is the
 * video player. The builder fills in the URL and the Facebook bot settings on an action it creates
 * up front, and build returns that instance.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

public class PaytmPayAction extends BaseAction<String,String,String>{

    private String packUrl;
    private String facebookBotTitle,facebookBotType,facebookBotUrl;
    private boolean isFacebookBotEnable;

    protected PaytmPayAction(Builder builder){
        super(builder);
    }
    @Override
    protected void performActionImpl(Context context) {
        // An empty stored token counts as not logged in.
        if (TextUtils.isEmpty(SharedPrefrence.getTokenID())){
            // Login is offered only from DynamicVideoPlayerActivity, with request code 1018; from
            // any other context nothing happens for a guest.
            if (context instanceof DynamicVideoPlayerActivity){
                ((DynamicVideoPlayerActivity) context).showLoginDialog(1018);
            }

        }else {
            // Sends the same extras as OpenSubscribePack except the appendToken marker, which is
            // not sent here.
            Intent intent = new Intent(context, OpenPackWebViewActivity.class);
            intent.putExtra("URL", packUrl);
            intent.putExtra("facebookBotType",facebookBotType);
            intent.putExtra("facebookBotTitle",facebookBotTitle);
            intent.putExtra("facebookBotUrl",facebookBotUrl);
            intent.putExtra("isFacebookBotEnable",isFacebookBotEnable);
            context.startActivity(intent);
        }


    }
    public static class  Builder extends BaseAction.Builder{
        PaytmPayAction action;

        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new PaytmPayAction(this);
        }

        /**
         * Stores the value as packUrl, which is sent under the URL extra.
         */
        public PaytmPayAction.Builder videoUrl(String packUrl) {
            action.packUrl = packUrl;
            return this;
        }

        public PaytmPayAction.Builder facebookBotType(String facebookBotType) {
            action.facebookBotType = facebookBotType;
            return this;
        }
        public PaytmPayAction.Builder facebookBotTitle(String facebookBotTitle) {
            action.facebookBotTitle = facebookBotTitle;
            return this;
        }
        public PaytmPayAction.Builder facebookBotUrl(String facebookBotUrl) {
            action.facebookBotUrl = facebookBotUrl;
            return this;
        }
        public PaytmPayAction.Builder isFacebookBotEnable(boolean isFacebookBotEnable) {
            action.isFacebookBotEnable = isFacebookBotEnable;
            return this;
        }
        /**
         * Returns the instance made in the constructor, so later setter calls still change it.
         */
        @Override
        public BaseAction build() {
            return action;
        }
    }
}
