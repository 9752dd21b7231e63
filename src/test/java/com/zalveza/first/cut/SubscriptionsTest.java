package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.SplashActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicSelectableChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackDetailsActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Go Pro, pack details and billing (unpaid), channels bought with points, the Go-Pro banner. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    private Context ctx;

    @Before
    public void setUp() {
        startServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and keeps what the OTP screen keeps: token, points and user type from the server. */
    private void login(String phone) throws Exception {
        loginAs(phone);
        SharedPrefrence.setBalance(ctx, user(phone).getInt("points"));
        SharedPrefrence.setUSerType(ctx, "free");
    }

    private static <T extends Activity> T start(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Forgets the screens started so far (the queue is the application's). */
    private static void drain(Context c) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    private static Intent next(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The laid-out row of the first widget of this type in the page list with this id. */
    private static View row(Activity a, int listId, String type) {
        RecyclerView[] rv = new RecyclerView[1];
        int[] pos = {-1};
        idleUntil(() -> {
            rv[0] = (RecyclerView) a.findViewById(listId);
            if (rv[0] == null || rv[0].getAdapter() == null) return false;
            List<DynamicWidget> ws = ((DynamicAdapter) rv[0].getAdapter()).getItems();
            for (int i = 0; ws != null && i < ws.size(); i++) if (type.equals(ws.get(i).getType())) { pos[0] = i; return true; }
            if (ws != null && !ws.isEmpty()) rv[0].scrollToPosition(ws.size() - 1); // the next page loads at the end
            return false;
        }, 10000);
        rv[0].scrollToPosition(pos[0]);
        idleUntil(() -> rv[0].findViewHolderForAdapterPosition(pos[0]) != null, 5000);
        return rv[0].findViewHolderForAdapterPosition(pos[0]).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The billing page the web view of this screen loads (the web view's engine is the test's HTTP client). */
    private static String loadedUrl(OpenPackWebViewActivity a) {
        idle(200);
        WebView web = (WebView) a.findViewById(R.id.web_view);
        assertNotNull("no billing web view", web);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static JSONArray payments(String phone) throws Exception {
        return user(phone).getJSONArray("payments");
    }

    private DynamicVideoPlayerActivity player(String contentId) {
        Intent i = new Intent(ctx, DynamicVideoPlayerActivity.class).putExtra("PlayerType", "inHouse").putExtra("ContentId", contentId)
                .putExtra("Title", "ONLINE").putExtra("ContentUrl", "").putExtra("ContentType", "MP4").putExtra("YoutubeContentId", "");
        return start(DynamicVideoPlayerActivity.class, i);
    }

    // ---------------------------------------------------------------- 1. Go Pro

    @Test
    public void goProOpensTheBillingPageWhichListsPacksAndAnswersUnpaid() throws Exception {
        login("9870000001");
        start(SplashActivity.class, new Intent());
        idleUntil(() -> !TextUtils.isEmpty(SharedPrefrence.getCgUrl()), 10000);
        String cg = SharedPrefrence.getCgUrl();

        drain(ctx);
        SubscriptionPackActivity packs = start(SubscriptionPackActivity.class, new Intent());
        Intent web = next(packs, OpenPackWebViewActivity.class);
        assertTrue(packs.isFinishing());
        assertEquals(cg, loadedUrl(start(OpenPackWebViewActivity.class, web)));

        String page = http("GET", cg, null);
        assertTrue(page, page.contains("Weekly Pro") && page.contains("Monthly Pro") && page.contains("Yearly Pro"));
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        String answer = http("GET", link.group(1), null);
        assertTrue(answer, answer.contains("Payment not completed") && answer.contains("not paid"));
        JSONArray events = serverState().getJSONArray("events");
        JSONObject last = events.getJSONObject(events.length() - 1);
        assertEquals("packPurchase", last.getString("event"));
        assertEquals("UNPAID", last.getString("status"));

        // Billing switched off by the server's config: Go Pro closes without a billing page.
        SharedPrefrence.storeIsBillingEnable(false);
        drain(ctx);
        assertTrue(start(SubscriptionPackActivity.class, new Intent()).isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestLogsInBeforeTheBillingPageAndCancellingCloses() throws Exception {
        SharedPrefrence.saveTokenID("");
        String url = TestSupport.SERVER + "/~portal/billing/channelFirstcutPack.php?packId=502";
        Intent i = new Intent(ctx, OpenPackWebViewActivity.class).putExtra("URL", url).putExtra("appendToken", "REQUIRED");

        OpenPackWebViewActivity cancelled = start(OpenPackWebViewActivity.class, i);
        Intent reg = next(cancelled, RegisterActivity.class);
        assertTrue(reg.getBooleanExtra("isLoginRequired", false));
        assertNull(cancelled.findViewById(R.id.web_view));
        shadowOf(cancelled).receiveResult(reg, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals("Login cancel", ShadowToast.getTextOfLatestToast());

        OpenPackWebViewActivity a = start(OpenPackWebViewActivity.class, i);
        reg = next(a, RegisterActivity.class);
        String token = loginAs("9870000002");
        shadowOf(a).receiveResult(reg, Activity.RESULT_OK, null);
        String loaded = loadedUrl(a);
        assertTrue(loaded, loaded.contains("packId=502") && loaded.contains("tokenId=" + token));
    }

    // ---------------------------------------------------------------- 1/4. pack details and the pay buttons

    @Test
    public void packDetailsPayButtonsReachBillingWithPackAndUserAndPremiumStaysLocked() throws Exception {
        String phone = "9870000003";
        login(phone);
        OpenPackDetailsActivity d = start(OpenPackDetailsActivity.class, new Intent().putExtra("packId", "502"));
        View head = row(d, R.id.rvDynamic, "viewPackDetails");
        assertEquals("Monthly Pro", text(head, R.id.title));
        View buy = row(d, R.id.rvDynamic, "purchasePack");
        drain(d);

        buy.findViewById(R.id.btn_paytm).performClick();
        Intent paytm = next(d, OpenPackWebViewActivity.class);
        String url = loadedUrl(start(OpenPackWebViewActivity.class, paytm));
        assertTrue(url, url.contains("packId=502") && url.contains("tokenId=" + SharedPrefrence.getTokenID()));
        assertTrue(http("GET", url, null).contains("not paid"));

        buy.findViewById(R.id.btn_mobile).performClick();
        String mobile = loadedUrl(start(OpenPackWebViewActivity.class, next(d, OpenPackWebViewActivity.class)));
        assertTrue(mobile, mobile.contains("operator=1"));
        http("GET", mobile, null);

        JSONArray pay = payments(phone);
        assertEquals(2, pay.length());
        assertEquals("Paytm", pay.getJSONObject(0).getString("method"));
        assertEquals("Mobile balance", pay.getJSONObject(1).getString("method"));
        for (int k = 0; k < pay.length(); k++) {
            assertEquals("502", pay.getJSONObject(k).getString("packId"));
            assertEquals("UNPAID", pay.getJSONObject(k).getString("status"));
        }

        // The pack stays unpaid, so a premium video still sends the user to Go Pro.
        drain(d);
        DynamicVideoPlayerActivity p = player("1008");
        idleUntil(p::isFinishing, 8000);
        next(p, SubscriptionPackActivity.class);
    }

    // ---------------------------------------------------------------- 2. subscribe a channel with points

    @Test
    public void channelSubscriptionConfirmsPriceAndBalanceAndServerDeductsPoints() throws Exception {
        String phone = "9870000004";
        login(phone);
        DynamicVideoPlayerActivity p = player("1001");
        View option = row(p, R.id.rv_player, "subscriptionVideoOption");

        drain(p);
        option.findViewById(R.id.ll_subscribe_button).performClick();
        next(p, SubscriptionPackActivity.class);

        // The Pro user type stands for a paid Pro purchase: set here by the test alone.
        SharedPrefrence.setUSerType(ctx, "premium");
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Laugh Lane", ((TextView) confirm.findViewById(R.id.tv_title_channel)).getText().toString());
        assertEquals("60", ((TextView) confirm.findViewById(R.id.tv_points_required)).getText().toString());
        assertEquals("40", ((TextView) confirm.findViewById(R.id.tv_balance_points)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_subscription).performClick();
        idleUntil(() -> SharedPrefrence.getBalance(ctx) == 40, 8000);

        JSONObject u = user(phone);
        assertEquals(40, u.getInt("points"));
        assertTrue(u.getJSONArray("channels").toString().contains("\"201\""));
        assertEquals("Subscribed to Laugh Lane", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewPointsShowInsufficientDialogLocallyAndWhenTheServerRefuses() throws Exception {
        String phone = "9870000005";
        String token = loginAs(phone);
        http("POST", TestSupport.SERVER + "/firstcut/channelPurchaseSubmit.php",
                new JSONObject().put("tokenId", token).put("channelList", new JSONArray().put("201")).toString());
        login(phone);
        assertEquals(40, SharedPrefrence.getBalance(ctx));
        SharedPrefrence.setUSerType(ctx, "premium"); // a paid Pro purchase, set by the test alone
        DynamicVideoPlayerActivity p = player("1016");
        View option = row(p, R.id.rv_player, "subscriptionVideoOption");

        drain(p);
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        Dialog low = ShadowDialog.getLatestDialog();
        assertEquals("You need 10 more points to subscribe this channel", ((TextView) low.findViewById(R.id.tv_title2)).getText().toString());
        assertTrue(((TextView) low.findViewById(R.id.tv_title3)).getText().toString().startsWith("You have 40"));
        low.findViewById(R.id.btn_byMorePack).performClick();
        next(p, SubscriptionPackActivity.class);

        // A stale local balance lets the confirm dialog open; the server refuses and says why.
        SharedPrefrence.setBalance(ctx, 100);
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_subscription).performClick();
        idleUntil(() -> "You need 10 more points".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_byMorePack));
        assertEquals(40, user(phone).getInt("points"));
        assertFalse(user(phone).getJSONArray("channels").toString().contains("\"203\""));

        // A reply without data (the server does not know the token) shows its error message.
        SharedPrefrence.saveTokenID("T-unknown");
        option.findViewById(R.id.ll_subscribe_button).performClick();
        idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_subscription).performClick();
        idleUntil(() -> "Please login".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    // ---------------------------------------------------------------- 3. pick channels with points

    @Test
    public void pickingChannelsComputesRemainingPointsAndSubmitStoresTheSelection() throws Exception {
        String phone = "9870000006";
        login(phone);
        DynamicSelectableChannelActivity a = start(DynamicSelectableChannelActivity.class, new Intent());
        View laugh = row(a, R.id.rvDynamic, "selectableChannel");
        assertEquals("100", text(a.getWindow().getDecorView(), R.id.tv_remaining_points));
        View finish = a.findViewById(R.id.btn_finish_subscription);

        finish.performClick();
        assertEquals(ctx.getString(R.string.please_select_any_channel), ShadowToast.getTextOfLatestToast());

        laugh.findViewById(R.id.checkBox).performClick();
        assertEquals("40", text(a.getWindow().getDecorView(), R.id.tv_remaining_points));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvDynamic);
        View raga = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Raga Room", text(raga, R.id.title));
        raga.findViewById(R.id.checkBox).performClick();
        assertEquals("-40", text(a.getWindow().getDecorView(), R.id.tv_remaining_points));
        finish.performClick();
        assertEquals(ctx.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertEquals(100, user(phone).getInt("points"));

        raga.findViewById(R.id.checkBox).performClick();
        assertEquals("40", text(a.getWindow().getDecorView(), R.id.tv_remaining_points));
        finish.performClick();
        idleUntil(() -> SharedPrefrence.getBalance(ctx) == 40, 8000);
        JSONObject u = user(phone);
        assertEquals(40, u.getInt("points"));
        assertEquals("[\"201\"]", u.getJSONArray("channels").toString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.billing_cycling_message), ((TextView) done.findViewById(R.id.text_message)).getText().toString());
    }

    // ---------------------------------------------------------------- 5. Go-Pro banner

    @Test
    public void goProBannerOpensPacksOrAsksAGuestToLogIn() throws Exception {
        SharedPrefrence.saveTokenID("");
        MainActivity guest = start(MainActivity.class, new Intent());
        View banner = row(guest, R.id.rvDynamic, "bannerProAd");
        drain(guest);
        banner.findViewById(R.id.banner_container).performClick();
        assertTrue(next(guest, RegisterActivity.class).getBooleanExtra("isLoginRequired", false));

        login("9870000007");
        MainActivity home = start(MainActivity.class, new Intent());
        banner = row(home, R.id.rvDynamic, "bannerProAd");
        drain(home);
        banner.findViewById(R.id.banner_container).performClick();
        next(home, SubscriptionPackActivity.class);
    }
}
