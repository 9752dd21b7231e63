/*
 * Robolectric tests cover the app's deep-link routing, push notifications, token and promo
 * reports, the install referrer, app indexing on the player screen and the restart of
 * ImportantService1. Before each test, setUp starts the local server and clears the record of
 * started services. Links are built on the server's origin and opened through DeepLinkActivity,
 * and each test checks the intent that activity starts next. Robolectric records started services
 * without running them, so a test takes the next started-service intent and runs it itself with
 * runService. It then polls the server's recorded events until the report arrives.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.zalveza.first.cut.activity.DeepLinkActivity;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.ShowPlaylistVideoActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.SplashActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicLeaderBoardActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicInHouseVideoPlayerFragment;
import com.zalveza.first.cut.dynamic.listeners.ImportantBroadcast;
import com.zalveza.first.cut.dynamic.service.ImportantService1;
import com.zalveza.first.cut.fragment.AppOtpVerifyFragment;
import com.zalveza.first.cut.fragment.WhatToWatchFragment;
import com.zalveza.first.cut.services.MyFirebaseInstanceIDService;
import com.zalveza.first.cut.services.MyFirebaseMessagingService;
import com.zalveza.first.cut.services.PromoNetworkHitService;
import com.zalveza.first.cut.services.PromoNetworkHitWithKeyService;
import com.zalveza.first.cut.services.ReferrerDispatch;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deep links, push, token and promo reports, install referrer, app indexing, ImportantBroadcast. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndPushTest {

    /**
     * Links use the server's own scheme, host and port, so the manifest's link filter has to match
     * that origin; a later test shows that another port or scheme matches no activity.
     */
    private static final String LINK = SERVER;

    @Before
    public void setUp() {
        startServer();
        // Robolectric keeps started-service intents on the application shadow, so clearing them
        // lets each getNextStartedService call in a test return only the services that test
        // started, in order.
        shadowOf(app()).clearStartedServices();
    }

    // ------------------------------------------------------------------ deep links

    @Test
    public void linkOfAppHostOpensTheScreenOfItsPath() {
        // BROWSABLE is the category a browser adds, and this query checks the manifest's filters
        // rather than any routing code.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "/playvideo?id=1001&referral=R1")).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(view, 0);
        // A single match shows that DeepLinkActivity alone claims the app's links.
        assertEquals(1, found.size());
        assertEquals(DeepLinkActivity.class.getName(), found.get(0).activityInfo.name);

        // follow opens the link in DeepLinkActivity and returns the intent it started; here the
        // query parameters id=1001 and referral=R1 come back as the extras ContentId and referral.
        Intent player = follow(LINK + "/playvideo?id=1001&referral=R1", DynamicVideoPlayerActivity.class);
        assertEquals("1001", player.getStringExtra("ContentId"));
        assertEquals("R1", player.getStringExtra("referral"));
        assertEquals("inHouse", player.getStringExtra("PlayerType"));
        // No ContentType in the link: the player labels the page's plain file by its URL.
        DynamicVideoPlayerActivity a = start(DynamicVideoPlayerActivity.class, player);
        // The player adds its fragment after starting, so the test idles for up to 8000 ms until
        // frame_container holds one before it reads that fragment's arguments.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null, 8000);
        assertEquals("OTHER", fragment(a, DynamicInHouseVideoPlayerFragment.class).getArguments().getString("ContentType"));
        // A yt_id parameter in place of id selects the YOUTUBE content type.
        assertEquals("YOUTUBE", follow(LINK + "/playvideo?yt_id=abc", DynamicVideoPlayerActivity.class).getStringExtra("ContentType"));
        // Path segments carry the values: /channel/201/Comedy gives ContentId 201, and
        // /category/7/Drama gives TITLE Drama.
        assertEquals("201", follow(LINK + "/channel/201/Comedy", ChannelActivity.class).getStringExtra("ContentId"));
        assertEquals("Drama", follow(LINK + "/category/7/Drama", DynamicCategoryActivity.class).getStringExtra("TITLE"));
        // This fixed path has no title segment, so its TITLE comes from the app's history string
        // resource.
        assertEquals(app().getString(R.string.history), follow(LINK + "/myaccount/watch_history", DynamicCategoryActivity.class).getStringExtra("TITLE"));
        assertEquals("love", follow(LINK + "/search?q=love", DynamicAdvanceSearchActivity.class).getStringExtra("SEARCH_KEY"));
        assertEquals("5", follow(LINK + "/myaccount/playlist/5/Mine", ShowPlaylistVideoActivity.class).getStringExtra("PlaylistId"));
        // watch_later has no id segment and routes to playlist id "0".
        assertEquals("0", follow(LINK + "/myaccount/watch_later", ShowPlaylistVideoActivity.class).getStringExtra("PlaylistId"));
        follow(LINK + "/myaccount/playlist", PlayListDataActivity.class);
        follow(LINK + "/leaderboard", DynamicLeaderBoardActivity.class);
        // A trailing slash has to route the same way as the path without one.
        follow(LINK + "/leaderboard/", DynamicLeaderBoardActivity.class);
        follow(LINK + "/login", RegisterActivity.class);
        // the older segment-style links
        assertEquals("REDEEM", follow(LINK + "/redeem", NavigationActivity.class).getStringExtra("Navigation"));
        assertEquals("SHARE_AND_EARN", follow(LINK + "/shareandearn", NavigationActivity.class).getStringExtra("Navigation"));
        follow(LINK + "/UpdateProfile", UpdateUserProfile.class);
        // In this path the id comes before the keyword, and both segments come back as extras.
        Intent browse = follow(LINK + "/301/browseAndEarn", MainActivity.class);
        assertEquals("301", browse.getStringExtra("CategoryId"));
        assertEquals("browseAndEarn", browse.getStringExtra("browseAndEarn"));
        // rateus is started directly instead of through follow, because the intent it starts next
        // is a store page URL, not an app class that follow could check.
        DeepLinkActivity rate = start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "/rateus")));
        assertTrue(shadowOf(rate).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details"));
    }

    @Test
    public void unknownLinksGoToSplashAndOtherHostsOrActionlessIntentsOpenNothing() {
        // An unmatched path still opens SplashActivity, with each query parameter copied into an
        // extra, so x=1 arrives as the extra "x" with value "1".
        Intent splash = follow(LINK + "/nothing/here?x=1", SplashActivity.class);
        assertEquals("1", splash.getStringExtra("x"));
        // A playvideo link that has neither id nor yt_id counts as unmatched as well.
        assertEquals("abc", follow(LINK + "/playvideo?v=abc", SplashActivity.class).getStringExtra("v"));
        // another port or scheme is not the app's link
        assertTrue(app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9999/playvideo?id=1")), 0).isEmpty());
        assertTrue(app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1:8089/playvideo?id=1")), 0).isEmpty());
        // without the VIEW action the screen just closes
        DeepLinkActivity a = start(DeepLinkActivity.class, new Intent().setData(Uri.parse(LINK + "/playvideo?id=1001")));
        // When the intent has no VIEW action, the activity finishes without starting anything.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bannerTapOnWhatToWatchOpensItsLink() {
        MainActivity main = start(MainActivity.class, new Intent());
        // MainActivity fills its navigation list and home rows from server replies, so each step
        // waits with a long timeout.
        idleUntil(() -> main.getNavigationList().size() > 6, 10000);
        RecyclerView rv = fragment(main, WhatToWatchFragment.class).getView().findViewById(R.id.cardList);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1, 10000);
        // Position 0 may be off screen or not yet bound, so the test scrolls to it and waits for
        // its view holder before clicking a real view.
        rv.scrollToPosition(0);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null, 5000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_header_home_row).performClick();
        // The banner tap starts DeepLinkActivity, and running that intent shows the banner link
        // routes like any other: its id query parameter becomes the player's ContentId.
        Intent tap = next(main, DeepLinkActivity.class);
        Intent opened = next(start(DeepLinkActivity.class, tap), DynamicVideoPlayerActivity.class);
        assertEquals(tap.getData().getQueryParameter("id"), opened.getStringExtra("ContentId"));
    }

    // ------------------------------------------------------------------ push

    @Test
    public void pushMessageShowsNotificationWhoseTapOpensItsLink() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // push runs MyFirebaseMessagingService with this intent as the message, then idles for 100
        // ms.
        push(new Intent().putExtra("title", "New video").putExtra("message", "Watch it now").putExtra("deep_link", LINK + "/playvideo?id=1002")
                .putExtra("tag", "t1"));
        // This message has no title, so the notification title falls back to app_name, and
        // image_link makes the notification carry a picture fetched from the server.
        push(new Intent().putExtra("message", "Second").putExtra("deep_link", LINK + "/channel/201/Comedy")
                .putExtra("image_link", LINK + "/media/push20.png"));
        // The picture download can post the second notification later, so the test waits until
        // both are shown.
        idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 2, 5000);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        Notification first = null, second = null;
        // The test does not rely on notification order: the one whose text is "Watch it now" is
        // the first push, and the other is the second.
        for (Notification n : shown) {
            if ("Watch it now".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) first = n; else second = n;
        }
        assertEquals("New video", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app().getString(R.string.app_name), second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(second.extras.get(Notification.EXTRA_PICTURE)); // the picture of image_link

        // The saved intent of the content PendingIntent is what a tap would fire: its tag extra
        // carries over from the push, and running it through DeepLinkActivity routes id=1002 to
        // the player.
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("t1", tap.getStringExtra("tag"));
        assertEquals("1002", next(start(DeepLinkActivity.class, tap), DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));
    }

    @Test
    public void promoPushKeepsItsKeyAndReportsConversionInsteadOfNotifying() throws Exception {
        // The stored advertising id and a timer status of 0 are the state the conversion report
        // below reads.
        SharedPrefrence.storeAdvertisingId("ad-9900000020", app());
        SharedPrefrence.storeTimerStatus(0, app());
        // A promotion link on PROMO_HOST that also has a Key extra is treated as a promo and is
        // not shown as a notification.
        push(new Intent().putExtra("deep_link", AppSettings.PROMO_HOST + "/promotion?c=1").putExtra("Key", "K20"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // The key is stored first, and then the service the messaging service started is run by
        // hand.
        assertEquals("K20", SharedPrefrence.retrievePromovalidationKey(app()));
        runService(PromoNetworkHitWithKeyService.class, shadowOf(app()).getNextStartedService());
        // event finds a recorded server event by its type and a field value, and polling gives the
        // HTTP round trip time to finish.
        idleUntil(() -> event("promoConversion", "keyDecoded", "K20") != null, 8000);
        JSONObject e = event("promoConversion", "keyDecoded", "K20");
        assertEquals("ad-9900000020", e.getString("dIdDecoded"));
        // The key field holds the encoded key, and trim drops any trailing whitespace the encoder
        // appends.
        assertEquals("SzIw", e.getString("key").trim()); // sent Base64-encoded
        // a promotion link without its key is an ordinary notification
        push(new Intent().putExtra("deep_link", AppSettings.PROMO_HOST + "/promotion?c=2").putExtra("message", "Offer"));
        // Only the second push posted a notification, and it started no promo service.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    // ------------------------------------------------------------------ token and promo reports

    @Test
    public void newPushTokenReachesServerWithPromoClickThenConversion() throws Exception {
        // The advertising id is built from the phone number, so each test's events can be told
        // apart.
        String phone = "9900000030", adId = "ad-" + phone;
        // Signing in with gId links the server's user record to the advertising id, so the token
        // sent later is saved on this user.
        signInWithAdId(phone, adId);
        SharedPrefrence.storeAdvertisingId(adId, app());
        // The referral code and promo key stored here are what the click report and the later
        // conversion carry.
        SharedPrefrence.saveReferralBy("REF30");
        SharedPrefrence.storePromoValidationKey("K30", app());

        // A token refresh stores a new FCM token and starts PromoNetworkHitService.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = SharedPrefrence.getFcmToken();
        assertFalse(token.isEmpty());
        Intent click = shadowOf(app()).getNextStartedService();
        assertEquals(PromoNetworkHitService.class.getName(), click.getComponent().getClassName());
        runService(PromoNetworkHitService.class, click);
        idleUntil(() -> event("promoClick", "dIdDecoded", adId) != null, 8000);
        JSONObject e = event("promoClick", "dIdDecoded", adId);
        // The click report sends the token as cId and the referral as rId, and the server also
        // saves the token as the user's fcm field.
        assertEquals(token, e.getString("cIdDecoded"));
        assertEquals("REF30", e.getString("rIdDecoded"));
        assertEquals(token, user(phone).getString("fcm"));

        // the click's reply (timer_status 0) starts the conversion with the stored key
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because
        // getNextStartedService removes each intent it returns and a second call would miss it.
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedService()) != null, 5000);
        assertEquals(PromoNetworkHitWithKeyService.class.getName(), next[0].getComponent().getClassName());
        runService(PromoNetworkHitWithKeyService.class, next[0]);
        idleUntil(() -> event("promoConversion", "keyDecoded", "K30") != null, 8000);
        assertEquals(adId, event("promoConversion", "keyDecoded", "K30").getString("dIdDecoded"));
    }

    @Test
    public void promoReportsWithAnEmptyIdAreNotSent() throws Exception {
        // In each call one id is empty: rId in the click, key in the first conversion and dId in
        // the second.
        runService(PromoNetworkHitService.class, new Intent().putExtra("dId", "ad-9900000031").putExtra("cId", "tok31").putExtra("rId", ""));
        runService(PromoNetworkHitWithKeyService.class, new Intent().putExtra("dId", "ad-9900000031").putExtra("key", ""));
        runService(PromoNetworkHitWithKeyService.class, new Intent().putExtra("dId", "").putExtra("key", "K31"));
        // There is no event to wait for, so a fixed 500 ms idle gives any request that was sent
        // time to reach the server.
        idle(500);
        String events = serverState().getJSONArray("events").toString();
        assertFalse(events.contains("ad-9900000031"));
        assertFalse(events.contains("K31"));
        // The stored promo network-hit flag must also stay unset.
        assertFalse(SharedPrefrence.retrieveCpiPromoNetworkHit(app()));
    }

    // ------------------------------------------------------------------ install referrer

    @Test
    public void installReferrerIsSavedDispatchedAndCarriedByTheOtpRequest() throws Exception {
        // The referral code is read from a signed-in user's server record, so it is a code the
        // server recognises.
        loginAs("9900000040");
        String code = user("9900000040").getString("referral");
        SharedPrefrence.saveTokenID("");
        // This is the install-referrer broadcast action; the receiver stores the referrer and
        // starts ReferrerDispatch.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", code));
        idle(100);
        assertEquals(code, SharedPrefrence.getReferralBy());
        Intent dispatch = shadowOf(app()).getNextStartedService();
        assertEquals(ReferrerDispatch.class.getName(), dispatch.getComponent().getClassName());
        runService(ReferrerDispatch.class, dispatch);
        idleUntil(() -> event("get_install", "referrer", code) != null, 8000);
        // Once the get_install event has arrived, the pending flag must clear; the offline test
        // shows it stays set when no network is available.
        idleUntil(() -> !SharedPrefrence.isReferrerDispatchPending(app()), 3000);

        // a new user signs up on the app's login screen: the server credits the referrer
        SharedPrefrence.storeAdvertisingId("ad-9900000041", app());
        // getIntentForFirst opens the login screen with the title "Sign up".
        RegisterActivity a = start(RegisterActivity.class, RegisterActivity.getIntentForFirst(app(), "Sign up", false));
        ((EditText) a.findViewById(R.id.et_mobile)).setText("9900000041");
        a.findViewById(R.id.btn_get_started).performClick();
        // The OTP fragment is added by tag after the server replies, and waiting until it is
        // resumed makes sure its digit boxes exist.
        idleUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(AppOtpVerifyFragment.class.getName());
            return f != null && f.isResumed();
        }, 10000);
        // The app keeps a temporary token from the login reply, and the OTP is read from server
        // state under that token.
        String otp = serverState().getJSONObject("otps").getJSONObject(SharedPrefrence.getTokenIDTemp()).getString("otp");
        int[] boxes = {R.id.et_password1_second, R.id.et_password2_second, R.id.et_password3_second, R.id.et_password4_second};
        // Each of the four boxes takes one character of the OTP, so the OTP is expected to be at
        // least four characters long.
        for (int i = 0; i < 4; i++) ((EditText) a.findViewById(boxes[i])).setText("" + otp.charAt(i));
        a.findViewById(R.id.btn_submit).performClick();
        idleUntil(a::isFinishing, 10000);
        // The new user's referredBy matches the install referrer code, which shows the stored
        // referral was sent during sign-up.
        assertEquals(code, user("9900000041").getString("referredBy"));
    }

    @Test
    public void referrerDispatchOfflineStaysPending() {
        SharedPrefrence.saveReferralBy("REF42");
        // A null active network makes the device appear offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runService(ReferrerDispatch.class, new Intent());
        idleUntil(() -> SharedPrefrence.isReferrerDispatchPending(app()), 3000);
    }

    // ------------------------------------------------------------------ the player screen

    @Test
    public void viewedVideoIsIndexedAndItsNotificationIconsAct() throws Exception {
        loginAs("9900000050");
        // FirebaseAppIndex.index is a static list, so clearing it limits the check to entries
        // added by this player.
        FirebaseAppIndex.index.clear();
        DynamicVideoPlayerActivity a = player("1001");
        boolean indexed = false;
        // The check passes if any indexed entry's url contains id=1001.
        for (Indexable x : FirebaseAppIndex.index) indexed |= x.url != null && x.url.contains("id=1001");
        assertTrue(indexed);

        // widgetRow finds the player list's row for the subscriptionVideoOption widget.
        View row = widgetRow((RecyclerView) a.findViewById(R.id.rv_player), "subscriptionVideoOption", null);
        row.findViewById(R.id.iv_facebook_icon).performClick();
        // The facebook icon starts an intent that wraps another one in EXTRA_INTENT, and that
        // inner intent's data is the video's link on the app's origin.
        Intent bot = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINK + "/playvideo?id=1001", bot.getDataString());
        // Resetting first makes sure the toast read next comes from this click.
        ShadowToast.reset();
        row.findViewById(R.id.iv_notification_icon).performClick();
        assertEquals("In-App-Notification", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importantBroadcastStartsItsServiceAgainAfterItStops() {
        // An explicit broadcast to ImportantBroadcast starts ImportantService1.
        app().sendBroadcast(new Intent(app(), ImportantBroadcast.class));
        idle(100);
        assertEquals(ImportantService1.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The first start intent was already taken, so finding a new one after destroy shows the
        // service is started again once it stops.
        Robolectric.buildService(ImportantService1.class).create().startCommand(0, 1).destroy();
        idle(100);
        assertEquals(ImportantService1.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the link as a browser would (an action string not shared with the app's constant) and returns the screen it starts. */
    private static Intent follow(String link, Class<?> expected) {
        // new String gives a separate object with the same value, so the router has to compare
        // actions by equals rather than by reference.
        DeepLinkActivity a = start(DeepLinkActivity.class, new Intent(new String("android.intent.action.VIEW"), Uri.parse(link)));
        // The link is used as the assertion message, so a failed route names its link.
        assertTrue(link, a.isFinishing());
        return next(a, expected);
    }

    private static void push(Intent message) {
        // create and startCommand deliver the message through onStartCommand, and the idle lets
        // any work it posted run.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        idle(100);
    }

    /**
     * Only create and onStartCommand run; the service is never destroyed here.
     */
    private static <T extends Service> void runService(Class<T> type, Intent intent) {
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Signs in over HTTP as the app's OTP screen does, with the device's advertising id (gId). */
    private static void signInWithAdId(String phone, String adId) throws Exception {
        // The steps are: request a login for msisdn, read the OTP from server state by tempToken,
        // then verify it along with gId.
        JSONObject login = new JSONObject(http("POST", SERVER + "/firstcut/dynamicLogin.php", new JSONObject().put("msisdn", phone).toString()));
        String tmp = login.getString("tempToken");
        String otp = serverState().getJSONObject("otps").getJSONObject(tmp).getString("otp");
        http("POST", SERVER + "/firstcut/dynamicVerifyOtp.php",
                new JSONObject().put("tempToken", tmp).put("otp", otp).put("gId", adId).toString());
    }
}
