/*
 * Sends a request that removes the current content id from the user's search history, then turns
 * the reply into a published result or error. performActionImpl keeps the context and builds the
 * address from the token, session, app version, content id, preferred language and country code.
 * It then issues a JSON request tagged ID_REMOVE_SEARCH, with this object as both listener and
 * error listener. onResponse reads the success flag and takes the message from either the data
 * object or the error object.
 */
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

import org.json.JSONObject;

/**
 * Removes one entry (this content id) from the user's search history on the server; publishes the
 * server's message on success, the error message otherwise.
 */
public class RemoveSearchHistoryAction extends BaseAction<String, String, String>
        implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Tag checked in onResponse, so replies tagged with any other identifier are ignored.
     */
    private static final int ID_REMOVE_SEARCH = 2004;
    private String searchKey;
    private Context context;

    protected RemoveSearchHistoryAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        // Kept for onErrorResponse, which needs a context to load the server_error string.
        this.context = context;
        String url = AppSettings.removeSearchHistoryUrl(context, AppSettings.SERVICE_URL.GET_REMOVE_SEARCH_HISTORY,
                SharedPrefrence.getTokenID(), SharedPrefrence.getSessionId(), Utility.getVersionCode(context),
                getContentId(), SharedPrefrence.getPreferLanguage(context), context.getString(R.string.contry_code));
        getActionManager().getNetworkManager().jsonRequest(ID_REMOVE_SEARCH, url, false, this, this, null,
                0, null);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (request.getIdentifier() != ID_REMOVE_SEARCH) return;
        // A missing success field counts as failure, because optBoolean falls back to the given
        // false.
        if (response.optBoolean("success", false)) {
            JSONObject data = response.optJSONObject("data");
            // Falls back to searchKey when data is absent or has no message; for example, a reply
            // of just success true publishes searchKey.
            publishResult(data == null ? searchKey : data.optString("message", searchKey));
        } else {
            JSONObject error = response.optJSONObject("error");
            // With no error object or no errorMsg, an empty string is published as the error.
            publishError(error == null ? "" : error.optString("errorMsg", ""));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        publishError(context.getString(R.string.server_error));
    }

    public static class Builder extends BaseAction.Builder {
        RemoveSearchHistoryAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new RemoveSearchHistoryAction(this);
        }

        public Builder searchKey(String searchKey) {
            action.searchKey = searchKey;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
