/*
 * Robolectric tests that drive the app's ad and analytics paths against a local test server
 * started before each test. They cover the pre-roll video ad in the player, the SDK's banner,
 * rewarded and rich-media ads, the app-side banner and interstitial choices, the cross-promotion
 * strip and app-start analytics. Ad tracking is checked by counting the server's hit records with
 * `hits` before and after an action, so records left by earlier tests never change the outcome.
 * Analytics are read from static lists on `Tracker`, `AppsFlyerLib` and `FirebaseAnalytics`, which
 * `setUp` empties so each test starts from index 0.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import com.elmelia.ads.lw.mraid.ELMELIAMraidView;
import com.elmelia.ads.lw.mraid.MraidAdListner;
import com.elmelia.ads.lw.mraid.MraidDataHandler;
import com.elmelia.ads.lw.mraid.VDOBrowserActivity;
import com.elmelia.ads.lw.ChocolateAdException;
import com.elmelia.ads.lw.LVDOAdRequest;
import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOBannerAd;
import com.elmelia.ads.lw.LVDOBannerAdListener;
import com.elmelia.ads.lw.LVDOConstants;
import com.elmelia.ads.lw.LVDORewardedAd;
import com.elmelia.ads.lw.RewardedAdListener;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.promotion.BannersLayout;
import java.util.Map;
import android.security.NetworkSecurityPolicy;
import android.widget.TextView;
import android.view.View;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    /**
     * Runs before every test. The lists are emptied after the server starts, so a test that reads
     * element 0 sees its own first event rather than one recorded by an earlier test.
     */
    @Before
    public void setUp() {
        startServer();
        Tracker.hits.clear();                                        // the analytics lists are the process's
        AppsFlyerLib.events.clear();
        FirebaseAnalytics.events.clear();
    }

    // ---- pre-roll before in-house content

    @Test
    public void prerollFromWrappedVastPlaysWithTrackingThenContentStarts() throws Exception {
        // Logs in and sets the `saveIsChocolate` flag so that the player requests a pre-roll
        // before its content.
        loginAs("9890000001");
        SharedPrefrence.saveIsChocolate(true, app());
        // Takes baselines before the player opens. The server's hit log only grows, so the later
        // checks compare with "greater than" these snapshots instead of using absolute counts. The
        // impression is counted under one ad id and the playback events under another.
        int imp = hits("w1", "impression"), start = hits("i1", "start"), q1 = hits("i1", "firstQuartile"),
                mid = hits("i1", "midpoint"), q3 = hits("i1", "thirdQuartile"), done = hits("i1", "complete");
        // Empties the SDK's prefetch queue, so the ad shown is the one fetched for this player.
        freshAdQueue();
        DynamicVideoPlayerActivity a = player("1002");
        ViewGroup ad = a.findViewById(R.id.chocolate_ad_layout);
        // Waits until the ad view is attached and the server has counted a new impression, with up
        // to 8000 ms allowed.
        idleUntil(() -> ad.getChildCount() > 0 && hits("w1", "impression") > imp, 8000);
        assertTrue(find(ad, v -> v instanceof WebView) != null);   // the companion
        idleUntil(() -> find(ad, v -> v instanceof TextView && text(v).startsWith("Skip Ad in")) != null, 3000);   // the skip, counting down
        // Samples the content position, idles 1000 ms and samples it again. If the two values are
        // equal, the content player did not advance while the ad covered it.
        long paused = a.getCurrentPosition();
        idle(1000);
        assertEquals(paused, a.getCurrentPosition());               // content waits under the ad
        // The countdown label is replaced by "Skip". The test never taps it, so the ad runs to its
        // end, and an empty ad layout means the ad is finished. That is why every quartile and
        // "complete" must have a new hit.
        idleUntil(() -> findText(ad, "Skip") != null, 8000);
        idleUntil(() -> ad.getChildCount() == 0, 15000);
        assertTrue(hits("i1", "start") > start && hits("i1", "firstQuartile") > q1 && hits("i1", "midpoint") > mid
                && hits("i1", "thirdQuartile") > q3 && hits("i1", "complete") > done);
        // Content starts only after the ad layout is emptied.
        idleUntil(() -> a.getCurrentPosition() > 0, 5000);
        // `tracked` requires the event in both Google Analytics and AppsFlyer, keyed to the same
        // video id.
        assertTrue(tracked("ChocolateAdShown", "1002") && tracked("ChocolateAdCompleted", "1002"));
    }

    /**
     * With cleartext traffic disallowed, the test expects the ad fetch never to reach the server.
     * The served count must stay at its baseline and the content must play past 2000 ms, with the
     * ad layout left empty.
     */
    @Test
    public void prerollRefusedAsClearTextLetsTheContentPlay() throws Exception {
        SharedPrefrence.saveIsChocolate(true, app());
        freshAdQueue();
        int served = hits("vast_wrapper.xml", "served");
        // `NetworkSecurityPolicy` is a process-wide instance, so this setting affects every later
        // request in the process until it is reset.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            DynamicVideoPlayerActivity a = player("1007");
            idleUntil(() -> a.getCurrentPosition() > 2000, 8000);
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.chocolate_ad_layout)).getChildCount());
            assertEquals(served, hits("vast_wrapper.xml", "served"));
        } finally {
            // Restored in `finally` so that a failed assertion does not leave cleartext blocked
            // for the tests that follow.
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
    }

    /**
     * The flag is set to true locally, then `launch()` runs the app start. Reading false
     * afterwards shows that the server's config overwrote the stored value. With the switch off,
     * no wrapper is served and the ad layout stays empty.
     */
    @Test
    public void prerollSwitchComesFromTheServersConfigAndOffMeansNoAd() throws Exception {
        SharedPrefrence.saveIsChocolate(true, app());
        launch();
        assertFalse(SharedPrefrence.getIsChocolate(app()));
        int served = hits("vast_wrapper.xml", "served");
        DynamicVideoPlayerActivity a = player("1004");
        idleUntil(() -> a.getCurrentPosition() > 0, 5000);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.chocolate_ad_layout)).getChildCount());
        assertEquals(served, hits("vast_wrapper.xml", "served"));
    }

    // ---- the SDK's banner and rewarded ad, mediated to the Google stand-ins

    @Test
    public void sdkBannerIsMediatedToGoogleAndReportsItsImpression() throws Exception {
        // A plain host activity is enough, because the banner is built directly from the SDK's
        // classes and not from an app screen.
        Activity host = start(Activity.class, new Intent());
        List<String> seen = new ArrayList<>();
        int imp = hits("p1", "impression");
        // Each listener callback appends its name, and failures also append the error code.
        // Comparing the list with "[loaded]" therefore proves that exactly one load happened, with
        // no failure, click or close.
        LVDOBannerAd banner = new LVDOBannerAd(host, new LVDOAdSize(320, 50), "/0000/sdk_banner", new LVDOBannerAdListener() {
            public void onBannerAdLoaded(View view) { seen.add("loaded"); }
            public void onBannerAdFailed(View view, LVDOConstants.LVDOErrorCode code) { seen.add("failed " + code); }
            public void onBannerAdClicked(View view) { seen.add("clicked"); }
            public void onBannerAdClosed(View view) { seen.add("closed"); }
        });
        banner.loadAd(new LVDOAdRequest(host));
        idleUntil(() -> !seen.isEmpty(), 5000);
        assertEquals("[loaded]", seen.toString());
        // Mediation is shown by the banner's first child being a Google `AdView`.
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        idleUntil(() -> hits("p1", "impression") > imp, 5000);
    }

    /**
     * Covers one show, the server-side reward confirmation, refusal of a second show, and a
     * prefetched ad being taken by the next `LVDORewardedAd`.
     */
    @Test
    public void rewardedAdShowsOnceAndConfirmsTheRewardToTheServer() throws Exception {
        Activity host = start(Activity.class, new Intent());
        List<String> seen = new ArrayList<>();
        LVDORewardedAd ad = new LVDORewardedAd(host, "/0000/rewarded", recorder(seen));
        ad.loadAd(new LVDOAdRequest(host));
        idleUntil(() -> seen.contains("loaded"), 5000);
        assertTrue(ad.isRewardAdAvailableToShow());
        // The arguments are the secret key, the user id, the reward name and the amount. The
        // server records them as a "payload" hit for that user.
        ad.showRewardAd("s3cret", "9890000009", "points", "25");
        // Waits for the completion callback and for the server's record. The two can arrive in
        // either order.
        idleUntil(() -> seen.contains("completed") && payload("9890000009") != null, 8000);
        JSONObject p = payload("9890000009");
        assertEquals("points", p.getString("reward"));
        assertEquals("25", p.getString("amount"));
        // Only the digest's length, 32 characters, is checked, not its value.
        assertEquals(32, p.getString("digest").length());
        // A second show on the same ad object must throw. It is caught as `Exception` so that the
        // type can be asserted separately.
        try {
            ad.showRewardAd("s3cret", "9890000009", "points", "25");
            fail("shown twice");
        } catch (Exception expected) {
            assertTrue(expected instanceof ChocolateAdException);   // thrown unchecked by the SDK
        }
        // A prefetched ad is taken by the next ad loaded, and the reward confirmed is that ad's.
        int imp = hits("p1", "impression");
        // `prefetch` is static. It is tied to the ad unit and not to an instance. Waiting for a
        // new impression shows that the prefetched ad was served.
        LVDORewardedAd.prefetch(host, "/0000/rewarded", new LVDOAdRequest(host));
        idleUntil(() -> hits("p1", "impression") > imp, 5000);
        List<String> next = new ArrayList<>();
        LVDORewardedAd taken = new LVDORewardedAd(host, "/0000/rewarded", recorder(next));
        // The assertion follows `loadAd` with no idling, so the prefetched ad must be handed over
        // and "loaded" reported at once.
        taken.loadAd(new LVDOAdRequest(host));
        assertEquals("[loaded]", next.toString());
        taken.showRewardAd("s3cret", "9890000011", "points", "30");
        idleUntil(() -> next.contains("completed") && payload("9890000011") != null, 8000);
        // The amount "30" comes from this second show, so the confirmed reward is the one passed
        // to the taken ad, not to the first ad.
        assertEquals("30", payload("9890000011").getString("amount"));
    }

    /**
     * An empty secret key must throw `IllegalArgumentException` straight from `showRewardAd`. The
     * test then idles 500 ms to confirm that nothing was shown and no payload reached the server.
     */
    @Test
    public void rewardedAdWithoutSecretKeyIsRefusedWhenTheServerConfirmsRewards() throws Exception {
        Activity host = start(Activity.class, new Intent());
        List<String> seen = new ArrayList<>();
        LVDORewardedAd ad = new LVDORewardedAd(host, "/0000/rewarded", recorder(seen));
        ad.loadAd(new LVDOAdRequest(host));
        idleUntil(() -> seen.contains("loaded"), 5000);
        try {
            ad.showRewardAd("", "9890000010", "points", "25");
            fail("shown without a key");
        } catch (IllegalArgumentException expected) {
        }
        idle(500);
        assertFalse(seen.contains("shown"));
        assertNull(payload("9890000010"));
    }

    // ---- rich media (MRAID); the page's own "loaded" needs a real WebView, its bridge calls are made here

    @Test
    public void mraidBridgeExpandsClosesTurnsAndOpensClicksInTheSdkBrowser() throws Exception {
        // The listener records each callback. Because no real WebView runs the page, "loaded"
        // never appears, and the final list holds only click and close.
        Activity host = start(Activity.class, new Intent());
        List<String> seen = new ArrayList<>();
        MraidAdListner l = new MraidAdListner() {
            public void onAdLoaded(ELMELIAMraidView v) { seen.add("loaded"); }
            public void onAdFailedToLoad(String error) { seen.add("failed"); }
            public void onAdClicked(ELMELIAMraidView v) { seen.add("clicked"); }
            public void onAdClosed(ELMELIAMraidView v) { seen.add("closed"); }
        };
        LVDOAdSize size = new LVDOAdSize(320, 50);
        // The ad markup calls `mraid.open` with a page on the test server.
        String ad = "<a href=\"#\" onclick=\"mraid.open('" + SERVER + "/static/onlyearn.html')\">Only Earn</a>";
        // The same markup, size and listener go to both the view and its `MraidDataHandler`.
        ELMELIAMraidView view = new ELMELIAMraidView(host, ad, new MraidDataHandler(ad, size, false, host, l), false, size);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        // Robolectric keeps the JavaScript interfaces added to a WebView. The handler registered
        // as "mraidBridge" is taken from the shadow, and its methods are called as the page would
        // call them.
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(view).getJavascriptInterface("mraidBridge");

        // Expanding moves the view out of the content frame, and the following close puts it back
        // under that same frame.
        bridge.expand("");
        assertNotSame(host.findViewById(android.R.id.content), view.getParent());   // over the content
        bridge.close();
        assertSame(host.findViewById(android.R.id.content), view.getParent());      // back in place
        // Records the size before resizing, so that a later close can be checked to restore it
        // exactly.
        int width = view.getLayoutParams().width, height = view.getLayoutParams().height;
        // Requests a 300×250 resize with offsets of 10 and 10. The new width must differ from the
        // default banner width.
        bridge.setResizeProperties("{\"width\":300,\"height\":250,\"offsetX\":10,\"offsetY\":10}");
        bridge.resize();
        assertNotEquals(width, view.getLayoutParams().width);
        bridge.close();                                                               // back to its own size
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
        // A whole page whose head tag has attributes gets the bridge too.
        ELMELIAMraidView wholePage = new ELMELIAMraidView(host, "<html><head lang=\"en\"></head><body>" + ad + "</body></html>",
                new MraidDataHandler(ad, size, false, host, l), false, size);
        // Shows that markup with a full `<html><head lang="en">` document still gets the bridge
        // script injected into the data passed to `loadDataWithBaseURL`.
        assertTrue(shadowOf(wholePage).getLastLoadDataWithBaseURL().data.contains("window.mraidBridge"));
        // A forced landscape orientation sets the host activity's requested orientation.
        bridge.setOrientationProperties("{\"allowOrientationChange\":false,\"forceOrientation\":\"landscape\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        bridge.setOrientationProperties("{not json");                                 // ignored
        // The orientation stays landscape, so malformed JSON neither throws out of the bridge nor
        // resets the earlier setting.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());

        // `open` receives a URL-encoded string. The browser must load the decoded URL, which the
        // assertion below compares with the plain server path.
        bridge.open(java.net.URLEncoder.encode(SERVER + "/static/onlyearn.html", "UTF-8"));
        Intent click = shadowOf(host).getNextStartedActivity();
        assertEquals(VDOBrowserActivity.class.getName(), click.getComponent().getClassName());
        VDOBrowserActivity browser = start(VDOBrowserActivity.class, click);
        WebView page = (WebView) find(browser.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals(SERVER + "/static/onlyearn.html", shadowOf(page).getLastLoadedUrl());

        // The earlier closes from the expanded and resized states only restored the layout,
        // without calling `onAdClosed`. This close from the default state hides the view (`GONE`)
        // and reports "closed" after the click.
        bridge.close();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[clicked, closed]", seen.toString());
    }

    // ---- app-side ads

    @Test
    public void bannersFollowTheAdChoiceTheServersConfigStores() throws Exception {
        // Clears the token and the stored top banner choice, so the "dfp_banner" read after
        // `launch()` can only come from the server's config.
        SharedPrefrence.saveTokenID("");
        SharedPrefrence.saveTopBannerAdChoice("", app());
        launch();
        assertEquals("dfp_banner", SharedPrefrence.getTopBannerAdChoice(app()));
        MainActivity main = start(MainActivity.class, new Intent());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The home fragment loads asynchronously. The test waits up to 10000 ms for a
        // `PublisherAdView` to appear, then checks its ad unit and its parent container.
        idleUntil(() -> home.getView() != null && find(home.getView(), v -> v instanceof PublisherAdView) != null, 10000);
        PublisherAdView top = (PublisherAdView) find(home.getView(), v -> v instanceof PublisherAdView);
        assertEquals("/0000/top_banner", top.getAdUnitId());
        assertEquals(R.id.banner_container_rv_top, ((View) top.getParent()).getId());
        // the native ad row of the feed (third page): a DFP ad by the stored native ad choice
        RecyclerView feed = home.getView().findViewById(R.id.rvDynamic);
        // Each poll scrolls to the last item so that the feed keeps loading further pages. It
        // stops once a `PublisherAdView` with the in-feed unit is found.
        idleUntil(() -> {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            return find(feed, v -> v instanceof PublisherAdView && "/0000/in_feed".equals(((PublisherAdView) v).getAdUnitId())) != null;
        }, 15000);

        // With the choice "facebook_banner", the player's bottom container must hold a Facebook
        // `AdView`.
        SharedPrefrence.saveBottomBannerAdChoice("facebook_banner", app());
        DynamicVideoPlayerActivity a = player("1009");
        FrameLayout bottom = a.findViewById(R.id.banner_container);
        idleUntil(() -> bottom.getChildCount() > 0 && bottom.getChildAt(0) instanceof com.facebook.ads.AdView, 5000);

        // With the choice "none", the container must still be empty after 300 ms.
        SharedPrefrence.saveBottomBannerAdChoice("none", app());
        DynamicVideoPlayerActivity b = player("1009");
        idle(300);
        assertEquals(0, ((FrameLayout) b.findViewById(R.id.banner_container)).getChildCount());
    }

    /**
     * Turns the pre-roll off so that it cannot delay playback, and stores the Facebook
     * interstitial unit. It then checks the first show at 5 s or later and no second show shortly
     * after.
     */
    @Test
    public void facebookInterstitialShowsOnceAfterTheServersDelayInSeconds() throws Exception {
        SharedPrefrence.saveTokenID("");
        SharedPrefrence.saveIsChocolate(false, app());
        SharedPrefrence.saveBackInterstitialAdUnitFacebook("fan_interstitial", app());
        // `InterstitialAd.shown` is a static list of shown unit ids, so the test counts from its
        // current size.
        int shown = InterstitialAd.shown.size();
        DynamicVideoPlayerActivity a = player("1006");
        idleUntil(() -> a.getCurrentPosition() > 3000, 8000);
        assertEquals(shown, InterstitialAd.shown.size());           // not before 5 s of the video
        idleUntil(() -> InterstitialAd.shown.size() > shown, 8000);
        // The show is tied to the video's own position, not to wall-clock time.
        assertTrue(a.getCurrentPosition() >= 5000);
        idle(4000);
        assertEquals(shown + 1, InterstitialAd.shown.size());      // the next one is 30 s later
        // The entry at the baseline index is the one added by this test.
        assertEquals("fan_interstitial", InterstitialAd.shown.get(shown));
    }

    // ---- cross-promotion banners

    @Test
    public void crossPromotionStripLoadsOffersAndOpensTheOneTapped() throws Exception {
        // Clears the token, runs the app start and opens the main activity. The strip is inflated
        // unattached, and its `BannersLayout` must still load two offers by itself.
        SharedPrefrence.saveTokenID("");
        launch();
        MainActivity main = start(MainActivity.class, new Intent());
        View strip = LayoutInflater.from(main).inflate(R.layout.cross_promotion_banner_layout, null);
        BannersLayout banners = strip.findViewById(R.id.banners_cross_promotion);
        idleUntil(() -> banners.getChildCount() == 2, 5000);
        // No click event exists on the server before the tap, so the later non-null result comes
        // from this test.
        assertNull(event("crossPromotionClick", "offer", "cp2"));
        banners.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The tap opens a view intent on the server's click endpoint with the offer id and
        // `pubId`. The click is recorded only when that URL is requested, as the next lines show.
        assertEquals(SERVER + "/crosspromotion/offerClick.php?id=cp2&pubId=1", open.getDataString());
        http("GET", open.getDataString(), null);                   // the browser follows the offer's link
        assertNotNull(event("crossPromotionClick", "offer", "cp2"));
    }

    // ---- analytics

    @Test
    public void appStartReportsItsVersionToEveryAnalyticsService() throws Exception {
        // Reading element 0 of each list works only because `setUp` emptied them. The version code
        // is a string in the GA hit but an int in the Firebase bundle, and AppsFlyer gets the
        // version name.
        launch();
        Map<String, String> hit = Tracker.hits.get(0);
        assertEquals("appVersion", hit.get("&ec"));
        assertEquals("92", hit.get("versionCode"));
        AppsFlyerLib.Event e = AppsFlyerLib.events.get(0);
        assertEquals("appVersion", e.name);
        assertEquals("1.2", e.values.get("versionName"));
        FirebaseAnalytics.Event f = FirebaseAnalytics.events.get(0);
        assertEquals("appVersion", f.name);
        assertEquals(92, f.params.getInt("versionCode"));
        // Opening the player must log a "videoView" event for its video id in both GA and
        // AppsFlyer.
        player("1006");                                              // a user's event
        assertTrue(tracked("videoView", "1006"));
    }

    // ---- helpers

    private static RewardedAdListener recorder(List<String> seen) {
        // Maps each rewarded callback to a string. Failures carry their error code, so a wrong
        // result shows the code in the assertion message.
        return new RewardedAdListener() {
            public void onRewardedVideoLoaded(LVDORewardedAd a) { seen.add("loaded"); }
            public void onRewardedVideoFailed(LVDORewardedAd a, LVDOConstants.LVDOErrorCode e) { seen.add("failed " + e); }
            public void onRewardedVideoShown(LVDORewardedAd a) { seen.add("shown"); }
            public void onRewardedVideoShownError(LVDORewardedAd a, LVDOConstants.LVDOErrorCode e) { seen.add("shownError " + e); }
            public void onRewardedVideoCompleted(LVDORewardedAd a) { seen.add("completed"); }
            public void onRewardedVideoDismissed(LVDORewardedAd a) { seen.add("dismissed"); }
        };
    }

    /** The server's record of the reward confirmed for this user, or null. */
    private static JSONObject payload(String user) {
        // Returns the first "adHits" entry whose "ev" is "payload" and whose "user" matches, or
        // null when none does. An earlier record for the same user would be returned before a
        // later one.
        JSONArray h = serverState().optJSONArray("adHits");
        for (int k = 0; k < h.length(); k++) {
            if ("payload".equals(h.optJSONObject(k).optString("ev")) && user.equals(h.optJSONObject(k).optString("user"))) return h.optJSONObject(k);
        }
        return null;
    }

    /** Whether GA and AppsFlyer both got the event for this video. */
    private static boolean tracked(String event, String videoId) {
        // Each flag is OR-ed across its whole list, so one match anywhere is enough. Both flags
        // must be true. AppsFlyer events with null values are skipped instead of throwing.
        boolean ga = false, af = false;
        for (Map<String, String> h : Tracker.hits) ga |= event.equals(h.get("&ec")) && videoId.equals(h.get("videoId"));
        for (AppsFlyerLib.Event e : AppsFlyerLib.events) af |= event.equals(e.name) && e.values != null && videoId.equals(e.values.get("videoId"));
        return ga && af;
    }

    /** A fresh process: no pre-roll prefetched by an earlier test waits in the SDK's queue. */
    private static void freshAdQueue() throws Exception {
        // `prefetchQueue` is a private static field of `PreRollVideoAd`. It is reached by
        // reflection, and `get(null)` works because the field is static. Clearing it stops an ad
        // prefetched in an earlier test from being shown first.
        java.lang.reflect.Field q = com.elmelia.ads.lw.PreRollVideoAd.class.getDeclaredField("prefetchQueue");
        q.setAccessible(true);
        ((java.util.Collection<?>) q.get(null)).clear();
    }

    /**
     * Counts the server's "adHits" entries matching both the ad id and the event name. For
     * example, a log holding two "p1"/"impression" entries and one "p1"/"click" entry gives 2 for
     * `hits("p1", "impression")`.
     */
    private static int hits(String ad, String ev) {
        JSONArray h = serverState().optJSONArray("adHits");
        int n = 0;
        for (int k = 0; k < h.length(); k++) n += ad.equals(h.optJSONObject(k).optString("ad")) && ev.equals(h.optJSONObject(k).optString("ev")) ? 1 : 0;
        return n;
    }
}
