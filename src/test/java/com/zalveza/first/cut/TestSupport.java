package com.zalveza.first.cut;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Shared by the job tests: the backend stand-in, bounded waits on the main looper, the server's state. */
public final class TestSupport {
    public static final String SERVER = "http://127.0.0.1:" + System.getProperty("standin.port", "8089");

    private TestSupport() { }

    public static void startServer() {
        server.StandInServer.ensureStarted();
    }

    /** Runs the main looper (fake time moving with real time) until cond holds; fails after timeoutMs. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper for ms of real (and fake) time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's whole state (users, otps, comments, ad hits, events), as its debug endpoint gives it. */
    public static JSONObject serverState() throws Exception {
        return new JSONObject(http("GET", SERVER + "/standin/state", null));
    }

    /** The server's record of the user with this phone, or null. */
    public static JSONObject user(String phone) throws Exception {
        JSONArray users = serverState().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) if (phone.equals(users.getJSONObject(i).optString("phone"))) return users.getJSONObject(i);
        return null;
    }

    /** Logs in as the app does (login, then the OTP the server issued) and stores the token where the app keeps it. */
    public static String loginAs(String phone) throws Exception {
        JSONObject login = new JSONObject(http("POST", SERVER + "/firstcut/dynamicLogin.php", new JSONObject().put("msisdn", phone).toString()));
        String tmp = login.getString("tempToken");
        JSONObject otps = serverState().getJSONObject("otps");
        String otp = otps.getJSONObject(tmp).getString("otp");
        JSONObject v = new JSONObject(http("POST", SERVER + "/firstcut/dynamicVerifyOtp.php",
                new JSONObject().put("tempToken", tmp).put("otp", otp).toString()));
        SharedPrefrence.saveTokenID(v.getString("tokenId"));
        return v.getString("tokenId");
    }

    public static String http(String method, String url, String jsonBody) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(jsonBody.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** Clicks the item with this title in the popup menu shown last. */
    public static void clickPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(String.valueOf(adapter.getItem(i)))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    public static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
