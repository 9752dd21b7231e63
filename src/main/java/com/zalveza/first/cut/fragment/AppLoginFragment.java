/*
 * Collects a mobile number of exactly ten characters and posts it, with device, location and email
 * details, as a registration request, then opens the OTP verification fragment when the server
 * reports success. onCreateView inflates the layout and looks up the widgets. onViewCreated then
 * wires the listeners and the location helper, and onResume refreshes the promo titles. A
 * background task turns a device location into a comma-joined place name and stores it, with the
 * coordinates, in fields the registration request reads later. Whatever has arrived by the time
 * the button is pressed is sent, with "NA" filling the gaps, and the reply comes back through the
 * Volley listener methods, matched by request identifier.
 */
package com.zalveza.first.cut.fragment;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.TAndCActivity;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;
import com.zalveza.first.cut.utils.network.location.LocationDetector;
import com.zalveza.first.cut.utils.network.location.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen that registers the user's mobile number.
 */
public class AppLoginFragment extends BaseFragment implements TextWatcher,View.OnClickListener,Response.ErrorListener, Response.Listener<JSONObject>, LocationDetector.LocationChangeListener, LocationUtil.LocationCallback {


    /**
     * Identifier passed with the registration request; onResponse checks it so that only this
     * reply is handled.
     */
    private static final int ID_POST_REGISTER=1002;
    private Button buttonGetStarted;
    private EditText editTextMobile;
    private Spinner spinnerCountryCode;
    private TextView textViewTitle;
    private TextView textViewTitle2;
    /**
     * Only entry in the country-code spinner; onItemSelected indexes this array by spinner
     * position.
     */
    private String[] countryCodeList={"+91"};
    private FrameLayout progressBar;
    private String mobileNumber;
    /**
     * Set only by a spinner selection whose item view is shown, so it stays null until then.
     */
    private String countryCode;
    private TextView termsAndCondition;
    private TextView privacyAndConditions;
    /**
     * Filled in by LocationAddressTask.applyAddress; a value of exactly 0.0 is read as unknown by
     * networkOperationRegistration.
     */
    private double longitude;
    private double latitude;
    /**
     * Place name from the last finished address lookup; null or empty is sent as NA.
     */
    private String cityName="";
    /**
     * Created in onViewCreated; requestLocationInfo and LocationAddressTask use it, so neither may
     * run before that.
     */
    private LocationUtil locationUtil;


