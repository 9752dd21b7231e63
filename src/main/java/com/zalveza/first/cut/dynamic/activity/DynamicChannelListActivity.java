/*
 * Hosts DynamicChannelListFragment under a toolbar whose title TextView shows the TITLE extra as
 * HTML. Up and back both finish the activity.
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
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelListFragment;
import com.zalveza.first.cut.utils.Utility;

public class DynamicChannelListActivity extends BaseActivity{
    private String contentId;
    private String title;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("CATEGORY_ID");
            title = getIntent().getStringExtra("TITLE");
        }
        setContentView(R.layout.activity_category);
        titleTV = (TextView) findViewById(R.id.tv_title);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

            if (!TextUtils.isEmpty(title))
                titleTV.setText(Utility.fromHtml(title));
            // Unlike DynamicCategoryActivity, nothing is checked here: the fragment is added even
            // when CATEGORY_ID is missing, in which case null is passed on.
            DynamicChannelListFragment fragment = new DynamicChannelListFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("CATEGORY_ID", contentId);
            fragment.setArguments(mBundle);
            addFragment(fragment);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home :
                manageBackButtonClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        manageBackButtonClick();
    }

    private void manageBackButtonClick() {
        finish();

    }
}
