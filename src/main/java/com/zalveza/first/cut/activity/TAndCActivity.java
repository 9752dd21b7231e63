/*
 * Shows a static page (terms and conditions, privacy policy) in a WebView under a toolbar. The
 * title comes in TERMS_AND_CONDITIONS and the address in URL; with no address the terms page is
 * shown.
 */
package com.zalveza.first.cut.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.AppSettings;

/**
 * Launched through getIntent, which stores both extras under the same names that onCreate reads
 * back.
 */
public class TAndCActivity extends BaseActivity {

    /**
     * Either argument may be null: a null url falls back to the terms page, and a null title
     * leaves the title view empty.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, TAndCActivity.class);
        intent.putExtra("TERMS_AND_CONDITIONS", title);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tand_c);
        String title = getIntent().getStringExtra("TERMS_AND_CONDITIONS");
        String url = getIntent().getStringExtra("URL");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar's own title is hidden; the text is shown in tv_title instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_loader);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // The loader stays visible until a page finishes loading, and is then hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // TextUtils.isEmpty catches both a missing extra and an empty string.
        webView.loadUrl(TextUtils.isEmpty(url) ? AppSettings.SERVICE_URL.TERMS_CONDITION : url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen, returning to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
