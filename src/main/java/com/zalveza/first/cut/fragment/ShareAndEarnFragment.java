/*
 * Builds a referral screen that shows the stored referral code and a row of icons for installed
 * text-sharing apps, limited to two fixed package names plus the default SMS app, with a More
 * button for the system chooser. When the view is created it posts the token and country code to
 * fetch the referral policy. The response fills in the policy text and may replace the stored
 * referral code. It also supplies a share message with the code filled in, which every later share
 * intent uses instead of SHARE_QUOTE. A failed request swaps the content for an offline panel and
 * shows a snackbar whose retry action repeats the request.
 */
package com.zalveza.first.cut.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.tracking.ShareType;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The per-app icons use this class as their click listener, and the same object is passed as both
 * listener and error listener for the referral request, so its results come back through
 * onResponse and onErrorResponse below.
 */
public class ShareAndEarnFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private ImageView appImage;
    private Button btnMore;
    private ArrayList<ResolveInfo> packageInfo;
    private LinearLayout shareAppLayout;
    private String smsPackage;
    /**
     * Fallback share text: each share intent uses finalQuote when it is non-null and this text
     * otherwise.
     */
    private String SHARE_QUOTE = "Get free recharge upto Rs. 100 \n";
    private ProgressBar progressBarOnReferral;
    private TextView tvReferId, tvReferralPolicy, shareMessageLabel;
    /**
     * Passed with the referral request and checked in onResponse, so only that request's response
     * updates the view.
     */
    private final int ID_GET_REFERRAL_DETAILS = 200;
    /**
     * Seeded from preferences in onCreateView and replaced by a non-empty referralId from the
     * response; onClick refuses to share while it is null or empty.
     */
    private String referralId = "";
    /**
     * Used both to build the URL and as the request body, so it must be filled before
     * networkOperationForReferralDetails runs, including on retry.
     */
    private JSONObject jsonPayload;
    /**
     * Server share message with {referral_id} substituted; it stays null until a response carries
     * shareMessage.
     */
    private String finalQuote;
    private Snackbar snackbar;
    private View coordinatorLayout;
    /**
     * After an error or a retry these two are toggled as a pair, so only one of them is visible.
     */
    private LinearLayout dataLayout, noNetworkLayout;
    private ProgressDialog progressDialog;
    private Button backBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_and_earn, null, false);

        tvReferId = (TextView) rootView.findViewById(R.id.tv_referral_code);
        btnMore = (Button) rootView.findViewById(R.id.btn_share_more);
        shareAppLayout = (LinearLayout) rootView.findViewById(R.id.shareAppList_layout);

        shareMessageLabel = (TextView) rootView.findViewById(R.id.txt_referral_policy_label);
        referralId = SharedPrefrence.getReferral();
        // An empty token shows the login prompt string instead of the code, even when a referral
        // code is stored.
        if (SharedPrefrence.getTokenID().isEmpty()) {
            tvReferId.setText(R.string.login_to_get_referral);
        } else {
            tvReferId.setText(referralId);
        }

        packageInfo = new ArrayList<>();
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.shareAndEarnView);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.offline_view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            packageInfo = getPackageListForBelowAPI();
        }
        // getPackageList runs on every API level and its result is the list used below; it returns
        // null if the lookup throws, which the null check covers.
        packageInfo = getPackageList();

        if (packageInfo != null && packageInfo.size() > 0) {
            // One icon is added per matching activity, so a package with several matching share
            // activities gets several icons. The package name is stored as the tag so onClick can
            // choose the target app.
            for (int i = 0; i < packageInfo.size(); i++) {
                View view = inflater.inflate(R.layout.share_app_layout, null);
                appImage = (ImageView) view.findViewById(R.id.icon_share_app);
                appImage.setOnClickListener(this);
                ResolveInfo resolveInfo = packageInfo.get(i);
                Drawable appIcon = resolveInfo.loadIcon(getActivity().getPackageManager());
                appImage.setImageDrawable(appIcon);
                appImage.setTag(resolveInfo.activityInfo.packageName);
                shareAppLayout.addView(view);
            }
        }

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Falls back to SHARE_QUOTE when no response has supplied a message yet.
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalQuote != null ? finalQuote : SHARE_QUOTE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Earn Money");
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                EventTrackerHelper.getInstance().trackShareClick(ShareType.More);
            }
        });

        tvReferralPolicy = (TextView) rootView.findViewById(R.id.txt_referral_policy);

        // A failure here is only logged, leaving jsonPayload partly filled, and the request below
        // is still sent.
        try {
            jsonPayload = new JSONObject();
            jsonPayload.put("tokenId", SharedPrefrence.getTokenID());
            jsonPayload.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("ShareFragment ", " " + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ShareFragment ", " " + e);
        }

        // Runs from onCreateView, so the referral request is sent each time the view is created.
        networkOperationForReferralDetails();
        return rootView;
    }

    private void setShareOfferView(View v) {
        getArguments();
    }

    /**
     * function that sends the network call to get the referral details
     */
    private void networkOperationForReferralDetails() {
        // The URL is built from the REFERRAL_POLICY service and the payload and sent with
        // ID_GET_REFERRAL_DETAILS, after which the progress overlay is shown; the result arrives
        // in onResponse or onErrorResponse.
        NetworkManager networkManager = NetworkManager.newInstance(getActivity());
        String url = AppSettings.getUrlFromPost(AppSettings.SERVICE_URL.REFERRAL_POLICY, jsonPayload);
        networkManager.jsonRequest(ID_GET_REFERRAL_DETAILS, url, false, this/*listener*/, this /*errorlistener*/, null, 0, jsonPayload);
        showProgressDialog();
    }

    private void showProgressDialog() {
        // Returns quietly when the fragment is detached or the layout has no progress_bar view;
        // hideProgressDialog uses the same guard.
        if (getActivity() == null || rootView.findViewById(R.id.progress_bar) == null) {
            return;
        }
        ((RelativeLayout) (rootView.findViewById(R.id.progress_bar))).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // The overlay is hidden for every response, before the identifier is checked.
        super.onResponse(response, request);
        hideProgressDialog();
        if (request.getIdentifier() == ID_GET_REFERRAL_DETAILS) {

            try {
                // getBoolean throws if success is missing; the catch only logs it, so the view
                // keeps its earlier state.
                if (response.getBoolean("success")) {
                    JSONObject data = response.getJSONObject("data");
                    // getString throws on a missing description, which also skips the referral and
                    // share-message updates below.
                    String policy = data.getString("description");

                    // An empty description hides both the label and the policy; otherwise the HTML
                    // is rendered as styled text.
                    if (policy != null && !policy.isEmpty()) {
                        shareMessageLabel.setVisibility(View.VISIBLE);
                        tvReferralPolicy.setVisibility(View.VISIBLE);
                        tvReferralPolicy.setText(Html.fromHtml(policy));
                    } else {
                        shareMessageLabel.setVisibility(View.GONE);
                        tvReferralPolicy.setVisibility(View.GONE);
                    }

                    if (data.has("referralId")) {
                        String fetchedReferId = data.getString("referralId");
                        // An empty referralId leaves both the shown code and the stored preference
                        // as they were.
                        if (!TextUtils.isEmpty(fetchedReferId)) {
                            SharedPrefrence.saveReferral(fetchedReferId);
                            referralId = fetchedReferId;
                            if (SharedPrefrence.getTokenID().isEmpty()) {
                                tvReferId.setText(getString(R.string.login_to_get_referral));
                            } else {
                                tvReferId.setText(referralId);
                            }
                        }
                    }
                    if (data.has("shareMessage")) {
                        // Uses referralId as updated above. For example, with code AB12, "Use
                        // {referral_id}" becomes "Use AB12".
                        finalQuote = data.getString("shareMessage").replace("{referral_id}", referralId);
                    }
                } else {
                    // When success is false the server's errorMsg is toasted; a missing error
                    // object throws and is only logged.
                    MiniMoviesToast.showShortToast(response.getJSONObject("error").getString("errorMsg"),getContext());
                }
            } catch (JSONException e) {
                log("ShareFragment ", e);
            } catch (Exception e) {
                log("ShareFragment ", e);
            }
        }
    }

    private void hideProgressDialog() {
        if (getActivity() != null && rootView.findViewById(R.id.progress_bar) != null) {
            ((RelativeLayout) (rootView.findViewById(R.id.progress_bar))).setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored once the fragment is detached, because the error views and getString
        // below need an attached fragment.
        if (getActivity() == null || !isAdded())
            return;

        hideProgressDialog();
        showErrorFragment(error);
    }

    /**
     * Asks the package manager for every activity that accepts a plain-text ACTION_SEND and keeps
     * those whose package equals one of two fixed names, ignoring case; any exception gives null.
     */
    private ArrayList<ResolveInfo> getPackageListForBelowAPI() {
        try {

            ArrayList<Intent> targetShareIntents = new ArrayList<>();
            ArrayList<ResolveInfo> listInfo = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    String packageName = info.activityInfo.packageName;
                    if (packageName.equalsIgnoreCase("com.whatsapp") || packageName.equalsIgnoreCase("com.facebook.katana")) {
                        Intent targeted = new Intent();
                        targeted.setComponent(new ComponentName(packageName, info.activityInfo.name));
                        listInfo.add(info);
                        targeted.setAction(Intent.ACTION_SEND);
                        targeted.setType("text/plain");
                        targeted.putExtra(Intent.EXTRA_TEXT, finalQuote != null ? finalQuote : SHARE_QUOTE);
                        targeted.putExtra(Intent.EXTRA_SUBJECT, "Earn Money");
                        targeted.setPackage(packageName);
                        targetShareIntents.add(targeted);
                    }
                }
            }
            return listInfo;
        } catch (Exception e) {
            e.printStackTrace();
            log("Exception ShareFragment ", e);
        }
        return null;
    }

    /**
     * Runs the same query as getPackageListForBelowAPI but also keeps the default SMS app. As a
     * side effect it sets smsPackage, which onClick later compares against a tapped icon's tag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ArrayList<ResolveInfo> getPackageList() {
        try {

            ArrayList<Intent> targetShareIntents = new ArrayList<>();
            ArrayList<ResolveInfo> listInfo = new ArrayList<>();
            smsPackage = "";

            // From KitKat the system reports the default SMS app, and a null result is turned into
            // an empty string. Earlier versions take the first activity that handles the mms-sms
            // view type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                smsPackage = Telephony.Sms.getDefaultSmsPackage(getActivity());
                if (smsPackage == null) {
                    smsPackage = "";
                }
            } else {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                List<ResolveInfo> resolveInfoList = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    smsPackage = resolveInfoList.get(0).activityInfo.packageName;
                }
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    String packageName = info.activityInfo.packageName;
                    // The isEmpty check stops an empty smsPackage from being compared; matches
                    // must be whole package names, ignoring case.
                    if (packageName.equalsIgnoreCase("com.whatsapp") || packageName.equalsIgnoreCase("com.facebook.katana")
                            || (!smsPackage.isEmpty() && packageName.equalsIgnoreCase(smsPackage))) {
                        Intent targeted = new Intent();

                        targeted.setComponent(new ComponentName(packageName, info.activityInfo.name));
                        listInfo.add(info);
                        targeted.setAction(Intent.ACTION_SEND);
                        targeted.setType("text/plain");
                        targeted.putExtra(Intent.EXTRA_TEXT, finalQuote != null ? finalQuote : SHARE_QUOTE);
                        targeted.putExtra(Intent.EXTRA_SUBJECT, "Earn Money");
                        targeted.setPackage(packageName);
                        targetShareIntents.add(targeted);
                    }
                }
            }
            return listInfo;
        } catch (Exception e) {
            e.printStackTrace();
            log("Exception ShareFragment ", e);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The tag is the package name set on the icon; String.valueOf turns a null tag into the
        // text "null", which matches no branch.
        String tag = String.valueOf(v.getTag());
        // Sharing is blocked until a referral code is known, either from preferences or from the
        // response.
        if (referralId == null || referralId.equalsIgnoreCase("")) {
            MiniMoviesToast.showLongToast("Something Wrong .Try again ",getContext());
            return;
        }
        // Each branch sends the same text intent limited to the tapped package and then records a
        // share event of the matching type.
        if (tag.equalsIgnoreCase("com.whatsapp")) {
            String packageName = String.valueOf(v.getTag());
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, finalQuote != null ? finalQuote : SHARE_QUOTE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Earn Money");
            startActivity(intent);
            EventTrackerHelper.getInstance().trackShareClick(ShareType.WhatsApp);
        } else if (tag.equalsIgnoreCase("com.facebook.katana")) {
            String packageName = String.valueOf(v.getTag());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, finalQuote != null ? finalQuote : SHARE_QUOTE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Earn Money");
            startActivity(intent);
            EventTrackerHelper.getInstance().trackShareClick(ShareType.Facebook);
        } else if (tag.equalsIgnoreCase(smsPackage)) {
            String packageName = String.valueOf(v.getTag());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, finalQuote != null ? finalQuote : SHARE_QUOTE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Earn Money");
            startActivity(intent);
            EventTrackerHelper.getInstance().trackShareClick(ShareType.SMS);
        }

    }

    private void setTextViewContent(View v, int resId, String text) {
    }

    private void setShareOfferTnc(View v, String text) {
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    /**
     * Every error kind shows the offline panel and puts the same message in the snackbar and the
     * error text view. Network and timeout errors get the no-internet text, server, parse and auth
     * errors get the server text, and anything else gets the unknown-error text.
     */
    private void showErrorFragment(VolleyError volleyError) {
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
            ((TextView) rootView.findViewById(R.id.tv_networkErrorTV)).setText(getString(R.string.unknown_server_error));
        }

    }

    private void showNoNetworkHideParent() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    /**
     * Shows snackbar with a retry action when a request error occurs
     *
     */
    private void showSnackBarNoInternet(String message) {
        // LENGTH_INDEFINITE keeps the snackbar up until the user acts. The field holds the latest
        // snackbar so the retry action can dismiss it.
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no connection, retry only builds a new snackbar and sends no
                        // request.
                        if (Network.isConnectedToInternet()) {
                            networkOperationForReferralDetails();
                            // The content panel is shown again before the response arrives; if the
                            // request fails again, showErrorFragment hides it.
                            showDataHideNoInternet();
                            snackbar.dismiss();
                        } else {
                            showSnackBarNoInternet(getString(R.string.network_error_no_internet));
                        }
                    }
                });


        snackbar.show();
    }

    @Override
    public void updateUi() {

    }

    private void showDataHideNoInternet() {
        noNetworkLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }
}
