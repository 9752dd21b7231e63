/*
 * Binds one DynamicWidget into a small video card and runs the card's overflow menu. The menu can
 * remove an offline download, remove the item from watch history, add it to watch later, or add it
 * to a user playlist. The holder is the success and error listener for every request it sends.
 * Each request carries one of the ID_ constants, and onResponse uses it to route the reply to a
 * toast, to removal of the row from the dynamic adapter, or to the playlist picker dialog.
 * doBinding must run before any menu action, because it sets contentId, the shared key that every
 * request and the offline lookup send.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.adapter.PlaylistAdapter;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OfflineVideoAction;
import com.zalveza.first.cut.dynamic.actions.listeners.LoadingListener;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSmallVideoHolder extends BaseDynamicViewHolder implements Response.ErrorListener, Response.Listener<JSONObject> {


    /**
     * Stays empty because the static block adds no entries, so getAvailableOnClickActions always
     * hands back a map with no view-id-to-action pairs for this holder.
     */
    private static final SparseArray<String> dynamicOnClick;

    static {
        dynamicOnClick = new SparseArray<String>();

    }

    /**
     * Request identifiers passed to networkManager.jsonRequest and compared against
     * request.getIdentifier() in onResponse; they must stay distinct or replies would be routed to
     * the wrong branch.
     */
    private static final int ID_ADD_TO_PLAYLIST = 1001;
    private static final int ID_GET_PLAYLIST_NAME = 1002;
    private static final int ID_CREATE_PLAYLIST = 1003;
    private static final int ID_REMOVE_FROM_WATCH_HISTORY = 1004;

    private LinearLayout focus;

    /**
     * Taken from itemView in the constructor and used for strings, drawables, dialogs, the
     * download service and starting the login screen.
     */
    private Context context;
     /**
      * Reset on every bind from the widget's target, so a menu action always works on the item
      * most recently bound to this holder.
      */
     private String contentId;

    private TextView title;
    private TextView subTitle1;
    private TextView subTitle2;
    private TextView badge;

    private ImageView premiumOrTrailLabel;

    private LinearLayout badgeContainer;

    private ImageView overflowImageView;
    private NetworkImageViewPlus videoBanner;
    private ImageRequestManager imageRequestManager;
    private DynamicWidget dynamicWidget;
    private NetworkManager networkManager;
    /**
     * Rebuilt from each playlist-list or create-playlist reply: index 0 is the "new_playlist"
     * entry, index 1 is watch later with id "0", then the server's playlists in the order
     * received. The picker's click handler indexes into it.
     */
    private ArrayList<PlaylistModel> playlistItemArraylist;
    /**
     * Kept as fields so the picker and the new-playlist form can cancel each other and themselves
     * from inside their own click handlers.
     */
    private AlertDialog addVideoAlertDialog;
    private AlertDialog newPlaylistAlertDialog;
    private EditText newPlayListNameEt;
    /**
     * Assigned in showAlertDialogNewPlaylist before the dialog is shown, so the button and focus
     * listeners that use it always find it set.
     */
    private TextInputLayout newPlaylistTIL;




    /**
     * Looks up every child view once so that doBinding only reassigns content; the image and
     * network managers are supplied by the caller and not created here.
     */
    public DynamicSmallVideoHolder(View itemView, ImageRequestManager imageRequestManager,NetworkManager networkManager) {
        super(itemView);
        context = itemView.getContext();
        this.networkManager=networkManager;

        title = (TextView) itemView.findViewById(R.id.tv_title);
        subTitle1 = (TextView) itemView.findViewById(R.id.tv_sub_title_1);
        subTitle2 = (TextView) itemView.findViewById(R.id.tv_sub_title_2);
        videoBanner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_video_banner);
        badge = (TextView) itemView.findViewById(R.id.tv_badge);
        badgeContainer = (LinearLayout) itemView.findViewById(R.id.ll_duration_view);
        overflowImageView=(ImageView)itemView.findViewById(R.id.iv_overflowImageView_cat);
        this.imageRequestManager = imageRequestManager;
        premiumOrTrailLabel = (ImageView) itemView.findViewById(R.id.iv_pro_or_trial_badge);
    }

    /**
     * Shows every callback string as a long toast; onStart does nothing.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onActionCompleted(String o) {
            Toast.makeText(view.getContext(), o, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String o) {
            Toast.makeText(view.getContext(), o, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String o) {
            Toast.makeText(view.getContext(), o, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart() {

        }
    };


    @Override
    public void doBinding(final DynamicWidget widget) {
        this.dynamicWidget = widget;

        // The widget's target must be non-null here, since its content id is read unconditionally.
        contentId=widget.getTarget().getContentId();

        if (title != null && widget.getTitle() != null)
            title.setText(Utility.fromHtml(widget.getTitle()));

        // Subtitles are hidden when empty, so a short card does not leave blank rows.
        if (subTitle1 != null && !TextUtils.isEmpty(widget.getSubTitle1())) {
            subTitle1.setVisibility(View.VISIBLE);
            subTitle1.setText(Utility.fromHtml(widget.getSubTitle1()));
        } else {
            subTitle1.setVisibility(View.GONE);
        }
        if (subTitle2 != null && !TextUtils.isEmpty(widget.getSubTitle2())) {
            subTitle2.setVisibility(View.VISIBLE);
            subTitle2.setText(Utility.fromHtml(widget.getSubTitle2()));
        }else {
            subTitle2.setVisibility(View.GONE);

        }

        // An empty badge hides the whole duration container; a non-empty badge shows it again.
        if (badge != null && !TextUtils.isEmpty(widget.getBadge())) {
            badgeContainer.setVisibility(View.VISIBLE);
            badge.setVisibility(View.VISIBLE);
            badge.setText(widget.getBadge());
        } else {
            badgeContainer.setVisibility(View.GONE);
        }

        if (videoBanner != null && widget.getVideoBanner() != null)
            videoBanner.setImageUrl(widget.getVideoBanner(), imageRequestManager.getImageLoader());

        // The overflow icon appears only when the widget declares at least one click action; those
        // keys later decide which menu items showPopupMenu adds.
        if ((widget.getActionOnClick() != null && !widget.getActionOnClick().keySet().isEmpty()))
        {
            overflowImageView.setVisibility(View.VISIBLE);
            overflowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap needs a connection and a non-empty stored token. Without a token the
                    // login prompt appears instead of the menu, so getTokenID must return a
                    // non-null string.
                    if (Network.isConnectedToInternet()) {
                        if (!SharedPrefrence.getTokenID().isEmpty()) {
                            showPopupMenu(view, widget);
                            overflowImageView.setVisibility(View.VISIBLE);
                        } else {
                            showLoginDialog();
                        }
                    } else {
                        MiniMoviesToast.showShortToast(view.getContext().getResources().getString(R.string.offline_not_internet), context);
                    }
                }
            });
        }
        else{
            overflowImageView.setVisibility(View.GONE);
        }


        // A non-empty params map is expected to contain "contentType", because equals is called on
        // its value. "premium" shows the pro label, "premiumTrial" shows the trial icon and any other
        // value hides the label.
        if (widget.getParams()!= null && !widget.getParams().isEmpty()) {

                if (widget.getParams().get("contentType").equals("premium")) {
                    //Video is premium
                    premiumOrTrailLabel.setVisibility(View.VISIBLE);
                    premiumOrTrailLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_video_label));

                } else if (widget.getParams().get("contentType").equals("premiumTrial")) {
                    //Video is premium trial
                    premiumOrTrailLabel.setVisibility(View.VISIBLE);
                    premiumOrTrailLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.trial_video_icon));
                } else {
                    //Video is free
                    premiumOrTrailLabel.setVisibility(View.GONE);
                }


        }
        else{
            premiumOrTrailLabel.setVisibility(View.GONE);
        }

    }




    /**
     * Hands the base class the empty map above; item interaction goes through the overflow menu
     * instead, and onDynamicClick is left empty.
     */
    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {

    }


    /**
     * Builds the popup from the widget's action keys. removeOffline, removeFromWatchHistory,
     * addToPlaylist and addToWatchLater each add one item. All items share order 1, so they appear
     * in the order they were added.
     */
    private void showPopupMenu(View view, DynamicWidget dynamicWidget) {
        PopupMenu popup = new PopupMenu(this.view.getContext(), view);
        if (dynamicWidget.getActionOnClick() == null)
            return;
        if (dynamicWidget.getActionOnClick().containsKey("removeOffline")) {
             popup.getMenu().add(R.id.OVERFLOW_MENU, R.id.REMOVE_OFFLINE, 1, R.string.remove_offline_title);
        }
        if (dynamicWidget.getActionOnClick().containsKey("removeFromWatchHistory")) {
             popup.getMenu().add(R.id.OVERFLOW_MENU, R.id.REMOVE_FROM_HISTORY, 1, R.string.remove_watch_history);
        }
        if (dynamicWidget.getActionOnClick().containsKey("addToPlaylist")) {

             popup.getMenu().add(R.id. OVERFLOW_MENU,R.id.ADD_TO_PLAYLIST, 1 ,R.string.add_to_playlist);
        }

        if (dynamicWidget.getActionOnClick().containsKey("addToWatchLater")) {

             popup.getMenu().add(R.id. OVERFLOW_MENU,R.id.ADD_TO_WATCH_LATER, 1,R.string.add_to_watch_later);
        }






            // Dispatches on the chosen item id. Each network action checks connectivity again,
            // because the state may have changed since the overflow icon was tapped.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.ADD_TO_WATCH_LATER) {
                        if (Network.isConnectedToInternet()) {

                            // Watch later is sent as playlist id "0", the same id the picker gives
                            // its watch-later row, so both paths reach the same server list.
                            addToPlaylistNetworkHit("0");

                            EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.addToWatchLater);

                        } else {
                            MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail), context);
                        }

                    } else if (item.getItemId() == R.id.REMOVE_OFFLINE) {
                        // Offline removal is purely local, with no connectivity check. If a record
                        // exists, both the video and banner downloads are removed by their
                        // DownloadManager ids, the record is deleted and the row at the current
                        // adapter position is dropped. With no record, nothing happens.
                        DynamicOfflineVideoRecord dynamicOfflineVideoRecord = OfflineVideoAction.getDownloadRecord(contentId);
                        if (dynamicOfflineVideoRecord != null) {
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadManager.remove(dynamicOfflineVideoRecord.getDownloadId(), dynamicOfflineVideoRecord.getBannerDownloadId());
                            dynamicOfflineVideoRecord.delete();
                             getDynamicAdapter().removeItemFromPosition(getAdapterPosition());

                        }

                    } else if (item.getItemId() == R.id.ADD_TO_PLAYLIST) {

                        if (Network.isConnectedToInternet()) {

                            getAllPlaylistNetworkHit();
                        } else {
                            MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail), context);
                        }

                    } else if (item.getItemId() == R.id.REMOVE_FROM_HISTORY) {
                        if (Network.isConnectedToInternet()) {

                            removeFromWatchHistoryNetworkHit();
                        } else {
                            MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail), context);
                        }
                    }

                    // Returning true marks the click as handled for every item, including ids not
                    // matched above.
                    return true;
                }
            });

            popup.show();

    }

    /**
     * Sends a POST with lowercase keys plus the app version code. Its reply is read in onResponse
     * with lowercase keys too ("success", "data", "error"), unlike the playlist calls, which use
     * uppercase.
     */
    private void removeFromWatchHistoryNetworkHit() {


                JSONObject js = new JSONObject();
                int versionCode = Utility.getVersionCode(context);
                try {
                    js.put("contentId", contentId);
                    js.put("tokenId", SharedPrefrence.getTokenID());
                    js.put("lang",SharedPrefrence.getPreferLanguage(context));
                    js.put("versionCode", versionCode);
                    js.put("countryCode",context.getString(R.string.contry_code));

                    // The loader shown here is hidden only by onResponse or onErrorResponse, so
                    // every request path must end in one of them.
                    getDialogController().showLoader();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                networkManager.jsonRequest(ID_REMOVE_FROM_WATCH_HISTORY, AppSettings.SERVICE_URL.REMOVE_WATCH_HISTORY, false, this, this, null, Request.Method.POST, js);

                LoadingListener loadingListener = new LoadingListener(getDialogController());

    }

    /**
     * Adds contentId to the given playlist id, with VIDEOTIME fixed at "0". Callers pass "0" for
     * watch later or a server PLAYLIST_ID from the picker.
     */
    private void addToPlaylistNetworkHit(String playlistId) {

        JSONObject js = new JSONObject();
        try {
            js.put("CONTENTID",  contentId);
            js.put("TOKENID", SharedPrefrence.getTokenID());
            js.put("PLAYLISTID",playlistId);
            js.put("VIDEOTIME","0");
            js.put("lang",SharedPrefrence.getPreferLanguage(context));
            js.put("countryCode",context.getString(R.string.contry_code));

            getDialogController().showLoader();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_ADD_TO_PLAYLIST, AppSettings.SERVICE_URL.ADD_VIDEO_TO_PLAYLIST, false, this, this, null, Request.Method.POST, js);

    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (request.getIdentifier() == ID_ADD_TO_PLAYLIST) {
            getDialogController().hideLoader();
            try {
                // Add-to-playlist replies use the uppercase SUCCESS flag and ERROR.ERRORMSG for
                // the failure text shown to the user.
                if (response.getBoolean("SUCCESS")) {
                    MiniMoviesToast.showShortToast(context.getString(R.string.video_added_successfully), context);

                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"), context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (ID_REMOVE_FROM_WATCH_HISTORY == request.getIdentifier()) {
            // The row is removed only when both the outer "success" and data.success are true. If
            // the outer flag is true but data is absent or data.success is false, only the loader
            // is hidden.
            getDialogController().hideLoader();
            try {
                if (response.getBoolean("success")) {
                    if (response.has("data")) {
                        JSONObject dataJson = response.getJSONObject("data");
                        if (dataJson.optBoolean("success", false)) {
                            MiniMoviesToast.showShortToast(dataJson.optString("message", ""), context);

                             getDynamicAdapter().removeItemFromPosition(getAdapterPosition());
                        }
                    }
                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("error").getString("errorMsg"), context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.getIdentifier() == ID_GET_PLAYLIST_NAME) {
            getDialogController().hideLoader();
            try {
                if (response.getBoolean("SUCCESS")) {

                    // Builds the picker list. For example, a CONTENT_LIST with playlists A and B
                    // gives four entries: [new_playlist, 0/watch later, A, B].
                    JSONArray playarray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<>();
                    PlaylistModel playlistModelnew = new PlaylistModel();
                    playlistModelnew.setPlaylistID("new_playlist");

                    playlistModelnew.setPlaylistName(context.getString(R.string.create_new_playlist));
                    playlistItemArraylist.add(playlistModelnew);
                    PlaylistModel playlistModel = new PlaylistModel();
                    playlistModel.setPlaylistID("0");
                    playlistModel.setPlaylistName(context.getString(R.string.watch_later));
                    playlistItemArraylist.add(playlistModel);

                    for (int i = 0; i < playarray.length(); i++) {

                        PlaylistModel playlistModel2 = new PlaylistModel();


                        JSONObject playlistObject = playarray.getJSONObject(i);
                        playlistModel2.setPlaylistID(playlistObject.getString("PLAYLIST_ID"));
                        playlistModel2.setPlaylistName(playlistObject.getString("PLAYLIST_NAME"));

                        playlistItemArraylist.add(playlistModel2);

                    }
                    // Opens the picker only after the list is complete, because its adapter and
                    // click handler read playlistItemArraylist directly.
                    showAlertDialog();


                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"), context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_CREATE_PLAYLIST) {
            // A create-playlist reply also carries the full CONTENT_LIST, so the list is rebuilt
            // exactly as for the list request and the picker reopens showing the new playlist.
            getDialogController().hideLoader();
            try {
                if (response.getBoolean("SUCCESS")) {
                    JSONArray playarray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<>();
                    PlaylistModel playlistModelnew = new PlaylistModel();
                    playlistModelnew.setPlaylistID("new_playlist");

                    playlistModelnew.setPlaylistName(context.getString(R.string.create_new_playlist));

                    playlistItemArraylist.add(playlistModelnew);
                    PlaylistModel playlistModel = new PlaylistModel();
                    playlistModel.setPlaylistID("0");
                    playlistModel.setPlaylistName(context.getString(R.string.watch_later));
                    playlistItemArraylist.add(playlistModel);

                    for (int i = 0; i < playarray.length(); i++) {

                        PlaylistModel playlistModel2 = new PlaylistModel();


                        JSONObject playlistObject = playarray.getJSONObject(i);
                        playlistModel2.setPlaylistID(playlistObject.getString("PLAYLIST_ID"));
                        playlistModel2.setPlaylistName(playlistObject.getString("PLAYLIST_NAME"));

                        playlistItemArraylist.add(playlistModel2);

                    }
                    showAlertDialog();


                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"), context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        getDialogController().hideLoader();
    }


    /**
     * Requests the user's playlists; the reply, handled under ID_GET_PLAYLIST_NAME, opens the
     * picker.
     */
    private void getAllPlaylistNetworkHit() {

        JSONObject js = new JSONObject();
        try {

            js.put("TOKENID", SharedPrefrence.getTokenID());
            js.put("lang",SharedPrefrence.getPreferLanguage(context));
            js.put("countryCode",context.getString(R.string.contry_code));
            getDialogController().showLoader();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_GET_PLAYLIST_NAME, AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, false, this, this, null, Request.Method.POST, js);

    }

    /**
     * Shows the playlist picker as a ListView with a header row above the entries from
     * playlistItemArraylist.
     */
    private void showAlertDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(null);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dilog_add_playlist_video, null);

        View header = LayoutInflater.from(context).inflate(R.layout.playlist_header, null, false);

        ListView lv_playlist = (ListView) dialogView.findViewById(R.id.lv_playlist);


        PlaylistAdapter playlistAdapter = new PlaylistAdapter(context, playlistItemArraylist);

        // The header is added before setAdapter, which older ListView versions require. Passing
        // false for selectable keeps taps on the header itself from reaching the item listener.
        lv_playlist.addHeaderView(header, null, false);

        lv_playlist.setDividerHeight(0);
        lv_playlist.setAdapter(playlistAdapter);
        lv_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by one for the list header
                int listPosition = position - 1;
                if (playlistItemArraylist.get(listPosition).getPlaylistID().equalsIgnoreCase("new_playlist")) {
                    showAlertDialogNewPlaylist();
                } else {
                    if (Network.isConnectedToInternet()) {
                        addToPlaylistNetworkHit(playlistItemArraylist.get(listPosition).getPlaylistID());
                        // The tracking event depends on the id: "0" is logged as watch later, any
                        // other id as an add-to-playlist event carrying that id.
                        if (playlistItemArraylist.get(listPosition).getPlaylistID().equalsIgnoreCase("0")){
                            EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.addToWatchLater);
                        }
                        else {
                            EventTrackerHelper.getInstance().eventAddToPlaylist(contentId, playlistItemArraylist.get(listPosition).getPlaylistID(), Event.addToPlayList);
                        }
                    } else {
                        MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail), context);
                    }
                    // The picker is closed after any existing-playlist selection, including when
                    // the device was offline and nothing was sent.
                    if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
                        addVideoAlertDialog.cancel();
                    }
                }
            }
        });


        alertDialog.setView(dialogView);

        addVideoAlertDialog = alertDialog.create();

        // The picker can be dismissed by tapping outside it; the new-playlist form below cannot,
        // so a half-typed name is not lost by accident.
        addVideoAlertDialog.setCanceledOnTouchOutside(true);

        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        addVideoAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addVideoAlertDialog.show();

    }

    /**
     * Replaces the picker with a form for naming a new playlist, closing the picker first so only
     * one dialog is on screen.
     */
    private void showAlertDialogNewPlaylist() {
        if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
            addVideoAlertDialog.cancel();
        }

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(null);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_new_playlist, null);

        newPlayListNameEt = (EditText) dialogView.findViewById(R.id.et_new_playlist);
        focus = (LinearLayout) dialogView.findViewById(R.id.focus);
        Button btnCancelDialog = (Button) dialogView.findViewById(R.id.btn_cancel_dialog);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                    newPlaylistAlertDialog.cancel();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty name keeps the form open and shows an error on the input layout; the
                // focus listener clears that error once the field gains or loses focus.
                if (newPlayListNameEt.getText() != null && !newPlayListNameEt.getText().toString().equalsIgnoreCase("")) {
                    if (Network.isConnectedToInternet()) {
                        if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {

                            newPlaylistAlertDialog.cancel();

                        }
                        newPlaylistTIL.setErrorEnabled(false);
                        if (Network.isConnectedToInternet()) {
                            // Sends the typed name; the reply reopens the picker with the
                            // refreshed list rather than confirming the add directly.
                            networkHitForCreateNewPlaylist(newPlayListNameEt.getText().toString());


                        } else {
                            MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail), context);
                        }
                    } else {
                        MiniMoviesToast.showShortToast(context.getResources().getString(R.string.offline_not_internet), context);
                    }
                } else {
                    newPlaylistTIL.setErrorEnabled(true);
                    newPlaylistTIL.setError(v.getContext().getString(R.string.enter_playlist_name));
                }
            }
        });

        // Looked up after the listeners are attached but before show(), so it is already set when
        // any of those listeners can run.
        newPlaylistTIL = (TextInputLayout) dialogView.findViewById(R.id.til_new_playlist);
        newPlayListNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPlaylistTIL.setErrorEnabled(false);

            }
        });


        alertDialog.setView(dialogView);

        newPlaylistAlertDialog = alertDialog.create();

        newPlaylistAlertDialog.setCanceledOnTouchOutside(false);
        newPlaylistAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newPlaylistAlertDialog.show();

    }


    /**
     * Same payload shape as addToPlaylistNetworkHit, but it sends PLAYLISTNAME in place of
     * PLAYLISTID, so the server gets a name rather than an existing id.
     */
    private void networkHitForCreateNewPlaylist(String playlistName) {

        JSONObject js = new JSONObject();
        try {
            js.put("CONTENTID",  contentId);
            js.put("TOKENID", SharedPrefrence.getTokenID());
            js.put("PLAYLISTNAME",playlistName);
            js.put("VIDEOTIME", "0");
            js.put("lang",SharedPrefrence.getPreferLanguage(context));
            js.put("countryCode",context.getString(R.string.contry_code));
            getDialogController().showLoader();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_CREATE_PLAYLIST, AppSettings.SERVICE_URL.CREATE_PLAYLIST, false, this, this, null, Request.Method.POST, js);

    }


    /**
     * Prompts a user with no stored token to log in. OK opens the registration screen and Cancel
     * just closes the prompt; tapping outside also dismisses it.
     */
    private void showLoginDialog() {

        final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle);


        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showLoginActivity(context);
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setMessage(context.getString(R.string.login_required_msg));
        android.support.v7.app.AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Starts RegisterActivity with isLoginRequired set to true, using the holder's own context for
     * the call. Launch failures are printed and swallowed, so the prompt simply closes with
     * nothing opened.
     */
    private void showLoginActivity(Context context) {

        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
