/*
 * Shows a three-page swipeable tour with a circle page indicator, then sends the user on from one
 * of its two buttons. onCreate keeps the Uri of the launching intent, and goToRegister later
 * passes it on to registration. Sign-up needs a connection. Skip opens the main screen when online
 * and the offline screen otherwise. Every route finishes the tour so back does not return to it,
 * and back itself must be pressed twice within two seconds to leave.
 */
package com.zalveza.first.cut.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.fragment.FirstFragment;
import com.zalveza.first.cut.fragment.FourFragment;
import com.zalveza.first.cut.fragment.SecondFragment;
import com.zalveza.first.cut.fragment.ThirdFragment;
import com.zalveza.first.cut.pager.tabpager.CirclePageIndicator;
import com.zalveza.first.cut.utils.Global;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;

public class TourActivity extends BaseActivity implements View.OnClickListener {

    private TextView textView;

    private Button singupButton;

    /**
     * Data Uri of the launching intent, or null; it is handed to RegisterActivity so the
     * registration screen receives the same link.
     */
    private Uri data;

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; it starts at
     * 0, so the first press always shows the toast.
     */
    private long backPressedTime;

    private String browseAndEarnQueryString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.getAction();
        data = intent.getData();

        setContentView(R.layout.activity_tour);


        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        indicator.setViewPager(viewPager);

        // Each button is wired only if the current layout contains it, so a layout without one of
        // them does not fail here.
        if(findViewById(R.id.btn_signUp)!=null)
            findViewById(R.id.btn_signUp).setOnClickListener(this);

        if(findViewById(R.id.btn_skip)!=null)
            findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id; any other id is ignored.
        switch (v.getId()){
            case R.id.btn_signUp:
                if (Network.isConnectedToInternet())
                    goToRegister();
                else
                    showToast(getString(R.string.internet_not_avail));
                break;
            case R.id.btn_skip:
                if (Network.isConnectedToInternet())
                    moveToMain();
                else
                    gotToOffline();
                break;
        }
    }

    private void gotToOffline() {
        Intent intent = new Intent(this, OfflineDataActivity.class);
        intent.putExtra("Title","Offline");
        startActivity(intent);
        finish();
    }

    /**
     * Saves "updated" as the string "TRUE" and "tc" as true in the default shared preferences,
     * then opens RegisterActivity; commit writes synchronously, so both values are stored before
     * the next screen starts.
     */
    private void goToRegister() {
        Intent intent = new Intent();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Global.getMyApplicationContext()).edit();
        editor.putString("updated","TRUE");
        editor.commit();

        SharedPreferences.Editor tourCompletedEditor = PreferenceManager.getDefaultSharedPreferences(Global.getMyApplicationContext()).edit();
        tourCompletedEditor.putBoolean("tc", true);
        tourCompletedEditor.commit();

        intent.setClass(getApplicationContext(), RegisterActivity.class);
        // Only a non-null Uri is attached, so the intent carries no data when the tour was opened
        // without one.
        if(data != null){
            intent.setData(data);
        }
        startActivity(intent);
        finish();
    }

    private void moveToMain(){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. Presses at 10000 and 11500 differ by 1500, so the
        // activity finishes. A second press at 12500 differs by 2500, so it only shows the toast
        // again and restarts the window.
        long t = System.currentTimeMillis();
        if (t - backPressedTime > 2000) {
            backPressedTime = t;
            MiniMoviesToast.showShortToast("Press back again to exit",
                    getBaseContext());
        } else {
            finish();
        }
    }
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Positions 0, 1 and 2 map to the first three fragments, each built with a fixed label
            // string.
            switch (pos) {

                case 0:
                    return FirstFragment.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragment.newInstance("SecondFragment, Instance 1");
                case 2:
                    return ThirdFragment.newInstance("ThirdFragment, Instance 1");
                default:
                    return FourFragment.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            // Fixes the tour at three pages.
            return 3;
        }
    }
}
