/*
 * Plays one video and shows the related content around it. The launching intent supplies a content
 * id, a YouTube id, or both. A paged JSON page description is fetched for it; with no connection,
 * a stored offline copy is read instead. That JSON feeds a grid RecyclerView through
 * DynamicAdapter and also chooses and loads a player fragment into the frame container. Its
 * pageInfo map drives the bottom banner, the interstitial timer, the CpTimer revenue poll, the
 * subscription and login gates, and app indexing. The activity is the shared listener for adapter,
 * fragment, playlist and network callbacks. It keeps the last raw response so a recreated instance
 * can rebuild without refetching.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.adapter.PlaylistAdapter;
import com.zalveza.first.cut.dynamic.actions.OfflineVideoAction;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.appindexing.AppIndexingOperations;
import com.zalveza.first.cut.dynamic.fragments.DynamicInHouseVideoPlayerFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicOfflineFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicYoutubePlayerFragment;
import com.zalveza.first.cut.dynamic.listeners.AddToPlaylist;
import com.zalveza.first.cut.dynamic.listeners.DynamicActionListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicPointsCalculationListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicTrackingListener;
import com.zalveza.first.cut.dynamic.listeners.OpenViewPackListener;
import com.zalveza.first.cut.dynamic.listeners.SharePlayingVideo;
import com.zalveza.first.cut.dynamic.listeners.UpdatePlayedVideoAds;
import com.zalveza.first.cut.dynamic.models.AdInterval;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicResponse;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.dynamic.models.Track;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.monetization.DFPBannerAdsManager;
import com.zalveza.first.cut.monetization.FacebookBannerAdsManager;
import com.zalveza.first.cut.monetization.FacebookInterstitialAdTimer;
import com.zalveza.first.cut.monetization.MobFoxBannerAdsManager;
import com.zalveza.first.cut.protocols.ProgressDialogController;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the success and error listener for most requests, so onResponse
 * must branch on the request identifier. It also acts as every callback interface handed to the
 * adapter and to the player fragments.
 */
