/*
 * Shows the details of one pack, chosen by the packId extra, inside a DynamicPackDetailsFragment
 * under a toolbar titled with the title extra or a default string. Back and the home button both
 * close the screen. A successful result for request 1033 detaches and reattaches the fragment so
 * that it rebuilds its view.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicPackDetailsFragment;

public class OpenPackDetailsActivity extends BaseActivity {
    private ActionBar supportActionBar;
    private String packId;
    private DynamicPackDetailsFragment dFragment;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        packId = intent.getStringExtra("packId");
        title = intent.getStringExtra("title");
        setContentView(R.layout.activity_subscription_pack);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the layout must supply the toolbar
        // set just above.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if (TextUtils.isEmpty(title))
            supportActionBar.setTitle(R.string.action_go_pro);
        else
            supportActionBar.setTitle(title);
        addPackFragment();
    }

    private void manageBackButtonClick() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        manageBackButtonClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                manageBackButtonClick();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addPackFragment() {
        dFragment = DynamicPackDetailsFragment.newInstance(packId);
        replaceFragment(dFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1033: result of the subscription cancellation screen
        if (requestCode == 1033) {
            if (resultCode == RESULT_OK) {
                refreshFragment();
            }
        }
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the fragment's view
     * hierarchy, while the same instance and its packId argument are kept.
     */
    private void refreshFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ftr = fragmentManager.beginTransaction();
        ftr.detach(dFragment);
        ftr.attach(dFragment);
        ftr.commit();
    }
}
