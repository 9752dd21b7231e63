/*
 * Collects the user's category interests and submits them. getSelectedCategory receives each
 * toggled widget and keeps a duplicate-free list of chosen content ids, with a counter showing the
 * list size. Tapping the footer submits the list as JSON, or goes straight to MainActivity when
 * nothing is chosen. While the request runs, showLoader swaps the header and footer for a spinner.
 * A successful reply moves to MainActivity after a short delay, and an error restores the screen.
 * The login flags read from the intent are only passed on to MainActivity.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicCategeoryIntrestFragment;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.dynamic.views.ProgressWheel;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicCatageoryIntrestActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Sent as the request identifier and compared in onResponse to recognise the submit reply.
     */
    private static final int ID_POST_REQUEST_SUBMIT_CAT = 1001;
    private RelativeLayout rlHeaderCat;
    private RelativeLayout rlFooterCat;
    private TextView catCount;
    /**
     * Content ids of the selected categories, in selection order and without repeats. It is sent
     * as the categoryId array.
     */
    private ArrayList<String> list;
    private RelativeLayout rlProgress;
    private ProgressWheel pwSpinner;
    private CardView cardHeader;
    private TextView headerTV;
    private TextView footerTV;
    private String headerText;
    private String footerText;
    private boolean isLoginRequired;
    private boolean isLoginSkippable;
    private boolean fromLaunch;
    private NetworkManager mNetworkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isLoginRequired = intent.getBooleanExtra("isLoginRequired", false);
        isLoginSkippable = intent.getBooleanExtra("isLoginSkippable", false);
        fromLaunch = intent.getBooleanExtra("fromLaunch", false);
        headerText = intent.getStringExtra("headerText");
        footerText = intent.getStringExtra("footerText");
        setContentView(R.layout.activity_dynamic_catageory_intrest);
        catCount = (TextView) findViewById(R.id.tv_text_count);
        rlFooterCat = (RelativeLayout) findViewById(R.id.rl_footer_cat);
        rlHeaderCat = (RelativeLayout) findViewById(R.id.rl_header_cat);
        cardHeader = (CardView) findViewById(R.id.card_header);
        rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
        pwSpinner = (ProgressWheel) findViewById(R.id.pw_spinner);
        headerTV = (TextView) findViewById(R.id.tv_header);
        footerTV = (TextView) findViewById(R.id.tv_footer);

        // Intent texts replace the layout's header and footer only when non-empty.
        if (!TextUtils.isEmpty(headerText))
            headerTV.setText(headerText);
        if (!TextUtils.isEmpty(footerText))
            footerTV.setText(footerText);
        list = new ArrayList<>();
        rlFooterCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection skips the network call entirely and goes home.
                if (list.size() > 0) {
                    networkRequestForSubmitCat();
                } else {
                    goToHomeScreen();
                }
            }
        });
        textVisibility();
        // The fragment is added only on first creation, so a recreated activity does not add a
        // second copy.
        if(savedInstanceState == null) {
            addFragment(new DynamicCategeoryIntrestFragment());
        }
        // Starts with the progress view gone and the header, footer and card visible.
        hideLoader();
    }

    private void startSpin() {
        if (pwSpinner != null) {
            pwSpinner.incrementProgress(36);
            pwSpinner.startSpinning();
        }
    }

    private void stopSpin() {
        if (pwSpinner != null)
            pwSpinner.stopSpinning();
    }

    private void networkRequestForSubmitCat() {
        // Repeats the empty check, so the method sends nothing when no category is selected.
        if (list.size() > 0) {
            NetworkManager networkManager = NetworkManager.newInstance(DynamicCatageoryIntrestActivity.this);
            JSONObject body = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (String catId : list) {
                    jsonArray.put(catId);
                }
                body.put("categoryId", jsonArray);
                body.put("tokenId", SharedPrefrence.getTokenID());
                body.put("versionCode", Utility.getVersionCode(this));
                body.put("lang", SharedPrefrence.getPreferLanguage(this));
                body.put("countryCode", getString(R.string.contry_code));
                body.put("gId", SharedPrefrence.retrieveAdvertisingId(this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            networkManager.jsonRequest(ID_POST_REQUEST_SUBMIT_CAT, AppSettings.SERVICE_URL.DYNAMIC_CATEGORY_SUBMIT,
                    false, DynamicCatageoryIntrestActivity.this, DynamicCatageoryIntrestActivity.this, null, 1, body);
            // The loader is shown after the request is queued. It makes the footer invisible, so
            // it cannot be tapped again while waiting.
            showLoader();
        }
    }


    @Override
    public void showLoader() {
        if (rlProgress != null)
            rlProgress.setVisibility(View.VISIBLE);
        startSpin();
        if (rlHeaderCat != null)
            rlHeaderCat.setVisibility(View.INVISIBLE);
        if (rlFooterCat != null)
            rlFooterCat.setVisibility(View.INVISIBLE);
        if (cardHeader != null)
            cardHeader.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the spinner animation when the activity is no longer visible.
        stopSpin();
    }

    @Override
    public void hideLoader() {
        if (rlProgress != null)
            rlProgress.setVisibility(View.GONE);
        if (rlHeaderCat != null)
            rlHeaderCat.setVisibility(View.VISIBLE);
        if (rlFooterCat != null)
            rlFooterCat.setVisibility(View.VISIBLE);
        if (cardHeader != null)
            cardHeader.setVisibility(View.VISIBLE);
    }

    private void textVisibility() {
        // INVISIBLE rather than GONE keeps the counter's space, so the layout does not shift when
        // the count drops to zero.
        if (list.size() > 0) {
            catCount.setText(list.size() + "");
            catCount.setVisibility(View.VISIBLE);
        } else {
            catCount.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only widgets whose actionOnCheckChange map has the categoryInterestSelection key change the
     * list, and only the first Target's content id is used. For example, selecting A, selecting B
     * and then deselecting A leaves the list as B, and the counter shows 1. Selecting an id
     * already present adds nothing.
     */
    public void getSelectedCategory(DynamicWidget dynamicWidget) {
        if (dynamicWidget.getActionOnCheckChange() != null) {
            if (dynamicWidget.getActionOnCheckChange().containsKey("categoryInterestSelection")) {
                Target[] targets = (Target[]) dynamicWidget.getActionOnCheckChange().get("categoryInterestSelection");
                if (dynamicWidget.getIsSelected()) {
                    if (!list.contains(targets[0].getContentId())) {
                        list.add(targets[0].getContentId());
                    }
                } else {
                    list.remove(targets[0].getContentId());
                }
            }
        }
        textVisibility();
    }

    public NetworkManager getNetworkManager(Context context) {
        if(mNetworkManager == null){
            mNetworkManager =  NetworkManager.newInstance(context);
        }

        return mNetworkManager;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        manageBackButtonClick();
    }

    private void manageBackButtonClick() {
            goToHomeScreen();
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (response == null) return;
        // Only the submit reply is handled. optBoolean yields false for a missing key, and in that
        // case the header and footer are brought back so the user can submit again.
        if (request.getIdentifier() == ID_POST_REQUEST_SUBMIT_CAT) {
            boolean success = response.optBoolean("success");
            if (success) {
                Handler handler = new Handler();
                // The 2000 ms delay comes before leaving for MainActivity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHomeScreen();
                    }
                }, 2000);
            } else {
                hideLoader();
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Brings back the header and footer so the user can submit again.
        hideLoader();
    }

    private void goToHomeScreen(){
        SharedPrefrence.saveIsFirstTime(false);
        Intent i = new Intent(this, MainActivity.class);
        try {
            // These flags start MainActivity as the root of a fresh task and drop the current back
            // stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("isLoginRequired", isLoginRequired);
            i.putExtra("isLoginSkippable", isLoginSkippable);
            startActivity(i);
        } catch (Exception e) {
        }
        // Runs even if starting MainActivity throws, so this screen always closes.
        finish();
    }
}
