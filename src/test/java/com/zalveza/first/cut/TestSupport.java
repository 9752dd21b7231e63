package com.zalveza.first.cut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.zalveza.first.cut.activity.SplashActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the job tests: the backend stand-in, bounded waits on the main looper, the server's state, screens and views. */
public final class TestSupport {
    public static final String SERVER = "http://127.0.0.1:" + System.getProperty("standin.port", "8089");

    private TestSupport() { }

    public static void startServer() {
        server.StandInServer.ensureStarted();
    }

    /** A condition to wait for; it may read the server's state. */
    public interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the main looper (fake time moving with real time) until cond holds; fails after timeoutMs. */
    public static void idleUntil(Check cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (cond.ok()) return;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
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
    public static JSONObject serverState() {
        try {
            return new JSONObject(http("GET", SERVER + "/standin/state", null));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The server's record of the user with this phone, or null. */
    public static JSONObject user(String phone) {
        JSONArray users = serverState().optJSONArray("users");
        for (int i = 0; i < users.length(); i++) if (phone.equals(users.optJSONObject(i).optString("phone"))) return users.optJSONObject(i);
        return null;
    }

    /** The server's playlists of this user, by id. */
    public static JSONObject playlists(String phone) {
        return user(phone).optJSONObject("playlists");
    }

    /** The latest event of this kind the server recorded whose field has this value, or null. */
    public static JSONObject event(String kind, String field, String value) {
        JSONArray events = serverState().optJSONArray("events");
        for (int i = events.length() - 1; i >= 0; i--) {
            JSONObject e = events.optJSONObject(i);
            if (kind.equals(e.optString("event")) && value.equals(e.optString(field))) return e;
        }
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

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher, until it has stored the server's config as every start does; the screens it opened are forgotten. */
    public static void launch() {
        SharedPrefrence.storeCgUrl("");
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idleUntil(() -> !TextUtils.isEmpty(SharedPrefrence.getCgUrl()), 10000);
        drain();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (server replies included) until the activity starts another one, checks its class and returns the intent. */
    public static Intent next(Activity from, Class<?> cls) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        if (!cls.getName().equals(next[0].getComponent().getClassName())) throw new AssertionError("started " + next[0]);
        return next[0];
    }

    /** Forgets the screens started so far (the list is the application's). */
    public static void drain() {
        while (shadowOf(app()).getNextStartedActivity() != null) { }
    }

    /** The player as the app opens it (Utility.openDynamicVideoActivity's extras); youTubeId empty for an in-house video. */
    private static Intent playerIntent(String contentId, String youTubeId) {
        return new Intent(app(), DynamicVideoPlayerActivity.class).putExtra("PlayerType", youTubeId.isEmpty() ? "inHouse" : "youTube")
                .putExtra("ContentId", contentId).putExtra("Title", "ONLINE").putExtra("ContentUrl", "")
                .putExtra("ContentType", youTubeId.isEmpty() ? "MP4" : "YOUTUBE").putExtra("YoutubeContentId", youTubeId);
    }

    /** The player, once its page is loaded (or it closed, for a locked video). */
    public static ActivityController<DynamicVideoPlayerActivity> playerController(String contentId, String youTubeId) {
        ActivityController<DynamicVideoPlayerActivity> c = Robolectric.buildActivity(DynamicVideoPlayerActivity.class, playerIntent(contentId, youTubeId)).setup();
        idleUntil(() -> c.get().isFinishing() || ((RecyclerView) c.get().findViewById(R.id.rv_player)).getChildCount() > 0, 8000);
        return c;
    }

    public static DynamicVideoPlayerActivity player(String contentId) {
        return playerController(contentId, "").get();
    }

    /** The page list under root, once the server's first page is in it. */
    public static RecyclerView pageList(View root, int id) {
        RecyclerView[] rv = new RecyclerView[1];
        idleUntil(() -> (rv[0] = (RecyclerView) root.findViewById(id)) != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0, 10000);
        return rv[0];
    }

    public static List<DynamicWidget> widgets(RecyclerView rv) {
        return ((DynamicAdapter) rv.getAdapter()).getItems();
    }

    /** The laid-out row of the first widget of this type (any when null) and title (any when null); the next pages load at the end. */
    public static View widgetRow(RecyclerView rv, String type, String title) {
        int[] at = {-1};
        idleUntil(() -> {
            List<DynamicWidget> ws = widgets(rv);
            for (int i = 0; i < ws.size() && at[0] < 0; i++) {
                if ((type == null || type.equals(ws.get(i).getType())) && (title == null || title.equals(ws.get(i).getTitle()))) at[0] = i;
            }
            if (at[0] < 0) rv.scrollToPosition(ws.size() - 1);
            return at[0] >= 0;
        }, 10000);
        rv.scrollToPosition(at[0]);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(at[0]) != null, 5000);
        return rv.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** The fragment of this class in the activity, nested ones included; fails when there is none. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        T f = fragmentIn(a.getSupportFragmentManager().getFragments(), cls);
        if (f == null) throw new AssertionError("no " + cls.getSimpleName());
        return f;
    }

    private static <T extends Fragment> T fragmentIn(List<Fragment> fs, Class<T> cls) {
        for (Fragment f : fs) {
            if (cls.isInstance(f)) return cls.cast(f);
            T in = f.getHost() == null ? null : fragmentIn(f.getChildFragmentManager().getFragments(), cls);
            if (in != null) return in;
        }
        return null;
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The first view under v (v included) that p accepts, or null. */
    public static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** The shown text view with exactly this text under v, or null. */
    public static TextView findText(View v, String text) {
        return (TextView) find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()) && x.isShown());
    }

    /** Presses a button of the dialog shown last (either library's AlertDialog); the click goes through the main looper. */
    public static void pressDialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the popup menu shown last. */
    public static ListView popupList() {
        return (ListView) find(shadowOf(app()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
    }

    /** Clicks the item with this title in the popup menu shown last. */
    public static void clickPopupItem(String title) {
        ListView list = popupList();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(String.valueOf(adapter.getItem(i)))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }
}
