/*
 * Drives the app's login-related screens under Robolectric against a local test server, then
 * checks what each screen shows and what the server and shared preferences hold afterwards. Phone
 * login runs through the helpers in a fixed order: askOtp fills the number and clicks,
 * waitForOtpScreen polls for the OTP fragment, issuedOtp reads the code the server recorded under
 * the temporary token, and typeOtp fills the four boxes and submits. The other sign-in paths start
 * the activities the app asked for, taken from Robolectric's started-for-result queue, and hand
 * their results back through receiveResult. Profile, terms and logout tests follow the user's
 * clicks and read server state over HTTP.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.firebase.ui.auth.SignInActivity;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.RegisterActivity1;
import com.zalveza.first.cut.activity.RegisterActivityBackUp;
import com.zalveza.first.cut.activity.TAndCActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.fragments.MyAccountDynamicFragment;
import com.zalveza.first.cut.fragment.AppOtpVerifyFragment;
import com.zalveza.first.cut.search.MySuggestionProvider;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Log in, the other sign-in paths, login gates, profile, terms, log out, the older screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndProfileTest {

    @Before
    public void setUp() {
        // Runs before every test, so the screens' network calls and the tests' direct http(...)
        // checks have a server to reach.
        startServer();
    }

    // ------------------------------------------------------------------ helpers

    private static RegisterActivity openLogin(boolean skippable) {
        // The intent comes from the activity's own factory, so its extras are the ones the app
        // itself sends; the skip test passes true to reach a working skip button.
        return start(RegisterActivity.class, RegisterActivity.getIntentForFirst(app(), "Sign up", skippable));
    }

    /** Types the number and asks for the OTP. */
    private static void askOtp(RegisterActivity a, String phone) {
        ((EditText) a.findViewById(R.id.et_mobile)).setText(phone);
        // Validation of the number happens inside this click and is synchronous: the empty-number
        // check in the refusal test reads the toast with no idle in between.
        a.findViewById(R.id.btn_get_started).performClick();
    }

    private static void waitForOtpScreen(RegisterActivity a) {
        // Polls because the OTP fragment is added only after the server answers; requiring
        // isResumed as well ensures the four boxes are attached before typeOtp looks them up by
        // id.
        idleUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(AppOtpVerifyFragment.class.getName());
            return f != null && f.isResumed();
        }, 10000);
    }

    private static String issuedOtp() throws Exception {
        // The server keys issued codes by the temporary token the app saved when it asked for the
        // OTP, so this must run after waitForOtpScreen; earlier, the token or its entry may be
        // missing and getJSONObject throws.
        return serverState().getJSONObject("otps").getJSONObject(SharedPrefrence.getTokenIDTemp()).getString("otp");
    }

    /**
     * Box ids in digit order; typeOtp and boxes both walk this array, so its order is the order of
     * the code's digits.
     */
    private static final int[] OTP_BOXES = {R.id.et_password1_second, R.id.et_password2_second, R.id.et_password3_second, R.id.et_password4_second};

    private static void typeOtp(RegisterActivity a, String otp) {
        // Puts one character per box and blanks the rest: "12" gives "1", "2", "", "", which the
        // screen reports as a wrong length, and "" blanks all four; characters past the fourth are
        // ignored.
        for (int i = 0; i < 4; i++) ((EditText) a.findViewById(OTP_BOXES[i])).setText(i < otp.length() ? "" + otp.charAt(i) : "");
        a.findViewById(R.id.btn_submit).performClick();
    }

    private static String boxes(Activity a) {
        StringBuilder sb = new StringBuilder();
        // Joins the boxes' text in digit order, so after the SMS fills them this equals the
        // four-digit code the server issued.
        for (int id : OTP_BOXES) sb.append(((EditText) a.findViewById(id)).getText());
        return sb.toString();
    }

    /** Logs in on a RegisterActivity the app opened, typing the OTP the server issued. */
    private static void logInOn(RegisterActivity a, String phone) throws Exception {
        askOtp(a, phone);
        waitForOtpScreen(a);
        typeOtp(a, issuedOtp());
        // Waiting for isFinishing rather than a fixed delay lets the caller read the activity's
        // result as soon as the login request completes.
        idleUntil(a::isFinishing, 10000);
    }

    /** Runs a sign-in stand-in screen the app started for a result: types the number, presses its button, returns its result. */
    private static ShadowActivity runSignInScreen(Class<? extends Activity> type, Intent started, String phone) {
        // Copies the captured intent so the new activity gets the same action and extras while the
        // recorded one stays untouched for receiveResult.
        Activity s = start(type, new Intent(started));
        View root = s.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(phone);
        find(root, v -> v instanceof Button).performClick();
        // The click must finish the screen synchronously; otherwise it has set no result for the
        // caller to hand back.
        assertTrue(s.isFinishing());
        // Callers read the result code and intent from this shadow and pass them to the starting
        // activity's receiveResult.
        return shadowOf(s);
    }

    /** A GSM SMS-DELIVER PDU from the given sender with a 7-bit text. */
    private static byte[] smsPdu(String from, String text) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(0x00);
        b.write(0x04);
        // The address length counts digits, not bytes: "55274" writes 5 even though its digits
        // fill three bytes.
        b.write(from.length());
        b.write(0x81);
        // An odd number of digits is padded with F so every digit has a partner in its byte.
        String d = from.length() % 2 == 1 ? from + "F" : from;
        // Each pair is written swapped, low digit first: "55274F" becomes the bytes 0x55, 0x72 and
        // 0xF4.
        for (int i = 0; i < d.length(); i += 2) b.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        b.write(0x00);
        b.write(0x00);
        for (int i = 0; i < 7; i++) b.write(0x11);
        // The length is in characters, not bytes: a 21-character text writes 21 although its 147
        // bits pack into 19 bytes.
        b.write(text.length());
        // Packs 7-bit characters end to end, least significant bits first; for "Yo", 'Y' (0x59)
        // leaves acc 0x59 with 7 bits, then 'o' (0x6F) shifted by 7 makes acc 0x37D9 with 14 bits,
        // so 0xD9 is written and 0x37 stays with 6 bits.
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            // Only the low 7 bits of each char are kept, so the text is expected to be plain
            // ASCII.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                b.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Flushes the leftover bits as a last byte, for example 0x37 in the "Yo" case.
        if (bits > 0) b.write(acc & 0xff);
        return b.toByteArray();
    }

    private static JSONObject serverProfile(String token) throws Exception {
        // Reads the profile straight from the server by token, so the tests can check what was
        // saved independently of the screen.
        return new JSONObject(http("POST", AppSettings.SERVICE_URL.Get_DYNAMIC_USER_PROFILE_DATA,
                new JSONObject().put("tokenId", token).toString())).getJSONObject("data");
    }

    private static MainActivity openMyAccount() {
        MainActivity main = start(MainActivity.class, new Intent());
        idle(300);
        // Selects drawer entry 1 with the very item object the activity lists, which is how the
        // account page is reached here.
        main.onNavigationDrawerItemSelected(1, main.getNavigationList().get(1));
        // The account fragment is swapped in asynchronously, so the caller gets the activity only
        // once it sits in frame_container.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyAccountDynamicFragment, 5000);
        return main;
    }

    // ------------------------------------------------------------------ log in with a phone number

    @Test
    public void logInWithPhoneNumberAndOtpFromSms() throws Exception {
        String phone = "9830000001";
        // Grants the SMS permissions before the screen opens, so it may receive the message that
        // fills the boxes.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        RegisterActivity a = openLogin(true);
        askOtp(a, phone);
        waitForOtpScreen(a);
        String otp = issuedOtp();
        // Sends the SMS_RECEIVED broadcast with the "pdus" and "format" extras from which the
        // platform's SMS parsing builds the incoming message.
        app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsPdu("55274", "Your FirstCut OTP is " + otp)}).putExtra("format", "3gpp"));
        idle(100);
        // The boxes were filled by the app from the message, not typed by the test.
        assertEquals(otp, boxes(a));
        a.findViewById(R.id.btn_submit).performClick();
        idleUntil(a::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject user = user(phone);
        // After login the token and referral in preferences must match the user record the server
        // created for this number.
        assertEquals(user.getString("token"), SharedPrefrence.getTokenID());
        assertEquals(user.getString("referral"), SharedPrefrence.getReferral());
        // A skippable login continues to the main screen after success.
        next(a, MainActivity.class);
    }

    @Test
    public void shortNumberEmptyOrShortOtpAndWrongOtpAreRefused() throws Exception {
        RegisterActivity a = openLogin(false);
        // Five digits are refused with a toast, and no OTP is requested, so the OTP fragment never
        // appears.
        askOtp(a, "98300");
        idle(300);
        assertEquals(app().getString(R.string.mobile_no_mgs_error), ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag(AppOtpVerifyFragment.class.getName()));
        askOtp(a, "");
        assertEquals(app().getString(R.string.mobile_no_mgs_error), ShadowToast.getTextOfLatestToast());

        askOtp(a, "9830000002");
        waitForOtpScreen(a);
        typeOtp(a, "");
        // Empty and short codes are caught on the device with exact messages, before any request
        // is made.
        assertEquals("Invalid OTP field can't be empty Ok", ShadowToast.getTextOfLatestToast());
        typeOtp(a, "12");
        assertEquals("Invalid OTP length must be 4", ShadowToast.getTextOfLatestToast());
        String otp = issuedOtp();
        // Picks a code that differs from the issued one: "0000", or "1111" when the server issued
        // "0000".
        typeOtp(a, otp.equals("0000") ? "1111" : "0000");
        idleUntil(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.isFinishing());
        // A wrong code leaves no session token saved.
        assertEquals("", SharedPrefrence.getTokenID());
        // The same screen still accepts the right code after a wrong attempt.
        typeOtp(a, otp);
        idleUntil(a::isFinishing, 10000);
        assertEquals(user("9830000002").getString("token"), SharedPrefrence.getTokenID());
    }

    @Test
    public void anExpiredOtpRequestShowsTheServersMessage() throws Exception {
        RegisterActivity a = openLogin(false);
        askOtp(a, "9830000003");
        waitForOtpScreen(a);
        // Overwrites the temporary token once the OTP screen is up, so the submit carries a token
        // the test server answers with its expired-request message.
        SharedPrefrence.saveTokenIDTemp("TMPexpired");
        typeOtp(a, "1234");
        idleUntil(() -> "This OTP has expired, ask for a new one".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.isFinishing());
        assertEquals("", SharedPrefrence.getTokenID());
    }

    @Test
    public void skipLeavesLoggedOutOnlyWhereLoginIsSkippable() {
        // Built by hand with isLoginRequired set, unlike openLogin; such a screen hides skip and
        // explains with a toast.
        RegisterActivity required = start(RegisterActivity.class, new Intent(app(), RegisterActivity.class).putExtra("isLoginRequired", true));
        assertEquals(View.GONE, required.findViewById(R.id.btn_skip_login).getVisibility());
        assertEquals(app().getString(R.string.watch_more_videos_after_login), ShadowToast.getTextOfLatestToast());

        RegisterActivity skippable = openLogin(true);
        skippable.findViewById(R.id.btn_skip_login).performClick();
        assertTrue(skippable.isFinishing());
        // Skipping finishes with RESULT_CANCELED and saves no token, so callers can tell it apart
        // from a login.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skippable).getResultCode());
        assertEquals("", SharedPrefrence.getTokenID());
    }

    // ------------------------------------------------------------------ AccountKit and FirebaseUI on the older screens

    @Test
    public void accountKitPhoneLoginOnTheOlderRegistrationScreen() throws Exception {
        String phone = "9830000011";
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        RegisterActivity1 a = start(RegisterActivity1.class, new Intent());
        a.findViewById(R.id.et_location).performClick();
        // Robolectric offers no location here, so the location field's click reports that none is
        // available.
        assertEquals("Location Not available", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_number)).setText(phone);
        a.findViewById(R.id.btn_send_otp).performClick();
        // Sending is blocked until the terms box is checked, even with a valid number.
        assertEquals(app().getString(R.string.please_check_the_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.checbox_agree)).setChecked(true);
        // A number the server refuses: its message shows and the progress overlay goes, so the user can try again.
        ((EditText) a.findViewById(R.id.et_number)).setText("983-000-001");
        a.findViewById(R.id.btn_send_otp).performClick();
        idleUntil(() -> "Enter a 10 digit mobile number".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        ((EditText) a.findViewById(R.id.et_number)).setText(phone);
        a.findViewById(R.id.btn_send_otp).performClick();
        // Polls until the screen starts an activity for result, which happens only after the
        // server accepts the number.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), started.intent.getComponent().getClassName());
        ShadowActivity kit = runSignInScreen(AccountKitActivity.class, started.intent, phone);
        // Feeds the sign-in screen's result back as the platform would, which triggers the
        // activity's result handling.
        shadowOf(a).receiveResult(started.intent, kit.getResultCode(), kit.getResultIntent());
        idleUntil(a::isFinishing, 10000);
        assertEquals(user(phone).getString("token"), SharedPrefrence.getTokenID());
    }

    @Test
    public void firebasePhoneSignInOnTheBackUpRegistrationScreen() throws Exception {
        String phone = "9830000012";
        RegisterActivityBackUp a = start(RegisterActivityBackUp.class, new Intent());
        // The backup screen starts its sign-in on create, so the request is already queued without
        // any click.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SignInActivity.ACTION, started.intent.getAction());
        ShadowActivity signIn = runSignInScreen(SignInActivity.class, started.intent, phone);
        shadowOf(a).receiveResult(started.intent, signIn.getResultCode(), signIn.getResultIntent());
        idleUntil(a::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(user(phone).getString("token"), SharedPrefrence.getTokenID());
    }

    // ------------------------------------------------------------------ a login gate

    @Test
    public void playlistTileAsksForLoginAndOpensAfterIt() throws Exception {
        MainActivity main = openMyAccount();
        main.findViewById(R.id.frame_my_play_list).performClick();
        // The tile shows a dialog first instead of opening anything.
        assertNull(shadowOf(main).peekNextStartedActivity());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric also records an activity started for result in its plain started-activities
        // list; popping it here lets next(...) below find the playlist screen.
        shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("isLoginRequired", false));
        RegisterActivity reg = start(RegisterActivity.class, login.intent);
        logInOn(reg, "9830000021");
        // A required login only returns its result and starts nothing itself.
        assertNull(shadowOf(reg).peekNextStartedActivity());
        shadowOf(main).receiveResult(login.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        // Once the login result arrives, the gated tile opens the playlist screen.
        next(main, PlayListDataActivity.class);
    }

    // ------------------------------------------------------------------ the profile

    @Test
    public void profileIsOpenedFromHomeLoadedEditedAndSavedOnTheServer() throws Exception {
        String token = loginAs("9830000031");
        // Seeds city and picture on the server directly, so the screen has values to load.
        http("POST", AppSettings.SERVICE_URL.SAVE_DYNAMIC_USER_PROFILE_DATA, new JSONObject().put("tokenId", token)
                .put("city", "Kolkata").put("profilePic", SERVER + "/media/asha.png").toString());
        // The local icon is set too, so deleting the picture can be shown to clear both copies.
        SharedPrefrence.saveUserIcon(SERVER + "/media/asha.png");
        MainActivity main = start(MainActivity.class, new Intent());
        // Opens the profile through the home page's widget row of type "loginAndUpdateProfile".
        widgetRow(pageList(main.getWindow().getDecorView(), R.id.rvDynamic), "loginAndUpdateProfile", null).findViewById(R.id.profileUpdate).performClick();
        UpdateUserProfile p = start(UpdateUserProfile.class, next(main, UpdateUserProfile.class));
        assertEquals("Update profile", text(p.findViewById(R.id.tv_title)));
        EditText name = p.findViewById(R.id.et_name), city = p.findViewById(R.id.et_location);
        // The city field is filled only after the profile request answers.
        idleUntil(() -> "Kolkata".equals(city.getText().toString()), 10000);
        p.findViewById(R.id.btn_delete_profile_pic).performClick();
        idleUntil(() -> "Profile picture removed".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Deleting the picture empties it on the server and in preferences.
        assertEquals("", serverProfile(token).getString("profilePic"));
        assertEquals("", SharedPrefrence.getUserIcon());
        name.setText("Asha Roy");
        city.setText("Pune");
        p.findViewById(R.id.btn_save_profile).performClick();
        idleUntil(p::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // Saving stores the new name locally as well as on the server.
        assertEquals("Asha Roy", SharedPrefrence.getUserName());
        JSONObject held = serverProfile(token);
        assertEquals("Asha Roy", held.getString("name"));
        assertEquals("Pune", held.getString("city"));
    }

    @Test
    public void profileWithEmptyNameIsNotSentAndALoggedOutUserGetsTheServersError() throws Exception {
        UpdateUserProfile p = start(UpdateUserProfile.class, new Intent());
        // With no session the screen's profile request is refused and the server's message is
        // toasted.
        idleUntil(() -> "Please login".equals(ShadowToast.getTextOfLatestToast()), 10000);
        EditText name = p.findViewById(R.id.et_name);
        // A name of only spaces counts as empty: the field shows an error, the loader stays hidden
        // and the screen stays open.
        name.setText("  ");
        p.findViewById(R.id.btn_save_profile).performClick();
        assertEquals(app().getString(R.string.enter_name), String.valueOf(name.getError()));
        assertEquals(View.GONE, p.findViewById(R.id.progress_loader).getVisibility());
        assertFalse(p.isFinishing());
    }

    // ------------------------------------------------------------------ terms and conditions

    @Test
    public void termsFromTheLoginScreenShowTheServersPage() throws Exception {
        RegisterActivity a = openLogin(false);
        a.findViewById(R.id.terms_and_condition).performClick();
        TAndCActivity t = start(TAndCActivity.class, next(a, TAndCActivity.class));
        assertEquals(app().getString(R.string._sapnaable_txt_agree_terms_condition), text(t.findViewById(R.id.tv_title)));
        // The WebView loads the server's terms page URL.
        assertEquals(AppSettings.SERVICE_URL.TERMS_CONDITION, shadowOf((WebView) t.findViewById(R.id.web_view)).getLastLoadedUrl());

        a.findViewById(R.id.privacy_and_policy).performClick();
        // Privacy uses the same activity class, with the page passed in its "URL" extra.
        assertEquals(AppSettings.SERVICE_URL.PRIVACY_POLICY, next(a, TAndCActivity.class).getStringExtra("URL"));
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void logoutFromTheAccountScreenClearsTheSession() throws Exception {
        loginAs("9830000041");
        SharedPrefrence.saveUserName("Ravi");
        // Seeds a recent search query so the test can show logout clears search history too.
        new SearchRecentSuggestions(app(), MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE).saveRecentQuery("comedy", null);
        MainActivity main = openMyAccount();
        View logout = main.findViewById(R.id.iv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.logout_fc), ShadowToast.getTextOfLatestToast());
        // Confirming logout empties the token and user name in preferences.
        assertEquals("", SharedPrefrence.getTokenID());
        assertEquals("", SharedPrefrence.getUserName());
        assertEquals(View.GONE, logout.getVisibility());
        View account = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        // The account page switches to the anonymous title without being reopened.
        assertEquals(app().getString(R.string._anonymous_user), text(account.findViewById(R.id.tv_title)));
        Cursor c = app().getContentResolver().query(Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/suggestions"), null, null, null, null);
        assertNotNull(c);
        // The suggestions provider holds no rows after logout.
        assertEquals(0, c.getCount());
        c.close();
    }
}
