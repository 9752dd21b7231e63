package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.fragments.DynamicInHouseVideoPlayerFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicYoutubePlayerFragment;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: watch a video (in-house and YouTube) and act on it from the player screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    @Before
    public void setUp() {
        startServer();
    }

    // ---- job 1: watch from home, play to the end, points credited; locked video -> subscription screen

    @Test
    public void videoOpenedFromHomePlaysToTheEndAndCreditsPoints() throws Exception {
        String phone = "9820000010";
        loginAs(phone);
        int before = user(phone).getInt("points");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> rowTitled(home, "Stand-up Minute") != null, 8000);
        rowTitled(home, "Stand-up Minute").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1006", open.getStringExtra("ContentId"));

        DynamicVideoPlayerActivity a = Robolectric.buildActivity(DynamicVideoPlayerActivity.class, open).setup().get();
        idleUntil(() -> a.findViewById(R.id.player_view) != null, 5000);
        playToEnd();
        idleUntil(() -> user(phone).getJSONArray("earned").toString().contains("1006"), 5000);
        assertEquals(before + 10, user(phone).getInt("points"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(msg.getText().toString(), msg.getText().toString().contains("You earned 10 points. Balance: " + (before + 10)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void lockedVideoSendsTheUserToTheSubscriptionScreen() throws Exception {
        loginAs("9820000011");
        DynamicVideoPlayerActivity a = start("1008", "");
        idleUntil(a::isFinishing, 5000);
        assertEquals(SubscriptionPackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void guestWatchingToTheEndEarnsNothingAndSeesNoMessage() throws Exception {
        SharedPrefrence.saveTokenID("");
        DynamicVideoPlayerActivity a = start("1019", "");
        playToEnd();
        idle(1500);
        assertTrue(((DynamicInHouseVideoPlayerFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_container)).isPlaybackCompleteRequest);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    // ---- job 2: YouTube video

    @Test
    public void youtubeVideoPlaysInTheYoutubeFragmentAndIsReported() throws Exception {
        String token = loginAs("9820000012");
        SharedPrefrence.storeEnablePlayerLogging(true, RuntimeEnvironment.getApplication());
        ActivityController<DynamicVideoPlayerActivity> c = controller("1014", "ytUnplug01");
        DynamicVideoPlayerActivity a = c.get();
        idleUntil(() -> a.getCurrentPosition() > 0, 5000);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DynamicYoutubePlayerFragment);
        idleUntil(() -> event("dynamicContentWiseRevenue", token) != null, 15000);
        assertEquals("1014", event("dynamicContentWiseRevenue", token).getString("contentId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        c.pause().stop();
        idleUntil(() -> event("dynamic_video_time_spend", token) != null, 5000);
        JSONObject e = event("dynamic_video_time_spend", token);
        assertEquals("1014", e.getString("contentId"));
        assertTrue(e.toString(), Long.parseLong(e.getString("top")) >= 3);
    }

    // ---- job 3: like and dislike

    @Test
    public void likeAndDislikeChangeTheCountsShownAndOnTheServer() throws Exception {
        String phone = "9820000013";
        loginAs(phone);
        DynamicVideoPlayerActivity a = start("1002", "");
        int likes = count(a, R.id.tv_like), dislikes = count(a, R.id.tv_dislike_count);
        a.findViewById(R.id.ll_like).performClick();
        idleUntil(() -> count(a, R.id.tv_like) == likes + 1, 5000);
        assertEquals("[\"1002\"]", user(phone).getJSONArray("likes").toString());
        a.findViewById(R.id.ll_dislike).performClick();
        idleUntil(() -> count(a, R.id.tv_dislike_count) == dislikes + 1, 5000);
        assertEquals(likes, count(a, R.id.tv_like));
        assertEquals("[\"1002\"]", user(phone).getJSONArray("dislikes").toString());
        assertEquals("[]", user(phone).getJSONArray("likes").toString());
    }

    @Test
    public void guestLikeIsAskedToLogInFirst() throws Exception {
        SharedPrefrence.saveTokenID("");
        DynamicVideoPlayerActivity a = start("1002", "");
        int likes = count(a, R.id.tv_like);
        a.findViewById(R.id.ll_like).performClick();
        idle(300);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.login_required_msg), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(likes, count(a, R.id.tv_like));
    }

    // ---- job 4: share

    @Test
    public void shareCarriesTheLinkBuiltFromTheSettingsWithTheReferral() throws Exception {
        String phone = "9820000014";
        loginAs(phone);
        String referral = user(phone).getString("referral");
        SharedPrefrence.saveReferral(referral);
        DynamicVideoPlayerActivity a = start("1002", "");
        a.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch FirstCut Video Office Hours: Tea Break\n" + a.getString(R.string.scheme) + "://"
                + a.getString(R.string.AUTHORITY) + "/playvideo?id=1002&referral=" + referral, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- job 5: comments

    @Test
    public void writtenCommentIsPostedAndAppearsInTheList() throws Exception {
        String phone = "9820000015";
        loginAs(phone);
        DynamicVideoPlayerActivity a = start("1021", "");
        Dialog d = openCommentDialog(a);
        ((EditText) d.findViewById(R.id.et_write_comment)).setText("Crispy and hot");
        d.findViewById(R.id.iv_send_comment).performClick();
        idleUntil(() -> a.getString(R.string.comment_posted).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(serverState().getJSONObject("comments").getJSONArray("1021").toString().contains("Crispy and hot"));
        DynamicAdapter adapter = (DynamicAdapter) ((RecyclerView) a.findViewById(R.id.rv_player)).getAdapter();
        int w = position(adapter, "commentWrite");
        assertEquals("commentRead", adapter.getItems().get(w + 1).getType());
        assertEquals("Crispy and hot", adapter.getItems().get(w + 1).getSubTitle1());

        // the list the server gives to the next viewer holds the comment
        DynamicVideoPlayerActivity b = start("1021", "");
        DynamicAdapter next = (DynamicAdapter) ((RecyclerView) b.findViewById(R.id.rv_player)).getAdapter();
        assertEquals("Crispy and hot", next.getItems().get(position(next, "commentWrite") + 1).getSubTitle1());
    }

    @Test
    public void emptyCommentIsRefusedByTheServerAndNothingIsAdded() throws Exception {
        loginAs("9820000016");
        DynamicVideoPlayerActivity a = start("1023", "");
        DynamicAdapter adapter = (DynamicAdapter) ((RecyclerView) a.findViewById(R.id.rv_player)).getAdapter();
        int items = adapter.getItemCount();
        Dialog d = openCommentDialog(a);
        d.findViewById(R.id.iv_send_comment).performClick();
        idleUntil(() -> a.getString(R.string.error_posting_comment).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(items, adapter.getItemCount());
        assertFalse(serverState().getJSONObject("comments").has("1023"));
    }

    // ---- job 6: watch later, playlists

    @Test
    public void watchLaterThenAgainShowsTheServersRefusal() throws Exception {
        String phone = "9820000017";
        loginAs(phone);
        DynamicVideoPlayerActivity a = start("1004", "");
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.ll_add_to_playlist).performClick();
            popupList().performItemClick(null, 0, 0); // "Watch later"
            String expected = i == 0 ? a.getString(R.string.video_added_successfully) : "This video is already in Watch later";
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
        }
        assertEquals("[\"1004\"]", user(phone).getJSONObject("playlists").getJSONObject("0").getJSONArray("videos").toString());
    }

    @Test
    public void newPlaylistNeedsANameAndThenHoldsTheVideo() throws Exception {
        String phone = "9820000018";
        loginAs(phone);
        DynamicVideoPlayerActivity a = start("1004", "");
        a.findViewById(R.id.ll_add_to_playlist).performClick();
        popupList().performItemClick(null, 1, 1); // "Playlist"
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist) != null, 5000);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist)).performItemClick(null, 1, 1); // "Create new playlist"
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(d.isShowing());
        assertEquals("Enter Playlist name", ((android.support.design.widget.TextInputLayout) d.findViewById(R.id.til_new_playlist)).getError());
        ((EditText) d.findViewById(R.id.et_new_playlist)).setText("Road trips");
        d.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> user(phone).getJSONObject("playlists").length() == 2, 5000);
        JSONObject lists = user(phone).getJSONObject("playlists");
        JSONObject created = lists.getJSONObject(lists.names().getString(0).equals("0") ? lists.names().getString(1) : lists.names().getString(0));
        assertEquals("Road trips", created.getString("name"));
        assertEquals("[\"1004\"]", created.getJSONArray("videos").toString());

        // the picker reopens with the new list; picking it again is refused by the server
        idleUntil(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist);
        assertEquals(4, picker.getAdapter().getCount());
        picker.performItemClick(null, 3, 3);
        idleUntil(() -> "This video is already in Road trips".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    // ---- job 7: related content

    @Test
    public void relatedVideoOpensAndThePlayerMovesToIt() throws Exception {
        String phone = "9820000019";
        loginAs(phone);
        DynamicVideoPlayerActivity a = start("1001", "");
        RecyclerView rv = a.findViewById(R.id.rv_player);
        DynamicAdapter adapter = (DynamicAdapter) rv.getAdapter();
        int p = position(adapter, "smallVideo");
        String id = adapter.getItems().get(p).getTarget().getContentId();
        itemView(rv, p).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("ContentId"));
        DynamicVideoPlayerActivity b = Robolectric.buildActivity(DynamicVideoPlayerActivity.class, open).setup().get();
        idleUntil(() -> b.findViewById(R.id.tv_video_name_director_name) != null, 5000);
        assertEquals(adapter.getItems().get(p).getTitle(), ((TextView) b.findViewById(R.id.tv_video_name_director_name)).getText().toString());
        assertEquals(id, user(phone).getJSONArray("watched").getString(0));
    }

    @Test
    public void channelAndSeriesOfTheVideoOpenFromThePlayerPage() throws Exception {
        loginAs("9820000020");
        DynamicVideoPlayerActivity a = start("1016", "");
        RecyclerView rv = a.findViewById(R.id.rv_player);
        itemView(rv, position((DynamicAdapter) rv.getAdapter(), "subscriptionVideoOption")).findViewById(R.id.ll_subscribe_container).performClick();
        Intent channel = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("203", channel.getStringExtra("ContentId"));
        itemView(rv, position((DynamicAdapter) rv.getAdapter(), "seriesVideo")).findViewById(R.id.ll_cat_video).performClick();
        Intent series = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelSeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("404", series.getStringExtra("ContentId"));
    }

    // ---- job 8: quality, full screen, time and revenue reports

    @Test
    public void revenueAndTimeReportsThenQualityAndFullScreen() throws Exception {
        String token = loginAs("9820000021");
        SharedPrefrence.storeEnablePlayerLogging(true, RuntimeEnvironment.getApplication());
        ActivityController<DynamicVideoPlayerActivity> c = controller("1011", "");
        DynamicVideoPlayerActivity a = c.get();
        idleUntil(() -> event("dynamicContentWiseRevenue", token) != null, 15000);
        assertEquals("202", event("dynamicContentWiseRevenue", token).getString("cpId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        c.pause().stop();
        idleUntil(() -> event("dynamic_video_time_spend", token) != null, 5000);
        JSONObject e = event("dynamic_video_time_spend", token);
        assertEquals("1011", e.getString("contentId"));
        assertEquals("false", e.getString("isStop"));
        assertTrue(e.toString(), Long.parseLong(e.getString("top")) >= 4);

        c.start().resume();
        idle(600); // the new player maps its tracks

        a.findViewById(R.id.ib_quality_player).performClick();
        android.support.v7.app.AlertDialog q = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, q.getListView().getCheckedItemPosition()); // "Auto"
        q.getListView().performItemClick(null, 1, 1); // "Disabled"
        q.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ib_quality_player).performClick();
        assertEquals(1, ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        a.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.content_container).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.frame_container).getLayoutParams().height);
        Configuration portrait = new Configuration(a.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        a.onConfigurationChanged(portrait);
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_container).getVisibility());
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.patriot_view_height), a.findViewById(R.id.frame_container).getLayoutParams().height);
    }

    // ---- helpers

    private static DynamicVideoPlayerActivity start(String contentId, String ytId) {
        return controller(contentId, ytId).get();
    }

    /** The player as the app opens it (Utility.openDynamicVideoActivity's extras), with its page loaded. */
    private static ActivityController<DynamicVideoPlayerActivity> controller(String contentId, String ytId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPlayerActivity.class)
                .putExtra("PlayerType", ytId.isEmpty() ? "inHouse" : "youTube").putExtra("ContentId", contentId).putExtra("Title", "ONLINE")
                .putExtra("ContentUrl", "").putExtra("ContentType", ytId.isEmpty() ? "MP4" : "YOUTUBE").putExtra("YoutubeContentId", ytId);
        ActivityController<DynamicVideoPlayerActivity> c = Robolectric.buildActivity(DynamicVideoPlayerActivity.class, i).setup();
        idleUntil(() -> c.get().isFinishing() || ((RecyclerView) c.get().findViewById(R.id.rv_player)).getChildCount() > 0, 8000);
        return c;
    }

    /** The player's clock runs on the main looper: 11 s of it play a video of unknown length to its end. */
    private static void playToEnd() {
        idle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    private static View rowTitled(Activity a, String title) {
        return find(a.getWindow().getDecorView(), v -> v.getId() == R.id.ll_row_doc_video
                && title.equals(((TextView) v.findViewById(R.id.tv_row_title)).getText().toString()));
    }

    private static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static int count(Activity a, int id) {
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString().replaceAll("\\D", ""));
    }

    private static int position(DynamicAdapter adapter, String type) {
        for (int i = 0; i < adapter.getItems().size(); i++) if (type.equals(adapter.getItems().get(i).getType())) return i;
        throw new AssertionError("no " + type + " on the page");
    }

    private static View itemView(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (rv.findViewHolderForAdapterPosition(position) != null) return rv.findViewHolderForAdapterPosition(position).itemView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog openCommentDialog(DynamicVideoPlayerActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_player);
        itemView(rv, position((DynamicAdapter) rv.getAdapter(), "commentWrite")).findViewById(R.id.write_comment_container).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static ListView popupList() {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) find(w.getContentView(), v -> v instanceof ListView);
    }

    /** The latest report of this kind the server recorded for this token, or null. */
    private static JSONObject event(String name, String token) throws Exception {
        JSONArray events = serverState().getJSONArray("events");
        for (int i = events.length() - 1; i >= 0; i--) {
            JSONObject e = events.getJSONObject(i);
            if (name.equals(e.optString("event")) && token.equals(e.optString("tokenId"))) return e;
        }
        return null;
    }

    private static void idleUntil(Check cond, long ms) {
        TestSupport.idleUntil(() -> {
            try {
                return cond.ok();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, ms);
    }

    private interface Check {
        boolean ok() throws Exception;
    }
}
