/*
 * Robolectric tests cover app start and the home screen. On start-up they follow the splash
 * routing through the tour, permissions, login and interests on a first run, then check sign-up
 * with a one-time code and the soft and hard update prompts chosen by the installed version code.
 * On the home screen they check the pager, drawer, category pages and widget clicks. Each test
 * checks the intent an activity started and then starts that target itself to follow the flow. One
 * helper stops the server and later builds a new one on the same port that calls the old handler
 * through reflection, so a test can show the unreachable case and then recover.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.SplashActivity;
import com.zalveza.first.cut.activity.TourActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.activity.DynamicCatageoryIntrestActivity;
import com.zalveza.first.cut.activity.TAndCActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicRecommendedPopularActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.PermissionActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicHomeFragment;
import com.zalveza.first.cut.dynamic.fragments.MyAccountDynamicFragment;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.fragment.CategoryFragment;
import com.zalveza.first.cut.fragment.WhatToWatchFragment;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * Every runtime permission the permission screen asks for; granting them all lets its accept
     * button go on to login.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        startServer();
    }

    // ---------------------------------------------------------------- helpers

    private static Intent launcher() {
        // A main-action intent, the one the launcher sends to the splash screen.
        return new Intent(Intent.ACTION_MAIN);
    }

    private static void setVersionCode(int code) {
        // Changes the installed version code the app reads from the package manager, so the
        // server's update check sees an old version; 85 and 70 select the soft and hard prompts
        // below.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = code;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first gets the row bound, since RecyclerView only keeps holders for laid-out
        // positions; the wait covers the layout pass.
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MainActivity home() {
        MainActivity main = start(MainActivity.class, new Intent());
        // More than six navigation items means the server's categories were added to the six fixed
        // items, so home has loaded.
        idleUntil(() -> main.getNavigationList().size() > 6, 10000);
        return main;
    }

    /** The stand-in server stops listening (the app finds nobody there) or listens again. */
    private static void serverReachable(boolean up) throws Exception {
        // The server is held in a private static field, read and replaced through reflection.
        Field f = server.StandInServer.class.getDeclaredField("server");
        f.setAccessible(true);
        // Stopping with zero delay closes the socket at once, so the app's requests fail to
        // connect.
        if (!up) {
            ((HttpServer) f.get(null)).stop(0);
            return;
        }
        // The old request handler is reused through reflection so the new server answers exactly
        // as the old one did.
        Method handle = server.StandInServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        // Binds the same loopback port the tests use, from the standin.port system property or
        // 8089, with a backlog of 50.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("standin.port", 8089)), 50);
        // Reflective call failures are rethrown unchecked, since HttpHandler.handle only declares
        // IOException.
        s.createContext("/", x -> {
            try {
                handle.invoke(null, x);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Daemon threads keep the pool from holding the JVM open after the tests end.
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        // Stores the new server back in the field so a later stop finds it.
        f.set(null, s);
    }

    // ---------------------------------------------------------------- launch

    @Test
    public void firstRunGoesThroughTourPermissionsAndInterestsThenLaterRunsGoStraightHome() {
        // A first launch goes to the tour, and the splash finishes so back does not return to it.
        Activity splash = start(SplashActivity.class, launcher());
        Activity tour = start(TourActivity.class, next(splash, TourActivity.class));
        assertTrue(splash.isFinishing());
        // Skipping the tour opens home but does not end the first run, as the next launch shows.
        tour.findViewById(R.id.btn_skip).performClick();
        next(tour, MainActivity.class);

        // The first run is over only once the interests are chosen: permissions, login, interests.
        splash = start(SplashActivity.class, launcher());
        PermissionActivity permission = start(PermissionActivity.class, next(splash, PermissionActivity.class));
        shadowOf(app()).grantPermissions(PERMISSIONS);
        permission.findViewById(R.id.btn_accept).performClick();
        // Login is started for a result and may be skipped.
        Intent login = shadowOf(permission).getNextStartedActivityForResult().intent;
        shadowOf(permission).getNextStartedActivity(); // the same start also sits in the plain list: take it off
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLoginSkippable", false));
        // A cancelled login stands for a skipped one; the permission screen must still go on to
        // interests, marked as launched from start-up.
        shadowOf(permission).receiveResult(login, Activity.RESULT_CANCELED, null);
        Intent interestsIntent = next(permission, DynamicCatageoryIntrestActivity.class);
        assertTrue(interestsIntent.getBooleanExtra("fromLaunch", false));
        Activity interests = start(DynamicCatageoryIntrestActivity.class, interestsIntent);
        // The footer confirms the interests, which clears the first-time flag.
        interests.findViewById(R.id.rl_footer_cat).performClick();
        next(interests, MainActivity.class);
        assertFalse(SharedPrefrence.getIsFirstTime());

        // A third launch, with the flag cleared, goes straight home.
        splash = start(SplashActivity.class, launcher());
        next(splash, MainActivity.class);
    }

    @Test
    public void tourSignUpLogsInThenGoesHome() throws Exception {
        Activity splash = start(SplashActivity.class, launcher());
        Activity tour = start(TourActivity.class, next(splash, TourActivity.class));
        tour.findViewById(R.id.btn_signUp).performClick();
        RegisterActivity register = start(RegisterActivity.class, next(tour, RegisterActivity.class));
        ((EditText) register.findViewById(R.id.et_mobile)).setText("9810000001");
        register.findViewById(R.id.btn_get_started).performClick();
        // The code step is ready once its submit button exists and a temporary token is stored;
        // the short idle lets the server's record settle.
        idleUntil(() -> register.findViewById(R.id.btn_submit) != null && !SharedPrefrence.getTokenIDTemp().isEmpty(), 10000);
        idle(300);
        // The one-time code is read from the server's state under the temporary token, and its
        // four digits go into one box each.
        String otp = serverState().getJSONObject("otps").getJSONObject(SharedPrefrence.getTokenIDTemp()).getString("otp");
        int[] boxes = {R.id.et_password1_second, R.id.et_password2_second, R.id.et_password3_second, R.id.et_password4_second};
        for (int i = 0; i < 4; i++) ((EditText) register.findViewById(boxes[i])).setText("" + otp.charAt(i));
        // Submitting the right code ends registration, creates the user on the server and opens
        // home.
        register.findViewById(R.id.btn_submit).performClick();
        next(register, MainActivity.class);
        assertTrue(register.isFinishing());
        assertNotNull(user("9810000001"));
    }

    @Test
    public void softUpdateLetsTheUserGoOnAndHardUpdateOffersTheStoreAndClosesOnBack() {
        // Version 85 gets the soft prompt with its remind-later button, and dismissing it
        // continues to the tour.
        setVersionCode(85);
        Activity splash = start(SplashActivity.class, launcher());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog soft = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, soft.findViewById(R.id.remind_later_button).getVisibility());
        soft.findViewById(R.id.remind_later_button).performClick();
        next(splash, TourActivity.class);

        // Version 70 gets the hard prompt: remind-later is invisible, and update opens the store
        // page for this package and closes the splash.
        setVersionCode(70);
        // Clears the earlier dialog so the wait only sees the new one.
        ShadowDialog.reset();
        splash = start(SplashActivity.class, launcher());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog hard = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, hard.findViewById(R.id.remind_later_button).getVisibility());
        hard.findViewById(R.id.update_button).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.zalveza.first.cut"));
        assertTrue(splash.isFinishing());

        ShadowDialog.reset();
        Activity again = start(SplashActivity.class, launcher());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        // Back on the hard prompt closes the splash without starting anything.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- home page

    @Test
    public void homePageShowsTheServersWidgetsLoadsTheNextPageAndReloadsOnLanguageChange() {
        MainActivity main = home();
        RecyclerView rv = pageList(fragment(main, DynamicHomeFragment.class).getView(), R.id.rvDynamic);
        List<DynamicWidget> items = widgets(rv);
        int firstPage = items.size();
        // Every widget is drawn by its holder (no empty rows for unknown types).
        for (int i = 0; i < firstPage; i++) {
            // The assertion message is the widget's type, naming the one that fell back to the
            // empty layout.
            assertTrue(items.get(i).getType(), rv.getAdapter().getItemViewType(i) != R.layout.item_empty);
        }
        // Bringing the last row into view loads the next page.
        row(rv, firstPage - 1);
        idleUntil(() -> rv.getAdapter().getItemCount() > firstPage, 10000);
        int twoPages = rv.getAdapter().getItemCount();

        // Changing the preferred language reloads from the first page, so the count drops below
        // two pages but stays above zero.
        SharedPrefrence.setPreferLanguage(main, "hi");
        idleUntil(() -> rv.getAdapter().getItemCount() < twoPages && rv.getAdapter().getItemCount() > 0, 10000);
    }

    @Test
    public void homePageShowsTheErrorViewWhileTheServerIsUnreachableAndRetryLoadsIt() throws Exception {
        // Stopped before start-up so the splash's version check and the home requests all fail.
        serverReachable(false);
        MainActivity main;
        try {
            // The version check fails: the app goes on with this version.
            next(start(SplashActivity.class, launcher()), TourActivity.class);
            main = start(MainActivity.class, new Intent());
            // Waits until the error view exists and is shown, as home builds its pages after
            // start.
            idleUntil(() -> main.findViewById(R.id.ll_no_network_view) != null && main.findViewById(R.id.ll_no_network_view).isShown(), 10000);
            assertTrue(text(main.findViewById(R.id.tv_networkErrorTV)).length() > 0);
            // Without the server's categories: only the fixed items, the pager holds Home and What to watch.
            assertEquals(6, main.getNavigationList().size());
            assertEquals(2, ((ViewPager) main.findViewById(R.id.pager_home)).getAdapter().getCount());
        } finally {
            // Restarted in finally so a failed assertion does not leave later tests without a
            // server.
            serverReachable(true);
        }
        // Retry tapped twice before the reply: the categories are listed once.
        main.findViewById(R.id.ll_no_network_view).performClick();
        main.findViewById(R.id.ll_no_network_view).performClick();
        idleUntil(() -> main.getNavigationList().size() > 6, 10000);
        idle(1000);
        // Exactly one Comedy entry shows the double tap did not add the categories twice.
        assertEquals(1, main.getNavigationList().stream().filter(item -> "Comedy".equals(item.getTitle())).count());
        assertTrue(((ViewPager) main.findViewById(R.id.pager_home)).getAdapter().getCount() > 2);
        View homePage = fragment(main, DynamicHomeFragment.class).getView(); // the pager's new home page
        pageList(homePage, R.id.rvDynamic);
        // The new home page keeps its own error view hidden once its list has loaded.
        assertEquals(View.GONE, homePage.findViewById(R.id.ll_no_network_view).getVisibility());
    }

    // ---------------------------------------------------------------- drawer

    @Test
    public void drawerListsTheCategoriesMovesThePagerAndOpensTheOtherScreens() throws Exception {
        MainActivity main = home();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, then idled, so the list is laid out before it is read.
        drawer.openDrawer(GravityCompat.START, false);
        idle(200);
        ListView listView = (ListView) main.findViewById(R.id.list_item);
        int comedy = -1, account = -1, redeem = -1;
        // Finds the three rows by title; null items get an empty title and match nothing.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            String title = item == null ? "" : ((com.zalveza.first.cut.model.NavDrawerItem) item).getTitle();
            if (title.equals("Comedy")) comedy = i;
            if (title.equals(main.getString(R.string.my_account))) account = i;
            if (title.equals(main.getString(R.string.redeem))) redeem = i;
        }
        assertTrue("categories in the drawer", comedy > 0 && account > 0 && redeem > 0);
        // A category row moves the pager to that category's page and sets the toolbar title.
        clickDrawerItem(listView, comedy);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager_home);
        assertEquals("Comedy", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals("Comedy", text(main.findViewById(R.id.tv_title)));

        // The account row swaps in the account fragment, while redeem starts a separate activity
        // named by an extra.
        clickDrawerItem(listView, account);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyAccountDynamicFragment);
        clickDrawerItem(listView, redeem);
        Intent intent = next(main, NavigationActivity.class);
        assertEquals("REDEEM", intent.getStringExtra("Navigation"));
        // Logged out, the header's name asks for login.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_users_name).performClick();
        assertTrue(next(main, RegisterActivity.class).getBooleanExtra("isLoginRequired", false));
        // Logged in, the header's picture opens the profile.
        loginAs("9810000003");
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.iv_profile_update).performClick();
        next(main, UpdateUserProfile.class);
    }

    /**
     * Clicks the container of a freshly made row view, which runs the adapter's click handler
     * without scrolling the list; the idle lets the resulting transaction or start take place.
     */
    private static void clickDrawerItem(ListView listView, int position) {
        View v = listView.getAdapter().getView(position, null, listView);
        v.findViewById(R.id.ll_mainItem_container).performClick();
        idle(300);
    }

    // ---------------------------------------------------------------- category pages

    @Test
    public void categoryAndWhatToWatchRowsAreBoundOpenTheirVideoAndAskForLoginFirst() throws Exception {
        MainActivity main = home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager_home);
        // Row 1 is used, and its title must be bound.
        RecyclerView rv = pageList(fragment(main, CategoryFragment.class).getView(), R.id.rcv_category_video_list);
        View first = row(rv, 1);
        assertTrue(text(first.findViewById(R.id.tv_row_title)).length() > 0);
        first.findViewById(R.id.ll_row_doc_video).performClick();
        Intent video = next(main, DynamicVideoPlayerActivity.class);
        assertNotNull(video.getStringExtra("ContentId"));
        // Logged out, the overflow shows a dialog, the login request, which is dismissed before
        // logging in.
        first.findViewById(R.id.iv_overflowImageView_cat).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().dismiss();
        // Logged in, the overflow's "Watch later" puts the video in the user's watch later list.
        loginAs("9810000002");
        first.findViewById(R.id.iv_overflowImageView_cat).performClick();
        idle(200);
        // The server's playlists must then contain the video's id in quotes, an exact JSON string
        // match rather than a substring of another id.
        clickPopupItem(main.getString(R.string.watch_later));
        String contentId = video.getStringExtra("ContentId");
        idleUntil(() -> playlists("9810000002").toString().contains("\"" + contentId + "\""), 10000);
        idle(300);
        // No visible progress bar may remain among the content view's children after the add.
        android.view.ViewGroup content = (android.view.ViewGroup) main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse("loader left on screen", content.getChildAt(i) instanceof android.widget.ProgressBar
                    && content.getChildAt(i).getVisibility() == View.VISIBLE);
        }

        RecyclerView watch = pageList(fragment(main, WhatToWatchFragment.class).getView(), R.id.cardList);
        View rowView = null;
        // Scans the rows for the first one with a poster, since not every row of this list has
        // one.
        for (int i = 0; i < watch.getAdapter().getItemCount() && rowView == null; i++) {
            View r = row(watch, i);
            if (r.findViewById(R.id.iv_poster_recommend) != null) rowView = r;
        }
        assertNotNull(rowView);
        assertTrue(text(rowView.findViewById(R.id.tv_row_title)).length() > 0);
        rowView.findViewById(R.id.iv_poster_recommend).performClick();
        assertNotNull(next(main, DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));
        // The pager still holds the category pages beyond Home and What to watch.
        assertTrue(pager.getAdapter().getCount() > 2);

        // With no advertising id stored, the page looks it up first; leaving before the lookup ends is no crash.
        SharedPrefrence.storeAdvertisingId("", app());
        // A bare FragmentActivity hosts the fragment alone; destroying it right away and then
        // idling lets the pending lookup finish after the fragment is gone.
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WhatToWatchFragment()).commitNow();
        left.pause().stop().destroy();
        idle(1000);
    }

    // ---------------------------------------------------------------- widget targets

    @Test
    public void homeWidgetsOpenTheirTargetsThroughTheirActions() {
        MainActivity main = home();
        RecyclerView rv = pageList(fragment(main, DynamicHomeFragment.class).getView(), R.id.rvDynamic);
        // widget type, view clicked, what opens
        Object[][] cases = {
                {"categoryList", R.id.card_view_container, DynamicCategoryActivity.class.getName()},
                {"bigVideo", R.id.big_video_container, DynamicVideoPlayerActivity.class.getName()},
                {"channelBanner", R.id.banner_container, ChannelActivity.class.getName()},
                {"banner", R.id.banner_container, DynamicRecommendedPopularActivity.class.getName()},
                {"styledCardHeader", R.id.btn_submit_in_app, TAndCActivity.class.getName()},
                {"styledCardHeader", R.id.btn_submit_out_app, Intent.ACTION_VIEW},
                {"bannerProAd", R.id.banner_container, RegisterActivity.class.getName()}, // the packs ask for login first
        };
        // Each case finds the row of that widget type, clicks the given view and checks what
        // started, by class name or by action when the intent has no component, as for the outside
        // link.
        for (Object[] c : cases) { // the channels, premium and lists are on page 2, the latest videos on page 3
            widgetRow(rv, (String) c[0], null).findViewById((int) c[1]).performClick();
            idle(100);
            // Reading the next started intent also removes it, so each case only sees the intent
            // its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(c[0] + " opened nothing", next);
            assertEquals((String) c[2], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
    }
}
