/*
 * Binds a dynamic feed widget for one video into a small card with a title, an optional subtitle,
 * a duration badge, a banner image, a premium or trial label and an overflow menu. Taps on the
 * banner or the content area go through the base holder's click map to the "playVideo" actions.
 * The overflow menu offers removing an offline download, removing from watch history, adding to
 * watch later and adding to a playlist. Every server call goes through the shared network manager
 * with this holder as both success and error listener, and onResponse tells the replies apart by
 * the integer identifier sent with each request. The content id captured in doBinding is the state
 * that all menu actions send, so a widget must be bound before any menu action runs.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zalveza.first.cut.dynamic.actions.OpenVideoAction;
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

/**
 * One instance may have several requests in flight at once. Replies are matched only by request
 * identifier, so the branches in onResponse must not depend on the order in which replies arrive.
 */
public class DynamicSmallVideoNewHolder extends BaseDynamicViewHolder implements Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * These are request identifiers passed to jsonRequest and read back through
     * request.getIdentifier() in onResponse. All four must stay distinct, or a reply would be
     * handled by the wrong branch.
     */
    private static final int ID_ADD_TO_PLAYLIST=1001;
    private static final int ID_GET_PLAYLIST_NAME=1002;
    private static final int ID_CREATE_PLAYLIST=1003;
    private static final int ID_REMOVE_FROM_WATCH_HISTORY=1004;

    /**
     * Returned from getAvailableOnClickActions. The banner and the content layout both map to the
     * same "playVideo" key, which is the only key onDynamicClick handles. The map is static, so
     * every instance shares it.
     */
    private static final SparseArray<String> dynamicOnClick = new SparseArray<>();
    static{
        dynamicOnClick.put(R.id.iv_video_banner, "playVideo");
        dynamicOnClick.put(R.id.content_layout, "playVideo");
    }

    /**
     * Context of the item view, captured once in the constructor. It is used for strings,
     * drawables, dialogs, toasts and the download service.
     */
    private Context context;
    private NetworkManager networkManager;

    /**
     * Holds the widget from the most recent doBinding call and is replaced on each new call.
     */
    private DynamicWidget dynamicWidget;
    private TextView title;
    private TextView subTitle1;
    private NetworkImageViewPlus videoBanner;
    private TextView badge;
    private LinearLayout badgeContainer;
    /**
     * Id of the bound video. It is sent in every add, create and remove request and is used to
     * look up the offline record. It is not cleared, so it keeps its previous value when a new
     * widget has neither a target nor a "playVideo" action.
     */
    private String contentId;
    private ImageView overflowImageView;
    private ImageRequestManager imageRequestManager;
    private ImageView premiumOrTrailLabel;
    private LinearLayout focus;
    /**
     * Rows for the playlist picker dialog, rebuilt on each successful list or create reply. Index
     * 0 is the create-new row, index 1 is watch later with id "0", and the server's playlists
     * follow in response order.
     */
    private ArrayList<PlaylistModel> playlistItemArraylist;
    /**
     * Kept as a field so that item clicks in the picker and the create-playlist flow can cancel
     * the same dialog.
     */
    private AlertDialog addVideoAlertDialog;
    private EditText newPlayListNameEt;
    /**
     * Kept as a field so the Cancel and OK buttons, which are wired before the dialog is created,
     * can close it when clicked.
     */
    private AlertDialog newPlaylistAlertDialog;
    private TextInputLayout newPlaylistTIL;
    /**
     * Shows the message from each OpenVideoAction callback as a long toast, while onStart does
     * nothing. onDynamicClick attaches it to each OpenVideoAction just before that action runs.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String result) {
            Toast.makeText(view.getContext(), result, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String progress) {
            Toast.makeText(view.getContext(), progress, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionFailed(String errorMsg) {
            Toast.makeText(view.getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Looks up the child views once and keeps the references for every later binding. The image
     * manager supplies the loader that the banner uses.
     */
    public DynamicSmallVideoNewHolder(View v, ImageRequestManager requestManager, NetworkManager networkManager) {
        super(v);
        context=v.getContext();
        this.networkManager=networkManager;
        title = (TextView) v.findViewById(R.id.tv_title);
        subTitle1 = (TextView) v.findViewById(R.id.tv_sub_title_1);
        videoBanner = (NetworkImageViewPlus) v.findViewById(R.id.iv_video_banner);
        badge = (TextView) v.findViewById(R.id.tv_badge);
        badgeContainer = (LinearLayout) v.findViewById(R.id.ll_duration_view);
        overflowImageView = (ImageView) v.findViewById(R.id.iv_overflowImageView_cat);
        imageRequestManager = requestManager;
        premiumOrTrailLabel = (ImageView) v.findViewById(R.id.iv_pro_or_trial_badge);
    }

    @Override
    public void doBinding(final DynamicWidget widget) {
        dynamicWidget=widget;
        // A target's content id takes priority, and the first "playVideo" action's id is the
        // fallback. For example, a widget with no target whose "playVideo" array begins with an
        // action for video X binds X.
        if (widget.getTarget()!=null)
            contentId=widget.getTarget().getContentId();
        else if (widget.getActionOnClick()!=null && widget.getActionOnClick().containsKey("playVideo"))
            contentId=widget.getActionOnClick().get("playVideo")[0].getContentId();

        if (title!=null && widget.getTitle()!=null)
            title.setText(Utility.fromHtml(widget.getTitle()));

        // The subtitle is shown only when its text is non-empty, so binding a new widget hides any
        // subtitle left over from an earlier one.
        if (subTitle1!=null && !TextUtils.isEmpty(widget.getSubTitle1())){
            subTitle1.setVisibility(View.VISIBLE);
            subTitle1.setText(Utility.fromHtml(widget.getSubTitle1()));
        }else
            subTitle1.setVisibility(View.GONE);

        // With no badge text, the whole duration container is hidden, and that also hides the
        // badge inside it.
        if (badge!=null && !TextUtils.isEmpty(widget.getBadge())){
            badgeContainer.setVisibility(View.VISIBLE);
            badge.setVisibility(View.VISIBLE);
            badge.setText(widget.getBadge());
        }else
            badgeContainer.setVisibility(View.GONE);

        // With no banner URL, the image view is left as it was.
        if (videoBanner!=null && widget.getVideoBanner()!=null){
            videoBanner.setImageUrl(widget.getVideoBanner(), imageRequestManager.getImageLoader());
        }

        // The overflow button appears when the widget has any click action key at all. Which
        // entries the menu then lists is decided later in showPopupMenu.
        if (widget.getActionOnClick()!=null && !widget.getActionOnClick().keySet().isEmpty()){
            overflowImageView.setVisibility(View.VISIBLE);
            overflowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu needs both a connection and a non-empty stored token. Without a
                    // token the user is offered a login dialog instead, and when offline only a
                    // short toast is shown.
                    if (Network.isConnectedToInternet()) {
                        if (!SharedPrefrence.getTokenID().isEmpty()) {
                            showPopupMenu(view, widget);
                            overflowImageView.setVisibility(View.VISIBLE);

                        } else {
                            showLoginDialog();
                        }
                    }else
                        MiniMoviesToast.showShortToast(view.getContext().getResources().getString(R.string.offline_not_internet),context);

                }
            });
        }else{
            overflowImageView.setVisibility(View.GONE);
        }

        // Params decide the corner label: "premium" shows the pro label, "premiumTrial" shows the
        // trial icon, and any other value, empty params or no params hide it.
        if (widget.getParams()==null || widget.getParams().isEmpty()){
            premiumOrTrailLabel.setVisibility(View.GONE);
        }else {
            if (widget.getParams().get("contentType").equals("premium")) {
                premiumOrTrailLabel.setVisibility(View.VISIBLE);
                premiumOrTrailLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_video_label));
            } else if (widget.getParams().get("contentType").equals("premiumTrial")) {
                premiumOrTrailLabel.setVisibility(View.VISIBLE);
                premiumOrTrailLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.trial_video_icon));
            } else {
                premiumOrTrailLabel.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {
        // Only the "playVideo" key is handled. Every action registered for it runs in list order
        // with this view's context, and each OpenVideoAction first gets the toast listener so its
        // outcome is reported.
        if (action.equals("playVideo")){
            for(BaseAction a:actions){
                if (a instanceof OpenVideoAction){
                    ((OpenVideoAction) a).addActionListener(openActionListener);
                }
                a.performAction(view.getContext());
            }
        }
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    /**
     * Builds the menu again on each tap from the widget's current action keys, anchored to the
     * tapped overflow view.
     */
    private void showPopupMenu(final View view, final DynamicWidget widget) {
        PopupMenu popup = new PopupMenu(this.view.getContext(), view);

        if (widget.getActionOnClick() == null)
            return;

        // Each supported key adds one entry. Keys the menu does not know, such as "playVideo", add
        // nothing.
        if (widget.getActionOnClick().containsKey("removeOffline")) {
            popup.getMenu().add(R.id.OVERFLOW_MENU, R.id.REMOVE_OFFLINE, 1, R.string.remove_offline_title);

        }
        if (widget.getActionOnClick().containsKey("removeFromWatchHistory")) {
            popup.getMenu().add(R.id.OVERFLOW_MENU, R.id.REMOVE_FROM_HISTORY, 1, R.string.remove_watch_history);

        }
        if (widget.getActionOnClick().containsKey("addToPlaylist")) {
            popup.getMenu().add(R.id.OVERFLOW_MENU, R.id.ADD_TO_PLAYLIST, 1, R.string.add_to_playlist);
        }
        if (widget.getActionOnClick().containsKey("addToWatchLater")) {
            popup.getMenu().add(R.id.OVERFLOW_MENU, R.id.ADD_TO_WATCH_LATER, 1, R.string.add_to_watch_later);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Watch later is sent as an add-to-playlist call with playlist id "0", the same id
                // that the picker gives its watch-later row.
                if (item.getItemId() == R.id.ADD_TO_WATCH_LATER) {
                    if (Network.isConnectedToInternet()){
                        addToPlaylistNetworkHit("0");
                        EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.addToWatchLater);


                    }
                    else {
                        MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail),context);
                    }
                } else if (item.getItemId() == R.id.REMOVE_OFFLINE) {
                    // Removing an offline copy passes both the video download id and the banner
                    // download id to DownloadManager.remove, which stops the downloads and deletes
                    // their files. It then deletes the stored record and drops this card from the
                    // adapter. If no record exists for the content id, nothing happens.
                    DynamicOfflineVideoRecord record=OfflineVideoAction.getDownloadRecord(contentId);
                    if (record!=null) {
                        DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.remove(record.getDownloadId(),record.getBannerDownloadId());
                        record.delete();

                        getDynamicAdapter().removeItemFromPosition(getAdapterPosition());
                    }
                } else if (item.getItemId() == R.id.ADD_TO_PLAYLIST) {
                    // Adding to a playlist first fetches the user's playlists. The picker opens
                    // only when that reply arrives in onResponse.
                    if (Network.isConnectedToInternet()){
                        getAllPlaylistNetworkHit();
                    }
                    else {
                        MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail),context);
                    }


                }else if (item.getItemId() == R.id.REMOVE_FROM_HISTORY) {
                    if (Network.isConnectedToInternet()){
                        removeFromWatchHistoryNetworkHit();
                    }
                    else {
                        MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail),context);
                    }


                }
                // Returns true for every item, so the click counts as handled even for ids that
                // match no branch.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Posts the content id together with the token, language, app version code and country code.
     * Keys here are lower-case, and the reply is read with lower-case keys too, unlike the
     * upper-case keys of the playlist calls.
     */
    private void removeFromWatchHistoryNetworkHit() {
        JSONObject jsonObject = new JSONObject();

        int versionCode = Utility.getVersionCode(context);
        try {
            jsonObject.put("contentId", contentId);

            jsonObject.put("tokenId", SharedPrefrence.getTokenID());
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(context));
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("countryCode", context.getString(R.string.contry_code));
            getDialogController().showLoader();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This holder is passed as both listeners, so the reply comes back either to onResponse
        // under ID_REMOVE_FROM_WATCH_HISTORY or to onErrorResponse.
        networkManager.jsonRequest(ID_REMOVE_FROM_WATCH_HISTORY, AppSettings.SERVICE_URL.REMOVE_WATCH_HISTORY, false, this, this, null, 1, jsonObject);
        LoadingListener loadingListener=new LoadingListener(getDialogController());

    }

    /**
     * Adds the bound video to the given playlist id, where "0" stands for watch later. VIDEOTIME
     * is always sent as "0".
     */
    private void addToPlaylistNetworkHit(String playListId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CONTENTID", contentId);

            jsonObject.put("TOKENID", SharedPrefrence.getTokenID());
            jsonObject.put("PLAYLISTID", playListId);
            jsonObject.put("VIDEOTIME", "0");
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(context));
            jsonObject.put("countryCode", context.getString(R.string.contry_code));
            getDialogController().showLoader();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled in the ID_ADD_TO_PLAYLIST branch, which shows only a toast and
        // changes no state.
        networkManager.jsonRequest(ID_ADD_TO_PLAYLIST, AppSettings.SERVICE_URL.ADD_VIDEO_TO_PLAYLIST, false, this, this, null, 1, jsonObject);
    }

    @Override
    public void onResponse(JSONObject jsonObject, Request request) {
        // Dispatches on the identifier given when the request was made, and each branch first
        // hides the loader that its request showed. If a reply lacks a key that is read with a get
        // method, a JSONException is thrown and only printed, so nothing further happens for that
        // reply.
        if (request.getIdentifier() == ID_ADD_TO_PLAYLIST) {
            getDialogController().hideLoader();
            try {
                // Playlist replies use the upper-case keys SUCCESS, ERROR and ERRORMSG.
                if (jsonObject.getBoolean("SUCCESS")){
                    MiniMoviesToast.showShortToast(context.getString(R.string.video_added_successfully), context);
                }
                else {
                    JSONObject errorJsonOBj = jsonObject.getJSONObject("ERROR");
                    MiniMoviesToast.showShortToast(errorJsonOBj.getString("ERRORMSG"), context);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(request.getIdentifier()==ID_REMOVE_FROM_WATCH_HISTORY){
            getDialogController().hideLoader();
            try {
                // The watch-history reply has two levels: the outer success means the call went
                // through, and the inner data.success means the entry was removed. Only when both
                // are true is the message toasted and the card removed. An outer success with no
                // data, or with an inner false, shows nothing.
                if (jsonObject.getBoolean("success")){
                    if(jsonObject.has("data")) {
                        JSONObject actionResponse = jsonObject.getJSONObject("data");
                        if(actionResponse.optBoolean("success",false)) {
                            MiniMoviesToast.showShortToast(actionResponse.optString("message", ""), context);
                            // Uses the holder's adapter position at the time of the reply, so it
                            // removes the card at wherever it sits now.
                            getDynamicAdapter().removeItemFromPosition(getAdapterPosition());
                        }
                    }
                }
                else {
                    JSONObject errorJsonOBj = jsonObject.getJSONObject("error");
                    MiniMoviesToast.showShortToast(errorJsonOBj.getString("errorMsg"), context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(request.getIdentifier()==ID_GET_PLAYLIST_NAME){
            getDialogController().hideLoader();
            try {
                // Builds the picker rows: a create-new row, a watch-later row, then one row per
                // server playlist. For example, two server playlists give four rows, with the
                // server entries at indices 2 and 3.
                if (jsonObject.getBoolean("SUCCESS")){
                    JSONObject responseObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = responseObj.getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<>();
                    {
                        PlaylistModel playlistModel =new PlaylistModel();
                        playlistModel.setPlaylistID("new_playlist");
                        playlistModel.setPlaylistName(context.getString(R.string.create_new_playlist));
                        playlistItemArraylist.add(playlistModel);
                       }
                    {
                        PlaylistModel playlistModel =new PlaylistModel();
                        playlistModel.setPlaylistID("0");
                        playlistModel.setPlaylistName(context.getString(R.string.watch_later));
                        playlistItemArraylist.add(playlistModel);
                     }
                    for (int i = 0; i<jsonArray.length(); i++){
                        PlaylistModel playlistModel =new PlaylistModel();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        playlistModel.setPlaylistID(jsonObject1.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName((jsonObject1.getString("PLAYLIST_NAME")));
                        playlistItemArraylist.add(playlistModel);
                    }
                    showAlertDialog();

                }
                else {
                    JSONObject errorJsonOBj = jsonObject.getJSONObject("ERROR");
                    MiniMoviesToast.showShortToast(errorJsonOBj.getString("ERRORMSG"), context);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if(request.getIdentifier()==ID_CREATE_PLAYLIST){
            getDialogController().hideLoader();
            try {
                // A successful create reply carries a playlist list in the same shape as the list
                // reply, so the rows are rebuilt the same way and the picker is shown again.
                if (jsonObject.getBoolean("SUCCESS")){
                    JSONObject responseObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = responseObj.getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<>();
                    {
                        PlaylistModel playlistModel =new PlaylistModel();
                        playlistModel.setPlaylistID("new_playlist");
                        playlistModel.setPlaylistName(context.getString(R.string.create_new_playlist));
                        playlistItemArraylist.add(playlistModel);
                    }

                    {
                        PlaylistModel playlistModel =new PlaylistModel();
                        playlistModel.setPlaylistID("0");
                        playlistModel.setPlaylistName(context.getString(R.string.watch_later));
                        playlistItemArraylist.add(playlistModel);
                    }

                    for (int i = 0; i<jsonArray.length(); i++){
                        PlaylistModel playlistModel =new PlaylistModel();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        playlistModel.setPlaylistID(jsonObject1.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName((jsonObject1.getString("PLAYLIST_NAME")));
                        playlistItemArraylist.add(playlistModel);
                    }
                    showAlertDialog();


                } else {
                    JSONObject errorJsonOBj = jsonObject.getJSONObject("ERROR");
                    MiniMoviesToast.showShortToast(errorJsonOBj.getString("ERRORMSG"), context);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A network failure on any of the four requests only hides the loader. No message is shown
        // and no field changes.
        getDialogController().hideLoader();

    }

    /**
     * Requests the user's playlists with the token, language and country code. The reply under
     * ID_GET_PLAYLIST_NAME fills playlistItemArraylist and opens the picker.
     */
    private void getAllPlaylistNetworkHit() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("TOKENID", SharedPrefrence.getTokenID());
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(context));
            jsonObject.put("countryCode", context.getString(R.string.contry_code));
            getDialogController().showLoader();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_GET_PLAYLIST_NAME, AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, false, this, this, null, 1, jsonObject);
    }

    /**
     * Shows the playlist picker from playlistItemArraylist, which must already have been filled by
     * a list or create reply. A fresh adapter is built on each call, so the dialog reflects the
     * latest rows.
     */
    private void showAlertDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(null);
        LayoutInflater li = LayoutInflater.from(context);
        View promptView = li.inflate(R.layout.dilog_add_playlist_video, null);
        View headerView= LayoutInflater.from(context).inflate(R.layout.playlist_header,null,false);

        ListView listView = (ListView) promptView.findViewById(R.id.lv_playlist);

        PlaylistAdapter playlistAdapter = new PlaylistAdapter(context, playlistItemArraylist);
        // The header is added as non-selectable and before setAdapter, which older Android
        // versions require.
        listView.addHeaderView(headerView,null,false);
        listView.setDividerHeight(0);

        listView.setAdapter(playlistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view at position 0
                int positionActual = position-1;
                // The create-new row opens the name dialog, and any other row adds the video to
                // that row's playlist id. For example, tapping list position 2 gives index 1, the
                // watch-later row with id "0", which is tracked as add-to-watch-later rather than
                // add-to-playlist.
                if (playlistItemArraylist.get(positionActual).getPlaylistID().equalsIgnoreCase("new_playlist")){
                    showAlertDialogNewPlaylist();
                }else {
                    if (Network.isConnectedToInternet()){
                        addToPlaylistNetworkHit(playlistItemArraylist.get(positionActual).getPlaylistID());
                        if (playlistItemArraylist.get(positionActual).getPlaylistID().equalsIgnoreCase("0")){
                            EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.addToWatchLater);


                        }else {
                            EventTrackerHelper.getInstance().eventAddToPlaylist(contentId, playlistItemArraylist.get(positionActual).getPlaylistID(), Event.addToPlayList);
                        }

                    }
                    else {
                        MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail),context);
                    }
                    if (addVideoAlertDialog !=null || addVideoAlertDialog !=null || addVideoAlertDialog.isShowing()){
                        addVideoAlertDialog.cancel();
                    }
                }
            }
        });

        // The picker can be dismissed by touching outside it. The transparent window background
        // removes the default dialog backdrop, so only the inflated layout's own background shows.
        builder.setView(promptView);
        // create alert dialog
        addVideoAlertDialog = builder.create();
        addVideoAlertDialog.setCanceledOnTouchOutside(true);
        addVideoAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        addVideoAlertDialog.show();
    }

    private void showAlertDialogNewPlaylist() {
        // Cancels the picker before building the name prompt, so only one of the two dialogs is
        // visible.
        if (addVideoAlertDialog !=null || addVideoAlertDialog !=null || addVideoAlertDialog.isShowing()){
            addVideoAlertDialog.cancel();
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(null);

        LayoutInflater li = LayoutInflater.from(context);

        View promptView = li.inflate(R.layout.dialog_new_playlist, null);

        newPlayListNameEt = (EditText) promptView.findViewById(R.id.et_new_playlist);
        focus = (LinearLayout) promptView.findViewById(R.id.focus);
        Button btnCancel = (Button) promptView.findViewById(R.id.btn_cancel_dialog);
        Button btnOk = (Button) promptView.findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newPlaylistAlertDialog !=null || newPlaylistAlertDialog !=null || newPlaylistAlertDialog.isShowing()){
                    newPlaylistAlertDialog.cancel();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name shows an error on the input layout and keeps the dialog open,
                // while a non-empty name closes the dialog and sends the create request. A name
                // made only of spaces counts as non-empty, because it is compared to "" without
                // trimming.
                if (newPlayListNameEt.getText() != null && !newPlayListNameEt.getText().toString().equalsIgnoreCase("")) {

                    if (Network.isConnectedToInternet()) {
                        if (newPlaylistAlertDialog !=null || newPlaylistAlertDialog !=null || newPlaylistAlertDialog.isShowing()){
                            newPlaylistAlertDialog.cancel();
                        }
                        newPlaylistTIL.setErrorEnabled(false);
                        if(Network.isConnectedToInternet()){
                        networkHitForCreateNewPlaylist(newPlayListNameEt.getText().toString());
                        }
                        else {
                            MiniMoviesToast.showLongToast(context.getResources().getString(R.string.internet_not_avail),context);
                        }

                    } else {
                        // When offline the dialog stays open with its typed name, so the user can
                        // retry after reconnecting.
                        MiniMoviesToast.showShortToast(context.getResources().getString(R.string.offline_not_internet), context);
                    }
                } else {
                    newPlaylistTIL.setErrorEnabled(true);
                    newPlaylistTIL.setError(view.getContext().getString(R.string.enter_playlist_name));
                }
            }
        });
        // Assigned after the OK listener is attached but before the dialog is shown, so the field
        // is set by the time any click or focus change reads it.
        newPlaylistTIL = (TextInputLayout) promptView.findViewById(R.id.til_new_playlist);
        newPlayListNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on the name field, gained or lost, clears a previous empty-name
                // error.
                newPlaylistTIL.setErrorEnabled(false);
            }
        });

        builder.setView(promptView);
        // create alert dialog
        newPlaylistAlertDialog = builder.create();
        // Unlike the picker, this dialog cannot be dismissed by touching outside it. Only its
        // buttons or the back key close it.
        newPlaylistAlertDialog.setCanceledOnTouchOutside(false);
        newPlaylistAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        newPlaylistAlertDialog.show();
    }

    /**
     * Creates a playlist with the given name and sends the bound content id and a VIDEOTIME of "0"
     * with it. The reply under ID_CREATE_PLAYLIST rebuilds and reopens the picker.
     */
    private void networkHitForCreateNewPlaylist(String playListName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CONTENTID", contentId);

            jsonObject.put("TOKENID", SharedPrefrence.getTokenID());
            jsonObject.put("PLAYLISTNAME", playListName);
            jsonObject.put("VIDEOTIME", "0");
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(context));
            jsonObject.put("countryCode", context.getString(R.string.contry_code));
            getDialogController().showLoader();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_CREATE_PLAYLIST, AppSettings.SERVICE_URL.CREATE_PLAYLIST, false, this, this, null, 1, jsonObject);
    }

    /**
     * Shown from the overflow button when no token is stored. OK opens the register screen, and
     * Cancel only dismisses the dialog.
     */
    private void showLoginDialog() {
        android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builderSingle.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoginActivity(context);
            }
        });
        builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builderSingle.setMessage(context.getString(R.string.login_required_msg));

        android.support.v7.app.AlertDialog alert11 = builderSingle.create();
        alert11.setCanceledOnTouchOutside(true);
        alert11.show();
    }



    /**
     * Starts the register activity with the isLoginRequired extra set to true, using the holder's
     * stored context. A failure to start it is only printed.
     */
    private void showLoginActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
