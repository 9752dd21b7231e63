/*
 * Runs the paid channel subscription flow: an optional login check, then a branch on the stored
 * user type and point balance, then a purchase request once the user confirms. performActionImpl
 * stores the context that every later step uses. Free users are sent to SubscriptionPackActivity,
 * and premium users see either an insufficient-balance dialog or a confirm dialog. The confirm
 * dialog calls back onSubscription, which posts the purchase and updates the stored balance from
 * the reply; the insufficient dialog calls back openViewPack. Dialogs are shown through the
 * Activity fragment manager, so the context must be an Activity.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.dialog.BalanceConfirmDialog;
import com.zalveza.first.cut.dynamic.dialog.InsufficientBalanceDialog;
import com.zalveza.first.cut.dynamic.listeners.ChannelSubscriptionListener;
import com.zalveza.first.cut.dynamic.listeners.OpenViewPackListener;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeChannelAction extends
        BaseAction<String, String, String> implements ChannelSubscriptionListener
        , OpenViewPackListener {

    /**
     * Identifier checked in the response listener so that only the purchase reply is handled.
     */
    private static final int ID_CHANNEL_SUBSCRIPTION_PURCHASE = 2002;
    /**
     * Cost in the same units as the stored balance, set by the builder.
     */
    int channelPrice;
    String subscriptionTitle;
    Context context;
    /**
     * When true, a missing token stops the flow at a login prompt.
     */
    private boolean isLoginRequired;

    public SubscribeChannelAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        // Stored first because the flow, the dialogs and the network callback all read this field.
        this.context = context;
        subscriptionFlow(channelPrice);
        performTrack();
    }

    /**
     * Starts the subscription flow, asking for login first when required.
     */
    private void subscriptionFlow(int channelPrice) {
        // When login is not required, a guest goes straight into the flow.
        if (isLoginRequired) {
            // An empty token means not logged in; this call ends after showing the prompt.
            if (SharedPrefrence.getTokenID().isEmpty()) {
                showLoginDialog(1012);
            } else {
                startSubscribtionFlow();
            }

        } else {
            startSubscribtionFlow();
        }


    }

    private void startSubscribtionFlow() {

        // User types other than free and premium, compared case-insensitively, do nothing.
        if (SharedPrefrence.getUserType(context).equalsIgnoreCase("free")) {
            showDialogForProIntro(true);
        } else if (SharedPrefrence.getUserType(context).equalsIgnoreCase("premium")) {

            int balance = SharedPrefrence.getBalance(context);
            int balancePnt = balance - channelPrice;
            // A zero balance always leads to the insufficient dialog, even when channelPrice is 0.
            if (balance == 0) {
                showInsufficientBalanceDialog(channelPrice);
            } else if (balancePnt < 0) {
                showInsufficientBalanceDialog(channelPrice);

            } else {
                // Example: a balance of 50 and a price of 30 show the confirm dialog with 20 as
                // the balance after purchase and 30 as the cost.
                showBalanceConfirmDialog(
                        (SharedPrefrence.getBalance(context) - channelPrice)
                        , channelPrice
                );
            }
        }
    }

    /**
     * OK opens RegisterActivity; Cancel or a tap outside closes the prompt.
     */
    private void showLoginDialog(final int requestCode) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(
                        context, R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoginActivity(context);

                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setMessage(context.getString(R.string.login_required_msg));

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    private void showLoginActivity(Context context) {
        Intent createAccountintent = new Intent(context, RegisterActivity.class);
        // Passes the login flag on to the register screen.
        createAccountintent.putExtra("isLoginRequired", isLoginRequired);

        // Launch failures are logged and swallowed, leaving the user on the current screen.
        try {
            this.context.startActivity(createAccountintent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Free users are sent to the pack purchase screen instead of seeing any dialog.
     */
    private void showDialogForProIntro(boolean checkForIsProAllow) {
        Intent intent = new Intent(context, SubscriptionPackActivity.class);
        context.startActivity(intent);
    }

    private void showInsufficientBalanceDialog(int channelPrice) {
        // Casts the context to Activity; a context that is not an Activity fails here.
        FragmentManager fragmentManager = ((Activity) context)
                .getFragmentManager();

        // The shortfall is channelPrice minus the stored balance, read again at display time;
        // after a failed purchase this compares the server's price against the local balance.
        InsufficientBalanceDialog dialog =
                InsufficientBalanceDialog.newInstance(true,
                        context.getString(R.string.insufficient_balance),
                        context.getString(R.string.you_need)
                                + (channelPrice - SharedPrefrence.getBalance(context))
                                + context.getString(R.string.more_points_to_subscribe_this_channel),
                        context.getString(R.string.you_have)
                                + SharedPrefrence.getBalance(context)
                                + context.getString(R.string.from_your_last_subscription_buy_more_points)
                );
        // Lets the dialog's view-pack choice call back openViewPack.
        dialog.setOpenViewPackListener(this);
        dialog.show(fragmentManager, "");
    }

    private void showBalanceConfirmDialog(int balanceAfter, int subscribeBalance) {
        FragmentManager fragmentManager = ((Activity) context)
                .getFragmentManager();

        BalanceConfirmDialog dialog =
                BalanceConfirmDialog.newInstance(true,
                        subscriptionTitle,
                        getContentId(), subscribeBalance
                        , balanceAfter);
        // The dialog's confirmation arrives through onSubscription on this object.
        dialog.setSubscriptionListener(this);
        dialog.show(fragmentManager, "");
    }

    @Override
    public void onSubscription(String channelUrl) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        // Without a token no request is sent and no progress or result is published.
        if (SharedPrefrence.getTokenID().isEmpty()) {
            return;
        }
        try {

            object.put("tokenId", SharedPrefrence.getTokenID());
            array.put(channelUrl);
            // Body example: {"tokenId": token, "channelList": [channelUrl]}, sent as a POST.
            object.put("channelList", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress is published before the request; the reply path publishes a result only on
        // success.
        publishProgress("Loading...");


        NetworkManager.newInstance(context).jsonRequest(ID_CHANNEL_SUBSCRIPTION_PURCHASE,
                AppSettings.SERVICE_URL.SUBMIT_PURCHASE_CHANNEL,
                false, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object, Request request) {
                        if (request.getIdentifier() == ID_CHANNEL_SUBSCRIPTION_PURCHASE) {
                            try {
                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    // On success the server's totalPoints replaces the stored
                                    // balance, defaulting to 0 when absent.
                                    if (data.optBoolean("success", false)) {
                                        int remainingBalance = data.optInt("totalPoints", 0);
                                        SharedPrefrence.setBalance(context, remainingBalance);
                                        publishResult(data.optString("message", ""));

                                    } else if (!data.optBoolean("enoughBalance", false)) {
                                        MiniMoviesToast.showShortToast(
                                                data.optString("message", ""), context
                                        );
                                        int channelPrice =
                                                data.optInt("channelPrice", 0);
                                        showInsufficientBalanceDialog(channelPrice);

                                    } else {
                                        MiniMoviesToast.showShortToast(data.optString("message",
                                                context.getString(R.string.some_error_in_subscription)), context);
                                    }

                                } else {
                                    // With no data object the reply must carry error.errorMsg; if
                                    // either is missing, the JSONException is caught and only
                                    // logged.
                                    JSONObject error = object.getJSONObject("error");
                                    MiniMoviesToast.showShortToast(error.getString("errorMsg"), context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Transport errors only show a toast; no error is published.
                        MiniMoviesToast.showLongToast(
                                context
                                        .getString(R.string.some_error_in_subscription), context);
                    }
                }, null, Request.Method.POST, object);
    }


    @Override
    public void openViewPack() {
        // Launch failures are only logged.
        Intent intent = new Intent(context, SubscriptionPackActivity.class);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Setters write onto the action built in the constructor, and build returns that same
     * instance.
     */
    public static class Builder extends BaseAction.Builder {
        SubscribeChannelAction action;

        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new SubscribeChannelAction(this);
        }

        public Builder channelPrice(int channelPrice) {
            this.action.channelPrice = channelPrice;
            return this;
        }

        public Builder isLoginRequired(boolean isLoginRequired) {
            action.isLoginRequired = isLoginRequired;
            return this;
        }

        public Builder subscriptionTitle(String subscriptionTitle) {
            action.subscriptionTitle = subscriptionTitle;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
