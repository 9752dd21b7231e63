package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toggles the user's like on a video on the server. Without a token the player screen asks for a
 * login. On success it publishes exactly "like" (the option bar then toggles its counts), otherwise
 * the server's error message.
 */
public class LikeVideoAction extends BaseAction<String, String, String>
        implements Response.Listener<JSONObject>, Response.ErrorListener {

    private static final int ID_LIKE_REQUEST = 2003;
    private final String url;
    private final String result;
    private final int loginRequestCode;
    private Context context;

    protected LikeVideoAction(Builder builder) {
        this(builder, AppSettings.SERVICE_URL.LIKE_URL, "like", AppSettings.SERVICE_URL.likeVideoReqCode);
    }

    protected LikeVideoAction(BaseAction.Builder builder, String url, String result, int loginRequestCode) {
        super(builder);
        this.url = url;
        this.result = result;
        this.loginRequestCode = loginRequestCode;
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        this.context = context;
        if (TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            if (context instanceof DynamicVideoPlayerActivity) {
                ((DynamicVideoPlayerActivity) context).showLoginDialog(loginRequestCode);
            }
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("contentId", getContentId());
            body.put("tokenId", SharedPrefrence.getTokenID());
            body.put("lang", SharedPrefrence.getPreferLanguage(context));
            body.put("countryCode", context.getString(R.string.contry_code));
            body.put("versionCode", Utility.getVersionCode(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publishProgress("Loading...");
        getActionManager().getNetworkManager().jsonRequest(ID_LIKE_REQUEST, url, false, this, this, null,
                Request.Method.POST, body);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (request.getIdentifier() != ID_LIKE_REQUEST) return;
        JSONObject data = response.optJSONObject("data");
        if (response.optBoolean("success", false) && data != null && data.optBoolean("success", false)) {
            publishResult(result);
        } else {
            JSONObject error = response.optJSONObject("error");
            publishError(error != null ? error.optString("errorMsg", "")
                    : data != null ? data.optString("message", "") : "");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        publishError(context.getString(R.string.server_error));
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
