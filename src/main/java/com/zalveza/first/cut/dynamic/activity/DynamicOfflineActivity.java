/*
 * Lists the videos downloaded for offline viewing (DynamicOfflineFragment, which reads only the
 * local download records, so it works without a connection) under a toolbar showing the Title
 * extra.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.fragments.DynamicOfflineFragment;

public class DynamicOfflineActivity extends ToolbarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("Title");
        setUpToolbar().setText(TextUtils.isEmpty(title) ? getString(R.string.offline) : title);
        addFragment(new DynamicOfflineFragment());
    }
}
