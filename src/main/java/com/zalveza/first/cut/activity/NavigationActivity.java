/*
 * Shows either the redeem page or the share-and-earn page, chosen by the Navigation extra, under a
 * toolbar with an up arrow; any other value closes the screen at once. The redeem page reports the
 * user's points through balance, which fills in the toolbar's balance text and shows it.
 */
package com.zalveza.first.cut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.fragments.NewRedeemFragment;
import com.zalveza.first.cut.fragment.ShareAndEarnFragment;

/**
 * Hosts the screen named by the "Navigation" extra: REDEEM (the redeem page, with the user's balance
 * in the toolbar) or SHARE_AND_EARN. Opened from a link ("isDeepLink" = "Yes"), back leads home.
 */
public class NavigationActivity extends BaseActivity {

    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_lay));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        TextView title = (TextView) findViewById(R.id.tv_title);
        balanceText = (TextView) findViewById(R.id.tv_balance);

        String navigation = getIntent().getStringExtra("Navigation");
        if ("REDEEM".equals(navigation)) {
            title.setText(R.string.redeem);
            // The page is added only on first creation. After a recreation the restored fragment
            // is kept, and no second copy is added.
            if (savedInstanceState == null) addFragment(new NewRedeemFragment());
        } else if ("SHARE_AND_EARN".equals(navigation)) {
            title.setText(R.string.share_and_earn);
            if (savedInstanceState == null) addFragment(new ShareAndEarnFragment());
        } else {
            // Without a known Navigation value there is nothing to show, so the screen closes.
            finish();
        }
    }

    /** The user's points, as the redeem page received them. */
    public void balance(String balance) {
        balanceText.setText(getString(R.string.balance_points, balance));
        balanceText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The link flag is compared ignoring case, so Yes and YES both open the main screen before
        // the usual back handling runs.
        if ("yes".equalsIgnoreCase(getIntent().getStringExtra("isDeepLink"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
