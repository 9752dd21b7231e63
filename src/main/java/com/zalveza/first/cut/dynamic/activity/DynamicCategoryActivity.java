/*
 * Picks one fragment to host from the CATEGORY_ID and TITLE extras. With no id, a title matching
 * the history string shows watch history, and anything else closes the activity. The ids
 * "recommended" and "popular" get the popular-and-recommended fragment. Any other id gets the
 * channel details fragment when a HashMap extra is present, or the plain category fragment
 * otherwise. The title is rendered as HTML in the toolbar TextView.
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
import com.zalveza.first.cut.dynamic.fragments.DynamicCategoryFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelCategoryDetailsFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicPopularAndReccFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicWatchHistoryFragment;
import com.zalveza.first.cut.utils.Utility;

import java.io.Serializable;
import java.util.HashMap;

public class DynamicCategoryActivity extends BaseActivity {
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
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }


        // The toolbar's own title is disabled above, so this TextView is the only title shown.
        if (!TextUtils.isEmpty(title))
            titleTV.setText(Utility.fromHtml(title));

        if (TextUtils.isEmpty(contentId)) {
            // The comparison ignores case and uses the localized history string. A null title also
            // closes the activity.
            if (title == null || !title.equalsIgnoreCase(getString(R.string.history))) {
                finish();
            }else{
                addFragment(new DynamicWatchHistoryFragment());
            }
        } else {
            // Both ids are matched ignoring case, and each is passed on under the same CATEGORY_ID
            // key.
            if(contentId.equalsIgnoreCase("recommended") || contentId.equalsIgnoreCase("popular")) {
                DynamicPopularAndReccFragment fragment = new DynamicPopularAndReccFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("CATEGORY_ID", contentId);
                fragment.setArguments(mBundle);
                addFragment(fragment);
            }else {
                // getExtras cannot be null here, because contentId was read from a non-empty
                // extra.
                Serializable serializableExtra = getIntent().getExtras().getSerializable("HashMap");
                if (serializableExtra instanceof HashMap) {
                    HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) serializableExtra;
                    DynamicChannelCategoryDetailsFragment fragment = new DynamicChannelCategoryDetailsFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("CATEGORY_ID", contentId);
                    mBundle.putSerializable("HashMap", stringObjectHashMap);
                    fragment.setArguments(mBundle);
                    addFragment(fragment);
                } else {
                    DynamicCategoryFragment fragment = new DynamicCategoryFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("CATEGORY_ID", contentId);
                    fragment.setArguments(mBundle);
                    addFragment(fragment);
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes the activity outright and reports the item as handled.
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
