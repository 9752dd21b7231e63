/*
 * Shows a non-cancelable promotional dialog whose text, images, content rows and billing actions
 * come from a server. onCreateView binds the views, hides the content area and requests JSON;
 * onResponse then fills the views and stores a pack id, token and pack URL for each of the two
 * billing buttons. Clicking either billing button hands its stored URL and token to the
 * OpenBillingPage set through setOpenBillingPage, so that listener must be set before the user can
 * click. The isCross argument from newInstance decides whether the cross button shows and whether
 * the back key also finishes the host activity.
 */
package com.zalveza.first.cut.dynamic.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageViewPlus;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.OpenPackDetailsActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.listeners.OpenBillingPage;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, JSON success listener and request error listener; dialog calls
 * such as getDialog, dismiss and setCancelable come through BaseFragment.
 */
public class ProIntroDialog extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    private Button viewPacksButton;
    private Button goProButtonPaytm;
    private Button goProButtonMobile;
    private TextView skipButton;

    private TextView title;
    private TextView subtitle1;
    private TextView subTitle2;
    private TextView termsAndCondition;
    private NetworkImageViewPlus logo;
    private NetworkImageViewPlus banner;
    private LinearLayout contentContainer;
    private LinearLayout contentContainer1;
    private LinearLayout skip;
    private RelativeLayout progressBar;
    private ImageButton crossImageButton;

    /**
     * Extras passed to OpenPackDetailsActivity when the terms text is clicked.
     */
    private String packId;
    private String appendToken;

    /**
     * Per-button billing data copied from the response's actionOnClick and mobileClickAction
     * objects; they stay null until a successful response supplies those objects.
     */
    private String packIdPaytm;
    private String appendTokenPaytm;
    private String packIdMobile;
    private String appendTokenMobile;

    private boolean isCross;

    /**
     * Request id handed to jsonRequest with the content request; VoiceSearchDialog uses its own
     * id, 111.
     */
    private static final int ID_GET_REQUEST_LANG = 2;

    private String url;
    private String urlPaytm;
    private String urlMobile;

    /**
     * Receives the chosen pack URL and token from onClick, which calls it directly, so it must be
     * set before a billing button can be clicked.
     */
    private OpenBillingPage openBillingPage;

    public OpenBillingPage getOpenBillingPage() {
        return openBillingPage;
    }

    public void setOpenBillingPage(OpenBillingPage openBillingPage) {
        this.openBillingPage = openBillingPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_pro_intro, container, false);
        // The arguments Bundle exists only when the fragment was made through newInstance.
        isCross = getArguments().getBoolean("isCross");
        // Window features must be requested before the dialog's content is installed, which is why
        // this runs inside onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        crossImageButton = (ImageButton) rootView.findViewById(R.id.ib_cross);
        goProButtonPaytm = (Button) rootView.findViewById(R.id.btn_paytm);
        goProButtonMobile = (Button) rootView.findViewById(R.id.btn_mobile);
        skipButton = (TextView) rootView.findViewById(R.id.skip);
        skip = (LinearLayout) rootView.findViewById(R.id.ll_skip);
        banner = (NetworkImageViewPlus) rootView.findViewById(R.id.banner);
        logo = (NetworkImageViewPlus) rootView.findViewById(R.id.logo);
        title = (TextView) rootView.findViewById(R.id.title);
        subtitle1 = (TextView) rootView.findViewById(R.id.subTitle1);
        subTitle2 = (TextView) rootView.findViewById(R.id.subTitle2);
        termsAndCondition = (TextView) rootView.findViewById(R.id.tAndC);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.contentContainer);

        skip.setOnClickListener(this);
        crossImageButton.setOnClickListener(this);
        goProButtonPaytm.setOnClickListener(this);
        goProButtonMobile.setOnClickListener(this);
        contentContainer1 = (LinearLayout) rootView.findViewById(R.id.contentContainer1);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress);
        // With cancel disabled, the dialog ignores outside touches and default back handling; back
        // is handled instead by the key listener set in onResume.
        setCancelable(false);
        termsAndCondition.setOnClickListener(this);
        // Content stays hidden behind the progress view until onResponse runs.
        contentContainer1.setVisibility(View.GONE);
        if (isCross) {
            crossImageButton.setVisibility(View.VISIBLE);
        } else {
            crossImageButton.setVisibility(View.GONE);
        }
        // The request goes out only after every view is bound, since onResponse writes to them.
        networkHitForProContent();
        return rootView;
    }

    private void networkHitForProContent() {
        progressBar.setVisibility(View.VISIBLE);
        contentContainer1.setVisibility(View.GONE);
        // The endpoint goprodialog.php is combined with the scheme, authority, stored token,
        // preferred language, country code and app version code.
        String appSpecificUrl = AppSettings.languageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY), "goprodialog.php", SharedPrefrence.getTokenID(), SharedPrefrence.getPreferLanguage(getActivity()), getString(R.string.contry_code), Utility.getVersionCode(getActivity()));

        // This fragment is passed as both the success and the error listener, so the reply arrives
        // in onResponse or onErrorResponse.
        getNetworkManager(getActivity()).jsonRequest(ID_GET_REQUEST_LANG, appSpecificUrl, false, this, this, null, 0, null);
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void updateNetworkChange(NetworkInfo.State newState) {

    }

    @Override
    public void onClick(View view) {
        // Both billing buttons forward the URL and token that onResponse stored for them, then
        // close; before a successful response these values are null.
        if (view.getId() == R.id.btn_paytm) {
            this.openBillingPage.openBillingPage(urlPaytm, appendTokenPaytm);
            dismiss();
        } else if (view.getId() == R.id.btn_mobile) {
            this.openBillingPage.openBillingPage(urlMobile, appendTokenMobile);

            dismiss();
        } else if (view.getId() == R.id.ib_cross) {
            dismiss();

        } else if (view.getId() == R.id.ll_skip) {
            dismiss();

        } else if (view.getId() == R.id.tAndC) {
            // The terms text opens the pack details screen with packId and appendToken as extras,
            // then closes the dialog.
            Intent intent = new Intent(getActivity(), OpenPackDetailsActivity.class);
            intent.putExtra("packId", packId);
            intent.putExtra("appendToken", appendToken);
            getActivity().startActivity(intent);
            dismiss();
        }

    }

    private void startViewPacksActivity() {
        Intent packIntent = new Intent(getActivity(), SubscriptionPackActivity.class);
        // A missing activity is only logged, so the caller continues without the packs screen
        // opening.
        try {
            startActivity(packIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Factory that stores isCross in the arguments Bundle that onCreateView reads back.
     */
    public static ProIntroDialog newInstance(boolean isCross) {
        ProIntroDialog fragment = new ProIntroDialog();
        Bundle args = new Bundle();
        args.putBoolean("isCross", isCross);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The key listener is set here because the dialog object exists by the time onResume runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Without a cross button, back both closes the dialog and finishes the host
                    // activity; the null check covers a fragment already detached by dismiss.
                    if (!isCross) {
                        dismiss();
                        if (getActivity() == null)
                            return true;
                        getActivity().finish();
                    } else {
                        dismiss();
                    }
                    // Returning true consumes the back key so no other handler runs; other keys
                    // return false and pass through.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        super.onResponse(response, request);
        // The progress view is swapped for the content before any checks, so a null reply or a
        // missing data object still leaves the layout's default content visible.
        progressBar.setVisibility(View.GONE);
        contentContainer1.setVisibility(View.VISIBLE);
        if (response == null)
            return;
        // Views and the activity are used below, so nothing is filled once the fragment is no
        // longer added.
        if (isAdded()) {
            JSONObject data = response.optJSONObject("data");
            if (data == null)
                return;
            boolean success = data.optBoolean("success");
            if (success) {
                String logoUrl = data.optString("logo");
                String bannerUrl = data.optString("banner");
                String titleText = data.optString("title");
                String subTitle1 = data.optString("subTitle1");
                String subTitle2Text = data.optString("subTitle2");
                String button1Text = data.optString("button1");
                String button2Text = data.optString("button2");
                String button3Text = data.optString("button3");
                String tAndC = data.optString("tAndC");
                // Setting up Terms & Conditions
                if (TextUtils.isEmpty(tAndC)) {
                    termsAndCondition.setVisibility(View.GONE);
                } else {
                    termsAndCondition.setText(tAndC);
                }
                // SETTING VISIBILITY OF SKIP TEXT
                if (TextUtils.isEmpty(button2Text)) {
                    if (skipButton != null)
                        skipButton.setVisibility(View.GONE);
                } else {
                    if (skipButton != null)
                        skipButton.setVisibility(View.VISIBLE);
                }
                // FOR PAYTM
                JSONObject actionOnClickPaytm = data.optJSONObject("actionOnClick");
                // A missing or empty actionOnClick hides the button. A present one shows the
                // button only when button1 text is non-empty and otherwise leaves the layout's
                // visibility as it is. Example: appendToken "t" and params {packUrl: "u"} give
                // appendTokenPaytm "t" and urlPaytm "u".
                if (actionOnClickPaytm != null && actionOnClickPaytm.length() > 0) {
                    //setting up visibility
                    if (goProButtonPaytm != null && !TextUtils.isEmpty(button1Text)) {
                        goProButtonPaytm.setVisibility(View.VISIBLE);
                    }

                    packIdPaytm = actionOnClickPaytm.optString("packId");
                    appendTokenPaytm = actionOnClickPaytm.optString("appendToken");
                    JSONObject paramOfActionPaytm = actionOnClickPaytm.optJSONObject("params");
                    urlPaytm = paramOfActionPaytm.optString("packUrl");
                } else {
                    if (goProButtonPaytm != null) {
                        goProButtonPaytm.setVisibility(View.GONE);
                    }
                }
                //Mobile Billing
                JSONObject mobileClickObject = data.optJSONObject("mobileClickAction");
                // Same rule as the block above, using mobileClickAction, button3 text and the
                // mobile fields.
                if (mobileClickObject != null && mobileClickObject.length() > 0) {
                    //setting up visibility
                    if (goProButtonMobile != null && !TextUtils.isEmpty(button3Text)) {
                        goProButtonMobile.setVisibility(View.VISIBLE);
                    }

                    packIdMobile = mobileClickObject.optString("packId");
                    appendTokenMobile = mobileClickObject.optString("appendToken");
                    JSONObject paramOfActionMobile = mobileClickObject.optJSONObject("params");
                    urlMobile = paramOfActionMobile.optString("packUrl");
                } else {
                    if (goProButtonMobile != null) {
                        goProButtonMobile.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(button2Text)) {
                    skipButton.setText(button2Text);
                }
                // setting up button text if present, otherwise the layout's default text stays
                if (!TextUtils.isEmpty(button1Text)) {
                    goProButtonPaytm.setText(button1Text);
                }
                if (!TextUtils.isEmpty(button3Text)) {
                    goProButtonMobile.setText(button3Text);
                }
                if (!TextUtils.isEmpty(titleText))
                    title.setText(titleText);

                if (!TextUtils.isEmpty(subTitle1)) {
                    subtitle1.setText(subTitle1);
                }

                if (!TextUtils.isEmpty(subTitle2Text)) {
                    subTitle2.setText(subTitle2Text);
                    subTitle2.setVisibility(View.VISIBLE);
                } else {
                    subTitle2.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(logoUrl)) {
                    logo.setImageUrl(logoUrl, getImageRequestManager(getActivity()).getImageLoader());
                } else {
                    // INVISIBLE rather than GONE keeps the image's space, so the surrounding
                    // layout does not shift.
                    logo.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(bannerUrl)) {
                    banner.setImageUrl(bannerUrl, getImageRequestManager(getActivity()).getImageLoader());
                } else {
                    banner.setVisibility(View.INVISIBLE);
                }

                // Each entry's text is run through Utility.fromHtml into a newly inflated row that
                // is appended to contentContainer; the padding values are pixels, 7 above and 7
                // below.
                JSONArray contents = data.optJSONArray("contents");
                if (contents != null) {
                    for (int i = 0; i < contents.length(); i++) {
                        String text = contents.optJSONObject(i).optString("text");
                        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                        View contentLayout = layoutInflater.inflate(R.layout.content_layout, null);
                        contentLayout.setPadding(0, 7, 0, 7);
                        TextView textView = (TextView) contentLayout.findViewById(R.id.textView);
                        if (textView != null) {
                            textView.setText(Utility.fromHtml(text));
                        }
                        contentContainer.addView(contentLayout);
                    }
                }

            } else {
                // When success is false, the server's error.errorMsg is shown and the dialog
                // closes if it is still attached.
                String errorInString = data.optJSONObject("error").optString("errorMsg");
                showMessage(errorInString);
                if (isAdded() && !isDetached())
                    dismiss();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Any request error just closes the dialog, guarded because the fragment may already be
        // removed.
        if (isAdded() && !isDetached())
            dismiss();
    }
}
