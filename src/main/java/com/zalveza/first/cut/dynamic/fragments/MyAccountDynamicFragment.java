/*
 * Shows the signed-in user's account screen: name, email, points balance and profile picture, plus
 * tiles that open history, offline videos, watch later, payments, playlists, subscriptions, redeem
 * and profile editing. onCreateView binds the views, wires clicks and fills the header from
 * SharedPrefrence, then asks the server for the account page; onResponse writes the returned
 * pageInfo back into SharedPrefrence and redraws from there, so stored preferences are the single
 * source the header reads. Tiles that need a session show a login prompt when the token is empty,
 * and onActivityResult reopens the chosen screen once login returns a token. Logout deletes
 * downloaded video and poster files still recorded in the database, then clears the stored
 * session.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageViewPlus;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.ShowPlaylistVideoActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicOfflineActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicSelectableChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicTransactionHistoryActivity;
import com.zalveza.first.cut.dynamic.appindexing.AppIndexingOperations;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.model.OfflineVideoModel;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAccountDynamicFragment  extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout frameWatchHistory, frameRedeem, frameOfflineVedio, frameWatchLater, framePaymentHistory, frameMyPlayList, frameMySubscription, frameCancelSubscription;
    private ImageView pointsIcon, watchHistoryIcon, offlineVideosIcon, watchLaterIcon, paymentHistoryIcon, myPlaylistIcon, mySubscriptionIcon, updateProfileIcon, logoutIcon, redeemIcon;
    private NetworkImageViewPlus userProfileimage;
    private TextView title, subtitle, pointNumber, pointsText, watchHistory, offlineVideos, watchLater, paymentHistory, myPlaylist, mySubscription;
    /**
     * Every OfflineVideoModel row read from the database by checkVideoExistanceInDb; only the
     * matches in finalOfflineVideoLists are used afterwards.
     */
    private List<OfflineVideoModel> allVideos;
    /**
     * Database rows whose content id matches a file in the movies folder, rebuilt on each logout
     * and used to pick which .mp4 and .png files to delete.
     */
    private ArrayList<OfflineVideoModel> finalOfflineVideoLists;
    /**
     * Names from the external movies folder after passing through Utility.removeSubstring with
     * ".mp4"; only replaced when the folder can be listed, so a failed listing leaves the previous
     * list or null.
     */
    private ArrayList<String> files;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in this order because every later step reads fields set by initialiseView,
        // and the header is filled from stored preferences before the network reply arrives.
        rootView = inflater.inflate(R.layout.fragment_my_account_user_profile, container, false);
        initialiseView(rootView);
        listnerView(rootView);
        onTouchListener();
        setUserProfileData();
        // Sent on every view creation regardless of login state; the server reply then refreshes
        // the stored profile through onResponse.
        sendProfileRequest();
        return rootView;
    }

    private void initialiseView(View view) {
        frameWatchHistory = (RelativeLayout) view.findViewById(R.id.frame_watch_history);
        frameRedeem = (RelativeLayout) view.findViewById(R.id.frame_redeem);
        frameOfflineVedio = (RelativeLayout) view.findViewById(R.id.frame_offline_vedio);
        frameWatchLater = (RelativeLayout) view.findViewById(R.id.frame_watch_later);
        framePaymentHistory = (RelativeLayout) view.findViewById(R.id.frame_payment_history);
        frameMyPlayList = (RelativeLayout) view.findViewById(R.id.frame_my_play_list);
        frameMySubscription = (RelativeLayout) view.findViewById(R.id.frame_my_subscription);
        frameCancelSubscription = (RelativeLayout) view.findViewById(R.id.frame_cancel_subscription);
        // Hidden until a server reply sets all three cancel flags in updateUIwithResponse.
        frameCancelSubscription.setVisibility(View.GONE);

        userProfileimage = (NetworkImageViewPlus) view.findViewById(R.id.iv_user_profile_pic);

        pointsIcon = (ImageView) view.findViewById(R.id.iv_point_icon);
        watchHistoryIcon = (ImageView) view.findViewById(R.id.iv_watch_history);
        offlineVideosIcon = (ImageView) view.findViewById(R.id.iv_offline_videos);
        watchLaterIcon = (ImageView) view.findViewById(R.id.iv_watch_later);
        updateProfileIcon = (ImageView) view.findViewById(R.id.iv_profile_update);
        logoutIcon = (ImageView) view.findViewById(R.id.iv_logout);

        title = (TextView) view.findViewById(R.id.tv_title);
        subtitle = (TextView) view.findViewById(R.id.tv_sub_title);
        pointNumber = (TextView) view.findViewById(R.id.tv_no_points);
        pointsText = (TextView) view.findViewById(R.id.tv_points_text);
        watchHistory = (TextView) view.findViewById(R.id.tv_watch_history);
        offlineVideos = (TextView) view.findViewById(R.id.tv_offline_videos);
        watchLater = (TextView) view.findViewById(R.id.tv_watch_later);
        paymentHistory = (TextView) view.findViewById(R.id.tv_payment_history);
    }

    private void listnerView(View view) {
        "WatchAndEarn".equalsIgnoreCase("mastram");

        frameWatchHistory.setOnClickListener(this);
        frameOfflineVedio.setOnClickListener(this);
        frameWatchLater.setOnClickListener(this);
        framePaymentHistory.setOnClickListener(this);
        frameMyPlayList.setOnClickListener(this);
        frameMySubscription.setOnClickListener(this);
        frameCancelSubscription.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        updateProfileIcon.setOnClickListener(this);
        frameRedeem.setOnClickListener(this);
    }


    @Override
    public void updateNetworkChange(NetworkInfo.State state) {
    }

    @Override
    public void updateUi() {
        // The header is always rebuilt from SharedPrefrence rather than from any response, so this
        // method reflects whatever was last saved.
        setUserProfileData();
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        super.onResponse(response, request);
        // The identifier is the first argument given to jsonRequest: 1022 for the account page and
        // 1023 for cancelling a subscription. Both replies carry a pageInfo object and are handled
        // identically, so a cancel reply redraws the whole header and cancel button.
        int reqID = request.getIdentifier();
        if (reqID == AppSettings.SERVICE_URL.subscriptionProfileReqCode) {
            JSONObject pageInfo = response.optJSONObject("pageInfo");
            if (pageInfo != null) {
                updateUIwithResponse(pageInfo);
            }
        } else if (reqID == AppSettings.SERVICE_URL.cancelSubscriptionReqCode) {
            JSONObject pageInfo = response.optJSONObject("pageInfo");
            if (pageInfo != null) {
                updateUIwithResponse(pageInfo);
            }
        }
    }

    private void updateUIwithResponse(JSONObject pageInfo) {
        // Each flag defaults to false when missing, so a reply without them keeps the cancel tile
        // hidden.
        boolean isPremium = pageInfo.optBoolean("isPremium", false);
        boolean isCancelled = pageInfo.optBoolean("isCancelled", false);
        boolean showCancelButton = pageInfo.optBoolean("isCancelEligble", false);

        // The cancel tile shows only when all three are true; for example isPremium true,
        // isCancelled true and isCancelEligble false leaves it hidden.
        if (isPremium && isCancelled && showCancelButton) {
            frameCancelSubscription.setVisibility(View.VISIBLE);
        } else {
            frameCancelSubscription.setVisibility(View.GONE);
        }

        String userName = pageInfo.optString("name");
        // The server's userId is stored as the email, and that is what setUserProfileData shows as
        // the subtitle.
        SharedPrefrence.saveUserEmail(pageInfo.optString("userId"));
        SharedPrefrence.saveUserName(userName);

        // optString yields an empty string for a missing key, which skips the parse below and
        // keeps the stored balance.
        String balanceString = pageInfo.optString("points");

        if (!TextUtils.isEmpty(balanceString)) {
            try {
                // A value such as "250" is stored as 250; a non-integer such as "12.5" throws
                // NumberFormatException, which is caught, so the earlier balance stays.
                int balance = Integer.parseInt(balanceString);
                SharedPrefrence.setBalance(getContext(), balance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String profileImg = pageInfo.optString("profilePic");

        ImageLoader imageLoader = getImageRequestManager(getContext()).getImageLoader();
        // The image is set from the URL string as returned, and the loader comes from the shared
        // image request manager of the base fragment.
        userProfileimage.setImageUrl(profileImg, imageLoader);

        // Redraws the header from the values just saved to SharedPrefrence.
        setUserProfileData();


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // The toast only appears while the fragment is visible, so a failed request that returns
        // after the user has left this screen is silent.
        if (isVisible()) {
            Toast.makeText(getContext(), getString(R.string.error_sending_request), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendProfileRequest() {
        // Builds the account page URL through AppSettings and sends it under identifier 1022, with
        // this fragment as both the success and error listener.
        String mURI = AppSettings.getUriBuilder(getContext(), "dynamic_myAccount.php", 0, null).build().toString();
        getNetworkManager(getContext()).jsonRequest(AppSettings.SERVICE_URL.subscriptionProfileReqCode, mURI, false, this, this, null, 0, null);
    }

    private void sendCancelSubscriptionRequest() {
        // Same request shape as sendProfileRequest but tagged 1023 so onResponse can tell it
        // apart.
        String mURI = AppSettings.getUriBuilder(getContext(), "dynamic_cancel_subscribe.php", 0, null).build().toString();
        getNetworkManager(getContext()).jsonRequest(AppSettings.SERVICE_URL.cancelSubscriptionReqCode, mURI, false, this, this, null, 0, null);
    }

    private Dialog getCancelSubscribeConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so the user must press yes or no; no just closes the dialog, and only
        // yes sends the cancel request.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_title_cancel_subscription);
        builder.setMessage(R.string.dialog_msg_cancel_subscription);
        builder.setNegativeButton(R.string._no, null);
        builder.setPositiveButton(R.string._yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelSubscriptionRequest();
            }
        });
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Offline videos, logout and cancel subscription open with no session check; every other
        // tile needs a non-empty token and otherwise shows a login prompt tagged with a request
        // code that onActivityResult uses to reopen that tile after login.
        switch (v.getId()) {
            case R.id.frame_watch_history:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openHistoryPage();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openWatchHistoryReqCode);
                }
                break;

            case R.id.frame_offline_vedio:
                openOffLine();
                break;

            case R.id.frame_watch_later:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openWatchlater();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openWatchLaterReqCode);
                }
                break;

            case R.id.frame_payment_history:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openPaymentHistory();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openPaymentHistoryReqCode);
                }
                break;

            case R.id.frame_my_play_list:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openPlaylistActivity();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openPlaylistReqCode);
                }
                break;

            case R.id.frame_my_subscription:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openMySubscription();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openMySubscriptionReqCode);
                }

                break;
            case R.id.frame_redeem: {
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openRedeemPage();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openRewardedUserReqCode_MyAccount);
                }
                break;
            }

            case R.id.iv_logout:
                logoutWarningDialog();
                break;
            case R.id.iv_profile_update:
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    goToUpdateProfile();
                }else {
                    showLoginDialog(AppSettings.SERVICE_URL.openUpdateProfileReqCode);
                }
                break;
            case R.id.frame_cancel_subscription:
                getCancelSubscribeConfirmDialog().show();
                break;
        }
    }

    private void openRedeemPage() {
        Intent redeemIntent = new Intent(getActivity(), NavigationActivity.class);
        // NavigationActivity reads the "Navigation" extra to choose its screen, here "REDEEM".
        redeemIntent.putExtra("Navigation", "REDEEM");
        startActivity(redeemIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from stored values first, so returning from login or profile editing updates the
        // header at once, before the server reply.
        setUserProfileData();
        // Only refreshes from the server while a token is stored.
        if(!TextUtils.isEmpty(SharedPrefrence.getTokenID())){
            sendProfileRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Each request code maps back to the tile that asked for login; the screen opens only
            // if a token is now stored, which tells a finished login from a cancelled one, and
            // otherwise a login-cancelled toast is shown. The result code is not checked.
            if (requestCode == AppSettings.SERVICE_URL.openWatchHistoryReqCode) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    openHistoryPage();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            } else if (requestCode == AppSettings.SERVICE_URL.openWatchLaterReqCode) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    openWatchlater();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            } else if (requestCode == AppSettings.SERVICE_URL.openPlaylistReqCode) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    openPlaylistActivity();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            }else if (requestCode == AppSettings.SERVICE_URL.openMySubscriptionReqCode) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    openMySubscription();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            }else if (requestCode == AppSettings.SERVICE_URL.openPaymentHistoryReqCode) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    openPaymentHistory();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            }else if (requestCode == AppSettings.SERVICE_URL.openRewardedUserReqCode_MyAccount) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    openRedeemPage();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            }else if (requestCode == AppSettings.SERVICE_URL.openUpdateProfileReqCode) {
                if (!(SharedPrefrence.getTokenID().isEmpty())) {
                    goToUpdateProfile();
                } else {
                    MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
                }
            }
    }

    private void logoutWarningDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Fills finalOfflineVideoLists first, because the deletion loop below reads it.
                offlineWorking();
                try {
                    // Remove downloaded videos and their posters before clearing the session
                    if (finalOfflineVideoLists.size() > 0) {
                        for (int i = 0; i < finalOfflineVideoLists.size(); i++) {
                            OfflineVideoModel offlinemodel = finalOfflineVideoLists.get(i);
                            String rootPath = getVideoUri();
                            // Each video is stored in the app's external movies folder as the
                            // content id plus ".mp4", and its poster in the pictures folder as the
                            // content id plus ".png"; delete() returns false for a missing file,
                            // which is ignored here.
                            File fdelete = new File(rootPath, offlinemodel.getContentId() + ".mp4");
                            fdelete.delete();
                            File fdeletePoster = new File(getPosterUri(), offlinemodel.getContentId() + ".png");
                            fdeletePoster.delete();
                        }
                    }

                    // Clears name, email, token and temporary token, which makes
                    // setUserProfileData show the anonymous header and hide points and logout.
                    SharedPrefrence.saveUserName("");
                    SharedPrefrence.saveUserEmail("");
                    SharedPrefrence.saveTokenID("");
                    SharedPrefrence.saveTokenIDTemp("");
                    SharedPrefrence.storeAdvertisingId("", getActivity());
                    SharedPrefrence.setUSerType(getActivity(), "free");
                    // The cast requires the host activity to be MainActivity; any exception here
                    // or later skips the remaining steps but keeps those already done, and shows
                    // the logout_issue toast.
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions((MainActivity) getActivity(), "com.example.watch.earn.MySuggestionProvider", 1);
                    suggestions.clearHistory();
                    SharedPrefrence.saveReferral("");
                    AppIndexingOperations.removeIndexingOnLogOut();
                    MiniMoviesToast.showLongToast(getString(R.string.logout_fc), getContext());
                    // Redraws from the cleared preferences, then asks the server for the account
                    // page as a signed-out user.
                    updateUi();
                    sendProfileRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    MiniMoviesToast.showLongToast(getString(R.string.logout_issue), getContext());
                }

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only closes the dialog; nothing is cleared.
                dialog.cancel();
            }
        });

        builder.setMessage(getString(R.string.logout_message));
        builder.setTitle(getString(R.string.logout_title));
        android.support.v7.app.AlertDialog dialog = builder.create();
        // Touching outside behaves like cancel, so logout runs only on the positive button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private String getPosterUri() {
        // getExternalFilesDir returns null when shared storage is unavailable, which makes this
        // throw NullPointerException.
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    private String getVideoUri() {
        // Same folder that findAllFileList lists and the logout loop deletes from, so both must
        // agree on it.
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    private void offlineWorking() {
        finalOfflineVideoLists = new ArrayList<>();
        try {
            // A NullPointerException here, such as from getExternalFilesDir returning null, is
            // printed and swallowed, so logout goes on with an empty list and deletes no files.
            findAllFileList();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    private void findAllFileList() {
        File mPath = new File(getVideoUri());
        // listFiles returns null when the path is not a readable directory; in that case files is
        // not rebuilt.
        File[] FileList = mPath.listFiles();

        if (FileList != null) {
            Log.d("Files", "Size: " + FileList.length);


            files = new ArrayList<String>();


            for (int i = 0; i < FileList.length; i++) {

                String removestr = ".mp4";

                String videoName = Utility.removeSubstring(FileList[i].getName().toString(),removestr);

                files.add(videoName);
            }
        }
        try {
            // Always runs, even when the listing failed; any exception from the database check is
            // printed and swallowed.
            checkVideoExistanceInDb();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void checkVideoExistanceInDb() {

        // Reads every OfflineVideoModel row through listAll; finalOfflineVideoLists is replaced
        // before the loop, so a previous list is discarded.
        allVideos = OfflineVideoModel.listAll(OfflineVideoModel.class);
        finalOfflineVideoLists = new ArrayList<>();
        List<String> videoLists = new ArrayList<>();
        int count = 0;

        for (int i = 0; i < allVideos.size(); i++) {
            // A row matches when its trimmed content id equals one of the names from the movies
            // folder; if files is null this throws, which findAllFileList catches.
            if (files.contains(allVideos.get(i).getContentId().toString().trim())) {
                OfflineVideoModel model = allVideos.get(i);
                // count always equals the list size here, so inserting at count appends the
                // matches in database order.
                finalOfflineVideoLists.add(count,model);
                count++;

            }
        }
    }

    private void setUserProfileData() {
        // Points and their icon show only with a stored token, using the balance that
        // updateUIwithResponse saved.
        if (!SharedPrefrence.getTokenID().isEmpty()) {

            pointNumber.setText("" + SharedPrefrence.getBalance(getContext()));
            pointNumber.setVisibility(View.VISIBLE);
            pointsText.setVisibility(View.VISIBLE);
            pointsIcon.setVisibility(View.VISIBLE);
        } else {
            pointNumber.setVisibility(View.GONE);
            pointsText.setVisibility(View.GONE);
            pointsIcon.setVisibility(View.GONE);
        }

        // An empty name or the value "NA" in any letter case shows the anonymous-user label
        // instead.
        if ((SharedPrefrence.getUserName().isEmpty()) || (SharedPrefrence.getUserName().equalsIgnoreCase("NA"))) {
            title.setText(getString(R.string._anonymous_user));
        } else {
            title.setText(SharedPrefrence.getUserName());
        }


        // The subtitle shows the stored email, which updateUIwithResponse fills from the server's
        // userId.
        if (!SharedPrefrence.getUserEmail().isEmpty()) {
            subtitle.setText(SharedPrefrence.getUserEmail());
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);

        }

        // Logout is offered only while a token is stored, matching the points row above.
        if (!SharedPrefrence.getTokenID().isEmpty()) {

            logoutIcon.setVisibility(View.VISIBLE);
        } else {
            logoutIcon.setVisibility(View.GONE);

        }
    }

    private void onTouchListener() {
    }
    private void openHistoryPage() {
        Intent historyIntent = new Intent(getActivity(), DynamicCategoryActivity.class);
        // DynamicCategoryActivity receives the history title under the "TITLE" key.
        historyIntent.putExtra("TITLE", getString(R.string.history));
        startActivity(historyIntent);
    }


    private void goToUpdateProfile() {
        Intent UpdateProfileIntent = new Intent(getActivity(), UpdateUserProfile.class);
        UpdateProfileIntent.putExtra("Title", getString(R.string.update_profile));
        startActivity(UpdateProfileIntent);
    }

    private void openWatchlater() {
        Intent watchlaterIntent = new Intent(getActivity(), ShowPlaylistVideoActivity.class);
        watchlaterIntent.putExtra("Title", getString(R.string.watch_later));
        // Watch later opens in the playlist video screen with playlist id "0".
        watchlaterIntent.putExtra("PlaylistId", "0");
        startActivity(watchlaterIntent);
    }


    private void openPlaylistActivity() {
        Intent playlistIntent = new Intent(getActivity(), PlayListDataActivity.class);
        playlistIntent.putExtra("Title", getString(R.string.playlist_));
        startActivity(playlistIntent);
    }

    private void openOffLine() {
        Intent offlineIntent = new Intent(getActivity(), DynamicOfflineActivity.class);
        offlineIntent.putExtra("Title", getString(R.string.offline));
        startActivity(offlineIntent);
    }

    private void openPaymentHistory() {
        // Opens with no extras.
        startActivity(new Intent(getContext(), DynamicTransactionHistoryActivity.class));
    }

    private void openMySubscription() {
        // Reuses the "TITLE" key that DynamicCategoryActivity uses, here with the subscription
        // title.
        Intent historyIntent = new Intent(getContext(), DynamicSelectableChannelActivity.class);
        historyIntent.putExtra("TITLE", getString(R.string.my_subscription));
        startActivity(historyIntent);
    }

    private void showLoginDialog(final int requestCode) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The request code is captured from the tile that was tapped and passed on to
                // showLoginActivity.
                showLoginActivity(getActivity(), requestCode);
            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setMessage(getString(R.string.login_required_msg));
        android.support.v7.app.AlertDialog dialog = builder.create();
        // Cancel and touching outside both drop the login request, so onActivityResult is never
        // called for it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showLoginActivity(Activity activity, int requestCode) {
        Intent signupIntent = new Intent(activity, RegisterActivity.class);
        // RegisterActivity is started with isLoginRequired set to true.
        signupIntent.putExtra("isLoginRequired", true);
        try {
            // Started through the fragment, not through the activity argument, so the result comes
            // back to this fragment's onActivityResult with the same request code; the activity
            // only serves as the Intent context.
            startActivityForResult(signupIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            // A missing register activity or any other failure is printed and ignored, so the
            // tapped tile simply does nothing.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
