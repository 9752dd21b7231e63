/*
 * Hosts the leader board list (DynamicLeaderBoardFragment) under a toolbar showing the "title"
 * extra. The owner's row opens the profile editor for result 1033; a saved profile reloads the
 * list.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.fragments.DynamicLeaderBoardFragment;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.Utility;

public class DynamicLeaderBoardActivity extends ToolbarFragmentActivity {
    private DynamicLeaderBoardFragment leaderBoardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setUpToolbar().setText(TextUtils.isEmpty(title)
                ? getString(R.string.leader_board) : Utility.fromHtml(title));
        leaderBoardFragment = DynamicLeaderBoardFragment.newInstance();
        addFragment(leaderBoardFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettings.SERVICE_URL.openUpdateProfile_LeaderBoard && resultCode == RESULT_OK) {
            // Detach and attach rebuild the fragment's view, which loads the board again.
            FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
            ftr.detach(leaderBoardFragment);
            ftr.attach(leaderBoardFragment);
            ftr.commit();
        }
    }
}