    public AppLoginFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.login_layout,container,false);
        intializeView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<String>(view.getContext(),R.layout.simple_list_item_spinner,countryCodeList);
        stringArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerCountryCode.setAdapter(stringArrayAdapter);
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores calls that have no item view or one not shown on screen, leaving
                // countryCode unchanged.
                if (view==null ||!view.isShown())
                    return;
                countryCode=countryCodeList[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first code when the selection is cleared.
                parent.setSelection(0);
            }
        });
        buttonGetStarted.setOnClickListener(this);
        termsAndCondition.setOnClickListener(this);
        privacyAndConditions.setOnClickListener(this);
        editTextMobile.addTextChangedListener(this);
        // The helper must exist before requestLocationInfo runs on the next line.
        locationUtil = new LocationUtil(getActivity(), this);
        requestLocationInfo();
    }

    /**
     * The else binds to the inner if. With permission and an available location, a lookup starts;
     * with permission but no location, the settings prompt appears; without permission nothing
     * happens.
     */
    private void requestLocationInfo() {
        if (locationUtil.isPermitted())
            if (locationUtil.canGetLocation())
                new LocationAddressTask().execute();
            else {
                locationUtil.showSettingsAlert();
            }
    }

    private void intializeView(View view) {
        buttonGetStarted=(Button)view.findViewById(R.id.btn_get_started);
        editTextMobile=(EditText)view.findViewById(R.id.et_mobile);
        textViewTitle=(TextView)view.findViewById(R.id.tv_title);
        textViewTitle2=(TextView)view.findViewById(R.id.tv_title2);
        spinnerCountryCode=(Spinner)view.findViewById(R.id.spinner_country_code);
        termsAndCondition=(TextView)view.findViewById(R.id.terms_and_condition);
        privacyAndConditions=(TextView)view.findViewById(R.id.privacy_and_policy);
        progressBar= (FrameLayout) view.findViewById(R.id.progress_bar);
    }
    @Override
    public void onClick(View v){
        int id=v.getId();
       if (id==R.id.btn_get_started){
           // Any length other than ten shows the error, e.g. nine characters; the keyboard is
           // hidden whether or not the request is sent.
           if (TextUtils.isEmpty(editTextMobile.getText()) || (editTextMobile.getText().length()!=10)){
                showMessage(getString(R.string.mobile_no_mgs_error));
            }else {
                networkOperationRegistration();
            }
           hideSoftKeyBoard();

       }
        // The three checks are independent ifs, and the view ids differ, so at most one branch
        // runs per click.
        if(id==R.id.terms_and_condition){
            gotoTermsAndConditionScreen(getString(R.string._sapnaable_txt_agree_terms_condition), AppSettings.SERVICE_URL.TERMS_CONDITION);
            hideSoftKeyBoard();
        }

        if(id==R.id.privacy_and_policy){
            gotoTermsAndConditionScreen(getString(R.string.privacy_policy), AppSettings.SERVICE_URL.PRIVACY_POLICY);
            hideSoftKeyBoard();
        }
   }

    /**
     * Promo text 2 goes to the first title and promo text 1 to the second; each is parsed as HTML
     * and hidden when empty.
     */
    private void setPromoText() {
        if (!TextUtils.isEmpty(SharedPrefrence.getPromoText2())){
            textViewTitle.setText(Html.fromHtml(SharedPrefrence.getPromoText2()));
            textViewTitle.setVisibility(View.VISIBLE);
        }else{
            textViewTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(SharedPrefrence.getPromoText1())){
            textViewTitle2.setText(Html.fromHtml(SharedPrefrence.getPromoText1()));
            textViewTitle2.setVisibility(View.VISIBLE);
        }else{

            textViewTitle2.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the host activity, so this fragment must be hosted by RegisterActivity or a
     * ClassCastException is thrown.
     */
    private void hideSoftKeyBoard() {
        ((RegisterActivity)getActivity()).hideKeyboard();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Hides the keyboard after every edit that leaves exactly ten characters.
        if (editable.length()==10){
            hideSoftKeyBoard();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setPromoText();
    }

    /**
     * Called when an error response is received.
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the progress overlay shown by networkOperationRegistration before reporting the
        // failure.
        hideProgressBar();
        showMessage("!OPPS Please check Network");
    }

    /**
     * Called when a response is received.
     *
     * @param response
     * @param request
     */
    @Override
    public void onResponse(JSONObject response, Request request) {

        boolean success;
       // Replies to any other request identifier are ignored and leave the progress overlay as it
       // is.
       int identifier= request.getIdentifier();
        if (identifier==ID_POST_REGISTER){
            hideProgressBar();
            try {

                // A missing success, tempToken or message key throws here; the catch only prints
                // the stack trace, so no toast is shown.
                success= response.getBoolean("success");
                if (success){
                    MiniMoviesToast.showShortToast(getString(R.string.otp_should_be_received_within_2_mins), getContext());
                    // The temporary token is stored before the OTP screen opens.
                    SharedPrefrence.saveTokenIDTemp(response.getString("tempToken"));
                    gotOTPVerifyScreen();
                }else{

                    MiniMoviesToast.showLongToast(response.getString("message"),getContext());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }


    /**
     * Builds the registration body from the text field, the host activity's device ID and the
     * stored preferences. The email is looked up only when GET_ACCOUNTS is granted; otherwise it
     * stays null and is sent as NA.
     */
    private void networkOperationRegistration() {
        NetworkManager networkManager = null;
        String[] permissions={"android.permission.GET_ACCOUNTS"};
        String userEmail=null;
        if (((RegisterActivity)getActivity()).isPermitted(permissions))
            userEmail = Utility.getUserPrimaryEmail(getContext());

        networkManager = NetworkManager.newInstance(getContext());
        String deviceID= ((RegisterActivity)getActivity()).getDeviceID();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("msisdn",editTextMobile.getText().toString().trim());
            jsonObject.put("deviceId",deviceID);
            // Latitude 0.0 is indistinguishable from "no fix yet", so it is sent as NA; longitude
            // follows the same rule.
            if (latitude==0.0)
                jsonObject.put("latitude","NA");
            else
                jsonObject.put("latitude",latitude);
            if (longitude==0.0)
                jsonObject.put("longitude","NA");
            else
                jsonObject.put("longitude",longitude);
            if (userEmail==null || userEmail.equalsIgnoreCase(""))
                jsonObject.put("email","NA");
            else
                jsonObject.put("email",userEmail);
            if (cityName==null || cityName.equalsIgnoreCase(""))
                jsonObject.put("location","NA");
            else
                jsonObject.put("location",cityName);
            jsonObject.put("lang", SharedPrefrence.getPreferLanguage(getContext()));
            // The country code sent comes from a string resource, not from the spinner.
            jsonObject.put("countryCode",getString(R.string.contry_code));
            jsonObject.put("sessionId", SharedPrefrence.getSessionId());
            jsonObject.put("operatingSystem","Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON object goes both to the URL builder and into the request, and this
        // fragment receives both the success and the error callbacks.
        networkManager.jsonRequest(ID_POST_REGISTER, AppSettings.getDynamicAppRegisterURL(AppSettings.SERVICE_URL.DYNAMIC_REGISTRATION,jsonObject), false, this, this, null,1,jsonObject);
        // Shown after the request is queued; hidden again in onResponse for this identifier or in
        // onErrorResponse.
        showProgressBar();
    }

    /**
     * Shows a new AppOtpVerifyFragment through the base class's addFragment.
     */
    private void gotOTPVerifyScreen() {
        AppOtpVerifyFragment verifyFragment=new AppOtpVerifyFragment();
        addFragment(verifyFragment);
    }

    /**
     * Opens TAndCActivity with the given title and URL.
     */
    private void gotoTermsAndConditionScreen(String string,String url){
        Intent intent=TAndCActivity.getIntent(getContext(),string,url);
        startActivity(intent);
    }
    private void hideProgressBar() {
       progressBar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Both location-listener interfaces start a fresh lookup with the supplied location; the one
     * that finishes last decides cityName and the coordinates.
     */
    @Override
    public void locationChanged(Location location) {
        try {
            new LocationAddressTask(location).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        new LocationAddressTask(location).execute();
    }

    /**
     * Interface callbacks with nothing to do on this screen.
     */
    @Override
    public void updateUi() {
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State currentState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Resolves a location to a readable place name off the UI thread and writes the result back
     * into the fragment's fields.
     */
    private class LocationAddressTask extends AsyncTask<Void, Void, String> {

        private Location location;
        public LocationAddressTask() {
        }

        public LocationAddressTask(Location location) {
            this.location = location;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread, so it must not touch views.
            return resolveAddress(params);
        }

        /**
         * With no location given, uses the helper's last best location. Blank parts are skipped: a
         * null sublocality with locality "A" and admin area "B" gives "A, B". All three blank
         * gives "", and no address gives null; both are later sent as NA.
         */
        protected String resolveAddress(Void... params) {
            if (location == null) {
                location = locationUtil.getLastBestLocation();
            }
            Address address = locationUtil.getAddress(location);
            if (address != null) {
                List<String> addressParts = new ArrayList<>();
                addIfNotNull(addressParts, address.getSubLocality());
                addIfNotNull(addressParts, address.getLocality());
                addIfNotNull(addressParts, address.getAdminArea());
                return TextUtils.join(", ", addressParts);
            }
            return null;
        }

        private void addIfNotNull(List<String> addressParts, String addressPart) {
            if (!TextUtils.isEmpty(addressPart)) {
                addressParts.add(addressPart);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread once the lookup finishes.
            applyAddress(s);
        }

        /**
         * cityName is overwritten even when the lookup returned null, while the coordinates change
         * only when a location exists.
         */
        protected void applyAddress(String addressText) {
                cityName = addressText;
                if (location != null) {
                    longitude=location.getLongitude();
                    latitude=location.getLatitude();
                }
        }
    }

}
