/*
 * Verifies a four-digit one-time code for the registration flow hosted by RegisterActivity, which
 * every cast in the code assumes is the host. The user types one digit per box, or an
 * OtpSmsReceiver registered in onViewCreated fills the boxes from an incoming SMS. On submit,
 * networkOperationOTPVerification first makes sure an advertising id is stored, fetching one
 * asynchronously and calling itself again if needed. It then posts the code with identifier
 * ID_POST_VERIFY_OTP. onResponse stores the returned profile in SharedPrefrence and routes the
 * user: moveToNext handles a deep-link URI, goToHome or gotoBack handle everything else. The SMS
 * receiver is unregistered in onDestroy.
 */
package com.zalveza.first.cut.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.erfinderinc.networklib.NetworkManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.OfflineDataActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.ShowPlaylistVideoActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.broadcastreciver.OtpSmsReceiver;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.services.PromoNetworkHitWithKeyService;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own text watcher for all four boxes, as the click listener for the submit button and
 * the resend link, and as the listener that OtpSmsReceiver calls with a read code.
 */
public class AppOtpVerifyFragment extends BaseFragment implements TextWatcher, View.OnClickListener, OtpSmsReceiver.OnOtpReceived {
    /**
     * Each box holds one character. On submit they are joined in order S1 to S4 to form OTP.
     */
    private EditText passwordEditTextS1, passwordEditTextS2, passwordEditTextS3, passwordEditTextS4;
    private FrameLayout progressBar;
    /**
     * Set only in onClick. networkOperationOTPVerification reads it later, possibly after an
     * asynchronous advertising-id lookup, so it must keep its value after the boxes are cleared.
     */
    private String OTP;
    private Button LoginButton;
    /**
     * clearBox wipes the boxes only when this field holds text.
     */
    private String savedPassword = "";
    private TextView tvTitle, tvTitle2, tvNotRecieveOTP;
    /**
     * Passed with the verify request and matched in onResponse, so other responses that reach the
     * shared callback are ignored.
     */
    private int ID_POST_VERIFY_OTP = 1003;
    private boolean isLoginRequired;
    /**
     * URI of the launching intent. A non-null value marks a deep-link launch, and after a
     * successful verification moveToNext routes the user by its path.
     */
    private Uri data;
    private Intent intent;
    private boolean isFirstTime;
    private String browseAndEarnQueryString;
    private OtpSmsReceiver otpSmsReceiver;
    /**
     * Written on the AsyncTask background thread in getAdvertisementId and returned to
     * onPostExecute.
     */
    private String advertId;
    /**
     * The host's isPermitted check on these permissions decides whether automatic SMS reading is
     * set up at all.
     */
    String[] permissions = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up the four digit boxes, the submit button, the progress overlay, the two promo
        // titles and the resend link.
        View view = inflater.inflate(R.layout.otp_verify_layout, container, false);
        passwordEditTextS1 = (EditText) view.findViewById(R.id.et_password1_second);
        passwordEditTextS2 = (EditText) view.findViewById(R.id.et_password2_second);
        passwordEditTextS3 = (EditText) view.findViewById(R.id.et_password3_second);
        passwordEditTextS4 = (EditText) view.findViewById(R.id.et_password4_second);
        LoginButton = (Button) view.findViewById(R.id.btn_submit);
        progressBar = (FrameLayout) view.findViewById(R.id.progress_bar);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
        tvNotRecieveOTP = (TextView) view.findViewById(R.id.tv_not_recieve_otp);

