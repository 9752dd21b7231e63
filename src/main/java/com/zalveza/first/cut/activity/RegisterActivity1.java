/*
 * Runs phone-number sign-up. Tapping send validates the number and posts device, location and
 * email details to the login endpoint, and a successful reply stores a temporary token and
 * launches Account Kit phone verification. When that returns without error or cancellation, the
 * temporary token, typed OTP, referral and Account Kit token and code go to the OTP-verify
 * endpoint. A verified reply stores the user's token, name, type and balance, then routes the deep
 * link held in data or finishes. A background geocoding task fills cityName and coordinates for
 * the registration payload, and an SMS receiver registered in onCreate can fill the OTP field once
 * the OTP panel has attached this activity as its listener.
 */
package com.zalveza.first.cut.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.erfinderinc.networklib.NetworkManager;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.NothingSelectedSpinnerAdapter;
import com.zalveza.first.cut.broadcastreciver.OtpSmsReceiver;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.services.PromoNetworkHitWithKeyService;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;
import com.zalveza.first.cut.utils.network.location.LocationDetector;
import com.zalveza.first.cut.utils.network.location.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, long-click, network success and error, OTP and location listener,
 * so every callback below runs against the shared fields. Both location interfaces feed the same
 * LocationAddressTask.
 */
public class RegisterActivity1 extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        Response.ErrorListener, Response.Listener<JSONObject>, OtpSmsReceiver.OnOtpReceived,
        LocationDetector.LocationChangeListener, LocationUtil.LocationCallback {

    /**
     * Request code for the Account Kit screen started in phoneLogin; onActivityResult acts only on
     * results carrying this code.
     */
    public static int APP_REQUEST_CODE = 99;

    /**
     * Default animation length in milliseconds, used by animateToVisible when it is passed -1.
     */
    private static final long LIST_ANIM_OUT_TIME = 2000;
    /**
     * Matched against request.getIdentifier() in onResponse, alongside the AppSettings request
     * codes.
     */
    private static final int ID_POST_REGISTER = 1002;
    private static final int ID_POST_VERIFY_OTP = 1003;
    /**
     * Passed to requestPermissions in networkOperationRegistration; onRequestPermissionsResult
     * matches it to resume the send flow.
     */
    private static final int REQUEST_CODE_PERMISSION_ACCESS_PHONE_STATE = 1;

    private SimpleDateFormat simpleDateFormat;

    private EditText nameET, numberET, locationET, dobET, otpET, refferedET;
    private TextInputLayout nameTIL, numberTIL, locationTIL, dobTIL, otpTIL, referredTIL;
    private Spinner gender;
    private Button confirmOTPBtn, resendOTPBtn, sendOTPBtn;
    private LinearLayout signUpContainer, otpContainer;
    private TextView titleText;
    private TextView tv_termsCondition;

    /**
     * Set by checkValidation when the number is empty, then shown as a toast by the send-OTP
     * handler.
     */
    private String validationError;
    /**
     * Result holder for checkValidation. It stays false after a failed check until the send
     * handler resets it to true, so the next tap validates again.
     */
    private boolean flag = true;
    /**
     * Read from the launching intent. When true, a successful verification or skipping finishes
     * back to the caller instead of calling goToHome, and a toast asks the user to log in.
     */
    private boolean isLoginRequired;
    private OtpSmsReceiver otpSmsReceiver;
    private LocationDetector gps;
    /**
     * Filled by LocationAddressTask. It is empty until geocoding finishes and may become null when
     * no address is found, so readers check for both.
     */
    private String cityName = "";
    /**
     * Zero means no fix yet; networkOperationRegistration sends "NA" for a zero value.
     */
    private double latitude, longitude;
    private LocationUtil locationUtil;

    private FrameLayout locationFrameLayout;
    private FrameLayout locationManualFrameLayout;
    private boolean isManualLocation = false;

    /**
     * Account Kit result saved in onActivityResult. networkOperationOTPVerification reads its
     * token and authorization code, so it must be set before that request is built.
     */
    private AccountKitLoginResult loginResult;

    private String browseAndEarnQueryString;
    /**
     * Deep-link URI from the launching intent. When it is non-null, a successful verification
     * routes through moveToNext instead of finishing.
     */
    private Uri data;
    private ProgressDialog progressDialog;

    private DatePickerDialog datePickerDialog;
    private CheckBox checkBoxAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and data are read before the layout is inflated; the later setup depends on
        // isLoginRequired.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isLoginRequired = intent.getBooleanExtra("isLoginRequired", false);
        String action = intent.getAction();
        data = intent.getData();

        setContentView(R.layout.activity_registration);

        // The skip button is wired only when the caller allows skipping, and its click simply
        // finishes; otherwise it is removed from the layout.
        if (intent.getBooleanExtra("isLoginSkippable", false)) {
            findViewById(R.id.btn_skip_login).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_skip_login).setVisibility(View.GONE);
        }

        //toolbar setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lay);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The Up arrow is handled in onOptionsItemSelected, which decides between going back and
        // returning to the sign-up panel.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        gender = (Spinner) findViewById(R.id.spinner_gender);
        signUpContainer = (LinearLayout) findViewById(R.id.ll_sign_up_container);
        otpContainer = (LinearLayout) findViewById(R.id.ll_opt_container);
        locationFrameLayout = (FrameLayout) findViewById(R.id.container_location);
        locationManualFrameLayout = (FrameLayout) findViewById(R.id.container_location_manual);

        nameTIL = (TextInputLayout) findViewById(R.id.til_name);
        numberTIL = (TextInputLayout) findViewById(R.id.til_number);
        locationTIL = (TextInputLayout) findViewById(R.id.til_location);
        dobTIL = (TextInputLayout) findViewById(R.id.til_dob);
        otpTIL = (TextInputLayout) findViewById(R.id.til_otp);
        referredTIL = (TextInputLayout) findViewById(R.id.til_referredBy);

        nameET = (EditText) findViewById(R.id.et_name);
        numberET = (EditText) findViewById(R.id.et_number);
        locationET = (EditText) findViewById(R.id.et_location);
        dobET = (EditText) findViewById(R.id.et_dob);
        otpET = (EditText) findViewById(R.id.et_otp);
        refferedET = (EditText) findViewById(R.id.et_referredBy);

        sendOTPBtn = (Button) findViewById(R.id.btn_send_otp);
        resendOTPBtn = (Button) findViewById(R.id.btn_resend_otp);
        confirmOTPBtn = (Button) findViewById(R.id.btn_confirm);
        titleText = (TextView) findViewById(R.id.tv_back);

        sendOTPBtn.setOnClickListener(this);
        resendOTPBtn.setOnClickListener(this);
        confirmOTPBtn.setOnClickListener(this);

        // DOB and location get no keyboard and no focus, so a tap reaches onClick. There it opens
        // the date picker or fills in the detected city.
        dobET.setInputType(InputType.TYPE_NULL);

        dobET.setOnClickListener(this);
        dobET.setFocusable(false);
        locationET.setInputType(InputType.TYPE_NULL);
        locationET.setOnClickListener(this);
        locationET.setFocusable(false);
        nameET.setOnClickListener(this);
        numberET.setOnClickListener(this);

        checkBoxAgree = (CheckBox) findViewById(R.id.checbox_agree);
        tv_termsCondition = (TextView) findViewById(R.id.agree_terms_text);

        // A long press on the location field switches it to manual entry mode.
        locationET.setOnLongClickListener(this);

        // The date picker opens on today's date.
        final Calendar c = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker reports a zero-based month and Calendar.set also expects one, so no
                // adjustment is made.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);
                // A chosen 5 March 2001 is written as "05-Mar-2001"; the month abbreviation
                // follows the default locale.
                simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                dobET.setText(simpleDateFormat.format(newDate.getTime()));

            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        ArrayAdapter genderAdapter = ArrayAdapter.createFromResource(this,
                R.array.gender, R.layout.spinner_item);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // The spinner is given the gender adapter together with a separate layout resource and
        // this context.
        gender.setAdapter(new NothingSelectedSpinnerAdapter(
                genderAdapter,
                R.layout.spinner_item_nothing_selected_gender,
                this));

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking any entry hides the gender error label and closes the keyboard.
                TextView tv_genderError = (TextView) findViewById(R.id.tv_gender_error);
                tv_genderError.setVisibility(View.GONE);
                hideKeyboard();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                hideKeyboard();
            }
        });

        SpannableString ss = new SpannableString(getString(R.string.txt_agree_terms_condition));

        // The clickable phrase resource must appear inside the sentence resource. If the sentence
        // is 40 characters and the phrase starts at 25 with length 10, the span covers 25 to 35; a
        // missing phrase gives -1 and setSpan rejects the range.
        int start = getString(R.string.txt_agree_terms_condition).indexOf(getString(R.string._sapnaable_txt_agree_terms_condition), 0);
        int end = start + getString(R.string._sapnaable_txt_agree_terms_condition).length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the phrase opens the terms screen, passing the phrase text as its extra.
                Intent intent = new Intent(RegisterActivity1.this, TAndCActivity.class);
                intent.putExtra("TERMS_AND_CONDITIONS", getString(R.string._sapnaable_txt_agree_terms_condition));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                // The link is drawn underlined and in the terms colour instead of the default link
                // style.
                tp.setUnderlineText(true);
                tp.setColor(ContextCompat.getColor(RegisterActivity1.this, R.color.terms_condition_color));
            }
        };
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_termsCondition.setText(ss);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight suppresses the coloured press flash.
        tv_termsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        tv_termsCondition.setHighlightColor(Color.TRANSPARENT);

        locationViewSetupGps();

        // The screen opens on the sign-up panel with the OTP panel hidden.
        signUpContainerView();

        otpSmsReceiver = new OtpSmsReceiver();
        // The receiver listens for incoming SMS from creation and is unregistered in onDestroy,
        // but it reports OTPs only after otpContainerView attaches a listener.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(otpSmsReceiver, intentFilter);

        // LocationUtil reports back to this activity. requestLocationInfo then starts a lookup
        // only when permission and a provider are available.
        locationUtil = new LocationUtil(this, this);
        requestLocationInfo();
        if(isLoginRequired) {
            Toast.makeText(this, R.string.watch_more_videos_after_login, Toast.LENGTH_LONG).show();
        }
    }

    private void signUpContainerView() {
        // The title text doubles as panel state, because onOptionsItemSelected compares it to
        // choose where Up goes.
        titleText.setText(getString(R.string.sign_up));
        signUpContainer.setVisibility(View.VISIBLE);
        otpContainer.setVisibility(View.GONE);
    }

    private void otpContainerView() {
        signUpContainer.setVisibility(View.GONE);
        otpContainer.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.verify_otp));
        // Attaching the listener here means SMS OTPs fill otpET only while the verification panel
        // has been shown.
        enableOtpListener(RegisterActivity1.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_name:
                Log.e("Edit text:", "Location");
                requestFocusEditText("name");
                break;

            case R.id.et_number:
                Log.e("Edit text:", "Location");
                requestFocusEditText("number");
                break;

            case R.id.et_dob:
                Log.e("Edit text:", "DOB");
                requestFocusEditText("dob");
                hideKeyboard();
                datePickerDialog.show();
                break;

            case R.id.et_location:
                Log.e("Edit text:", "Location");
                requestFocusEditText("location");
                hideKeyboard();

                // If geocoding already produced a city, tapping just fills it in and stops GPS.
                // Otherwise the field switches to manual mode and its text turns the hint colour.
                if (!TextUtils.isEmpty(cityName)) {
                    locationET.setText(cityName);
                    if (gps != null) gps.stopUsingGPS();
                } else {
                    if (gps != null) gps.stopUsingGPS();
                    MiniMoviesToast.showShortToast("Location Not available", this);
                    locationViewSetupWithoutGps();
                    isManualLocation = true;
                    locationET.setTextColor(getResources().getColor(R.color.hint_color));
                }
                break;

            case R.id.btn_skip_login:
                finish();
                break;

            case R.id.btn_send_otp:
                Log.e("BUTTON:", "send otp");
                otpTIL.setErrorEnabled(false);


                // Order of checks: non-empty number, terms box ticked, length between 10 and 15,
                // then connectivity. For example, "98765" has length 5, so the length error is
                // shown and nothing is sent.
                if (checkValidation()) {
                    if (checkBoxAgree.isChecked()) {

                        if (numberET.getText().length() < 10 || numberET.getText().length() > 15) {
                            numberTIL.setError(getString(R.string.mobile_no_length_must_be_10));
                            // This break leaves the whole switch, so the request and the sendOtp
                            // event are skipped.
                            break;
                        }

                        if (Network.isConnectedToInternet()) {
                            networkOperationRegistration();
                            EventTrackerHelper.getInstance().track(Event.sendOtp);
                        } else {
                            MiniMoviesToast.showShortToast(
                                    getResources().getString(R.string.internet_not_avail), this);
                        }
                    } else {
                        MiniMoviesToast.showLongToast(getString(R.string.please_check_the_terms_and_conditions), this);

                    }
                } else {
                    MiniMoviesToast.showLongToast(validationError, this);
                    // Resetting flag lets the next tap validate from scratch.
                    flag = true;
                }
                break;

            case R.id.btn_confirm:
                // An empty OTP shows an error on its field and sends nothing.
                if (otpET.getText() == null || otpET.getText().toString().equals("")) {
                    otpTIL.setErrorEnabled(true);
                    otpTIL.setError("Please fill otp");
                } else {
                    if (Network.isConnectedToInternet()) {
                        networkOperationOTPVerification();
                    } else {
                        MiniMoviesToast.showShortToast(
                                getResources().getString(R.string.internet_not_avail), this);
                    }
                }
                Log.e("BUTTON:", "Confirm Button");
                break;

            case R.id.btn_resend_otp:
                // Focus moves to the title first so hideKeyboard finds a focused view. The old OTP
                // is cleared and the whole registration request is sent again.
                titleText.setFocusable(true);
                titleText.requestFocus();
                hideKeyboard();

                otpTIL.setErrorEnabled(false);
                otpET.setText("");

                if (Network.isConnectedToInternet()) {
                    networkOperationRegistration();
                    EventTrackerHelper.getInstance().track(Event.ResendOtp);
                } else {
                    MiniMoviesToast.showShortToast(
                            getResources().getString(R.string.internet_not_avail), this);
                }
                Log.e("BUTTON:", "resend otp");
                break;

            default:
                break;
        }
    }

    /**
     * Builds the verification payload and sends it. The progress overlay stays up until onResponse
     * or onErrorResponse hides it. It depends on the temporary token saved from the login response
     * and on loginResult from onActivityResult. A JSONException is only logged and the request
     * still goes out with the fields added so far.
     */
    private void networkOperationOTPVerification() {

        showProgressBar();
        hideKeyboard();
        NetworkManager networkManager = NetworkManager.newInstance(this);

        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("tmpTokenId", SharedPrefrence.getTokenIDTemp());
            requestParams.put("otp", otpET.getText().toString().trim());

            // Referral precedence: a stored referral wins, then a non-empty typed value, else
            // "NA". For example, nothing stored and "ABC" typed sends "ABC".
            String referredBy = SharedPrefrence.getReferralBy();
            if (referredBy.isEmpty()) {
                if (refferedET.getText() != null
                        && !refferedET.getText().toString().equalsIgnoreCase("")) {
                    referredBy = refferedET.getText().toString();

                    requestParams.put("referredBy", referredBy);
                } else {
                    requestParams.put("referredBy", "NA");
                }
            } else {
                requestParams.put("referredBy", referredBy);
            }
            requestParams.put("lang", SharedPrefrence.getPreferLanguage(this));
            requestParams.put("countryCode", getString(R.string.contry_code));
            requestParams.put("sessionId", SharedPrefrence.getSessionId());
            // Both the Account Kit access token and the authorization code come from the saved
            // login result.
            requestParams.put("fbTokenId", loginResult.getAccessToken().getToken());
            requestParams.put("fbAuthCode", loginResult.getAuthorizationCode());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This activity receives both the success and the error callback; the reply is dispatched
        // in onResponse under fbOtpVerifyReqCode.
        networkManager.jsonRequest(AppSettings.SERVICE_URL.fbOtpVerifyReqCode,
                AppSettings.getUriBuilder(this, "dynamic_fb_otpverify.php", 0, null).build().toString(), false, this, this, null,
                1, requestParams);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Focus goes to the title so the keyboard can be hidden before the panel changes.
                titleText.setFocusable(true);
                titleText.requestFocus();
                hideKeyboard();

                // The comparison is case-insensitive against literal English titles. On the OTP
                // panel, Up returns to the sign-up form instead of leaving the screen.
                if (titleText.getText().toString().equalsIgnoreCase("Sign up")) {
                    onBackPressed();
                } else if (titleText.getText().toString().equalsIgnoreCase("Verify OTP")) {
                    signUpContainerView();
                } else {
                    backPress();
                }

                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the phone-state request is granted, the send button is clicked programmatically, so
        // the flow re-runs validation and registration. A denial shows a toast and defers to the
        // superclass.
        if (isPermitted(permissions, grantResults)) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_ACCESS_PHONE_STATE:
                    final View view = findViewById(R.id.btn_send_otp);
                    if (view != null) {
                        view.performClick();
                    }
                    break;

            }
        } else {
            Toast.makeText(this, R.string.perm_msg_denied, Toast.LENGTH_SHORT).show();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is hidden whenever the screen pauses, which covers the Account Kit screen
        // opening over it.
        hideProgressBar();
    }

    /**
     * Starts the login step. It returns early after asking for phone and SMS permissions if any is
     * missing; the grant callback then re-clicks send. Missing values are sent as "NA". The reply
     * arrives in onResponse under fbLoginReqCode, and the overlay is shown after the request is
     * queued.
     */
    private void networkOperationRegistration() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
        // The primary email is read only when the location and accounts permissions are all
        // granted. They are only checked, never requested, so the email often stays null and is
        // sent as "NA".
        String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS};

        if (!isPermitted(permissions)) {
            requestPermissions(REQUEST_CODE_PERMISSION_ACCESS_PHONE_STATE, permissions, getString(R.string.perm_desc_read_phone_state));
            return;
        }

        String email = null;
        if (isPermitted(locationPermissions)) {
            email = Utility.getUserPrimaryEmail(RegisterActivity1.this);
        }

        NetworkManager networkManager = NetworkManager.newInstance(this);
        // Called only after the phone permissions are confirmed, because getDeviceID reads the
        // telephony device id.
        String deviceId = getDeviceID();

        JSONObject userDetails = new JSONObject();

        try {

            userDetails.put("msisdn", numberET.getText().toString().trim());
            userDetails.put("deviceId", deviceId);
            // Zero stands for "no fix", so a real coordinate of exactly 0 would also be sent as
            // "NA".
            if (latitude == 0) {
                userDetails.put("latitude", "NA");
            } else {
                userDetails.put("latitude", latitude);
            }

            if (longitude == 0) {
                userDetails.put("longitude", "NA");
            } else {
                userDetails.put("longitude", longitude);
            }

            if (email == null || email.equalsIgnoreCase("")) {
                userDetails.put("email", "NA");
            } else {
                userDetails.put("email", email);
            }

            // cityName can be null after a failed geocode, hence the null check alongside the
            // empty one.
            if (cityName == null || cityName.equalsIgnoreCase("")) {
                userDetails.put("location", "NA");
            } else {
                userDetails.put("location", cityName);
            }

            userDetails.put("lang", SharedPrefrence.getPreferLanguage(this));
            userDetails.put("countryCode", getString(R.string.contry_code));
            userDetails.put("sessionId", SharedPrefrence.getSessionId());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        networkManager.jsonRequest(AppSettings.SERVICE_URL.fbLoginReqCode,
                AppSettings.getUriBuilder(this, "dynamic_fb_login.php", 0, null).build().toString(),
                false, this, this, null, 1, userDetails);

        hideKeyboard();

        showProgressBar();

    }

    /**
     * method to get device id
     */

    private String getDeviceID() {

        // Reads the telephony device id, which needs READ_PHONE_STATE, already checked by the
        // caller. It hands the id to AppsFlyerLib as IMEI data and returns it for the payload.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        @SuppressLint("MissingPermission") String deviceId = telephonyManager.getDeviceId();
        AppsFlyerLib.getInstance().setImeiData(deviceId);
        return deviceId;
    }

    /*
     * method to check validation of entered values
     */
    private boolean checkValidation() {
        // Only the mobile number is checked. When it is empty, flag becomes false, the message
        // goes on the number field and focus moves there. The method returns flag, so a false left
        // by an earlier call persists until the caller resets it.
        if ((numberET.getText().toString().equals("") || numberET.getText()
                .toString() == null)) {
            flag = false;
            validationError = getString(R.string.please_fill_mobile_no) + "\n";
            numberTIL.setErrorEnabled(true);
            numberTIL.setError(validationError);
            numberET.requestFocus();
        }
        return flag;
    }

    private void requestGenderFocus() {
        // A spinner does not take focus by default; both flags are set first so requestFocus
        // succeeds.
        gender.setFocusable(true);
        gender.setFocusableInTouchMode(true);
        gender.requestFocus();
    }

    private void requestFocusEditText(String EditText) {


        // For name, number and dob, the errors on the name, number and dob layouts are all
        // cleared. Location only keeps its keyboard off and blanks its hint, and any other key
        // does nothing.
        if (EditText.equalsIgnoreCase("name")) {
            nameET.requestFocus();
            dobTIL.setErrorEnabled(false);
            nameTIL.setErrorEnabled(false);
            numberTIL.setErrorEnabled(false);
        } else if (EditText.equalsIgnoreCase("number")) {
            numberET.requestFocus();
            dobTIL.setErrorEnabled(false);
            nameTIL.setErrorEnabled(false);
            numberTIL.setErrorEnabled(false);
        } else if (EditText.equalsIgnoreCase("location")) {
            locationET.setInputType(InputType.TYPE_NULL);
            locationTIL.setHint("");
        } else if (EditText.equalsIgnoreCase("dob")) {
            dobET.setInputType(InputType.TYPE_NULL);
            dobTIL.setHint("");
            dobTIL.setErrorEnabled(false);
            nameTIL.setErrorEnabled(false);
            numberTIL.setErrorEnabled(false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Any network failure just hides the overlay; no message is shown.
        hideProgressBar();
    }

    @Override
    public void onResponse(JSONObject jsonObject, Request request) {

        // Replies are told apart by the identifier given when the request was sent.
        if (request.getIdentifier() == AppSettings.SERVICE_URL.fbLoginReqCode) {
            if (jsonObject.optBoolean("success")) {
                // The temporary token saved here is what networkOperationOTPVerification sends
                // back as tmpTokenId. The overlay stays up while Account Kit opens.
                SharedPrefrence.saveTokenIDTemp(jsonObject.optString("tmpTokenId"));

                phoneLogin();
            } else {
                hideProgressBar();
                Toast.makeText(RegisterActivity1.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } else if (request.getIdentifier() == AppSettings.SERVICE_URL.fbOtpVerifyReqCode) {
            if (jsonObject.optBoolean("success")) {
                // Only "Y" counts as registered; the stored token, name, type and balance are what
                // the rest of the app reads after login.
                if (jsonObject.optString("registerStatus").equalsIgnoreCase("Y")) {


                    SharedPrefrence.saveTokenID(jsonObject.optString("tokenId", ""));
                    SharedPrefrence.saveUserName(jsonObject.optString("name", ""));
                    SharedPrefrence.setUSerType(this, jsonObject.optString("userType", ""));
                    SharedPrefrence.setBalance(this, jsonObject.optInt("totalPoints", 0));
                    // Only when register_status equals 1 is the promo service started, with the
                    // stored device id and validation key.
                    if (jsonObject.optInt("register_status", 0) == 1) {
                        // start intent for promotional service
                        Intent intent = new Intent(RegisterActivity1.this, PromoNetworkHitWithKeyService.class);
                        intent.putExtra("dId", SharedPrefrence.retrieveDeviceId(RegisterActivity1.this));
                        intent.putExtra("key", SharedPrefrence.retrievePromovalidationKey(RegisterActivity1.this));
                        startService(intent);
                    }

                    // The server's errorMsg is shown even on success, and an absent key shows an
                    // empty toast.
                    MiniMoviesToast.showLongToast(
                            jsonObject.optString("errorMsg", ""), getBaseContext());
                    // The registered event is tracked only when the reply carries a referral id.
                    if (jsonObject.has("referralId")) {
                        SharedPrefrence.saveReferral(jsonObject.optString("referralId", ""));
                        EventTrackerHelper.getInstance().track(Event.registered);
                    }

                    // A deep link continues into moveToNext. Otherwise RESULT_OK is set, and both
                    // goToHome and finish end this screen.
                    if (data != null) {
                        moveToNext();
                    } else {
                        setResult(RESULT_OK);
                        if (!isLoginRequired) {
                            goToHome();
                        } else {
                            finish();
                        }
                    }
                } else if (jsonObject.optString(
                        "registerStatus", "").equalsIgnoreCase(
                        "n")) {
                    showToast(jsonObject.optString("errorMsg", ""));
                    hideProgressBar();
                }
            } else {

                Toast.makeText(RegisterActivity1.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                hideProgressBar();
            }

        } else if (request.getIdentifier() == ID_POST_REGISTER) {
            // These replies carry a USERDATA array with uppercase keys. Each successful entry
            // switches to the OTP panel and stores TOKENID as the temporary token, and a failed
            // entry shows ERRORMSG. A parse error is only logged.
            hideProgressBar();

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("USERDATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    if ((jsonObject2.getBoolean("SUCCESS"))) {

                        MiniMoviesToast.showShortToast(getString(R.string.otp_should_be_received_within_2_mins),
                                getBaseContext());
                        otpContainerView();
                        SharedPrefrence.saveTokenIDTemp(jsonObject2
                                .getString("TOKENID"));
                    } else {

                        MiniMoviesToast.showLongToast(jsonObject2.getString("ERRORMSG"),
                                getBaseContext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (request.getIdentifier() == ID_POST_VERIFY_OTP) {

            // Same uppercase USERDATA format. A "Y" entry stores the session as in the branch
            // above, an "n" entry shows ERRORMSG, and a parse error hides the overlay.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("USERDATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    if ((jsonObject2.getBoolean("SUCCESS"))) {

                        if (jsonObject2.getString("REGISTER_STATUS").equalsIgnoreCase("Y")) {

                            SharedPrefrence.saveTokenID(jsonObject2.getString("TOKENID"));
                            SharedPrefrence.saveUserName(jsonObject2.getString("NAME"));
                            SharedPrefrence.setUSerType(this, jsonObject2.optString("userType", ""));
                            SharedPrefrence.setBalance(this, jsonObject2.optInt("totalPoints", 0));

                            MiniMoviesToast.showLongToast(jsonObject2.getString("ERRORMSG"), getBaseContext());
                            if (jsonObject2.has("referralId")) {
                                SharedPrefrence.saveReferral(jsonObject2.getString("referralId"));
                                EventTrackerHelper.getInstance().track(Event.registered);

                            }
                            if (data != null) {
                                moveToNext();
                            } else {
                                setResult(RESULT_OK);
                                if (!isLoginRequired) {
                                    goToHome();
                                } else {
                                    finish();
                                }
                            }
                        } else if (jsonObject2.getString("REGISTER_STATUS").equalsIgnoreCase("n")) {
                            String status = jsonObject2.getString("ERRORCODE");
                            String msg = jsonObject2.getString("ERRORMSG");
                            showToast(msg);
                            hideProgressBar();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            }
        }
    }

    @Override
    public void locationChanged(Location location) {
        try {

            new LocationAddressTask(location).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the location field switches it to manual entry. Returning false leaves
        // the long press unconsumed.
        if (view.getId() == R.id.et_location) {
            locationViewSetupWithoutGps();
            isManualLocation = true;
        }

        return false;
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) {
            loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // An error or a cancelled flow stops here. Only a successful result goes on to the
            // server verification, which reads the loginResult just stored in the field.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (loginResult.wasCancelled()) {
            } else {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }

                networkOperationOTPVerification();

            }
        }
    }

    private void locationViewSetupGps() {
    }

    private void locationViewSetupWithoutGps() {
    }

    @Override
    public void onBackPressed() {
        backPress();
    }

    /**
     * Without a stored token a dialog offers to stay or skip; with one, goToHome ends the screen.
     */
    private void backPress() {
        hideKeyboard();
        if (SharedPrefrence.getTokenID().isEmpty()) {
            showPositiveDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.back_message),
                    getString(R.string._ok),
                    getString(R.string._skip),
                    this);
        } else if (!SharedPrefrence.getTokenID().isEmpty()) {
            goToHome();
        } else {
            finish();
        }
    }

    /**
     * Hides the keyboard before finishing; no new screen is started here.
     */
    private void goToHome() {
        hideKeyboard();
        finish();
    }

    /**
     * The positive button only dismisses the dialog. The negative one finishes at once when login
     * is required; otherwise it leaves only when online, else it shows a connectivity toast.
     */
    public void showPositiveDialog(String title, String message, String title1, String title2, Context context) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(title1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setNegativeButton(title2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!isLoginRequired) {
                    if (Network.isConnectedToInternet()) {
                        goToHome();
                    } else {
                        showToast(getString(R.string.internet_not_avail));
                    }
                } else {
                    finish();
                }
            }
        });
        // Showing Alert Message
        AlertDialog dialog = alertDialog.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(8388727);

    }

    /**
     * The keyboard is hidden through the focused view's window token. With nothing focused this
     * does nothing, which is why callers first give focus to the title. Any failure is only
     * logged.
     */
    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Find the currently focused view, so we can grab the correct window token from it.
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered; that is caught and
            // logged so destruction completes.
            if (otpSmsReceiver != null) {
                unregisterReceiver(otpSmsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onOtpReceived(String otp) {
        // Fills the field only; the user still taps confirm to send it.
        otpET.setText(otp);
    }

    /**
     * Must run after onCreate has created otpSmsReceiver.
     */
    public void enableOtpListener(OtpSmsReceiver.OnOtpReceived listener) {
        otpSmsReceiver.setOnOtpReceived(listener);
    }

    private void requestLocationInfo() {
        // Both permission and an available provider are needed. The no-argument task falls back to
        // the last best known location.
        if (locationUtil.isPermitted() && locationUtil.canGetLocation()) {
            new LocationAddressTask().execute();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        new LocationAddressTask(location).execute();
    }


    /**
     * Turns a location into a readable address in the background and stores it, with the
     * coordinates, on the UI thread.
     */
    private class LocationAddressTask extends AsyncTask<Void, Void, String> {

        private Location location;

        public LocationAddressTask() {

        }

        public LocationAddressTask(final Location location) {
            this.location = location;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A task started without a location uses the last best known one.
            if (location == null) {
                location = locationUtil.getLastBestLocation();
            }
            Address address = locationUtil.getAddress(location);
            if (address != null) {
                List<String> addressParts = new ArrayList<>();
                addIfNotNull(addressParts, address.getSubLocality());
                addIfNotNull(addressParts, address.getLocality());
                addIfNotNull(addressParts, address.getAdminArea());
                // Parts are joined in order sub-locality, locality, admin area, skipping empty
                // ones. A missing sub-locality with locality "Town" and area "State" gives "Town,
                // State", and no parts gives "".
                return TextUtils.join(", ", addressParts);
            }
            // With no address, null is returned and later assigned to cityName.
            return null;
        }

        private void addIfNotNull(final List<String> list, final String value) {
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }

        @Override
        protected void onPostExecute(String cityAddress) {
            applyCityName(cityAddress);
        }

        protected void applyCityName(String cityName) {
            RegisterActivity1.this.cityName = cityName;
            // Coordinates are stored only when a location exists; otherwise they stay 0 and are
            // sent as "NA".
            if (location != null) {
                RegisterActivity1.this.longitude = location.getLongitude();
                RegisterActivity1.this.latitude = location.getLatitude();
            }
        }
    }

    /**
     * Routes the deep link by its first path segment, matched case-insensitively, and finishes
     * this screen on every branch. An appRef query value is copied into appReferrerId first. For
     * example, the path video/123/abc opens the video player with ContentId "123" and ReferralId
     * "abc".
     */
    public void moveToNext() {
        try {
            if (data != null) {
                browseAndEarnQueryString = data.getQueryParameter("appRef");
                if (browseAndEarnQueryString != null)
                    appReferrerId = browseAndEarnQueryString;

                List<String> segmentList = new ArrayList<String>();
                segmentList = data.getPathSegments();
                if (segmentList != null && segmentList.size() > 0) {
                    if (segmentList.get(0).toString().equalsIgnoreCase("video")) {
                        Intent videoIntent = new Intent(this, DynamicVideoPlayerActivity.class);
                        videoIntent.putExtra("Title", "Online");
                        // A "video" or "Category" link needs a second segment. Without one, get(1)
                        // throws and the catch block below takes over.
                        videoIntent.putExtra("ContentId", segmentList.get(1).toString());
                        if (segmentList.size() > 2) {
                            videoIntent.putExtra("ReferralId", segmentList.get(2).toString());
                        }
                        videoIntent.putExtra("isDeepLink", "Yes");
                        startActivity(videoIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("Category")) {
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        mainIntent.putExtra("CategoryId", segmentList.get(1).toString());
                        mainIntent.putExtra("isDeepLink", "Yes");
                        startActivity(mainIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("Playlist")) {
                        Intent videoIntent = new Intent(this, PlayListDataActivity.class);
                        videoIntent.putExtra("Title", "Playlist");
                        videoIntent.putExtra("isDeepLink", "Yes");
                        startActivity(videoIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("WatchLater")) {
                        Intent videoIntent = new Intent(this, ShowPlaylistVideoActivity.class);
                        videoIntent.putExtra("Title", "Watch later");
                        videoIntent.putExtra("PlaylistId", "0");
                        videoIntent.putExtra("isDeepLink", "Yes");
                        startActivity(videoIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("UpdateProfile")) {
                        Intent mainIntent = new Intent(this, UpdateUserProfile.class);
                        mainIntent.putExtra("Title", "Update Profile");
                        mainIntent.putExtra("isDeepLink", "Yes");
                        startActivity(mainIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("redeem")) {
                        Intent mainIntent = new Intent(this, NavigationActivity.class);
                        mainIntent.putExtra("Navigation", "REDEEM");
                        mainIntent.putExtra("isDeepLink", "Yes");
                        startActivity(mainIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("shareandearn")) {
                        Intent mainIntent = new Intent(this, NavigationActivity.class);
                        mainIntent.putExtra("Navigation", "SHARE_AND_EARN");
                        mainIntent.putExtra("isDeepLink", "Yes");
                        startActivity(mainIntent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("rateus")) {

                        // The rate link opens the store page through rateApp and then closes this
                        // screen.
                        rateApp();
                        finish();

                    } else if (segmentList.contains("browseAndEarn")) {
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        if (segmentList.size() == 2) {
                            mainIntent.putExtra("CategoryId", segmentList.get(0).toString());
                            mainIntent.putExtra("browseAndEarn", segmentList.get(1).toString());
                            mainIntent.putExtra("isDeepLink", "Yes");
                            startActivity(mainIntent);
                            finish();
                        } else {
                            mainIntent = new Intent(this, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }

                    } else {

                        Intent mainIntent = new Intent(this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();

                    }
                } else {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();


            // Any failure while routing falls back to the main screen when online, or to the
            // offline screen otherwise.
            if (Network.isConnectedToInternet()) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                Intent intent = new Intent(this, OfflineDataActivity.class);
                intent.putExtra("Title", "Offline");
                startActivity(intent);
                finish();

            }

        }
    }

    private void redirectToPlaystore() {
        // Check whether Google Play store is installed or not:
        Intent appLauchIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (appLauchIntent != null) {
            intent.setData(Uri
                    .parse("market://details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        }
    }

    private void rateApp() {
        // Check whether Google Play store is installed or not:
        Intent appLauchIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (appLauchIntent != null) {
            intent.setData(Uri
                    .parse("market://details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        }
    }

    private void showProgressBar() {

        if (this != null) {
            // The overlay is a view inside this layout, so showing and hiding it only toggles
            // visibility.
            RelativeLayout rl_progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
            rl_progressBar.setVisibility(View.VISIBLE);


        }
    }

    private void hideProgressBar() {

        if (this != null) {
            RelativeLayout rl_progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
            rl_progressBar.setVisibility(View.GONE);


        }

    }

    @SuppressLint("NewApi")
    public static void animateToVisible(final View view, long time) {
        // Passing -1 selects the default of 2000 ms.
        if (time == -1) {
            time = LIST_ANIM_OUT_TIME;
        }

        // On Honeycomb and later, each animator that is not already running is started with the
        // given duration. Visibility is set again once that time has passed. The Handler binds to
        // the calling thread's looper, so this must be called from a looper thread such as the
        // main thread.
        if (Utility.isNotLowerVersion(Build.VERSION_CODES.HONEYCOMB)) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            final Animator[] animators = Utility.getAnimators(view, true);
            for (final Animator animator : animators) {
                if (!animator.isRunning()) {
                    animator.setDuration(time).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }, time);
                }
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the Account Kit phone flow asking for a token response, allows it to read phone state
     * and receive SMS, and pre-fills the typed number. The result returns to onActivityResult
     * under APP_REQUEST_CODE.
     */
    public void phoneLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);
        final PhoneNumber phoneNumber = new PhoneNumber("",numberET.getText().toString(),"");

        configurationBuilder.setInitialPhoneNumber(phoneNumber);

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }
}
