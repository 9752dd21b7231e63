/*
 * The profile editor: loads the signed-in user's profile (name, email, gender, date of birth,
 * city) and picture from the server, lets the user change it and saves it, or deletes the picture.
 * A successful save stores the name and email locally and ends with RESULT_OK, so callers waiting
 * for a result (leader board, pack details: request 1033) reload. isDeepLink "YES" makes back open the main screen.
 */
package com.zalveza.first.cut.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.NothingSelectedSpinnerAdapter;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three requests use this activity as listener and are told apart in onResponse by their
 * identifier. The progress loader is shown when each request is sent and hidden by either
 * callback.
 */
public class UpdateUserProfile extends DeepLinkBackActivity implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Request identifiers, compared in onResponse.
     */
    private static final int GET_PROFILE_REQUEST = 1;
    private static final int SAVE_PROFILE_REQUEST = 2;
    private static final int DELETE_PICTURE_REQUEST = 3;
    private NetworkImageViewPlus picture;
    private EditText nameET, emailET, dobET, locationET;
    private Spinner genderSpinner;
    /**
     * Gender labels from resources. Because the wrapping adapter puts a prompt at position 0,
     * spinner position p stands for genders[p - 1].
     */
    private String[] genders;
    private ProgressBar progressBar;
    private NetworkManager networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_profile);
        String title = getIntent().getStringExtra("Title");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.update_profile) : title);
        nameET = (EditText) findViewById(R.id.et_name);
        emailET = (EditText) findViewById(R.id.et_email);
        dobET = (EditText) findViewById(R.id.et_dob);
        locationET = (EditText) findViewById(R.id.et_location);
        genderSpinner = (Spinner) findViewById(R.id.spinner_gender);
        progressBar = (ProgressBar) findViewById(R.id.progress_loader);
        genders = getResources().getStringArray(R.array.profile_gender);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genders);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The wrapper shows the prompt row until the user picks a gender.
        genderSpinner.setAdapter(new NothingSelectedSpinnerAdapter(genderAdapter, R.layout.spinner_nothing_selected_profile, this));
        findViewById(R.id.btn_save_profile).setOnClickListener(this);
        picture = (NetworkImageViewPlus) findViewById(R.id.iv_user_profile_pic);
        picture.setDefaultImageResId(R.drawable.avator);
        findViewById(R.id.btn_delete_profile_pic).setOnClickListener(this);
        // The stored name and email show at once and are replaced when the load reply arrives.
        nameET.setText(SharedPrefrence.getUserName());
        emailET.setText(SharedPrefrence.getUserEmail());
        networkManager = NetworkManager.newInstance(this);
        sendRequest(GET_PROFILE_REQUEST, AppSettings.SERVICE_URL.Get_DYNAMIC_USER_PROFILE_DATA, baseBody());
    }

    /**
     * Fields every request carries. A new object is built on each call, so fields put for one save
     * never reach a later request; a JSONException is only printed.
     */
    private JSONObject baseBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("tokenId", SharedPrefrence.getTokenID());
            body.put("lang", SharedPrefrence.getPreferLanguage(this));
            body.put("countryCode", getString(R.string.contry_code));
            body.put("sessionId", SharedPrefrence.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private void sendRequest(int identifier, String url, JSONObject body) {
        progressBar.setVisibility(View.VISIBLE);
        networkManager.jsonRequest(identifier, url, false, this, this, null, Request.Method.POST, body);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete_profile_pic) {
            // Deleting the picture sends only the base fields and asks for no confirmation.
            sendRequest(DELETE_PICTURE_REQUEST, AppSettings.SERVICE_URL.DELETE_DYNAMIC_USER_PROFILE_PIC, baseBody());
            return;
        }
        String name = nameET.getText().toString().trim();
        // Name is the only required field: an empty name marks the field and nothing is sent,
        // while email, dob and city may be blank.
        if (name.isEmpty()) {
            nameET.setError(getString(R.string.enter_name));
            return;
        }
        JSONObject body = baseBody();
        try {
            body.put("name", name);
            body.put("email", emailET.getText().toString().trim());
            int genderPosition = genderSpinner.getSelectedItemPosition();
            // Example: position 2 sends genders[1]; position 0, the prompt, sends an empty string.
            body.put("gender", genderPosition > 0 ? genders[genderPosition - 1] : "");
            body.put("dob", dobET.getText().toString().trim());
            body.put("city", locationET.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(SAVE_PROFILE_REQUEST, AppSettings.SERVICE_URL.SAVE_DYNAMIC_USER_PROFILE_DATA, body);
    }

    /**
     * Replies: {"data": {profile fields}} for the load, {"data": {"success", "message"}} for the
     * save, {"error": {"errorMsg"}} on failure.
     */
    @Override
    public void onResponse(JSONObject response, Request request) {
        progressBar.setVisibility(View.GONE);
        JSONObject data = response.optJSONObject("data");
        // No data object means failure: the server's errorMsg is shown when an error object
        // exists, otherwise a generic message.
        if (data == null) {
            JSONObject error = response.optJSONObject("error");
            MiniMoviesToast.showShortToast(error != null ? error.optString("errorMsg") : getString(R.string.something_went_wrong), this);
            return;
        }
        if (request.getIdentifier() != SAVE_PROFILE_REQUEST) {
            // The load and delete replies both set the picture from profilePic; the save reply's
            // picture is not read.
            picture.setImageUrl(data.optString("profilePic"), ImageRequestManager.getInstance(this).getImageLoader());
        }
        if (request.getIdentifier() == DELETE_PICTURE_REQUEST) {
            // After a delete, the stored icon is set to the picture address in the reply.
            SharedPrefrence.saveUserIcon(data.optString("profilePic"));
            MiniMoviesToast.showShortToast(data.optString("message"), this);
        } else if (request.getIdentifier() == GET_PROFILE_REQUEST) {
            nameET.setText(data.optString("name"));
            emailET.setText(data.optString("email"));
            dobET.setText(data.optString("dob"));
            locationET.setText(data.optString("city"));
            String gender = data.optString("gender");
            // The match ignores case, and genders index i selects spinner position i + 1. With no
            // match the prompt stays selected.
            for (int i = 0; i < genders.length; i++) {
                if (genders[i].equalsIgnoreCase(gender))
                    genderSpinner.setSelection(i + 1);
            }
        } else if (data.optBoolean("success")) {
            // Saved locally only on success, and from the field texts that were sent rather than
            // from the reply.
            SharedPrefrence.saveUserName(nameET.getText().toString().trim());
            SharedPrefrence.saveUserEmail(emailET.getText().toString().trim());
            MiniMoviesToast.showShortToast(data.optString("message", getString(R.string.profile_updated)), this);
            // RESULT_OK tells a caller waiting for a result that the profile changed.
            setResult(RESULT_OK);
            finish();
        } else {
            MiniMoviesToast.showShortToast(data.optString("message"), this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        progressBar.setVisibility(View.GONE);
        // Every transport failure shows the same no-internet message, whichever request failed.
        MiniMoviesToast.showShortToast(getString(R.string.internet_not_avail), this);
    }
}