        // A single onClick serves both the button and the resend link and tells them apart by view
        // id.
        LoginButton.setOnClickListener(this);
        // All four boxes share one watcher, so afterTextChanged has to work out which box changed.
        passwordEditTextS1.addTextChangedListener(this);
        passwordEditTextS2.addTextChangedListener(this);
        passwordEditTextS3.addTextChangedListener(this);
        passwordEditTextS4.addTextChangedListener(this);
        tvNotRecieveOTP.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the launching intent once. isLoginRequired defaults to false when the extra is
        // absent.
        intent = getActivity().getIntent();
        data = intent.getData();
        isLoginRequired = intent.getBooleanExtra("isLoginRequired", false);
        // If the check fails, no receiver is created, otpSmsReceiver stays null, and the code must
        // be typed by hand.
        if (((RegisterActivity) getActivity()).isPermitted(permissions)) {
            setUpSMSReciever();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() >= 1) {
            if (passwordEditTextS1.getText().hashCode() == s.hashCode()) {
                passwordEditTextS2.requestFocus();
            } else if (passwordEditTextS2.getText().hashCode() == s.hashCode()) {
                passwordEditTextS3.requestFocus();
            } else if (passwordEditTextS3.getText().hashCode() == s.hashCode()) {
                passwordEditTextS4.requestFocus();
            } else if (passwordEditTextS4.getText().hashCode() == s.hashCode()) {
                LoginButton.requestFocus();
            }
        } else if (s.length() == 0) {
            //this has been cleared
            if (passwordEditTextS4.isFocused()) {
                passwordEditTextS3.requestFocus();
            } else if (passwordEditTextS3.isFocused()) {
                passwordEditTextS2.requestFocus();
            } else if (passwordEditTextS2.isFocused()) {
                passwordEditTextS1.requestFocus();
            } else if (passwordEditTextS1.isFocused()) {
                passwordEditTextS1.requestFocus();
            }
        }