public class DynamicVideoPlayerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, Response.ErrorListener, Response.Listener<JSONObject>,
        AddToPlaylist, DynamicActionListener, DynamicPointsCalculationListener, DynamicTrackingListener,
        OpenViewPackListener, SharePlayingVideo, UpdatePlayedVideoAds, ProgressDialogController {


    /**
     * Request identifiers that onResponse compares against request.getIdentifier().
     * ID_POST_TIME_SPEND also uses this activity as listener, but onResponse has no branch for it,
     * so its reply is ignored. ID_POST_COMMENT replies go to a listener local to sendComment.
     */
    private static final int ID_POST_REQUEST = 1000;
    private static final int ID_ADD_TO_PLAYLIST = 1001;
    private static final int ID_GET_PLAYLIST_NAME = 1002;
    private static final int ID_CREATE_PLAYLIST = 1003;
    private static final int DYNAMIC_REQ = 1004;
    private static final int ID_POST_COMMENT = 1005;
    private static final int ID_POST_TIME_SPEND = 1006;   

    /**
     * toAddPlaylistContentId is stored by addContentToPlaylist. The playlist dialog callbacks
     * (onItemClick and networkHitForCreateNewPlaylist) read it later, because they no longer
     * receive the id as an argument.
     */
    private String toAddPlaylistContentId,orientation;
    private ArrayList<PlaylistModel> playlistItemArraylist;
    private AlertDialog addVideoAlertDialog,newPlaylistAlertDialog;
    private EditText newPlayListNameEt;
    private TextInputLayout newPlaylistTIL;
    /**
     * networkManager is reassigned with a fresh instance by several request senders.
     * mNetworkManager is created lazily by getNetworkManager and shared with the adapter and
     * ActionManager.
     */
    private NetworkManager networkManager,mNetworkManager;
    private LinearLayout focus;
    /**
     * Both flags default to false and are overwritten only when pageInfo holds a Boolean under the
     * matching key. A page that omits isAllowed is therefore treated as not allowed after parsing.
     */
    private boolean isAllowed;
    private boolean isLoginRequired;
    public int balance;
    ActionManager actionManager;
    /**
     * currentPage is sent with each page request and then overwritten from the response's
     * page.current. A value of 1 makes parsePlayerResponse clear the adapter before appending, so
     * page one replaces content and later pages add to it.
     */
    boolean isLoading = false;
    int currentPage = 1;
    int nextPage = 1;
    DynamicAdapter dynamicAdapter;
    private RecyclerView recyclerView;
    /**
     * Last page JSON as received. updatePlayedVideoAds edits it in place, and onSaveInstanceState
     * stores it as a string so onCreate can reparse it after recreation.
     */
    private JSONObject response;
    /**
     * Taken from page.serverParams of the last response and passed back unchanged with the next
     * page request.
     */
    private HashMap<String, Object> serverParams;
    private String advertId;
    private ImageRequestManager mImageRequestManager;
    private FacebookBannerAdsManager facebookBannerAdsManager;
    private DFPBannerAdsManager dfpBannerAdsManager;
    private MobFoxBannerAdsManager mobfoxBannerAdsManager;
    private HashMap<String, Object> pageInfo;
    private FacebookInterstitialAdTimer mFacebookInterstitialAdTimer;
    /**
     * cpValue and cpTimerValue come from pageInfo cpId and cp_timer. A cpTimerValue of 0, the
     * default, makes CpTimer.onResumeTimer schedule nothing.
     */
    private String cpValue;
    private int cpTimerValue;
    private String contentTitle;
    /**
     * Set the first time showDialogForProIntro runs and saved across recreation. This way the
     * subscription redirect is attempted at most once per screen.
     */
    private boolean isProIntroCalled;
    private TextView noVideoTV;
    private ProgressBar progressBar;
    private String ytContentId;
    private String contentId;
    private boolean refreshData;
    /**
     * Either "youTube" or "inHouse", fixed in onCreate. It selects which player fragment
     * attachPlayer loads and which fragment the time and position getters query.
     */
    private String playerType;
    private FrameLayout videoFrame;
    private RelativeLayout containerContent;
    private View decorView;
    private RelativeLayout offlineListLL;
    private String referredBy;
    private DynamicOfflineFragment dynamicOfflineFragment;
    private DownloadManager mDownloadManager;
    /**
     * Set by onConfigurationChanged so a stop that the change leads to skips the time report once.
     * A change handled in place leads to no stop, so the next onPause clears it.
     */
    private boolean isRotate;
    private CpTimer cpTimer;
    /**
     * Read by CpTimer.onResumeTimer. While true, no further poll is scheduled.
     */
    private boolean isPaused;
    private boolean isStop;
    /**
     * Both values are seconds since the epoch. resumeTimeOnScreen is set only while it is 0, so it
     * marks the start of the current reporting span across several resumes.
     * networkRequestForTopAndTos clears both after each report.
     */
    private long resumeTimeOnScreen;
    private long stopTimeOnScreen;
    /**
     * Fallback text link used by getShareIntent when no video URL is given. It is built once per
     * activity instance from the referral id stored at that moment.
     */
    private final String shareUrl = AppSettings.SERVICE_URL.SHARE_AND_EARN_LINK+SharedPrefrence.getReferral();
    private final String shareSubject = "First Cut";
    private final String shareTitle = "Share Via";
    private final String shareMsg = "Hi I have found this app more interesting.. its have lots of short movies of comedy, drama, relationships and much more.. Try it now for free - ";
    private final String shareType = "text/plain";

    /**
     * Returns the cpId from the last parsed pageInfo, or null until one has been parsed.
     */
    public String getCpValue() {
        return cpValue;
    }

    /**
     * Flags the ad interval at index pos as played inside the stored raw response. When the
     * response is reparsed, for example after recreation, parsePlayerResponse reads isAdPlayed
     * back into each AdInterval. An index outside the array throws JSONException, which is only
     * logged.
     */
    @Override
    public void updatePlayedVideoAds(int pos) {
        if (response == null) return;
        if (response.optJSONObject("pageInfo") != null && response.optJSONObject("pageInfo").optJSONArray("adsInterval") != null) {
            try {
                response.optJSONObject("pageInfo").optJSONArray("adsInterval").getJSONObject(pos).put("isAdPlayed", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both stay null until attachPlayer creates a fragment or finds one the fragment manager
     * restored. The time and position getters return 0 while they are null.
     */
    private DynamicInHouseVideoPlayerFragment dynamicInHouseVideoPlayerFragment;
    private DynamicYoutubePlayerFragment dynamicYoutubePlayerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // networkManager is set here so sendComment, which returns early on a null manager, can
        // post comments before any other request has reassigned it.
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        networkManager = NetworkManager.newInstance(this);
        setContentView(R.layout.activity_dynamic_video_player);
        recyclerView = (RecyclerView) findViewById(R.id.rv_player);
        noVideoTV = (TextView) findViewById(R.id.tv_no_video_found);
        progressBar = (ProgressBar) findViewById(R.id.progress_loader);


        
        Intent i = getIntent();
        Bundle b = i.getExtras();
        contentId = b.getString("ContentId");
        ytContentId = b.getString("YoutubeContentId");
        referredBy = b.getString("referral");

        // Without either id there is nothing to play, so the activity closes. The return is needed
        // because finish() does not stop the rest of onCreate from running.
        if (TextUtils.isEmpty(contentId) && TextUtils.isEmpty(ytContentId)) {
            finish();
            return;
        }

        // A YouTube id takes precedence. When both ids are present, contentId is still used for
        // tracking, offline lookup and reports.
        if (!TextUtils.isEmpty(ytContentId)) {
            playerType = "youTube";
        } else {
            playerType = "inHouse";
        }

        videoFrame = (FrameLayout)findViewById(R.id.frame_container);
        containerContent = (RelativeLayout) findViewById(R.id.content_container);
        offlineListLL = (RelativeLayout) findViewById(R.id.rl_offline_list_view);
        // The adapter must exist before any parse below, because parsePlayerResponse appends to
        // dynamicAdapter whenever recyclerView is present.
        recyclerviewWorking();
        if (offlineListLL != null) {
            // Toggles the offline download list. It first refreshes the count label. If the
            // offline fragment is showing, it pops it, rotates the arrow back to 0 and shows the
            // grid. Otherwise it adds a new fragment, rotates the arrow to 180 and hides the grid.
            offlineListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (findViewById(R.id.tv_offlineVideoCount) != null) {

                        final long downloadedVideoCount = getDownloadedVideoCount();

                        ((TextView) findViewById(R.id.tv_offlineVideoCount)).setText(downloadedVideoCount + v.getContext().getString(R.string._videos));
                    }
                    if (dynamicOfflineFragment != null && dynamicOfflineFragment.isAdded()) {
                        if ((ImageView) findViewById(R.id.iv_down_arrow) != null) {
                            ((ImageView) findViewById(R.id.iv_down_arrow)).animate().rotation(0).setDuration(300).start();
                        }
                        removeOfflineListFragment();
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        addOfflineListViewFragment();
                        if ((ImageView) findViewById(R.id.iv_down_arrow) != null) {
                            ((ImageView) findViewById(R.id.iv_down_arrow)).animate().rotation(180).setDuration(300).start();
                        }
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Fresh start. Content without an offline record always loads from the network and hides
        // the offline header. Content with a record shows the header, still prefers the network
        // when online, and offline parses the stored JSON's "offlineData" object as if it were a
        // server reply.
        if (savedInstanceState == null) {
            try {
                if (getDownloadRecord(contentId) == null) {
                    netWorkRequest();
                    findViewById(R.id.ll_offline_list).setVisibility(View.GONE);

                } else {
                    findViewById(R.id.ll_offline_list).setVisibility(View.VISIBLE);
                    if (Network.isConnectedToInternet()) {
                        netWorkRequest();
                    } else {
                        showProgressBar();
                        response = new JSONObject(getDownloadRecord(contentId).getJson()).getJSONObject("offlineData");
                        parsePlayerResponse(response);
                    }


                    if (findViewById(R.id.tv_offlineVideoCount) != null) {
                        long downloadedVideoCount = getDownloadedVideoCount();
                        ((TextView) findViewById(R.id.tv_offlineVideoCount)).setText(downloadedVideoCount + getString(R.string._videos));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Recreation path. The offline header visibility is recomputed and the saved response
            // string is reparsed. Only when no response was saved is the page fetched again.
            try {
                hideProgressBar();
                if (getDownloadRecord(contentId) == null) {
                    if (findViewById(R.id.ll_offline_list) != null) {
                        findViewById(R.id.ll_offline_list).setVisibility(View.GONE);
                    }
                } else {
                    if (findViewById(R.id.ll_offline_list) != null) {
                        findViewById(R.id.ll_offline_list).setVisibility(View.VISIBLE);
                    }
                }
                if ((savedInstanceState.get("response") != null)) {
                    response = new JSONObject((String) savedInstanceState.get("response"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (response != null) {
                parsePlayerResponse(response);
            } else {
                netWorkRequest();
            }
        }


        // The floating button opens the advanced search screen. It is wired regardless of which
        // path above loaded the page.
        FloatingActionButton fabAdvanceSearch = (FloatingActionButton) findViewById(R.id.fab);
        if (fabAdvanceSearch != null) {
            fabAdvanceSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DynamicVideoPlayerActivity.this, DynamicAdvanceSearchActivity.class));
                }
            });
        }

    }

    /**
     * Counts offline records whose download_id matches a DownloadManager download that finished
     * successfully. For example, three successful downloads of which two have a matching record
     * give 2. The cursor rows are read by position, one record query per row.
     */
    private long getDownloadedVideoCount() {
        long count = 0;
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Cursor c = dm.query(q);
        if (c != null) {
            int count1 = c.getCount();
            if (count1 > 0) {
                for (int i = 0; i < count1; i++) {
                    c.moveToPosition(i);
                    final String id = c.getString(c.getColumnIndex(DownloadManager.COLUMN_ID));
                    count += DynamicOfflineVideoRecord.find(DynamicOfflineVideoRecord.class, "download_id = ?", id).size();
                }
            }
        }
        return count;
    }

    /**
     * Pops the most recent back stack entry. It returns early only when no offline fragment was
     * ever created; the field is not cleared, so the click handler's isAdded check decides the
     * toggle.
     */
    private void removeOfflineListFragment() {
        if (dynamicOfflineFragment == null) {
            return;
        }
        getSupportFragmentManager().popBackStack();
    }

    /**
     * A new DynamicOfflineFragment is built on every open and placed in R.id.offlineList through
     * BaseActivity.addFragment.
     */
    private void addOfflineListViewFragment() {
        dynamicOfflineFragment = new DynamicOfflineFragment();
        getSupportFragmentManager();
        addFragment(dynamicOfflineFragment, R.id.offlineList);
    }

    /**
     * Looks up the offline record whose id is the numeric content id. A null or non-numeric id
     * makes Long.parseLong throw NumberFormatException, which is logged, and the method returns
     * null. Null is also returned when no record exists.
     */
    public static DynamicOfflineVideoRecord getDownloadRecord(String contentId) {
        DynamicOfflineVideoRecord dynamicOfflineVideoRecord = null;
        try {
             dynamicOfflineVideoRecord = DynamicOfflineVideoRecord.findById(DynamicOfflineVideoRecord.class, Long.parseLong(contentId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dynamicOfflineVideoRecord;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only primitives and the response string are saved. The parsed DynamicResponse, the
        // fragments and the ad managers are rebuilt in onCreate from the restored response.
        super.onSaveInstanceState(outState);

        outState.putString("contentTitle", contentTitle);
        if (response != null) {
            outState.putString("response", response.toString());
        }
        outState.putBoolean("isProIntroCalled", isProIntroCalled);
        outState.putBoolean("isStop", isStop);
        outState.putLong("resumeTimeOnScreen", resumeTimeOnScreen);
        outState.putInt("cpTimerValue", cpTimerValue);

    }

    /**
     * Android calls this after onStart, so it runs after onCreate has already reparsed the saved
     * response. contentTitle and cpTimerValue restored here therefore overwrite the values that
     * parse just set.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            contentTitle = savedInstanceState.getString("contentTitle");
            isProIntroCalled = savedInstanceState.getBoolean("isProIntroCalled");
            isStop = savedInstanceState.getBoolean("isStop");
            resumeTimeOnScreen = savedInstanceState.getLong("resumeTimeOnScreen");
            cpTimerValue = savedInstanceState.getInt("cpTimerValue");
        }
    }

    /**
     * A stored advertising id is required before the page request is sent. When none is stored,
     * getAdvertisementId resolves one asynchronously and calls this method again. The request is a
     * GET (method 0, no body) carrying currentPage, serverParams, both content ids and the
     * referral.
     */
    private void netWorkRequest() {
        if (SharedPrefrence.retrieveAdvertisingId(this).isEmpty()) {
            getAdvertisementId();
        } else {
            final String url = AppSettings.dynamicVideoPlayer(getString(R.string.scheme), getString(R.string.AUTHORITY),
                    "dynamic_video_player.php", "" + Utility.getVersionCode(this), SharedPrefrence.getTokenID(), SharedPrefrence.retrieveAdvertisingId(this), "" + currentPage, serverParams, SharedPrefrence.getPreferLanguage(this), ytContentId, contentId, getString(R.string.contry_code),referredBy);
            getNetworkManager(this).jsonRequest(DYNAMIC_REQ, url, false, this, this, null, 0, null);
            showProgressBar();
        }
    }

    /**
     * Connects the adapter to this activity as dialog controller, action, tracking and points
     * listener, and shares the activity's lazily created network and image managers with it.
     * Returns early when the layout has no RecyclerView, which leaves dynamicAdapter null.
     */
    private void recyclerviewWorking() {
        if (recyclerView == null) {
            return;
        }
        actionManager = ActionManager.newInstance(getNetworkManager(DynamicVideoPlayerActivity.this));
        dynamicAdapter = new DynamicAdapter(actionManager);
        dynamicAdapter.setDialogController(DynamicVideoPlayerActivity.this);
        dynamicAdapter.setActionListener(DynamicVideoPlayerActivity.this);
        dynamicAdapter.setTrackingListener(DynamicVideoPlayerActivity.this);
        dynamicAdapter.setDynamicPointsCalculationListener(DynamicVideoPlayerActivity.this);
        dynamicAdapter.setImageLoaderListener(getImageRequestManager(this));
        dynamicAdapter.setNetworkRequestListener(getNetworkManager(this));
        LinearLayoutManager mLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(dynamicAdapter);
        nextPage = 1;
    }

    /**
     * Builds a three-column grid in which cast items take one column and every other view type
     * spans all three. Three consecutive cast items therefore share a row, while a video or
     * section item always fills a row alone. It relies on the adapter returning layout resource
     * ids as view types.
     */
    @NonNull
    private LinearLayoutManager getLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //cast items take one column, everything else spans the full row
                return (dynamicAdapter.getItemViewType(position) == R.layout.item_dynamic_series_cast || dynamicAdapter.getItemViewType(position) == R.layout.item_dynamic_video_cast) ? 1 : 3;
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        return gridLayoutManager;
    }


    /**
     * Creates the manager on first use and returns the same instance afterwards. The context
     * argument matters only on that first call.
     */
    public NetworkManager getNetworkManager(Context context) {
        if (mNetworkManager==null) {
            mNetworkManager= NetworkManager.newInstance(context);
        }
        return mNetworkManager;
    }



    /**
     * Same lazy pattern as getNetworkManager, using the ImageRequestManager singleton accessor.
     */
    public ImageRequestManager getImageRequestManager(Context context) {
        if (mImageRequestManager == null) {
            mImageRequestManager = ImageRequestManager.getInstance(context);
        }
        return mImageRequestManager;
    }

    /**
     * AdvertisingIdClient blocks and must not run on the main thread, so the lookup runs in an
     * AsyncTask. Every failure only logs and leaves adInfo null. Reading the id from a null adInfo
     * throws NullPointerException, which is caught, so the task returns whatever advertId then
     * holds.
     */
    private void getAdvertisementId() {
        AsyncTask<Void, String, String> getAdId = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(DynamicVideoPlayerActivity.this);
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                    e.printStackTrace();

                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    advertId = adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
                return advertId;
            }

            @Override
            protected void onPostExecute(String advertId) {
                // A missing advertising id is replaced by the device's ANDROID_ID, which is also
                // passed to AppsFlyer. Either value is stored, so later netWorkRequest calls skip
                // this lookup, and the page request is retried at once.
                if (!TextUtils.isEmpty(advertId)) {
                    SharedPrefrence.storeAdvertisingId(advertId, DynamicVideoPlayerActivity.this);
                    netWorkRequest();
                } else {
                    String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    AppsFlyerLib.getInstance().setAndroidIdData(android_id);
                    SharedPrefrence.storeAdvertisingId(android_id, DynamicVideoPlayerActivity.this);
                    netWorkRequest();
                }
            }
        };
        getAdId.execute();
    }


    /**
     * Logs a video view, makes sure the intent extras carry a ContentType, then shows the player
     * fragment for playerType. Returns immediately when playerType is empty.
     */
    private void attachPlayer( String VideoSource) {

        if (TextUtils.isEmpty(playerType)) {
            return;
        }

        Intent data = getIntent();
        Bundle extras = data.getExtras();

        String contentUrl = extras.getString("ContentUrl", "");

        EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.videoView);

        // An explicit ContentType from the launching intent is kept. Otherwise the label comes
        // from the switch on Util.inferContentType(contentUrl), and any result outside 0 to 3
        // leaves it as the empty string.
        if (!extras.containsKey("ContentType")) {
            String type = "";
            switch (Util.inferContentType(contentUrl)) {
                case 0:
                    type = "DASH";
                    break;
                case 1:
                    type = "SS";
                    break;
                case 2:
                    type = "HLS";
                    break;
                case 3:
                    type = "OTHER";
                    break;

            }
            extras.putString("ContentType", type);
        }

        if (playerType.equalsIgnoreCase("youTube")) {
            // When no fragment reference is held but the fragment manager already has fragments,
            // as after recreation, the fragment in frame_container is reused instead of adding a
            // second player. In every other case a new fragment is loaded.
            if (dynamicYoutubePlayerFragment == null && getSupportFragmentManager().getFragments()!=null) {
                if (getSupportFragmentManager().getFragments().size()>0) {
                    dynamicYoutubePlayerFragment = (DynamicYoutubePlayerFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
                }
                else {
                    loadYoutubeFragment(extras);
                }
            }
            else {

                loadYoutubeFragment(extras);
            }

        } else if (playerType.equalsIgnoreCase("inHouse")) {
            if (dynamicInHouseVideoPlayerFragment == null && getSupportFragmentManager().getFragments()!=null) {
                if (getSupportFragmentManager().getFragments().size()>0) {
                    dynamicInHouseVideoPlayerFragment = (DynamicInHouseVideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    if (dynamicInHouseVideoPlayerFragment != null) {
                        dynamicInHouseVideoPlayerFragment.setAddToPlaylist(DynamicVideoPlayerActivity.this);
                        dynamicInHouseVideoPlayerFragment.setSharePlayingVideo(DynamicVideoPlayerActivity.this);
                        dynamicInHouseVideoPlayerFragment.setUpdatePlayedVideoAds(DynamicVideoPlayerActivity.this);
                    }
                }
                else {
                    loadInHousePlayerFragment(extras,VideoSource);
                }
            }
            else {
                loadInHousePlayerFragment(extras,VideoSource);
            }
        }



    }

    /**
     * For offline playback the stored record's local URL replaces ContentUrl and the type is
     * forced to "mp4", so it depends on a download record existing for contentId. The listeners
     * are set on the new instance after it replaces the frame content.
     */
    private void loadInHousePlayerFragment(Bundle extras,String videoSource) {
        if (videoSource.equalsIgnoreCase("Offline")) {
            extras.putString("ContentUrl", getDownloadRecord(contentId).getLocalUrl());
            extras.putString("ContentType", "mp4");
        }
        dynamicInHouseVideoPlayerFragment = DynamicInHouseVideoPlayerFragment.newInstance(extras);
        getSupportFragmentManager();
        replaceFragment(dynamicInHouseVideoPlayerFragment);
        dynamicInHouseVideoPlayerFragment.setAddToPlaylist(DynamicVideoPlayerActivity.this);
        dynamicInHouseVideoPlayerFragment.setSharePlayingVideo(DynamicVideoPlayerActivity.this);
        dynamicInHouseVideoPlayerFragment.setUpdatePlayedVideoAds(DynamicVideoPlayerActivity.this);
    }

    /**
     * The YouTube fragment is added rather than replaced, and it receives no playlist, share or ad
     * callbacks.
     */
    private void loadYoutubeFragment(Bundle extras) {
        dynamicYoutubePlayerFragment = DynamicYoutubePlayerFragment.newInstance(extras);
        getSupportFragmentManager();
        addFragment(dynamicYoutubePlayerFragment);
    }


    /**
     * Hides the status and navigation bars with sticky immersive mode, so a swipe reveals them
     * only briefly. The flags are applied only above API 16, and any exception is logged.
     */
    @SuppressLint("InlinedApi")
    public void hideStatusBar() {
        try {
            if (Build.VERSION.SDK_INT > 16) {
                decorView = getWindow().getDecorView();
                // Hide the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only LAYOUT_STABLE and IMMERSIVE_STICKY, which clears the fullscreen, low-profile
     * and hide-navigation flags set by hideStatusBar.
     */
    @SuppressLint("InlinedApi")
    public void showStatusBar() {
        try {
            if (Build.VERSION.SDK_INT > 16) {
                decorView = getWindow().getDecorView();
                // Show the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the interstitial timer and the ad managers created while parsing pageInfo. Each is
     * checked for null because they exist only when pageInfo asked for them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFacebookInterstitialAdTimer != null) {
            mFacebookInterstitialAdTimer.destroy();
        }

        if (cpTimer != null) {
            cpTimer.handlerThread.quit();
        }

        if (facebookBannerAdsManager != null) {
            facebookBannerAdsManager.onDestroyAll();
        }

        if (dfpBannerAdsManager != null) {
            dfpBannerAdsManager.onDestroyAll();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // isPaused must be cleared before onResumeTimer, which refuses to schedule while the
        // activity is marked paused.
        isPaused = false;

        if (cpTimer == null) {
            cpTimer = new CpTimer();
        }
        cpTimer.onResumeTimer();

        if (mFacebookInterstitialAdTimer != null) {
            mFacebookInterstitialAdTimer.resume();
        }

        // Only an unset start time is replaced. A resume after a rotation therefore keeps the
        // original start, and the span ends only at a reported stop.
        if (resumeTimeOnScreen == 0) {
            resumeTimeOnScreen = System.currentTimeMillis() / 1000;
        }

        if (dfpBannerAdsManager != null) {
            dfpBannerAdsManager.onResumeAll();
        }

        if (mobfoxBannerAdsManager != null) {
            mobfoxBannerAdsManager.onResumeAll();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting isPaused stops CpTimer from rescheduling, so polling ends within about a second
        // of the pause.
        isPaused = true;
        isRotate = false;

        if (facebookBannerAdsManager != null) {
            facebookBannerAdsManager.onPauseAll();
        }
        if (dfpBannerAdsManager != null) {
            dfpBannerAdsManager.onPauseAll();
        }
        if (mobfoxBannerAdsManager != null) {
            mobfoxBannerAdsManager.onPauseAll();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Time reporting happens only when player logging is enabled in preferences. A stop caused
        // by rotation or any configuration change is skipped, and isRotate is reset so the
        // following real stop is reported.
        if (SharedPrefrence.retrievePlayerLogging(this)) {
            if (!isRotate && !isChangingConfigurations()) {
                stopTimeOnScreen = System.currentTimeMillis() / 1000;
                networkRequestForTopAndTos();
                isStop = true;
            } else {
                isRotate = false;
            }
        }

    }

    /**
     * Reports time on screen (tos) and time on player (top) for the span since resumeTimeOnScreen.
     * For example, a resume at 1000 s and a stop at 1090 s give tos 90, and a player value of
     * 45000 divided by 1000 gives top 45. Nothing is sent unless both timestamps are set.
     */
    private void networkRequestForTopAndTos() {
        if (resumeTimeOnScreen == 0 || stopTimeOnScreen == 0) return;

        final long timeOnPlayer = getTimeOnPlayer() / 1000;
        final long timeOnScreen = stopTimeOnScreen - resumeTimeOnScreen;

        networkManager = NetworkManager.newInstance(this);
        // Fallback used only if looking up the version code throws. A looked-up value of 0 cancels
        // the report.
        int versionCode = 70;

        try {
            versionCode = Utility.getVersionCode(DynamicVideoPlayerActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (versionCode == 0) return;

        JSONObject object = new JSONObject();

        try {
            object.put("contentId", contentId);
            object.put("tokenId", SharedPrefrence.getTokenID());
            object.put("gId", SharedPrefrence.retrieveAdvertisingId(this));
            object.put("versionCode", versionCode);
            object.put("yt_contentId", ytContentId);
            object.put("lang", SharedPrefrence.getPreferLanguage(DynamicVideoPlayerActivity.this));
            object.put("countryCode", getString(R.string.contry_code));
            object.put("tos", timeOnScreen);
            object.put("top", timeOnPlayer);
            // isStop is still false for the first report of this instance, because onStop sets it
            // to true only after this call returns. Later reports send true.
            object.put("isStop", isStop);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST (method 1) with the JSON body. The reply reaches onResponse, which has no branch
        // for this identifier.
        networkManager.jsonRequest(ID_POST_TIME_SPEND, AppSettings.SERVICE_URL.TIME_SPEND_ON_PLAYER, false, this, this, null, 1, object);

        final String format = "TimeOnPlayer :" + timeOnPlayer + "\nTimeOnScreen :" + timeOnScreen + " \n Content id :" + contentId + "\n isStop :" + isStop;

        log(format);

        // Clearing both timestamps lets the next onResume start a fresh span and stops the same
        // span from being reported twice.
        resumeTimeOnScreen = 0;
        stopTimeOnScreen = 0;
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // Page load reply: parse first, then store the raw JSON for saving and ad-flag updates.
        // Because the chain below starts with a separate if, a page reply is also compared against
        // the playlist ids.
        if (request.getIdentifier() == DYNAMIC_REQ) {
            hideProgressBar();
            parsePlayerResponse(response);
            this.response = response;
            isLoading = false;
        }

        // Add-to-playlist reply. The server signals success with an uppercase SUCCESS flag and
        // gives its failure text under ERROR.ERRORMSG, which is shown as a toast.
        if (request.getIdentifier() == ID_ADD_TO_PLAYLIST) {
            try {
                if (response.getBoolean("SUCCESS")) {
                    MiniMoviesToast.showShortToast(getString(R.string.video_added_successfully), getBaseContext());
                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"), getBaseContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.getIdentifier() == ID_GET_PLAYLIST_NAME) {
            try {
                if (response.getBoolean("SUCCESS")) {
                    // The dialog list always starts with a "Create new playlist" entry with id
                    // "new_playlist", then "Watch later" with id "0", then the server's playlists
                    // in order. onItemClick depends on this layout.
                    JSONArray contentListArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<PlaylistModel>();
                    PlaylistModel createPlaylist = new PlaylistModel();
                    createPlaylist.setPlaylistID("new_playlist");
                    createPlaylist.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(createPlaylist);
                    PlaylistModel watchLater = new PlaylistModel();
                    watchLater.setPlaylistID("0");
                    watchLater.setPlaylistName("Watch later");
                    playlistItemArraylist.add(watchLater);

                    for (int i = 0; i < contentListArray.length(); i++) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        JSONObject contentListObject = contentListArray.getJSONObject(i);
                        playlistModel.setPlaylistID(contentListObject.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName(contentListObject.getString("PLAYLIST_NAME"));
                        playlistItemArraylist.add(playlistModel);
                    }

                    showAlertDialog();
                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"), getBaseContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.getIdentifier() == ID_CREATE_PLAYLIST) {
            try {
                if (response.getBoolean("SUCCESS")) {
                    JSONArray contentListArray = response.getJSONObject("data").getJSONArray("CONTENT_LIST");
                    playlistItemArraylist = new ArrayList<PlaylistModel>();
                    PlaylistModel createPlaylist = new PlaylistModel();
                    createPlaylist.setPlaylistID("new_playlist");
                    createPlaylist.setPlaylistName("Create new playlist");
                    playlistItemArraylist.add(createPlaylist);
                    PlaylistModel watchLater = new PlaylistModel();
                    watchLater.setPlaylistID("0");
                    watchLater.setPlaylistName("Watch later");
                    playlistItemArraylist.add(watchLater);

                    for (int i = 0; i < contentListArray.length(); i++) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        JSONObject contentListObject = contentListArray.getJSONObject(i);
                        playlistModel.setPlaylistID(contentListObject.getString("PLAYLIST_ID"));
                        playlistModel.setPlaylistName(contentListObject.getString("PLAYLIST_NAME"));
                        playlistItemArraylist.add(playlistModel);
                    }

                    showAlertDialog();
                } else {
                    MiniMoviesToast.showShortToast(response.getJSONObject("ERROR").getString("ERRORMSG"), getBaseContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns without a banner when the placement id is empty or the layout lacks
     * banner_container. The manager is kept in a field so onPause and onDestroy can pause and
     * release it.
     */
    private void loadFacebookBannerBottomAd(String placementId) {

        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        FrameLayout parentBannerLayout = (FrameLayout) findViewById(R.id.banner_container);

        if (parentBannerLayout == null) {
            return;
        }

        facebookBannerAdsManager = new FacebookBannerAdsManager(parentBannerLayout, placementId);

    }

    /**
     * Same guard as the other banner loaders. Only the manager chosen by the stored preference is
     * ever created for a page.
     */
    private void loadDfpBannerBottomAd(String placementId) {

        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        FrameLayout parentBannerLayout = (FrameLayout) findViewById(R.id.banner_container);

        if (parentBannerLayout == null) {
            return;
        }

        dfpBannerAdsManager = new DFPBannerAdsManager(parentBannerLayout, placementId);

    }

    /**
     * Maps the JSON to DynamicResponse with Jackson, updates paging and the empty-state text,
     * applies pageInfo side effects, attaches the player, enforces the access gates and finally
     * appends the sections to the adapter. Only IOException from mapping is caught here.
     */
    private void parsePlayerResponse(JSONObject response) {
        hideProgressBar();
        if (response == null) return;


        if (response != null) {
            hideProgressBar();

            ObjectMapper objectMapper = new ObjectMapper();
            DynamicResponse dynamicResponse;
            try {
                dynamicResponse = objectMapper.readValue(response.toString(), DynamicResponse.class);
                // An empty sections array shows the no-video text but does not stop processing, so
                // pageInfo is still applied.
                if (dynamicResponse.getSections().length == 0) {
                    showNoVideoView();
                } else {
                    hideNoVideoView();
                }

                // Page one clears existing adapter items before the append at the end of this
                // method. A later page only appends.
                currentPage = (int) dynamicResponse.getPage().get("current");
                if (currentPage == 1) {
                    if (recyclerView != null) {
                        dynamicAdapter.clearAllExistingData();
                    }
                }
                nextPage = (int) dynamicResponse.getPage().get("next");
                serverParams = (HashMap<String, Object>) dynamicResponse.getPage().get("serverParams");
                pageInfo = dynamicResponse.getPageInfo();

                if (dynamicResponse.getPageInfo() != null && pageInfo != null) {

                    // adsInterval comes out of Jackson as generic objects, so it is serialized
                    // back to JSON with Gson and read field by field. Missing fields fall back to
                    // false, "" and 0.
                    ArrayList<AdInterval> adIntervals = new ArrayList<>();
                    if (pageInfo.get("adsInterval") != null) {
                        final String json = new Gson().toJson(pageInfo.get("adsInterval"));
                        try {
                            final JSONArray jsonArray = new JSONArray(json);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                final AdInterval adInterval = new AdInterval();
                                adInterval.setAdPlayed(jsonObject.optBoolean("isAdPlayed"));
                                adInterval.setAdUnitId(jsonObject.optString("adUnitId"));
                                adInterval.setTime(jsonObject.optInt("time"));
                                adIntervals.add(adInterval);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The banner is shown only when pageInfo holds Boolean true. The network used
                    // comes from the stored preference: dfp_banner, facebook_banner or
                    // mobfox_banner. Any other preference value shows no banner.
                    if (pageInfo.get("showBottomBanner") instanceof Boolean) {

                        final Boolean showBottomBanner = (Boolean) pageInfo.get("showBottomBanner");

                        if (showBottomBanner != null && showBottomBanner) {

                            if (SharedPrefrence.getBottomBannerAdChoice(this).equalsIgnoreCase("dfp_banner")) {
                                loadDfpBannerBottomAd(SharedPrefrence.getBottomBannerAdUnitDfp(this));
                            } else if (SharedPrefrence.getBottomBannerAdChoice(this).equalsIgnoreCase("facebook_banner")) {
                                loadFacebookBannerBottomAd(SharedPrefrence.getBottomBannerAdUnitFacebook(this));
                            } else if (SharedPrefrence.getBottomBannerAdChoice(this).equalsIgnoreCase("mobfox_banner")) {
                                loadMobFoxBannerBottomAd(SharedPrefrence.getBottomBannerAdUnitMobFox(this));
                            }

                        }
                    }


                    // The local contentId declared in this block shadows the field only inside
                    // these braces. Calls below this block still use the activity's contentId.
                    if ((pageInfo.get("title") instanceof String) && (pageInfo.get("contentId") instanceof String)) {
                        final String title = (String) pageInfo.get("title");
                        final String desc = (String) pageInfo.get("desc");
                        final String contentId = (String) pageInfo.get("contentId");
                        final String urls = (String) pageInfo.get("web_url");
                        AppIndexingOperations.insertDataToAppIndex(title, title, String.format(AppSettings.SERVICE_URL.videoShareUrl + "/?id=%s&title=%s", contentId, title));
                    }


                    // The interstitial timer starts only when fan_intAd_timer is an Integer. The
                    // initial delay defaults to 0 when fan_intAd_init_timer is absent or not an
                    // Integer.
                    if (pageInfo.get("fan_intAd_timer") instanceof Integer) {
                        final int interstitialAdTimer = (int) pageInfo.get("fan_intAd_timer");
                        final int initTimer = pageInfo.get("fan_intAd_init_timer") instanceof Integer ?
                                (int) pageInfo.get("fan_intAd_init_timer") : 0;

                        mFacebookInterstitialAdTimer = new FacebookInterstitialAdTimer(this, interstitialAdTimer, initTimer);
                        mFacebookInterstitialAdTimer.resume();

                    }

                    if (pageInfo.get("cp_timer") instanceof Integer) {
                        cpTimerValue = (int) pageInfo.get("cp_timer");
                    }

                    if (pageInfo.get("cpId") instanceof String) {
                        cpValue = (String) pageInfo.get("cpId");
                    }

                    contentTitle = (String) pageInfo.get("title");

                    // Every parse calls onResumeTimer, which replaces any pending poll. A parse with
                    // cp_timer 0 posts nothing.
                    if (cpTimer == null) {
                        cpTimer = new CpTimer();
                    }
                    cpTimer.onResumeTimer();

                    if (pageInfo.get("isAllowed") instanceof Boolean) {
                        isAllowed = (boolean) pageInfo.get("isAllowed");
                    }

                    if (pageInfo.get("isLoginRequired") instanceof Boolean) {
                        isLoginRequired = (boolean) pageInfo.get("isLoginRequired");
                    }

                    // The player is attached only when pageInfo has a contentUrl. If an in-house
                    // fragment already exists, it is left as is. Otherwise, content without an
                    // offline record plays online with the URL and ad intervals stored in the
                    // intent, and content with a record plays the local file.
                    if (pageInfo.get("contentUrl") instanceof String) {
                        String contentUrl = (String) pageInfo.get("contentUrl");

                        if (dynamicInHouseVideoPlayerFragment != null) {
                            getDownloadRecord(contentId);
                        } else if (getDownloadRecord(contentId) == null) {
                            //set url and ad intervals in the intent extras
                            Intent i = getIntent();
                            Bundle extras = i.getExtras();
                            extras.putString("ContentUrl", contentUrl);
                            extras.putSerializable("adsInterval", adIntervals);
                            getIntent().putExtras(extras);
                            attachPlayer("online");
                        } else {
                            attachPlayer("Offline");
                        }
                    }
                }

                // Not allowed, including when the flag was missing, sends the user to the
                // subscription screen once. Login-required content with no stored token opens
                // registration with request code 1027, and cancelling that closes this screen.
                if (!isAllowed) {
                    showDialogForProIntro(isAllowed);
                }
                if (isLoginRequired && SharedPrefrence.getTokenID().isEmpty()) {
                    showLoginActivity(this, 1027);
                }

                
                // Sections are appended last, after the player and the gates have been handled.
                if (recyclerView != null) {
                    dynamicAdapter.appendResponse(dynamicResponse);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMobFoxBannerBottomAd(String bottomBannerAdUnitMobFox) {

        if (TextUtils.isEmpty(bottomBannerAdUnitMobFox)) {
            return;
        }

        FrameLayout parentBannerLayout = (FrameLayout) findViewById(R.id.banner_container);

        if (parentBannerLayout == null) {
            return;
        }

        mobfoxBannerAdsManager = new MobFoxBannerAdsManager(parentBannerLayout, bottomBannerAdUnitMobFox);
    }

    /**
     * Shared error handler for requests sent with this activity as listener. It only hides the
     * loader, with no retry and no message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressBar();
    }

    /**
     * Remembers the content id for later dialog steps. A logged-in user gets the popup menu;
     * otherwise a login prompt uses request code 1003, for which onActivityResult has no branch.
     */
    private void addContentToPlaylist(View popupAnchor, String contentId) {
        if (popupAnchor == null) return;
        if (contentId == null) return;
        toAddPlaylistContentId = contentId;
        if (!SharedPrefrence.getTokenID().isEmpty()) {
            showPopupMenu(popupAnchor, contentId);
        } else {
            showLoginDialog(1003);
        }
    }

    /**
     * "Watch later" posts straight to playlist id "0". "Playlist" fetches the user's playlists,
     * and onResponse then opens the picker dialog. Both require a connection and otherwise show a
     * toast.
     */
    private void showPopupMenu(View popupAnchor, final String contentId) {

        PopupMenu popup = new PopupMenu(this, popupAnchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_watch_later) {

                    if (Network.isConnectedToInternet()) {
                        addToPlaylistNetworkHit("0", contentId);
                        EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.addToWatchLater);
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), DynamicVideoPlayerActivity.this.getBaseContext());
                    }

                } else if (id == R.id.menu_playlist) {
                    if (Network.isConnectedToInternet()) {
                        getAllPlaylistNetworkHit();
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), DynamicVideoPlayerActivity.this.getBaseContext());
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Request code 1018 makes the prompt modal: touching outside does not dismiss it, and Cancel
     * also finishes this activity. Other codes give a dismissible prompt, and OK opens
     * registration with the same code.
     */
    public void showLoginDialog(final int requestCode) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showLoginActivity(DynamicVideoPlayerActivity.this, requestCode);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
             if (requestCode == 1018) {
                    finish();
                }
            }
        });
        builder.setMessage(getString(R.string.login_required_msg));

        android.support.v7.app.AlertDialog dialog = builder.create();
        if (requestCode == 1018) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }


    /**
     * The context is used only to build the intent; the result always returns to this activity's
     * onActivityResult under requestCode.
     */
    public void showLoginActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST with VIDEOTIME "0". Success goes to onResponse as ID_ADD_TO_PLAYLIST, while network
     * errors show a local toast instead of reaching onErrorResponse.
     */
    private void addToPlaylistNetworkHit(String playlistId,String contentId) {
        networkManager = NetworkManager.newInstance(DynamicVideoPlayerActivity.this);
        JSONObject object = new JSONObject();

        try {
            object.put("CONTENTID", contentId);
            object.put("TOKENID", SharedPrefrence.getTokenID());
            object.put("PLAYLISTID", playlistId);
            object.put("VIDEOTIME", "0");
            object.put("lang", SharedPrefrence.getPreferLanguage(this));
            object.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_ADD_TO_PLAYLIST, AppSettings.SERVICE_URL.ADD_VIDEO_TO_PLAYLIST, false, DynamicVideoPlayerActivity.this, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MiniMoviesToast.showLongToast("Some error in adding video", DynamicVideoPlayerActivity.this);
            }
        }, null, 1, object);
    }

    /**
     * POST carrying only the token and locale. A successful reply builds the picker list in
     * onResponse.
     */
    private void getAllPlaylistNetworkHit() {
        networkManager = NetworkManager.newInstance(DynamicVideoPlayerActivity.this);
        JSONObject object = new JSONObject();

        try {
            object.put("TOKENID", SharedPrefrence.getTokenID());
            object.put("lang", SharedPrefrence.getPreferLanguage(this));
            object.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkManager.jsonRequest(ID_GET_PLAYLIST_NAME, AppSettings.SERVICE_URL.GET_PLAYLIST_NAME, false, DynamicVideoPlayerActivity.this, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MiniMoviesToast.showLongToast("Some error in adding video", DynamicVideoPlayerActivity.this);
            }
        }, null, 1, object);
    }

    /**
     * The header view is added as non-selectable, which shifts every list position by one;
     * onItemClick compensates.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        View view = LayoutInflater.from(this).inflate(R.layout.dilog_add_playlist_video, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.playlist_header, null, false);
        final ListView playlistListView = (ListView) view.findViewById(R.id.lv_playlist);
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(DynamicVideoPlayerActivity.this, playlistItemArraylist);
        playlistListView.addHeaderView(headerView, null, false);
        playlistListView.setDividerHeight(0);
        playlistListView.setAdapter(playlistAdapter);
        playlistListView.setOnItemClickListener(DynamicVideoPlayerActivity.this);
        builder.setView(view);
        addVideoAlertDialog = builder.create();
        addVideoAlertDialog.setCanceledOnTouchOutside(true);
        addVideoAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addVideoAlertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_playlist) {
            // Subtracting one undoes the header offset. Position 1 maps to list index 0, "Create
            // new playlist", and position 2 maps to index 1, "Watch later" with id "0".
            int listViewPosition = position - 1;
            if (playlistItemArraylist.get(listViewPosition).getPlaylistID().equalsIgnoreCase("new_playlist")) {
                showAlertDialogNewPlaylist();
            } else {

                if (Network.isConnectedToInternet()) {
                    addToPlaylistNetworkHit(playlistItemArraylist.get(listViewPosition).getPlaylistID(), toAddPlaylistContentId);
                    // Id "0" is tracked as a watch-later event and any other id as an
                    // add-to-playlist event. Both are logged only when the request was actually
                    // sent.
                    if (playlistItemArraylist.get(listViewPosition).getPlaylistID().equalsIgnoreCase("0")) {
                        EventTrackerHelper.getInstance().eventArgumentVideoId(toAddPlaylistContentId, Event.addToWatchLater);
                    } else {
                        EventTrackerHelper.getInstance().eventAddToPlaylist(toAddPlaylistContentId, playlistItemArraylist.get(listViewPosition).getPlaylistID(), Event.addToPlayList);
                    }
                } else {
                    MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), DynamicVideoPlayerActivity.this.getBaseContext());
                }

                if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
                    addVideoAlertDialog.cancel();
                }
            }
        }
    }

    /**
     * Closes the picker and opens the new-name form. Its buttons route to this activity's onClick,
     * and focusing the field clears a previous error.
     */
    private void showAlertDialogNewPlaylist() {
        if (addVideoAlertDialog != null || addVideoAlertDialog != null || addVideoAlertDialog.isShowing()) {
            addVideoAlertDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_playlist, null);
        newPlayListNameEt = (EditText) view.findViewById(R.id.et_new_playlist);
        focus = (LinearLayout) view.findViewById(R.id.focus);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancel_dialog);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        newPlaylistTIL = (TextInputLayout) view.findViewById(R.id.til_new_playlist);

        newPlayListNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPlaylistTIL.setErrorEnabled(false);
            }
        });

        builder.setView(view);
        newPlaylistAlertDialog = builder.create();
        newPlaylistAlertDialog.setCanceledOnTouchOutside(false);
        newPlaylistAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newPlaylistAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_dialog:
                if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                    newPlaylistAlertDialog.cancel();
                }
                break;

            case R.id.btn_ok:
                // An empty name keeps the form open and shows an error on the input layout. A
                // non-empty name closes the form and posts the create request when online.
                if (newPlayListNameEt.getText() != null && !newPlayListNameEt.getText().toString().equalsIgnoreCase("")) {
                    if (newPlaylistAlertDialog != null || newPlaylistAlertDialog != null || newPlaylistAlertDialog.isShowing()) {
                        newPlaylistAlertDialog.cancel();
                    }
                    newPlaylistTIL.setErrorEnabled(false);

                    if (Network.isConnectedToInternet()) {
                        networkHitForCreateNewPlaylist(newPlayListNameEt.getText().toString());
                    } else {
                        MiniMoviesToast.showLongToast(getResources().getString(R.string.internet_not_avail), DynamicVideoPlayerActivity.this.getBaseContext());
                    }

                } else {
                    newPlaylistTIL.setErrorEnabled(true);
                    newPlaylistTIL.setError("Enter Playlist name");
                }
                break;

            case R.id.et_new_playlist:
                newPlaylistTIL.setErrorEnabled(false);
                break;
            // Writing a comment requires a stored token. Otherwise a login prompt opens with
            // request code 1008, which onActivityResult does not handle.
            case R.id.write_comment_container:

                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    showCommentDialog(this);
                } else {
                    showLoginDialog(1008);
                }

        }
    }

    /**
     * POST with the remembered content id and the new name. A successful reply rebuilds and
     * reopens the picker through the ID_CREATE_PLAYLIST branch.
     */
    private void networkHitForCreateNewPlaylist(String playlistName) {

        networkManager = NetworkManager.newInstance(DynamicVideoPlayerActivity.this);
        JSONObject object = new JSONObject();

        try {
            object.put("CONTENTID", toAddPlaylistContentId);
            object.put("TOKENID", SharedPrefrence.getTokenID());
            object.put("PLAYLISTNAME", playlistName);
            object.put("VIDEOTIME", "0");
            object.put("lang", SharedPrefrence.getPreferLanguage(this));
            object.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        networkManager.jsonRequest(ID_CREATE_PLAYLIST, AppSettings.SERVICE_URL.CREATE_PLAYLIST, false, DynamicVideoPlayerActivity.this, DynamicVideoPlayerActivity.this, null, 1, object);
    }

    /**
     * Resizes the video frame from an orientation name. "ORIENTATION_PORTRAIT" restores the fixed
     * patriot_view_height, "ORIENTATION_LANDSCAPE" fills the screen, and any other string changes
     * nothing. Unlike handelConfigurationChange, it neither locks the orientation nor hides the
     * content container.
     */
    public void switchToFullScreen(String orientation){
        FrameLayout frameLayout=videoFrame;
        if (orientation.equalsIgnoreCase("ORIENTATION_PORTRAIT")){
            showStatusBar();
            frameLayout.getLayoutParams().height= (int) getResources().getDimensionPixelSize(R.dimen.patriot_view_height);
            frameLayout.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.requestFocus();

        }else if(orientation.equalsIgnoreCase("ORIENTATION_LANDSCAPE")){
            hideStatusBar();
            frameLayout.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.requestFocus();
            hideStatusBar();
        }
    }

    @Override
    public void addToPlaylist(View popupAnchor, String contentId) {
        addContentToPlaylist(popupAnchor,contentId);
    }

    /**
     * Share needs a parsed pageInfo with a title. The share link is built through AppSettings with
     * the user's referral id, and a share event is tracked after the chooser opens.
     */
    private void sharePlayingVideo(String contentId) {
        if (pageInfo == null) return;
        if (pageInfo.get("title") == null) return;
        contentTitle = (String) pageInfo.get("title");
        String shareUrl = AppSettings.makeUrlForShare(this, "playvideo", contentId,SharedPrefrence.getReferral());
        startActivity(Intent.createChooser(getShareIntent(shareUrl, contentTitle), shareTitle));
        EventTrackerHelper.getInstance().eventArgumentVideoId(contentId, Event.shareVideo);
    }

    @Override
    public void shareVideo(String contentId) {
        sharePlayingVideo(contentId);
    }

    /**
     * Opens the screen for an adapter item's target. Channel, channel category, series and video
     * need a connection and otherwise show a toast. Category and recommended popular open without
     * that check, and unknown or null types are ignored.
     */
    @Override
    public void onAction(Target target) {
        if (target == null) {
            return;
        }

        if (target.getType() == null) {
            return;
        }

        switch (target.getType()) {
            case "channel":
                if (Network.isConnectedToInternet()) {
                    startChannelActivity(target);
                } else {
                    showMessage(getString(R.string.internet_not_avail));
                }
                break;
            case "channelCategory":
                if (Network.isConnectedToInternet()) {
                    startChannelCategoryActivity(target);
                } else {
                    showMessage(getString(R.string.internet_not_avail));
                }
                break;
            case "series":
                if (Network.isConnectedToInternet()) {
                    startChannelSeriesActivity(target);
                } else {
                    showMessage(getString(R.string.internet_not_avail));
                }
                break;
            case "video":
                if (Network.isConnectedToInternet()) {
                    openVideoPlayer(target);
                } else {
                    showMessage(getString(R.string.internet_not_avail));
                }
                break;
            case "category":
                startCategoryActivity(target);
                break;
            case "recommandedPopular":
                startRecommendedPopularActivity(target);
                break;
        }

    }

    /**
     * A null message shows nothing.
     */
    protected void showMessage(String msg) {
        if (msg == null || this == null) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void startRecommendedPopularActivity(Target target) {
        final String title = (String) target.getParams().get("title");
        Intent intent = new Intent(this, DynamicRecommendedPopularActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    private void startCategoryActivity(Target target) {
        final String title = (String) target.getParams().get("title");
        Intent intent = new Intent(this, DynamicCategoryActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Opens the same category screen as startCategoryActivity but also passes the whole params map
     * under "HashMap", with CATEGORY_ID repeated in that bundle.
     */
    private void startChannelCategoryActivity(Target target) {
        final HashMap<String, Object> params = target.getParams();
        final String title = (String) params.get("title");
        Intent intent = new Intent(this, DynamicCategoryActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);
        Bundle b = new Bundle();
        b.putSerializable("HashMap", params);
        b.putString("CATEGORY_ID", target.getContentId());
        intent.putExtras(b);
        startActivity(intent);

    }

    private void startChannelActivity(Target target) {
        final String title = (String) target.getParams().get("title");
        Intent intent = new Intent(this, ChannelActivity.class);
        intent.putExtra("ContentId", target.getContentId());
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * ContentId is put as a Serializable here, not with putExtra as the other starters use.
     */
    private void startChannelSeriesActivity(Target target) {
        Intent intent = new Intent(this, ChannelSeriesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HashMap", target.getParams());
        bundle.putSerializable("ContentId", target.getContentId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Picks the stream by precedence: DASH, then YouTube, then MP4, each only when non-empty. A
     * YouTube URL without a youtube query parameter, or a target with none of the three, opens
     * nothing.
     */
    private void openVideoPlayer(Target target) {
        final HashMap<String, Object> params = target.getParams();
        final String videoMp4 = (String) params.get("videoMp4");
        final String videoDash = (String) params.get("videoDash");
        final String videoYoutube = (String) params.get("videoYoutube");
        if (videoDash != null && !videoDash.isEmpty()) {
            Utility.openDynamicVideoActivity(this, target.getContentId(), "ONLINE", (String) params.get("videoDash"), "DASH", "inHouse", "");
        } else if (videoYoutube != null && !videoYoutube.isEmpty()) {
            final String contentId = target.getContentId();
            final String contentUrl = (String) params.get("videoYoutube");
            final String ytContentId = getYTContentIdFromUrl(contentUrl);
            if (ytContentId == null) {
                return;
            }
            Utility.openDynamicVideoActivity(this, contentId, "ONLINE", contentUrl, "YOUTUBE", "youTube", ytContentId);
        } else if (videoMp4 != null && !videoMp4.isEmpty()) {
            Utility.openDynamicVideoActivity(this, target.getContentId(), "ONLINE", videoMp4, "MP4", "inHouse", "");
        }
    }

    /**
     * Returns the value of the youtube query parameter, so a URL whose query contains youtube=abc
     * yields "abc". Without that parameter it returns null.
     */
    private String getYTContentIdFromUrl(String ytContentUrl) {
        Uri uri = Uri.parse(ytContentUrl);
        return uri.getQueryParameter("youtube");
    }

    /**
     * Forwards each named track with its params to the event tracker. Tracks with an empty name
     * are skipped, as are null or empty arrays.
     */
    @Override
    public void onTrack(Track[] tracks) {
        if (tracks == null || tracks.length == 0) {
            return;
        }
        final EventTrackerHelper tracker = EventTrackerHelper.getInstance();
        for (Track track : tracks) {
            HashMap<String, Object> params = track.getParam();
            if (!TextUtils.isEmpty(track.getName())) {
                tracker.trackHashMap(track.getName(), params);
            }
        }
    }


    private void hideNoVideoView() {
        if (noVideoTV == null) return;
        noVideoTV.setVisibility(View.GONE);
    }

    private void showNoVideoView() {
        if (noVideoTV == null) return;
        noVideoTV.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        if (progressBar == null) return;
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        if (progressBar == null) return;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Full-screen comment sheet anchored to the bottom. Tapping the faint top area hides the
     * keyboard and dismisses it. Send posts the text, then hides the keyboard and dismisses. The
     * keyboard is forced open when the sheet appears.
     */
    private void showCommentDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_write_comment);
        //make transparent the background
        dialog.getWindow().setBackgroundDrawable(null);
        //set fill the screen
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //make gravity at the bottom
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getDecorView();


        final EditText commentEditText = (EditText) dialog.findViewById(R.id.et_write_comment);
        final ImageView sendButton = (ImageView) dialog.findViewById(R.id.iv_send_comment);
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayout topView = (LinearLayout) dialog.findViewById(R.id.top_view);

        topView.setAlpha(0.1f);

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(commentEditText.getText().toString());
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });

        commentEditText.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        dialog.show();


        // The watcher reacts only to edits, so until the first keystroke the send button keeps the
        // visibility from the layout. After that it is hidden whenever the text is empty.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * POST to BASE_URL + dynamic_postComments.php with token, content id, comment and language. This reply reads a
     * lowercase success flag, unlike the uppercase SUCCESS used by the playlist calls. Nothing is
     * sent if networkManager was never set.
     */
    private void sendComment(String s) {
        if (networkManager == null) return;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tokenId", SharedPrefrence.getTokenID());
            jsonObject.put("contentId", contentId);
            jsonObject.put("comment", s);
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(this));
            networkManager.jsonRequest(ID_POST_COMMENT, AppSettings.BASE_URL + "dynamic_postComments.php", false, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response, Request request) {
                    final boolean success = response.optBoolean("success");
                    if (success) {
                        Toast.makeText(DynamicVideoPlayerActivity.this, R.string.comment_posted, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DynamicVideoPlayerActivity.this, R.string.error_posting_comment, Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(DynamicVideoPlayerActivity.this, "Error posting comment!", Toast.LENGTH_SHORT).show();
                }
            }, null, 1, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A logged-in user goes to the subscription screen, which also finishes this activity.
     * Otherwise registration opens with code 1024; a result of OK calls this method again, and
     * cancel closes the screen.
     */
    @Override
    public void openViewPack() {
        if (!SharedPrefrence.getTokenID().isEmpty()) {
            openViewPacksIntent();
        } else {
            showLoginActivity(this, 1024);
        }
    }


    private void openViewPacksIntent() {
        Intent intent = new Intent(this, SubscriptionPackActivity.class);
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The argument is not read. The flag is set before any check, so even when the redirect is
     * skipped because an offline record exists, it is never attempted again for this instance.
     */
    public void showDialogForProIntro(boolean isAllowed) {
        if (!isProIntroCalled) {
            isProIntroCalled = true;
            try {
                if (OfflineVideoAction.getDownloadRecord(contentId) != null) {
                    return;
                }
                Intent intent = new Intent(this, SubscriptionPackActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code results: for 1018 and 1024, cancel finishes and OK retries openViewPack;
        // 1020 with OK reloads the page; 1027 with cancel finishes. Any other code only reaches
        // the base class.
        if (requestCode == 1018) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                openViewPack();
            }
        } else if (requestCode == 1020) {
            if (resultCode == Activity.RESULT_OK) {
                refreshData();
            }
        } else if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                openViewPack();
            }
        } else if (requestCode == 1027) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Restarts paging at page one and clears the adapter before refetching. serverParams from the
     * last response are still sent with the new request.
     */
    public void refreshData() {
        refreshData = true;
        nextPage = 1;
        currentPage = 1;
        showLoader();
        if (dynamicAdapter.getItems().size() > 0) {
            dynamicAdapter.clearAllExistingData();
        }
        netWorkRequest();
    }

    /**
     * Always returns 0, whatever points are passed in.
     */
    @Override
    public int calculateRemainingPoints(int pointsToAdd) {
        return 0;
    }

    /**
     * Anchors the popup to iv_video_add_to_playlist. When that view is not in the layout, the
     * lookup returns null and nothing is shown.
     */
    public void addContentToPlaylist(String contentId) {
        View popupAnchor = findViewById(R.id.iv_video_add_to_playlist);
        addContentToPlaylist(popupAnchor, contentId);
    }


    /**
     * A pageInfo title overrides the remembered contentTitle. With neither available, the view's
     * text is left unchanged.
     */
    public void setTitle(TextView title) {
        if (title == null) return;
        if (contentTitle != null) {
            title.setText(contentTitle);
        }
        if (pageInfo == null) return;
        if (pageInfo.get("title") != null) {
            title.setText((String) pageInfo.get("title"));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so an open offline list fragment is not popped first and the player
        // fragment receives no back event.
        finish();
    }

    /**
     * Without a URL the intent shares a generic app invitation with a subject and the referral
     * link. With a URL it shares the video title and link and sets no subject.
     */
    private Intent getShareIntent(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(shareType);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    shareMsg + shareUrl);
            return shareIntent;
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(shareType);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Watch FirstCut Video " + title + "\n" + url);
            return shareIntent;
        }
    }

    /**
     * Asks the active player fragment for its time value. It returns 0 before a player is attached
     * or when playerType is empty.
     */
    public long getTimeOnPlayer() {
        if (TextUtils.isEmpty(playerType)) {
            return 0;
        }
        long timeOnPlayer = 0;
        if (playerType.equalsIgnoreCase("youTube")) {
            if (dynamicYoutubePlayerFragment != null) {
                timeOnPlayer = dynamicYoutubePlayerFragment.getTimeOnPlayer();
            }
        } else if (playerType.equalsIgnoreCase("inHouse")) {
            if (dynamicInHouseVideoPlayerFragment != null) {
                timeOnPlayer = dynamicInHouseVideoPlayerFragment.getTimeOnPlayer();
            }
        }
        return timeOnPlayer;
    }

    /**
     * Position source polled by CpTimer. The YouTube fragment reports getCurrentPosition, while
     * the in-house fragment returns the same value as getTimeOnPlayer.
     */
    public long getCurrentPosition() {
        if (TextUtils.isEmpty(playerType)) {
            return 0;
        }
        long currentPosition = 0;
        if (playerType.equalsIgnoreCase("youTube")) {
            if (dynamicYoutubePlayerFragment != null) {
                currentPosition = dynamicYoutubePlayerFragment.getCurrentPosition();
            }
        } else if (playerType.equalsIgnoreCase("inHouse")) {
            if (dynamicInHouseVideoPlayerFragment != null) {
                currentPosition = dynamicInHouseVideoPlayerFragment.getTimeOnPlayer();
            }
        }
        return currentPosition;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marking the rotation lets onStop skip its time report if the change leads to a stop.
        isRotate = true;
        handelAutoConfigurationChange(newConfig.orientation);
    }


    /**
     * Resizes the layout without locking orientation. Landscape and undefined make the video fill
     * the screen, hide the content list and enter immersive mode. Portrait restores the fixed
     * video height, shows the list and restores the bars.
     */
    private void handelAutoConfigurationChange(int orientation) {
        FrameLayout frameLayout=videoFrame;
        switch (orientation)
        {
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_UNDEFINED:
                frameLayout.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.requestFocus();
                if (containerContent != null) {
                    containerContent.setVisibility(View.GONE);
                }
                hideStatusBar();
                break;

            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case Configuration.ORIENTATION_PORTRAIT:

                frameLayout.getLayoutParams().height= (int) getResources().getDimensionPixelSize(R.dimen.patriot_view_height);
                frameLayout.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.requestFocus();
                if (containerContent != null) {
                    containerContent.setVisibility(View.VISIBLE);
                }
                showStatusBar();
                break;
        }
    }

    /**
     * Same layout changes as the automatic handler, but it also requests sensor landscape or
     * sensor portrait. The screen then flips only within that orientation until this method is
     * called again.
     */
    public void handelConfigurationChange(int orientation) {
        FrameLayout frameLayout = videoFrame;
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_UNDEFINED:
                frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.requestFocus();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (containerContent != null) {
                    containerContent.setVisibility(View.GONE);
                }
                hideStatusBar();
                break;

            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case Configuration.ORIENTATION_PORTRAIT:

                frameLayout.getLayoutParams().height = (int) getResources().getDimensionPixelSize(R.dimen.patriot_view_height);
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.requestFocus();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                if (containerContent != null) {
                    containerContent.setVisibility(View.VISIBLE);
                }
                showStatusBar();
                break;
        }
    }


    /**
     * Polls the player position about once per second on a dedicated HandlerThread. When the
     * position reaches cpTimerValue, it sends one content revenue request. The looper is owned by
     * this timer; the activity keeps one instance in cpTimer.
     */
    private class CpTimer {
        private static final String NAME = "CpTimer";
        private HandlerThread handlerThread;
        private Handler handler;
        private volatile boolean sent;

        public CpTimer() {
            this.handlerThread = new HandlerThread(NAME);
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }

        private Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {

                    // Leaving the app stops the chain without reposting. Polling starts again only
                    // through onResumeTimer from onResume or a new parse.
                    if (!BaseActivity.isForeground()) {
                        return;
                    }

                    long currentPosition = 0;

                    if (!TextUtils.isEmpty(playerType)) {
                        currentPosition = getCurrentPosition();
                    }
                    Log.d(NAME, "run() called currentPosition " + currentPosition);
                    // The position is in milliseconds, cp_timer in seconds. With cpTimerValue 30, a position
                    // of 12 s schedules another check in 1000 ms, and 30 s sends the request once and ends the chain.
                    if (currentPosition / 1000 >= cpTimerValue) {
                        sent = true;
                        sendRequest();
                    } else {
                        onResumeTimer();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Schedules one check after 1000 ms, only when a positive cp_timer was parsed, the
         * activity is not paused and the request is not sent yet. A pending check is replaced.
         */
        public void onResumeTimer() {
            if (cpTimerValue > 0 && !isPaused && !sent) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        }

        /**
         * GET (method 0) built from the cpId, content id, token, advertising id and locale. It has
         * no success listener, so the reply is discarded, and errors are only logged.
         */
        private void sendRequest() {
            final String urls = AppSettings.cpUrl(getString(R.string.scheme), getString(R.string.AUTHORITY),
                    "dynamicContentWiseRevenue.php", "" + Utility.getVersionCode(DynamicVideoPlayerActivity.this), SharedPrefrence.getTokenID(),
                    SharedPrefrence.retrieveAdvertisingId(DynamicVideoPlayerActivity.this), cpValue, SharedPrefrence.getPreferLanguage(DynamicVideoPlayerActivity.this),
                    contentId, getString(R.string.contry_code));

            NetworkManager networkManager = NetworkManager.newInstance(DynamicVideoPlayerActivity.this);

            networkManager.jsonRequest(1017, urls, false, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(NAME, "onErrorResponse() called with: " + "error = [" + error + "]");
                }
            }, null, 0, null);
        }
    }
}
