/*
 * Shows a home feed of banners, recommended videos and popular videos in a vertical RecyclerView,
 * and lets a signed-in user add a video to watch later or to a playlist. Loading starts in
 * onViewCreated through networkOperation, which fetches and stores an advertising id first when
 * none is saved, then requests the homepage. onResponse and onErrorResponse are the shared
 * callbacks for every request and route by request identifier. The overflow menu, playlist picker
 * and new-playlist dialog all act on the video stored in positionOfVideoClicked, and
 * playlistCallPending tells onErrorResponse whether a failure belongs to a playlist call or to the
 * feed.
 */
package com.zalveza.first.cut.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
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
import com.zalveza.first.cut.activity.DeepLinkActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.adapter.PlaylistAdapter;
import com.zalveza.first.cut.adapter.WhatToWatchAdapter;
import com.zalveza.first.cut.model.ContactInfo;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.model.RecommendedOrPopularModel;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatToWatchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request identifiers handed to NetworkManager.jsonRequest; onResponse compares
     * request.getIdentifier() against them to choose which branch parses the reply, so each must
     * stay distinct.
     */
    public static final int ID_POST_REQUEST = 1001;
    public static final int ID_ADD_TO_PLAYLIST = 2006;
    public static final int ID_CREATE_PLAYLIST = 2007;
    public static final int ID_GET_PLAYLIST_NAME = 2008;
    /**
     * positionOfVideoClicked is the list index set when the overflow icon is tapped and read later
     * by the popup menu, the playlist requests, tracking events and onActivityResult; clickPostion
     * is the index of the last tapped poster.
     */
    private int addIndex1 = 0, clickPostion, positionOfVideoClicked, addIndex;
    private RecyclerView recList;
    private View rootView;
    private WhatToWatchAdapter whatToWatchAdapter;
    /**
     * Feed rows in display order: banners first, then recommended, then popular, with null entries
     * inserted as ad or promotion slots; click tags index straight into this list.
     */
    private ArrayList<RecommendedOrPopularModel> recommendedOrPopularModelArrayList;
    /**
     * Playlist picker rows: index 0 is always the "new_playlist" entry, index 1 the "0"
     * watch-later entry, then the server's playlists in response order.
     */
    private ArrayList<PlaylistModel> playlistItemArraylist;
    /**
     * Number of banner rows at the front of the feed list; only overwritten when the response has
     * a positive bannerCount, so it stays 0 on a first load without banners.
     */
    private int bannerCounts;
    private NetworkManager networkManager;
    /**
     * Holds this same fragment so the playlist requests and the picker dialog can pass it as
     * listener; assigned in onCreateView.
     */
    private WhatToWatchFragment whatToWatchFragment;
    private AlertDialog addVideoAlertDialog;
    private String advertId;
    private EditText newPlayListNameEt;
    private AlertDialog newPlaylistAlertDialog;
    private LinearLayout focus;
    /**
     * Overflow icon that was last tapped, kept so the popup menu can be reopened on it after a
     * successful login.
     */
    private View popupView;
    /**
     * Interval between inserted slots; set as a side effect of getActualListSize and passed to the
     * adapter.
     */
    private int addDivider;
    private TextInputLayout newPlaylistTIL;
    private int addToPlaylistRC = 105;
    /**
     * Last snackbar shown; updateNetworkChange checks it to avoid stacking a second offline
     * snackbar.
     */
    private Snackbar snackbar;
    private LinearLayout dataLayout;
    private LinearLayout noNetworkLayout;
    private ProgressBar mProgressBar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set just before each playlist-related request and cleared when any non-feed response or an
     * error arrives, so a failed playlist call only hides the loader instead of replacing the feed
     * with the offline view.
     */
    private boolean playlistCallPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and looks up every view once; the offline view is clickable and its
        // click is handled as a retry in onClick.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        whatToWatchFragment = this;
        recList = (RecyclerView) rootView.findViewById(R.id.cardList);
        // Lets the RecyclerView skip re-measuring itself when its items change.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_loader);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.offline_view);
        noNetworkLayout.setOnClickListener(this);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_category_content_parent);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Resets to the content layout before loading, so a fragment recreated after an offline
        // state starts with data visible.
        super.onViewCreated(view, savedInstanceState);
        showDataHideNoInternet();
        networkOperation();
    }

    @Override
    public void updateUi() {

    }

    private View loadUiPartOFFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        recList = (RecyclerView) rootView.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        return rootView;
    }

    /**
     * The homepage URL carries the advertising id, so when none is stored the id lookup runs first
     * and calls back into this method once it has saved one, which then takes the request branch.
     */
    private void networkOperation() {
        if (SharedPrefrence.retrieveAdvertisingId(getActivity()).isEmpty()) {
            getAdvertisementId();
        } else {
            // Kept invisible with the progress bar showing until onResponse arrives; onResponse
            // makes it visible again for any reply.
            recList.setVisibility(View.INVISIBLE);
            networkManager = getNetworkManager(getActivity());
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            JSONObject jTodayPostRequest = new JSONObject();
            try {
                jTodayPostRequest.put("TOKENID", SharedPrefrence.getTokenID());
                jTodayPostRequest.put("versionCode", "7");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Builds the homepage URL from the scheme, authority, app version code, token, stored
            // advertising id and country code; the reply returns to onResponse with
            // ID_POST_REQUEST.
            networkManager.jsonRequest(ID_POST_REQUEST, AppSettings.homepageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY), "dynamic_homepage_get.php", "" + Utility.getVersionCode(getActivity()), SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(getActivity()), 1, null, null, getString(R.string.contry_code)), true, this, this, null, 0, null);

        }

    }


    private List<ContactInfo> createList(int size) {

        List<ContactInfo> result = new ArrayList<ContactInfo>();
        for (int i = 1; i <= size; i++) {
            ContactInfo ci = new ContactInfo();

            result.add(ci);

        }

        return result;
    }


    @Override
    public void onResponse(JSONObject response, Request request) {
        // Runs for every reply, including playlist calls, so the list is made visible and the
        // progress bar hidden whatever the request was.
        recList.setVisibility(View.VISIBLE);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (request.getIdentifier() != ID_POST_REQUEST) { playlistCallPending = false; hideLoader(); } // shown by the playlist calls
        if (request.getIdentifier() == ID_POST_REQUEST) {


            try {
                // Replies with SUCCESS false leave the previous adapter in place; any parsing
                // exception in this branch is caught below and also leaves no new adapter set.
                if (response.getBoolean("SUCCESS")) {
                    // A fresh list on each load, so a retry replaces rather than appends the
                    // earlier rows.
                    recommendedOrPopularModelArrayList = new ArrayList<>();
                    // Banner rows are added only when bannerCount is positive; each banner gets
                    // only the text, logo and deep-link fields that are present.
                    if (response.has("bannerCount") && response.getInt("bannerCount") > 0) {
                        bannerCounts = response.getInt("bannerCount");

                        if (response.has("banner")) {
                            JSONArray headerArray = response.getJSONArray("banner");
                            for (int i = 0; i < headerArray.length(); i++) {
                                RecommendedOrPopularModel recommendedOrPopularModel = new RecommendedOrPopularModel();
                                JSONObject headerDataObj = headerArray.getJSONObject(i);
                                if (headerDataObj.has("bannerText"))
                                    recommendedOrPopularModel.setBannerText(headerDataObj.getString("bannerText"));
                                if (headerDataObj.has("logoUrl"))
                                    recommendedOrPopularModel.setLogoUrl(headerDataObj.getString("logoUrl"));
                                if (headerDataObj.has("deepLinkUrl"))
                                    recommendedOrPopularModel.setDeepLinkUrl(headerDataObj.getString("deepLinkUrl"));
                                recommendedOrPopularModelArrayList.add(recommendedOrPopularModel);

                            }
                        }
                    }
                    JSONObject dataObject = response.getJSONObject("data");
                    // Uses getString, so a missing RECOMMENDED_STATUS throws and aborts the whole
                    // parse, while POPULAR_STATUS below uses optString and a missing value just
                    // skips that section.
                    if (dataObject.getString("RECOMMENDED_STATUS").equalsIgnoreCase("Y")) {
                        JSONArray recommendedArray = dataObject.getJSONArray("RECOMMENDED");

                        for (int i = 0; i < recommendedArray.length(); i++) {
                            JSONObject checkedObject = recommendedArray.getJSONObject(i);
                            RecommendedOrPopularModel recommendedOrPopularModel = new RecommendedOrPopularModel();
                            // The first row of each section is marked as header so the adapter can
                            // draw the section title above it.
                            if (i == 0)
                                recommendedOrPopularModel.setIsHeader(true);
                            if (checkedObject.has("CONTENT_DASH"))
                                recommendedOrPopularModel.setVIDEO_URL(checkedObject.optString("CONTENT_DASH"));
                            if (checkedObject.has("VIDEO_TYPE"))
                                recommendedOrPopularModel.setVideoType(checkedObject.optString("VIDEO_TYPE"));
                            recommendedOrPopularModel.setRECOMMENDED_OR_POPULAR("Recommended");
                            recommendedOrPopularModel.setCATEGORY_ID(checkedObject.optString("CATEGORY_ID"));
                            recommendedOrPopularModel.setDESCRIPTION(checkedObject.optString("DESCRIPTION"));
                            recommendedOrPopularModel.setCONTENT_ID(checkedObject.optString("CONTENT_ID"));
                            recommendedOrPopularModel.setDIRECTOR_NAME(checkedObject.optString("DIRECTOR_NAME"));
                            recommendedOrPopularModel.setPOSTER(Utility.changeUrlImageIn_400_200(checkedObject.optString("POSTER")));
                            recommendedOrPopularModel.setPRODUCTION_HOUSE(checkedObject.optString("PRODUCTION_HOUSE"));
                            recommendedOrPopularModel.setPUBLISH_DATE(checkedObject.optString("PUBLISH_DATE"));
                            recommendedOrPopularModel.setTITLE(checkedObject.optString("TITLE"));
                            recommendedOrPopularModel.setVIDEO_LENGTH(checkedObject.optString("VIDEO_LENGTH"));
                            // The view count is stored with " views" appended, e.g. "120" becomes
                            // "120 views"; a missing VIEW gives " views".
                            recommendedOrPopularModel.setVIEWS(checkedObject.optString("VIEW") + " views");
                            recommendedOrPopularModel.setCATEGORY_NAME(checkedObject.optString("CATEGORY_NAME"));
                            recommendedOrPopularModel.setCATEGORY_NAME(checkedObject.optString("CATEGORY_NAME"));
                            recommendedOrPopularModel.setCATEGORY_NAME(checkedObject.optString("CATEGORY_NAME"));
                            recommendedOrPopularModel.setYoutubeContentId(checkedObject.optString("YT_CONTENT_ID", ""));
                            recommendedOrPopularModel.setPlayerType(checkedObject.optString("PLAYER_TYPE", ""));

                            recommendedOrPopularModelArrayList.add(recommendedOrPopularModel);

                        }
                    }
                    // Popular rows follow the same mapping as recommended ones, tagged "Popular"
                    // instead of "Recommended".
                    if (dataObject.optString("POPULAR_STATUS").equalsIgnoreCase("Y")) {
                        JSONArray popularArray = dataObject.getJSONArray("POPULAR");
                        for (int i = 0; i < popularArray.length(); i++) {
                            JSONObject popularObject = popularArray.getJSONObject(i);
                            RecommendedOrPopularModel popularModel = new RecommendedOrPopularModel();
                            if (i == 0)
                                popularModel.setIsHeader(true);
                            if (popularObject.has("CONTENT_DASH"))
                                popularModel.setVIDEO_URL(popularObject.optString("CONTENT_DASH"));
                            if (popularObject.has("VIDEO_TYPE"))
                                popularModel.setVideoType(popularObject.optString("VIDEO_TYPE"));
                            popularModel.setRECOMMENDED_OR_POPULAR("Popular");
                            popularModel.setCATEGORY_ID(popularObject.optString("CATEGORY_ID"));
                            popularModel.setDESCRIPTION(popularObject.optString("DESCRIPTION"));
                            popularModel.setCONTENT_ID(popularObject.optString("CONTENT_ID"));
                            popularModel.setDIRECTOR_NAME(popularObject.optString("DIRECTOR_NAME"));
                            popularModel.setPOSTER(Utility.changeUrlImageIn_400_200(popularObject.optString("POSTER")));
                            popularModel.setPRODUCTION_HOUSE(popularObject.optString("PRODUCTION_HOUSE"));
                            popularModel.setPUBLISH_DATE(popularObject.optString("PUBLISH_DATE"));
                            popularModel.setTITLE(popularObject.optString("TITLE"));
                            popularModel.setVIDEO_LENGTH(popularObject.optString("VIDEO_LENGTH"));
                            popularModel.setVIEWS(popularObject.optString("VIEW") + " views");
                            popularModel.setCATEGORY_NAME(popularObject.optString("CATEGORY_NAME"));
                            popularModel.setYoutubeContentId(popularObject.optString("YT_CONTENT_ID", ""));
                            popularModel.setPlayerType(popularObject.optString("PLAYER_TYPE", ""));

                            recommendedOrPopularModelArrayList.add(popularModel);
                        }
                    }


                    int listSize = recommendedOrPopularModelArrayList.size();
                    // getActualListSize also sets addDivider, so it must run before either adapter
                    // is created; when it returns the same size, no slots are needed and the list
                    // is used as is.
                    if (getActualListSize(listSize) == listSize) {
                        whatToWatchAdapter = new WhatToWatchAdapter(recommendedOrPopularModelArrayList, getActivity(), this, bannerCounts, addDivider);
                        recList.setAdapter(whatToWatchAdapter);

                    } else {
                        // insert a null placeholder after every addDivider items
                        for (int i = addDivider + bannerCounts; i <= getActualListSize(listSize) - bannerCounts; i = addDivider + (i + 1)) {
                            // Each insert shifts later rows by one, and the bound uses the
                            // original listSize each pass. Example: 2 banners plus 8 videos
                            // (listSize 10), addDivider 4: the bound is 12 - 2 = 10, i starts at 6
                            // and a null goes in at index 6; the next i is 4 + 7 = 11, past 10, so
                            // one slot is added.
                            recommendedOrPopularModelArrayList.add(i, null);
                        }
                        whatToWatchAdapter = new WhatToWatchAdapter(recommendedOrPopularModelArrayList, getActivity(), this, bannerCounts, addDivider);
                        recList.setAdapter(whatToWatchAdapter);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_ADD_TO_PLAYLIST) {
            try {
                // Failure messages come from the ERROR object's ERRORMSG and are shown through
                // showMessage.
                if (response.getBoolean("SUCCESS")) {
                    MiniMoviesToast.showShortToast(getString(R.string.video_added_successfully), getContext());
                } else {
                    showMessage(response.getJSONObject("ERROR").getString("ERRORMSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.getIdentifier() == ID_GET_PLAYLIST_NAME) {
            try {
                if (response.getBoolean("SUCCESS")) {
                    // Builds the picker with the two fixed entries ahead of the server playlists,
                    // then opens the picker dialog; a missing PLAYLIST_ID or PLAYLIST_NAME throws
                    // and no dialog is shown.
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<>();
                    PlaylistModel playlistModel1 = new PlaylistModel();
                    playlistModel1.setPlaylistID("new_playlist");
                    playlistModel1.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(playlistModel1);
                    PlaylistModel playlistModel2 = new PlaylistModel();
                    playlistModel2.setPlaylistID("0");
                    playlistModel2.setPlaylistName("Watch later");
                    playlistItemArraylist.add(playlistModel2);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlaylistModel playlistItem = new PlaylistModel();
                        JSONObject object = jsonArray.getJSONObject(i);
                        playlistItem.setPlaylistID(object.getString("PLAYLIST_ID"));
                        playlistItem.setPlaylistName(object.getString("PLAYLIST_NAME"));
                        playlistItemArraylist.add(playlistItem);
                    }
                    showAlertDialog();
                } else {
                    showMessage(response.getJSONObject("ERROR").getString("ERRORMSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.getIdentifier() == ID_CREATE_PLAYLIST) {
            try {
                // Same list building as the get-playlists branch, so a successful create reopens
                // the picker with the refreshed playlists.
                if (response.getBoolean("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<>();
                    PlaylistModel playlistModel1 = new PlaylistModel();
                    playlistModel1.setPlaylistID("new_playlist");
                    playlistModel1.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(playlistModel1);
                    PlaylistModel playlistModel2 = new PlaylistModel();
                    playlistModel2.setPlaylistID("0");
                    playlistModel2.setPlaylistName("Watch later");
                    playlistItemArraylist.add(playlistModel2);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlaylistModel playlistItem = new PlaylistModel();
                        JSONObject object = jsonArray.getJSONObject(i);
                        playlistItem.setPlaylistID(object.getString("PLAYLIST_ID"));
                        playlistItem.setPlaylistName(object.getString("PLAYLIST_NAME"));
                        playlistItemArraylist.add(playlistItem);
                    }
                    showAlertDialog();
                } else {
                    showMessage(response.getJSONObject("ERROR").getString("ERRORMSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Reads the slot interval from preferences on every call. Example: native ads visible,
     * interval 4, listSize 10 gives 10 + 10 / 4 = 12.
     */
    private int getActualListSize(int listSize) {
        addDivider = SharedPrefrence.retrieveIntvlCountofLNatAd();
        // An interval of 0, or cross promotion being visible, switches to the cross-promotion
        // interval.
        if (addDivider == 0 || SharedPrefrence.getIsCrossPromotionVisible()) {
            addDivider = SharedPrefrence.getCPCountDivider();

        }
        // Slots are counted only when native ads are visible with a positive interval or cross
        // promotion is visible; otherwise the size is returned unchanged and no nulls are
        // inserted.
        if ((SharedPrefrence.retrieveIsLNatAdVisible() && addDivider > 0) || SharedPrefrence.getIsCrossPromotionVisible()) {
            int crossPromoSize = listSize / addDivider;
            return listSize + crossPromoSize;
        }
        return listSize;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors from playlist calls only clear the flag and the loader; the feed and its layouts
        // are left as they are.
        if (playlistCallPending) {
            playlistCallPending = false;
            hideLoader();
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Only a visible fragment switches to the offline view and snackbar.
        if (isVisible())showErrorFragment(volleyError);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_cancel_dialog:
                if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                    newPlaylistAlertDialog.cancel();
                }
                break;
            case R.id.btn_ok:
                // Only an empty name is rejected, shown as an inline error on the TextInputLayout;
                // a name of spaces passes.
                if (newPlayListNameEt.getText() != null && !newPlayListNameEt.getText().toString().equalsIgnoreCase("")) {

                    if (Network.isConnectedToInternet()) {
                        if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                            newPlaylistAlertDialog.cancel();
                        }
                        newPlaylistTIL.setErrorEnabled(false);
                        if (Network.isConnectedToInternet()) {
                            // Sends the typed name to create the playlist; the name dialog is
                            // closed first and the reply reopens the picker.
                            networkHitForCreateNewPlaylist(newPlayListNameEt.getText().toString());
                        } else {
                            MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
                        }
                    } else {
                        MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getContext());
                    }
                } else {
                    newPlaylistTIL.setErrorEnabled(true);
                    newPlaylistTIL.setError("Enter Playlist name");
                }

                break;
            case R.id.iv_overflowImageView_recommended:
                // The tag is read as an index into recommendedOrPopularModelArrayList, so it must
                // come from the same list, placeholders included.
                positionOfVideoClicked = (Integer) v.getTag();
                popupView = v;
                if (Network.isConnectedToInternet()) {
                    // An empty token means not logged in: the login dialog is shown instead, and
                    // onActivityResult reopens this menu after a login.
                    if (!SharedPrefrence.getTokenID().isEmpty()) {
                        showPopupMenu(v, positionOfVideoClicked);
                    } else {
                        showLoginDialog();
                    }
                } else {
                    MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getContext());
                }

                break;
            case R.id.iv_poster_recommend:
                clickPostion = (Integer) v.getTag();
                if (Network.isConnectedToInternet()) {
                    // Opens the player with the row's content id, stream URL, video type, player
                    // type and YouTube id, all taken from the tapped row.
                    Utility.openVideoActivity(getActivity(), recommendedOrPopularModelArrayList.get(clickPostion).getCONTENT_ID(), "ONLINE", recommendedOrPopularModelArrayList.get(clickPostion).getVIDEO_URL(), recommendedOrPopularModelArrayList.get(clickPostion).getVideoType(), recommendedOrPopularModelArrayList.get(clickPostion).getPlayerType(), recommendedOrPopularModelArrayList.get(clickPostion).getYoutubeContentId());
                } else {
                    MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getContext());
                }


                break;

            case R.id.ll_header_home_row:
                int position = (Integer) v.getTag();
                try {
                    // Exceptions here, such as a tag outside the list, are caught so a banner tap
                    // cannot crash the screen.
                    performActionOnBannerClick(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.et_new_playlist:
                newPlaylistTIL.setErrorEnabled(false);
                break;
            case R.id.offline_view:
                // Retry from the offline view: reloads and switches back to the content layout, or
                // shows the offline snackbar again when still disconnected.
                if (Network.isConnectedToInternet()) {
                    networkOperation();
                    showDataHideNoInternet();
                } else {
                    showSnackBarNoInternet(getString(R.string.network_error_no_internet));
                }
                break;
        }

    }

    private void showLoginDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Starts the login screen; its result returns to onActivityResult.
                showLoginActivity(getActivity(), addToPlaylistRC);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setMessage(getString(R.string.login_required_msg));
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            // The request code 1001 must match the check in onActivityResult, which reopens the
            // popup menu after login.
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void performActionOnBannerClick(int position) {
        // Banners without a deep link do nothing on tap.
        if (recommendedOrPopularModelArrayList.get(position).getDeepLinkUrl() != null && !recommendedOrPopularModelArrayList.get(position).getDeepLinkUrl().equalsIgnoreCase("")) {
            Intent linkIntent = new Intent(getActivity(), DeepLinkActivity.class);
            linkIntent.setAction(Intent.ACTION_VIEW); // DeepLinkActivity routes VIEW intents only
            // The banner's deep link is passed as the intent data for DeepLinkActivity to read.
            Uri bannerPrimaryActionUrl = Uri.parse(recommendedOrPopularModelArrayList.get(position).getDeepLinkUrl());
            linkIntent.setData(bannerPrimaryActionUrl);
            safeStartActivity(linkIntent);
        }
    }

    private void safeStartActivity(Intent intent) {
        try {
            // Failures to start, including no matching activity, are only logged so a tap cannot
            // crash the screen.
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPopupMenu(View v, int position) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Watch later sends playlist id "0", the same id as the fixed watch-later row in
                // the picker; the tracking event fires when the request is sent, not when it
                // succeeds.
                if (item.getItemId() == R.id.menu_watch_later) {
                    if (Network.isConnectedToInternet()) {
                        addToPlaylistNetworkHit("0", positionOfVideoClicked);
                        EventTrackerHelper.getInstance().eventArgumentVideoId(recommendedOrPopularModelArrayList.get(positionOfVideoClicked).getCONTENT_ID(), Event.addToWatchLater);
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
                    }
                } else if (item.getItemId() == R.id.menu_playlist) {
                    if (Network.isConnectedToInternet()) {
                        // Fetches the user's playlists; the picker dialog opens only when that
                        // reply arrives in onResponse.
                        getAllPlaylistNetworkHit();
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
                    }

                }
                return true;
            }
        });
        //displaying the popup
        popup.show();
    }

    private void showAlertDialogNewPlaylist() {
        // Closes the picker dialog before opening the name dialog, so only one of them is on
        // screen.
        if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
            addVideoAlertDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        newPlayListNameEt = (EditText) view.findViewById(R.id.et_new_playlist);
        focus = (LinearLayout) view.findViewById(R.id.focus);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel_dialog);
        Button next = (Button) view.findViewById(R.id.btn_ok);
        // Both buttons route to this fragment's onClick, which handles btn_cancel_dialog and
        // btn_ok.
        cancel.setOnClickListener(this);
        next.setOnClickListener(this);
        newPlaylistTIL = (TextInputLayout) view.findViewById(R.id.til_new_playlist);
        // Clears the empty-name error once the field gains or loses focus.
        newPlayListNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPlaylistTIL.setErrorEnabled(false);
            }
        });

        builder.setView(view);
        newPlaylistAlertDialog = builder.create();
        // Touching outside does not close it, so the buttons or back are the ways out.
        newPlaylistAlertDialog.setCanceledOnTouchOutside(false);
        newPlaylistAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newPlaylistAlertDialog.show();
    }

    /**
     * Sends token, language and country; the reply is handled under ID_GET_PLAYLIST_NAME in
     * onResponse, which hides the loader.
     */
    private void getAllPlaylistNetworkHit() {
        networkManager = getNetworkManager(getActivity());
        showLoader();
        JSONObject object = new JSONObject();
        try {
            object.put("TOKENID", SharedPrefrence.getTokenID());
            object.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            object.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set just before the request so a failure is routed to the playlist path in
        // onErrorResponse.
        playlistCallPending = true;
        networkManager.jsonRequest(ID_GET_PLAYLIST_NAME, AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, false, whatToWatchFragment, whatToWatchFragment, null, 1, object);
    }

    private void addToPlaylistNetworkHit(String playlistID, int position) {
        networkManager = getNetworkManager(getActivity());
        showLoader();
        JSONObject object = new JSONObject();
        try {
            // The content id comes from positionOfVideoClicked, the row whose overflow icon was
            // last tapped.
            object.put("CONTENTID", recommendedOrPopularModelArrayList.get(positionOfVideoClicked).getCONTENT_ID());
            object.put("TOKENID", SharedPrefrence.getTokenID());
            object.put("PLAYLISTID", playlistID);
            object.put("VIDEOTIME", "0");
            object.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            object.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playlistCallPending = true;
        networkManager.jsonRequest(ID_ADD_TO_PLAYLIST, AppSettings.SERVICE_URL.ADD_VIDEO_TO_PLAYLIST, false, whatToWatchFragment, whatToWatchFragment, null, 1, object);
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dilog_add_playlist_video, null);
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.playlist_header, null, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_playlist);
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(getActivity(), playlistItemArraylist);
        // The header takes ListView position 0, which is why onItemClick subtracts one to index
        // playlistItemArraylist.
        listView.addHeaderView(view1, null, false);
        listView.setDividerHeight(0);
        listView.setAdapter(playlistAdapter);
        listView.setOnItemClickListener(whatToWatchFragment);
        builder.setView(view);
        addVideoAlertDialog = builder.create();
        addVideoAlertDialog.setCanceledOnTouchOutside(true);
        addVideoAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addVideoAlertDialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts past the header row. Example: position 1 gives index 0, the "new_playlist" entry,
        // which opens the name dialog; position 2 gives index 1, the watch-later entry with id
        // "0".
        int index = position - 1;
        if (playlistItemArraylist.get(index).getPlaylistID().equalsIgnoreCase("new_playlist")) {
            showAlertDialogNewPlaylist();

        } else {
            if (Network.isConnectedToInternet()) {

                addToPlaylistNetworkHit(playlistItemArraylist.get(index).getPlaylistID(), position);
                // Id "0" is logged as a watch-later event, any other id as an add-to-playlist
                // event with that playlist id.
                if (playlistItemArraylist.get(index).getPlaylistID().equalsIgnoreCase("0")) {
                    EventTrackerHelper.getInstance().eventArgumentVideoId(recommendedOrPopularModelArrayList.get(positionOfVideoClicked).getCONTENT_ID(), Event.addToWatchLater);
                } else {
                    EventTrackerHelper.getInstance().eventAddToPlaylist(recommendedOrPopularModelArrayList.get(positionOfVideoClicked).getCONTENT_ID(), playlistItemArraylist.get(index).getPlaylistID(), Event.addToPlayList);
                }


            } else {
                MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
            }
            if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
                addVideoAlertDialog.cancel();
            }
        }
    }

    private void networkHitForCreateNewPlaylist(String playlistName) {
        networkManager = getNetworkManager(getActivity());
        showLoader();
        JSONObject object = new JSONObject();
        try {
            // Sends the current video's content id together with the new name; the reply is
            // handled under ID_CREATE_PLAYLIST.
            object.put("CONTENTID", recommendedOrPopularModelArrayList.get(positionOfVideoClicked).getCONTENT_ID());
            object.put("TOKENID", SharedPrefrence.getTokenID());
            object.put("PLAYLISTNAME", playlistName);
            object.put("VIDEOTIME", "0");
            object.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            object.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playlistCallPending = true;
        networkManager.jsonRequest(ID_CREATE_PLAYLIST, AppSettings.SERVICE_URL.CREATE_PLAYLIST, false, whatToWatchFragment, whatToWatchFragment, null, 1, object);
    }



    private void showErrorFragment(VolleyError volleyError) {
        // Network and timeout errors show the no-internet text, server, parse and auth errors the
        // server-error text, and any other error the unknown-error text; every case swaps to the
        // offline view and shows the snackbar.
        if (volleyError instanceof NetworkError || volleyError instanceof TimeoutError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.network_error_no_internet));
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(getString(R.string.network_error_no_internet));
        } else if (volleyError instanceof ServerError || volleyError instanceof ParseError || volleyError instanceof AuthFailureError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.server_error));
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(getString(R.string.server_error));

        } else {

            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.unknown_server_error));
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(R.string.unknown_server_error);

        }

    }

    private void showNoNetworkHideParent() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    private void showSnackBarNoInternet(String message) {
        // An indefinite snackbar stays until dismissed; its retry reloads when connected, or
        // replaces itself with a new offline snackbar when not.
        snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Network.isConnectedToInternet()) {
                    networkOperation();
                    showDataHideNoInternet();
                    snackbar.dismiss();
                } else {
                    showSnackBarNoInternet(getString(R.string.network_error_no_internet));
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
    public void updateNetworkChange(NetworkInfo.State state) {
        // On reconnect, the snackbar is dismissed only when feed rows are already loaded and the
        // fragment is visible; otherwise it stays so the user can retry.
        if (state == NetworkInfo.State.CONNECTED) {
            if (snackbar != null && snackbar.isShown()) {
                MiniMoviesToast.showShortToast("Connected", getContext());
                if (recommendedOrPopularModelArrayList != null && recommendedOrPopularModelArrayList.size() > 0 && isVisible()) {
                    snackbar.dismiss();

                }
            }
        } else if (state == NetworkInfo.State.DISCONNECTED && (snackbar == null || !snackbar.isShown())) {
            if (isVisible())showSnackBarNoInternet(getString(R.string.network_error_no_internet));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in showLoginActivity; a non-empty token after returning
        // means the login worked, so the popup menu is reopened on the saved view and position.
        if (requestCode == 1001) {
            if (!SharedPrefrence.getTokenID().isEmpty()) {
                if (popupView != null)
                    showPopupMenu(popupView, positionOfVideoClicked);
            } else {
                MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getAdvertisementId() {
        // The advertising id lookup blocks, so it runs in doInBackground off the main thread, and
        // the result is applied in onPostExecute on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return fetchAdvertisingId((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                applyAdvertisingId((String) result);
            }

            protected String fetchAdvertisingId(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Any failure of the lookup is only logged and leaves adInfo null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // With adInfo null the NullPointerException is caught, and the method returns
                    // whatever advertId already held, null on a first attempt.
                    advertId = adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return advertId;
            }

            protected void applyAdvertisingId(String advertId) {
                // Skips the store and the reload once the fragment has no activity, since both
                // need one.
                if (getActivity() == null) {
                    return;    // the screen was left before the lookup ended
                }
                if (!TextUtils.isEmpty(advertId)) {
                    // Storing the id before calling networkOperation makes that call take the
                    // request branch instead of starting another lookup.
                    SharedPrefrence.storeAdvertisingId(advertId, getActivity());
                    networkOperation();
                } else {
                    // fall back to the device's Android ID when no advertising id is available
                    String advertId11 = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The Android ID is handed to AppsFlyer and stored in place of the advertising
                    // id, so the homepage request still goes out.
                    AppsFlyerLib.getInstance().setAndroidIdData(advertId11);
                    SharedPrefrence.storeAdvertisingId(advertId11, getActivity());
                    networkOperation();
                }
            }
        }.execute(new Void[0]);

    }

}
