/*
 * Shows one dashboard category as a vertical list. On view creation it requests the category page,
 * then builds a header entry plus one entry per video. It may insert null slots for native ads
 * before binding everything to a CategoryAdapter. Row and overflow taps come back through onClick,
 * which uses the view tag as an index into that same list, so the list, positionOfVideoClicked and
 * popupView are state shared by the list, the popup menu, the playlist dialogs and the login round
 * trip. Playlist add, list and create calls share this fragment as listener and are told apart by
 * request identifier and the playlistCallPending flag. Page failures swap in an offline layout
 * with a retry snackbar, and category 220 stays behind an age verification layout until the user
 * agrees.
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
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.adapter.CategoryAdapter;
import com.zalveza.first.cut.adapter.PlaylistAdapter;
import com.zalveza.first.cut.model.CategoryContentModel;
import com.zalveza.first.cut.model.CategoryHeaderModel;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to Show Dashboard catagories page.
 */

public class CategoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ProgressBar mProgressBar;
    private ArrayList<CategoryHeaderModel> categoryHeaderModelArrayList;
    /**
     * Backing list handed to the adapter: index 0 is the category header entry, followed by the
     * videos and any null ad slots, so view tags index straight into it.
     */
    private ArrayList<CategoryContentModel> categoryContentModelArrayList;
    private RecyclerView recList;
    private View rootView;
    /**
     * Both come from the fragment arguments; categoryID is sent with the page request and compared
     * against "220" to decide whether the age gate applies.
     */
    private String title, categoryID;
    private int titlePosition;
    //offline and otherindicator
    private LinearLayout noNetworkLayout, dataLayout;
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    private NetworkManager networkManager;
    private CategoryAdapter categoryAdapter;
    private CategoryFragment categoryFragment;
    private int addToPlaylistRC = 106;
    private AlertDialog newPlaylistAlertDialog, addVideoAlertDialog;
    private EditText newPlayListNameEt;
    private LinearLayout focus;
    private ArrayList<PlaylistModel> playlistItemArraylist;
    /**
     * Index into categoryContentModelArrayList of the row whose overflow icon was tapped; every
     * playlist request reads the content id from here, so it must be set before any of them runs.
     */
    private int positionOfVideoClicked;
    /**
     * Identifier of the category page request; onResponse uses it to tell the page load apart from
     * the playlist calls below.
     */
    public static final int ID_POST_REQUEST = 1005;
    private TextInputLayout newPlaylistTIL;
    /**
     * The tapped overflow icon, kept so the popup menu can be anchored to it again after the login
     * activity returns.
     */
    private View popupView;
    /**
     * Ad interval read from preferences by getActualListSize; setAdapter and CategoryAdapter both
     * rely on the value that call leaves here.
     */
    private int addDivider;
    /**
     * Identifiers of the three playlist POST calls, matched against request.getIdentifier() in
     * onResponse.
     */
    public static final int ID_ADD_TO_PLAYLIST = 1006, ID_CREATE_PLAYLIST = 1007, ID_GET_PLAYLIST_NAME = 1008;
    private LinearLayout ageVerificationLayout;
    private Button ageAgreeButton, ageDisAgreeButton;
    private TextView ageVerificationMsg;
    /**
     * True while a playlist call is in flight, so that a failure only hides the loader instead of
     * replacing the page with the offline view.
     */
    private boolean playlistCallPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and reads the arguments. It deliberately starts no network work here,
        // because the request in onViewCreated needs the layouts looked up below.
        rootView = inflator.inflate(R.layout.fragment_category, container, false);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_loader);
        categoryContentModelArrayList = new ArrayList<>();
        categoryFragment = this;

        // Without arguments, getArguments() is null and the call throws; the catch leaves title
        // and categoryID null rather than crashing view creation.
        try {
            /** fetch argument data from bundle */
            title = getArguments().getString("CATEGORY");
            titlePosition = getArguments().getInt("POSITION");
            categoryID = getArguments().getString("CATEGORY_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.offline_view);
        noNetworkLayout.setOnClickListener(this);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_category_content_parent);

        /** getting reference to title and assinging title */
        TextView tv = (TextView) rootView.findViewById(R.id.tv_title);
        // Guards against missing arguments separately from the try block above, so the title falls
        // back to an empty string.
        String titlt = getArguments() != null ? getArguments().getString("CATEGORY") : "";
        tv.setText(titlt);

        //for list of video
        recList = (RecyclerView) rootView.findViewById(R.id.rcv_category_video_list);
        recList.setOnClickListener(this);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);

        //for age verification
        ageVerificationLayout = rootView.findViewById(R.id.ll_age_verification_container);
        ageAgreeButton = rootView.findViewById(R.id.btn_ageVerfAgree);
        ageAgreeButton.setOnClickListener(this);
        ageDisAgreeButton = rootView.findViewById(R.id.btn_ageVerfDisAgree);
        ageDisAgreeButton.setOnClickListener(this);
        ageVerificationMsg = rootView.findViewById(R.id.tv_age_verificationMsg);
        // The stored age message may contain HTML, so it is rendered with Html.fromHtml; when it
        // is empty, the layout's own text stays.
        if (!SharedPrefrence.retrieveAgeVerificationMsg(getActivity()).isEmpty())
            ageVerificationMsg.setText(Html.fromHtml(SharedPrefrence.retrieveAgeVerificationMsg(getActivity())));

        return rootView;
    }

    /**
     * this is called when age verification s not done yet.
     * it hides content data
     * shows age verification
     */
    private void ageVerificationNotDone() {
        ageVerificationLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * REMOVE AGE VERIFICATION LAYOUT
     * and show data layout
     */
    private void ageVerificationDone() {
        ageVerificationLayout.setVisibility(View.INVISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Resets the offline and data layouts before starting the load, so a recreated view starts
        // from the data state.
        super.onViewCreated(view, savedInstanceState);
        showDataHideNoInternet();
        networkOperation();
    }

    private void networkOperation() {
        // Starts the category page request. The list is hidden until onResponse shows it again,
        // and the spinner is shown only while the fragment is visible.
        networkManager = getNetworkManager(getActivity());
        recList.setVisibility(View.INVISIBLE);

        if (mProgressBar != null && isVisible()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        JSONObject picture = new JSONObject();

        try {
            picture.put("CATEGORYID", categoryID);
            picture.put("TOKENID", SharedPrefrence.getTokenID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("timestamp", "Start: " + new Date().toString());
        // The request travels as a GET URL carrying scheme, authority, page script, app version
        // code, token, category id and country code; this fragment is passed as both success and
        // error listener.
        String url_cat = AppSettings.categoryUrl(getString(R.string.scheme),
                getString(R.string.AUTHORITY), "dynamic_category_page.php", Utility.getVersionCode(getActivity()) + "", SharedPrefrence.getTokenID(), categoryID, "", null, "", getString(R.string.contry_code));
        networkManager.jsonRequest(ID_POST_REQUEST, url_cat, true, this, this, null, Request.Method.GET, null);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        Log.d("timestamp", "GetResponse: " + new Date().toString());
        recList.setVisibility(View.VISIBLE);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (request.getIdentifier() == ID_POST_REQUEST) {
            //hide the snackbar if visible
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

            try {
                // A SUCCESS of false leaves the old list and adapter untouched and shows nothing
                // extra.
                if (response.getBoolean("SUCCESS")) {
                    // The list is rebuilt from scratch on each successful page load, so retries
                    // replace earlier content instead of appending to it.
                    categoryContentModelArrayList = new ArrayList<>();

                    JSONObject dataObject = response.getJSONObject("data");
                    //header entry with the category banner and details
                    CategoryContentModel categoryHeaderModel = new CategoryContentModel();

                    // The header fields use getString, so a missing key throws; the catch below
                    // then skips setAdapter and the list stays unbound.
                    categoryHeaderModel.setCategoryBanner(dataObject.getString("CATEGORY_BANNER"));
                    categoryHeaderModel.setCatCount(dataObject.getString("CATEGORY_COUNT"));
                    categoryHeaderModel.setCatPageIcon(dataObject.getString("CATEGORY_PAGE_ICON"));
                    categoryHeaderModel.setCategory_name(dataObject.getString("CATEGORY_NAME"));

                    categoryContentModelArrayList.add(categoryHeaderModel);


                    JSONArray videoArray = dataObject.getJSONArray("CONTENT_LIST");
                    for (int i = 0; i < videoArray.length(); i++) {
                        JSONObject videoObj = videoArray.getJSONObject(i);

                        CategoryContentModel categoryContentModel = new CategoryContentModel();

                        // The stream URL and video type are set only when the keys exist, so items
                        // without them keep the model's defaults.
                        if (videoObj.has("CONTENT_DASH")) {
                            String videoUrl = videoObj.optString("CONTENT_DASH");
                            categoryContentModel.setVideoUrl(videoUrl);
                        }

                        if (videoObj.has("VIDEO_TYPE")) {
                            String type = videoObj.optString("VIDEO_TYPE");
                            categoryContentModel.setContentType(type);
                        }
                        // optString returns an empty string for missing keys, so incomplete items
                        // are still added; VIEW gets the suffix " views", for example 42 becomes
                        // "42 views".
                        categoryContentModel.setContentId(videoObj.optString("CONTENT_ID"));
                        categoryContentModel.setContentDescription(videoObj.optString("DESCRIPTION"));
                        categoryContentModel.setContentDirectorName(videoObj.optString("DIRECTOR_NAME"));
                        categoryContentModel.setContentDuration(videoObj.optString("DURATION"));
                        categoryContentModel.setContentPoster(Utility.getImageUrl_200_200(videoObj.optString("POSTER")));
                        categoryContentModel.setContentPrice(videoObj.optString("PRICE"));
                        categoryContentModel.setContentPublishedDate(Utility.getPublishedDateInDaysAgo(videoObj.optString("CREATED")));
                        categoryContentModel.setContentTitle(videoObj.optString("CONTENT_NAME"));
                        categoryContentModel.setContentView(videoObj.optString("VIEW") + " views");
                        categoryContentModel.setProductionHouse(videoObj.optString("PRODUCTION_HOUSE"));
                        categoryContentModel.setYoutubeContentId(videoObj.optString("YT_CONTENT_ID", ""));
                        categoryContentModel.setPlayerType(videoObj.optString("PLAYER_TYPE", ""));

                        categoryContentModelArrayList.add(categoryContentModel);

                    }

                    //bind list to adapter
                    setAdapter(categoryContentModelArrayList, categoryHeaderModelArrayList);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (request.getIdentifier() != ID_POST_REQUEST) { playlistCallPending = false; hideLoader(); } // shown by the playlist calls
        // The playlist branches below run only for the three playlist identifiers, so a page
        // response falls through them untouched.
        if (request.getIdentifier() == ID_ADD_TO_PLAYLIST) {
            try {
                if (response.getBoolean("SUCCESS")) {

                    MiniMoviesToast.showShortToast(getString(R.string.video_added_successfully), getContext());
                } else {
                    // On failure the server's ERRORMSG is shown; a response without ERROR or
                    // ERRORMSG throws, and the exception is only printed.
                    JSONObject errorObje = response.getJSONObject("ERROR");
                    String errorMsg = errorObje.getString("ERRORMSG");

                    showMessage(errorMsg);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_GET_PLAYLIST_NAME) {
            try {
                if (response.getBoolean("SUCCESS")) {

                    JSONArray videoArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    // The chooser list always begins with two fixed entries: the "new_playlist"
                    // sentinel at index 0 and Watch later with id "0" at index 1, followed by the
                    // user's playlists in server order.
                    playlistItemArraylist = new ArrayList<PlaylistModel>();

                    PlaylistModel newPlayistModel = new PlaylistModel();
                    newPlayistModel.setPlaylistID("new_playlist");
                    newPlayistModel.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(newPlayistModel);

                    PlaylistModel watchLaterModel = new PlaylistModel();
                    watchLaterModel.setPlaylistID("0");
                    watchLaterModel.setPlaylistName("Watch later");
                    playlistItemArraylist.add(watchLaterModel);

                    for (int i = 0; i < videoArray.length(); i++) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        JSONObject videoObj = videoArray.getJSONObject(i);
                        playlistModel.setPlaylistID(videoObj.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName(videoObj.getString("PLAYLIST_NAME"));
                        playlistItemArraylist.add(playlistModel);
                    }

                    showAlertDialog();

                } else {
                    JSONObject errorObje = response.getJSONObject("ERROR");
                    String errorMsg = errorObje.getString("ERRORMSG");
                    showMessage(errorMsg);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_CREATE_PLAYLIST) {
            try {
                if (response.getBoolean("SUCCESS")) {
                    // Creating a playlist returns the updated playlist list, which is rebuilt the
                    // same way and shown again in the chooser dialog.
                    JSONArray videoArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<PlaylistModel>();

                    PlaylistModel newPlayistModel = new PlaylistModel();
                    newPlayistModel.setPlaylistID("new_playlist");
                    newPlayistModel.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(newPlayistModel);

                    PlaylistModel watchLaterModel = new PlaylistModel();
                    watchLaterModel.setPlaylistID("0");
                    watchLaterModel.setPlaylistName("Watch later");
                    playlistItemArraylist.add(watchLaterModel);

                    for (int i = 0; i < videoArray.length(); i++) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        JSONObject videoObj = videoArray.getJSONObject(i);
                        playlistModel.setPlaylistID(videoObj.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName(videoObj.getString("PLAYLIST_NAME"));
                        playlistItemArraylist.add(playlistModel);
                    }

                    showAlertDialog();

                } else {
                    JSONObject errorObje = response.getJSONObject("ERROR");
                    String errorMsg = errorObje.getString("ERRORMSG");
                    showMessage(errorMsg);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Turns a "yyyy-MM-dd ..." timestamp into "N days ago" using only the part before the first
     * whitespace. If the date part is ten days before now, the result is "10 days ago".
     * Unparseable input is returned unchanged.
     */
    private String getPublishedDateInDaysAgo(String createdDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String daysAgoStr = "days";
        Date createDate = null, currentDate = new Date();
        try {
            createDate = simpleDateFormat.parse(createdDate.split("\\s+")[0]);
            long differenceInMillis = currentDate.getTime() - createDate.getTime();
            // toDays truncates, so a difference of 36 hours gives "1 days ago".
            daysAgoStr = TimeUnit.MILLISECONDS.toDays(differenceInMillis) + " days ago";
        } catch (Exception ex) {
            ex.printStackTrace();
            return createdDate;
        }

        return daysAgoStr;
    }


    /**
     * Maps a poster URL to its 200x200 variant by inserting the size before the extension, for
     * example "poster.png" becomes "poster_200x200.png".
     */
    private String getImageUrl_200_200(String thumbnail) {

        String thumbnailURL = thumbnail;

        if (!thumbnail.contains(".png") && !thumbnail.contains(".PNG")) {
            if (thumbnail.contains(".jpg") || thumbnail.contains(".JPG")) {
                thumbnailURL = thumbnail.replace(".png", "_200x200.jpg");
            }
        } else {
            thumbnailURL = thumbnail.replace(".png", "_200x200.png");
        }
        return thumbnailURL;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (playlistCallPending) {
            playlistCallPending = false;
            hideLoader();
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (isVisible()) {
            showErrorFragment(error);
        }

        // Hides the age gate so it never sits over the offline view.
        if (ageVerificationLayout != null)
            ageVerificationLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Configures a vertical linear layout each time it is bound. It then inserts ad placeholders
     * when ads are enabled and applies the age gate for category 220.
     */
    private void setAdapter(ArrayList<CategoryContentModel> categoryContentModelArrayList, ArrayList<CategoryHeaderModel>
            categoryHeaderModelArrayList) {
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        int listSize = categoryContentModelArrayList.size();
        // getActualListSize must run before the adapter is built, because it refreshes addDivider,
        // which the loop and the adapter both read.
        if (getActualListSize(listSize) == listSize) {
            categoryAdapter = new CategoryAdapter(categoryContentModelArrayList, getActivity(), this, addDivider);
            recList.setAdapter(categoryAdapter);

        } else {
            // null entries mark the slots for native ads
            for (int i = addDivider; i <= getActualListSize(listSize); i = addDivider + i + 1) {
                categoryContentModelArrayList.add(i, null);
            }
            categoryAdapter = new CategoryAdapter(categoryContentModelArrayList, getActivity(), this, addDivider);
            recList.setAdapter(categoryAdapter);
        }

        //age verification logic :
        // check age verfification is done or not
        if (!SharedPrefrence.retrieveIsAgeVerified(getActivity()) && categoryID.equalsIgnoreCase("220")) {
            showDataHideNoInternet();
            ageVerificationNotDone();
        }
    }

    /**
     * Size the list will have once ad slots are added: one extra slot per full interval, so 10
     * items with an interval of 4 gives 12. When ads are disabled or the interval is 0 or
     * negative, the size is unchanged, which also avoids dividing by zero.
     */
    private int getActualListSize(int listSize) {
        addDivider = SharedPrefrence.retrieveIntvlCountofMNatAd();
        boolean isNativeAdEnable = SharedPrefrence.retrieveIsMNatAdVisible();
        if (isNativeAdEnable && addDivider > 0) {       //ad show
            return (listSize + (listSize / addDivider));
        } else {    //ad not show
            return listSize;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_overflowImageView_cat:
                // The overflow tag is the row's position, stored so the popup menu, the playlist
                // calls and the post-login reopen all act on the same video.
                positionOfVideoClicked = (int) v.getTag();
                popupView = v;
                if (Network.isConnectedToInternet()) {
                    // An empty token means the user is not logged in, so the login dialog is
                    // shown; onActivityResult reopens this menu after a successful login.
                    if (!SharedPrefrence.getTokenID().isEmpty()) {
                        showPopupMenu(v, positionOfVideoClicked);
                    } else {
                        showLoginDialog();
                    }
                } else {

                    MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getContext());
                }

                break;

            case R.id.ll_row_doc_video:
                int pos = (int) v.getTag();
                // The row tag indexes the list passed to the adapter; a video is opened in
                // "ONLINE" mode only when it has a content id and the device is connected.
                if (categoryContentModelArrayList.get(pos).getContentId() != null) {
                    if (Network.isConnectedToInternet()) {
                        Utility.openVideoActivity(getActivity(), categoryContentModelArrayList.get(pos).getContentId(), "ONLINE",
                                categoryContentModelArrayList.get(pos).getVideoUrl(), categoryContentModelArrayList.get(pos).getContentType(), categoryContentModelArrayList.get(pos).getPlayerType(),
                                categoryContentModelArrayList.get(pos).getYoutubeContentId());

                    } else {
                        MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getContext());
                    }

                } else {
                    MiniMoviesToast.showShortToast("Can't Play Video", getContext());
                }

                break;

            case R.id.offline_view:
                //network hit for no internet btn
                if (Network.isConnectedToInternet()) {
                    networkOperation();
                    showDataHideNoInternet();
                } else
                    showSnackBarNoInternet(getString(R.string.network_error_no_internet));
                break;

            case R.id.btn_ok:
                //first check validation
                if (newPlayListNameEt.getText() == null || newPlayListNameEt.getText().toString().equalsIgnoreCase("")) {
                    newPlaylistTIL.setErrorEnabled(true);
                    newPlaylistTIL.setError("Enter Playlist name");
                } else {
                    if (Network.isConnectedToInternet()) {
                        if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                            newPlaylistAlertDialog.cancel();
                        }
                        newPlaylistTIL.setErrorEnabled(false);
                        if (Network.isConnectedToInternet()) {
                            networkHitForCreateNewPlaylist(newPlayListNameEt.getText().toString());
                        } else {
                            MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
                        }
                    } else {
                        MiniMoviesToast.showShortToast(getResources().getString(R.string.offline_not_internet), getContext());
                    }
                }

                break;

            case R.id.btn_cancel_dialog:
                if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                    newPlaylistAlertDialog.cancel();
                }
                break;

            case R.id.et_new_playlist:
                // Tapping the name field clears any earlier empty-name error.
                newPlaylistTIL.setErrorEnabled(false);

                break;

            case R.id.btn_ageVerfAgree:
                //age verification done and user agree
                SharedPrefrence.storeIsAgeVerified(true, getActivity());
                ageVerificationDone();
                break;

            case R.id.btn_ageVerfDisAgree:
                //age verification not done and user disagree
                ageVerificationMsg.setText(R.string.age_verif_disagreeMsg);
                ageAgreeButton.setVisibility(View.GONE);
                ageDisAgreeButton.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Creates a playlist with the given name and puts the current video into it in one POST.
     * VIDEOTIME is sent as "0", and the server's updated playlist list is handled under
     * ID_CREATE_PLAYLIST.
     */
    private void networkHitForCreateNewPlaylist(String playlistName) {
        networkManager = getNetworkManager(getActivity());
        showLoader();
        JSONObject picture = new JSONObject();

        try {
            picture.put("CONTENTID",
                    categoryContentModelArrayList.get(positionOfVideoClicked).getContentId());
            picture.put("TOKENID", SharedPrefrence.getTokenID());
            picture.put("PLAYLISTNAME", playlistName);
            picture.put("VIDEOTIME", "0");
            picture.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            picture.put("countryCode", getString(R.string.contry_code));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The flag is set just before sending, so a failure is routed to the short path in
        // onErrorResponse.
        playlistCallPending = true;
        networkManager.jsonRequest(ID_CREATE_PLAYLIST,
                AppSettings.SERVICE_URL.CREATE_PLAYLIST, false, categoryFragment,
                categoryFragment, null, Request.Method.POST, picture);
    }

    /**
     * Overflow menu for one video. Watch later adds the video directly to playlist "0", while the
     * playlist item first fetches the user's playlists and opens the chooser from onResponse.
     */
    private void showPopupMenu(View v, final int position) {

        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        //inflating menu from xml resource
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        //adding click listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //handle menu item click
                if (item.getItemId() == R.id.menu_watch_later) {
                    if (Network.isConnectedToInternet()) {
                        addToPlaylistNetworkHit("0", position);
                        EventTrackerHelper.getInstance().eventArgumentVideoId(categoryContentModelArrayList.get(position).getContentId(), Event.addToWatchLater);
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
                    }

                } else if (item.getItemId() == R.id.menu_playlist) {
                    if (Network.isConnectedToInternet()) {
                        getAllPlaylistNetworkHit();
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
                    }
                }

                return true;
            }
        });
        //displaying the popup
        popupMenu.show();

    }

    /**
     * Fetches the user's playlist names. The response handler prepends the two fixed entries and
     * shows the chooser dialog.
     */
    private void getAllPlaylistNetworkHit() {
        networkManager = getNetworkManager(getActivity());
        showLoader();
        JSONObject picture = new JSONObject();

        try {
            picture.put("TOKENID", SharedPrefrence.getTokenID());
            picture.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            picture.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        playlistCallPending = true;
        networkManager.jsonRequest(ID_GET_PLAYLIST_NAME,
                AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, false, categoryFragment,
                categoryFragment, null, Request.Method.POST, picture);
    }

    /**
     * Adds the current video to the given playlist. The content id is taken from
     * positionOfVideoClicked, not from the position argument, so the overflow tap must have set
     * it.
     */
    private void addToPlaylistNetworkHit(String playlistID, int position) {

        networkManager = getNetworkManager(getActivity());
        showLoader();
        JSONObject picture = new JSONObject();

        try {
            picture.put("CONTENTID",
                    categoryContentModelArrayList.get(positionOfVideoClicked).getContentId());
            picture.put("TOKENID", SharedPrefrence.getTokenID());
            picture.put("PLAYLISTID", playlistID);
            picture.put("VIDEOTIME", "0");
            picture.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            picture.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        playlistCallPending = true;
        networkManager.jsonRequest(ID_ADD_TO_PLAYLIST, AppSettings.SERVICE_URL.ADD_VIDEO_TO_PLAYLIST, false,
                categoryFragment, categoryFragment, null, Request.Method.POST, picture);
    }

    /**
     * Builds the chooser dialog around playlistItemArraylist. A non-selectable header view sits
     * above the items, which is why onItemClick subtracts one from the position.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dilog_add_playlist_video, null);

        View headerView = inflater.from(getActivity()).inflate(R.layout.playlist_header, null, false);
        ListView listView = (ListView) v.findViewById(R.id.lv_playlist);
        PlaylistAdapter adapter = new PlaylistAdapter(getActivity(), playlistItemArraylist);
        listView.addHeaderView(headerView, null, false);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // This fragment handles item clicks, so choosing an item goes to onItemClick.
        listView.setOnItemClickListener(categoryFragment);

        builder.setView(v);
        addVideoAlertDialog = builder.create();
        addVideoAlertDialog.setCanceledOnTouchOutside(true);
        addVideoAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addVideoAlertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is shifted by one because of the list header
        if (playlistItemArraylist.get(position - 1).getPlaylistID().equalsIgnoreCase("new_playlist")) {
            //alert for creating new play list
            showAlertDialogNewPlaylist();
        } else {

            if (Network.isConnectedToInternet()) {
                // Picking an existing playlist sends the add request. A tracking event is logged,
                // either add-to-watch-later for id "0" or add-to-playlist with the playlist id.
                addToPlaylistNetworkHit(playlistItemArraylist.get(position - 1).getPlaylistID(), position);

                if (playlistItemArraylist.get(position - 1).getPlaylistID().equalsIgnoreCase("0")) {
                    EventTrackerHelper.getInstance().eventArgumentVideoId(categoryContentModelArrayList.get(positionOfVideoClicked).getContentId(), Event.addToWatchLater);
                } else {
                    EventTrackerHelper.getInstance().eventAddToPlaylist(categoryContentModelArrayList.get(positionOfVideoClicked).getContentId(), playlistItemArraylist.get(position - 1).getPlaylistID(), Event.addToPlayList);
                }
            } else {
                MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), getContext());
            }

            if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
                addVideoAlertDialog.cancel();
            }
        }
    }

    /**
     * Replaces the chooser with a name input dialog. Its buttons route back to onClick as btn_ok
     * and btn_cancel_dialog, and the dialog cannot be dismissed by tapping outside.
     */
    private void showAlertDialogNewPlaylist() {

        if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
            addVideoAlertDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_new_playlist, null);
        newPlayListNameEt = (EditText) v.findViewById(R.id.et_new_playlist);
        focus = (LinearLayout) v.findViewById(R.id.focus);
        Button negetiveButton = (Button) v.findViewById(R.id.btn_cancel_dialog);
        Button positiveButton = (Button) v.findViewById(R.id.btn_ok);

        //adding click listener
        negetiveButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        newPlaylistTIL = (TextInputLayout) v.findViewById(R.id.til_new_playlist);

        //clear the error whenever the focus of the name field changes
        newPlayListNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on the name field clears an earlier validation error.
                newPlaylistTIL.setErrorEnabled(false);
            }
        });

        builder.setView(v);
        newPlaylistAlertDialog = builder.create();
        newPlaylistAlertDialog.setCanceledOnTouchOutside(false);
        newPlaylistAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newPlaylistAlertDialog.show();
    }

    /* Show no network layout */
    private void showErrorFragment(VolleyError error) {
        //network error no internet
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.network_error_no_internet));
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(getString(R.string.network_error_no_internet));
        } else if (error instanceof ServerError || error instanceof ParseError || error instanceof AuthFailureError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.server_error));
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(getString(R.string.server_error));
        } else {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.unknown_server_error));
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(getString(R.string.unknown_server_error));
        }
    }


    /**
     * Shows the offline layout in place of the data layout; showDataHideNoInternet reverses it.
     */
    private void showNoNetworkHideParent() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {
        //network is connected
        if (state == NetworkInfo.State.CONNECTED) {
            if (snackbar != null && snackbar.isShown()) {
                MiniMoviesToast.showShortToast("Connected", getContext());
                if (categoryContentModelArrayList != null && categoryContentModelArrayList.size() > 0
                        && isVisible()) {
                    snackbar.dismiss();
                }
            }
        } else if (state == NetworkInfo.State.DISCONNECTED) {      //network is disconnected
            if (snackbar == null || !snackbar.isShown()) {
                if (isVisible())
                    showSnackBarNoInternet(getString(R.string.network_error_no_internet));
            }
        }
    }

    /**
     * show snackbar when no internet
     */
    private void showSnackBarNoInternet(String message) {
        //Non modal Snackbar
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Network.isConnectedToInternet()) {
                            networkOperation();
                            showDataHideNoInternet();
                            snackbar.dismiss();

                        } else
                            showSnackBarNoInternet(getString(R.string.network_error_no_internet));
                    }
                });

        snackbar.show();
    }

    private void showDataHideNoInternet() {
        noNetworkLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUi() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    if (popupView != null) {
                        showPopupMenu(popupView, positionOfVideoClicked);
                        break;
                    }

                } else {
                    MiniMoviesToast.showLongToast("Login cancelled", getContext());
                }
        }
    }

    /**
     * Asks the user to log in. OK starts the login activity for a result and Cancel just closes
     * the dialog.
     */
    private void showLoginDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showLoginActivity(getActivity(), 1002);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setMessage(getString(R.string.login_required_msg));
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void showLoginActivity(Activity activity, int loginRequestCode) {
        // Opens RegisterActivity with isLoginRequired set, using request code 1002 so that
        // onActivityResult can resume the overflow action; a failure to start is only logged.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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




}
