/*
 * Base fragment for a server-driven screen that loads its content page by page into a six-column
 * grid, then handles taps, tracking events and point deductions coming back from the rows.
 * onCreate builds the ActionManager and the adapter and registers this fragment as the adapter's
 * callback target. onViewCreated binds the views and asks the subclass, through
 * doNetworkRequestForPage, for the page held in nextPage. Replies reach onResponse or
 * onErrorResponse; consume updates the paging state, banner ads, balance and login flag before
 * appending the sections. The scroll listener asks for each further page until the server reports
 * a next page of 0, with isLoading keeping one request in flight at a time. Banner ad managers
 * exist only after a response asks for them, and the lifecycle callbacks pause, resume or destroy
 * whichever ones were created.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.Connectivity;
import com.facebook.ads.AdView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicChannelListActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicOfflineActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicRecommendedPopularActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackWebViewActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.listeners.DynamicActionListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicPointsCalculationListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicTrackingListener;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicResponse;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.dynamic.models.Track;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.monetization.BannerAdManager;
import com.zalveza.first.cut.monetization.DFPBannerAdsManager;
import com.zalveza.first.cut.monetization.FacebookBannerAdsManager;
import com.zalveza.first.cut.monetization.MobFoxBannerAdsManager;
import com.zalveza.first.cut.monetization.NativeAdManager;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Subclasses supply only the request for a page; the four interfaces route the adapter's dialog,
 * action, tracking and points callbacks back into this class.
 */
