/*
 * Robolectric tests that drive the account, redeem, watch-history, ledger, leader-board and share
 * screens against a test server started before each test. They check both what the screens show
 * and the user record the server stores. Tests that log in each use their own phone number, earn
 * points by posting playbacks through earn, and wait for asynchronous replies with idleUntil. The
 * helpers at the end find views by their shown text, climb to clickable rows, confirm the login
 * prompt and read back the shared text.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.OfflineDataActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.ShowPlaylistVideoActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicLeaderBoardActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicOfflineActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicSelectableChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicTransactionHistoryActivity;
import com.zalveza.first.cut.fragment.MyAccountFragment;
import com.zalveza.first.cut.fragment.RedeemFragment;
import com.zalveza.first.cut.fragment.ShareFragment;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, points and earnings. Phones 98400000xx. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndPointsTest {

    @Before
    public void setUp() {
        // Started before each test, so every test talks to the server at SERVER.
        startServer();
    }

    // ---------------------------------------------------------------- my account

    @Test
    public void myAccountShowsBalanceAndEachTileOpensItsScreen() throws Exception {
        // The balances asserted in this file fit 100 points at login plus 10 per playback: two
        // playbacks here give the 120 waited for below.
        earn(loginAs("9840000010"), 2);
        MainActivity main = start(MainActivity.class, new Intent());
        openDrawerItem(main, R.string.my_account);
        // The view may not exist yet while the account page loads, so the wait checks for null
        // before reading its text.
        idleUntil(() -> main.findViewById(R.id.tv_no_points) != null && "120".equals(text(main.findViewById(R.id.tv_no_points))), 5000);
        assertTrue(main.findViewById(R.id.iv_logout).isShown());
        // The tiles and screens arrays pair by index; reordering one without the other makes the
        // check for that tile fail.
        int[] tiles = {R.id.frame_watch_history, R.id.frame_payment_history, R.id.frame_my_subscription, R.id.frame_my_play_list,
                R.id.frame_watch_later, R.id.frame_offline_vedio, R.id.frame_redeem, R.id.iv_profile_update};
        Class<?>[] screens = {DynamicCategoryActivity.class, DynamicTransactionHistoryActivity.class, DynamicSelectableChannelActivity.class,
                PlayListDataActivity.class, ShowPlaylistVideoActivity.class, DynamicOfflineActivity.class, NavigationActivity.class,
                UpdateUserProfile.class};
        for (int i = 0; i < tiles.length; i++) {
            // The activity is reused for each click, so each tile must start its own screen for
            // the next call to find it.
            main.findViewById(tiles[i]).performClick();
            Intent opened = next(main, screens[i]);
            // Only the History tile (index 0) and the Redeem tile (index 6) are checked for
            // extras.
            if (i == 0) assertEquals(main.getString(R.string.history), opened.getStringExtra("TITLE"));
            if (i == 6) assertEquals("REDEEM", opened.getStringExtra("Navigation"));
        }
    }

    @Test
    public void accountTileAfterLoginOpensThatTileAndCancelledLoginOpensNothing() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        openDrawerItem(main, R.string.my_account);
        // While logged out, the points counter is hidden.
        assertFalse(main.findViewById(R.id.tv_no_points).isShown());
        // Redeem needs a login: the login screen opens, and once it returns with a token, Redeem (not History) opens.
        main.findViewById(R.id.frame_redeem).performClick();
        // Tapping Redeem while logged out first shows a login prompt; confirmLogin accepts it and
        // returns the login screen started for a result.
        ShadowActivity.IntentForResult login = confirmLogin(main);
        // The login happens before the result is delivered, so a login exists when the activity
        // handles RESULT_OK and opens the screen of the tile that was tapped.
        loginAs("9840000011");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("REDEEM", next(main, NavigationActivity.class).getStringExtra("Navigation"));
        // Login given up: nothing opens, the user is told.
        com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence.saveTokenID("");
        // The stored token was cleared just above, so this tile prompts for login again.
        main.findViewById(R.id.frame_payment_history).performClick();
        login = confirmLogin(main);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A cancelled login opens no screen, and the only sign of it is the toast below.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- redeem

    @Test
    public void redeemAddsEditsDeletesAccountsAndPaysOutPoints() throws Exception {
        String phone = "9840000020";
        // Ten playbacks give 200 points, the amount that redeemRefusesAnEmptyFieldAndTooFewPoints
        // shows is needed for a payout.
        earn(loginAs(phone), 10);
        NavigationActivity a = start(NavigationActivity.class, navigation("REDEEM"));
        idleUntil(() -> "200 points".equals(text(a.findViewById(R.id.tv_balance))), 5000);
        // Add a Paytm account, then a UPI one through "add new".
        a.findViewById(R.id.btn_paytm).performClick();
        type(a, R.id.et_paytm_mobile_no, "9840000020");
        type(a, R.id.et_paytm_holder_name, "Asha");
        a.findViewById(R.id.btn_paytm_submit).performClick();
        // Each submit waits for the request to finish before the account count is read from the
        // server.
        settle(a);
        assertEquals(1, accounts(phone));
        a.findViewById(R.id.card_add_acc_title).performClick();
        a.findViewById(R.id.btn_add_new).performClick();
        a.findViewById(R.id.btn_upi).performClick();
        type(a, R.id.et_upi_address, "asha@upi");
        type(a, R.id.et_upi_holder_name, "Asha");
        a.findViewById(R.id.btn_upi_submit).performClick();
        settle(a);
        assertEquals(2, accounts(phone));
        // Edit the UPI account: the form comes back filled; the new name and number replace the old ones.
        a.findViewById(R.id.card_add_acc_title).performClick();
        // The UPI row's edit button refills the form, as the next assertion checks.
        rowButton(a, "UPI", R.id.btn_edit).performClick();
        settle(a);
        assertEquals("asha@upi", text(a.findViewById(R.id.et_upi_address)));
        type(a, R.id.et_upi_address, "asha.k@okicici");
        type(a, R.id.et_upi_holder_name, "Asha K");
        a.findViewById(R.id.btn_upi_submit).performClick();
        settle(a);
        JSONArray saved = user(phone).getJSONArray("accounts");
        // Editing replaces the entry in place: the count stays at 2, entry 1 holds the new values,
        // and the old address appears nowhere in the record.
        assertEquals(2, saved.length());
        assertEquals("asha.k@okicici", saved.getJSONObject(1).getString("accountNumber"));
        assertEquals("Asha K", saved.getJSONObject(1).getString("name"));
        assertFalse(saved.toString().contains("asha@upi"));
        // Delete the Paytm account.
        a.findViewById(R.id.card_add_acc_title).performClick();
        // The delete button is found inside the row titled for that account, not the first delete
        // button on the screen.
        rowButton(a, "Paytm", R.id.btn_delete).performClick();
        settle(a);
        assertEquals(1, accounts(phone));
        // Reopened, the screen offers the cash prize to the account left; receiving it spends the points.
        NavigationActivity b = start(NavigationActivity.class, navigation("REDEEM"));
        idleUntil(() -> b.findViewById(R.id.btn_receive).isShown(), 5000);
        assertTrue(b.findViewById(R.id.rb_btn_selection).isShown());
        b.findViewById(R.id.btn_receive).performClick();
        // Receiving the prize spends all 200 points and stores one redeem entry.
        idleUntil(() -> user(phone).optInt("points") == 0, 5000);
        assertEquals(1, user(phone).getJSONArray("redeems").length());
        idleUntil(() -> b.findViewById(R.id.card_cash_title).isShown(), 5000);
        b.findViewById(R.id.card_cash_title).performClick();
        // Tapping the cash card shows the balance, now read as 0.
        idleUntil(() -> "0 points".equals(text(b.findViewById(R.id.tv_balance))), 5000);
    }

    @Test
    public void redeemRefusesAnEmptyFieldAndTooFewPoints() throws Exception {
        String phone = "9840000021";
        // No playbacks, so the balance is the 100 points from login, below the 200 needed.
        loginAs(phone);
        NavigationActivity a = start(NavigationActivity.class, navigation("REDEEM"));
        idleUntil(() -> a.findViewById(R.id.btn_bank).isShown(), 5000);
        a.findViewById(R.id.btn_bank).performClick();
        type(a, R.id.et_account_no, "123456789");
        type(a, R.id.et_account_holder_name, "Ravi");
        type(a, R.id.et_ifsc_code, "");
        a.findViewById(R.id.btn_bank_submit).performClick();
        // The empty IFSC field is refused with a toast before any request is sent.
        assertEquals(a.getString(R.string.account_ifsc_empty_error_message), ShadowToast.getTextOfLatestToast());
        // The short idle gives a request time to arrive, in case one had been sent, so the zero
        // count below means nothing was saved.
        idle(300);
        assertEquals(0, accounts(phone));
        type(a, R.id.et_ifsc_code, "SBIN0001");
        type(a, R.id.et_address_no, "Chennai");
        a.findViewById(R.id.btn_bank_submit).performClick();
        // With IFSC and address filled in, the same form saves one account.
        idleUntil(() -> accounts(phone) == 1, 5000);
        // 100 points: the server refuses the payout and the screen shows why.
        NavigationActivity b = start(NavigationActivity.class, navigation("REDEEM"));
        idleUntil(() -> b.findViewById(R.id.btn_receive).isShown(), 5000);
        b.findViewById(R.id.btn_receive).performClick();
        // The refusal text comes from the server's reply and is shown as a toast.
        idleUntil(() -> "You need 200 points to redeem".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A refused payout leaves both the points and the redeem list unchanged.
        assertEquals(100, user(phone).getInt("points"));
        assertEquals(0, user(phone).getJSONArray("redeems").length());
    }

    @Test
    public void olderRedeemPageShowsPolicyAndBalance() throws Exception {
        earn(loginAs("9840000022"), 3);
        NavigationActivity a = start(NavigationActivity.class, navigation("REDEEM"));
        // RedeemFragment replaces whatever the REDEEM navigation had put in the container;
        // commitNow attaches it before the wait begins.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new RedeemFragment()).commitNow();
        idleUntil(() -> text(a.findViewById(R.id.tv_description_redemption_policy)).contains("10 points make Rs 1"), 5000);
        // Three playbacks give 130 points.
        assertEquals("130 points", text(a.findViewById(R.id.tv_balance)));
    }

    // ---------------------------------------------------------------- watch history

    @Test
    public void watchHistoryListsWatchedVideosAndRemovesOne() throws Exception {
        String phone = "9840000030";
        // Three playbacks mark contents 1001, 1002 and 1004 as watched.
        earn(loginAs(phone), 3);
        DynamicCategoryActivity a = start(DynamicCategoryActivity.class, new Intent().putExtra("TITLE", "History"));
        idleUntil(() -> shows(a, "Office Hours: Tea Break") && shows(a, "Office Hours: The New Boss"), 5000);
        // The overflow button is looked up inside the row that shows this title, so the remove
        // action hits that video only.
        View row = rowOf(findText(root(a), "Office Hours: Tea Break"));
        row.findViewById(R.id.iv_overflowImageView_cat).performClick();
        clickPopupItem(a.getString(R.string.remove_watch_history));
        idleUntil(() -> !shows(a, "Office Hours: Tea Break"), 5000);
        assertTrue(shows(a, "Office Hours: The New Boss"));
        // After the removal the stored list holds 1004 then 1001, so the removed title was 1002,
        // and the list is kept newest first.
        assertEquals("[\"1004\",\"1001\"]", user(phone).getJSONArray("watched").toString());
    }

    @Test
    public void watchHistoryWithoutLoginAsksForLogin() throws Exception {
        DynamicCategoryActivity a = start(DynamicCategoryActivity.class, new Intent().putExtra("TITLE", "History"));
        // Opening history without a token sends the user straight to the login screen.
        next(a, RegisterActivity.class);
    }

    // ---------------------------------------------------------------- payment history

    @Test
    public void paymentHistoryListsThePointsLedger() throws Exception {
        earn(loginAs("9840000040"), 2);
        DynamicTransactionHistoryActivity a = start(DynamicTransactionHistoryActivity.class, new Intent());
        // The ledger has one "Watched:" entry per playback, titled after the video.
        idleUntil(() -> shows(a, "Watched: Office Hours: Tea Break") && shows(a, "Watched: Office Hours: The New Boss"), 5000);
        // The screen titles itself from the payment-history string.
        assertEquals(a.getString(R.string.payment_history), text(a.findViewById(R.id.tv_title)));
    }

    // ---------------------------------------------------------------- leader board, lucky users

    @Test
    public void leaderBoardReloadsAfterProfileEditAndLuckyUsersListWinners() throws Exception {
        String token = loginAs("9840000050");
        earn(token, 4);
        DynamicLeaderBoardActivity a = start(DynamicLeaderBoardActivity.class, new Intent());
        // The board shows the logged-in user under a default name built from the phone number,
        // along with another ranked user.
        idleUntil(() -> shows(a, "User 0050") && shows(a, "Ravi"), 5000);
        // Tapping the user's own row opens the profile editor for a result, with request code
        // 1033.
        clickable(findText(root(a), "User 0050")).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UpdateUserProfile.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1033, edit.requestCode);
        // The name change is posted straight to the server; delivering RESULT_OK afterwards makes
        // the board reload and show the new name.
        http("POST", SERVER + "/firstcut/dynamicUpdateProfile.php", new JSONObject().put("tokenId", token).put("name", "Meera").toString());
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
        idleUntil(() -> shows(a, "Meera"), 5000);
        // With a name, the owner row offers Redeem (RedeemUserAction).
        a.findViewById(R.id.btn_text_container).performClick();
        assertEquals("REDEEM", next(a, NavigationActivity.class).getStringExtra("Navigation"));

        MainActivity main = start(MainActivity.class, new Intent());
        openDrawerItem(main, R.string.lucky_users);
        // Lucky users are opened from the drawer and list winners together with their prizes.
        idleUntil(() -> shows(main, "Sana") && shows(main, "Won Rs 500") && shows(main, "Priya"), 5000);
    }

    // ---------------------------------------------------------------- share and earn

    @Test
    public void shareAndEarnShowsReferralCodeAndSharesIt() throws Exception {
        String phone = "9840000060";
        loginAs(phone);
        // The referral code is read from the server record, so the screen must show exactly that
        // value.
        String code = user(phone).getString("referral");
        NavigationActivity a = start(NavigationActivity.class, navigation("SHARE_AND_EARN"));
        idleUntil(() -> code.equals(text(a.findViewById(R.id.tv_referral_code))), 5000);
        a.findViewById(R.id.btn_share_more).performClick();
        String shared = sharedText(a);
        // The assertion message is the shared text itself, so a failure prints what was shared.
        assertTrue(shared, shared.contains("Use my code " + code) && shared.contains("sharedearn.php?referralId=" + code));
        // ShareFragment shares the app with the same referral link.
        new ShareFragment().show(a.getSupportFragmentManager(), "share");
        // The short idle lets the dialog fragment attach before its button is looked up in the
        // latest dialog.
        idle(300);
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_more)).performClick();
        // The app share from ShareFragment ends with the same referral link.
        assertTrue(sharedText(a).endsWith("sharedearn.php?referralId=" + code));
    }

    @Test
    public void shareAndEarnWithoutLoginShowsTheServersError() throws Exception {
        NavigationActivity a = start(NavigationActivity.class, navigation("SHARE_AND_EARN"));
        // With no login, the server's error message is shown as a toast.
        idleUntil(() -> "Please login".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    // ---------------------------------------------------------------- older account menu

    @Test
    public void olderAccountMenuRowsOpenTheirScreens() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // MyAccountFragment replaces the container's content, and the short idle lets its rows lay
        // out.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MyAccountFragment()).commitNow();
        idle(200);
        main.findViewById(R.id.frame_playlist).performClick();
        // The mask keeps the low 16 bits, because a request started from a support fragment
        // carries the fragment's index in the upper bits.
        assertEquals(1010, confirmLogin(main).requestCode & 0xffff);
        // After login, each row opens its screen without a prompt.
        loginAs("9840000070");
        int[] rows = {R.id.frame_offline, R.id.frame_playlist, R.id.frame_watch_later, R.id.frame_update_profile, R.id.frame_redeem,
                R.id.frame_history};
        Class<?>[] screens = {OfflineDataActivity.class, PlayListDataActivity.class, ShowPlaylistVideoActivity.class, UpdateUserProfile.class,
                NavigationActivity.class, DynamicCategoryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            next(main, screens[i]);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Intent navigation(String screen) {
        // NavigationActivity picks its page from this extra, for example REDEEM or SHARE_AND_EARN.
        return new Intent().putExtra("Navigation", screen);
    }

    /** Opens the drawer and taps the item with this title. */
    private static void openDrawerItem(MainActivity main, int title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation, and the idle lets it lay out before the item is
        // searched for by its title.
        idle(200);
        // The match is the title's text view; clickable climbs from it to the item that handles
        // the tap.
        clickable(findText(main.findViewById(R.id.navigation_drawer), main.getString(title))).performClick();
        idle(500);
    }

    /** Confirms the login prompt; returns the login screen started for a result. */
    private static ShadowActivity.IntentForResult confirmLogin(Activity a) {
        // Presses the positive button of the login dialog.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), r.intent.getComponent().getClassName());
        // The login screen must be started in login-required mode.
        assertTrue(r.intent.getBooleanExtra("isLoginRequired", false));
        // Clearing the record stops later checks of the next started activity from returning the
        // login screen.
        shadowOf(a).clearNextStartedActivities();
        return r;
    }

    /**
     * At most ten playbacks, each of a different content; more than ten runs past the array.
     */
    private static void earn(String token, int videos) throws Exception {
        String[] free = {"1001", "1002", "1004", "1006", "1007", "1009", "1011", "1014", "1015", "1016"};
        for (int k = 0; k < videos; k++) {
            http("POST", SERVER + "/firstcut/dynamic_playback.php", new JSONObject().put("tokenId", token).put("contentId", free[k]).toString());
        }
    }

    /** Waits until the redeem screen's request is answered (its spinner hides). */
    private static void settle(Activity a) {
        // The spinner's hiding is used as the sign that the reply has arrived.
        idleUntil(() -> !a.findViewById(R.id.progress_bar).isShown(), 5000);
    }

    private static int accounts(String phone) {
        // The count of linked accounts in the server's stored record.
        return user(phone).optJSONArray("accounts").length();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Searching from the decor view covers the whole window.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * True when any view in the window shows exactly this text.
     */
    private static boolean shows(Activity a, String text) {
        return findText(root(a), text) != null;
    }

    /**
     * Climbs from the view to its first clickable ancestor, or stops at the root when none is
     * clickable.
     */
    private static View clickable(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** The list row (a RecyclerView or LinearLayout child) holding this view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        // The loop stops at the child directly under the RecyclerView, which is the item view the
        // adapter bound.
        return v;
    }

    /** The button of the linked-account row whose title is shown. */
    private static View rowButton(Activity a, String title, int button) {
        // Starts from the title and climbs until an ancestor's subtree holds the button, which is
        // that row's own button.
        View v = findText(a.findViewById(R.id.ll_account_dynamic_layout), title);
        while (v.findViewById(button) == null) v = (View) v.getParent();
        return v.findViewById(button);
    }

    /** The text of the share chooser the activity started last. */
    private static String sharedText(FragmentActivity a) {
        // Only the next started activity is read, so the share must be the last activity that was
        // started.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as EXTRA_INTENT, and the shared message is that
        // intent's EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
