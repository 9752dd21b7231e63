/*
 * Shows one artist's page. onCreate requires a non-empty content id extra and otherwise closes. It
 * then sends a single header-metadata request through a lazily created NetworkManager, with this
 * activity as both the success and the error listener. A successful response flows through
 * onResponse, jsonDataHandler and updateArtistPageHeaderView. That path fills the toolbar texts,
 * banner, icon and social buttons, and records the tab titles and the Facebook and Twitter ids.
 * The inner pager adapter reads those same fields, so the response alone decides how many tabs
 * exist and which fragment sits at each position.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageFaceBookNewsFeedFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageInfoFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPagePortfolioFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageTwitterNewsFeedFragment;
import com.zalveza.first.cut.dynamic.views.CircularNetworkImageView;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity listens for clicks on the three social icons and receives both outcomes of its one
 * network request.
 */
public class DynamicArtistPageActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    public static final String EXTRA_CONTENT_ID = "ContentId";
    public static final String EXTRA_HASH_MAP = "HashMap";
    private String castArtistId;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private ImageView fbSocialIcon;
    private ImageView gplusSocialIcon;
    private ImageView twitterSocialIcon;
    private String fbUrl;
    private String gPlusUrl;
    private String twitterUrl;
    /**
     * Holds the tab labels in pager order. The adapter's getCount and getPageTitle read this list
     * directly, so its size is the number of pages.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Set only when the response carries a non-empty id. The adapter checks this field for null to
     * decide what goes at position 2.
     */
    private String artistFbId;
    private String twitterId;
    private NetworkManager mNetworkManager;
    private HashMap<String, Object> stringObjectHashMap;
    private ActionBar supportActionBar;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Serializable serializableExtra = getIntent().getExtras().getSerializable(EXTRA_HASH_MAP);
            if (serializableExtra instanceof HashMap) {
                stringObjectHashMap = (HashMap<String, Object>) serializableExtra;
            }

            // A missing or empty id ends the activity before setContentView runs. The return is
            // needed because the code below builds the request from this id and looks up views.
            castArtistId = extras.getString(EXTRA_CONTENT_ID, null);
            if (TextUtils.isEmpty(castArtistId)) {
                finish();
                return;
            }
            setContentView(R.layout.activity_artist_page);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            // init must run before netWorkRequest, because showProgressBar reads progressBar. It
            // must also run before the listener calls, which use the icon fields it assigns.
            init();
            netWorkRequest();
            fbSocialIcon.setOnClickListener(this);
            gplusSocialIcon.setOnClickListener(this);
            twitterSocialIcon.setOnClickListener(this);

        } else {
            finish();
        }

    }

    /**
     * Builds the metadata URL from app settings, token, advertising id, language, country code and
     * the artist id. The result arrives in onResponse or onErrorResponse of this activity.
     */
    private void netWorkRequest() {
        showProgressBar();
        String artistMetaUrl = AppSettings.artistMetaUrl(getString(R.string.scheme),
                getString(R.string.AUTHORITY), "ChannelHeaderMeta.php", Utility.getVersionCode(this) + "",
                SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(this),
                1, castArtistId, SharedPrefrence.getPreferLanguage(this),
                getString(R.string.contry_code));
        // The first argument is the request identifier. onResponse never checks it and treats
        // every response as header metadata.
        getNetworkManager(this).jsonRequest(999, artistMetaUrl, false, this, this, null, 0, null);

    }


    private void jsonDataHandler(JSONObject response) {
        // The spinner is hidden before parsing, so it disappears even when the response lacks
        // pageInfo.
        hideProgressBar();
        updateArtistPageHeaderView(response);
    }

    private void init() {

        progressBar = (ProgressBar) findViewById(R.id.progress_loader);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fbSocialIcon = (ImageView) findViewById(R.id.iv_social_facebook);
        gplusSocialIcon = (ImageView) findViewById(R.id.iv_social_gplus);
        twitterSocialIcon = (ImageView) findViewById(R.id.iv_social_twitter);

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Back first scrolls the pager to the first tab with animation and only leaves from there. For
     * example, on the Twitter tab at position 3 the first press goes to Info at 0, and a second
     * press performs the normal back.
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            goBack();
        } else if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void updateArtistPageHeaderView(JSONObject object) {
        SampleFragmentPagerAdapter adapter;
        // Info and Portfolio are added before the pageInfo check, so they always lead the list.
        // When pageInfo is absent the method returns with the titles added but no adapter set.
        titleList.add(getString(R.string._info_tab));
        titleList.add(getString(R.string._portfolio_tab));
        JSONObject pageInfo = object.optJSONObject("pageInfo");
        if (pageInfo == null)
            return;

        TextView title = (TextView) findViewById(R.id.tool_title);
        title.setText(pageInfo.optString("title"));
        TextView subtitle = (TextView) findViewById(R.id.tool_sub_title);
        subtitle.setText(pageInfo.optString("subTitle1"));
        NetworkImageViewPlus mNetworkImageView = (NetworkImageViewPlus) findViewById(R.id.backdrop);
        mNetworkImageView.setImageUrl(pageInfo.optString("bannerUrl"),
                ImageRequestManager.getInstance(this).getImageLoader());

        CircularNetworkImageView mCircularNetworkImageView = (CircularNetworkImageView)
                findViewById(R.id.iv_user_icon);
        mCircularNetworkImageView.setImageUrl(pageInfo.optString("categoryIconUrl"),
                ImageRequestManager.getInstance(this).getImageLoader());

        // org.json optString returns an empty string, not null, for a missing key. The emptiness
        // test therefore decides visibility, and an icon stays visible only when its URL field is
        // set.
        if (pageInfo.optString("facebookSocialUrl") != null && !pageInfo.optString("facebookSocialUrl").isEmpty()) {
            fbUrl = pageInfo.optString("facebookSocialUrl");
            fbSocialIcon.setVisibility(View.VISIBLE);
        } else {
            fbSocialIcon.setVisibility(View.GONE);
        }
        if (pageInfo.optString("gPlusSocialUrl") != null && !pageInfo.optString("gPlusSocialUrl").isEmpty()) {
            gPlusUrl = pageInfo.optString("gPlusSocialUrl");
            gplusSocialIcon.setVisibility(View.VISIBLE);
        } else {
            gplusSocialIcon.setVisibility(View.GONE);
        }
        if (pageInfo.optString("twitterSocialUrl") != null && !pageInfo.optString("twitterSocialUrl").isEmpty()) {
            twitterUrl = pageInfo.optString("twitterSocialUrl");
            twitterSocialIcon.setVisibility(View.VISIBLE);

        } else {
            twitterSocialIcon.setVisibility(View.GONE);
        }
        // Facebook is appended before Twitter, so the order is Info, Portfolio, Facebook if
        // present, then Twitter if present. With only a Twitter id the titles are Info, Portfolio,
        // Twitter, and position 2 becomes Twitter.
        if (pageInfo.optString("facebookId") != null && !pageInfo.optString("facebookId").isEmpty() && !pageInfo.optString("facebookId").equalsIgnoreCase("")) {
            titleList.add(getString(R.string._facebook_tab));
            artistFbId = pageInfo.optString("facebookId");
        }
        if (pageInfo.optString("twitterId") != null && !pageInfo.optString("twitterId").isEmpty() && !pageInfo.optString("twitterId").equalsIgnoreCase("")) {
            titleList.add(getString(R.string._twitter_tab));
            twitterId = pageInfo.optString("twitterId");
        }
        // The adapter is built only after titleList and the ids are final, because it reads them
        // live.
        adapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every tab fragment stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // With two or three tabs, fixed mode spreads them across the width. With four tabs the
        // TabLayout keeps the mode set in the layout.
        if (titleList.size() < 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressBar();
        Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Each icon opens its stored URL with ACTION_VIEW. Hidden icons cannot be clicked, so only
        // icons whose URL was filled reach this code.
        switch (v.getId()) {
            case R.id.iv_social_facebook:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl));
                startActivity(intent1);
                break;

            case R.id.iv_social_gplus:
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(gPlusUrl));
                startActivity(intent2);
                break;

            case R.id.iv_social_twitter:
                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        jsonDataHandler(response);
    }

    /**
     * A non-static inner class, so it can read the activity's titleList, castArtistId, artistFbId
     * and twitterId.
     */
    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // A single response adds at most four titles, so only positions 0 to 3 occur. Info and
            // Portfolio get the artist content id, and the feed tabs get their social ids.
            switch (position) {
                case 0:
                    fragment = DynamicChannelArtistPageInfoFragment.newInstance(castArtistId);
                    break;
                case 1:
                    fragment = DynamicChannelArtistPagePortfolioFragment.newInstance(castArtistId);
                    break;
                case 2:
                    // Without a Facebook tab the Twitter tab takes this position
                    if (artistFbId != null) {
                        fragment = DynamicChannelArtistPageFaceBookNewsFeedFragment.newInstance(artistFbId);
                    } else {
                        fragment = DynamicChannelArtistPageTwitterNewsFeedFragment.newInstance(twitterId);
                    }
                    break;
                case 3:
                    fragment = DynamicChannelArtistPageTwitterNewsFeedFragment.newInstance(twitterId);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * Created on first use and then reused for later calls.
     */
    public NetworkManager getNetworkManager(Context context) {
        if (mNetworkManager == null) {
            mNetworkManager = NetworkManager.newInstance(context);
        }

        return mNetworkManager;
    }

    private void showProgressBar() {
        // Guards against the view being absent so these helpers can be called at any time.
        if (progressBar == null) return;
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        if (progressBar == null) return;
        progressBar.setVisibility(View.GONE);
    }

}
