/*
 * Runs the app's home screen: it builds the drawer's navigation list, asks the server for
 * categories, and shows one thing in a single frame, either the pager or a screen picked from the
 * drawer. The list starts with fixed entries, and a successful categories reply adds one dynamic
 * entry per category. Only dynamic entries become pager pages: Home is page 0 and the dynamic
 * entries are numbered from 1 in list order, so showPager and getFragmentByPosition must count the
 * same way. categoriesLoaded stops the categories from being added twice when a page retries. The
 * toolbar title is kept in mainTitle so the drawer can swap it out and back.
 */
package com.zalveza.first.cut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicHomeFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicLuckyUsersFragment;
import com.zalveza.first.cut.dynamic.fragments.MyAccountDynamicFragment;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.fragment.CategoryFragment;
import com.zalveza.first.cut.fragment.HomeMainFragment;
import com.zalveza.first.cut.fragment.NavigationDrawerFragment;
import com.zalveza.first.cut.fragment.WhatToWatchFragment;
import com.zalveza.first.cut.model.NavDrawerItem;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: a drawer and a pager of pages. The navigation list is [Home, four screens that
 * are not pages, the server's categories]; the pager shows Home and the categories.
 * Extras: CategoryId (page to open), browseAndEarn, isLoginRequired / isLoginSkippable.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Identifier of the categories request; onResponse drops replies that carry any other
     * identifier.
     */
    private static final int ID_DRAWER_CATEGORY = 3002;
    /**
     * Content ids of the fixed entries. onNavigationDrawerItemSelected switches on them, and
     * WHAT_TO_WATCH also picks the page fragment in getFragmentByPosition.
     */
    private static final String HOME = "home", MY_ACCOUNT = "myAccount", REDEEM = "redeem",
            SHARE_AND_EARN = "shareAndEarn", LUCKY_USERS = "luckyUsers", WHAT_TO_WATCH = "whatToWatch";

    /**
     * Shared with the drawer through getNavigationList. Order matters, because a dynamic entry's
     * page number is its rank among the dynamic entries.
     */
    private final ArrayList<NavDrawerItem> navigationList = new ArrayList<>();
    private NavigationDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    private TextView titleText;
    /**
     * The title to restore when the drawer closes.
     */
    private String mainTitle;
    /**
     * True once a reply carried a categories array, even an empty one; it stops duplicates and
     * tells retryCategories whether to ask again.
     */
    private boolean categoriesLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer (in the layout) reads the list when its view is made.
        addNavigationItem(HOME, R.string.home);
        addNavigationItem(MY_ACCOUNT, R.string.my_account);
        addNavigationItem(REDEEM, R.string.redeem);
        addNavigationItem(SHARE_AND_EARN, R.string.share_and_earn);
        addNavigationItem(LUCKY_USERS, R.string.lucky_users);
        // The first page after Home: the list of what to watch (recommended and popular).
        addNavigationItem(WHAT_TO_WATCH, R.string.what_to_watch);
        // Marks What to watch as dynamic, so it is counted as pager page 1 instead of opening its
        // own screen.
        navigationList.get(navigationList.size() - 1).setDynamic(true);
        setContentView(R.layout.activity_main);
        // A browseAndEarn extra of any value stores the flag; without the extra the stored flag is
        // left as it was.
        if (getIntent().hasExtra("browseAndEarn")) {
            SharedPrefrence.storeIsBrowseAndEarn(true, this);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn by tv_title instead, so setMainTitle and onDrawerOpenClose can change
        // it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = (TextView) findViewById(R.id.tv_title);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Shows the Home title until showPager picks the title of the chosen page.
        setMainTitle(navigationList.get(0).getTitle());
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout, toolbar);
        // The pager is not made here. It waits for the categories reply or its error, and both of
        // them end in showPager.
        requestCategories();

        // Login opens on top of the home screen only when the caller asks for it and no token is
        // stored; the skippable flag is passed on unchanged.
        if (getIntent().getBooleanExtra("isLoginRequired", false) && TextUtils.isEmpty(SharedPrefrence.getTokenID())) {
            Intent login = new Intent(this, RegisterActivity.class);
            login.putExtra("isLoginRequired", true);
            login.putExtra("isLoginSkippable", getIntent().getBooleanExtra("isLoginSkippable", false));
            startActivity(login);
        }
    }

    /**
     * Fixed entries use the default icon in the drawer and for both tab states. They are not
     * dynamic unless marked so afterwards.
     */
    private void addNavigationItem(String contentId, int title) {
        NavDrawerItem item = new NavDrawerItem(getString(title), R.drawable.ic_default_cat_icon);
        item.setContentId(contentId);
        item.setuSTabIconUrlL(R.drawable.ic_default_cat_icon);
        item.setsTabIconUrlL(R.drawable.ic_default_cat_icon);
        navigationList.add(item);
    }

    /** The categories of the drawer and the pager come from the server; the pager waits for them. */
    private void requestCategories() {
        JSONObject body = new JSONObject();
        try {
            body.put("tokenId", SharedPrefrence.getTokenID());
            body.put("versionCode", Utility.getVersionCode(this));
            body.put("gId", SharedPrefrence.retrieveAdvertisingId(this));
            body.put("lang", SharedPrefrence.getPreferLanguage(this));
            body.put("countryCode", getString(R.string.contry_code));
            body.put("sessionId", SharedPrefrence.getSessionId());
        } catch (JSONException e) {
            // A failed put is only logged, and the request below is still sent with the fields put
            // so far.
            log("category request", e);
        }
        // The loader is hidden again in both onResponse and onErrorResponse.
        showLoader();
        NetworkManager.newInstance(this).jsonRequest(ID_DRAWER_CATEGORY, AppSettings.SERVICE_URL.DRAWER_CATEGORY, false,
                this, this, null, Request.Method.POST, body);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // Replies to other requests are ignored, and nothing is touched once the screen is
        // finishing.
        if (request.getIdentifier() != ID_DRAWER_CATEGORY || isFinishing()) {
            return;
        }
        hideLoader();
        // A reply that arrives after the categories were already added is dropped, so the list
        // never gets the same categories twice.
        if (categoriesLoaded) {
            return;
        }
        // A reply without success true or without data.categories leaves categories null. Nothing
        // is added and categoriesLoaded stays false, but the pager is still shown below, with only
        // Home and What to watch.
        JSONObject data = response.optBoolean("success") ? response.optJSONObject("data") : null;
        JSONArray categories = data == null ? null : data.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            NavDrawerItem item = new NavDrawerItem(category.optString("name"), R.drawable.ic_default_cat_icon);
            item.setContentId(category.optString("id"));
            item.setDynamic(true);
            item.setuSTabIconUrlL(R.drawable.ic_default_cat_icon);
            item.setsTabIconUrlL(R.drawable.ic_default_cat_icon);
            // With an icon URL, the drawer and the unselected tab use it, and the selected tab
            // uses selectedIcon, falling back to the same icon.
            if (!TextUtils.isEmpty(category.optString("icon"))) {
                item.setIconUrl(category.optString("icon"));
                item.setuSTabIconUrl(category.optString("icon"));
                item.setsTabIconUrl(category.optString("selectedIcon", category.optString("icon")));
            }
            // Only the first category carries the Categories header, so the drawer shows the
            // header once, above the list.
            if (i == 0) {
                item.setIsHeader(true);
                item.setHeaderTitle(getString(R.string.categories));
            }
            navigationList.add(item);
        }
        // The drawer is refreshed even when nothing was added.
        drawerFragment.updateNavigationData();
        categoriesLoaded = categories != null;
        // If a drawer screen such as My account is showing, a late reply only updates the drawer
        // and leaves that screen in place.
        if (!pagerOrNothingShown()) {
            return;
        }
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (categories != null && shown != null) {
            // A retry after a failed start: the pager was made without the categories, so it is made again.
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        // The CategoryId extra picks the page; an id that is not in the list falls back to Home in
        // showPager.
        showPager(getIntent().getStringExtra("CategoryId"));
    }

    /** The frame shows the pager or nothing yet, not a screen picked from the drawer (which a late categories reply leaves). */
    private boolean pagerOrNothingShown() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // HomeMainFragment is the pager; any other fragment is a screen opened from the drawer.
        return shown == null || shown instanceof HomeMainFragment;
    }

    /** A page's Retry: the categories are asked for again when they did not load (then true). */
    public boolean retryCategories() {
        // Called by a page; true means a new request went out, and the pager is rebuilt when that
        // request succeeds.
        if (!categoriesLoaded) {
            requestCategories();
        }
        return !categoriesLoaded;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        log("categories not loaded", error);
        hideLoader();
        // On failure the pager appears on Home with only Home and What to watch, and the
        // CategoryId extra is not used. A later successful retry removes this pager and rebuilds
        // it.
        if (!isFinishing() && !categoriesLoaded && pagerOrNothingShown()) {
            showPager(null);
        }
    }

    /** The pager, on the page of the given content id (Home when it is none of them). */
    private void showPager(String contentId) {
        // Pages are counted over dynamic entries only. Example: for the list [Home, My account,
        // Redeem, Share and earn, Lucky users, What to watch, Movies, Songs], What to watch is
        // page 1, Movies page 2 and Songs page 3. A null or unknown id leaves page 0 with the Home
        // title, and if two entries share an id the later one wins.
        int page = 0, index = 0;
        String title = navigationList.get(0).getTitle();
        for (NavDrawerItem item : navigationList) {
            if (item.isDynamic()) {
                index++;
                if (item.getContentId().equals(contentId)) {
                    page = index;
                    title = item.getTitle();
                }
            }
        }
        setMainTitle(title);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // An existing pager just switches to the page; otherwise a new pager starts on it.
        if (current instanceof HomeMainFragment) {
            ((HomeMainFragment) current).updatePageSelection(page);
        } else {
            replaceFragment(new HomeMainFragment(page));
        }
    }

    public ArrayList<NavDrawerItem> getNavigationList() {
        return navigationList;
    }

    /** Page 0 is Home; the others are categories. */
    public BaseFragment getFragmentByPosition(int position, String title, String contentId) {
        // The pager passes in the position together with the title and id of the dynamic entry at
        // that rank.
        if (position == 0) {
            return new DynamicHomeFragment();
        }
        // What to watch has its own fragment. Every other dynamic entry becomes a
        // CategoryFragment, with its title, position and id as arguments.
        if (WHAT_TO_WATCH.equals(contentId)) {
            return new WhatToWatchFragment();
        }
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("CATEGORY", title);
        args.putInt("POSITION", position);
        args.putString("CATEGORY_ID", contentId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMainTitle(String title) {
        mainTitle = title;
        titleText.setText(title);
    }

    /** While the drawer is open the toolbar shows the app's name. */
    public void onDrawerOpenClose(boolean open) {
        titleText.setText(open ? getString(R.string.app_name) : mainTitle);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavDrawerItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Dynamic entries (What to watch and the categories) switch the pager to their page and
        // are tracked as category clicks.
        if (item.isDynamic()) {
            EventTrackerHelper.getInstance().eventForDynamicNavDrawer(item.getContentId(), item.getTitle(), Event.navCategory);
            showPager(item.getContentId());
            return;
        }
        EventTrackerHelper.getInstance().eventForStaticNavDrawer(item.getTitle(), Event.navClick);
        // Only fixed entries reach this switch.
        switch (item.getContentId()) {
            case HOME:
                showPager(null);
                break;
            case MY_ACCOUNT:
                // My account and Lucky users replace the pager in the frame, so onBackPressed
                // brings the pager back.
                setMainTitle(item.getTitle());
                replaceFragment(new MyAccountDynamicFragment());
                break;
            case LUCKY_USERS:
                setMainTitle(item.getTitle());
                replaceFragment(DynamicLuckyUsersFragment.newInstance());
                break;
            // The remaining fixed entries, Redeem and Share and earn, open NavigationActivity with
            // the matching Navigation value.
            default:
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("Navigation", REDEEM.equals(item.getContentId()) ? "REDEEM" : "SHARE_AND_EARN");
                startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is left out of the menu while the drawer is open.
        if (!drawerFragment.isDrawerOpen()) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, DynamicAdvanceSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back closes the drawer, then leaves a screen of the drawer for the pager, then the app. */
    @Override
    public void onBackPressed() {
        if (drawerFragment.isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!pagerOrNothingShown()) {
            showPager(null);
        } else {
            super.onBackPressed();
        }
    }
}