        // Hides the keyboard once all four boxes hold text, whether the user typed the digits or
        // setAutoReadOTP filled them.
        if (TextUtils.isEmpty(passwordEditTextS1.getText()) == false && TextUtils.isEmpty(passwordEditTextS2.getText()) == false && TextUtils.isEmpty(passwordEditTextS3.getText()) == false && TextUtils.isEmpty(passwordEditTextS4.getText()) == false) {
            hideSoftKeyBoard();
        }
    }

    /**
     * gotoBack runs in both cases. MainActivity is started first only when there is no calling
     * activity waiting for a result.
     */
    private void goToHome() {
        hideSoftKeyBoard();
        if (getActivity().getCallingActivity() == null) // opened from the tour: no screen waits for the result
            startActivity(new Intent(getActivity(), MainActivity.class));
        ((RegisterActivity) getActivity()).gotoBack();
    }

    /**
     * Adds no behaviour of its own and defers fully to BaseFragment.
     */
    @Override
    public boolean onHandleBackPress() {
        return super.onHandleBackPress();
    }

    /**
     * With no stored token, the user is asked through a dialog whether to leave. With a token, the
     * user goes straight home.
     */
    private void backPress() {
        hideSoftKeyBoard();
        if (SharedPrefrence.getTokenID().isEmpty()) {
            showPositiveDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.back_message), getString(R.string._ok), getString(R.string._skip), getContext());
        } else {
            if (!SharedPrefrence.getTokenID().isEmpty()) {
                goToHome();
            } else {
                ((RegisterActivity) getActivity()).gotoBack();
            }
        }
    }

    /**
     * The positive button only dismisses the dialog. The negative (skip) button goes home when
     * login is not required and the device is online, shows a no-internet message when offline,
     * and finishes the host activity when login is required.
     */
    public void showPositiveDialog(String title, String msg, String buttontitle1, String buttontitle2, Context context) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder1.setTitle(title);
        builder1.setMessage(msg);
        builder1.setPositiveButton(buttontitle1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder1.setNegativeButton(buttontitle2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!isLoginRequired) {
                    if (Network.isConnectedToInternet()) {
                        goToHome();
                    } else {
                        showMessage(getString(R.string.internet_not_avail));
                    }
                } else
                    ((RegisterActivity) getActivity()).finish();
            }
        });
        AlertDialog alertDialog = builder1.show();
        // The message view is found on the dialog returned by show(), so its text can be aligned
        // to the start and fill the width.
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.START | Gravity.FILL);

    }

    private void hideSoftKeyBoard() {
        ((RegisterActivity) getActivity()).hideKeyboard();
    }

    /**
     * On submit the four boxes are joined in order, for example "1","2","3","" gives "123". An
     * empty result and a result shorter than four characters each get their own message. Four or
     * more characters start verification.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            OTP = passwordEditTextS1.getText().toString() + passwordEditTextS2.getText().toString()
                    + passwordEditTextS3.getText().toString() + passwordEditTextS4.getText().toString();
            if (OTP.length() == 0) {
                showMessage("Invalid OTP field can't be empty Ok");
            } else if (OTP.length() < 4) {
                showMessage("Invalid OTP length must be 4");
            } else {
                // The request is started before the boxes are cleared. OTP already holds the
                // joined value, so clearing does not change what gets sent.
                networkOperationOTPVerification();
                clearBox();
                passwordEditTextS1.requestFocus();
            }
        } else if (v.getId() == R.id.tv_not_recieve_otp) {
            // The didn't-receive link swaps back to the login fragment so the user can ask for a
            // new code.
            goToPrevious();
        }
    }

    private void goToPrevious() {
        replaceFragment(new AppLoginFragment());
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        super.onResponse(response, request);
        hideProgressBar();
        if (request.getIdentifier() == ID_POST_VERIFY_OTP) {

            if (response != null) {
                try {
                    if (response.optBoolean("success")) {
                        // The string field "registerStatus" decides between a signed-in user ("Y")
                        // and a rejected code ("n"). Any other value falls through without a
                        // message.
                        if (response.optString("registerStatus").equalsIgnoreCase("Y")) {
                            String[] permissions = {
                                    Manifest.permission.GET_ACCOUNTS
                            };
                            // The email is read from the device only when the host reports the
                            // GET_ACCOUNTS permission; otherwise an empty string is stored. Each
                            // profile field falls back to an empty string or 0 when missing.
                            SharedPrefrence.saveUserEmail(((RegisterActivity) getActivity()).isPermitted(permissions) ? Utility.getUserPrimaryEmail(getContext()) : "");
                            SharedPrefrence.saveTokenID(response.optString("tokenId", ""));
                            SharedPrefrence.saveUserName(response.optString("name", ""));
                            SharedPrefrence.saveUserIcon(response.optString("profilePic", ""));
                            SharedPrefrence.setUSerType(getContext(), response.optString("userType", ""));
                            SharedPrefrence.setBalance(getContext(), response.optInt("totalPoints", 0));
                            // This is a separate integer field from "registerStatus". When it
                            // equals 1, the promo service is started with the stored device id and
                            // validation key.
                            int registerSatus = response.optInt("register_status", 0);
                            if (registerSatus == 1) {
                                Intent intent = new Intent(getContext(), PromoNetworkHitWithKeyService.class);
                                intent.putExtra("dId", SharedPrefrence.retrieveDeviceId(getContext()));
                                intent.putExtra("key", SharedPrefrence.retrievePromovalidationKey(getContext()));
                                getActivity().startService(intent);
                            }

                            if (!TextUtils.isEmpty(response.optString("message", "")))
                                showMessage(response.optString("message", ""));
                            // save ref id
                            if (response.has("referralId")) {
                                SharedPrefrence.saveReferral(response.optString("referralId", ""));
                                EventTrackerHelper.getInstance().track(Event.registered);
                            }

                            // A deep-link launch is routed by its URI. Otherwise RESULT_OK is set
                            // first so a caller that started this screen for a result sees
                            // success.
                            if (data != null) {
                                moveToNext();
                            } else {
                                ((RegisterActivity) getActivity()).setResult(Activity.RESULT_OK);
                                if (!isLoginRequired) {
                                    goToHome();
                                } else {
                                    ((RegisterActivity) getActivity()).gotoBack();
                                }
                            }
                        } else if (response.optString("registerStatus", "").equalsIgnoreCase("n")) {
                            // This path shows the server's error text and leaves the user on the
                            // screen to try again.
                            showMessage(response.optString("errorMsg", ""));
                            hideProgressBar();
                        }


                    } else {
                        JSONObject jsonObject = response.getJSONObject("error");
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("message")))
                            showMessage(jsonObject.optString("message"));

                    }
                } catch (Exception e) {
                    showMessage("!Opps Something went wrong");
                }
            } else {
                showMessage("Please check internet connection");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        hideProgressBar();
        showMessage("!Opps something went wrong");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (otpSmsReceiver != null) getContext().unregisterReceiver(otpSmsReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * With no stored advertising id, this call only starts getAdvertisementId. That method stores
     * an id and calls this method again, so the request goes out on the second pass.
     */
    private void networkOperationOTPVerification() {
        if (SharedPrefrence.retrieveAdvertisingId(getContext()).isEmpty())
            getAdvertisementId("facebook");
        else {
            showProgressBar();
            NetworkManager networkManager = NetworkManager.newInstance(getContext());
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("tempToken", SharedPrefrence.getTokenIDTemp());
                jsonObject.put("otp", OTP.trim());

                String referralId = SharedPrefrence.getReferralBy();
                // The body always carries "referredBy", using "NA" when no referrer was saved.
                if (!referralId.isEmpty())
                    jsonObject.put("referredBy", referralId);
                else
                    jsonObject.put("referredBy", "NA");

                jsonObject.put("lang", SharedPrefrence.getPreferLanguage(getContext()));
                jsonObject.put("countryCode", getString(R.string.contry_code));
                jsonObject.put("sessionId", SharedPrefrence.getSessionId());
                jsonObject.put("fcmTokenId", SharedPrefrence.getFcmToken());
                // Reports whether an app with this package name can be opened on the device.
                jsonObject.put("isPaytm", Utility.existAppForOpen(getActivity(), "net.one97.paytm"));
                jsonObject.put("gId", SharedPrefrence.retrieveAdvertisingId(getContext()));
                jsonObject.put("operatingSystem", "Android");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The URL is built from the service key together with the same body that is posted.
            // Responses arrive in onResponse or onErrorResponse of this fragment.
            String url = AppSettings.getDynamicAppVerifyOTPURL(AppSettings.SERVICE_URL.DYNAMIC_VERIFY_OTP, jsonObject);
            networkManager.jsonRequest(ID_POST_VERIFY_OTP, url, false, this, this, null, 1, jsonObject);
        }
    }

    /**
     * Empties all four boxes only when savedPassword is non-empty.
     */
    private void clearBox() {
        if (savedPassword.length() > 0) {
            passwordEditTextS1.setText("");
            passwordEditTextS2.setText("");
            passwordEditTextS3.setText("");
            passwordEditTextS4.setText("");
        }
    }

    /**
     * The listener is attached before the receiver is registered, so the first delivered SMS
     * already has a target. The receiver listens only for the SMS-received broadcast.
     */
    private void setUpSMSReciever() {
        otpSmsReceiver = new OtpSmsReceiver();
        enableOtpListener(this);
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        getContext().registerReceiver(otpSmsReceiver, filter);
    }

    /**
     * Routes codes read by the receiver to the given listener, which is this fragment when called
     * from setUpSMSReciever.
     */
    public void enableOtpListener(OtpSmsReceiver.OnOtpReceived listener) {
        otpSmsReceiver.setOnOtpReceived(listener);
    }

    /**
     * Network state changes need no reaction on this screen.
     */
    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    /**
     * No refresh is needed here. Promo texts are refreshed in onResume instead.
     */
    @Override
    public void updateUi() {

    }


    /**
     * Stores any "appRef" query parameter in the static RegisterActivity.appReferrerId. It then
     * picks a screen by the first path segment, ignoring case. For example, /video/123/abc opens
     * the video player with ContentId "123" and ReferralId "abc". Every branch calls gotoBack
     * after starting its screen.
     */
    public void moveToNext() {

        try {
            if (data != null) {
                browseAndEarnQueryString = data.getQueryParameter("appRef");
                if (browseAndEarnQueryString != null) {
                    RegisterActivity.appReferrerId = browseAndEarnQueryString;
                }
                // The empty list is replaced at once by the URI's own path segments.
                List<String> parts = new ArrayList<String>();
                parts = data.getPathSegments();

                if (parts != null && parts.size() > 0) {
                    if (parts.get(0).toString().equalsIgnoreCase("video")) {
                        Intent intent = new Intent(getContext(), DynamicVideoPlayerActivity.class);
                        intent.putExtra("Title", "Online");
                        intent.putExtra("ContentId", parts.get(1).toString());
                        if (parts.size() > 2) {
                            intent.putExtra("ReferralId", parts.get(2).toString());
                        }
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("Category")) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("CategoryId", parts.get(1).toString());
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("Playlist")) {
                        Intent intent = new Intent(getContext(), PlayListDataActivity.class);
                        intent.putExtra("Title", "Playlist");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("WatchLater")) {
                        Intent intent = new Intent(getContext(), ShowPlaylistVideoActivity.class);
                        intent.putExtra("Title", "Watch later");
                        intent.putExtra("PlaylistId", "0");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("UpdateProfile")) {
                        Intent intent = new Intent(getContext(), UpdateUserProfile.class);
                        intent.putExtra("Title", "Update Profile");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("redeem")) {
                        Intent intent = new Intent(getContext(), NavigationActivity.class);
                        intent.putExtra("Navigation", "REDEEM");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("shareandearn")) {
                        Intent intent = new Intent(getContext(), NavigationActivity.class);
                        intent.putExtra("Navigation", "SHARE_AND_EARN");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.get(0).toString().equalsIgnoreCase("rateus")) {
                        rateApp();
                        ((RegisterActivity) getActivity()).gotoBack();
                    } else if (parts.contains("browseAndEarn")) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        if (parts.size() == 2) {
                            intent.putExtra("CategoryId", parts.get(0).toString());
                            intent.putExtra("browseAndEarn", parts.get(1).toString());
                            intent.putExtra("isDeepLink", "Yes");
                            startActivity(intent);
                            ((RegisterActivity) getActivity()).gotoBack();
                        } else {
                            startActivity(new Intent(getContext(), MainActivity.class));
                            ((RegisterActivity) getActivity()).gotoBack();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        ((RegisterActivity) getActivity()).gotoBack();
                    }
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    ((RegisterActivity) getActivity()).gotoBack();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (Network.isConnectedToInternet()) {
                startActivity(new Intent(getContext(), MainActivity.class));
                ((RegisterActivity) getActivity()).gotoBack();
            } else {
                Intent intent = new Intent(getContext(), OfflineDataActivity.class);
                intent.putExtra("Title", "Offline");
                startActivity(intent);
                ((RegisterActivity) getActivity()).gotoBack();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing to be done here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing to be done here
    }

    /**
     * Called by OtpSmsReceiver with the code it read from an incoming SMS.
     */
    @Override
    public void onOtpReceived(String otp) {
        setAutoReadOTP(otp);
    }

    /**
     * Puts the first four characters of the code into the four boxes. Each setText fires
     * afterTextChanged, so focus walks to the button and the keyboard hides.
     */
    private void setAutoReadOTP(String otp) {
        if (!TextUtils.isEmpty(otp)) {
            char[] ch = otp.toCharArray();
            passwordEditTextS1.setText("" + ch[0]);
            passwordEditTextS2.setText("" + ch[1]);
            passwordEditTextS3.setText("" + ch[2]);
            passwordEditTextS4.setText("" + ch[3]);
        }
    }

    /**
     * Opens the store app's details page when the store app has a launch intent, and otherwise the
     * same page on the web.
     */
    private void rateApp() {
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = pm.getLaunchIntentForPackage("com.android.vending");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mainIntent != null) {
            intent.setData(Uri.parse("market://details?id=" + "com.zalveza.first.cut" + "&hl=en"));
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        }
    }

    /**
     * The lookup runs in doInBackground because getAdvertisingIdInfo blocks and must not run on
     * the main thread. Every lookup failure is only logged. A null adInfo throws
     * NullPointerException at getId, which is caught, leaving advertId as it was.
     */
    private void getAdvertisementId(final String mediaSource) {
        AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {

            @Override
            protected String doInBackground(Void... url) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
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
                    advertId = adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return advertId;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getContext() == null) {
                    return;    // the screen was left before the lookup ended
                }
                if (!TextUtils.isEmpty(s)) {
                    SharedPrefrence.storeAdvertisingId(s, getContext());
                    if (mediaSource == null) return;
                    if (mediaSource.equalsIgnoreCase("facebook")) {
                        networkOperationOTPVerification();
                    }
                } else {
                    String android_id = Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    AppsFlyerLib.getInstance().setAndroidIdData(android_id);
                    SharedPrefrence.storeAdvertisingId(android_id, getContext());
                    if (mediaSource == null) return;
                    if (mediaSource.equalsIgnoreCase("facebook")) {
                        networkOperationOTPVerification();
                    }

                }

            }
        };

        task.execute();
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Promo text 2 goes into the first title and promo text 1 into the second. Both are parsed as
     * HTML, and each title is hidden when its text is empty.
     */
    private void setPromoText() {
        if (!TextUtils.isEmpty(SharedPrefrence.getPromoText2())) {
            tvTitle.setText(Html.fromHtml(SharedPrefrence.getPromoText2()));
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SharedPrefrence.getPromoText1())) {
            tvTitle2.setText(Html.fromHtml(SharedPrefrence.getPromoText1()));
            tvTitle2.setVisibility(View.VISIBLE);
        } else {
            tvTitle2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setPromoText();
    }
}
