/*
 * Tests offline downloads, saved-video lists and playlists against the local server.
 * DownloadManager is shadowed so the app's enqueued requests stay in the stock shadow's map: query
 * filters them by id and status bits, remove deletes the destination file, and completeAll fetches
 * each pending URL into its destination and broadcasts completion. The download helper drives the
 * player's offline dialog, calls completeAll, runs by hand each service the app started, then
 * waits until a new offline record and a notification exist. Playlist tests seed the server over
 * HTTP and read it back afterwards.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import com.zalveza.first.cut.activity.OfflineDataActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.ShowPlaylistVideoActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicOfflineActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicInHouseVideoPlayerFragment;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.model.OfflineVideoModel;
import com.zalveza.first.cut.services.DownloadListenerService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The Config line installs the download shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineAndPlaylistsTest.SystemDownloads.class)
public class OfflineAndPlaylistsTest {

    /** The system's download service as the app sees it: ids and status filters, local_uri, removal deletes the file. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query q) {
            // Reads the query's private filter fields by reflection; a null value is treated as no
            // filter.
            long[] ids = (long[]) field(q, "mIds");
            Integer flags = (Integer) field(q, "mStatusFlags");
            MatrixCursor c = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI});
            for (Map.Entry<Long, DownloadManager.Request> e : requests().entrySet()) {
                ShadowRequest r = Shadow.extract(e.getValue());
                // A row is kept only if its id is among the requested ids.
                if (ids != null && java.util.Arrays.stream(ids).noneMatch(x -> x == e.getKey())) continue;
                // Status values are single bits, so a status mask matches a row if any bit
                // overlaps: flags STATUS_SUCCESSFUL|STATUS_FAILED (8|16) match a row with status
                // 8.
                if (flags != null && (flags & r.getStatus()) == 0) continue;
                // The destination goes into the local URI column, which is where the app reads the
                // saved file's path.
                c.addRow(new Object[] {e.getKey(), r.getStatus(), r.getDestination().toString(), r.getUri().toString()});
            }
            return c;
        }

        @Implementation
        protected int remove(long... ids) {
            for (long id : ids) {
                DownloadManager.Request r = requests().get(id);
                // Looks the request up before calling super.remove, so its destination is still
                // known when the file is deleted; unknown ids are skipped.
                if (r != null) new File(((ShadowRequest) Shadow.extract(r)).getDestination().getPath()).delete();
            }
            return super.remove(ids);
        }

        @SuppressWarnings("unchecked")
        static Map<Long, DownloadManager.Request> requests() {
            // Passing null reads the static request map declared on ShadowDownloadManager.
            return (Map<Long, DownloadManager.Request>) field(null, "requestMap");
        }

        static Object field(Object o, String name) {
            try {
                // A null target means a static field on ShadowDownloadManager; otherwise the field
                // must be declared on the object's own class, since inherited fields are not
                // searched.
                Field f = (o == null ? ShadowDownloadManager.class : o.getClass()).getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (Exception e) {
                // Reflection failures are rethrown unchecked, so the test fails at the call
                // instead of reading a null.
                throw new RuntimeException(e);
            }
        }

        /** Fetches every pending download from its URL into its destination and announces it, as the system does. */
        static void completeAll() throws Exception {
            for (Map.Entry<Long, DownloadManager.Request> e : requests().entrySet()) {
                ShadowRequest r = Shadow.extract(e.getValue());
                // Finished requests are skipped, so a second download in the same test doesn't
                // refetch or re-announce the first.
                if (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
                File out = new File(r.getDestination().getPath());
                // Fetches the real bytes over HTTP from the request's URL into the destination
                // file.
                try (InputStream in = new URL(r.getUri().toString()).openStream(); FileOutputStream o = new FileOutputStream(out)) {
                    in.transferTo(o);
                }
                // The status turns successful before the broadcast, so a query made in response
                // already sees the file as done.
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, e.getKey()));
            }
        }
    }

    @Before
    public void setUp() {
        startServer();
    }

    /** The player's Offline option downloads the file from the server, the finished download is announced, Delete removes it. */
    @Test
    public void downloadForOfflineSavesTheFileNotifiesAndDeleteRemovesIt() throws Exception {
        loginAs("9880000001");
        DynamicVideoPlayerActivity a = player("1002");
        a.findViewById(R.id.ll_offline).performClick();
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Choosing Download with no quality picked only toasts and saves nothing.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.please_select_download_quality)));
        assertNull(record("1002"));

        download(a);
        DynamicOfflineVideoRecord r = record("1002");
        File file = movie("1002");
        // The record keeps the file URI of the movie saved under the app's Movies directory.
        assertEquals(Uri.fromFile(file).toString(), r.getLocalUrl());
        try (InputStream in = new URL(SERVER + "/media/1002.mp4").openStream()) {
            // The saved file matches the server's media byte for byte.
            assertArrayEquals(in.readAllBytes(), java.nio.file.Files.readAllBytes(file.toPath()));
        }
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification announces the finished download, titled with the video's name.
        assertEquals(1, shown.size());
        assertEquals("Office Hours: Tea Break", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        a.findViewById(R.id.ll_offline).performClick();
        // On a downloaded video the offline option offers removal; its negative button deletes
        // both the record and the file, the latter through the shadow's remove.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(record("1002"));
        assertFalse(file.exists());
    }

    /** Saved videos are listed (player and offline screen) and one plays from its file with no connection. */
    @Test
    public void savedVideosAreListedAndPlayWithoutConnection() throws Exception {
        loginAs("9880000002");
        download(player("1004"));
        // The second download relies on completeAll skipping the first, already finished one.
        download(player("1002"));

        DynamicOfflineActivity list = start(DynamicOfflineActivity.class, new Intent(app(), DynamicOfflineActivity.class).putExtra("Title", "Offline"));
        idle(300);
        assertNotNull(findText(list.findViewById(R.id.frame_container), "Office Hours: Tea Break"));
        assertNotNull(findText(list.findViewById(R.id.frame_container), "Neighbours: The Wall"));

        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent i = new Intent(app(), DynamicVideoPlayerActivity.class).putExtra("PlayerType", "inHouse")
                .putExtra("ContentId", "1004").putExtra("Title", "Offline");
        DynamicVideoPlayerActivity b = start(DynamicVideoPlayerActivity.class, i);
        idle(500);
        // With no connection the player is handed the local file URI instead of a server URL.
        assertEquals(Uri.fromFile(movie("1004")).toString(), fragment(b, DynamicInHouseVideoPlayerFragment.class).getArguments().getString("ContentUrl"));
        assertEquals("Neighbours: The Wall", text(b.findViewById(R.id.tv_video_title)));

        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_offline_list).getVisibility());
        b.findViewById(R.id.rl_offline_list_view).performClick();
        idle(300);
        // The count shows the two saved videos; the list's adapter holds three items for them.
        assertEquals("2" + b.getString(R.string._videos), text(b.findViewById(R.id.tv_offlineVideoCount)));
        assertEquals(3, ((RecyclerView) b.findViewById(R.id.offlineList).findViewById(R.id.rvDynamic)).getAdapter().getItemCount());
        assertEquals(View.GONE, b.findViewById(R.id.rv_player).getVisibility());
        b.findViewById(R.id.rl_offline_list_view).performClick();
        idle(300);
        // A second click closes the offline list and shows the player again.
        assertNull(b.getSupportFragmentManager().findFragmentById(R.id.offlineList));
        assertEquals(View.VISIBLE, b.findViewById(R.id.rv_player).getVisibility());
    }

    /** The older offline screen lists the finished download, plays it, and removes it after OK (Cancel keeps it). */
    @Test
    public void olderOfflineScreenListsPlaysAndRemovesADownload() throws Exception {
        loginAs("9880000003");
        download(player("1002"));
        OfflineDataActivity o = start(OfflineDataActivity.class, new Intent(app(), OfflineDataActivity.class).putExtra("Title", "Offline"));
        idle(300);
        RecyclerView rv = o.findViewById(R.id.rcv_offline_data);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertTrue(text(row.findViewById(R.id.tv_title_documentary_video)).startsWith("Office Hours: Tea Break"));

        row.findViewById(R.id.ll_row_doc_video).performClick();
        assertEquals("1002", next(o, DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));

        row.findViewById(R.id.iv_overflowImageView_cat).performClick();
        clickPopupItem(o.getString(R.string.remove));
        // Cancel keeps the file; only the confirmed removal below deletes it.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(movie("1002").exists());
        row.findViewById(R.id.iv_overflowImageView_cat).performClick();
        clickPopupItem(o.getString(R.string.remove));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        idle(200);
        assertFalse(movie("1002").exists());
        // Removal also empties the older OfflineVideoModel table, and the empty view appears.
        assertEquals(0, OfflineVideoModel.listAll(OfflineVideoModel.class).size());
        assertEquals(View.VISIBLE, o.findViewById(R.id.no_video_found_view).getVisibility());
    }

    /** A playlist (made from the player in WatchVideoTest, here on the server) is listed, opens, and is deleted on the server. */
    @Test
    public void playlistIsListedOpenedAndDeleted() throws Exception {
        String token = loginAs("9880000004");
        // Creates the playlist through the server's endpoint rather than the app.
        http("POST", SERVER + "/firstcut/add_playlist_name.php", new JSONObject().put("TOKENID", token).put("PLAYLISTNAME", "Road trip").toString());

        PlayListDataActivity p = start(PlayListDataActivity.class, new Intent(app(), PlayListDataActivity.class).putExtra("Title", "Playlist"));
        ListView lv = p.findViewById(R.id.lv_playlist);
        // Polls until the list is loaded with exactly one playlist.
        idleUntil(() -> lv.getAdapter() != null && lv.getCount() == 1, 5000);
        assertEquals("Road trip", text(lv.getChildAt(0).findViewById(R.id.tv_playlist_name)));
        shadowOf(lv).performItemClick(0);
        Intent open = next(p, ShowPlaylistVideoActivity.class);
        assertEquals("Road trip", open.getStringExtra("Title"));
        String id = open.getStringExtra("PlaylistId");
        // The id passed to the opened screen is the key the server stores the playlist under.
        assertEquals("Road trip", playlists("9880000004").getJSONObject(id).getString("name"));

        // Calls the long-click listener directly, since Robolectric's view shadow offers item
        // clicks only.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        clickPopupItem(p.getString(R.string.remove));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> lv.getCount() == 0, 5000);
        // Confirming removal deletes the playlist on the server and shows the empty view.
        assertFalse(playlists("9880000004").has(id));
        assertEquals(View.VISIBLE, p.findViewById(R.id.no_video_found_view).getVisibility());
    }

    /** Watch later ("0") lists its videos, plays one and removes one on the server. */
    @Test
    public void watchLaterListsPlaysAndRemovesAVideo() throws Exception {
        String token = loginAs("9880000005");
        for (String v : new String[] {"1001", "1004"}) {
            // Watch later is the playlist with id "0" on the server.
            http("POST", SERVER + "/firstcut/add_watch_later.php", new JSONObject().put("TOKENID", token).put("PLAYLISTID", "0").put("CONTENTID", v).toString());
        }
        ShowPlaylistVideoActivity s = start(ShowPlaylistVideoActivity.class,
                new Intent(app(), ShowPlaylistVideoActivity.class).putExtra("Title", "Watch later").putExtra("PlaylistId", "0"));
        RecyclerView rv = s.findViewById(R.id.rv_playlist_video);
        // Polls until both videos are laid out as rows.
        idleUntil(() -> rv.getAdapter() != null && rv.getChildCount() == 2, 5000);

        rv.getChildAt(0).findViewById(R.id.ll_row_doc_video).performClick();
        assertEquals("1001", next(s, DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));

        rv.getChildAt(1).findViewById(R.id.iv_overflowImageView_cat).performClick();
        clickPopupItem(s.getString(R.string.remove_from_playlist));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> rv.getChildCount() == 1, 5000);
        // After removing the second row only "1001" remains in the server's list.
        assertEquals("[\"1001\"]", playlists("9880000005").getJSONObject("0").getJSONArray("videos").toString());
    }

    /** Error paths: no connection shows the offline view; a server refusal (no session) is shown as its message; an unknown playlist is empty. */
    @Test
    public void playlistScreensShowOfflineServerErrorAndEmptyPlaylist() throws Exception {
        // An empty token stands for no session, which the server refuses with its "Please login"
        // message.
        com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence.saveTokenID("");
        PlayListDataActivity p = start(PlayListDataActivity.class, new Intent(app(), PlayListDataActivity.class).putExtra("Title", "Playlist"));
        idleUntil(() -> "Please login".equals(ShadowToast.getTextOfLatestToast()), 5000);

        loginAs("9880000006");
        ShowPlaylistVideoActivity s = start(ShowPlaylistVideoActivity.class,
                new Intent(app(), ShowPlaylistVideoActivity.class).putExtra("Title", "Gone").putExtra("PlaylistId", "P-none"));
        // An unknown playlist id ends with the empty view shown and the loader hidden.
        idleUntil(() -> s.findViewById(R.id.tv_no_video_found).getVisibility() == View.VISIBLE
                && s.findViewById(R.id.progress_loader).getVisibility() == View.GONE, 5000);

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PlayListDataActivity off = start(PlayListDataActivity.class, new Intent(app(), PlayListDataActivity.class).putExtra("Title", "Playlist"));
        // Without a network the offline view shows at once, with no wait, and the content area is
        // hidden.
        assertEquals(View.VISIBLE, off.findViewById(R.id.offline_view).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.ll_category_content_parent).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Offline option, first quality, Download; then the system finishes the downloads and the app's receiver hands them on. */
    private static void download(DynamicVideoPlayerActivity a) throws Exception {
        a.findViewById(R.id.ll_offline).performClick();
        // Picks the first quality in the list before pressing Download.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Counts records first, so the wait below detects a new row even when earlier downloads
        // exist.
        long before = OfflineVideoModel.count(OfflineVideoModel.class);
        SystemDownloads.completeAll();
        idle(100);
        Intent s;
        // Robolectric only records service starts, so each one is run here by hand; every start
        // recorded must be DownloadListenerService.
        while ((s = shadowOf(app()).getNextStartedService()) != null) {
            assertEquals(DownloadListenerService.class.getName(), s.getComponent().getClassName());
            // Passes flags 0 and start id 1 to the service's onStartCommand.
            Robolectric.buildService(DownloadListenerService.class, s).create().startCommand(0, 1);
        }
        idleUntil(() -> OfflineVideoModel.count(OfflineVideoModel.class) > before && shadowOf(notifications()).size() > 0, 5000);
    }

    private static DynamicOfflineVideoRecord record(String id) {
        // Records are stored under the content id as their key, so "1002" is looked up as 1002L.
        return DynamicOfflineVideoRecord.findById(DynamicOfflineVideoRecord.class, Long.parseLong(id));
    }

    private static File movie(String id) {
        // The app-specific Movies directory is where the downloads are expected to be saved, named
        // by content id.
        return new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), id + ".mp4");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
