/*
 * Robolectric tests drive the video player screen against a test server started before each test,
 * checking both what the screen shows and what the server recorded. Each test logs in as its own
 * phone number, or clears the saved token to act as a guest, then opens DynamicVideoPlayerActivity
 * for a content id. It then drives the screen through clicks, dialogs and jumps of the main
 * looper's clock. Asynchronous results are awaited by polling with idleUntil under a limit in
 * milliseconds, and confirmed by reading the server's user records, comments, playlists or event
 * log.
 */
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
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicInHouseVideoPlayerFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicYoutubePlayerFragment;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.time.Duration;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watch a video (in-house and YouTube) and act on it from the player screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    /**
     * Runs before every test, so each test talks to the server that startServer brings up.
     */
    @Before
    public void setUp() {
        startServer();
    }

    // ---- watch from home, play to the end, points credited; locked video -> subscription screen

    @Test
    public void videoOpenedFromHomePlaysToTheEndAndCreditsPoints() throws Exception {
        String phone = "9820000010";
        loginAs(phone);
        // The balance is read before playing so the credit is checked as a difference rather than
        // an absolute value.
        int before = user(phone).getInt("points");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home rows arrive asynchronously, so the click waits up to 8 seconds for a row with that
        // title to appear in the view tree.
        idleUntil(() -> rowTitled(home, "Stand-up Minute") != null, 8000);
        rowTitled(home, "Stand-up Minute").performClick();
        // The click must start the player for content 1006; next returns that intent, and the
        // activity is then started from it here.
        Intent open = next(home, DynamicVideoPlayerActivity.class);
        assertEquals("1006", open.getStringExtra("ContentId"));

        DynamicVideoPlayerActivity a = start(DynamicVideoPlayerActivity.class, open);
        idleUntil(() -> a.findViewById(R.id.player_view) != null, 5000);
        playToEnd();
        // The credit is first confirmed on the server by 1006 appearing in the earned list; only
        // then is the balance compared, e.g. 40 before must give 50 after.
        idleUntil(() -> user(phone).getJSONArray("earned").toString().contains("1006"), 5000);
        assertEquals(before + 10, user(phone).getInt("points"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
        String msg = text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
        // The message quotes the new balance, so it must agree with the server's total, e.g.
        // 'Balance: 50' for a start of 40.
        assertTrue(msg, msg.contains("You earned 10 points. Balance: " + (before + 10)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void lockedVideoSendsTheUserToTheSubscriptionScreen() throws Exception {
        loginAs("9820000011");
        // This content is locked for the user, so the player finishes itself and hands off to the
        // subscription screen, and no player fragment is ever attached to frame_container.
        DynamicVideoPlayerActivity a = player("1008");
        idleUntil(a::isFinishing, 5000);
        next(a, SubscriptionPackActivity.class);
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void guestWatchingToTheEndEarnsNothingAndSeesNoMessage() throws Exception {
        SharedPrefrence.saveTokenID("");
        DynamicVideoPlayerActivity a = player("1019");
        playToEnd();
        idle(1500);
        // Completion is still flagged on the in-house fragment, yet no dialog appears and the
        // player stays open.
        assertTrue(fragment(a, DynamicInHouseVideoPlayerFragment.class).isPlaybackCompleteRequest);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    // ---- YouTube video

    @Test
    public void youtubeVideoPlaysInTheYoutubeFragmentAndIsReported() throws Exception {
        launch();
        // The token returned here is the key on which server events are matched below.
        String token = loginAs("9820000012");
        ActivityController<DynamicVideoPlayerActivity> c = playerController("1014", "ytUnplug01");
        DynamicVideoPlayerActivity a = c.get();
        // Playback counts as started once the reported position moves past zero.
        idleUntil(() -> a.getCurrentPosition() > 0, 5000);
        fragment(a, DynamicYoutubePlayerFragment.class);
        // The revenue report can be slow, hence the 15 second limit; it must name the content
        // being played.
        idleUntil(() -> event("dynamicContentWiseRevenue", "tokenId", token) != null, 15000);
        assertEquals("1014", event("dynamicContentWiseRevenue", "tokenId", token).getString("contentId"));
        // Three seconds of looper time are played before stopping, so the time-spent report must
        // show at least 3 in its top field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pausing then stopping the activity is what produces the time-spent report awaited next.
        c.pause().stop();
        idleUntil(() -> event("dynamic_video_time_spend", "tokenId", token) != null, 5000);
        JSONObject e = event("dynamic_video_time_spend", "tokenId", token);
        assertEquals("1014", e.getString("contentId"));
        assertTrue(e.toString(), Long.parseLong(e.getString("top")) >= 3);
    }

    // ---- like and dislike

    @Test
    public void likeAndDislikeChangeTheCountsShownAndOnTheServer() throws Exception {
        String phone = "9820000013";
        loginAs(phone);
        DynamicVideoPlayerActivity a = player("1002");
        // Counts come from the labels with non-digits stripped, so the baseline is whatever the
        // server sent rather than a fixed number.
        int likes = count(a, R.id.tv_like), dislikes = count(a, R.id.tv_dislike_count);
        a.findViewById(R.id.ll_like).performClick();
        idleUntil(() -> count(a, R.id.tv_like) == likes + 1, 5000);
        assertEquals("[\"1002\"]", user(phone).getJSONArray("likes").toString());
        // Disliking after a like moves the vote: the dislike count rises by one, the like count
        // returns to its baseline and the server's likes array is emptied.
        a.findViewById(R.id.ll_dislike).performClick();
        idleUntil(() -> count(a, R.id.tv_dislike_count) == dislikes + 1, 5000);
        assertEquals(likes, count(a, R.id.tv_like));
        assertEquals("[\"1002\"]", user(phone).getJSONArray("dislikes").toString());
        assertEquals("[]", user(phone).getJSONArray("likes").toString());
    }

    @Test
    public void guestLikeIsAskedToLogInFirst() throws Exception {
        SharedPrefrence.saveTokenID("");
        DynamicVideoPlayerActivity a = player("1002");
        int likes = count(a, R.id.tv_like);
        a.findViewById(R.id.ll_like).performClick();
        idle(300);
        assertEquals(a.getString(R.string.login_required_msg), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        // Accepting the login prompt must lead to the registration screen, and the like count is
        // left as it was.
        pressDialogButton(Dialog.BUTTON_POSITIVE);
        next(a, RegisterActivity.class);
        assertEquals(likes, count(a, R.id.tv_like));
    }

    // ---- share

    @Test
    public void shareCarriesTheLinkBuiltFromTheSettingsWithTheReferral() throws Exception {
        String phone = "9820000014";
        loginAs(phone);
        String referral = user(phone).getString("referral");
        // The referral is taken from the server's user record and saved locally, because the
        // shared link must end with it.
        SharedPrefrence.saveReferral(referral);
        DynamicVideoPlayerActivity a = player("1002");
        a.findViewById(R.id.ll_share).performClick();
        // Sharing opens a chooser that wraps the real send intent, so the text is read from the
        // wrapped intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch FirstCut Video Office Hours: Tea Break\n" + a.getString(R.string.scheme) + "://"
                + a.getString(R.string.AUTHORITY) + "/playvideo?id=1002&referral=" + referral, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- comments

    @Test
    public void writtenCommentIsPostedAndAppearsInTheList() throws Exception {
        String phone = "9820000015";
        loginAs(phone);
        DynamicVideoPlayerActivity a = player("1021");
        Dialog d = openCommentDialog(a);
        ((EditText) d.findViewById(R.id.et_write_comment)).setText("Crispy and hot");
        d.findViewById(R.id.iv_send_comment).performClick();
        // A toast confirms the post; its text is compared with the string resource rather than a
        // literal.
        idleUntil(() -> a.getString(R.string.comment_posted).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(serverState().getJSONObject("comments").getJSONArray("1021").toString().contains("Crispy and hot"));
        // The new comment is inserted directly after the write box, so the widget after
        // commentWrite must be a commentRead holding the text.
        List<DynamicWidget> ws = widgets(a.findViewById(R.id.rv_player));
        int w = position(ws, "commentWrite");
        assertEquals("commentRead", ws.get(w + 1).getType());
        assertEquals("Crispy and hot", ws.get(w + 1).getSubTitle1());

        // the list the server gives to the next viewer holds the comment
        List<DynamicWidget> next = widgets(player("1021").findViewById(R.id.rv_player));
        assertEquals("Crispy and hot", next.get(position(next, "commentWrite") + 1).getSubTitle1());
    }

    @Test
    public void emptyCommentIsRefusedByTheServerAndNothingIsAdded() throws Exception {
        loginAs("9820000016");
        DynamicVideoPlayerActivity a = player("1023");
        RecyclerView rv = a.findViewById(R.id.rv_player);
        // The adapter size is recorded so the refused post can be shown to add no row.
        int items = rv.getAdapter().getItemCount();
        Dialog d = openCommentDialog(a);
        // The box is left untouched, so an empty comment is sent; the server refuses it and the
        // app shows its error toast.
        d.findViewById(R.id.iv_send_comment).performClick();
        idleUntil(() -> a.getString(R.string.error_posting_comment).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(items, rv.getAdapter().getItemCount());
        // No comment list was created on the server for this content at all.
        assertFalse(serverState().getJSONObject("comments").has("1023"));
    }

    // ---- watch later, playlists

    @Test
    public void watchLaterThenAgainShowsTheServersRefusal() throws Exception {
        String phone = "9820000017";
        loginAs(phone);
        DynamicVideoPlayerActivity a = player("1004");
        // The same 'Watch later' pick is made twice: the first shows the app's own success text,
        // the second the refusal text naming the list.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.ll_add_to_playlist).performClick();
            popupList().performItemClick(null, 0, 0); // "Watch later"
            String expected = i == 0 ? a.getString(R.string.video_added_successfully) : "This video is already in Watch later";
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
        }
        // Watch later is the playlist keyed 0, and it holds the video only once after both
        // attempts.
        assertEquals("[\"1004\"]", playlists(phone).getJSONObject("0").getJSONArray("videos").toString());
    }

    @Test
    public void newPlaylistNeedsANameAndThenHoldsTheVideo() throws Exception {
        String phone = "9820000018";
        loginAs(phone);
        DynamicVideoPlayerActivity a = player("1004");
        a.findViewById(R.id.ll_add_to_playlist).performClick();
        // Choosing 'Playlist' opens a picker dialog whose row at index 1 creates a new list.
        popupList().performItemClick(null, 1, 1); // "Playlist"
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist) != null, 5000);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist)).performItemClick(null, 1, 1); // "Create new playlist"
        Dialog d = ShadowDialog.getLatestDialog();
        // OK with no name keeps the dialog open and puts the error on the input layout.
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(d.isShowing());
        assertEquals("Enter Playlist name", ((android.support.design.widget.TextInputLayout) d.findViewById(R.id.til_new_playlist)).getError());
        ((EditText) d.findViewById(R.id.et_new_playlist)).setText("Road trips");
        d.findViewById(R.id.btn_ok).performClick();
        // Two playlists exist once the named one is created: Watch later under key 0 and the new
        // one.
        idleUntil(() -> playlists(phone).length() == 2, 5000);
        JSONObject lists = playlists(phone);
        // The new list's key is whichever of the two names is not 0, so the order of JSON keys is
        // not relied on.
        JSONObject created = lists.getJSONObject(lists.names().getString(0).equals("0") ? lists.names().getString(1) : lists.names().getString(0));
        assertEquals("Road trips", created.getString("name"));
        assertEquals("[\"1004\"]", created.getJSONArray("videos").toString());

        // the picker reopens with the new list; picking it again is refused by the server
        idleUntil(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist);
        // With the new list the picker has four rows and the new list sits at index 3; picking it
        // again draws the server's 'already in' reply naming it.
        assertEquals(4, picker.getAdapter().getCount());
        picker.performItemClick(null, 3, 3);
        idleUntil(() -> "This video is already in Road trips".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    // ---- related content

    @Test
    public void relatedVideoOpensAndThePlayerMovesToIt() throws Exception {
        String phone = "9820000019";
        loginAs(phone);
        DynamicVideoPlayerActivity a = player("1001");
        RecyclerView rv = a.findViewById(R.id.rv_player);
        // The first smallVideo widget is the related item; its target content id is what the click
        // must open.
        DynamicWidget related = widgets(rv).get(position(widgets(rv), "smallVideo"));
        String id = related.getTarget().getContentId();
        widgetRow(rv, "smallVideo", null).performClick();
        Intent open = next(a, DynamicVideoPlayerActivity.class);
        assertEquals(id, open.getStringExtra("ContentId"));
        DynamicVideoPlayerActivity b = start(DynamicVideoPlayerActivity.class, open);
        idleUntil(() -> b.findViewById(R.id.tv_video_name_director_name) != null, 5000);
        // The new player shows the related title, and the first entry of the server's watched list
        // is that related id.
        assertEquals(related.getTitle(), text(b.findViewById(R.id.tv_video_name_director_name)));
        assertEquals(id, user(phone).getJSONArray("watched").getString(0));
    }

    @Test
    public void channelAndSeriesOfTheVideoOpenFromThePlayerPage() throws Exception {
        loginAs("9820000020");
        DynamicVideoPlayerActivity a = player("1016");
        RecyclerView rv = a.findViewById(R.id.rv_player);
        // The subscription row opens the channel with id 203 and the series row opens the series
        // page with id 404.
        widgetRow(rv, "subscriptionVideoOption", null).findViewById(R.id.ll_subscribe_container).performClick();
        assertEquals("203", next(a, ChannelActivity.class).getStringExtra("ContentId"));
        widgetRow(rv, "seriesVideo", null).findViewById(R.id.ll_cat_video).performClick();
        assertEquals("404", next(a, ChannelSeriesActivity.class).getStringExtra("ContentId"));
    }

    // ---- quality, full screen, time and revenue reports

    @Test
    public void revenueAndTimeReportsThenQualityAndFullScreen() throws Exception {
        launch();
        String token = loginAs("9820000021");
        ActivityController<DynamicVideoPlayerActivity> c = playerController("1011", "");
        DynamicVideoPlayerActivity a = c.get();
        c.pause().resume();   // before the revenue threshold
        idleUntil(() -> event("dynamicContentWiseRevenue", "tokenId", token) != null, 15000);
        // The revenue report names the content provider of this video, 202.
        assertEquals("202", event("dynamicContentWiseRevenue", "tokenId", token).getString("cpId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        c.pause().stop();
        idleUntil(() -> event("dynamic_video_time_spend", "tokenId", token) != null, 5000);
        JSONObject e = event("dynamic_video_time_spend", "tokenId", token);
        assertEquals("1011", e.getString("contentId"));
        // This first plain pause and stop is reported with isStop set to false.
        assertEquals("false", e.getString("isStop"));
        assertTrue(e.toString(), Long.parseLong(e.getString("top")) >= 4);

        c.restart().resume();
        idle(600); // the new player maps its tracks

        a.findViewById(R.id.ib_quality_player).performClick();
        android.support.v7.app.AlertDialog q = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The quality list starts on 'Auto' at index 0; the choice of index 1, once confirmed,
        // must still be checked when the dialog is opened again.
        assertEquals(0, q.getListView().getCheckedItemPosition()); // "Auto"
        q.getListView().performItemClick(null, 1, 1); // "Disabled"
        pressDialogButton(Dialog.BUTTON_POSITIVE);
        a.findViewById(R.id.ib_quality_player).performClick();
        assertEquals(1, ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        // Full screen asks for sensor landscape, hides the content below the player and lets the
        // player frame fill the height.
        a.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.content_container).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.frame_container).getLayoutParams().height);
        // The portrait change is delivered by calling onConfigurationChanged directly with a copy
        // of the current configuration.
        Configuration portrait = new Configuration(a.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        a.onConfigurationChanged(portrait);
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_container).getVisibility());
        // Back in portrait the frame returns to the fixed height given by patriot_view_height.
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.patriot_view_height), a.findViewById(R.id.frame_container).getLayoutParams().height);

        // The revenue request went once, through both resumes; a stop after a rotation is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The extra idle lets any late request reach the server before the revenue events are
        // counted.
        idle(1000);
        assertEquals(1, revenueReports(token));
        c.pause().stop();
        // The wait holds until the time-spent event for this token carries isStop true.
        idleUntil(() -> "true".equals(event("dynamic_video_time_spend", "tokenId", token).optString("isStop")), 5000);
    }

    // ---- helpers

    /** The player's clock runs on the main looper: 11 s of it play a video of unknown length to its end. */
    private static void playToEnd() {
        // The first half second lets playback begin before the 11 second jump of the looper clock.
        idle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    /**
     * Searches the whole window for a video row whose title text matches and yields null while no
     * such row exists, which the polling on the home screen relies on.
     */
    private static View rowTitled(Activity a, String title) {
        return find(a.getWindow().getDecorView(), v -> v.getId() == R.id.ll_row_doc_video
                && title.equals(text(v.findViewById(R.id.tv_row_title))));
    }

    /**
     * Counts every revenue event for the token in the server's event log, so a duplicate report
     * shows up as a count above 1.
     */
    private static int revenueReports(String token) {
        JSONArray events = serverState().optJSONArray("events");
        int n = 0;
        for (int i = 0; i < events.length(); i++) {
            n += "dynamicContentWiseRevenue".equals(events.optJSONObject(i).optString("event")) && token.equals(events.optJSONObject(i).optString("tokenId")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Every non-digit is stripped, e.g. '1,204 likes' gives 1204; text with no digit at all makes
     * parseInt throw.
     */
    private static int count(Activity a, int id) {
        return Integer.parseInt(text(a.findViewById(id)).replaceAll("\\D", ""));
    }

    /**
     * Index of the first widget of that type; a missing type fails the test with an AssertionError
     * naming it.
     */
    private static int position(List<DynamicWidget> ws, String type) {
        for (int i = 0; i < ws.size(); i++) if (type.equals(ws.get(i).getType())) return i;
        throw new AssertionError("no " + type + " on the page");
    }

    /**
     * Clicks the write box of the commentWrite row and returns the newest dialog, which callers
     * treat as the comment dialog.
     */
    private static Dialog openCommentDialog(DynamicVideoPlayerActivity a) {
        widgetRow(a.findViewById(R.id.rv_player), "commentWrite", null).findViewById(R.id.write_comment_container).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
