/*
 * Subclasses pass a request id and a url, may veto the post with canPost, and pick the published
 * value with resultOf. performActionImpl tracks the event, stores the context, builds the body,
 * publishes a loading progress and sends the POST through the action manager's network manager.
 * This object listens for both success and failure.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts this content id with the user's token, language, country and version code to a service.
 * On the server's success it publishes resultOf(data) (here the server's message), otherwise the
 * server's error message.
 */
public abstract class ContentPostAction extends BaseAction<String, String, String>
        implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Responses whose request identifier differs are ignored, so this id must match the one the
     * request is sent with.
     */
    private final int requestId;
    private final String url;
    /**
     * Stored before the canPost check and used later by onErrorResponse to read the server error
     * text.
     */
    private Context context;

    protected ContentPostAction(BaseAction.Builder builder, int requestId, String url) {
        super(builder);
        this.requestId = requestId;
        this.url = url;
    }

    /** False stops the action before it posts. */
    protected boolean canPost(Context context) {
        return true;
    }

    protected String resultOf(JSONObject data) {
        return data.optString("message", "");
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        this.context = context;
        if (!canPost(context)) {
            return;
        }
        JSONObject body = new JSONObject();
        // A failing put stops the filling at that field, and the request is still sent with
        // whatever fields were added before it.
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
        getActionManager().getNetworkManager().jsonRequest(requestId, url, false, this, this, null,
                Request.Method.POST, body);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (request.getIdentifier() != requestId) return;
        JSONObject data = response.optJSONObject("data");
        // Both the outer success flag and the data object's success flag must be true. For
        // {"success":true,"data":{"success":false,"message":"Already done"}} the else branch
        // publishes "Already done". An error object's errorMsg takes precedence over data's
        // message, and with neither present the error is empty.
        if (response.optBoolean("success", false) && data != null && data.optBoolean("success", false)) {
            publishResult(resultOf(data));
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
}
