/*
 * Hosts DynamicPopularAndReccFragment for any CATEGORY_ID (DynamicCategoryActivity does the same
 * only for "recommended" and "popular"), with the TITLE extra as HTML in the toolbar.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicPopularAndReccFragment;
import com.zalveza.first.cut.utils.Utility;

public class DynamicRecommendedPopularActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contentId = getIntent().getStringExtra("CATEGORY_ID");
        String title = getIntent().getStringExtra("TITLE");
        setContentView(R.layout.activity_category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.tv_title)).setText(Utility.fromHtml(title));
        if (TextUtils.isEmpty(contentId)) {
            finish();
            return;
        }
        DynamicPopularAndReccFragment fragment = new DynamicPopularAndReccFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("CATEGORY_ID", contentId);
        fragment.setArguments(mBundle);
        addFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
