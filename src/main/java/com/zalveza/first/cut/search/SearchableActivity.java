/*
 * Shows search results for a keyword passed in the launching intent, loading them from the server
 * ten at a time and adding each page to a RecyclerView as the user scrolls. It also lets a
 * logged-in user add a result to "Watch later", to an existing playlist or to a new playlist.
 * Every server call goes through NetworkManager with this activity as both listener and error
 * listener, and onResponse picks how to parse a reply by its request identifier. A search needs a
 * stored advertising id first; when none is stored, an async lookup saves one and then starts the
 * search again. The methods share the result list, the index of the selected row, the paging
 * fields and the loading and hit flags that control scroll-driven paging.
 */
package com.zalveza.first.cut.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.erfinderinc.networklib.NetworkManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.adapter.PlaylistAdapter;
import com.zalveza.first.cut.adapter.ShowPlaylistDataAdapter;
import com.zalveza.first.cut.model.CategoryContentModel;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchableActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Request identifiers passed to NetworkManager.jsonRequest; onResponse compares
     * request.getIdentifier() against these values to choose the parser for the reply body.
     */
    private static final int GET_SEARCH_DATA_REQUEST = 1000;
    public static final int ID_ADD_TO_PLAYLIST = 2006;
    public static final int ID_CREATE_PLAYLIST = 2007;
    public static final int ID_GET_PLAYLIST_NAME = 2008;
    /**
     * Written by the background advertising-id lookup and read back when that lookup returns; a
     * failed lookup leaves its earlier value.
     */
    private String advertId;
    private Intent intent;

    private RecyclerView showSearchResultsRV;
    private LinearLayout noNetworkLayout;
    private LinearLayout dataLayout;
    private LinearLayout focus;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ShowPlaylistDataAdapter searchAdapter;
    private NetworkManager networkManager;
    private AlertDialog addVideoAlertDialog;
    private EditText newPlayListNameEt;
    /**
     * Index into searchContentModelArrayList, taken from the tag of the clicked row or overflow
     * view. Playlist requests and tracking events read this field later, so any new click changes
     * which video a pending playlist action applies to.
     */
    private int positionOfVideoClicked;
    private AlertDialog newPlaylistAlertDialog;
    private TextInputLayout newPlaylistTIL;

    private TextView noSearchFoundTV;

    /**
     * Results from every page are appended here and the list is never cleared in this class. The
     * adapter is built on this same list, so notifyDataSetChanged shows the appended rows.
     */
    private ArrayList<CategoryContentModel> searchContentModelArrayList;
    /**
     * Overflow view that was tapped, kept so the popup can be reopened on it after a login started
     * from that tap.
     */
    private View popupView;
    private String searchKeyword;

    /**
     * Paging window. Before each search, startPoint takes endPoint, and the request then sets
     * endPoint to startPoint + 10. Example: the first call sends INDEX 0 and sets endPoint to 10;
     * the next scroll sets startPoint to 10, sends INDEX 10 and sets endPoint to 20.
     */
    private int startPoint;
    private int endPoint;
    /**
     * Paging token copied from the last search reply's "yTPaging" and sent back with the next
     * request. It is null until a reply supplies it, and JSONObject.put with a null value leaves
     * the key out.
     */
    private String youTubePagination;
    private Snackbar snackbar;
    private int versionCode;

    private ArrayList<PlaylistModel> playlistItemArraylist;
    private LinearLayoutManager layoutManager;
    /**
     * Scroll measurements refreshed on each downward scroll and compared to detect that the last
     * row is on screen.
     */
    int itemCount, childCount, firstVisiblePosition;

    /**
     * Stays true until a page returns fewer than 10 items. After that, scrolling never requests
     * another page.
     */
    private boolean loading = true;
    /**
     * Set to false when a scroll starts a page request and set back to true in onResponse. This
     * stops repeated scroll events from sending the same page twice while a request is in flight.
     */
    private boolean hit = true;
    private CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyword comes from the "SearchQuery" extra and may be null; a search is only sent
        // when it is non-empty.
        intent = getIntent();
        searchKeyword = intent.getStringExtra("SearchQuery");

        // Created before any request is sent, so the first reply has a list to append to.
        searchContentModelArrayList = new ArrayList<>();

        setContentView(R.layout.activity_search);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_lay);
        setSupportActionBar(mToolbar);

        ActionBar bar = getSupportActionBar();
        // The toolbar was just set as the support action bar, so getSupportActionBar returns it
        // here; the title is hidden and the up arrow handled in onOptionsItemSelected.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(false);

        showSearchResultsRV = (RecyclerView) findViewById(R.id.rcv_search_data);
        showSearchResultsRV.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        showSearchResultsRV.setLayoutManager(layoutManager);

        // Paging trigger: loads the next page when a downward scroll brings the last loaded row
        // into view.
        showSearchResultsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (dy > 0) are checked, so scrolling up or a layout pass
                // with dy 0 never starts a request.
                if (dy > 0) {
                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Visible row count plus the first visible index reaching the total means
                        // the last row is showing. Example: 4 rows visible from index 6 with 10
                        // items gives 10 >= 10, so the next page is requested.
                        if (childCount + firstVisiblePosition >= itemCount) {

                            if (hit) {
                                // Moves the window forward by one page before the request;
                                // networkHitForSearchQuery then advances endPoint.
                                startPoint = endPoint;
                                networkHitForSearchQuery(startPoint, endPoint, searchKeyword);
                                hit = false;
                            }

                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });

        noSearchFoundTV = (TextView) findViewById(R.id.tv_no_search_found);
        noNetworkLayout = (LinearLayout) findViewById(R.id.offline_view);
        dataLayout = (LinearLayout) findViewById(R.id.ll_category_content_parent);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // Checks connectivity before the first request; when offline, the offline layout and a
        // retry snackbar replace the data view.
        if (Network.isConnectedToInternet()) {
            showDataHideNoInternet();

            if (searchKeyword != null && !searchKeyword.equalsIgnoreCase("")) {
                // Both fields are still 0 here, so the first request asks for index 0.
                startPoint = endPoint;

                TextView searchResultTV = (TextView) findViewById(R.id.tv_search_result);
                searchResultTV.setText("Search results for '" + searchKeyword + "'");
                new SearchRecentSuggestions(this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE).saveRecentQuery(searchKeyword, null);
                networkHitForSearchQuery(startPoint, endPoint, searchKeyword);
            }

        } else {
            showNoNetworkHideParent();
            showSnackBarNoInternet();
        }
    }

    /**
     * Sends INDEX = pageStart and sets endPoint to pageStart + 10 whatever the reply size. When no
     * advertising id is stored yet, it only starts the lookup; that lookup calls back here with
     * the current startPoint and endPoint once an id is saved.
     */
    private void networkHitForSearchQuery(int pageStart, int pageEnd, String searchKeyword) {

        if (SharedPrefrence.retrieveAdvertisingId(this).isEmpty()) {
            getAdvertisementId();
        } else {

            try {
                // A version code lookup that throws falls back to a fixed constant so the request
                // can still be sent.
                versionCode = Utility.getVersionCode(this);
            } catch (Exception e) {
                versionCode = 35;
                e.printStackTrace();
            }

            // Set before sending, so the next scroll or retry starts 10 entries later.
            endPoint = pageStart + 10;
            findViewById(R.id.progress_loader).setVisibility(View.VISIBLE);

            networkManager = NetworkManager.newInstance(this);
            // A version code of 0 sends no request.
            if (versionCode == 0) {
                return;
            }
            // A JSONException from put is only logged, and the request is then sent with whatever
            // keys were added.
            JSONObject param = new JSONObject();
            try {
                param.put("TOKENID", SharedPrefrence.getTokenID());
                param.put("INDEX", pageStart);
                param.put("SEARCHKEY", searchKeyword);
                param.put("gId", SharedPrefrence.retrieveAdvertisingId(this));
                param.put("versionCode", versionCode);
                param.put("yTPaging", youTubePagination);
                param.put("countryCode", getString(R.string.contry_code));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replies come back to onResponse or onErrorResponse on this activity, tagged
            // GET_SEARCH_DATA_REQUEST.
            networkManager.jsonRequest(GET_SEARCH_DATA_REQUEST, AppSettings.BASE_URL + "dynamic_search_page.php", false,
                    this, this, null, 1, param);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Single click handler for result rows, overflow icons and the buttons of the new-playlist
        // dialog, all told apart by view id.
        switch (v.getId()) {

            case R.id.ll_row_doc_video:

                // The row's tag must be an Integer holding its list position, or this cast throws.
                positionOfVideoClicked = (int) v.getTag();

                // A null or empty content id cannot be played, so a toast is shown instead of
                // opening the player.
                if (searchContentModelArrayList.get(positionOfVideoClicked).getContentId() != null && !searchContentModelArrayList.get(positionOfVideoClicked).getContentId().equalsIgnoreCase("")) {

                    if (Network.isConnectedToInternet()) {

                        // Opens the player in "ONLINE" mode with the row's URL, content type,
                        // player type and YouTube id.
                        Utility.openVideoActivity(this, searchContentModelArrayList.get(positionOfVideoClicked).getContentId(),
                                "ONLINE", searchContentModelArrayList.get(positionOfVideoClicked).getVideoUrl(),
                                searchContentModelArrayList.get(positionOfVideoClicked).getContentType(), searchContentModelArrayList.get(positionOfVideoClicked).getPlayerType()
                                , searchContentModelArrayList.get(positionOfVideoClicked).getYoutubeContentId());

                    } else {
                        MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getBaseContext());
                    }

                } else {
                    MiniMoviesToast.showLongToast("Unable To play video", getBaseContext());
                }
                break;

            case R.id.iv_overflowImageView_cat:

                positionOfVideoClicked = (int) v.getTag();
                // Kept for onActivityResult, which reopens the popup on this view after login.
                popupView = v;

                if (Network.isConnectedToInternet()) {
                    // Rows whose content id is null, empty or "NA" get no menu and no message.
                    if (searchContentModelArrayList.get(positionOfVideoClicked).getContentId() != null && !searchContentModelArrayList.get(positionOfVideoClicked).getContentId().isEmpty() && !searchContentModelArrayList.get(positionOfVideoClicked).getContentId().equalsIgnoreCase("NA")) {

                        // An empty token means the user is not logged in; the login dialog leads
                        // to request code 1005, handled in onActivityResult.
                        if (!SharedPrefrence.getTokenID().isEmpty()) {
                            showPopupMenu(v, positionOfVideoClicked);
                        } else {
                            showLoginDialog();
                        }

                    }

                } else {
                    MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getBaseContext());
                }
                break;

            // Cancel button of the new-playlist dialog built in showAlertDialogNewPlaylist.
            case R.id.btn_cancel_dialog:

                if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                    newPlaylistAlertDialog.cancel();
                }

                break;

            case R.id.btn_ok:

                // An empty name shows an inline error on the TextInputLayout and keeps the dialog
                // open.
                if (newPlayListNameEt.getText() != null && !newPlayListNameEt.getText().toString().equalsIgnoreCase("")) {

                    if (Network.isConnectedToInternet()) {

                        if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                            newPlaylistAlertDialog.cancel();
                        }

                        // Clears any earlier "Enter Playlist name" error before the request is
                        // sent.
                        newPlaylistTIL.setErrorEnabled(false);

                        if (Network.isConnectedToInternet()) {
                            // The request also carries the content id at positionOfVideoClicked.
                            networkHitForCreateNewPlaylist(newPlayListNameEt.getText().toString());
                        } else {
                            MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getBaseContext());
                        }

                    } else {
                        MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getBaseContext());
                    }
                } else {
                    newPlaylistTIL.setErrorEnabled(true);
                    newPlaylistTIL.setError("Enter Playlist name");
                }
                break;

            // Tapping the name field removes the validation error.
            case R.id.et_new_playlist:
                newPlaylistTIL.setErrorEnabled(false);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // On a failed request the loader is hidden and nothing else on screen changes.
        findViewById(R.id.progress_loader).setVisibility(View.GONE);
        hideLoader();
        if (!hit) {
            endPoint = startPoint;
            hit = true;
        }
    }

    @Override
    public void onResponse(JSONObject response, Request request) {

        // The loader is hidden and hit reset for every reply type, not only for search replies.
        findViewById(R.id.progress_loader).setVisibility(View.GONE);
        hideLoader();
        hit = true;
        if (request.getIdentifier() == GET_SEARCH_DATA_REQUEST) {

            try {
                // A reply with SUCCESS false changes nothing on screen; a missing key throws and
                // is caught below.
                if (response.getBoolean("SUCCESS")) {

                    JSONObject dataObj = response.getJSONObject("data");

                    // RESULT only toggles the "no results" message; CONTENT_LIST is still parsed
                    // in both cases.
                    if (dataObj.getString("RESULT").equalsIgnoreCase("YES")) {
                        noSearchFoundTV.setVisibility(View.GONE);
                    } else if (dataObj.getString("RESULT").equalsIgnoreCase("NO")) {
                        // The message joins the not-found text, the quoted keyword and the
                        // suggestion text on a second line.
                        noSearchFoundTV.setText(getResources().getString(R.string.no_search_found) + "  '" + searchKeyword + "' :(" + "\n" + getResources().getString(R.string.no_search_recommended));
                        noSearchFoundTV.setVisibility(View.VISIBLE);
                    }

                    // The token is replaced only when the reply has one, so an earlier token is
                    // kept otherwise.
                    if (dataObj.has("yTPaging")) {
                        youTubePagination = dataObj.optString("yTPaging");
                    }

                    JSONArray content_list = dataObj.getJSONArray("CONTENT_LIST");

                    // A short page is treated as the last one. Example: 7 items means loading
                    // becomes false and scrolling stops requesting.
                    if (content_list.length() < 10) {
                        loading = false;
                    }

                    for (int i = 0; i < content_list.length(); i++) {

                        JSONObject contentObj = content_list.getJSONObject(i);
                        CategoryContentModel searchContentModel = new CategoryContentModel();

                        if (contentObj.has("CONTENT_DASH")) {
                            searchContentModel.setVideoUrl(contentObj.optString("CONTENT_DASH"));
                        }

                        if (contentObj.has("VIDEO_TYPE")) {
                            searchContentModel.setContentType(contentObj.optString("VIDEO_TYPE"));
                        }

                        // optString returns "" for a missing key, so absent fields become empty
                        // strings rather than errors.
                        searchContentModel.setContentId(contentObj.optString("CONTENT_ID"));
                        searchContentModel.setContentDescription(contentObj.optString("DESCRIPTION"));
                        searchContentModel.setContentDirectorName(contentObj.optString("DIRECTOR_NAME"));
                        searchContentModel.setContentDuration(contentObj.optString("DURATION"));
                        // Utility helpers turn the raw poster, creation time and view count into
                        // display forms.
                        searchContentModel.setContentPoster(Utility.getImageUrl_200_200(contentObj.optString("POSTER")));
                        searchContentModel.setContentPrice(contentObj.optString("PRICE"));
                        searchContentModel.setContentPublishedDate(Utility.getPublishedDateInDaysAgo(contentObj.optString("CREATED")));
                        // getString throws when CONTENT_NAME is missing. The exception is caught
                        // below; items already added stay in the list, but the adapter is not
                        // updated for this reply.
                        searchContentModel.setContentTitle(contentObj.getString("CONTENT_NAME"));
                        searchContentModel.setContentView(Utility.getViewString(contentObj.optString("VIEW")));
                        searchContentModel.setProductionHouse(contentObj.optString("PRODUCTION_HOUSE"));
                        searchContentModel.setYoutubeContentId(contentObj.optString("YT_CONTENT_ID", ""));
                        searchContentModel.setPlayerType(contentObj.optString("PLAYER_TYPE", ""));

                        searchContentModelArrayList.add(searchContentModel);
                    }

                    // The adapter is created once, when no adapter exists yet. Later pages only
                    // notify.
                    if (searchAdapter == null) {
                        setAdapter();
                    } else {
                        notifySetAdapter();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getIdentifier() == ID_ADD_TO_PLAYLIST) {

            try {
                // Adding a video only reports the outcome as a toast; on failure the server's
                // ERRORMSG is shown.
                if (response.getBoolean("SUCCESS")) {
                    MiniMoviesToast.showShortToast((getString(R.string.video_added_successfully)), getBaseContext());
                } else {
                    JSONObject errorObj = response.getJSONObject("ERROR");
                    MiniMoviesToast.showShortToast(errorObj.getString("ERRORMSG"), getBaseContext());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_GET_PLAYLIST_NAME) {

            try {
                if (response.getBoolean("SUCCESS")) {

                    JSONObject dataObj = response.getJSONObject("data");
                    JSONArray content_list = dataObj.getJSONArray("CONTENT_LIST");

                    // The picker list is rebuilt on every fetch. Row 0 is the "new_playlist" entry
                    // and row 1 is "Watch later" with id "0", followed by the server's playlists
                    // in reply order.
                    playlistItemArraylist = new ArrayList<>();

                    PlaylistModel model = new PlaylistModel();
                    model.setPlaylistID("new_playlist");
                    model.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(model);

                    PlaylistModel watchLatermodel = new PlaylistModel();
                    watchLatermodel.setPlaylistID("0");
                    watchLatermodel.setPlaylistName("Watch later");
                    playlistItemArraylist.add(watchLatermodel);

                    for (int i = 0; i < content_list.length(); i++) {

                        PlaylistModel pModel = new PlaylistModel();
                        JSONObject contentObj = content_list.getJSONObject(i);

                        // getString throws for a missing PLAYLIST_ID or PLAYLIST_NAME; the catch
                        // below then skips the dialog.
                        pModel.setPlaylistID(contentObj.getString("PLAYLIST_ID"));
                        pModel.setPlaylistName(contentObj.getString("PLAYLIST_NAME"));

                        playlistItemArraylist.add(pModel);
                    }

                    // Opens the picker over the list just built; onItemClick reads this same list.
                    showAlertDialog();

                } else {
                    JSONObject errorObj = response.getJSONObject("ERROR");
                    MiniMoviesToast.showShortToast(errorObj.getString("ERRORMSG"), getBaseContext());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_CREATE_PLAYLIST) {

            try {
                if (response.getBoolean("SUCCESS")) {

                    JSONObject dataObj = response.getJSONObject("data");
                    JSONArray content_list = dataObj.getJSONArray("CONTENT_LIST");

                    playlistItemArraylist = new ArrayList<>();

                    PlaylistModel model = new PlaylistModel();
                    model.setPlaylistID("new_playlist");
                    model.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(model);

                    PlaylistModel watchLatermodel = new PlaylistModel();
                    watchLatermodel.setPlaylistID("0");
                    watchLatermodel.setPlaylistName("Watch later");
                    playlistItemArraylist.add(watchLatermodel);

                    for (int i = 0; i < content_list.length(); i++) {

                        PlaylistModel pModel = new PlaylistModel();
                        JSONObject contentObj = content_list.getJSONObject(i);

                        pModel.setPlaylistID(contentObj.getString("PLAYLIST_ID"));
                        pModel.setPlaylistName(contentObj.getString("PLAYLIST_NAME"));

                        playlistItemArraylist.add(pModel);
                    }

                    showAlertDialog();

                } else {
                    JSONObject errorObj = response.getJSONObject("ERROR");
                    MiniMoviesToast.showShortToast(errorObj.getString("ERRORMSG"), getBaseContext());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs searchAdapter to exist already; setAdapter creates it when the first page arrives.
     */
    private void notifySetAdapter() {
        searchAdapter.notifyDataSetChanged();
    }

    private void setAdapter() {

        // With no results, no adapter is set and the "no results" text is shown.
        if (searchContentModelArrayList.size() > 0) {
            searchAdapter = new ShowPlaylistDataAdapter(searchContentModelArrayList, this, this, 0);
            showSearchResultsRV.setAdapter(searchAdapter);

        } else {
            noSearchFoundTV.setVisibility(View.VISIBLE);
        }
    }

    private String getImageUrl_200_200(String dev) {

        // Example: "a/b.png" becomes "a/b_200x200.png".
        if (dev.contains(".png") || dev.contains(".PNG")) {
            dev = dev.replace(".png", "_200x200.png");
        } else if (dev.contains(".jpg") || dev.contains(".JPG")) {
            dev = dev.replace(".png", "_200x200.jpg");
        }
        return dev;
    }

    /**
     * The menu acts on the positionOfVideoClicked field, not on the position argument; both
     * callers pass that same field.
     */
    private void showPopupMenu(final View view, final int position) {

        final PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.menu_watch_later) {

                    if (Network.isConnectedToInternet()) {

                        // "0" is the playlist id this class uses for "Watch later", the same id as
                        // the fixed picker row.
                        addToPlaylistNetworkHit("0", positionOfVideoClicked);

                        EventTrackerHelper.getInstance().eventArgumentVideoId(searchContentModelArrayList.get(positionOfVideoClicked).getContentId(), Event.addToWatchLater);
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getBaseContext());
                    }

                } else if (item.getItemId() == R.id.menu_playlist) {

                    if (Network.isConnectedToInternet()) {
                        // The picker opens only when the playlist reply arrives in onResponse.
                        getAllPlaylistNetworkHit();
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getBaseContext());
                    }

                }
                // Returning true marks every menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    private void showAlertDialogNewPlaylist() {

        if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
            addVideoAlertDialog.cancel();
        }

        // Builds the name-entry dialog. Its cancel and OK buttons go to this activity's onClick,
        // which reads newPlayListNameEt and newPlaylistTIL, so those fields must be set here
        // before the dialog is shown.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(null);

        LayoutInflater inflater = LayoutInflater.from(this);
        View newPlaylistDialog = inflater.inflate(R.layout.dialog_new_playlist, null);

        newPlayListNameEt = (EditText) newPlaylistDialog.findViewById(R.id.et_new_playlist);
        focus = (LinearLayout) newPlaylistDialog.findViewById(R.id.focus);
        Button cancelBtn = (Button) newPlaylistDialog.findViewById(R.id.btn_cancel_dialog);
        Button okBtn = (Button) newPlaylistDialog.findViewById(R.id.btn_ok);

        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        newPlaylistTIL = (TextInputLayout) newPlaylistDialog.findViewById(R.id.til_new_playlist);

        // Any focus change on the name field clears the validation error.
        newPlayListNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPlaylistTIL.setErrorEnabled(false);
            }
        });

        alertDialog.setView(newPlaylistDialog);
        newPlaylistAlertDialog = alertDialog.create();
        // Outside taps do not close this dialog, so the typed name is not lost by accident.
        newPlaylistAlertDialog.setCanceledOnTouchOutside(false);

        // A transparent window background lets the inflated layout's own background and shape
        // show.
        newPlaylistAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newPlaylistAlertDialog.show();
    }

    /**
     * Fetches the user's playlists; the ID_GET_PLAYLIST_NAME reply builds and shows the picker.
     */
    private void getAllPlaylistNetworkHit() {
        networkManager = NetworkManager.newInstance(this);

        showLoader();

        JSONObject param = new JSONObject();
        try {
            param.put("TOKENID", SharedPrefrence.getTokenID());
            param.put("lang", SharedPrefrence.getPreferLanguage(this));
            param.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_GET_PLAYLIST_NAME, AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, false,
                this, this, null, 1, param);
    }

    /**
     * The content id is read from positionOfVideoClicked; the position argument is not used in the
     * body. VIDEOTIME is always sent as "0".
     */
    private void addToPlaylistNetworkHit(String playlistId, int position) {

        networkManager = NetworkManager.newInstance(this);

        showLoader();

        JSONObject param = new JSONObject();
        try {
            param.put("CONTENTID", searchContentModelArrayList.get(positionOfVideoClicked).getContentId());
            param.put("TOKENID", SharedPrefrence.getTokenID());
            param.put("PLAYLISTID", playlistId);
            param.put("VIDEOTIME", "0");
            param.put("lang", SharedPrefrence.getPreferLanguage(this));
            param.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_ADD_TO_PLAYLIST, AppSettings.SERVICE_URL.ADD_VIDEO_TO_PLAYLIST, false,
                this, this, null, 1, param);
    }

    /**
     * Shows the playlist picker built from playlistItemArraylist; taps go to onItemClick.
     */
    private void showAlertDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(null);

        LayoutInflater inflater = LayoutInflater.from(this);
        View addPlaylistDialog = inflater.inflate(R.layout.dilog_add_playlist_video, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.playlist_header, null, false);
        ListView listView = (ListView) addPlaylistDialog.findViewById(R.id.lv_playlist);
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(this, playlistItemArraylist);
        // The header is added as a non-selectable row at index 0, which moves every adapter row
        // down by one ListView position.
        listView.addHeaderView(headerView, null, false);
        listView.setDividerHeight(0);
        listView.setAdapter(playlistAdapter);
        listView.setOnItemClickListener(this);

        alertDialog.setView(addPlaylistDialog);
        addVideoAlertDialog = alertDialog.create();
        // Unlike the name dialog, this picker closes on an outside tap.
        addVideoAlertDialog.setCanceledOnTouchOutside(true);

        addVideoAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addVideoAlertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracts one for the header row. Example: tapping "Watch later" gives position 2, which
        // maps to list index 1 with id "0".
        if (playlistItemArraylist.get(position - 1).getPlaylistID().equalsIgnoreCase("new_playlist")) {

            showAlertDialogNewPlaylist();

        } else {
            if (Network.isConnectedToInternet()) {
                // Sends the add request for the chosen playlist; the reply only produces a toast.
                addToPlaylistNetworkHit(playlistItemArraylist.get(position - 1).getPlaylistID(), position);

                // Id "0" is tracked as a watch-later event; any other id is tracked as an
                // add-to-playlist event with that id.
                if (playlistItemArraylist.get(position - 1).getPlaylistID().equalsIgnoreCase("0")) {
                    EventTrackerHelper.getInstance().eventArgumentVideoId(searchContentModelArrayList.get(positionOfVideoClicked).getContentId(), Event.addToWatchLater);
                } else {
                    EventTrackerHelper.getInstance().eventAddToPlaylist(searchContentModelArrayList.get(positionOfVideoClicked).getContentId(), playlistItemArraylist.get(position - 1).getPlaylistID(), Event.addToPlayList);
                }

            } else {
                MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getBaseContext());
            }

            if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
                addVideoAlertDialog.cancel();
            }
        }
    }

    /**
     * Sends the new name together with the selected video's content id; the ID_CREATE_PLAYLIST
     * reply reopens the picker.
     */
    private void networkHitForCreateNewPlaylist(String newPlaylistname) {

        networkManager = NetworkManager.newInstance(this);

        showLoader();

        JSONObject param = new JSONObject();
        try {
            param.put("CONTENTID", searchContentModelArrayList.get(positionOfVideoClicked).getContentId());
            param.put("TOKENID", SharedPrefrence.getTokenID());
            param.put("PLAYLISTNAME", newPlaylistname);
            param.put("VIDEOTIME", "0");
            param.put("lang", SharedPrefrence.getPreferLanguage(this));
            param.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_CREATE_PLAYLIST, AppSettings.SERVICE_URL.CREATE_PLAYLIST, false,
                this, this, null, 1, param);
    }

    /**
     * Network and timeout errors switch to the offline view and retry snackbar; server, parse and
     * other errors leave the screen as it is.
     */
    private void showErrorFragment(VolleyError error) {

        if (error instanceof NetworkError || error instanceof TimeoutError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet();
        } else if (!(error instanceof ServerError) && !(error instanceof ParseError)) {
            boolean authFailure = error instanceof AuthFailureError;
        }
    }

    /**
     * Offline state: the offline view replaces the whole data layout, including the list.
     */
    private void showNoNetworkHideParent() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    private void showSnackBarNoInternet() {

        // The snackbar stays until acted on. Its retry action checks connectivity and resends the
        // current page when a keyword exists.
        snackbar = Snackbar.make(coordinatorLayout, "You are offline", Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Network.isConnectedToInternet()) {

                    if (searchKeyword != null && !searchKeyword.equalsIgnoreCase("")) {
                        // Repeats the window step from onCreate. Example: offline at launch leaves
                        // both fields at 0, so the retry asks for index 0.
                        startPoint = endPoint;
                        networkHitForSearchQuery(startPoint, endPoint, searchKeyword);
                    }

                    showDataHideNoInternet();
                    snackbar.dismiss();
                } else {
                    // Still offline, so a new snackbar is shown to keep the retry prompt on screen
                    // after the action click.
                    showSnackBarNoInternet();
                }
            }
        });
        snackbar.show();
    }

    private void showDataHideNoInternet() {
        noNetworkLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkChange(NetworkInfo.State state) {
        state.equals(NetworkInfo.State.CONNECTED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the request code passed to startActivityForResult in showLoginActivity. The
        // token is checked instead of resultCode, so any return with a stored token counts as a
        // login.
        if (requestCode == 1005) {

            if (!SharedPrefrence.getTokenID().isEmpty()) {
                if (popupView != null) {
                    // Reopens the menu on the remembered overflow view so the user can finish the
                    // action they started before login.
                    showPopupMenu(popupView, positionOfVideoClicked);
                }
            } else {
                MiniMoviesToast.showLongToast("Login cancelled", getBaseContext());
            }
        }
    }

    private void showLoginDialog() {

        // Login prompt: OK opens the login screen, and cancel only closes the dialog.
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this,
                R.style.MyAlertDialogStyle);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoginActivity(SearchableActivity.this, 1005);
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setMessage(getString(R.string.login_required_msg));

        android.support.v7.app.AlertDialog newDialog = alertDialog.create();
        newDialog.setCanceledOnTouchOutside(true);
        newDialog.show();
    }

    /**
     * Always uses request code 1005 from the literal; the from argument is not read, and the
     * activity argument is only used to build the intent.
     */
    private void showLoginActivity(Activity activity, int from) {
        Intent intent;
        intent = new Intent(activity, RegisterActivity.class);
        // The "isLoginRequired" extra is read by RegisterActivity.
        intent.putExtra("isLoginRequired", true);
        try {
            startActivityForResult(intent, 1005);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the advertising id on a background thread, because the Play Services lookup blocks.
     * The result then comes back on the main thread in onPostExecute.
     */
    private void getAdvertisementId() {

        AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return fetchAdvertisingId(params);
            }

            @Override
            protected void onPostExecute(String parameter) {
                onAdvertisingIdFetched(parameter);
            }

            protected String fetchAdvertisingId(Void... params) {
                // Each failure type is only logged and leaves adInfo null.
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SearchableActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null adInfo throws here and is caught, so the method returns whatever advertId
                // already held, which is null before any success.
                try {
                    advertId = adInfo.getId();
                    boolean isEnabled = adInfo.isLimitAdTrackingEnabled();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return advertId;
            }

            // Both branches store an id and then repeat the search that was waiting for it, using
            // the current startPoint and endPoint.
            protected void onAdvertisingIdFetched(String result) {
                String advertId = null;
                if (!TextUtils.isEmpty(result)) {
                    advertId = result;
                    SharedPrefrence.storeAdvertisingId(advertId, SearchableActivity.this);
                    networkHitForSearchQuery(startPoint, endPoint, searchKeyword);
                } else {
                    // When the lookup gives no id, the device ANDROID_ID is stored instead and
                    // also passed to AppsFlyerLib.
                    String ANDROID_ID = Settings.Secure.getString(getBaseContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    advertId = ANDROID_ID;
                    AppsFlyerLib.getInstance().setAndroidIdData(ANDROID_ID);
                    SharedPrefrence.storeAdvertisingId(advertId, SearchableActivity.this);
                    networkHitForSearchQuery(startPoint, endPoint, searchKeyword);
                }
            }
        };
        // Starts the background task. The search waiting on the id only continues when
        // onPostExecute runs.
        asyncTask.execute(new Void[0]);
    }
}
