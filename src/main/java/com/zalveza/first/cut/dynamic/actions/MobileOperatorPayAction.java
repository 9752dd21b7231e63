/*
 * Sends a mobile operator payment to the pack web page once the user is logged in. When the stored
 * token is empty, performActionImpl shows the login dialog, but only from a
 * DynamicVideoPlayerActivity context, and returns. Otherwise it starts OpenPackWebViewActivity
 * with the pack URL and the bot fields as extras. The Builder creates the action first, and each
 * setter fills one field of that instance.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

/**
 * This class represents the mobile operator pay action.<br>
 * If the user is not logged in it asks for login, otherwise it redirects this
 * action to the open pack webpage (OpenPackWebViewActivity).
 */
public class MobileOperatorPayAction extends BaseAction<String, String, String> {

    private String packUrl;
    private String facebookBotType;
    private String facebookBotTitle;
    private String facebookBotUrl;
    private boolean isFacebookBotEnable;


    protected MobileOperatorPayAction(Builder builder) {
        super(builder);

    }

    @Override
    protected void performActionImpl(Context context) {
        // Null and empty tokens both count as logged out; any other context type gets no prompt.
        if (TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            if (context instanceof DynamicVideoPlayerActivity) {
                ((DynamicVideoPlayerActivity) context).showLoginDialog(1018);
            }
            return;
        }
        // Any field left unset by the Builder is sent as null, or false for the flag.
        Intent intent = new Intent(context, OpenPackWebViewActivity.class);
        intent.putExtra("URL", packUrl);
        intent.putExtra("facebookBotType", facebookBotType);
        intent.putExtra("facebookBotTitle", facebookBotTitle);
        intent.putExtra("facebookBotUrl", facebookBotUrl);
        intent.putExtra("isFacebookBotEnable", isFacebookBotEnable);
        context.startActivity(intent);

    }


    public static class Builder extends BaseAction.Builder {
        MobileOperatorPayAction action;


        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new MobileOperatorPayAction(this);
        }

        /**
         * Although named videoUrl, this setter stores the pack URL that becomes the URL extra.
         */
        public Builder videoUrl(String packUrl) {
            this.action.packUrl = packUrl;
            return this;
        }

        public Builder facebookBotType(String FacebookTypeUrl) {
            this.action.facebookBotType = FacebookTypeUrl;
            return this;
        }

        public Builder facebookBotTitle(String FacebookTitle) {
            this.action.facebookBotTitle = FacebookTitle;
            return this;
        }

        public Builder facebookBotUrl(String url) {
            this.action.facebookBotUrl = url;
            return this;
        }

        public Builder isFacebookBotEnable(boolean isFacebookBotEnable) {
            this.action.isFacebookBotEnable = isFacebookBotEnable;
            return this;
        }

        @Override
        public BaseAction build() {
            // Hands back the instance created in the constructor, so later setter calls still
            // change it.
            return action;
        }
    }


}
