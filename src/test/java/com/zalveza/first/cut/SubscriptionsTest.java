/*
 * Runs Robolectric tests of the paid side of the app against the local server at SERVER: the Go
 * Pro billing page, pack details, channels bought with points, and the Go-Pro banner. Each test
 * logs in through the server's login and OTP endpoints and starts screens directly. It follows
 * each click with next(), which waits for the activity that click started, and checks what the
 * server recorded through serverState() and user(). Tests share the SharedPrefrence values (token,
 * balance, user type, billing URL) and the application's started-activity queue. drain() empties
 * that queue before a click so next() sees only that click's screen.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicSelectableChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackDetailsActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Go Pro, pack details and billing (unpaid), channels bought with points, the Go-Pro banner. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    @Before
    public void setUp() {
        // Runs before each test so the app's requests and the test's own http() calls reach the
        // server.
        startServer();
    }

    /** Logs in and keeps what the OTP screen keeps: token, points and user type from the server. */
    private void login(String phone) throws Exception {
        loginAs(phone);
        // Copies the server's points into the local balance, so the app's dialogs start from the
        // same number the server will deduct from.
        SharedPrefrence.setBalance(app(), user(phone).getInt("points"));
        // With type "free", premium videos and channel subscriptions send the user to Go Pro until
        // a test sets "premium".
        SharedPrefrence.setUSerType(app(), "free");
    }

    /** The page the web view of this screen loads (the web view's engine is the test's HTTP client). */
    private static String loadedUrl(OpenPackWebViewActivity a) {
        // Gives the screen's start-up work time to reach its loadUrl call before the recorded URL
        // is read.
        idle(200);
        WebView web = (WebView) a.findViewById(R.id.web_view);
        assertNotNull("no billing web view", web);
        // Returns the URL recorded by the shadow, so no page is rendered.
        return shadowOf(web).getLastLoadedUrl();
    }

    // ---------------------------------------------------------------- Go Pro

    @Test
    public void goProOpensTheBillingPageWhereAPackBoughtStaysUnpaid() throws Exception {
        login("9870000001");
        // launch() stores the server's config, including the billing URL that the assertions below
        // compare against.
        launch();
        SubscriptionPackActivity packs = start(SubscriptionPackActivity.class, new Intent());
        // next() waits for the pack screen to start the billing screen, which is then started with
        // that same intent.
        String loaded = loadedUrl(start(OpenPackWebViewActivity.class, next(packs, OpenPackWebViewActivity.class)));
        assertTrue(packs.isFinishing());
        assertEquals(SharedPrefrence.getCgUrl(), loaded);

        // As the web view's engine: the page is a list of links, one a pack; following one asks the server to buy it.
        Matcher link = Pattern.compile("href=\"([^\"]+packId=(\\w+)[^\"]*)\"").matcher(http("GET", loaded, null));
        assertTrue(link.find());
        // The event count taken before the request is the index at which the purchase event is
        // appended.
        int before = serverState().getJSONArray("events").length();
        http("GET", link.group(1), null);
        JSONObject bought = serverState().getJSONArray("events").getJSONObject(before);
        assertEquals("packPurchase", bought.getString("event"));
        assertEquals(link.group(2), bought.getString("packId"));
        // Following the link records the purchase, but no payment step exists, so it stays UNPAID.
        assertEquals("UNPAID", bought.getString("status"));

        // Billing switched off by the server's config: Go Pro closes without a billing page.
        SharedPrefrence.storeIsBillingEnable(false);
        // Clears the earlier starts, so the null check below sees only what the new pack screen
        // starts.
        drain();
        assertTrue(start(SubscriptionPackActivity.class, new Intent()).isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void guestLogsInBeforeTheBillingPageAndCancellingCloses() throws Exception {
        // An empty token makes the app treat the user as a guest.
        SharedPrefrence.saveTokenID("");
        launch();
        String url = SERVER + "/~portal/billing/channelFirstcutPack.php?packId=502";
        // appendToken "REQUIRED" makes the screen need a token, so a guest is sent to
        // RegisterActivity first.
        Intent i = new Intent(app(), OpenPackWebViewActivity.class).putExtra("URL", url).putExtra("appendToken", "REQUIRED");

        OpenPackWebViewActivity cancelled = start(OpenPackWebViewActivity.class, i);
        Intent reg = next(cancelled, RegisterActivity.class);
        assertTrue(reg.getBooleanExtra("isLoginRequired", false));
        // No web view is built while login is pending.
        assertNull(cancelled.findViewById(R.id.web_view));
        shadowOf(cancelled).receiveResult(reg, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals("Login cancel", ShadowToast.getTextOfLatestToast());

        OpenPackWebViewActivity a = start(OpenPackWebViewActivity.class, i);
        reg = next(a, RegisterActivity.class);
        // The token is stored before RESULT_OK arrives, so the screen finds it and loads the
        // billing page.
        loginAs("9870000002");
        shadowOf(a).receiveResult(reg, Activity.RESULT_OK, null);
        assertEquals(SharedPrefrence.getCgUrl(), loadedUrl(a));
    }

    // ---------------------------------------------------------------- pack details and the pay buttons

    @Test
    public void homeBannerOpensPackDetailsWhosePayButtonsOpenTheBillingPageAndPremiumStaysLocked() throws Exception {
        login("9870000003");
        launch();
        MainActivity main = start(MainActivity.class, new Intent());
        View banner = widgetRow(pageList(main.getWindow().getDecorView(), R.id.rvDynamic), "bigVideoFullScreen", "Monthly Pro");
        // Clears the screens MainActivity started while loading, so next() sees only the banner
        // click's start.
        drain();
        banner.findViewById(R.id.iv_video_banner).performClick();
        Intent details = next(main, OpenPackDetailsActivity.class);
        assertEquals("502", details.getStringExtra("packId"));

        OpenPackDetailsActivity d = start(OpenPackDetailsActivity.class, details);
        RecyclerView rv = pageList(d.getWindow().getDecorView(), R.id.rvDynamic);
        assertEquals("Monthly Pro", text(widgetRow(rv, "viewPackDetails", null).findViewById(R.id.title)));
        View buy = widgetRow(rv, "purchasePack", null);
        // Both pay buttons must open the same billing page. The drain at the top of each pass
        // keeps the first button's start from answering the second.
        for (int pay : new int[] {R.id.btn_paytm, R.id.btn_mobile}) {
            drain();
            buy.findViewById(pay).performClick();
            assertEquals(SharedPrefrence.getCgUrl(), loadedUrl(start(OpenPackWebViewActivity.class, next(d, OpenPackWebViewActivity.class))));
        }

        // Nothing was paid, so a premium video still sends the user to Go Pro.
        drain();
        // The user type is still "free", so player 1008 closes itself and opens Go Pro.
        DynamicVideoPlayerActivity p = player("1008");
        idleUntil(p::isFinishing, 8000);
        next(p, SubscriptionPackActivity.class);
    }

    // ---------------------------------------------------------------- subscribe a channel with points

    @Test
    public void channelSubscriptionConfirmsPriceAndBalanceAndServerDeductsPoints() throws Exception {
        String phone = "9870000004";
        login(phone);
        DynamicVideoPlayerActivity p = player("1001");
        View option = widgetRow(pageList(p.getWindow().getDecorView(), R.id.rv_player), "subscriptionVideoOption", null);

        drain();
        // The user is still "free", so subscribing sends them to Go Pro instead of a confirm
        // dialog.
        option.findViewById(R.id.ll_subscribe_button).performClick();
        next(p, SubscriptionPackActivity.class);

        // The Pro user type stands for a paid Pro purchase: set here by the test alone.
        SharedPrefrence.setUSerType(app(), "premium");
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Laugh Lane", text(confirm.findViewById(R.id.tv_title_channel)));
        // The channel costs 60 and the dialog shows 40. That is also the server's balance after
        // the deduction checked below.
        assertEquals("60", text(confirm.findViewById(R.id.tv_points_required)));
        assertEquals("40", text(confirm.findViewById(R.id.tv_balance_points)));
        confirm.findViewById(R.id.btn_confirm_subscription).performClick();
        // The local balance changes only once the server's reply is handled, so this waits for it.
        idleUntil(() -> SharedPrefrence.getBalance(app()) == 40, 8000);

        JSONObject u = user(phone);
        assertEquals(40, u.getInt("points"));
        // Matching the quoted id avoids hitting a longer id that merely contains 201.
        assertTrue(u.getJSONArray("channels").toString().contains("\"201\""));
        assertEquals("Subscribed to Laugh Lane", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewPointsShowInsufficientDialogLocallyAndWhenTheServerRefuses() throws Exception {
        String phone = "9870000005";
        String token = loginAs(phone);
        // Buys channel 201 on the server directly, so this user's points drop to 40 before the
        // app's login copies them.
        http("POST", SERVER + "/firstcut/channelPurchaseSubmit.php",
                new JSONObject().put("tokenId", token).put("channelList", new JSONArray().put("201")).toString());
        login(phone);
        assertEquals(40, SharedPrefrence.getBalance(app()));
        SharedPrefrence.setUSerType(app(), "premium"); // a paid Pro purchase, set by the test alone
        DynamicVideoPlayerActivity p = player("1016");
        View option = widgetRow(pageList(p.getWindow().getDecorView(), R.id.rv_player), "subscriptionVideoOption", null);

        drain();
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        Dialog low = ShadowDialog.getLatestDialog();
        // With a balance of 40 and 10 more points needed, this channel's price is 50.
        assertEquals("You need 10 more points to subscribe this channel", text(low.findViewById(R.id.tv_title2)));
        assertTrue(text(low.findViewById(R.id.tv_title3)).startsWith("You have 40"));
        low.findViewById(R.id.btn_byMorePack).performClick();
        next(p, SubscriptionPackActivity.class);

        // A stale local balance lets the confirm dialog open; the server refuses and says why.
        SharedPrefrence.setBalance(app(), 100);
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_subscription).performClick();
        idleUntil(() -> "You need 10 more points".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_byMorePack));
        // The refused purchase leaves the server's points at 40 and does not add channel 203.
        assertEquals(40, user(phone).getInt("points"));
        assertFalse(user(phone).getJSONArray("channels").toString().contains("\"203\""));

        // A reply without data (the server does not know the token) shows its error message.
        SharedPrefrence.saveTokenID("T-unknown");
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_subscription).performClick();
        idleUntil(() -> "Please login".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    // ---------------------------------------------------------------- pick channels with points

    @Test
    public void pickingChannelsComputesRemainingPointsAndSubmitStoresTheSelection() throws Exception {
        String phone = "9870000006";
        login(phone);
        DynamicSelectableChannelActivity a = start(DynamicSelectableChannelActivity.class, new Intent());
        RecyclerView rv = pageList(a.getWindow().getDecorView(), R.id.rvDynamic);
        View laugh = widgetRow(rv, "selectableChannel", null);
        // A fresh user has 100 points, as the server's check below shows.
        assertEquals("100", text(a.findViewById(R.id.tv_remaining_points)));
        View finish = a.findViewById(R.id.btn_finish_subscription);

        // Finishing with nothing selected only shows a toast.
        finish.performClick();
        assertEquals(app().getString(R.string.please_select_any_channel), ShadowToast.getTextOfLatestToast());

        laugh.findViewById(R.id.checkBox).performClick();
        // Checking Laugh Lane subtracts its 60 points: 100 - 60 = 40.
        assertEquals("40", text(a.findViewById(R.id.tv_remaining_points)));
        View raga = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Raga Room", text(raga.findViewById(R.id.title)));
        raga.findViewById(R.id.checkBox).performClick();
        // Raga Room costs 80, so 40 - 80 = -40.
        assertEquals("-40", text(a.findViewById(R.id.tv_remaining_points)));
        finish.performClick();
        // A negative remainder stops the submit locally, so the server's points stay at 100.
        assertEquals(app().getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertEquals(100, user(phone).getInt("points"));

        // Unchecking Raga Room adds its 80 back, which gives 40 again.
        raga.findViewById(R.id.checkBox).performClick();
        assertEquals("40", text(a.findViewById(R.id.tv_remaining_points)));
        finish.performClick();
        idleUntil(() -> SharedPrefrence.getBalance(app()) == 40, 8000);
        JSONObject u = user(phone);
        assertEquals(40, u.getInt("points"));
        // Only the checked channel is stored, as the exact list ["201"].
        assertEquals("[\"201\"]", u.getJSONArray("channels").toString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.billing_cycling_message), text(done.findViewById(R.id.text_message)));
    }

    // ---------------------------------------------------------------- Go-Pro banner

    @Test
    public void goProBannerOpensPacksOrAsksAGuestToLogIn() throws Exception {
        SharedPrefrence.saveTokenID("");
        MainActivity guest = start(MainActivity.class, new Intent());
        View banner = widgetRow(pageList(guest.getWindow().getDecorView(), R.id.rvDynamic), "bannerProAd", null);
        // Clears the starts made while the home screen loaded, so next() sees only the banner
        // click's start.
        drain();
        banner.findViewById(R.id.banner_container).performClick();
        // A guest is asked to log in with isLoginRequired set instead of seeing the packs.
        assertTrue(next(guest, RegisterActivity.class).getBooleanExtra("isLoginRequired", false));

        login("9870000007");
        // A new home screen is built after login, so the banner reads the stored token.
        MainActivity home = start(MainActivity.class, new Intent());
        banner = widgetRow(pageList(home.getWindow().getDecorView(), R.id.rvDynamic), "bannerProAd", null);
        drain();
        banner.findViewById(R.id.banner_container).performClick();
        next(home, SubscriptionPackActivity.class);
    }
}
