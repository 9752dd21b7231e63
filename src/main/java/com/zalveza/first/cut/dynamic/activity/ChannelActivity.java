/*
 * One channel's page: hosts DynamicChannelSeriesFragment for the ContentId extra (the channel id)
 * under a toolbar whose title TextView shows the TITLE extra as HTML. Up and back finish it.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesFragment;
import com.zalveza.first.cut.utils.Utility;

public class ChannelActivity extends ToolbarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contentId = getIntent().getStringExtra("ContentId");
        String title = getIntent().getStringExtra("TITLE");
        TextView titleView = setUpToolbar();
        if (!TextUtils.isEmpty(title))
            titleView.setText(Utility.fromHtml(title));
        if (TextUtils.isEmpty(contentId)) {
            finish();
            return;
        }
        if (savedInstanceState == null)
            addFragment(DynamicChannelSeriesFragment.newInstance(contentId));
    }
}
