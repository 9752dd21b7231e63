/*
 * Runs a redeem screen that loads the user's linked payout accounts and any pending cash prize
 * from the server. It lets the user add, edit or delete an account, pick one for the prize and
 * request the payout. onViewCreated binds the views, then posts the first request. Every request
 * goes through NetworkManager with this fragment as listener, so all replies arrive in onResponse,
 * which branches on the request identifier and redraws the matching section. The boolean flags and
 * the held prize-account array are shared between onResponse and onClick, and decide what a later
 * tap on the account card or a radio row does.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the static buttons, both cards and the controls inside each
 * inflated row. Through the BaseFragment overrides, it also receives every network reply and
 * error.
 */
public class NewRedeemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; every lookup in initialiseView goes through it, so views can only
     * be bound after onCreateView has returned.
     */
    private View rootView;
    private RelativeLayout progressLayout;
    private LinearLayout addAccountMainContainer;
    private LinearLayout addNewAccountContainer;
    private LinearLayout addDynamicAccContainer;
    private LinearLayout bankContainer;
    private LinearLayout paytmContainer;
    private LinearLayout upiContainer;
    /**
     * Hidden by startingSetup and shown only when a successful redeem reply has both a non-empty
     * linked-account list and a non-empty cashPrize object.
     */
    private LinearLayout cashAccountMainContainer;
    private LinearLayout cashPrizeContainer;
    private TextView addAccountTitleTv;
    private TextView cashPrizeTransactionTv;
    private TextView cashPrizeCardTitleTV;
    private TextView cashPrizeSubTitle1TV;
    private TextView cashPrizeValueTv;
    private TextView cashPrizeDateTv;
    private TextView upiDisclamerTV;
    private EditText paytmNumberEt;
    private EditText paytmHolderNameEt;
    private EditText bankNumberEt;
    private EditText bankHolderNameEt;
    private EditText bankIfscEt;
    private EditText bankAddressEt;
    private EditText upiNumberEt;
    private EditText upiHolderNameEt;
    private TextView bankDisclamerTV;

    private TextView paytmDisclamerTV;

    private CardView addAccountCard;
    private CardView cashPrizeCard;
    private Button paytmButton;
    private Button upiButton;
    private Button bankButton;
    private Button paytmSubmitButton;
    private Button upiSubmitButton;
    private Button bankSubmitButton;
    private Button cashPrizeReceiveBtn;
    private Button cashPrizeTitleBtn;

    /**
     * Holds the inflated prize-account rows; it is emptied and refilled on each redraw, so rows
     * never accumulate.
     */
    private LinearLayout cashPrizeDynamicContainer;
    /**
     * The cashLinkedAccount array from the last redeem reply; radio taps rewrite its isSelected
     * flags in place and the receive tap reads them back, so it is the only record of the user's
     * choice.
     */
    private JSONArray accountLinkedForPrizeJson;

    private boolean isPaytm;
    private boolean isBank;
    private boolean isUpi;
    /**
     * Read from linkedAccountDetails; it decides whether addDynamicAccountInAdd appends the
     * add-new row after the account rows.
     */
    private boolean isAddNewAvailble;
    /**
     * True while the server reports at least one linked account; the account-card tap does nothing
     * while it is false.
     */
    private boolean isLinkedAccount;
    private boolean isCashPrize;
    /**
     * Set when an edit starts so the next account-card tap hides the open input form before
     * toggling the list.
     */
    private boolean editClick;
    /**
     * Set when the add-new row is tapped; the next account-card tap uses it to hide the type
     * chooser and forms, then clears it.
     */
    private boolean addNewClicked;
    /**
     * Whether the receive button shows the check icon on top; false when the reply has no
     * buttonStyle.
     */
    private boolean isIcon;

    /**
     * Kept across replies, so a redeem reply without linkedAccountDetails leaves the earlier text
     * on the three forms.
     */
    private String disclamerText;
    /**
     * Written by a validator just before it returns false and shown by onClick; starts empty.
     */
    private String inputErrorMessage = "";
    /**
     * True means the next account-card tap expands the list, false means it collapses it. It is
     * reset to true whenever the list is rebuilt or a form is opened.
     */
    private boolean showHideAcc = true;
    /**
     * Hex or named color string from buttonStyle, parsed with Color.parseColor when a cash prize
     * is drawn.
     */
    private String receiveButtonTextColor;


    public NewRedeemFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so the container only supplies layout params; the fragment
        // framework attaches the returned view itself.
        rootView= inflater.inflate(R.layout.fragment_new_redeem, container, false);
        return rootView;
    }


    /**
     * Looks up every view from rootView and registers this fragment on the static buttons and both
     * cards. Row controls are wired later as rows are inflated, and the receive button is wired
     * only once prize accounts arrive.
     */
    private void initialiseView() {

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_bar);

        addAccountMainContainer = (LinearLayout) rootView.findViewById(R.id.ll_add_acc_main_container);
        addNewAccountContainer = (LinearLayout) rootView.findViewById(R.id.ll_add_new_container);
        addAccountTitleTv = (TextView) rootView.findViewById(R.id.tv_add_acc_title);
        paytmButton = (Button) rootView.findViewById(R.id.btn_paytm);
        upiButton = (Button) rootView.findViewById(R.id.btn_upi);
        bankButton = (Button) rootView.findViewById(R.id.btn_bank);
        paytmContainer = (LinearLayout) rootView.findViewById(R.id.ll_paytm_input_container);
        upiContainer = (LinearLayout) rootView.findViewById(R.id.ll_upi_input_container);
        bankContainer = (LinearLayout) rootView.findViewById(R.id.ll_bank_input_container);
        addAccountCard = (CardView) rootView.findViewById(R.id.card_add_acc_title);
        paytmSubmitButton = (Button) rootView.findViewById(R.id.btn_paytm_submit);
        upiSubmitButton = (Button) rootView.findViewById(R.id.btn_upi_submit);
        bankSubmitButton = (Button) rootView.findViewById(R.id.btn_bank_submit);
        addDynamicAccContainer = (LinearLayout) rootView.findViewById(R.id.ll_account_dynamic_layout);

        paytmNumberEt = (EditText) rootView.findViewById(R.id.et_paytm_mobile_no);
        paytmHolderNameEt = (EditText) rootView.findViewById(R.id.et_paytm_holder_name);
        bankNumberEt = (EditText) rootView.findViewById(R.id.et_account_no);
        bankHolderNameEt = (EditText) rootView.findViewById(R.id.et_account_holder_name);
        bankIfscEt = (EditText) rootView.findViewById(R.id.et_ifsc_code);
        bankAddressEt = (EditText) rootView.findViewById(R.id.et_address_no);
        upiNumberEt = (EditText) rootView.findViewById(R.id.et_upi_address);
        upiHolderNameEt = (EditText) rootView.findViewById(R.id.et_upi_holder_name);

        paytmDisclamerTV = (TextView) rootView.findViewById(R.id.tv_paytm_disclamer);
        bankDisclamerTV = (TextView) rootView.findViewById(R.id.tv_bank_disclamer);
        upiDisclamerTV = (TextView) rootView.findViewById(R.id.tv_upi_disclamer);

        cashAccountMainContainer = (LinearLayout) rootView.findViewById(R.id.ll_cash_main_container);
        cashPrizeTitleBtn = (Button) rootView.findViewById(R.id.btn_cash_prize_title);
        cashPrizeCard = (CardView) rootView.findViewById(R.id.card_cash_title);
        cashPrizeContainer = (LinearLayout) rootView.findViewById(R.id.ll_cash_prize_container);
        cashPrizeDynamicContainer = (LinearLayout) rootView.findViewById(R.id.ll_cash_dynamic_layout);
        cashPrizeReceiveBtn = (Button) rootView.findViewById(R.id.btn_receive);

        cashPrizeSubTitle1TV = (TextView) rootView.findViewById(R.id.cash_sub_title1);
        cashPrizeValueTv = (TextView) rootView.findViewById(R.id.cash_prize_value);
        cashPrizeDateTv = (TextView) rootView.findViewById(R.id.cash_prize_date);
        cashPrizeTransactionTv = (TextView) rootView.findViewById(R.id.transaction_id);

        upiButton.setOnClickListener(this);
        bankButton.setOnClickListener(this);
        paytmButton.setOnClickListener(this);

        paytmSubmitButton.setOnClickListener(this);
        upiSubmitButton.setOnClickListener(this);
        bankSubmitButton.setOnClickListener(this);

        addAccountCard.setOnClickListener(this);
        cashPrizeCard.setOnClickListener(this);

        // Must run after the lookups above, since it sets visibility on the bound fields.
        startingSetup();
    }

    /**
     * Hides the three input forms and the cash section so nothing shows before the first reply.
     * The add-account section keeps its layout visibility until onResponse sets it.
     */
    private void startingSetup() {
        paytmContainer.setVisibility(View.GONE);
        upiContainer.setVisibility(View.GONE);
        bankContainer.setVisibility(View.GONE);
        cashAccountMainContainer.setVisibility(View.GONE);
    }

    /**
     * Trims first, so a whitespace-only entry such as "   " becomes "" and counts as empty.
     */
    private boolean isValidText(String text) {

        return !(TextUtils.isEmpty(text.trim()));
    }

    /**
     * Posts the screen-loading request carrying the session token, app version, preferred
     * language, country code and session id. A JSONException is only printed, and the request is
     * still sent with whatever keys were already added.
     */
    private void networkRequestForRedeem() {


        NetworkManager networkManager = NetworkManager.newInstance(getActivity());
        JSONObject param = new JSONObject();
        try {

            param.put("tokenId", SharedPrefrence.getTokenID());
            param.put("versionCode", Utility.getVersionCode(getActivity()));
            param.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            param.put("countryCode", getString(R.string.contry_code));
            param.put("sessionId", SharedPrefrence.getSessionId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The REQ_NEW_REDEEM identifier is what onResponse matches to pick the branch that redraws
        // the whole screen.
        networkManager.jsonRequest(AppSettings.SERVICE_URL.REQ_NEW_REDEEM, AppSettings.SERVICE_URL.NEW_REDEEM_HOME, false,
                this, this, null, Request.Method.POST, param);

        // The loader is removed by hideLoader in onResponse or onErrorResponse.
        showLoader();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the request is sent so the reply handler finds every field set.
        initialiseView();
        networkRequestForRedeem();
    }


    @Override
    public void updateUi() {

    }

    @Override
    public void updateNetworkChange(NetworkInfo.State active) {


    }



    /**
     * Single callback for all five request types, told apart by request.getIdentifier(). A reply
     * with success false shows error.errorMsg when an error object is present and changes nothing
     * else.
     */
    @Override
    public void onResponse(JSONObject response, Request request) {
        super.onResponse(response, request);

        // A detached fragment has no activity or resources to draw with, so the reply is dropped.
        if (getActivity() == null) return;

        // Runs before the null checks so the loader disappears even for an empty or malformed
        // reply.
        hideLoader();

        if (response == null) return;

        // Everything the screen uses sits under "data"; a reply without it leaves the screen as it
        // was.
        JSONObject data = response.optJSONObject("data");
        if (data == null) return;

        if (request.getIdentifier() == AppSettings.SERVICE_URL.REQ_NEW_REDEEM) {

            // Read before the success check because the add and delete success paths also show its
            // message, as a notice next to the rebuilt list.
            JSONObject error = data.optJSONObject("error");
            if (data.optBoolean("success")) {

                JSONObject balanceObj = data.optJSONObject("balanceObj");
                // The balance goes to the host activity only when showBalance is true. The cast
                // requires the fragment to be hosted by NavigationActivity.
                if(balanceObj != null && balanceObj.length()>0){

                    String balance = balanceObj.optString("balance");
                    if (balanceObj.optBoolean("showBalance")) {

                        ((NavigationActivity) getActivity()).balance(balance);

                    }
                }


                JSONObject linkedAccountDetails = data.optJSONObject("linkedAccountDetails");
                JSONObject cashPrize = data.optJSONObject("cashPrize");

                if (linkedAccountDetails != null) {
                    // optBoolean gives false for a missing key, so an absent flag reads as not
                    // available.
                    isPaytm = linkedAccountDetails.optBoolean("isPaytm");
                    isBank = linkedAccountDetails.optBoolean("isBank");
                    isUpi = linkedAccountDetails.optBoolean("isUpi");
                    isAddNewAvailble = linkedAccountDetails.optBoolean("isAddNewAvailble");

                    disclamerText = linkedAccountDetails.optString("disclamer");
                }

                // One disclaimer text is shared by the paytm, UPI and bank forms; an empty value
                // keeps the text from the layout.
                if(!TextUtils.isEmpty(disclamerText)){

                    paytmDisclamerTV.setText(disclamerText);
                    upiDisclamerTV.setText(disclamerText);
                    bankDisclamerTV.setText(disclamerText);
                }

                JSONArray array = null;

                if (linkedAccountDetails != null) {
                    array = linkedAccountDetails.optJSONArray("linkedAccount");
                }


                if (linkedAccountDetails != null) {

                    if (addAccountMainContainer != null)
                        addAccountMainContainer.setVisibility(View.VISIBLE);

                    // A non-empty linkedAccount array selects list mode, where the cash prize may
                    // also be drawn. Otherwise the screen falls back to add mode, where the type
                    // buttons are offered and the cash section is hidden.
                    if (array != null && array.length() != 0) {

                        isLinkedAccount = true;

                        if (addAccountTitleTv != null) {
                            addAccountTitleTv.setText(linkedAccountDetails.optString("title"));
                            // The down-arrow drawable on the right marks the title as a tappable,
                            // expandable header.
                            addAccountTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arraow, 0);
                        }
                        if (addNewAccountContainer != null)
                            addNewAccountContainer.setVisibility(View.GONE);

                        addDynamicAccountInAdd(array);

                        // The cash prize is considered only when linked accounts exist, because
                        // payout needs an account to send to.
                        if (cashPrize != null && cashPrize.length() != 0) {

                            isCashPrize = true;

                            cashAccountMainContainer.setVisibility(View.VISIBLE);

                            // Hiding the card and showing the container presents the prize already
                            // expanded.
                            cashPrizeCard.setVisibility(View.GONE);
                            cashPrizeContainer.setVisibility(View.VISIBLE);

                            cashPrizeTitleBtn.setText(cashPrize.optString("title"));
                            cashPrizeValueTv.setText(cashPrize.optString("prize"));
                            cashPrizeDateTv.setText(cashPrize.optString("date"));
                            cashPrizeSubTitle1TV.setText(cashPrize.optString("subTitle1"));
                            cashPrizeReceiveBtn.setText(cashPrize.optString("button"));
                            cashPrizeTransactionTv.setText(cashPrize.optString("transactionId"));

                            JSONObject buttonStyle = cashPrize.optJSONObject("buttonStyle");
                            isIcon = buttonStyle != null && buttonStyle.optBoolean("isIcon");
                            receiveButtonTextColor = buttonStyle != null ? buttonStyle.optString("color") : "";

                            // parseColor throws IllegalArgumentException for an empty or malformed
                            // string. For example, a missing buttonStyle gives "", which lands in
                            // the catch and falls back to base_color.
                            try {
                                cashPrizeReceiveBtn.setTextColor(Color.parseColor(receiveButtonTextColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                                cashPrizeReceiveBtn.setTextColor(getResources().getColor(R.color.base_color));
                            }

                            if (isIcon) {

                                cashPrizeReceiveBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_green, 0, 0);
                            } else {

                                cashPrizeReceiveBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }

                            accountLinkedForPrizeJson = cashPrize.optJSONArray("cashLinkedAccount");

                            // The receive button is wired and clickable only when there are
                            // accounts to choose from. Without them, its listener is removed so a
                            // tap cannot reach the btn_receive case.
                            if (accountLinkedForPrizeJson != null && accountLinkedForPrizeJson.length() != 0) {


                                cashPrizeDynamicContainer.setVisibility(View.VISIBLE);

                                addDynamicAccountInPrize(accountLinkedForPrizeJson);


                                cashPrizeReceiveBtn.setOnClickListener(this);
                                cashPrizeReceiveBtn.setClickable(true);
                            } else {


                                cashPrizeDynamicContainer.setVisibility(View.GONE);

                                cashPrizeReceiveBtn.setOnClickListener(null);
                                cashPrizeReceiveBtn.setClickable(false);
                            }
                        } else {
                            isCashPrize = false;
                            cashAccountMainContainer.setVisibility(View.GONE);
                        }


                    } else {

                        // Without linked accounts the title loses its arrow, and the type chooser
                        // replaces the list.
                        isLinkedAccount = false;

                        if (addAccountTitleTv != null) {
                            addAccountTitleTv.setText(linkedAccountDetails.optString("title"));
                            addAccountTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        if (addNewAccountContainer != null) {
                            addNewAccountContainer.setVisibility(View.VISIBLE);
                        }

                        if(cashAccountMainContainer!=null){

                            cashAccountMainContainer.setVisibility(View.GONE);
                        }
                    }
                }


            } else {

                if (error != null) {

                    showMessage(error.optString("errorMsg"));
                }

            }
        } else if (request.getIdentifier() == AppSettings.SERVICE_URL.REQ_ADD_USER_ACCOUNT) {

            // The add reply returns the full updated list, which addDynamicAccountInAdd rebuilds;
            // that also hides the open form and collapses the list.
            JSONObject error = data.optJSONObject("error");

            if (data.optBoolean("success")) {


                JSONArray array = data.optJSONArray("linkedAccount");

                if (array != null && array.length() != 0) {

                    isLinkedAccount = true;


                    // The title is replaced only when the reply carries one, so an empty title
                    // keeps the current header text.
                    if(!TextUtils.isEmpty(data.optString("title"))) {

                        addAccountTitleTv.setText(data.optString("title"));
                    }
                    addAccountTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arraow, 0);

                    addDynamicAccountInAdd(array);

                    if (error != null) {

                        showMessage(error.optString("errorMsg"));
                    }

                } else {

                    // An empty list after adding brings the type chooser back so the user can try
                    // again.
                    addNewAccountContainer.setVisibility(View.VISIBLE);
                    isLinkedAccount = false;
                }


            } else {

                if (error != null) {

                    showMessage(error.optString("errorMsg"));
                }
            }

        } else if (request.getIdentifier() == AppSettings.SERVICE_URL.REQ_EDIT_USER_ACCOUNT) {

            JSONObject error = data.optJSONObject("error");

            if (data.optBoolean("success")) {

                // The edit reply carries the stored details, and setUserDataForEdit opens the
                // matching form prefilled. Its submit button then posts through
                // networkRequestForAddAccount, like a new account.
                setUserDataForEdit(data.optString("accountType"), data.optJSONObject("userData"));

            } else {

                if (error != null) {

                    showMessage(error.optString("errorMsg"));
                }
            }
        } else if (request.getIdentifier() == AppSettings.SERVICE_URL.REQ_DELETE_USER_ACCOUNT) {

            // The delete reply returns the remaining accounts. A non-empty list is rebuilt, while
            // an empty one hides the list container and shows the type chooser with the reply's
            // title.
            JSONObject error = data.optJSONObject("error");
            if (data.optBoolean("success")) {


                JSONArray array = data.optJSONArray("linkedAccount");

                if (array != null && array.length() != 0) {

                    isLinkedAccount = true;

                    addDynamicAccountInAdd(array);

                    if (error != null) {

                        showMessage(error.optString("errorMsg"));
                    }

                } else {

                    isLinkedAccount = false;

                    if (addAccountTitleTv != null) {
                        addAccountTitleTv.setText(data.optString("title"));
                        addAccountTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    if (addNewAccountContainer != null) {
                        addNewAccountContainer.setVisibility(View.VISIBLE);
                    }

                    if (addDynamicAccContainer != null)
                        addDynamicAccContainer.setVisibility(View.GONE);

                }

            } else {

                if (error != null) {

                    showMessage(error.optString("errorMsg"));
                }
            }

        } else if (request.getIdentifier() == AppSettings.SERVICE_URL.REQ_RECEIVE_USER_MONEY) {

            // A successful payout collapses the prize form back to its card; tapping the card
            // later reloads the whole screen.
            JSONObject error = data.optJSONObject("error");
            if (data.optBoolean("success")) {


                cashPrizeCard.setVisibility(View.VISIBLE);
                cashPrizeContainer.setVisibility(View.GONE);


            } else {

                if (error != null) {

                    showMessage(error.optString("errorMsg"));
                }

            }
        }

    }

    /**
     * Rebuilds the selectable prize-account rows and hides the three input forms. Each radio is
     * tagged with its array index, which the rb_btn_selection case uses to find the tapped entry.
     * A null or empty array leaves the container cleared and its visibility unchanged.
     */
    private void addDynamicAccountInPrize(JSONArray array) {

        if (paytmContainer != null)
            paytmContainer.setVisibility(View.GONE);

        if (upiContainer != null)
            upiContainer.setVisibility(View.GONE);

        if (bankContainer != null)
            bankContainer.setVisibility(View.GONE);

        if (cashPrizeDynamicContainer != null) {

            cashPrizeDynamicContainer.removeAllViews();

            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {

                    // Inflated with no parent, so addView gives the row default layout params.
                    View view = getLayoutInflater().inflate(R.layout.account_holder_detail_row, null);

                    TextView paytmTitle = (TextView) view.findViewById(R.id.tv_payment_option_title_selection);
                    TextView paytmId = (TextView) view.findViewById(R.id.tv_payment_id_selection);
                    TextView accountHolderNameTitle = (TextView) view.findViewById(R.id.tv_account_holder_name_title_selection);
                    TextView accountHolderName = (TextView) view.findViewById(R.id.tv_account_holder_name_selection);

                    RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_btn_selection);
                    radioButton.setOnClickListener(this);
                    radioButton.setTag(i);

                    // The checked state comes only from the JSON flag, so a redraw after a tap
                    // shows the in-place update.
                    if (array.optJSONObject(i).optBoolean("isSelected")) {

                        radioButton.setChecked(true);

                    } else {

                        radioButton.setChecked(false);

                    }
                    paytmTitle.setText(array.optJSONObject(i).optString("title"));
                    paytmId.setText(array.optJSONObject(i).optString("titleValue"));
                    accountHolderNameTitle.setText(array.optJSONObject(i).optString("subTitle1"));
                    accountHolderName.setText(array.optJSONObject(i).optString("subTitle1Value"));

                    cashPrizeDynamicContainer.addView(view);
                }

                cashPrizeDynamicContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the form whose type matches accountType, ignoring case, and fills it from userData. An
     * empty type, empty data or an unknown type changes nothing.
     */
    private void setUserDataForEdit(String accountType, JSONObject userData) {

        if (TextUtils.isEmpty(accountType)) return;

        if (userData == null || userData.length() == 0) return;

        if (accountType.equalsIgnoreCase("paytm")) {

            paytmContainer.setVisibility(View.VISIBLE);
            // The account list is hidden while a form is open so only the form shows.
            addDynamicAccContainer.setVisibility(View.GONE);
            bankContainer.setVisibility(View.GONE);
            upiContainer.setVisibility(View.GONE);

            paytmHolderNameEt.setText(userData.optString("name"));
            paytmNumberEt.setText(userData.optString("accountNumber"));

        } else if (accountType.equalsIgnoreCase("bank")) {

            paytmContainer.setVisibility(View.GONE);
            addDynamicAccContainer.setVisibility(View.GONE);
            bankContainer.setVisibility(View.VISIBLE);
            upiContainer.setVisibility(View.GONE);

            bankHolderNameEt.setText(userData.optString("name"));
            bankNumberEt.setText(userData.optString("accountNumber"));
            bankIfscEt.setText(userData.optString("ifsc"));
            bankAddressEt.setText(userData.optString("address"));

        } else if (accountType.equalsIgnoreCase("upi")) {

            paytmContainer.setVisibility(View.GONE);
            addDynamicAccContainer.setVisibility(View.GONE);
            bankContainer.setVisibility(View.GONE);
            upiContainer.setVisibility(View.VISIBLE);

            upiHolderNameEt.setText(userData.optString("name"));
            upiNumberEt.setText(userData.optString("accountNumber"));

        }

    }

    /**
     * Rebuilds the linked-account rows, each with edit and delete buttons tagged with that
     * account's JSON object so onClick can read its accId. The add-new row is appended when
     * isAddNewAvailble is set. A null or empty array leaves the container cleared with its
     * visibility unchanged.
     */
    private void addDynamicAccountInAdd(JSONArray array) {

        if (paytmContainer != null)
            paytmContainer.setVisibility(View.GONE);

        if (upiContainer != null)
            upiContainer.setVisibility(View.GONE);

        if (bankContainer != null)
            bankContainer.setVisibility(View.GONE);

        if (addDynamicAccContainer != null) {


            addDynamicAccContainer.removeAllViews();

            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {

                    View view = getLayoutInflater().inflate(R.layout.account_holder_details_row_edit, null);

                    TextView paytmTitle = (TextView) view.findViewById(R.id.tv_payment_option_title);
                    TextView paytmId = (TextView) view.findViewById(R.id.tv_payment_id);
                    TextView accountHolderNameTitle = (TextView) view.findViewById(R.id.tv_account_holder_name_title);
                    TextView accountHolderName = (TextView) view.findViewById(R.id.tv_account_holder_name);

                    Button edit = (Button) view.findViewById(R.id.btn_edit);
                    edit.setTag(array.optJSONObject(i));
                    edit.setOnClickListener(this);

                    Button delete = (Button) view.findViewById(R.id.btn_delete);
                    delete.setTag(array.optJSONObject(i));
                    delete.setOnClickListener(this);

                    paytmTitle.setText(array.optJSONObject(i).optString("title"));
                    paytmId.setText(array.optJSONObject(i).optString("titleValue"));
                    accountHolderNameTitle.setText(array.optJSONObject(i).optString("subTitle1"));
                    accountHolderName.setText(array.optJSONObject(i).optString("subTitle1Value"));

                    addDynamicAccContainer.addView(view);
                }

                if (isAddNewAvailble) {

                    View view = getLayoutInflater().inflate(R.layout.account_add_new, null);

                    Button addNew = (Button) view.findViewById(R.id.btn_add_new);
                    addNew.setOnClickListener(this);

                    addDynamicAccContainer.addView(view);
                }

                // The list stays collapsed until the account card is tapped
                addDynamicAccContainer.setVisibility(View.GONE);
                // Matches the GONE above, so the next account-card tap takes the expand branch.
                showHideAcc = true;
            }
        }

    }

    /**
     * A transport failure only removes the loader; no message is shown and the screen keeps its
     * current state.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);

        if (getActivity() == null) return;

        hideLoader();
    }

    @Override
    public void showLoader() {

        // progressLayout is null before initialiseView, so a call at that point is ignored.
        if (progressLayout != null) {

            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoader() {

        if (progressLayout != null) {

            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches taps by view id. Rows inflated from the same layout share ids, so one case serves
     * every row and the tag tells them apart.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {


            // The three type buttons open a blank form of the chosen type.
            case R.id.btn_paytm:

                showAddInputContainerHideButtons("paytm");

                break;

            case R.id.btn_upi:

                showAddInputContainerHideButtons("upi");

                break;

            case R.id.btn_bank:
                showAddInputContainerHideButtons("bank");

                break;

            // Each submit validates its form first. On failure, the message the validator just
            // stored in inputErrorMessage is shown and nothing is sent.
            case R.id.btn_paytm_submit:

                if (isAllInputValid("paytm")) {

                    networkRequestForAddAccount("paytm");

                } else {

                    showMessage(inputErrorMessage);
                }

                break;

            case R.id.btn_upi_submit:

                if (isAllInputValid("upi")) {

                    networkRequestForAddAccount("upi");

                } else {

                    showMessage(inputErrorMessage);
                }

                break;

            case R.id.btn_bank_submit:

                if (isAllInputValid("bank")) {

                    networkRequestForAddAccount("bank");

                } else {

                    showMessage(inputErrorMessage);
                }

                break;


            // Acts only in list mode. It collapses the prize form to its card, hides any form
            // opened by add-new or edit, then toggles the list. For example, after a rebuild
            // showHideAcc is true, so the first tap shows the list and sets it false, and a second
            // tap hides it and sets it true.
            case R.id.card_add_acc_title:

                if (isLinkedAccount) {
                    cashPrizeCard.setVisibility(View.VISIBLE);
                    cashPrizeContainer.setVisibility(View.GONE);

                    if (addNewClicked) {

                        addNewAccountContainer.setVisibility(View.GONE);
                        paytmContainer.setVisibility(View.GONE);
                        upiContainer.setVisibility(View.GONE);
                        bankContainer.setVisibility(View.GONE);

                        addNewClicked = false;
                    }

                    if (editClick) {

                        addNewAccountContainer.setVisibility(View.GONE);
                        paytmContainer.setVisibility(View.GONE);
                        upiContainer.setVisibility(View.GONE);
                        bankContainer.setVisibility(View.GONE);

                        editClick = false;
                    }

                    if (showHideAcc) {
                        if (addAccountTitleTv != null) {
                            addAccountTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arraow, 0);
                        }

                        if (addDynamicAccContainer != null)
                            addDynamicAccContainer.setVisibility(View.VISIBLE);

                        showHideAcc = false;
                    } else {

                        if (addAccountTitleTv != null) {
                            addAccountTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arraow, 0);
                        }

                        if (addDynamicAccContainer != null)
                            addDynamicAccContainer.setVisibility(View.GONE);

                        showHideAcc = true;

                    }

                }

                break;

            // Swaps the list for the type chooser. Setting showHideAcc true means the next card
            // tap hides the chooser and reopens the list.
            case R.id.btn_add_new:

                addDynamicAccContainer.setVisibility(View.GONE);
                addNewAccountContainer.setVisibility(View.VISIBLE);

                addNewClicked = true;
                showHideAcc = true;
                break;

            // The tag holds the row's account object, and its accId is posted under the key
            // accountNumber. The flags are set at tap time, before the reply opens the prefilled
            // form.
            case R.id.btn_edit:

                JSONObject jsonObject = (JSONObject) view.getTag();

                editAccountRequest(jsonObject.optString("accId"));

                editClick = true;

                showHideAcc = true;
                
                break;

            // Posts the row's accId; the list is redrawn from whatever the reply returns.
            case R.id.btn_delete:

                JSONObject jsonObject1 = (JSONObject) view.getTag();

                deleteAccountRequest(jsonObject1.optString("accId"));

                break;

            // Tapping the collapsed prize card reloads the whole screen through the redeem request
            // rather than only expanding the form.
            case R.id.card_cash_title:

                networkRequestForRedeem();

                break;

            // Marks only the tapped entry as selected and clears all others, then redraws so
            // exactly one radio is checked. For example, with three entries, tapping index 1 gives
            // flags false, true, false.
            case R.id.rb_btn_selection:


                int position = (int) view.getTag();

                for (int cnt = 0; cnt < accountLinkedForPrizeJson.length(); cnt++) {

                    if (cnt == position) {
                        try {
                            accountLinkedForPrizeJson.optJSONObject(cnt).put("isSelected", true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            accountLinkedForPrizeJson.optJSONObject(cnt).put("isSelected", false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                addDynamicAccountInPrize(accountLinkedForPrizeJson);

                break;

            // Posts a payout for each entry flagged isSelected; after a radio tap that is exactly
            // one, and with none flagged no request is sent.
            case R.id.btn_receive:

                for (int cnt = 0; cnt < accountLinkedForPrizeJson.length(); cnt++) {

                    if (accountLinkedForPrizeJson.optJSONObject(cnt).optBoolean("isSelected")) {

                        receiveMoneyAccountReq(accountLinkedForPrizeJson.optJSONObject(cnt).optString("accId"));
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Posts the chosen account id under the key accountNumber, with identifier
     * REQ_RECEIVE_USER_MONEY so onResponse can collapse the prize form on success.
     */
    private void receiveMoneyAccountReq(String accountNumber) {

        if (accountNumber == null) return;

        NetworkManager networkManager = NetworkManager.newInstance(getActivity());

        JSONObject param = new JSONObject();

        try {

            param.put("tokenId", SharedPrefrence.getTokenID());
            param.put("accountNumber", accountNumber);

            networkManager.jsonRequest(AppSettings.SERVICE_URL.REQ_RECEIVE_USER_MONEY, AppSettings.SERVICE_URL.RECEIVE_USER_MONEY, false,
                    this, this, null, Request.Method.POST, param);

            showLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as the payout call; the REQ_DELETE_USER_ACCOUNT reply carries the
     * remaining accounts to redraw.
     */
    private void deleteAccountRequest(String accountNumber) {

        if (accountNumber == null) return;

        NetworkManager networkManager = NetworkManager.newInstance(getActivity());

        JSONObject param = new JSONObject();

        try {

            param.put("tokenId", SharedPrefrence.getTokenID());
            param.put("accountNumber", accountNumber);

            networkManager.jsonRequest(AppSettings.SERVICE_URL.REQ_DELETE_USER_ACCOUNT, AppSettings.SERVICE_URL.DELETE_USER_ACCOUNT, false,
                    this, this, null, Request.Method.POST, param);

            showLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one account's stored details; the REQ_EDIT_USER_ACCOUNT reply is handed to
     * setUserDataForEdit.
     */
    private void editAccountRequest(String accountNumber) {

        if (accountNumber == null) return;

        NetworkManager networkManager = NetworkManager.newInstance(getActivity());

        JSONObject param = new JSONObject();

        try {

            param.put("tokenId", SharedPrefrence.getTokenID());
            param.put("accountNumber", accountNumber);

            networkManager.jsonRequest(AppSettings.SERVICE_URL.REQ_EDIT_USER_ACCOUNT, AppSettings.SERVICE_URL.EDIT_USER_ACCOUNT, false,
                    this, this, null, Request.Method.POST, param);

            showLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts tokenId, accountType and a userData object built from the open form. The bank type
     * adds ifsc and address to name and accountNumber. An unrecognised type sends an empty
     * userData, and field text is sent untrimmed.
     */
    private void networkRequestForAddAccount(String accountType) {

        if (accountType == null) return;

        NetworkManager networkManager = NetworkManager.newInstance(getActivity());

        JSONObject param = new JSONObject();
        JSONObject userData = new JSONObject();
        try {

            param.put("tokenId", SharedPrefrence.getTokenID());
            param.put("accountType", accountType);

            if (accountType.equalsIgnoreCase("paytm")) {


                userData.put("name", paytmHolderNameEt.getText().toString());
                userData.put("accountNumber", paytmNumberEt.getText().toString());

            } else if (accountType.equalsIgnoreCase("bank")) {

                userData.put("name", bankHolderNameEt.getText().toString());
                userData.put("accountNumber", bankNumberEt.getText().toString());
                userData.put("ifsc", bankIfscEt.getText().toString());
                userData.put("address", bankAddressEt.getText().toString());

            } else if (accountType.equalsIgnoreCase("upi")) {

                userData.put("name", upiHolderNameEt.getText().toString());
                userData.put("accountNumber", upiNumberEt.getText().toString());
            }


            param.put("userData", userData);

            networkManager.jsonRequest(AppSettings.SERVICE_URL.REQ_ADD_USER_ACCOUNT, AppSettings.SERVICE_URL.ADD_USER_ACCOUNT,
                    false, this, this, null, Request.Method.POST, param);

            showLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes to the validator for the given type. An unrecognised type returns false and leaves
     * inputErrorMessage unchanged.
     */
    private boolean isAllInputValid(String accountType) {

        boolean isValid = false;
        switch (accountType) {

            case "paytm":

                isValid = paytmInputValidation();
                break;

            case "upi":

                isValid = upiInputValidation();
                break;

            case "bank":

                isValid = bankInputValidation();
                break;

                default:
                    break;

        }

        return isValid;

    }

    /**
     * Checks the mobile number, then the holder name, and stops at the first empty one. For
     * example, with both empty only the mobile-number message is stored. A null field is skipped,
     * so with both fields null it returns false.
     */
    private boolean paytmInputValidation() {

        boolean isValid = false;
        if (paytmNumberEt != null) {


            if (isValidText(paytmNumberEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.mobile_no_empty_error_message);
                return false;

            }
        }
        if (paytmHolderNameEt != null) {

            if (isValidText(paytmHolderNameEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.account_holder_name_empty_error_message);
                return false;

            }
        }

        return isValid;
    }

    /**
     * Checks fields in the order account number, holder name, IFSC and address, stopping at the
     * first empty one with its message.
     */
    private boolean bankInputValidation() {

        boolean isValid = false;
        if (bankNumberEt != null) {


            if (isValidText(bankNumberEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.account_number_empty_error_message);
                return false;

            }
        }
        if (bankHolderNameEt != null) {

            if (isValidText(bankHolderNameEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.account_holder_name_empty_error_message);
                return false;

            }
        }

        if (bankIfscEt != null) {

            if (isValidText(bankIfscEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.account_ifsc_empty_error_message);
                return false;

            }
        }
        if (bankAddressEt != null) {

            if (isValidText(bankAddressEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.bank_address_empty_error_message);
                return false;

            }
        }
        return isValid;
    }

    /**
     * Checks the UPI address, then the holder name, stopping at the first empty one with its
     * message.
     */
    private boolean upiInputValidation() {

        boolean isValid = false;
        if (upiNumberEt != null) {


            if (isValidText(upiNumberEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.upi_address_empty_error_message);
                return false;

            }
        }
        if (upiHolderNameEt != null) {

            if (isValidText(upiHolderNameEt.getText().toString())) {

                isValid = true;

            } else {
                inputErrorMessage = getString(R.string.account_holder_name_empty_error_message);
                return false;

            }
        }

        return isValid;
    }

    /**
     * Hides the type chooser, shows only the chosen form and clears its fields, so text prefilled
     * by an earlier edit does not carry into a new account. An unrecognised type changes nothing.
     */
    private void showAddInputContainerHideButtons(String accountType) {


        switch (accountType) {

            case "paytm":


                addNewAccountContainer.setVisibility(View.GONE);

                paytmContainer.setVisibility(View.VISIBLE);
                upiContainer.setVisibility(View.GONE);
                bankContainer.setVisibility(View.GONE);

                paytmNumberEt.setText("");
                paytmHolderNameEt.setText("");

                break;

            case "upi":

                addNewAccountContainer.setVisibility(View.GONE);

                paytmContainer.setVisibility(View.GONE);
                upiContainer.setVisibility(View.VISIBLE);
                bankContainer.setVisibility(View.GONE);

                upiNumberEt.setText("");
                upiHolderNameEt.setText("");

                break;

            case "bank":

                addNewAccountContainer.setVisibility(View.GONE);

                paytmContainer.setVisibility(View.GONE);
                upiContainer.setVisibility(View.GONE);
                bankContainer.setVisibility(View.VISIBLE);

                bankNumberEt.setText("");
                bankAddressEt.setText("");
                bankIfscEt.setText("");
                bankHolderNameEt.setText("");

                break;

            default:
                break;

        }
    }
}
