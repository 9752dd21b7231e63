/*
 * A screen in the activity_category layout: a toolbar with up (which finishes the screen) and a
 * title TextView, over the fragment container.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;

public abstract class ToolbarFragmentActivity extends BaseActivity {

    /** Sets the layout and the toolbar; returns the toolbar's title view. */
    protected TextView setUpToolbar() {
        setContentView(R.layout.activity_category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return (TextView) findViewById(R.id.tv_title);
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
