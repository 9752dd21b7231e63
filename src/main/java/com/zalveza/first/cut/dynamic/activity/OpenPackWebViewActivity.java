/*
 * Opens a billing web page in a WebViewPackFragment after making sure the user is logged in.
 * onCreate reads the URL, a token mode and four bot redirect extras. It then adds the fragment,
 * closes the screen when billing is disabled, or starts RegisterActivity for request 1020.
 * onActivityResult picks up the same decision after login and can write the saved token into the
 * URL's tokenId parameter through appendUri. Leaving by back or home can first hand the bot extras
 * to Utility for redirection.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.fragments.WebViewPackFragment;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.net.URISyntaxException;
import java.util.Set;

public class OpenPackWebViewActivity extends BaseActivity {

    private ActionBar supportActionBar;
    private String url;
    /**
     * The appendToken extra chooses how the token is used: empty or NO leaves the URL alone,
     * REQUIRED demands a login and appends the token, and OPTIONAL appends whatever token is
     * saved; values are compared ignoring case, and unknown values act like NO.
     */
    private String appendToken = "";
    private String facebookBotType;
    private String facebookBotTitle;
    private String facebookBotUrl;
    private boolean isFacebookBotEnable;
    private boolean backPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_subscription_pack);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setTitle(R.string.subscription_pack);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
            facebookBotType = getIntent().getStringExtra("facebookBotType");
            facebookBotTitle = getIntent().getStringExtra("facebookBotTitle");
            facebookBotUrl = getIntent().getStringExtra("facebookBotUrl");
            isFacebookBotEnable = getIntent().getBooleanExtra("isFacebookBotEnable", false);
            appendToken = getIntent().getStringExtra("appendToken");
        }

        // Without a URL the screen stays open with no fragment.
        if (url == null)
            return;
        if ("WatchAndEarn".equalsIgnoreCase("mastram")) {
            if (TextUtils.isEmpty(SharedPrefrence.getTokenID()))
                loginPrompt();
            else addWebViewFragmentForBilling();
        }

        // With billing switched off in preferences the screen closes at once; without a saved
        // token the login screen opens and onActivityResult carries on from there; otherwise the
        // fragment is added now.
        if ("WatchAndEarn".equalsIgnoreCase("WatchAndEarn")) {
            if (!SharedPrefrence.getIsBillingEnable()) {
                finish();
                return;
            } else if (TextUtils.isEmpty(SharedPrefrence.getTokenID()))
                loginPrompt();
            else addWebViewFragmentForBilling();
        } else {
            if (TextUtils.isEmpty(appendToken))
                addWebViewFragmentForBilling();
            else if (appendToken.equalsIgnoreCase("NO"))
                addWebViewFragmentForBilling();
            else if (appendToken.equalsIgnoreCase("REQUIRED")) {
                if (TextUtils.isEmpty(SharedPrefrence.getTokenID()))
                    loginPrompt();
                else {
                    try {
                        url = appendUri(url, "tokenId", SharedPrefrence.getTokenID());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    addWebViewFragmentForBilling();
                }
            } else if (appendToken.equalsIgnoreCase("OPTIONAL")) {
                try {
                    url = appendUri(url, "tokenId", SharedPrefrence.getTokenID());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                addWebViewFragmentForBilling();
            } else
                addWebViewFragmentForBilling();
        }
    }

    private void loginPrompt() {
        showLoginActivity(this, 1020);
    }

    public static String appendUri(String uri, String appendQuery, String value) throws URISyntaxException {
        Uri oldUri = Uri.parse(uri);
        Uri.Builder newUri = new Uri.Builder()
                .scheme(oldUri.getScheme())
                .encodedAuthority(oldUri.getEncodedAuthority())
                .path(oldUri.getPath());

        Set<String> queryNames = oldUri.getQueryParameterNames();
        for (String queryName : queryNames) {
            if (appendQuery.equalsIgnoreCase(queryName))
                newUri.appendQueryParameter(queryName, value);
            else
                newUri.appendQueryParameter(queryName, oldUri.getQueryParameter(queryName));
        }
        if (!queryNames.contains(appendQuery))
            newUri.appendQueryParameter(appendQuery, value);
        return newUri.build().toString();
    }

    /**
     * Packs the four bot extras and the page URL into the fragment's arguments, where the URL is
     * either the one from SharedPrefrence.getCgUrl() or the url field, depending on the
     * comparisons below.
     */
    private void addWebViewFragmentForBilling() {
        Bundle bundle = new Bundle();
        bundle.putString("facebookBotType", facebookBotType);
        bundle.putString("facebookBotTitle", facebookBotTitle);
        bundle.putString("facebookBotUrl", facebookBotUrl);
        bundle.putBoolean("isFacebookBotEnable", isFacebookBotEnable);

        if ("WatchAndEarn".equalsIgnoreCase("mastram")) {
            bundle.putString("URL", SharedPrefrence.getCgUrl());
        } else if ("WatchAndEarn".equalsIgnoreCase("WatchAndEarn")) {
            bundle.putString("URL", SharedPrefrence.getCgUrl());
        } else {
            bundle.putString("URL", url);
        }
        WebViewPackFragment fragment = WebViewPackFragment.newInstance(bundle);
        getSupportFragmentManager();
        addFragment(fragment);
    }

    /**
     * When bot redirection is enabled, Utility receives the bot extras before the screen closes.
     */
    private void manageBackButtonClick() {
        if(isFacebookBotEnable)
            Utility.facebookBotRedirection(this, facebookBotTitle,facebookBotType,facebookBotUrl);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        manageBackButtonClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                manageBackButtonClick();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the user to log in: OK opens RegisterActivity for the given request code, and Cancel
     * closes this screen for codes 1018 and 1020. The dialog cannot be cancelled or dismissed by
     * touching outside it, so one of the two buttons must be pressed.
     */
    public void showLoginDialog(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showLoginActivity(OpenPackWebViewActivity.this, requestCode);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (requestCode == 1018
                                || requestCode == 1020) {
                            OpenPackWebViewActivity.this.finish();
                        }
                    }
                });
        builder.setMessage(getString(R.string.login_required_msg));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens RegisterActivity with isLoginRequired set, and its result arrives in onActivityResult
     * under the same request code. A missing activity or any other failure to start is only
     * logged, which leaves the screen as it is.
     */
    private void showLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020) {
            // Backing out of login closes this screen and shows a toast.
            if (resultCode == RESULT_CANCELED) {
                finish();
                showToast("Login cancel");
            }
            else if (resultCode == RESULT_OK) {
                if ("WatchAndEarn".equalsIgnoreCase("mastram")) {
                    if (TextUtils.isEmpty(SharedPrefrence.getTokenID()))
                        finish();
                    else {
                        try {
                            url = appendUri(url, "tokenId", SharedPrefrence.getTokenID());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        addWebViewFragmentForBilling();
                    }
                } else {
                    // After a successful login the appendToken rules from onCreate apply again;
                    // REQUIRED still closes the screen when no token was saved, because the URL
                    // could not carry one.
                    if (TextUtils.isEmpty(appendToken) || appendToken.equalsIgnoreCase("NO"))
                        addWebViewFragmentForBilling();
                    else if (appendToken.equalsIgnoreCase("REQUIRED")) {
                        if (TextUtils.isEmpty(SharedPrefrence.getTokenID()))
                            finish();
                        else {
                            try {
                                // The fresh token replaces any tokenId already present in the URL.
                                url = appendUri(url, "tokenId", SharedPrefrence.getTokenID());
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            addWebViewFragmentForBilling();
                        }
                    } else if (appendToken.equalsIgnoreCase("OPTIONAL")) {
                        try {
                            url = appendUri(url, "tokenId", SharedPrefrence.getTokenID());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        addWebViewFragmentForBilling();
                    } else
                        addWebViewFragmentForBilling();
                }
            }
        }
    }
}