public abstract class BaseDynamicFragment extends BaseFragment implements
        View.OnClickListener,
        DynamicActionListener,
        DynamicPointsCalculationListener,
        DynamicTrackingListener {
    public static final int DYNAMIC_REQ = 999;

    RecyclerView recyclerView;
    DynamicAdapter adapter;
    private boolean isLoginRequired;
    /**
     * currentPage holds the page number the server last reported, while nextPage is the page to
     * ask for next; a nextPage of 0 tells the scroll listener that no more pages exist.
     */
    int currentPage = 0;
    int nextPage = 1;
    ActionManager actionManager;
    /**
     * Set in sendNetworkRequest and cleared in onResponse and onErrorResponse, so the scroll
     * listener cannot start a second request while one is pending.
     */
    boolean isLoading = false;
    private FacebookBannerAdsManager facebookBannerAdsManagerTop;
    private FacebookBannerAdsManager facebookBannerAdsManagerBottom;
    /**
     * Map taken from the last response's page block and sent back unchanged with the following
     * request; it stays null until the first response arrives.
     */
    private HashMap<String, Object> serverParams;

    private LinearLayout networkErrorView;
    private ProgressBar progressBar;
    private TextView noVideoTV;

    private String preferLanguage;
    private String ytToken;
    private SharedPreferences prefs;
    /**
     * Held in a field so that onDestroy unregisters the same instance that onResume registered,
     * and so the listener stays referenced while it is registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener myPrefListner;
    private DFPBannerAdsManager dfpBannerAdsManagerTop;
    private DFPBannerAdsManager dfpBannerAdsManagerBottom;
    private Snackbar offlineErrorSnackbar;
    private PublisherAdView dfpTopBannerAdView;
    private PublisherAdView dfpBottomBannerAdView;
    private AdView facebookTopBannerAdView;
    private AdView facebookBottomBannerAdView;
    private HashMap<String, Object> pageInfo;
    private MobFoxBannerAdsManager mobFoxBannerAdsManagerTop;
    private MobFoxBannerAdsManager mobFoxBannerAdsManagerBottom;
    /**
     * Points balance read from each response's pageInfo, lowered by calculateRemainingPoints and
     * copied into shared preferences after every change.
     */
    public int balance;

    public BaseDynamicFragment() {
        hideNoVideoView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionManager = ActionManager.newInstance(getNetworkManager(getContext()));
        adapter = new DynamicAdapter(actionManager);
        adapter.setDialogController(this);
        adapter.setActionListener(this);
        adapter.setTrackingListener(this);
        adapter.setDynamicPointsCalculationListener(this);
        adapter.setImageLoaderListener(getImageRequestManager(getActivity()));
        adapter.setNetworkRequestListener(getNetworkManager(getActivity()));
        nextPage = 1;
        prefs = getActivity().getSharedPreferences(
                "MiniMovies", Context.MODE_PRIVATE);

        myPrefListner = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Only a change of the saved language reloads the list. Other keys written to the
                // same preferences file are ignored.
                if (key.equals("PREF_SAVED_LANGUAGE")) {
                    refreshData();

                }
            }
        };

    }

    /**
     * Restarts paging from page 1. When that response reports current as 1, consume clears the old
     * items before appending, so the list is replaced rather than extended.
     */
    public void refreshData() {
        nextPage = 1;
        currentPage = 0;
        showLoader();
        sendNetworkRequest(nextPage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRv();
        progressBar = (ProgressBar) getView().findViewById(R.id.progress_loader);
        noVideoTV = (TextView) getView().findViewById(R.id.tv_no_video_found);
        networkErrorView = (LinearLayout) getView().findViewById(R.id.ll_no_network_view);
        networkErrorView.setOnClickListener(this);
        showLoader();
        hideNoVideoView();
        hideNetworkErrorView();
        sendNetworkRequest(nextPage);
    }

    /**
     * Null-checked because loader calls can arrive before onViewCreated binds the bar, for example
     * from refreshData.
     */
    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (facebookBannerAdsManagerTop != null) {
            facebookBannerAdsManagerTop.onPauseAll();
        }

        if (dfpBannerAdsManagerTop != null) {
            dfpBannerAdsManagerTop.onPauseAll();
        }

        if (facebookBannerAdsManagerBottom != null) {
            facebookBannerAdsManagerBottom.onPauseAll();
        }

        if (dfpBannerAdsManagerBottom != null) {
            dfpBannerAdsManagerBottom.onPauseAll();
        }

        if (mobFoxBannerAdsManagerTop != null) {
            mobFoxBannerAdsManagerTop.onPauseAll();
        }

        if (mobFoxBannerAdsManagerBottom != null) {
            mobFoxBannerAdsManagerBottom.onPauseAll();
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (facebookBannerAdsManagerTop != null) {
            facebookBannerAdsManagerTop.onPauseAll();
        }

        if (dfpBannerAdsManagerTop != null) {
            dfpBannerAdsManagerTop.onPauseAll();
        }

        if (facebookBannerAdsManagerBottom != null) {
            facebookBannerAdsManagerBottom.onPauseAll();
        }

        if (dfpBannerAdsManagerBottom != null) {
            dfpBannerAdsManagerBottom.onPauseAll();
        }

    }

    /**
     * When a row scrolls off screen and its view tag is a native or banner ad manager, that
     * manager is told its view was detached. Rows with any other tag are left alone.
     */
    private void setAdPauseListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Object tag = view.getTag();
                if (tag instanceof NativeAdManager) {
                    ((NativeAdManager) tag).onViewDetached();
                }

                if (tag instanceof BannerAdManager) {
                    ((BannerAdManager) tag).onViewDetached();
                }
            }

        });
    }

    /**
     * Needs the inflated view, so it runs only after onCreateView. The layout manager and the
     * detach listener are installed before the adapter is attached.
     */
    protected void setupRv() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.rvDynamic);
        recyclerView.setLayoutManager(getLayoutManager());
        setAdPauseListener();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // True when the last child laid out is the adapter's final item. For example, with
                // 20 items the check passes once the child at position 19 is attached. It fires on
                // every scroll callback while the bottom is in view, which is why the guard below
                // is needed.
                boolean isLastItem = layoutManager.getChildCount() > 0
                        && layoutManager.getPosition(layoutManager.getChildAt(
                        layoutManager.getChildCount() - 1)) == adapter.getItemCount() - 1 ? true : false;
                // Load the next page once the last item is laid out
                if (isLastItem) {
                    // A nextPage of 0 means the server has no further pages. isLoading drops
                    // repeated scroll callbacks while the previous page is still in flight.
                    if (nextPage == 0 || isLoading) {
                        return;
                    }

                    // sendNetworkRequest sets isLoading before anything else, so later scroll
                    // callbacks return at the guard above.
                    BaseDynamicFragment.this.sendNetworkRequest(nextPage);
                    BaseDynamicFragment.this.hideNetworkErrorView();
                    BaseDynamicFragment.this.showLoader();


                }
            }
        });
    }

    @NonNull
    public LinearLayoutManager getLayoutManager() {
        // Six columns let rows mix widths: every type takes all 6 spans by default, series cast
        // cells take 2 so three fit in a row, and category list and category interest cells take 3
        // so two fit in a row. The declared LinearLayoutManager return type works because
        // GridLayoutManager extends it.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = gridLayoutManager.getSpanCount();
                if (adapter.getItemViewType(position) == R.layout.item_dynamic_series_cast) {
                    spanSize = 2;
                } else if (adapter.getItemViewType(position) == R.layout.item_category_list) {
                    spanSize = 3;
                } else if (adapter.getItemViewType(position) == R.layout.item_dynamic_cat_interest) {
                    spanSize = 3;
                }

                return spanSize;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onResponse(JSONObject jsonObject, Request request) {
        super.onResponse(jsonObject, request);
        if (jsonObject != null) {
            hideLoader();
            hideNetworkErrorView();
            ObjectMapper objectMapper = new ObjectMapper();
            DynamicResponse response = null;
            try {
                response = objectMapper.readValue(jsonObject.toString(), DynamicResponse.class);
                consume(response);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        isLoading = false;

    }

    /**
     * Both bottom loaders put their banner in the same bottom container; the top loaders use the
     * top container. An empty ad unit id or a missing container leaves the manager field null, so
     * the lifecycle callbacks skip it.
     */
    private void loadFacebookBannerBottomAd(String choiceBannerAdsId) {
        if (TextUtils.isEmpty(choiceBannerAdsId)) {
            return;
        }

        FrameLayout rvAdViewContainer = (FrameLayout) getView().findViewById(R.id.banner_container_rv);
        if (rvAdViewContainer == null) {
            return;
        }
        facebookBannerAdsManagerBottom = new FacebookBannerAdsManager(rvAdViewContainer, choiceBannerAdsId);

    }

    private void loadFacebookBannerTopAd(String choiceBannerAdsId) {
        if (TextUtils.isEmpty(choiceBannerAdsId)) {
            return;
        }

        FrameLayout rvAdViewContainer = (FrameLayout) getView().findViewById(R.id.banner_container_rv_top);
        if (rvAdViewContainer == null) {
            return;
        }
        facebookBannerAdsManagerTop = new FacebookBannerAdsManager(rvAdViewContainer, choiceBannerAdsId);

    }

    /**
     * Builds the bottom banner manager for the DFP choice when both the ad unit id and the bottom
     * container are present.
     */
    private void loadDfpBannerBottomAd(String dfpBannerIdDev) {
        if (TextUtils.isEmpty(dfpBannerIdDev)) {
            return;
        }

        FrameLayout rvAdViewContainer = (FrameLayout) getView().findViewById(R.id.banner_container_rv);
        if (rvAdViewContainer == null) {
            return;
        }
        dfpBannerAdsManagerBottom = new DFPBannerAdsManager(rvAdViewContainer, dfpBannerIdDev);
    }

    private void loadDfpBannerTopAd(String dfpBannerIdDev) {
        if (TextUtils.isEmpty(dfpBannerIdDev)) {
            return;
        }

        FrameLayout rvAdViewContainer = (FrameLayout) getView().findViewById(R.id.banner_container_rv_top);
        if (rvAdViewContainer == null) {
            return;
        }
        dfpBannerAdsManagerTop = new DFPBannerAdsManager(rvAdViewContainer, dfpBannerIdDev);
    }

    /**
     * A null sections array shows the empty view, except in the search suggestion fragment, and
     * returns without touching paging, banners or the list. An empty array also shows the empty
     * view but still runs all the steps below, including the append.
     */
    protected void consume(DynamicResponse response) {
        if (response.getSections() == null) {
            if (!(this instanceof DynamicSearchSuggestionFragment)) {
                showNoVideoView();
            }
            return;
        } else if (response.getSections().length == 0) {
            if (!(this instanceof DynamicSearchSuggestionFragment)) {
                showNoVideoView();
            }
        }
        // The subscription pack screen drops its old items on every response, whatever page number
        // comes back.
        if (this instanceof DynamicSubscripotionPackFragment) {
            adapter.clearAllExistingData();

        }
        // The casts require the page map to hold Integer values for current and next. For example,
        // current 1 and next 2 clears the list and sets up a request for page 2, while current 3
        // and next 0 appends page 3 and stops further loading.
        currentPage = (int) response.getPage().get("current");
        if (currentPage == 1) {
            this.adapter.clearAllExistingData();
        }
        this.nextPage = (int) response.getPage().get("next");

        this.serverParams = (HashMap<String, Object>) response.getPage().get("serverParams");

        HashMap<String, Object> pageInfo = response.getPageInfo();


        if (pageInfo != null) {
            Boolean showTopBanner = null;
            // A top banner appears only when showTopBanner is a Boolean true. The stored ad choice
            // string then picks one of three ad types; an unrecognised choice loads nothing.
            if (pageInfo.get("showTopBanner") instanceof Boolean) {
                showTopBanner = (Boolean) pageInfo.get("showTopBanner");
                if (showTopBanner != null && showTopBanner) {
                    if (SharedPrefrence.getTopBannerAdChoice(getActivity()).equalsIgnoreCase("dfp_banner")) {
                        loadDfpBannerTopAd(SharedPrefrence.getTopBannerAdUnitDfp(getActivity()));
                    } else if (SharedPrefrence.getTopBannerAdChoice(getActivity()).equalsIgnoreCase("facebook_banner")) {
                        loadFacebookBannerTopAd(SharedPrefrence.getTopBannerAdUnitFacebook(getActivity()));
                    } else if (SharedPrefrence.getTopBannerAdChoice(getActivity()).equalsIgnoreCase("mobfox_banner")) {
                        loadMobFoxBannerTopAd(SharedPrefrence.getTopBannerAdUnitMobFox(getActivity()));
                    }

                }
            }

            if (pageInfo.get("showBottomBanner") instanceof Boolean) {
                Boolean showBottomBanner = null;
                showBottomBanner = (Boolean) pageInfo.get("showBottomBanner");
                if (showBottomBanner != null && showBottomBanner) {
                    // The DFP test is separate from the facebook and mobfox chain. The choice is a
                    // single string, so at most one of these tests can match.
                    if (SharedPrefrence.getBottomBannerAdChoice(getActivity()).equalsIgnoreCase("dfp_banner")) {
                        loadDfpBannerBottomAd(SharedPrefrence.getBottomBannerAdUnitDfp(getActivity()));
                    }

                    if (SharedPrefrence.getBottomBannerAdChoice(getActivity()).equalsIgnoreCase("facebook_banner")) {
                        loadFacebookBannerBottomAd(SharedPrefrence.getBottomBannerAdUnitFacebook(getActivity()));
                    } else if (SharedPrefrence.getBottomBannerAdChoice(getActivity()).equalsIgnoreCase("mobfox_banner")) {
                        loadMobFoxBannerBottomAd(SharedPrefrence.getBottomBannerAdUnitMobFox(getActivity()));
                    }


                }
            }
            // If a response has no balance key, the balance from the previous response is kept,
            // and that value is still written to preferences. The cast requires an Integer.
            if (pageInfo.get("balance") != null) {
                balance = ((int) pageInfo.get("balance"));
            }
            SharedPrefrence.setBalance(getActivity(), balance);

            String userType = (String) pageInfo.get("userType");
            // The flag keeps its earlier value when the key is absent. If login is required and no
            // token is stored, the register screen opens with request code 1027.
            if (pageInfo.get("isLoginRequired") != null) {
                isLoginRequired = ((Boolean) pageInfo.get("isLoginRequired")).booleanValue();
            }
            if (isLoginRequired && SharedPrefrence.getTokenID().isEmpty()) {
                showLoginActivity(getContext(), 1027);
            }
            // userType is passed on exactly as read, and it is null when the key is missing.
            SharedPrefrence.setUSerType(getActivity(), userType);


        }

        // The append runs after the paging and pageInfo handling, even when the sections array is
        // empty.
        adapter.appendResponse(response);
    }

    private void loadMobFoxBannerBottomAd(String choiceBannerAdsId) {
        if (TextUtils.isEmpty(choiceBannerAdsId)) {
            return;
        }
        FrameLayout rvAdViewContainer = (FrameLayout) getView().findViewById(R.id.banner_container_rv);
        if (rvAdViewContainer == null) {
            return;
        }
        mobFoxBannerAdsManagerBottom = new MobFoxBannerAdsManager(rvAdViewContainer, choiceBannerAdsId);

    }

    private void loadMobFoxBannerTopAd(String choiceBannerAdsId) {

        if (TextUtils.isEmpty(choiceBannerAdsId)) {
            return;
        }

        FrameLayout rvAdViewContainer = (FrameLayout) getView().findViewById(R.id.banner_container_rv_top);
        if (rvAdViewContainer == null) {
            return;
        }
        mobFoxBannerAdsManagerTop = new MobFoxBannerAdsManager(rvAdViewContainer, choiceBannerAdsId);
    }

    /**
     * Passes the login-required flag to the register screen. Any failure to start it is printed
     * and swallowed, so the list stays on screen.
     */
    private void showLoginActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isLoginRequired", isLoginRequired);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        hideLoader();
        showErrorFragment(volleyError);
        hideNoVideoView();
        isLoading = false;
    }

    /**
     * With an empty list, the message goes into the full-screen network error view. When items are
     * already shown, it appears as a transient message, so the loaded content stays visible. The
     * adapter is null only before onCreate.
     */
    private void onErrorCheckData(String errorMsg) {
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            showNetworkErrorView();
            TextView networkErrorTv = (TextView) getView().findViewById(R.id.tv_networkErrorTV);
            networkErrorTv.setText(errorMsg);
        } else {
            showMessage(errorMsg);
        }
    }

    private void showErrorFragment(VolleyError error) {
        // The first branch is tested before the type checks: a 504 reply while the device is
        // offline also shows an indefinite snackbar that opens the offline downloads screen. A
        // timeout with no network response fails that test and lands in the second branch instead.
        if (error.networkResponse != null && error.networkResponse.statusCode == 504 && !Connectivity.isConnected(getContext())) {
            onErrorCheckData(getString(R.string.network_error_no_internet));
            offlineErrorSnackbar = Snackbar.make(getView(), R.string.network_error_no_internet,
                    Snackbar.LENGTH_INDEFINITE);
            offlineErrorSnackbar.setAction(R.string.offline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), DynamicOfflineActivity.class);
                    i.putExtra("Title", getString(R.string.offline));
                    try {
                        BaseDynamicFragment.this.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).show();

        } else if (error instanceof NetworkError || error instanceof TimeoutError) {
            onErrorCheckData(getString(R.string.network_error_no_internet));
        } else if (error instanceof ServerError || error instanceof ParseError || error instanceof AuthFailureError) {
            onErrorCheckData(getString(R.string.server_error));
        } else {
            onErrorCheckData(getString(R.string.unknown_server_error));
        }

    }


    private void showNetworkErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also dismisses the offline snackbar, so it does not stay on screen after a retry or a
     * successful load.
     */
    private void hideNetworkErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (offlineErrorSnackbar != null) {
            offlineErrorSnackbar.dismiss();
        }
    }

    private void hideNoVideoView() {
        if (noVideoTV == null) {
            return;
        }
        noVideoTV.setVisibility(View.GONE);

    }

    private void showNoVideoView() {
        if (noVideoTV == null) {
            return;
        }
        noVideoTV.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the preferred language on every call, so a language change affects the next page too.
     * It passes along the serverParams from the previous response, which are null before the first
     * reply.
     */
    public void sendNetworkRequest(int nextPage) {
        isLoading = true;
        this.preferLanguage = SharedPrefrence.getPreferLanguage(getActivity());
        doNetworkRequestForPage(nextPage, serverParams, this.preferLanguage);
    }

    /**
     * Each subclass builds and sends the request for the given page; this class only handles the
     * results that arrive in onResponse and onErrorResponse.
     */
    public abstract void doNetworkRequestForPage(int nextPage, HashMap<String, Object> serverParams, String preferLanguage);

    @Override
    public void onAction(Target target) {
        if (target == null) {
            return;
        }
        String targetType = target.getType();
        if (targetType == null) {
            return;
        }
        switch (targetType) {
            case "search":
                // A search opens only when the target has params and a non-empty title.
                if (target.getParams() == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), DynamicAdvanceSearchActivity.class);
                intent.setAction("com.zalveza.first.cut.search");
                intent.putExtra("SEARCH_KEY", (String) target.getParams().get("title"));

                try {

                    if (!TextUtils.isEmpty((String) target.getParams().get("title"))) {
                        startActivity(intent);
                    }

                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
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
            case "category":
                startCategoryActivity(target);
                break;
            case "video":
                if (Network.isConnectedToInternet()) {
                    openVideoPlayer(target);
                } else {
                    // Offline, a video still plays when a download record exists for its content
                    // id. getDownloadRecord returns null for ids that are not numeric.
                    if (!TextUtils.isEmpty(target.getContentId())) {
                        if (BaseDynamicFragment.getDownloadRecord(target.getContentId()) != null) {
                            openVideoPlayer(target);
                        } else {
                            showMessage(getString(R.string.internet_not_avail));
                        }
                    } else {
                        showMessage(getString(R.string.internet_not_avail));
                    }


                }
                break;
            case "buyBannerPackClick":
                if (Network.isConnectedToInternet()) {
                    startBuyBannerPackActivity(target);
                } else {
                    showMessage(getString(R.string.internet_not_avail));
                }

                break;
            case "recommandedPopular":
                startRecommendedPopularActivity(target);
                break;
            case "channelList":
                startChannelListActivity(target);
                break;
        }
    }

    /**
     * Like the other start helpers that read a title, this one expects the target's params to be
     * non-null.
     */
    private void startChannelListActivity(Target target) {
        String title = (String) target.getParams().get("title");
        Intent intent = new Intent(getActivity(), DynamicChannelListActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    private void startRecommendedPopularActivity(Target target) {
        String title = (String) target.getParams().get("title");
        Intent intent = new Intent(getActivity(), DynamicRecommendedPopularActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * The pack screen opens only when resultBack is a Boolean. True starts it for a result with
     * request code 1020, false starts it plainly, and a missing or non-Boolean value opens
     * nothing.
     */
    private void startBuyBannerPackActivity(Target target) {
        HashMap<String, Object> banerPackClickData = target.getParams();
        Intent intent = new Intent(getActivity(), OpenPackWebViewActivity.class);
        intent.putExtra("URL", (String) banerPackClickData.get("packUrl"));
        intent.putExtra("appendToken", (String) banerPackClickData.get("appendToken"));
        Boolean returnBack = null;
        if(banerPackClickData.get("resultBack") instanceof Boolean) {
            returnBack = (Boolean) banerPackClickData.get("resultBack");
            if(returnBack != null && returnBack) {
                startActivityForResult(intent, 1020);
            } else {
                startActivity(intent);
            }
        }

    }

    private void startCategoryActivity(Target target) {
        String title = (String) target.getParams().get("title");
        Intent intent = new Intent(getActivity(), DynamicCategoryActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Sends the whole params map, serialized under the key HashMap. CATEGORY_ID is written both as
     * an extra and in the bundle; putExtras merges them and the value is the same.
     */
    private void startChannelCategoryActivity(Target target) {
        HashMap<String, Object> channelCateogryData = target.getParams();
        String title = (String) channelCateogryData.get("title");
        Intent intent = new Intent(getActivity(), DynamicCategoryActivity.class);
        intent.putExtra("CATEGORY_ID", target.getContentId());
        intent.putExtra("TITLE", title);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("HashMap", channelCateogryData);
        mBundle.putString("CATEGORY_ID", target.getContentId());
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    private void startChannelActivity(Target target) {
        String title = (String) target.getParams().get("title");
        Intent intent = new Intent(getActivity(), ChannelActivity.class);
        intent.putExtra("ContentId", target.getContentId());
        intent.putExtra("TITLE", title);

        startActivity(intent);
    }

    /**
     * Sends only the serialized params map and the content id; no title extra is added.
     */
    private void startChannelSeriesActivity(Target target) {
        Intent intent = new Intent(getContext(), ChannelSeriesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HashMap", target.getParams());
        bundle.putSerializable("ContentId", target.getContentId());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Picks a stream by precedence: DASH first, then YouTube, then MP4, and finally DASH with an
     * empty URL when none of them is set. A YouTube URL without a youtube query parameter returns
     * without opening anything.
     */
    private void openVideoPlayer(Target target) {
        HashMap<String, Object> params = target.getParams();

        String dashUrl = null;
        String mp4Url = null;
        String ytUrl = null;

        mp4Url = (String) params.get("videoMp4");
        dashUrl = (String) params.get("videoDash");
        ytUrl = (String) params.get("videoYoutube");

        if (dashUrl != null && !dashUrl.isEmpty()) {
            Utility.openDynamicVideoActivity(
                    getActivity(),
                    target.getContentId(),
                    "ONLINE",
                    (String) params.get("videoDash"),
                    "DASH",
                    "inHouse",
                    "");
        } else if (ytUrl != null && !ytUrl.isEmpty()) {
            String yTVideoId = getYTContentIdFromUrl((String) params.get("videoYoutube"));
            if (yTVideoId == null) {
                return;
            }
            Utility.openDynamicVideoActivity(
                    getActivity(),
                    target.getContentId(),
                    "ONLINE",
                    (String) params.get("videoYoutube"),
                    "YOUTUBE",
                    "youTube",
                    yTVideoId
            );


        } else if (mp4Url != null && !mp4Url.isEmpty()) {
            Utility.openDynamicVideoActivity(
                    getActivity(),
                    target.getContentId(),
                    "ONLINE",
                    (String) params.get("videoMp4"),
                    "MP4",
                    "inHouse",
                    "");
        } else {
            Utility.openDynamicVideoActivity(
                    getActivity(),
                    target.getContentId(),
                    "ONLINE",
                    "",
                    "DASH",
                    "inHouse",
                    "");
        }
    }

    /**
     * Returns the value of the youtube query parameter, or null when the URL has none. For
     * example, a query of youtube=abc123 yields abc123.
     */
    private String getYTContentIdFromUrl(String videoYoutube) {
        return Uri.parse(videoYoutube).getQueryParameter("youtube");
    }

    @Override
    public void onTrack(Track[] tracks) {
        if (tracks == null || tracks.length == 0) {
            return;
        }

        EventTrackerHelper eventTrackerHelper = EventTrackerHelper.getInstance();
        for (Track track : tracks) {
            HashMap<String, Object> param = track.getParam();
            if (!TextUtils.isEmpty(track.getName())) {
                eventTrackerHelper.trackHashMap(track.getName(), param);
            }
        }

    }

    @Override
    public void updateUi() {

    }

    @Override
    public void hideLoader() {
        hideProgressBar();

    }

    @Override
    public void showLoader() {
        showProgressBar();
    }

    /**
     * A tap on the network error view resends the request for the current nextPage, unless the
     * host MainActivity takes over the retry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_network_view:
                if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).retryCategories()) {
                    break; // the pager is made again with the categories, and its pages load themselves
                }
                sendNetworkRequest(nextPage);
                showLoader();
                hideNetworkErrorView();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onHandleBackPress() {
        actionManager.cancelAllActions();
        return super.onHandleBackPress();
    }

    @Override
    public void onResume() {
        super.onResume();

        prefs.registerOnSharedPreferenceChangeListener(myPrefListner);

        if (dfpBannerAdsManagerTop != null) {
            dfpBannerAdsManagerTop.onResumeAll();
        }

        if (dfpBannerAdsManagerBottom != null) {
            dfpBannerAdsManagerBottom.onResumeAll();
        }

        if (mobFoxBannerAdsManagerTop != null) {
            mobFoxBannerAdsManagerTop.onResumeAll();
        }

        if (mobFoxBannerAdsManagerBottom != null) {
            mobFoxBannerAdsManagerBottom.onResumeAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(myPrefListner);
        if (facebookBannerAdsManagerTop != null) {
            facebookBannerAdsManagerTop.onDestroyAll();
        }

        if (dfpBannerAdsManagerTop != null) {
            dfpBannerAdsManagerTop.onDestroyAll();
        }

        if (facebookBannerAdsManagerBottom != null) {
            facebookBannerAdsManagerBottom.onDestroyAll();
        }

        if (dfpBannerAdsManagerBottom != null) {
            dfpBannerAdsManagerBottom.onDestroyAll();
        }

    }


    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    @Override
    public int calculateRemainingPoints(int bannerPointSize) {
        if(balance == 0) {
            return 0;
        }

        if (balance >= bannerPointSize) {
            balance = balance - bannerPointSize;
        }
        else {

            showMessage(getString(R.string.insufficient_balance_for_subscription));
        }
        SharedPrefrence.setBalance(getActivity(), balance);

        return balance;
    }

    /**
     * Uses the content id as the record's numeric primary key. A null or non-numeric id makes
     * Long.parseLong throw NumberFormatException, which is caught, so the method returns null;
     * null is also returned when no record exists.
     */
    public static DynamicOfflineVideoRecord getDownloadRecord(String contentId) {
        DynamicOfflineVideoRecord record = null;
        try {
            record = DynamicOfflineVideoRecord.findById(DynamicOfflineVideoRecord.class, Long.parseLong(contentId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return record;
    }
}
