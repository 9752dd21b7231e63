/*
 * Runs the login screen. It sets the toolbar text from the Title extra (the sign-up text when that
 * is empty), shows a skip button only when login is skippable, and adds the login fragment on
 * first creation. Skip and gotoBack both just hide the keyboard and close the screen, so the
 * caller gets whatever result was set before. getDeviceID and hideKeyboard are public helpers.
 */
package com.zalveza.first.cut.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.fragment.AppLoginFragment;

/**
 * Login with a phone number: hosts AppLoginFragment, which adds AppOtpVerifyFragment once the server
 * has sent the OTP. Extras: Title, isLoginRequired, isLoginSkippable; data: a deep link to follow
 * after login. RESULT_OK once logged in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds the intent without isLoginRequired, so the login-required toast is not shown.
     */
    public static Intent getIntentForFirst(Context context, String title, boolean isLoginSkippable) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("isLoginSkippable", isLoginSkippable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_lay));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        String title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.tv_back)).setText(TextUtils.isEmpty(title) ? getString(R.string.sign_up) : title);

        View skip = findViewById(R.id.btn_skip_login);
        if (getIntent().getBooleanExtra("isLoginSkippable", false)) {
            skip.setOnClickListener(this);
        } else {
            skip.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("isLoginRequired", false)) {
            // Shown when the caller opened login because going on needs it.
            showToast(getString(R.string.watch_more_videos_after_login));
        }
        if (savedInstanceState == null) {
            // Added only on first creation, so a recreated screen keeps its restored fragment.
            addFragment(new AppLoginFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_skip_login) {
            gotoBack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The IMEI when the phone state may be read (also handed to AppsFlyer), else the Android id.
     */
    public String getDeviceID() {
        String deviceId = null;
        // The IMEI is read only when READ_PHONE_STATE is granted; a SecurityException is logged
        // and treated as no IMEI.
        if (isPermitted(new String[]{Manifest.permission.READ_PHONE_STATE})) {
            try {
                deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                log("IMEI not readable", e);
            }
        }
        // A null or empty IMEI falls back to the Android id, and only a non-empty IMEI is passed
        // to AppsFlyer.
        if (TextUtils.isEmpty(deviceId)) {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        AppsFlyerLib.getInstance().setImeiData(deviceId);
        return deviceId;
    }

    /** Leaves the login screen (the result set before stays). */
    public void gotoBack() {
        // The keyboard is hidden first, while the focused view still exists.
        hideKeyboard();
        finish();
    }
}
