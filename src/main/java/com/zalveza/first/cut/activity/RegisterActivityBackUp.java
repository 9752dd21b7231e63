/*
 * Runs phone-number sign-up and login in one of two flows chosen in onCreate by a stored
 * preference. In the Firebase flow, the FirebaseUI phone sign-in screen runs first, and the user
 * id it yields is posted to the server. In the other flow, the number typed into the form is
 * posted to the login endpoint, and the returned temporary token is kept. Account Kit then checks
 * the phone, and a second request sends that token, the OTP and the Account Kit credentials for
 * verification. Both flows need an advertising id first, so a missing id triggers a background
 * lookup that restarts the request. Server responses all arrive in onResponse, which stores the
 * session data and then finishes, or follows a deep link.
 */
package com.zalveza.first.cut.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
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
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.NothingSelectedSpinnerAdapter;
import com.zalveza.first.cut.app.MiniMoviesApplication;
import com.zalveza.first.cut.broadcastreciver.OtpSmsReceiver;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.hint.GoogleHintAuth;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, long clicks, Volley responses and errors, SMS OTP
 * delivery, credential hints and two location sources, so every callback lands in this instance
 * and works on the same fields.
 */
public class RegisterActivityBackUp extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, Response.ErrorListener, Response.Listener<JSONObject>
        , OtpSmsReceiver.OnOtpReceived, GoogleHintAuth.SigleUserCredential, LocationDetector.LocationChangeListener, LocationUtil.LocationCallback {

    /**
     * Request code passed to startActivityForResult for the Account Kit phone screen;
     * onActivityResult matches on it to pick up the login result.
     */
    public static int APP_REQUEST_CODE = 99;
    /**
     * Identifier checked in onResponse for a verify reply in the USERDATA array format; the verify
     * request sent from this class uses fbOtpVerifyReqCode instead.
     */
    private static final int ID_POST_VERIFY_OTP = 1003;
    private final static int REQUEST_CODE_PERMISSION_ACCESS_PHONE_STATE = 1;
    /**
     * Created and registered only in the form flow of onCreate, so it stays null in the Firebase
     * flow; onDestroy checks for null before unregistering.
     */
    private OtpSmsReceiver otpSmsReceiver;
    private final static int REQUEST_DEVICE_ID_FIREBASE = 2;
    private LocationUtil locationUtil;
    /**
     * Result holder for checkValidation: starts true, is set false when the number is empty, and
     * is reset to true by the send-OTP handler after a failed check.
     */
    private boolean flag = true;
    private LocationDetector gps;
    /**
     * Both coordinates keep their default of 0 until a LocationAddressTask delivers a fix; the
     * registration request sends "NA" for a zero value.
     */
    private double latitude;
    private double longitude;
    /**
     * Address text built by LocationAddressTask, e.g. sub-locality, locality and admin area joined
     * by ", "; it can become null when no address resolves.
     */
    private String cityName = "";
    private CheckBox checkBoxAgree;
    private TextView tv_termsCondition;
    private FirebaseAuth mAuth;
    /**
     * Firebase user id, set in onActivityResult and reused when the advertising-id lookup or a
     * permission grant retries the Firebase request.
     */
    private String uId;
    /**
     * Written on the background thread of getAdvertisementId, so a failed lookup returns whatever
     * value this field already held.
     */
    private String advertId;
    private List<AuthUI.IdpConfig> providers;
    /**
     * Account Kit result saved in onActivityResult; networkOperationOTPVerification reads its
     * token and authorization code, so verification has to run after that result arrives.
     */
    private AccountKitLoginResult loginResult;
    /**
     * Set when the location field has no resolved city or is long-pressed.
     */
    private boolean isManualLocation = false;
    private ProgressDialog progressDialog;

    /**
     * Deep-link URI from the launching intent; when it is non-null, a successful login routes
     * through moveToNext instead of simply finishing.
     */
    private Uri data;
    private String browseAndEarnQueryString;
    private TextInputLayout nameTIL, numberTIL, otpTIL, locationTIL, dobTIL, referredTIL;
    private SimpleDateFormat simpleDateFormat;
    private Spinner gender;
    private LinearLayout signUpContainer, otpContainer;
    private FrameLayout locationFrameLayout, locationManualFrameLayout;
    private EditText nameET, numberET, dobET, otpET, refferedET, locationET;
    private Button sendOTPBtn, resendOTPBtn, confirmOTPBtn;
    private DatePickerDialog datePickerDialog;
    /**
     * Message built by checkValidation and shown as a toast by the send-OTP handler when
     * validation fails.
     */
    private String validationError;
    /**
     * From the "isLoginRequired" extra: when true, success and "skip" finish back to the caller
     * instead of calling goToHome, and a toast asks the user to log in.
     */
    private boolean isLoginRequired;

    private static final int ID_POST_REGISTER = 1002;
    /**
     * Default animation length in milliseconds, used by animateToVisible when the caller passes
     * -1.
     */
    private static final long LIST_ANIM_OUT_TIME = 2000l;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before either branch, because the OTP and Firebase response handlers and the back
        // dialog all consult it.
        isLoginRequired = intent.getBooleanExtra("isLoginRequired", false);
        String action = intent.getAction();
        data = intent.getData();
        setContentView(R.layout.activity_registration);
        // The Firebase flow wires none of the form views, so every form field stays null in that
        // mode and only code paths guarded by this same preference touch them.
        if (SharedPrefrence.getIsFirebaseLogin(this)) {
            mAuth = FirebaseAuth.getInstance();
            providers = new ArrayList<>();

            // Launches the sign-in screen and then hides both form containers, so only the toolbar
            // and progress area of the layout remain visible behind it.
            startFirebaseSignIn();
            hideAllContainerView();
        } else {
            // The skip button is clickable only when the caller passes "isLoginSkippable";
            // otherwise it is removed from the layout, and onClick's skip case cannot fire.
            if (intent.getBooleanExtra("isLoginSkippable", false)) {
                findViewById(R.id.btn_skip_login).setOnClickListener(this);
            } else {
                findViewById(R.id.btn_skip_login).setVisibility(View.GONE);

            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lay);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            // Turns on the toolbar's up arrow, which arrives in onOptionsItemSelected as
            // android.R.id.home; the custom titleText replaces the default title.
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

            // TYPE_NULL plus non-focusable makes a tap on the date field open the date picker from
            // onClick instead of a soft keyboard; the location field below is set up the same way.
            dobET.setInputType(InputType.TYPE_NULL);
            dobET.setOnClickListener(this);
            dobET.setFocusable(false);

            locationET.setInputType(InputType.TYPE_NULL);
            locationET.setOnClickListener(this);
            locationET.setFocusable(false);
            nameET.setOnClickListener(this);
            numberET.setOnClickListener(this);

            sendOTPBtn = (Button) findViewById(R.id.btn_send_otp);
            resendOTPBtn = (Button) findViewById(R.id.btn_resend_otp);
            confirmOTPBtn = (Button) findViewById(R.id.btn_confirm);
            titleText = (TextView) findViewById(R.id.tv_back);


            sendOTPBtn.setOnClickListener(this);
            resendOTPBtn.setOnClickListener(this);
            confirmOTPBtn.setOnClickListener(this);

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

            locationET.setOnLongClickListener(this);
            // Today's date seeds the picker, so it opens on the current day, month and year.
            Calendar cal = Calendar.getInstance();
            int dateY = cal.get(Calendar.YEAR);
            int dateM = cal.get(Calendar.MONTH);
            int dateD = cal.get(Calendar.DAY_OF_MONTH);

            // Formats the picked date as day, short month name and four-digit year; picking 5
            // March 2001 gives "05-Mar-2001", with the month name following the default locale.
            datePickerDialog = new DatePickerDialog(RegisterActivityBackUp.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    dobET.setText(simpleDateFormat.format(calendar.getTime()));
                }
            }, dateY, dateM, dateD);


            // Gender choices come from the R.array.gender resource; NothingSelectedSpinnerAdapter
            // wraps them so a placeholder layout shows until the user picks a value.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.gender, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

            gender.setAdapter(
                    new NothingSelectedSpinnerAdapter(adapter,
                            R.layout.spinner_item_nothing_selected_gender,
                            this));
            // Any selection hides the gender error label and the keyboard; the keyboard is also
            // hidden when the selection is cleared.
            gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) findViewById(R.id.tv_gender_error)).setVisibility(View.GONE);
                    hideKeyboard();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    hideKeyboard();
                }
            });
            SpannableString ss;
            ss = new SpannableString(getString(R.string.txt_agree_terms_condition));
            // The link covers the first place where the short terms string appears inside the full
            // agreement sentence; that short string must be in the sentence, because otherwise
            // indexOf returns -1 and the span range becomes invalid.
            int sapnaableTextStartIndex = getString(R.string.txt_agree_terms_condition).indexOf(getString(R.string._sapnaable_txt_agree_terms_condition), 0);
            int sapnaableTextStartEndIndex = sapnaableTextStartIndex + getString(R.string._sapnaable_txt_agree_terms_condition).length();
            // Tapping the link opens TAndCActivity, passing the link text as
            // "TERMS_AND_CONDITIONS"; updateDrawState underlines it and colours it with
            // terms_condition_color.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(RegisterActivityBackUp.this, TAndCActivity.class);
                    intent.putExtra("TERMS_AND_CONDITIONS", getString(R.string._sapnaable_txt_agree_terms_condition));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(ContextCompat.getColor(RegisterActivityBackUp.this,
                            R.color.terms_condition_color));
                }
            }, sapnaableTextStartIndex, sapnaableTextStartEndIndex, 33);
            tv_termsCondition.setText(ss);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; a transparent
            // highlight colour removes the tap highlight.
            tv_termsCondition.setMovementMethod(LinkMovementMethod.getInstance());
            tv_termsCondition.setHighlightColor(Color.TRANSPARENT);

            locationViewSetupGps();
            signUpContainerView();
            // The receiver listens for incoming SMS from here on, but the OTP reaches otpET only
            // after otpContainerView registers this activity as its listener.
            otpSmsReceiver = new OtpSmsReceiver();
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(otpSmsReceiver, filter);
            // The address lookup starts only if LocationUtil reports that permission is granted
            // and a location can be obtained; otherwise cityName stays empty until a location
            // callback arrives.
            locationUtil = new LocationUtil(this, this);
            requestLocationInfo();

            if (isLoginRequired) {
                String message = getString(R.string.watch_more_videos_after_login);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

    }


    private void locationViewSetupGps() {
    }

    private void locationViewSetupWithoutGps() {
    }

    /**
     * Shows the number form and hides the OTP form, and sets the title that onOptionsItemSelected
     * compares against "Sign up".
     */
    private void signUpContainerView() {
        titleText.setText(getString(R.string.sign_up));
        signUpContainer.setVisibility(View.VISIBLE);
        otpContainer.setVisibility(View.GONE);
    }


    /**
     * Looks the containers up itself rather than using the fields, because the Firebase flow in
     * onCreate never assigns them; the null checks cover layouts without these ids.
     */
    private void hideAllContainerView() {
        signUpContainer = (LinearLayout) findViewById(R.id.ll_sign_up_container);
        otpContainer = (LinearLayout) findViewById(R.id.ll_opt_container);
        if (signUpContainer != null) signUpContainer.setVisibility(View.GONE);
        if (otpContainer != null) otpContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the OTP form, sets the title that onOptionsItemSelected compares against "Verify OTP",
     * and connects the SMS receiver so an arriving code fills otpET.
     */
    private void otpContainerView() {
        signUpContainer.setVisibility(View.GONE);
        otpContainer.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.verify_otp));

        enableOtpListener(this);
    }

    /**
     * Makes a view visible and starts the animators Utility.getAnimators returns for it, then sets
     * it visible again once the duration has passed.
     */
    @SuppressLint("NewApi")
    public static void animateToVisible(final View view, long delayMs) {
        // -1 selects the 2000 ms default, so animateToVisible(v, -1) runs each animator for 2000
        // ms and posts the final visibility call 2000 ms later.
        if (delayMs == -1)
            delayMs = LIST_ANIM_OUT_TIME;
        // Below Honeycomb the view is only made visible, with no animation and no null check.
        if (!Utility.isNotLowerVersion(Build.VERSION_CODES.HONEYCOMB)) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (view != null)
                view.setVisibility(View.VISIBLE);
            // Only animators that are not already running are started, and each one started posts
            // its own delayed visibility call.
            Animator[] animators = Utility.getAnimators(view, true);
            for (Animator animator : animators) {
                if (!animator.isRunning()) {
                    animator.setDuration(delayMs).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null)
                                view.setVisibility(View.VISIBLE);
                        }
                    }, delayMs);

                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch is picked by the tapped view's id; the form field ids only reach here in the
        // form flow, because only that flow sets this listener.
        switch (view.getId()) {
            case R.id.btn_skip_login:
                finish();
                break;
            // Clears the errors, hides the keyboard and opens the date picker prepared in
            // onCreate.
            case R.id.et_dob:
                Log.e("Edit text:", "DOB");
                requestFocusEditText("dob");
                hideKeyboard();
                datePickerDialog.show();
                break;
            case R.id.et_name:
                Log.e("Edit text:", "Location");
                requestFocusEditText("name");
                break;
            case R.id.et_number:
                Log.e("Edit text:", "Location");
                requestFocusEditText("number");
                break;
            // Fills the field with the resolved city if there is one and stops GPS updates; with
            // no city it stops GPS, tells the user, and greys the text with the hint colour.
            case R.id.et_location:
                Log.e("Edit text:", "Location");
                requestFocusEditText("location");
                hideKeyboard();
                if (!TextUtils.isEmpty(cityName)) {
                    locationET.setText(cityName);
                    if (gps != null) gps.stopUsingGPS();
                } else {
                    if (gps != null) gps.stopUsingGPS();
                    MiniMoviesToast.showShortToast("Location Not available", RegisterActivityBackUp.this);
                    locationViewSetupWithoutGps();
                    isManualLocation = true;
                    locationET.setTextColor(getResources().getColor(R.color.hint_color));
                }
                break;
            // Checks run in order, and each failure stops the send: non-empty number, terms
            // checkbox ticked, number length, then network; only after all four pass is the login
            // request sent and the sendOtp event tracked.
            case R.id.btn_send_otp:
                Log.e("BUTTON:", "send otp");
                otpTIL.setErrorEnabled(false);
                if (!checkValidation()) {
                    MiniMoviesToast.showLongToast(validationError, RegisterActivityBackUp.this);
                    flag = true;
                } else {
                    if (checkBoxAgree.isChecked()) {
                        // Accepts 10 to 15 characters inclusive, so a 10-digit number passes,
                        // while 9 or 16 characters set the length error on the number field.
                        if (numberET.getText().length() >= 10 && numberET.getText().length() <= 15) {
                            if (Network.isConnectedToInternet()) {
                                networkOperationRegistration();
                                EventTrackerHelper.getInstance().track(Event.sendOtp);
                            } else {
                                MiniMoviesToast.showShortToast(getResources().getString(R.string.internet_not_avail), RegisterActivityBackUp.this);
                            }
                        } else {

                            numberTIL.setError(getString(R.string.mobile_no_length_must_be_10));
                        }

                    } else {
                        MiniMoviesToast.showLongToast(getString(R.string.please_check_the_terms_and_conditions), this);
                    }
                }
                break;
            case R.id.btn_confirm:
                // An empty OTP shows an error on the OTP field and sends nothing; otherwise
                // verification runs only when the device is online.
                if (otpET.getText() == null || otpET.getText().toString().equals("")) {
                    otpTIL.setErrorEnabled(true);
                    otpTIL.setError("Please fill otp");
                } else {
                    if (Network.isConnectedToInternet()) {
                        networkOperationOTPVerification();
                    } else {
                        MiniMoviesToast.showShortToast(getResources().getString(R.string.internet_not_avail), RegisterActivityBackUp.this);
                    }
                }
                Log.e("BUTTON:", "Confirm Button");
                break;
            case R.id.btn_resend_otp:
                // Moving focus to the title hides the keyboard from the OTP field; the OTP is
                // cleared and the same login request as send-OTP is repeated, which yields a fresh
                // temporary token.
                titleText.setFocusable(true);
                titleText.requestFocus();
                hideKeyboard();
                otpTIL.setErrorEnabled(false);
                otpET.setText("");
                if (Network.isConnectedToInternet()) {
                    networkOperationRegistration();
                    EventTrackerHelper.getInstance().track(Event.ResendOtp);
                } else {
                    MiniMoviesToast.showShortToast(getResources().getString(R.string.internet_not_avail), RegisterActivityBackUp.this);
                }
                Log.e("BUTTON:", "resend otp");
                break;

        }
    }

    private void networkOperationOTPVerification() {
        // With no stored advertising id, the id is fetched first, and applyAdvertisingId calls
        // this method again with the "facebook" tag once it is stored.
        if (SharedPrefrence.retrieveAdvertisingId(RegisterActivityBackUp.this).isEmpty()) {
            getAdvertisementId("facebook");
        } else {
            showProgressBar();
            hideKeyboard();
            NetworkManager manager = NetworkManager.newInstance(this);
            JSONObject jsonObject = new JSONObject();
            try {
                // tmpTokenId is the value saved from the login response; the OTP is trimmed of
                // surrounding spaces.
                jsonObject.put("tmpTokenId", SharedPrefrence.getTokenIDTemp());
                jsonObject.put("otp", otpET.getText().toString().trim());

                // A stored referrer takes priority; otherwise the referral field is sent, or "NA"
                // when it is empty.
                String referredBy = SharedPrefrence.getReferralBy();
                if (!referredBy.isEmpty()) {
                    jsonObject.put("referredBy", referredBy);
                } else {
                    if (refferedET.getText() == null || refferedET.getText().toString().equalsIgnoreCase("")) {
                        jsonObject.put("referredBy", "NA");
                    } else {
                        jsonObject.put("referredBy", refferedET.getText().toString());
                    }
                }
                jsonObject.put("lang", SharedPrefrence.getPreferLanguage(RegisterActivityBackUp.this));
                jsonObject.put("countryCode", getString(R.string.contry_code));
                jsonObject.put("sessionId", SharedPrefrence.getSessionId());
                // Both values come from the Account Kit result, so this request needs loginResult
                // to be set.
                jsonObject.put("fbTokenId", loginResult.getAccessToken().getToken());
                jsonObject.put("fbAuthCode", loginResult.getAuthorizationCode());
                jsonObject.put("fcmTokenId", SharedPrefrence.getFcmToken());
                // Sends a boolean telling whether an app with the given package name can be opened
                // on this device.
                jsonObject.put("isPaytm", Utility.existAppForOpen(RegisterActivityBackUp.this, "net.one97.paytm"));
                jsonObject.put("gId", SharedPrefrence.retrieveAdvertisingId(RegisterActivityBackUp.this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Builds the verify URL from AppSettings; the reply comes back to onResponse tagged
            // with fbOtpVerifyReqCode.
            Uri.Builder builder = AppSettings.getUriBuilder(RegisterActivityBackUp.this, "dynamic_fb_otpverify.php", 0, null);

            manager.jsonRequest(AppSettings.SERVICE_URL.fbOtpVerifyReqCode, builder.build().toString(), false,
                    RegisterActivityBackUp.this, this, null, 1, jsonObject);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        // For the phone-state request a grant performs a fresh click on the send button, so the
        // whole validation and send sequence runs again; it returns early and skips super for that
        // case.
        if (isPermitted(perms, grantResults)) {
            if (requestCode == REQUEST_CODE_PERMISSION_ACCESS_PHONE_STATE) {
                View view = findViewById(R.id.btn_send_otp);
                if (view != null) {
                    view.performClick();
                }
                // A denial only shows a toast, leaving the form as it was, and the user must tap
                // send again.
                return;
            } else if (requestCode == REQUEST_DEVICE_ID_FIREBASE) {
                networkRequestForFirebaseAuth(uId);
            }

        } else Toast.makeText(this, R.string.perm_msg_denied, Toast.LENGTH_SHORT).show();

        super.onRequestPermissionsResult(requestCode, perms, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress overlay when the activity pauses in the form flow, so it is not still
        // showing when the user comes back from Account Kit; the Firebase flow keeps it.
        if (!SharedPrefrence.getIsFirebaseLogin(this)) {
            hideProgressBar();
        }
    }

    private void networkOperationRegistration() {
        // Phone state and SMS permissions are required: without them, permission is requested and
        // the method returns, and a grant re-enters through onRequestPermissionsResult.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS
                , Manifest.permission.SEND_SMS};

        String[] permission = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.GET_ACCOUNTS
        };

        if (!isPermitted(perms)) {
            requestPermissions(REQUEST_CODE_PERMISSION_ACCESS_PHONE_STATE, perms,
                    getString(R.string.perm_desc_read_phone_state));
            return;
        }
        // The email is looked up only if the location and accounts permissions are all granted;
        // otherwise it stays null and "NA" is sent.
        String m_szImei = null;
        if (isPermitted(permission)) {
            m_szImei = Utility.getUserPrimaryEmail(RegisterActivityBackUp.this);
        }


        NetworkManager manager = NetworkManager.newInstance(this);
        // Empty string when phone-state permission is missing.
        String deviceId = getDeviceID();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msisdn", numberET.getText().toString().trim());
            jsonObject.put("deviceId", deviceId);
            // Unset values are sent as "NA" instead of 0 or an empty string, for latitude,
            // longitude, email and location alike.
            if (latitude == 0) {
                jsonObject.put("latitude", "NA");
            } else {
                jsonObject.put("latitude", latitude);
            }
            if (longitude == 0) {
                jsonObject.put("longitude", "NA");
            } else {
                jsonObject.put("longitude", longitude);
            }

            if (m_szImei == null || m_szImei.equalsIgnoreCase("")) {
                jsonObject.put("email", "NA");
            } else {
                jsonObject.put("email", m_szImei);
            }

            if (cityName == null || cityName.equalsIgnoreCase("")) {
                jsonObject.put("location", "NA");
            } else {
                jsonObject.put("location", cityName);
            }
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(RegisterActivityBackUp.this));

            jsonObject.put("countryCode", getString(R.string.contry_code));
            jsonObject.put("sessionId", SharedPrefrence.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is tagged fbLoginReqCode; on success onResponse stores tmpTokenId and opens
        // the Account Kit phone screen.
        Uri.Builder builder = AppSettings.getUriBuilder(RegisterActivityBackUp.this, "dynamic_fb_login.php", 0, null);

        manager.jsonRequest(AppSettings.SERVICE_URL.fbLoginReqCode, builder.build().toString(), false,
                RegisterActivityBackUp.this, this, null, 1, jsonObject);

        // The progress overlay is shown only after the request is queued; the early permission
        // return above leaves it hidden.
        hideKeyboard();
        showProgressBar();
    }

    /**
     * Returns the TelephonyManager device id and passes the same value to AppsFlyer, or "" without
     * READ_PHONE_STATE.
     */
    private String getDeviceID() {
        String deviceId = "";
        if (isPermitted(new String[]{Manifest.permission.READ_PHONE_STATE})) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            AppsFlyerLib.getInstance().setImeiData(deviceId);
        }
        return deviceId;
    }

    /**
     * Only the mobile number is checked: an empty field sets the error text, focuses the field and
     * clears flag, which is then returned.
     */
    private boolean checkValidation() {
        if ((numberET.getText().toString().equals("") || numberET.getText().toString() == null)) {

            validationError = getString(R.string.please_fill_mobile_no) + "\n";
            numberTIL.setErrorEnabled(true);
            numberTIL.setError(validationError);
            numberET.requestFocus();
            flag = false;
        }


        return flag;
    }

    private void requestGenderFocus() {
        gender.setFocusable(true);
        gender.setFocusableInTouchMode(true);
        gender.requestFocus();
    }


    /**
     * Gives focus to the named field and clears the errors on the name, number and date fields;
     * "location" and "dob" also blank their floating hints; an unknown type does nothing.
     */
    private void requestFocusEditText(String type) {
        if (type.equalsIgnoreCase("name")) {
            nameET.requestFocus();
            dobTIL.setErrorEnabled(false);
            nameTIL.setErrorEnabled(false);
            numberTIL.setErrorEnabled(false);
        } else if (type.equalsIgnoreCase("number")) {
            numberET.requestFocus();
            dobTIL.setErrorEnabled(false);
            nameTIL.setErrorEnabled(false);
            numberTIL.setErrorEnabled(false);
        } else if (type.equalsIgnoreCase("location")) {
            locationET.setInputType(InputType.TYPE_NULL);
            locationTIL.setHint("");
        } else if (type.equalsIgnoreCase("dob")) {
            dobET.setInputType(InputType.TYPE_NULL);
            dobTIL.setHint("");
            dobTIL.setErrorEnabled(false);
            nameTIL.setErrorEnabled(false);
            numberTIL.setErrorEnabled(false);
        }
    }

    /**
     * Any network failure only hides the progress overlay, leaving the current form on screen with
     * no message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressBar();
    }

    @Override
    public void onResponse(JSONObject response, Request originalRequest) {
        // Replies are told apart by the identifier each request was sent with: login, OTP verify
        // and Firebase login in the JSON format, plus two older USERDATA-array formats.
        if (originalRequest.getIdentifier() == AppSettings.SERVICE_URL.fbLoginReqCode) {
            // A false or missing "success" shows the server message and stops, for each of the
            // three JSON-format replies.
            if (!response.optBoolean("success")) {
                Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                hideProgressBar();
                return;
            }
            // The temporary token is stored for the later verify request before the Account Kit
            // phone screen is launched.
            SharedPrefrence.saveTokenIDTemp(response.optString("tmpTokenId"));
            phoneLogin();
        } else if (originalRequest.getIdentifier() == AppSettings.SERVICE_URL.fbOtpVerifyReqCode) {
            if (!response.optBoolean("success")) {
                Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                hideProgressBar();
                return;
            }
            // "Y" stores the number as the user identifier, the token, name, user type and point
            // balance; "N", in any case, shows the error and clears the overlay; any other status
            // does nothing.
            if (response.optString("registerStatus").equalsIgnoreCase("Y")) {
                SharedPrefrence.saveUserEmail(numberET.getText().toString());
                SharedPrefrence.saveTokenID(response.optString("tokenId", ""));
                SharedPrefrence.saveUserName(response.optString("name", ""));
                SharedPrefrence.setUSerType(RegisterActivityBackUp.this, response.optString("userType", ""));
                SharedPrefrence.setBalance(RegisterActivityBackUp.this, response.optInt("totalPoints", 0));
                // register_status 1 starts PromoNetworkHitWithKeyService with the stored device id
                // and promo key; any other value or a missing field skips it.
                if (response.optInt("register_status", 0) == 1) {
                    Intent intent = new Intent(RegisterActivityBackUp.this, PromoNetworkHitWithKeyService.class);
                    intent.putExtra("dId", SharedPrefrence.retrieveDeviceId(RegisterActivityBackUp.this));
                    intent.putExtra("key", SharedPrefrence.retrievePromovalidationKey(RegisterActivityBackUp.this));
                    startService(intent);
                }

                // The errorMsg text is shown even on success; a referralId, when present, is
                // stored and counted as a registered event.
                MiniMoviesToast.showLongToast(response.optString("errorMsg", ""), getBaseContext());
                if (response.has("referralId")) {
                    SharedPrefrence.saveReferral(response.optString("referralId", ""));
                    EventTrackerHelper.getInstance().track(Event.registered);
                }
                // A deep link leads on through moveToNext; without one the result is RESULT_OK,
                // and both goToHome and finish close the activity.
                if (data != null) {
                    moveToNext();
                } else {
                    setResult(RESULT_OK);
                    if (!isLoginRequired)
                        goToHome();
                    else
                        finish();
                }
            } else if (response.optString("registerStatus", "").equalsIgnoreCase("n")) {
                showToast(response.optString("errorMsg", ""));
                hideProgressBar();
            }
        } else if (originalRequest.getIdentifier() == AppSettings.SERVICE_URL.firebaseLoginReqCode) {
            // Same handling as the OTP verify reply, except the stored identifier is the server's
            // userId and the overlay is hidden afterwards.
            if (!response.optBoolean("success")) {
                Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                hideProgressBar();
                return;
            }
            if (response.optString("registerStatus").equalsIgnoreCase("Y")) {
                SharedPrefrence.saveUserEmail(response.optString("userId", ""));
                SharedPrefrence.saveTokenID(response.optString("tokenId", ""));
                SharedPrefrence.saveUserName(response.optString("name", ""));
                SharedPrefrence.setUSerType(RegisterActivityBackUp.this, response.optString("userType", ""));
                SharedPrefrence.setBalance(RegisterActivityBackUp.this, response.optInt("totalPoints", 0));
                if (response.optInt("register_status", 0) == 1) {
                    Intent intent = new Intent(RegisterActivityBackUp.this, PromoNetworkHitWithKeyService.class);
                    intent.putExtra("dId", SharedPrefrence.retrieveDeviceId(RegisterActivityBackUp.this));
                    intent.putExtra("key", SharedPrefrence.retrievePromovalidationKey(RegisterActivityBackUp.this));
                    startService(intent);
                }

                MiniMoviesToast.showLongToast(response.optString("errorMsg", ""), getBaseContext());
                if (response.has("referralId")) {
                    SharedPrefrence.saveReferral(response.optString("referralId", ""));
                    EventTrackerHelper.getInstance().track(Event.registered);
                }
                if (data != null) {
                    moveToNext();
                } else {
                    setResult(RESULT_OK);
                    if (!isLoginRequired)
                        goToHome();
                    else
                        finish();
                }
                hideProgressBar();

            } else if (response.optString("registerStatus", "").equalsIgnoreCase("n")) {
                showToast(response.optString("errorMsg", ""));
                hideProgressBar();
            }
        } else if (originalRequest.getIdentifier() == ID_POST_REGISTER) {
            hideProgressBar();
            try {
                JSONArray jsonArray = response.getJSONArray("USERDATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getBoolean("SUCCESS")) {
                        MiniMoviesToast.showShortToast(getString(R.string.otp_should_be_received_within_2_mins), getBaseContext());
                        otpContainerView();
                        SharedPrefrence.saveTokenIDTemp(jsonObject.getString("TOKENID"));
                    } else {
                        MiniMoviesToast.showLongToast(jsonObject.getString("ERRORMSG"), getBaseContext());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (originalRequest.getIdentifier() == ID_POST_VERIFY_OTP) {
            try {
                JSONArray jsonArray = response.getJSONArray("USERDATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getBoolean("SUCCESS")) {
                        if (jsonObject.getString("REGISTER_STATUS").equalsIgnoreCase("Y")) {
                            SharedPrefrence.saveTokenID(jsonObject.getString("TOKENID"));
                            SharedPrefrence.saveUserName(jsonObject.getString("NAME"));
                            SharedPrefrence.setUSerType(RegisterActivityBackUp.this, jsonObject.optString("userType", ""));
                            SharedPrefrence.setBalance(RegisterActivityBackUp.this, jsonObject.optInt("totalPoints", 0));
                            MiniMoviesToast.showLongToast(jsonObject.getString("ERRORMSG"), getBaseContext());
                            if (jsonObject.has("referralId")) {
                                SharedPrefrence.saveReferral(jsonObject.getString("referralId"));
                                EventTrackerHelper.getInstance().track(Event.registered);
                            }
                            if (data != null) {
                                moveToNext();
                            } else {
                                setResult(RESULT_OK);
                                if (!isLoginRequired)
                                    goToHome();
                                else
                                    finish();
                            }
                        } else if (jsonObject.getString("REGISTER_STATUS").equalsIgnoreCase("n")) {
                            String errorcode = jsonObject.getString("ERRORCODE");
                            showToast(jsonObject.getString("ERRORMSG"));
                            hideProgressBar();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                hideProgressBar();

            }
        }
    }


    @Override
    public void onOtpReceived(String otp) {
        otpET.setText(otp);
    }

    private void requestLocationInfo() {
        // Both checks must pass; the task then uses LocationUtil's last best location, since it is
        // built without one.
        if (locationUtil.isPermitted() && locationUtil.canGetLocation()) {
            new LocationAddressTask().execute();
        }
    }


    /**
     * Each update starts its own address task, and exceptions from starting it are only logged.
     */
    @Override
    public void locationChanged(Location location) {
        try {
            new LocationAddressTask(location).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long-pressing the location field sets manual mode; returning false lets the long click go on
     * to its default handling.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.et_location) {
            locationViewSetupWithoutGps();
            isManualLocation = true;

        }
        return false;
    }

    /**
     * Builds the back confirmation: the positive button only dismisses, while the negative button
     * closes the activity, through goToHome when login is optional and the device is online, or
     * directly with finish when login is required.
     */
    public void showPositiveDialog(String title, String message, String positiveButtonText,
                                   String negativeButtonText, Context context) {

        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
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

        // The message view is looked up after show(), once the dialog's content exists, and then
        // aligned to the end.
        AlertDialog alertDialog = alert.show();
        TextView tv = (TextView) alertDialog.findViewById(android.R.id.message);
        tv.setGravity(Gravity.END | Gravity.FILL);
    }

    @Override
    public void onBackPressed() {
        // The Firebase flow has no form to confirm leaving, so back just finishes there.
        if (!SharedPrefrence.getIsFirebaseLogin(this)) {
            backPress();
        } else {
            finish();
        }
    }

    private void backPress() {
        hideKeyboard();
        // With no saved token, a confirm dialog asks before leaving; with a token the activity
        // closes through goToHome.
        if (SharedPrefrence.getTokenID().isEmpty()) {
            showPositiveDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.back_message),
                    getString(R.string._ok),
                    getString(R.string._skip), this);
        } else if (!SharedPrefrence.getTokenID().isEmpty()) {
            goToHome();
        } else {
            finish();
        }
    }

    /**
     * Hides the keyboard and finishes, so "home" means returning to whatever screen lies below
     * this one.
     */
    private void goToHome() {
        hideKeyboard();
        finish();
    }

    /**
     * Hides the soft keyboard from the focused view; with no focused view it does nothing, and any
     * exception is logged.
     */
    void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = this.getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because the receiver exists only in the form flow; unregisterReceiver
            // exceptions are caught and logged.
            if (otpSmsReceiver != null)
                unregisterReceiver(otpSmsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Credential hints are accepted and ignored.
     */
    @Override
    public void dataRetrive(Credential credential) {

    }

    /**
     * Turns a location into address text off the main thread, then stores the text and coordinates
     * in the activity fields on the main thread.
     */
    private class LocationAddressTask extends AsyncTask<Void, Void, String> {
        private Location location;

        public LocationAddressTask() {
        }

        public LocationAddressTask(Location location) {
            this.location = location;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on a background thread, where the geocoding lookup in LocationUtil.getAddress
            // may block.
            return resolveAddressText();
        }

        protected String resolveAddressText() {
            // The no-argument constructor leaves location null, so LocationUtil's last best
            // location is used instead.
            if (location == null) {
                location = locationUtil.getLastBestLocation();
            }
            // No address gives null, and null then overwrites cityName in applyAddressResult.
            Address address = locationUtil.getAddress(location);
            if (address != null) {
                List<String> addresses = new ArrayList<>();
                addIfNotNull(addresses, address.getSubLocality());
                addIfNotNull(addresses, address.getLocality());
                addIfNotNull(addresses, address.getAdminArea());

                // Only non-empty parts are joined; a missing sub-locality with locality A and
                // admin area B gives "A, B".
                return TextUtils.join(", ", addresses);
            }
            return null;
        }

        /**
         * Skips both null and empty strings, so no stray ", " separators appear.
         */
        private void addIfNotNull(List<String> addresses, String address) {
            if (!TextUtils.isEmpty(address))
                addresses.add(address);
        }

        @Override
        protected void onPostExecute(String adsress) {
            applyAddressResult(adsress);
        }

        /**
         * Runs on the main thread; the coordinates are updated only when a Location was used, so a
         * lookup with no fix changes cityName but not latitude or longitude.
         */
        protected void applyAddressResult(String name) {
            cityName = name;
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
        }
    }

    /**
     * The second location callback from LocationUtil does the same work as locationChanged, but
     * without catching exceptions.
     */
    @Override
    public void onLocationChanged(Location location) {
        new LocationAddressTask(location).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow uses the title text to tell which form is showing: from the OTP form it
        // goes back to the number form, and from the number form it acts like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                titleText.setFocusable(true);
                titleText.requestFocus();
                hideKeyboard();
                // These literals must match the sign_up and verify_otp string resources, ignoring
                // case; with a translated title neither matches, and the up arrow falls through to
                // backPress.
                if (titleText.getText().toString().equalsIgnoreCase("Sign up")) {
                    onBackPressed();
                } else if (titleText.getText().toString().equalsIgnoreCase("Verify OTP")) {
                    signUpContainerView();
                } else {
                    backPress();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs the receiver created in onCreate, so it can run only in the form flow.
     */
    public void enableOtpListener(OtpSmsReceiver.OnOtpReceived listener) {
        otpSmsReceiver.setOnOtpReceived(listener);
    }

    public void moveToNext() {
        try {
            // Routes on the first path segment of the deep link and then finishes; every branch
            // starts another screen or the store, and any exception falls back to the main or
            // offline screen.
            if (data != null) {
                // An "appRef" query parameter, when present, becomes appReferrerId before the
                // routing.
                browseAndEarnQueryString = data.getQueryParameter("appRef");
                if (browseAndEarnQueryString != null) {
                    appReferrerId = browseAndEarnQueryString;
                }
                List<String> segmentList = new ArrayList<String>();
                // "video/123/456" opens the player for content 123 with referral 456; the third
                // segment is optional, but the second is read without a size check.
                segmentList = data.getPathSegments();
                if (segmentList != null && segmentList.size() > 0) {
                    if (segmentList.get(0).toString().equalsIgnoreCase("video")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, DynamicVideoPlayerActivity.class);
                        intent.putExtra("Title", "Online");
                        intent.putExtra("ContentId", segmentList.get(1).toString());
                        if (segmentList.size() > 2)
                            intent.putExtra("ReferralId", segmentList.get(2).toString());
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("Category")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, MainActivity.class);
                        intent.putExtra("CategoryId", segmentList.get(1).toString());
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("Playlist")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, PlayListDataActivity.class);
                        intent.putExtra("Title", "Playlist");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("WatchLater")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, ShowPlaylistVideoActivity.class);
                        intent.putExtra("Title", "Watch later");
                        intent.putExtra("PlaylistId", "0");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("UpdateProfile")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, UpdateUserProfile.class);
                        intent.putExtra("Title", "Update Profile");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("redeem")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, NavigationActivity.class);
                        intent.putExtra("Navigation", "REDEEM");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("shareandearn")) {
                        Intent intent = new Intent(RegisterActivityBackUp.this, NavigationActivity.class);
                        intent.putExtra("Navigation", "SHARE_AND_EARN");
                        intent.putExtra("isDeepLink", "Yes");
                        startActivity(intent);
                        finish();
                    } else if (segmentList.get(0).toString().equalsIgnoreCase("rateus")) {
                        rateApp();
                        finish();
                    } else if(segmentList.contains("browseAndEarn")){
                        Intent intent = new Intent(RegisterActivityBackUp.this, MainActivity.class);
                        if (segmentList.size() == 2) {
                            intent.putExtra("CategoryId", segmentList.get(0).toString());
                            intent.putExtra("browseAndEarn", segmentList.get(1).toString());
                            intent.putExtra("isDeepLink", "Yes");
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(RegisterActivityBackUp.this, MainActivity.class));
                            finish();
                        }

                    }else {
                        startActivity(new Intent(RegisterActivityBackUp.this, MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(RegisterActivityBackUp.this, MainActivity.class));
                    finish();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            // Online, the fallback opens MainActivity; offline it opens OfflineDataActivity titled
            // "Offline".
            if (Network.isConnectedToInternet()) {
                startActivity(new Intent(RegisterActivityBackUp.this, MainActivity.class));
                finish();
            } else {
                Intent intent = new Intent(RegisterActivityBackUp.this, OfflineDataActivity.class);
                intent.putExtra("Title", "Offline");
                startActivity(intent);
                finish();

            }
        }
    }

    /**
     * Uses a market-scheme URI when the Play Store app has a launch intent, and the web store page
     * otherwise.
     */
    private void redirectToPlaystore() {
        final String appPackageName = "com.android.vending";
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final Intent appIntent = getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (appIntent != null) {
            intent.setData(Uri.parse("market://details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        }
    }


    /**
     * Same store-opening logic as redirectToPlaystore, reached from the "rateus" deep link.
     */
    private void rateApp() {
        final String appPackageName = "com.android.vending";
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final Intent appIntent = getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (appIntent != null) {
            intent.setData(Uri.parse("market://details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en"));
            startActivity(intent);
        }
    }

    /**
     * Changes nothing when the layout has no progress_bar view.
     */
    private void showProgressBar() {
        if (this != null && findViewById(R.id.progress_bar) != null) {
            ((RelativeLayout) findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (this != null && findViewById(R.id.progress_bar) != null) {
            ((RelativeLayout) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
        }
    }

    /**
     * Opens Account Kit in phone mode, asking for an access token, with the typed number
     * prefilled; the result returns to onActivityResult under APP_REQUEST_CODE.
     */
    public void phoneLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        // Lets Account Kit read phone state and receive the SMS itself.
        configurationBuilder.setReadPhoneStateEnabled(true);
        configurationBuilder.setReceiveSMS(true);
        configurationBuilder.setInitialPhoneNumber(new PhoneNumber("", numberET.getText().toString(), ""));

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the Account Kit result from the "account_kit_log_in_result" extra.
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // An error or a cancel stops here with no request; only a completed check leads on to
            // OTP verification.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }

                networkOperationOTPVerification();
            }
        } else if (requestCode == AppSettings.SERVICE_URL.firebaseLoginReqCode) {
            // A non-OK result shows the cancelled message and finishes with RESULT_CANCELED.
            if (resultCode == RESULT_OK) {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                FirebaseUser user;
                // A signed-in user's uid goes to the server; without a user, a null response,
                // error code 10 or error code 20 each show their own message and finish.
                if ((user = mAuth.getCurrentUser()) != null) {
                    uId = mAuth.getCurrentUser().getUid();
                    networkRequestForFirebaseAuth(uId);
                } else {
                    if (response == null) {
                        showToast(getString(R.string.sign_in_cancelled));
                        finish();
                        return;
                    } else if (response.getErrorCode() == 10) {
                        showToast(getString(R.string.no_internet_connection));
                        finish();
                        return;
                    } else if (response.getErrorCode() == 20) {
                        showToast(getString(R.string.unknown_error));
                        finish();
                        return;
                    }

                }


            } else {
                // Sign in failed
                showToast(getString(R.string.sign_in_cancelled));
                setResult(RESULT_CANCELED);
                finish();

            }

        }
    }

    private void networkRequestForFirebaseAuth(String uId) {

        // A null uid ends the activity with a failure toast rather than sending a request.
        if (uId == null) {
            showToast("Authentication fail");
            finish();
            return;
        }
        // Like the OTP path, a missing advertising id is fetched first, and the fetch re-enters
        // here with the "firebase" tag.
        if (SharedPrefrence.retrieveAdvertisingId(RegisterActivityBackUp.this).isEmpty()) {
            getAdvertisementId("firebase");
        } else {
            NetworkManager manager = NetworkManager.newInstance(this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uId);
                jsonObject.put("lang", SharedPrefrence.getPreferLanguage(RegisterActivityBackUp.this));
                jsonObject.put("countryCode", getString(R.string.contry_code));
                // Only a stored referrer is sent; this flow has no referral field, so "NA" is used
                // otherwise.
                String referredBy = SharedPrefrence.getReferralBy();
                if (!referredBy.isEmpty()) {
                    jsonObject.put("referredBy", referredBy);
                } else {
                    jsonObject.put("referredBy", "NA");
                }
                jsonObject.put("sessionId", SharedPrefrence.getSessionId());
                jsonObject.put("fcmTokenId", SharedPrefrence.getFcmToken());
                jsonObject.put("isPaytm", Utility.existAppForOpen(RegisterActivityBackUp.this, "net.one97.paytm"));
                jsonObject.put("gId", SharedPrefrence.retrieveAdvertisingId(RegisterActivityBackUp.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Uri.Builder builder = AppSettings.getUriBuilder(RegisterActivityBackUp.this, AppSettings.SERVICE_URL.DYNAMIC_FIREBASE_LOGIN, 0, null);
            manager.jsonRequest(AppSettings.SERVICE_URL.firebaseLoginReqCode, AppSettings.SERVICE_URL.DYNAMIC_FIREBASE_LOGIN, false,
                    RegisterActivityBackUp.this, this, null, 1, jsonObject);
            hideKeyboard();
            showProgressBar();
            // Hides the form containers again while the request runs; onResponse's
            // firebaseLoginReqCode branch finishes the activity on success.
            hideAllContainerView();

        }
    }

    /**
     * Requests FirebaseUI phone sign-in; the result comes back to onActivityResult under
     * firebaseLoginReqCode.
     */
    private void startFirebaseSignIn() {
        providers.add(
                new AuthUI.IdpConfig.Builder("phone").build());
// Create and launch sign-in intent
        startActivityForResult(AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setIsSmartLockEnabled(!MiniMoviesApplication.isDebuggable)
                .setAvailableProviders(providers)
                .setLogo(R.mipmap.ic_app_launcher_icon)
                .setTheme(R.style.Base_Theme_DesignDemo)
                .setPrivacyPolicyUrl(AppSettings.SERVICE_URL.PRIVACY_POLICY)
                .build(), AppSettings.SERVICE_URL.firebaseLoginReqCode);
        // Emptying the list keeps a later call from adding a second phone provider entry.
        providers.clear();
    }

    /**
     * Fetches the advertising id off the main thread and stores it; the tag decides which request
     * is retried afterwards: "firebase" for the uid request, "facebook" for OTP verification, and
     * null for none.
     */
    private void getAdvertisementId(final String isFirebase) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {
                return resolveAdvertisingId();
            }

            @Override
            protected void onPostExecute(String adsress) {
                applyAdvertisingId(adsress);
            }


            protected String resolveAdvertisingId() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Any failure is logged and leaves adInfo null, which the next block catches
                    // as a NullPointerException.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(RegisterActivityBackUp.this);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A successful lookup overwrites advertId; a failed one returns the field's
                // earlier value.
                try {
                    advertId = adInfo.getId();
                    final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return advertId;
            }

            // Runs on the main thread: a non-empty id is stored, while an empty or null one falls
            // back to ANDROID_ID, which is also given to AppsFlyer and stored as the advertising
            // id.
            protected void applyAdvertisingId(String advertiId) {

                if (!TextUtils.isEmpty(advertiId)) {
                    SharedPrefrence.storeAdvertisingId(advertiId, RegisterActivityBackUp.this);
                    // Either path stores a value before the retry, so the retried request finds a
                    // stored id and does not start this lookup again.
                    if (isFirebase == null) return;
                    if (isFirebase.equalsIgnoreCase("firebase")) {
                        networkRequestForFirebaseAuth(uId);
                    } else if (isFirebase.equalsIgnoreCase("facebook")) {
                        networkOperationOTPVerification();
                    }
                } else {
                    String myAndroidDeviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    AppsFlyerLib.getInstance().setAndroidIdData(myAndroidDeviceId);
                    SharedPrefrence.storeAdvertisingId(myAndroidDeviceId, RegisterActivityBackUp.this);
                    if (isFirebase == null) return;
                    if (isFirebase.equalsIgnoreCase("firebase")) {
                        networkRequestForFirebaseAuth(uId);
                    } else if (isFirebase.equalsIgnoreCase("facebook")) {
                        networkOperationOTPVerification();
                    }
                }

            }
        };
        asyncTask.execute();

    }


}
