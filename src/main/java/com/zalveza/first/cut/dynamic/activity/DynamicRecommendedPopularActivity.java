/*
 * Hosts DynamicPopularAndReccFragment for any CATEGORY_ID (DynamicCategoryActivity does the same
 * only for "recommended" and "popular"), with the TITLE extra as HTML in the toolbar.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalveza.first.cut.dynamic.fragments.DynamicPopularAndReccFragment;
import com.zalveza.first.cut.utils.Utility;

public class DynamicRecommendedPopularActivity extends ToolbarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contentId = getIntent().getStringExtra("CATEGORY_ID");
        String title = getIntent().getStringExtra("TITLE");
        TextView titleView = setUpToolbar();
        if (!TextUtils.isEmpty(title))
            titleView.setText(Utility.fromHtml(title));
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
}
