/*
 * Fetches a redemption policy from the server and shows it, switching the text and the install
 * button depending on whether OpenAction.openApp returns true for a fixed package name.
 * onCreateView builds the request payload once and calls networkOperation, whose Volley callbacks
 * onResponse and onErrorResponse switch between the data layout and the offline layout. The
 * installUrl field is filled only by a successful response and is used by the click handler and by
 * the fallback in safeOpenIntent to open an install page. Until a response arrives installUrl
 * stays null, so clicks that need it do nothing. A retry snackbar re-runs the same request with
 * the same payload.
 */
package com.zalveza.first.cut.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.OpenAction;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Identifier passed to NetworkManager and compared in onResponse, so only the reply to this
     * request is parsed.
     */
    private final int ID_GET_REDEEM_POLICY = 402;
    private View rootView;
    private ProgressBar progressBarOnReferral;
    /**
     * Built once in onCreateView and reused unchanged by every retry, so a token change after view
     * creation is not picked up.
     */
    private JSONObject jsonPayload;
    private TextView tvRedeemPolicy;
    private LinearLayout noNetworkLayout, dataLayout;
    private CoordinatorLayout coordinatorLayout;
    private Button installBtn;
    private Snackbar snackbar;
    /**
     * Stays null until a successful response; onClick checks it for null or empty before opening
     * it.
     */
    private String installUrl;
    /**
     * Cached in onCreateView for the resolveActivity check in safeOpenIntent.
     */
    private PackageManager packageManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_redemption, null, false);
        progressBarOnReferral = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        tvRedeemPolicy = rootView.findViewById(R.id.tv_description_redemption_policy);
        noNetworkLayout = rootView.findViewById(R.id.offline_view);
        dataLayout = rootView.findViewById(R.id.ll_redeem_view);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        installBtn = rootView.findViewById(R.id.btn_install);
        ImageView openIV = rootView.findViewById(R.id.iv_install_open_icon);
        openIV.setOnClickListener(this);

        installBtn.setOnClickListener(this);

        packageManager = getActivity().getPackageManager();


        // If building the payload throws, the exception is only logged and the request is still
        // sent with whatever fields were put so far.
        try {
            jsonPayload = new JSONObject();
            jsonPayload.put("tokenId", SharedPrefrence.getTokenID());
            jsonPayload.put("countryCode", getString(R.string.contry_code));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Redeem fragment ", " " + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Redeem Fragment ", " " + e);
        }
        // The request starts on every view creation, so recreating the view fetches the policy
        // again.
        networkOperation();
        return rootView;
    }

    /**
     * Hides the data layout and shows the spinner before sending, and the callbacks reverse this.
     * jsonPayload is passed twice: to AppSettings.getUrlFromPost to build the URL and again as the
     * final argument.
     */
    private void networkOperation() {
        dataLayout.setVisibility(View.GONE);
        progressBarOnReferral.setVisibility(View.VISIBLE);
        NetworkManager.newInstance(getActivity()).jsonRequest(ID_GET_REDEEM_POLICY
                , AppSettings.getUrlFromPost(AppSettings.SERVICE_URL.REDEEM_POLICY, jsonPayload)
                , false, this, this, null, 1, jsonPayload);
        progressBarOnReferral.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // Visibility is switched before the identifier check, so any reply reveals the data
        // layout.
        super.onResponse(response, request);
        progressBarOnReferral.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        if (request.getIdentifier() == ID_GET_REDEEM_POLICY)
            try {
                // Expects {"success":true,"data":{...}} with redeemPolicy, balance,
                // rechargeConditions and installUrl. A missing key throws JSONException at that
                // point, so later fields are not read and the exception is only logged.
                if (response.getBoolean("success")) {
                    JSONObject jsonObject = response.getJSONObject("data");
                    String redeemPolicy = jsonObject.getString("redeemPolicy");
                    String balance = jsonObject.getString("balance");
                    String rechargeConditions = jsonObject.getString("rechargeConditions");
                    installUrl = jsonObject.getString("installUrl");

                    /*Pass the balance on to the hosting NavigationActivity*/
                    ((NavigationActivity) getActivity()).balance(balance);

                    // When openApp returns true, the recharge conditions replace the policy text,
                    // and the icon and button label switch to the redeem variant. Otherwise the
                    // plain policy is shown with the default install look.
                    if (OpenAction.openApp(getActivity(),"com.zalveza.onlyearn")){
                        tvRedeemPolicy.setText(Html.fromHtml(rechargeConditions));

                        ImageView openIV = rootView.findViewById(R.id.iv_install_open_icon);
                        openIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_only_earn));
                        installBtn.setText(getString(R.string.click_here_to_redeem));

                    }else {

                        tvRedeemPolicy.setText(Html.fromHtml(redeemPolicy));
                    }

                } else {
                    // A failure reply shows the server's errorMsg as a toast and then closes the
                    // host activity.
                    JSONObject errorObj = response.getJSONObject("error");
                    MiniMoviesToast.showShortToast(errorObj.getString("errorMsg"), getContext());
                    getActivity().finish();
                }
            } catch (JSONException e) {
                log("RedeemFragment ", e);
            } catch (Exception e) {
                log("RedeemFragment ", e);
            }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Guards against a callback that arrives after the fragment is detached, when
        // getActivity() would be null.
        if (getActivity() != null && isAdded()) {
            progressBarOnReferral.setVisibility(View.GONE);
            showErrorFragment(error);
            noNetworkLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the Volley error class to one message, shown both in an indefinite retry snackbar and
     * in the offline layout's text view. NetworkError and TimeoutError give the no-internet text;
     * ServerError, ParseError and AuthFailureError give the server-error text; anything else gives
     * the unknown-error text.
     */
    private void showErrorFragment(VolleyError error) {
        // show no network
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.network_error_no_internet));
            TextView textView = (TextView) rootView.findViewById(R.id.tv_networkErrorTV);
            textView.setText(getString(R.string.network_error_no_internet));
        } else if (error instanceof ServerError || error instanceof ParseError || error instanceof AuthFailureError) {
            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.server_error));
            TextView textView = (TextView) rootView.findViewById(R.id.tv_networkErrorTV);
            textView.setText(getString(R.string.server_error));


        } else {

            showNoNetworkHideParent();
            showSnackBarNoInternet(getString(R.string.unknown_server_error));
            TextView textView = (TextView) rootView.findViewById(R.id.tv_networkErrorTV);
            textView.setText(getString(R.string.unknown_server_error));


        }
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    /**
     * This method and hideLoader below delegate to the host only when it is a BaseActivity, and
     * otherwise do nothing.
     */
    @Override
    public void showLoader() {
        if (getActivity() instanceof BaseActivity) {
            (((BaseActivity) getActivity())).showLoader();
        }
    }

    @Override
    public void hideLoader() {
        if (getActivity() instanceof BaseActivity) {
            (((BaseActivity) getActivity())).hideLoader();
        }
    }

    @Override
    public void onClick(View v) {

        // The button and the icon share one action. When openApp returns true, the deep link is
        // opened. Otherwise the install page is opened if there is a connection and installUrl is
        // non-empty; with no connection the click is ignored without feedback.
        if (v.getId() == R.id.btn_install || v.getId() == R.id.iv_install_open_icon){
            if (OpenAction.openApp(getActivity(),"com.zalveza.onlyearn")) {

                openOnlyEarnRechargePage();

            }else{

                if (Network.isConnectedToInternet()){

                    if (installUrl != null && !installUrl.equalsIgnoreCase("")) {

                        redirectToPlayStore();
                    }

                }

            }
        }

    }

    /**
     * Opens a fixed deep link with ACTION_VIEW; NEW_TASK starts it as a new task, and CLEAR_TOP
     * clears activities above an existing instance of the target.
     */
    private void openOnlyEarnRechargePage() {
        Intent openOnlyEarnIntent = new Intent(Intent.ACTION_VIEW);
        openOnlyEarnIntent.setData(Uri.parse("zalveza://www.rewards.example/navigationActivity/recharge"));
        openOnlyEarnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

        safeOpenIntent(openOnlyEarnIntent);

    }

    private void safeOpenIntent(Intent openOnlyEarnIntent) {
        try {
            // startActivity runs only if some activity resolves the intent under
            // MATCH_DEFAULT_ONLY; if none does, nothing happens and no fallback runs. Only an
            // ActivityNotFoundException falls back to the install page.
            ResolveInfo resolve = packageManager.resolveActivity(openOnlyEarnIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolve != null) {
                startActivity(openOnlyEarnIntent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (!installUrl.equalsIgnoreCase("")) {
                redirectToPlayStore();
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * installUrl is parsed as received from the server, so it must be a URI that some installed
     * handler can view.
     */
    private void redirectToPlayStore() {


        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        playStoreIntent.setData(Uri.parse(installUrl));
        playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

        safeOpenIntentForPlaystore(playStoreIntent);

    }

    /**
     * There is no resolve check here; a missing handler throws ActivityNotFoundException, which is
     * only printed.
     */
    private void safeOpenIntentForPlaystore(Intent playStoreIntent) {
        try {

            startActivity(playStoreIntent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoNetworkHideParent() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    /**
     * The snackbar stays until it is dismissed. Retry checks connectivity first. If connected, it
     * reruns networkOperation, switches back to the data layout and dismisses the snackbar. If
     * not, it shows a fresh no-internet snackbar, which replaces the one stored in the snackbar
     * field.
     */
    private void showSnackBarNoInternet(String errorMessage) {
        snackbar = Snackbar.make(coordinatorLayout, errorMessage
                , Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
}
