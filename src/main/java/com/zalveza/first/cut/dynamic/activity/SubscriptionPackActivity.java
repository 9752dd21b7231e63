/*
 * Runs the pro/subscription screen, which has a toolbar with an up button. With the fixed string
 * comparisons in onCreate, it hands off to OpenPackWebViewActivity with the stored CG URL when
 * billing is enabled, or simply closes, finishing itself in both cases. When a started activity
 * returns OK and a token is stored, the pack fragment is added or refreshed. Back and the toolbar
 * up button share one exit path, which may first redirect to a bot described by the pack fragment.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicSubscripotionPackFragment;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPackActivity extends BaseActivity {

    private ActionBar supportActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_pack);
        //to show back button on toolbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setTitle(R.string.action_go_pro);

        // "mastram" never equals "WatchAndEarn", so the else branch runs, and inside it the
        // "WatchAndEarn" comparison always holds.
        if ("WatchAndEarn".equalsIgnoreCase("mastram")) {
            Intent i = new Intent(this, OpenPackWebViewActivity.class);
            i.putExtra("URL", SharedPrefrence.getCgUrl());
            startActivity(i);
            finish();
        } else {
            // Initially adding first fragment
            if ("WatchAndEarn".equalsIgnoreCase("WatchAndEarn")) {
                if (SharedPrefrence.getIsBillingEnable()) {
                    Intent i = new Intent(this, OpenPackWebViewActivity.class);
                    i.putExtra("URL", SharedPrefrence.getCgUrl());
                    startActivity(i);
                    finish();
                } else {
                    // With billing disabled there is nothing to show, and the return ends onCreate
                    // right after finishing.
                    finish();
                    return;
                }

            } else {

                addPackFragment();
            }

        }
    }


    private void manageBackButtonClick() {

        // botStatusValueOnBackPress is queried once for the check and again for use. A null value
        // skips the redirect and goes straight to finish.
        if ((DynamicSubscripotionPackFragment.botStatusValueOnBackPress()) != null) {

            JSONObject subscriptionObject = DynamicSubscripotionPackFragment.botStatusValueOnBackPress();

            try {

                // getBoolean and get throw JSONException for a missing key. That exception is
                // caught below, which skips the redirect but still lets finish run.
                if (subscriptionObject.getBoolean("isBotEnable")) {

                    String title = (String) (subscriptionObject.get("title"));
                    String type = (String) (subscriptionObject.get("type"));
                    String url = (String) (subscriptionObject.get("url"));

                    Utility.facebookBotRedirection(SubscriptionPackActivity.this, title, type, url);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The activity finishes whether or not a bot redirect was started.
        finish();

    }

    @Override
    public void onBackPressed() {
        manageBackButtonClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            manageBackButtonClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public Action getIndexApiAction() {
        return Actions.newView("SubscriptionPack", "http://[ENTER-YOUR-URL-HERE]");
    }

    @Override
    public void onStart() {
        super.onStart();
        // start here and end in onStop are paired with equal view actions covering the screen's
        // visible lifetime, and end runs before super.onStop.
        FirebaseUserActions.getInstance().start(getIndexApiAction());
    }

    @Override
    public void onStop() {
        FirebaseUserActions.getInstance().end(getIndexApiAction());
        super.onStop();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, or OK without a stored token, leaves the screen unchanged.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (resultCode == RESULT_OK && !TextUtils.isEmpty(SharedPrefrence.getTokenID())) {

            addPackFragment();
        }
    }

    private void addPackFragment() {
        Fragment fragment = null;
        // Reuses whatever sits in frame_container. An empty container gets a new pack fragment, an
        // existing pack fragment is refreshed in place, and any other fragment is replaced.
        fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment == null) {
            fragment = new DynamicSubscripotionPackFragment();
            replaceFragment(fragment);
        } else if (fragment instanceof DynamicSubscripotionPackFragment) {
            ((DynamicSubscripotionPackFragment) fragment).refreshPack();
        } else {
            fragment = new DynamicSubscripotionPackFragment();
            replaceFragment(fragment);
        }
    }
}
