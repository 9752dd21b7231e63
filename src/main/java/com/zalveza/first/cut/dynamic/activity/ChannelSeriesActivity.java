/*
 * Shows a series screen for one content id. onCreate reads the id and an optional map from the
 * launching intent's extras and closes the screen when the id is missing. It then installs a
 * toolbar, tints a rating bar and fills a three-tab pager with episode, cast and about fragments,
 * each built from the same id. updateSeriesHeaderView fills the title, subtitle, banner and rating
 * from a JSON "meta" object. Back and Up both return to the first tab before leaving the screen.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.fragments.BaseDynamicFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesAboutFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesCastFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesEpisodeFragment;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class ChannelSeriesActivity extends AppCompatActivity {

    /**
     * Extra keys under which callers put the content id and the map into the launching intent.
     */
    public static final String EXTRA_CONTENT_ID = "ContentId";
    public static final String EXTRA_HASH_MAP = "HashMap";
    /**
     * Stays null unless the extra under EXTRA_HASH_MAP is a HashMap.
     */
    private HashMap<String, Object> stringObjectHashMap;
    /**
     * Non-empty once onCreate passes its checks; each tab fragment is created from it.
     */
    private String contentId;
    private RatingBar ratingBar;
    private ViewPager viewPager;
    private ActionBar supportActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable map = bundle.getSerializable(EXTRA_HASH_MAP);
            // A missing extra or any other Serializable type leaves the map null without ending
            // the activity.
            if (map instanceof HashMap)
                //noinspection unchecked
                stringObjectHashMap = (HashMap<String, Object>) map;
            contentId = bundle.getString(EXTRA_CONTENT_ID, null);
            // isEmpty covers both a missing key (default null) and an empty string; either ends
            // the activity before any layout is set, and the return skips the rest of the setup.
            if (TextUtils.isEmpty(contentId)) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        setContentView(R.layout.activity_channel_series);

        // The toolbar installed here is what getSupportActionBar returns next; its built-in title
        // is hidden, and title text goes into tool_title instead.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);


        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // RatingBar layers are 0 background, 1 secondary progress and 2 progress, so filled stars
        // get base_color and the other layers get rating_bar_primary.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        layerDrawable.getDrawable(2)
                .setColorFilter(ContextCompat.getColor(
                                getApplicationContext(),
                                R.color.base_color),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(1)
                .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                                R.color.rating_bar_primary),
                        PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(0)
                .setColorFilter(ContextCompat.getColor(
                                getApplicationContext()
                                , R.color.rating_bar_primary),
                        PorterDuff.Mode.SRC_ATOP);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SampleFragmentPagerAdapter adapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(adapter);
        // Give the TabLayout the ViewPager
        viewPager.setOffscreenPageLimit(adapter.getCount());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Returns with no change when "meta" is absent. Missing text fields become optString's empty
     * string. A rating such as "3.5" sets 3.5 stars, an empty rating is skipped, and a value like
     * "n/a" throws NumberFormatException, which is printed and leaves the bar unchanged.
     */
    public void updateSeriesHeaderView(JSONObject jsonObject) {
        JSONObject metaJson = jsonObject.optJSONObject("meta");
        if (metaJson == null) return;
        TextView title = (TextView) findViewById(R.id.tool_title);
        title.setText(metaJson.optString("title"));

        TextView subTitle = (TextView) findViewById(R.id.tool_sub_title);
        subTitle.setText(metaJson.optString("subtitle1"));

        NetworkImageViewPlus imageView = (NetworkImageViewPlus) findViewById(R.id.backdrop);
        imageView.setImageUrl(metaJson.optString("bannerUrl"), ImageRequestManager.getInstance(this).getImageLoader());
        String rating = metaJson.optString("rating");
        if (!TextUtils.isEmpty(rating)) {
            try {
                RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                float v = Float.parseFloat(rating);
                ratingBar.setRating(v);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * From tab 0 the default back behaviour runs; from Cast or About the first press animates to
     * Episodes and a second press leaves.
     */
    private void goBack() {
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Up goes through goBack and then still falls through to the superclass call;
        // action_settings is consumed without doing anything.
        if (id == android.R.id.home) {
            goBack();
        } else if (id == R.id.action_settings) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The count is fixed at three; tabTitles, getPageTitle and getItem all assume positions 0
         * to 2.
         */
        final int tabCount = 3;
        private String tabTitles[];
        private Context context;

        public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            // Titles come from the outer activity's getString once, in the same order getItem
            // uses.
            tabTitles = new String[tabCount];
            tabTitles[0] = getString(R.string._episode_tab);
            tabTitles[1] = getString(R.string._cast_tab);
            tabTitles[2] = getString(R.string._about_tab);
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position. Any
         * position outside 0 to 2 returns null, and contentId is read from the activity at call
         * time.
         */
        @Override
        public Fragment getItem(int position) {
            BaseDynamicFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = DynamicChannelSeriesEpisodeFragment.newInstance(contentId);
                    break;
                case 1:
                    fragment = DynamicChannelSeriesCastFragment.newInstance(contentId);
                    break;
                case 2:
                    fragment = DynamicChannelSeriesAboutFragment.newInstance(contentId);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

}
