/*
 * Shows the signed-in user's account menu and routes each tapped row to its screen: offline
 * videos, playlist, watch later, profile update, logout, redeem and history. onCreateView inflates
 * the layout and binds the views, which onClick, onResume and the logout dialog then rely on.
 * Playlist and watch later need a non-empty token from SharedPrefrence; without one, a login
 * dialog starts RegisterActivity for a result, and onActivityResult retries the open. Logout first
 * finds which stored OfflineVideoModel rows have a matching .mp4 in the app's movies folder and
 * deletes those videos and their posters. It then clears the stored user data and hides the rows
 * that need a login.
 */
package com.zalveza.first.cut.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.NavigationActivity;
import com.zalveza.first.cut.activity.OfflineDataActivity;
import com.zalveza.first.cut.activity.PlayListDataActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.ShowPlaylistVideoActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.model.OfflineVideoModel;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * this class contains users profile related operations
 */

public class MyAccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout, kept for the life of the view; every view field below is looked up from it
     * once.
     */
    private View rootView;

    /**
     * Clickable rows of the menu; each one is recoloured by the change*BG methods and routed by
     * onClick.
     */
    private FrameLayout playlistFrame, redeemFrame, updateProfileFrame, watchLaterFrame, offlineFrame, logoutFrame, historyFrame;
    private ImageView playListIV, watchLaterIV, updateProfileIV, offlineIV, logoutIV, redeemIV, historyIV;
    /**
     * userNameTV is the only label whose text is changed after binding, by the name check in
     * initialiseView, updateUi and onResume.
     */
    private TextView playlistTV, watchLaterTV, updateProfileTV, offlineTV, logoutTV, redeemTV, userNameTV, historyTV;

    /**
     * Logout working state: allVideos holds every OfflineVideoModel row, finalOfflineVideoLists
     * the rows whose file exists on disk, and files the names found in the movies folder with
     * ".mp4" removed.
     */
    private List<OfflineVideoModel> allVideos;
    private ArrayList<OfflineVideoModel> finalOfflineVideoLists;
    private ArrayList<String> files;

    /**
     * Binding must finish before onResume runs, because onResume sets userNameTV and the row
     * visibility through these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_profile, container,
                false);
        initialiseView(rootView);
        listnerView(rootView);

        return rootView;
    }

    /**
     * Looks up every frame, icon and label by id. Then shows the stored user name, or the app name
     * when no usable name is stored.
     */
    private void initialiseView(View view) {

        // frames
        offlineFrame = (FrameLayout) view.findViewById(R.id.frame_offline);
        playlistFrame = (FrameLayout) view.findViewById(R.id.frame_playlist);
        watchLaterFrame = (FrameLayout) view.findViewById(R.id.frame_watch_later);
        updateProfileFrame = (FrameLayout) view.findViewById(R.id.frame_update_profile);
        logoutFrame = (FrameLayout) view.findViewById(R.id.frame_logout);
        redeemFrame = (FrameLayout) view.findViewById(R.id.frame_redeem);
        historyFrame = (FrameLayout) view.findViewById(R.id.frame_history);

        // imageviews
        offlineIV = (ImageView) view.findViewById(R.id.iv_offline_videos);
        playListIV = (ImageView) view.findViewById(R.id.iv_playlist_user_profile);
        watchLaterIV = (ImageView) view.findViewById(R.id.iv_watchlater_user_profile);
        updateProfileIV = (ImageView) view.findViewById(R.id.iv_update_profile_user_profile);
        logoutIV = (ImageView) view.findViewById(R.id.iv_logout_user_profile);
        redeemIV = (ImageView) view.findViewById(R.id.iv_redeem_videos);
        historyIV = (ImageView) view.findViewById(R.id.iv_history);

        // textviews
        offlineTV = (TextView) view
                .findViewById(R.id.tv_offline_user_profile);
        playlistTV = (TextView) view
                .findViewById(R.id.tv_playlist_user_profile);
        watchLaterTV = (TextView) view
                .findViewById(R.id.tv_watch_later);
        updateProfileTV = (TextView) view
                .findViewById(R.id.tv_update_profile);
        userNameTV = (TextView) view.findViewById(R.id.tv_user_name);
        logoutTV = (TextView) view
                .findViewById(R.id.tv_logout);
        redeemTV = (TextView) view.findViewById(R.id.tv_redeem_user_profile);
        historyTV = (TextView) view.findViewById(R.id.tv_history);

        // A stored name that is empty or equals "NA" in any letter case counts as missing, so the
        // app name is shown. The same test appears in updateUi and onResume.
        if (!TextUtils.isEmpty(SharedPrefrence.getUserName()) && !SharedPrefrence.getUserName().equalsIgnoreCase("NA")) {
            userNameTV.setText(SharedPrefrence.getUserName());
        } else {
            userNameTV.setText(getString(R.string.app_name));
        }
    }

    /**
     * Routes all seven rows to this fragment's onClick; the view argument is not used.
     */
    private void listnerView(View view) {
        offlineFrame.setOnClickListener(this);
        playlistFrame.setOnClickListener(this);
        watchLaterFrame.setOnClickListener(this);
        updateProfileFrame.setOnClickListener(this);
        logoutFrame.setOnClickListener(this);
        redeemFrame.setOnClickListener(this);
        historyFrame.setOnClickListener(this);
    }

    /**
     * Every branch first highlights the tapped row and resets the others to white, then opens that
     * row's screen or dialog. Taps on any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_offline:
                changeOfflineBG();
                Intent im_offline = new Intent(getActivity(), OfflineDataActivity.class);
                im_offline.putExtra("Title", "Offline");
                startActivity(im_offline);
                break;
            case R.id.frame_playlist:
                changePlaylistBG();
                // An empty token means no one is logged in. Request code 1010 links this login
                // attempt to the playlist branch of onActivityResult, and 1011 below links to the
                // watch-later branch.
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openPlaylistActivity();
                } else {
                    // if user has not logged in then ask the user to login
                    showLoginDialog(AppSettings.SERVICE_URL.openPlaylistReqCode);
                }
                break;
            case R.id.frame_watch_later:
                changeWatchLaterBG();
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    openWatchlater();
                } else {
                    // if user has not logged in then ask the user to login
                    showLoginDialog(AppSettings.SERVICE_URL.openWatchLaterReqCode);
                }
                break;
            case R.id.frame_update_profile:
                changeUpdateProfileBG();
                goToUpdateProfile();
                break;
            case R.id.frame_logout:
                changeLogoutBG();
                logoutWarningDialog();
                break;

            case R.id.frame_redeem:
                changeRedeemBG();
                redirectToRedeemFragment();
                break;
            case R.id.frame_history:
                changeHistoryBG();
                openHistoryPage();
                break;
        }
    }

    /**
     * Opens DynamicCategoryActivity with the localized history string as its "TITLE" extra; the
     * other screens use the key "Title".
     */
    private void openHistoryPage() {
        Intent intent = new Intent(getActivity(), DynamicCategoryActivity.class);
        intent.putExtra("TITLE", getString(R.string.history));
        startActivity(intent);
    }

    private void goToUpdateProfile() {
        Intent im_update = new Intent(getActivity(), UpdateUserProfile.class);
        im_update.putExtra("Title", "Update Profile");
        startActivity(im_update);
    }

    /**
     * Reuses the playlist video screen, passing the fixed PlaylistId "0" and a "Watch later"
     * title.
     */
    private void openWatchlater() {
        Intent im_watchlater = new Intent(getActivity(),
                ShowPlaylistVideoActivity.class);
        im_watchlater.putExtra("Title", "Watch later");
        im_watchlater.putExtra("PlaylistId", "0");
        startActivity(im_watchlater);
    }

    private void openPlaylistActivity() {
        Intent playlistIntent = new Intent(getActivity(), PlayListDataActivity.class);
        playlistIntent.putExtra("Title", "Playlist");
        startActivity(playlistIntent);
    }

    //redirect to redeem fragment
    private void redirectToRedeemFragment() {
        // Any exception from building or starting the intent is only printed, so a failed redirect
        // leaves the user on this screen.
        try {
            Intent intent = new Intent(getActivity(), NavigationActivity.class);
            intent.putExtra("Navigation", "REDEEM");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before logging out; Cancel or a tap outside just closes the dialog.
     * The OK handler does all the cleanup in one try block, so the first exception skips the
     * remaining steps and shows the logout_issue toast.
     */
    private void logoutWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Fills finalOfflineVideoLists before the loop below reads it. If that lookup
                // fails, the list stays empty and no files are deleted.
                offlineWorking();
                try {

                    // For each matched row, the video is <contentId>.mp4 in the movies folder and
                    // the poster is <contentId>.png in the pictures folder. For example, content
                    // id 42 deletes 42.mp4 and 42.png. File.delete reports a missing file by
                    // returning false, not by throwing.
                    if (finalOfflineVideoLists.size() > 0) {
                        for (int i = 0; i < finalOfflineVideoLists.size(); i++) {
                            OfflineVideoModel ofm = finalOfflineVideoLists.get(i);
                            String uri = getVideoUri();
                            File file = new File(uri, ofm.getContentId()+".mp4");
                            file.delete();
                            File thumb = new File(getPosterUri(), ofm.getContentId()+".png");
                            thumb.delete();
                        }
                    }

                    // Clears the user name, both tokens, the advertising id and, below, the
                    // referral. After this, the token checks in onClick and onResume treat the
                    // user as logged out.
                    SharedPrefrence.saveUserName("");
                    SharedPrefrence.saveTokenID("");
                    SharedPrefrence.saveTokenIDTemp("");
                    SharedPrefrence.storeAdvertisingId("", getActivity());
                    // The cast requires the host activity to be MainActivity; any other host
                    // throws ClassCastException, which ends the logout at the failure toast. The
                    // call clears the recent-search suggestions stored under the given authority.
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions((MainActivity) getActivity(),
                            "com.example.watch.earn.MySuggestionProvider", 1);
                    suggestions.clearHistory();
                    SharedPrefrence.saveReferral("");
                    MiniMoviesToast.showLongToast(getString(R.string.logout_fc), getContext());
                    // Hides the same three rows that onResume hides when no token is stored, so
                    // the screen matches the logged-out state without waiting for a resume.
                    logoutFrame.setVisibility(View.GONE);
                    updateProfileFrame.setVisibility(View.GONE);
                    historyFrame.setVisibility(View.GONE);
                    // The stored name is now empty, so the label falls back to the app name.
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                    MiniMoviesToast.showLongToast(getString(R.string.logout_issue), getContext());
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        builder.setMessage(getString(R.string.logout_message));
        builder.setTitle(getString(R.string.logout_title));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void loadHomeFragment() {

        HomeMainFragment homeFragment = new HomeMainFragment(0);
        getActivity().getSupportFragmentManager();
        replaceFragment(homeFragment);
    }

    /**
     * Only a NullPointerException is caught here. That includes getVideoUri failing when
     * getExternalFilesDir returns null, which Android does when shared storage is unavailable.
     */
    private void offlineWorking() {
        finalOfflineVideoLists = new ArrayList<>();
        try {
            findAllFileList();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // this is to find all the file related to contentIds
    private void findAllFileList() {
        // Lists the movies folder. listFiles returns null when the folder does not exist or cannot
        // be read, and then files keeps its previous value.
        String path = getVideoUri();

        File folder = new File(path);
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            Log.d("Files", "Size: " + listOfFiles.length);

            files = new ArrayList();

            for (int i = 0; i < listOfFiles.length; i++) {

                String FileName = listOfFiles[i].getName().toString();
                // The ".mp4" suffix is removed so the names can be compared with content ids. For
                // example, "42.mp4" becomes "42".
                FileName = Utility.removeSubstring(FileName, ".mp4");
                files.add(FileName);
            }
        }
        //start working on validating
        try {
            // Errors while matching are printed and swallowed. The caller then sees whatever
            // finalOfflineVideoLists holds at that point, which may be the freshly created empty
            // list.
            checkVideoExistanceInDb();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads every OfflineVideoModel row and keeps, in database order, only those whose trimmed
     * content id appears in files. If files is still null and rows exist, contains throws and
     * findAllFileList's catch absorbs it.
     */
    private void checkVideoExistanceInDb() {
        allVideos = OfflineVideoModel.listAll(OfflineVideoModel.class);
        finalOfflineVideoLists = new ArrayList<>();
        ArrayList<String> fileContentList = new ArrayList<>();
        int count = 0;

        for (int i = 0; i < allVideos.size(); i++) {
            if (files.contains(allVideos.get(i).getContentId().toString().trim())) {
                // count always equals the list size when this runs, so each add appends to the
                // end.
                finalOfflineVideoLists.add(count, allVideos.get(i));
                count = count + 1;
            }
        }
    }

    /**
     * Each change*BG method paints its own row with user_profile_selector and the other six with
     * primary_white, so only one row ever appears selected.
     */
    private void changeRedeemBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));

    }

    private void changeLogoutBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));

    }

    private void changeUpdateProfileBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));

    }

    private void changeWatchLaterBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));

    }

    private void changePlaylistBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));

    }

    private void changeOfflineBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));

    }

    private void changeHistoryBG() {
        offlineFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        playlistFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        watchLaterFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        updateProfileFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        logoutFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        redeemFrame.setBackgroundColor(getResources().getColor(R.color.primary_white));
        historyFrame.setBackgroundColor(getResources().getColor(R.color.user_profile_selector));
    }

    /**
     * Refreshes only the name label, using the same "NA" and empty-name fallback as
     * initialiseView.
     */
    @Override
    public void updateUi() {
        if (!TextUtils.isEmpty(SharedPrefrence.getUserName()) && !SharedPrefrence.getUserName().equalsIgnoreCase("NA")) {
            userNameTV.setText(SharedPrefrence.getUserName());
        } else {
            userNameTV.setText(getString(R.string.app_name));
        }
    }


    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    /**
     * Runs on every return to this screen, including after login or profile update, so the name
     * and the login-only rows reflect the current stored state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SharedPrefrence.getUserName()) && !SharedPrefrence.getUserName().equalsIgnoreCase("NA")) {
            userNameTV.setText(SharedPrefrence.getUserName());
        } else {
            userNameTV.setText(getString(R.string.app_name));
        }
        // The logout, update-profile and history rows appear only while a token is stored.
        if (SharedPrefrence.getTokenID().isEmpty()) {
            logoutFrame.setVisibility(View.GONE);
            updateProfileFrame.setVisibility(View.GONE);
            historyFrame.setVisibility(View.GONE);
        } else {
            logoutFrame.setVisibility(View.VISIBLE);
            updateProfileFrame.setVisibility(View.VISIBLE);
            historyFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Folder for poster thumbnails. getExternalFilesDir can return null when storage is
     * unavailable; getAbsolutePath then throws, and in the logout loop that ends at the failure
     * toast.
     */
    private String getPosterUri() {
        File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String path = file.getAbsolutePath();

        return path;
    }

    /**
     * Folder that holds offline videos named <contentId>.mp4. Both findAllFileList and the logout
     * deletion read this same path.
     */
    private String getVideoUri() {

        File file = getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);

        String path = file.getAbsolutePath();

        return path;
    }

    /**
     * The decision uses the stored token, not resultCode. Any return that leaves a token opens the
     * requested screen, and otherwise the login_cancel toast is shown. Unknown request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettings.SERVICE_URL.openPlaylistReqCode) {
            if (!SharedPrefrence.getTokenID().isEmpty()) {
                openPlaylistActivity();
            } else {
                MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
            }

        } else if (requestCode == AppSettings.SERVICE_URL.openWatchLaterReqCode) {
            if (!SharedPrefrence.getTokenID().isEmpty()) {
                openWatchlater();
            } else {
                MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
            }
        }

    }

    // Show dialog box for user to login
    private void showLoginDialog(final int requestCode) {
        // The chosen request code is carried into showLoginActivity, so onActivityResult can tell
        // the playlist request from the watch-later one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showLoginActivity(getActivity(), requestCode);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        builder.setMessage(getString(R.string.login_required_msg));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //start login activity
    private void showLoginActivity(Activity activity, int requestCode) {
        // The "isLoginRequired" extra is set to true for RegisterActivity on every login request
        // from this screen.
        Intent loginIntent = new Intent(activity, RegisterActivity.class);
        loginIntent.putExtra(
                "isLoginRequired", true);
        try {
            // Started from the fragment rather than the activity, so the result reaches this
            // fragment's onActivityResult. A missing activity is only printed, and no retry
            // happens.
            startActivityForResult(loginIntent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
