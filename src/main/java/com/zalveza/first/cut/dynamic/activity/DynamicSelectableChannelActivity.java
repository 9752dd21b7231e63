/*
 * Lets the user pick channels in a DynamicSelectableFragment, shows the points left after those
 * picks and submits them as a purchase. The remaining figure is recomputed from the stored balance
 * whenever the watched preference changes, and the same actualBalance field decides whether the
 * finish button may submit. On that button, the enabled, selected items become channel ids that
 * are posted with the token. onResponse then stores the new balance and either shows an agreement
 * dialog or closes the screen. Every finish() also brings MainActivity to the top, so each exit
 * path lands there.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.dynamic.dialog.InsufficientBalanceDialog;
import com.zalveza.first.cut.dynamic.fragments.DynamicSelectableFragment;
import com.zalveza.first.cut.dynamic.listeners.OpenViewPackListener;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSelectableChannelActivity extends BaseActivity
        implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, OpenViewPackListener {

    private DynamicSelectableFragment fragment;
    private TextView titleTV;
    private String title;
    private Button finishSubscriptionBtn;
    private SharedPreferences prefs;
    private TextView rmainingPoints;
    private ProgressDialog progressDialog;
    /**
     * After setRemainingBalance runs, holds the stored balance minus the points of the current
     * selection; it may go negative, and onClick refuses to submit while it is below zero.
     */
    private int actualBalance;
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly, so a
     * listener referenced nowhere else could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener myPrefListner;
    private List<String> channelIdList;
    private int ID_CHANNEL_SUBSCRIPTION_PURCHASE = 1001;
    /**
     * Snapshot of the fragment adapter's items, refreshed by setRemainingBalance and
     * checkCheckedChannel; it stays null until the adapter exists.
     */
    private List<DynamicWidget> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
            title = getIntent().getStringExtra("TITLE");
        setContentView(R.layout.activity_selectable_channel);
        titleTV = (TextView) findViewById(R.id.tv_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        if (title != null)
            titleTV.setText(title);
        else
            titleTV.setText(Utility.fromHtml("Select channels"));

        finishSubscriptionBtn = (Button) findViewById(R.id.btn_finish_subscription);
        rmainingPoints = (TextView) findViewById(R.id.tv_remaining_points);
        finishSubscriptionBtn.setOnClickListener(this);
        fragment = new DynamicSelectableFragment();
        addFragment(fragment);
        // The adapter may not exist yet here, in which case itemList stays null and the full
        // stored balance is shown.
        setRemainingBalance();
        prefs = getSharedPreferences("MiniMovies", Context.MODE_PRIVATE);
        myPrefListner = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("PREF_SAVED_BALANCE")) {
                    setRemainingBalance();
                }
            }
        };
        // Resets actualBalance to the raw stored balance; it holds the selection-adjusted figure
        // again only after the next setRemainingBalance call.
        actualBalance = SharedPrefrence.getBalance(DynamicSelectableChannelActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                manageBackButtonClick();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void manageBackButtonClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The balance must be reloaded before checkBalanceAfterSelection runs, because that method
     * subtracts from actualBalance in place and would otherwise subtract the selection twice.
     */
    public void setRemainingBalance() {
        if (fragment.getBaseAdapter() != null)
            itemList = fragment.getBaseAdapter().getItems();
        actualBalance = SharedPrefrence.getBalance(DynamicSelectableChannelActivity.this);
        rmainingPoints.setText("" + checkBalanceAfterSelection());
    }

    /**
     * Subtracts the requiredPoint param of each enabled, selected item and returns the result,
     * e.g. a stored balance of 100 with selected items costing 30 and 50 gives 20, and with 80 and
     * 50 gives -30. Disabled items count for nothing even when selected, and the param must be
     * held as an Integer for the int cast to succeed.
     */
    private int checkBalanceAfterSelection() {
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                if (!itemList.get(i).getIsDisabled()) {
                    if (itemList.get(i).getIsSelected())
                        actualBalance = actualBalance - (int) itemList.get(i).getParams().get("requiredPoint");
                }
            }
        }
        return actualBalance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume but removed only in onDestroy, so the remaining points also
        // update while the screen is paused; registering the same listener again adds no second
        // copy.
        prefs.registerOnSharedPreferenceChangeListener(myPrefListner);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(myPrefListner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish_subscription:
                // Uses the value from the last setRemainingBalance or onCreate rather than
                // recomputing it; a negative value means the selection costs more than the stored
                // balance.
                if (actualBalance >= 0) {
                    checkCheckedChannel();
                    if (channelIdList.size() == 0)
                        showToast(getString(R.string.please_select_any_channel));
                    else
                        networkRequestForPurchaseChannels();
                } else {
                    showToast(getString(R.string.insufficient_balance));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds channelIdList from scratch on each call, taking the content id of the first Target
     * in each enabled, selected item's onChannelCheckChange action; items without that action are
     * skipped, so the list can be empty even when something is ticked.
     */
    private void checkCheckedChannel() {
        if (fragment.getBaseAdapter() != null)
            itemList = fragment.getBaseAdapter().getItems();
        channelIdList = new ArrayList<String>();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                if (!itemList.get(i).getIsDisabled()) {
                    if (itemList.get(i).getIsSelected()) {
                        Target[] d = (Target[]) itemList.get(i).getActionOnCheckChange().get("onChannelCheckChange");
                        if (d != null) {
                            String channelId = d[0].getContentId();
                            channelIdList.add(channelId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the token, the channel ids and the country code as one JSON body, tagged with
     * ID_CHANNEL_SUBSCRIPTION_PURCHASE so that onResponse can recognise the reply.
     */
    private void networkRequestForPurchaseChannels() {
        JSONObject jsonMainObject = new JSONObject();
        JSONArray channelJSONArray = new JSONArray();
        // Without a saved token nothing is sent and no progress dialog appears, so the click has
        // no visible effect.
        if (SharedPrefrence.getTokenID().isEmpty()) {
            return;
        }
        try {
            jsonMainObject.put("tokenId", SharedPrefrence.getTokenID());
            for (int i = 0; i < channelIdList.size(); i++) {
                channelJSONArray.put(channelIdList.get(i));
            }
            jsonMainObject.put("channelList", channelJSONArray);
            jsonMainObject.put("countryCode", this.getString(R.string.contry_code));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager.newInstance(this)
                .jsonRequest(ID_CHANNEL_SUBSCRIPTION_PURCHASE, AppSettings.SERVICE_URL.SUBMIT_PURCHASE_CHANNEL, false, this, this, null, 1, jsonMainObject);
        // Shown once the request is queued; onResponse and onErrorResponse both hide it.
        showProgressDialog();
    }

    @Override
    public void onResponse(JSONObject jsonObject, Request request) {
        if (request.getIdentifier() == ID_CHANNEL_SUBSCRIPTION_PURCHASE) {
            hideProgressDialog();
            try {
                // A reply carries either a data object with a success flag or an error object with
                // errorMsg; if neither is present, getJSONObject throws and the JSONException is
                // only logged.
                if (jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject.optBoolean("success", false)) {
                        int newBalance = dataObject.optInt("totalPoints", 0);
                        SharedPrefrence.setBalance(this, newBalance);
                        // The agreement dialog keeps appearing until the user ticks its checkbox
                        // once; after that, each successful purchase only toasts the server
                        // message and closes.
                        if (!SharedPrefrence.getDialogActive())
                            showMessageDialog(this);
                        else {
                            MiniMoviesToast.showShortToast(dataObject.optString("message", ""), this);
                            finish();
                        }
                    } else {
                        // A failure with enoughBalance false opens the dialog offering more
                        // points; any other failure only shows the server message, or a default
                        // error text.
                        boolean isEnoughBalance = dataObject.optBoolean("enoughBalance", false);
                        if (!isEnoughBalance) {
                            MiniMoviesToast.showShortToast(dataObject.optString("message", ""), this);
                            showInsufficientBalanceDialog();
                        } else {
                            MiniMoviesToast.showShortToast(dataObject.optString("message",
                                    getString(R.string.some_error_in_subscription)), this);
                        }
                    }
                } else {
                    JSONObject errorObject = jsonObject.getJSONObject("error");
                    String message = errorObject.getString("errorMsg");
                    MiniMoviesToast.showShortToast(message, this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void reStartActivity() {
        finish();
        startActivity(new Intent(this, DynamicSelectableChannelActivity.class));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network errors only dismiss the progress dialog, and no message is shown.
        hideProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        // Builds the dialog on first use and reuses it while it exists; because the user cannot
        // cancel it, only hideProgressDialog removes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (null != this && null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so that the next showProgressDialog call builds a fresh dialog.
            progressDialog = null;
        }
    }

    private void showInsufficientBalanceDialog() {
        FragmentManager fm = getFragmentManager();
        // The points needed are computed as actualBalance minus the stored balance, and the second
        // message shows the stored balance itself.
        String message1 = getString(R.string.you_need) + (actualBalance - SharedPrefrence.getBalance(this)) + getString(R.string.more_points_to_subscribe_this_channel);
        String message2 = getString(R.string.you_have) + SharedPrefrence.getBalance(this) + getString(R.string.from_your_last_subscription_buy_more_points);

        InsufficientBalanceDialog dialogFragment = InsufficientBalanceDialog.newInstance(true, getString(R.string.insufficient_balance), message1, message2);
        dialogFragment.setOpenViewPackListener(this);
        dialogFragment.show(fm, "");
    }

    @Override
    public void openViewPack() {
        Intent intent = new Intent(this, SubscriptionPackActivity.class);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable dialog with the billing cycle message; its button closes this
     * screen, and if the checkbox is ticked it saves the flag that replaces this dialog with a
     * toast on later purchases.
     */
    private void showMessageDialog(Context c) {
        final Dialog dialog = new Dialog(c);
        // The no-title feature has to be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_permission_dialog);
        dialog.setCancelable(false);
        String message = getString(R.string.billing_cycling_message);

        TextView txt_message = (TextView) dialog.findViewById(R.id.text_message);
        txt_message.setText(message);

        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checbox_agree_dialog);
        Button ok = (Button) dialog.findViewById(R.id.dialog_button);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkBox.isChecked())
                    SharedPrefrence.saveDialogActive(true);
                finish();
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Each exit, whether from the home button, the success path or the agreement dialog, reopens
     * MainActivity, and FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance
     * of it.
     */
    @Override
    public void finish() {
        super.finish();
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
