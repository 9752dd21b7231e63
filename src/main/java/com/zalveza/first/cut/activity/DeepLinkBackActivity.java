package com.zalveza.first.cut.activity;

import android.content.Intent;
import android.view.MenuItem;

/**
 * A screen a link may open: its isDeepLink extra "YES" makes back and up open the main screen
 * before it finishes.
 */
public abstract class DeepLinkBackActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        if ("YES".equalsIgnoreCase(getIntent().getStringExtra("isDeepLink"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
