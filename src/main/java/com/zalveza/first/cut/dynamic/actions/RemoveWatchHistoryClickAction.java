package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes this content id from the user's watch history on the server; publishes the server's
 * message on success, the error message otherwise.
 */
public class RemoveWatchHistoryClickAction extends BaseAction<String, String, String>
        implements Response.Listener<JSONObject>, Response.ErrorListener {

    private static final int ID_REMOVE_WATCH_HISTORY = 2005;
    private Context context;

    protected RemoveWatchHistoryClickAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        this.context = context;
        JSONObject body = new JSONObject();
        try {
            body.put("contentId", getContentId());
            body.put("tokenId", SharedPrefrence.getTokenID());
            body.put("lang", SharedPrefrence.getPreferLanguage(context));
            body.put("versionCode", Utility.getVersionCode(context));
            body.put("countryCode", context.getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publishProgress("Loading...");
        getActionManager().getNetworkManager().jsonRequest(ID_REMOVE_WATCH_HISTORY,
                AppSettings.SERVICE_URL.REMOVE_WATCH_HISTORY, false, this, this, null, Request.Method.POST, body);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (request.getIdentifier() != ID_REMOVE_WATCH_HISTORY) return;
        JSONObject data = response.optJSONObject("data");
        if (response.optBoolean("success", false) && data != null && data.optBoolean("success", false)) {
            publishResult(data.optString("message", ""));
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
        RemoveWatchHistoryClickAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new RemoveWatchHistoryClickAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
