/*
 * Shows the user's playlists fetched from the server and lets the user open or delete one.
 * onCreate fetches the list only when online; otherwise it swaps the content layout for the
 * offline view and shows a retry snackbar. Requests go through NetworkManager with this activity
 * as both success and error listener. onResponse tells the two calls apart by their identifiers,
 * 101 for the fetch and 102 for the delete. Each successful response carries the full current
 * playlist set, which replaces playlistModelArrayList and rebuilds the adapter. A long press opens
 * a remove menu and then a confirmation before the delete request is sent, and a tap opens that
 * playlist's videos.
 */
package com.zalveza.first.cut.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.PlaylistVideoAdapter;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListDataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        Response.ErrorListener, Response.Listener<JSONObject>{

    private TextView titleTV;
    /**
     * isDeepLink comes from the "isDeepLink" extra; "YES" makes back go to the main screen instead
     * of the previous one.
     */
    private String title,isDeepLink;
    private int positionOfVideoClicked;
    private ListView playListVideoLV;
    /**
     * Replaced wholesale by each successful response; positions from the ListView index straight
     * into it.
     */
    private ArrayList<PlaylistModel> playlistModelArrayList;
    private PlaylistVideoAdapter playListDataAdapter;
    private ProgressBar mProgressBar;
    private NetworkManager networkManager;
    private LinearLayout noNetworkLayout,dataLayout;
    /**
     * Request identifiers that onResponse matches to send each response to its handler.
     */
    private int GET_PLAYLIST_DATA_REQUEST = 101;
    private int DELETE_PLAYLIST_DATA_REQUEST = 102;
    private Snackbar snackbar;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_list);
        title = getIntent().getStringExtra("Title");


        isDeepLink=getIntent().getStringExtra("isDeepLink");

        playListVideoLV = (ListView) findViewById(R.id.lv_playlist);
        titleTV = (TextView) findViewById(R.id.tv_back);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loader);
        playListVideoLV.setOnItemClickListener(this);
        playListVideoLV.setOnItemLongClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lay);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        if (title == null) {
            titleTV.setText(getString(R.string.title));
        } else {
            titleTV.setText(title);
        }

        noNetworkLayout=(LinearLayout)findViewById(R.id.offline_view);
        dataLayout=(LinearLayout)findViewById(R.id.ll_category_content_parent);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // Online, the content layout is shown and playlists are requested. Offline, the offline
        // view and a retry snackbar appear, and no request is made until retry.
        if (Network.isConnectedToInternet() == true) {
            showDataHideNoInternet();
            getAllPlaylistNetworkHit();
        } else {
            showNoNetworkHideParent();
            showSnackBarNoInternet();
        }

        loadBannerAd();

    }

    /*
    onClickNoVideoFound -->> Click handler of the no video found view
    */
    public void onClickNoVideoFound(View v) {
        // Always opens the main screen and closes this one, with no connection check.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both branches set a fresh adapter so an empty response clears the list; only the empty
     * branch makes the no-video view visible.
     */
    private void setPlayListAdapter() {
        if(playlistModelArrayList.size() > 0) {
            playListDataAdapter = new PlaylistVideoAdapter(this, playlistModelArrayList);
            playListVideoLV.setAdapter(playListDataAdapter);
        }else{
            playListDataAdapter = new PlaylistVideoAdapter(this, playlistModelArrayList);
            playListVideoLV.setAdapter(playListDataAdapter);
            findViewById(R.id.no_video_found_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the no-video view is handled; it opens the main screen and closes this one, like
        // onClickNoVideoFound.
        switch (view.getId()) {
            case R.id.no_video_found_view:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    /**
     * A null or empty isDeepLink falls back to default back handling. "YES" in any letter case
     * opens the main screen and finishes, and any other value just finishes. For example, "yes"
     * leads to the main screen, while "NO" only finishes.
     */
    private void manageBackButtonClick() {
        if(isDeepLink!=null && !isDeepLink.equalsIgnoreCase("")) {
            if (isDeepLink.equalsIgnoreCase("YES")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }else{
            // Calls the superclass directly because this class's onBackPressed routes here and
            // would otherwise loop.
            super.onBackPressed();
        }
    }

    /**
     * position is the ListView row, captured as final so the menu and dialog callbacks act on the
     * row that was long-pressed.
     */
    private void showPopupMenu(View anchor, final int position) {
        PopupMenu popup = new PopupMenu(this, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.remove_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_remove:
                        showWarningDialog(position);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Only OK sends the delete request; cancel or a touch outside does nothing.
     */
    private void showWarningDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeVideoFromPlaylist(position);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setMessage(getString(R.string.playlist_remove_message));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }


    /**
     * The connection is checked before the row is read, so when offline the list is untouched and
     * only a toast appears.
     */
    private void removeVideoFromPlaylist(int position) {
        if (Network.isConnectedToInternet()) {
            PlaylistModel playlistModel1= playlistModelArrayList.get(position);
            networkHitForRemovePlaylist(playlistModel1.getPlaylistID());
        } else {
            MiniMoviesToast.showLongToast(getString(R.string.internet_not_avail),this);
        }
    }

    /*
    networkHitForRemovePlaylist -->> Sends the request that removes the given playlist*/

    private void networkHitForRemovePlaylist(String str_playlistName) {
        // A new NetworkManager is created for each request and stored in the field.
        networkManager = NetworkManager.newInstance(this);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
        // The body holds the session token from shared preferences, the playlist id to remove, the
        // preferred language and the country code resource.
        JSONObject jsonObjectAuth = new JSONObject();
        try {
            jsonObjectAuth.put("TOKENID", SharedPrefrence.getTokenID());
            jsonObjectAuth.put("PLAYLIST_ID", str_playlistName);
            jsonObjectAuth.put("lang", SharedPrefrence.getPreferLanguage(this));
            jsonObjectAuth.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a POST with identifier 102, so its response takes the delete branch of
        // onResponse.
        networkManager.jsonRequest(DELETE_PLAYLIST_DATA_REQUEST, AppSettings.SERVICE_URL.REMOVE_PLAYLIST, false, this, this, null, Request.Method.POST, jsonObjectAuth);
    }

    @Override
    public void onBackPressed() {
        manageBackButtonClick();
    }

    /**
     * Opens the tapped playlist's videos, passing its name as the title and its id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent localIntent = new Intent(this, ShowPlaylistVideoActivity.class);
        localIntent.putExtra("Title", playlistModelArrayList.get(position).getPlaylistName());
        localIntent.putExtra("PlaylistId", playlistModelArrayList.get(position).getPlaylistID());
        startActivity(localIntent);
    }

    /**
     * Hides the loader for either request and lets showErrorFragment decide what else to show.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);

        showErrorFragment(volleyError);
    }

    /*
    onResponse -->> Method will be used to handle all the Response Call of the Async Call */

    @Override
    public void onResponse(JSONObject response, Request networkResponseRequest) {

        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        // Routes on the identifier the request was sent with: 101 for the fetch and 102 for the
        // delete.
        if (networkResponseRequest.getIdentifier() == GET_PLAYLIST_DATA_REQUEST) {
            try {

                // getBoolean throws JSONException if SUCCESS is missing or not a boolean; the
                // catch prints it and the list stays as it was.
                if (response.getBoolean("SUCCESS")) {

                    // Expects {"data":{"CONTENT_LIST":[{"PLAYLIST_ID":...,"PLAYLIST_NAME":...}]}},
                    // and each entry becomes one PlaylistModel in array order.
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistModelArrayList = new ArrayList<PlaylistModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        JSONObject jsonObjectPlaylistData = jsonArray.getJSONObject(i);
                        playlistModel.setPlaylistID(jsonObjectPlaylistData.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName(jsonObjectPlaylistData.getString("PLAYLIST_NAME"));
                        playlistModelArrayList.add(playlistModel);
                    }
                    setPlayListAdapter();
                } else {
                    // On failure the server's ERROR.ERRORMSG text is shown as a short toast.
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"),this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (networkResponseRequest.getIdentifier() == DELETE_PLAYLIST_DATA_REQUEST) {
            try {
                // The delete response returns the remaining playlists, so the list is rebuilt from
                // it rather than having the row removed locally. For example, deleting one of
                // three playlists yields a CONTENT_LIST of two, and the adapter is rebuilt with
                // two rows.
                if (response.getBoolean("SUCCESS")) {
                    playlistModelArrayList = new ArrayList<PlaylistModel>();
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        JSONObject jsonObjectPlaylistData = jsonArray.getJSONObject(i);
                        playlistModel.setPlaylistID(jsonObjectPlaylistData.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName(jsonObjectPlaylistData.getString("PLAYLIST_NAME"));
                        playlistModelArrayList.add(playlistModel);
                    }
                    setPlayListAdapter();
                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"),getBaseContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The fetch parameters are put into the URL by AppSettings.getUrlFromPost and are also passed
     * as the body; the request is sent as a GET with identifier 101.
     */
    private void getAllPlaylistNetworkHit() {
        networkManager = NetworkManager.newInstance(this);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObjectAuth = new JSONObject();
        try {
            jsonObjectAuth.put("TOKENID", SharedPrefrence.getTokenID());
            jsonObjectAuth.put("lang", SharedPrefrence.getPreferLanguage(this));
            jsonObjectAuth.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String finalUrl = AppSettings.getUrlFromPost(AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, jsonObjectAuth);
        networkManager.jsonRequest(GET_PLAYLIST_DATA_REQUEST, finalUrl, false, this, this, null, Request.Method.GET, jsonObjectAuth);
    }

    private void loadBannerAd() {
    }

    /**
     * Network and timeout errors show the offline view and the retry snackbar; server, parse and
     * auth errors only leave the loader hidden.
     */
    private void showErrorFragment(VolleyError error) {
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet();
        } else if (error instanceof ServerError || error instanceof ParseError) {

        } else if (error instanceof AuthFailureError) {

        }

    }

    private void showNoNetworkHideParent() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    private void showSnackBarNoInternet() {
        // The retry action checks the connection again. When online it refetches, shows the
        // content layout and dismisses the snackbar; when still offline it shows a new snackbar so
        // the prompt stays.
        snackbar = Snackbar.make(coordinatorLayout,"You are offline",Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Network.isConnectedToInternet() == true) {
                            getAllPlaylistNetworkHit();
                            showDataHideNoInternet();
                            snackbar.dismiss();
                        } else {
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



    /**
     * Network changes trigger nothing here; recovery happens only through the retry snackbar.
     */
    @Override
    public void onNetworkChange(NetworkInfo.State state) {
        if (state.equals(NetworkInfo.State.CONNECTED)) {
            //No need to do anything
        }
        else
        {

        }
    }

    /**
     * Returning true consumes the long press so onItemClick is not also delivered for the same
     * touch.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showPopupMenu(view, position);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow follows the same deep-link rule as the back button.
            case android.R.id.home:
                manageBackButtonClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
