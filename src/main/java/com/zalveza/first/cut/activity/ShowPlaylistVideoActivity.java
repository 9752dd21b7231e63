/*
 * Shows the videos of one playlist (PlaylistId extra; "0" is Watch later) fetched from the server,
 * plays a tapped video, and removes a video through its overflow icon after a confirmation, then
 * fetches the list again. The Title extra is the toolbar title. The list reply carries the videos
 * in data.CONTENT_LIST. isDeepLink "YES" makes back open the main screen.
 */
package com.zalveza.first.cut.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.ShowPlaylistDataAdapter;
import com.zalveza.first.cut.model.CategoryContentModel;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPlaylistVideoActivity extends DeepLinkBackActivity implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Request identifiers; onResponse uses them to tell a removal reply from a list reply.
     */
    private static final int GET_PLAYLIST_VIDEOS_REQUEST = 101;
    private static final int REMOVE_PLAYLIST_VIDEO_REQUEST = 102;
    /**
     * Null when the extra is missing, and the requests then send 0, the Watch later list.
     */
    private String playlistId;
    /**
     * Replaced, not cleared, by each list reply that has data.CONTENT_LIST. The adapter is rebuilt
     * on it each time, and click tags index into it.
     */
    private ArrayList<CategoryContentModel> videoList = new ArrayList<CategoryContentModel>();
    private RecyclerView videoRV;
    private TextView noVideoTV;
    private ProgressBar mProgressBar;
    private NetworkManager networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_playlist_video);
        String title = getIntent().getStringExtra("Title");
        playlistId = getIntent().getStringExtra("PlaylistId");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? getString(R.string.playlist) : title);
        videoRV = (RecyclerView) findViewById(R.id.rv_playlist_video);
        videoRV.setLayoutManager(new LinearLayoutManager(this));
        noVideoTV = (TextView) findViewById(R.id.tv_no_video_found);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loader);
        networkManager = NetworkManager.newInstance(this);
        // When offline, no request is sent and the empty list is shown with the no-video text.
        if (Network.isConnectedToInternet()) {
            sendPlaylistRequest(GET_PLAYLIST_VIDEOS_REQUEST, AppSettings.SERVICE_URL.PLAYLIST_DATA_BY_ID, null);
        } else {
            MiniMoviesToast.showLongToast(getString(R.string.internet_not_avail), this);
            showList();
        }
    }

    /**
     * Both requests are POSTs of the token, the playlist id and, for a removal, the video's id.
     */
    private void sendPlaylistRequest(int identifier, String url, String contentId) {
        JSONObject body = new JSONObject();
        try {
            body.put("TOKENID", SharedPrefrence.getTokenID());
            body.put("PLAYLIST_ID", playlistId == null ? "0" : playlistId);
            if (contentId != null)
                body.put("CONTENTID", contentId);
            body.put("lang", SharedPrefrence.getPreferLanguage(this));
            body.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent.
            e.printStackTrace();
        }
        // The progress bar is hidden again in both onResponse and onErrorResponse.
        mProgressBar.setVisibility(View.VISIBLE);
        networkManager.jsonRequest(identifier, url, false, this, this, null, Request.Method.POST, body);
    }

    private void showList() {
        // A new adapter is made each time, with this activity as its click listener. onClick reads
        // the clicked view's Integer tag as a position in videoList.
        videoRV.setAdapter(new ShowPlaylistDataAdapter(videoList, this, this, 0));
        // The no-video text shows only when the list is empty, which includes after a failed or
        // skipped request.
        noVideoTV.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        final int position = (Integer) v.getTag();
        // The video is picked up now, so a list refreshed before the user confirms does not change
        // which video is removed.
        final CategoryContentModel video = videoList.get(position);
        // The overflow icon offers one action, removal, which still needs confirmation; a tap
        // anywhere else plays the video when online.
        if (v.getId() == R.id.iv_overflowImageView_cat) {
            PopupMenu popup = new PopupMenu(this, v);
            popup.getMenu().add(R.string.remove_from_playlist);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    confirmRemove(video);
                    return true;
                }
            });
            popup.show();
        } else if (Network.isConnectedToInternet()) {
            Utility.openVideoActivity(this, video.getContentId(), "ONLINE", video.getVideoUrl(),
                    video.getContentType(), video.getPlayerType(), video.getYoutubeContentId());
        } else {
            MiniMoviesToast.showShortToast(getString(R.string.internet_not_avail), this);
        }
    }

    private void confirmRemove(final CategoryContentModel video) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.playlist_video_remove_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked when OK is pressed, not when the menu opened.
                if (Network.isConnectedToInternet()) {
                    sendPlaylistRequest(REMOVE_PLAYLIST_VIDEO_REQUEST, AppSettings.SERVICE_URL.REMOVE_PLAYLIST_VIDEO, video.getContentId());
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.internet_not_avail), ShowPlaylistVideoActivity.this);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        mProgressBar.setVisibility(View.GONE);
        // Any reply without SUCCESS true ends here, for both requests. The server's ERRORMSG is
        // shown when present, and the current list is shown again unchanged.
        if (!response.optBoolean("SUCCESS")) {
            JSONObject error = response.optJSONObject("ERROR");
            if (error != null)
                MiniMoviesToast.showShortToast(error.optString("ERRORMSG"), this);
            showList();
            return;
        }
        if (request.getIdentifier() == REMOVE_PLAYLIST_VIDEO_REQUEST) {
            // After a removal the list is not edited here: the server's MESSAGE, or the default
            // text, is shown, and the whole list is fetched again.
            MiniMoviesToast.showShortToast(response.optString("MESSAGE", getString(R.string.video_removed_from_playlist)), this);
            sendPlaylistRequest(GET_PLAYLIST_VIDEOS_REQUEST, AppSettings.SERVICE_URL.PLAYLIST_DATA_BY_ID, null);
            return;
        }
        try {
            // If data or CONTENT_LIST is missing, this throws before videoList is replaced, so the
            // old list is shown again. A bad entry later on keeps the entries parsed before it;
            // for example, three entries whose second is not an object give a list of one.
            JSONArray contentList = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
            videoList = new ArrayList<CategoryContentModel>();
            for (int i = 0; i < contentList.length(); i++) {
                JSONObject contentObj = contentList.getJSONObject(i);
                CategoryContentModel video = new CategoryContentModel();
                video.setVideoUrl(contentObj.optString("CONTENT_DASH"));
                video.setContentType(contentObj.optString("VIDEO_TYPE"));
                video.setContentId(contentObj.optString("CONTENT_ID"));
                video.setContentDirectorName(contentObj.optString("DIRECTOR_NAME"));
                video.setContentDuration(contentObj.optString("DURATION"));
                // The poster and creation date are reshaped by Utility before they are stored;
                // YT_CONTENT_ID and PLAYER_TYPE default to empty.
                video.setContentPoster(Utility.getImageUrl_200_200(contentObj.optString("POSTER")));
                video.setContentPublishedDate(Utility.getPublishedDateInDaysAgo(contentObj.optString("CREATED")));
                video.setContentTitle(contentObj.optString("CONTENT_NAME"));
                video.setContentView(Utility.getViewString(contentObj.optString("VIEW")));
                video.setProductionHouse(contentObj.optString("PRODUCTION_HOUSE"));
                video.setYoutubeContentId(contentObj.optString("YT_CONTENT_ID", ""));
                video.setPlayerType(contentObj.optString("PLAYER_TYPE", ""));
                videoList.add(video);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showList();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        mProgressBar.setVisibility(View.GONE);
        // Every network failure, whatever its cause, is shown as no internet, and the list as it
        // stands is shown again.
        MiniMoviesToast.showShortToast(getString(R.string.internet_not_avail), this);
        showList();
    }
}
