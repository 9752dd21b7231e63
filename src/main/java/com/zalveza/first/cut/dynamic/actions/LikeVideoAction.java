package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.text.TextUtils;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONObject;

/**
 * Toggles the user's like on a video on the server. Without a token the player screen asks for a
 * login. On success it publishes exactly "like" (the option bar then toggles its counts), otherwise
 * the server's error message.
 */
public class LikeVideoAction extends ContentPostAction {

    private static final int ID_LIKE_REQUEST = 2003;
    private final String result;
    private final int loginRequestCode;

    protected LikeVideoAction(Builder builder) {
        this(builder, AppSettings.SERVICE_URL.LIKE_URL, "like", AppSettings.SERVICE_URL.likeVideoReqCode);
    }

    protected LikeVideoAction(BaseAction.Builder builder, String url, String result, int loginRequestCode) {
        super(builder, ID_LIKE_REQUEST, url);
        this.result = result;
        this.loginRequestCode = loginRequestCode;
    }

    @Override
    protected boolean canPost(Context context) {
        if (TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            if (context instanceof DynamicVideoPlayerActivity) {
                ((DynamicVideoPlayerActivity) context).showLoginDialog(loginRequestCode);
            }
            return false;
        }
        return true;
    }

    @Override
    protected String resultOf(JSONObject data) {
        return result;
    }

    public static class Builder extends BaseAction.Builder {
        LikeVideoAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new LikeVideoAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
