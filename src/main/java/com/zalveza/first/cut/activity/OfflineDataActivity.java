/*
 * Lists videos saved on the device for offline playback and lets the user play or delete them.
 * onCreate reads the "Title" extra, and only when it is present does it show the loader and run
 * offlineWorking. That step lists the external movies directory and strips ".mp4" from each file
 * name. It then keeps only database rows with is_video_active = "YES" whose content id matches one
 * of those names, and setOfflineAdapter shows either the kept rows or the no-video view.
 * finalOfflineVideoLists is shared by the adapter, the click handler and removal, so a row's view
 * tag is an index straight into it.
 */
package com.zalveza.first.cut.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.OfflineVideoAdapter;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.model.OfflineVideoModel;
import com.zalveza.first.cut.model.SubCategoryContentModel;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the "Title" extra; null means no title was passed, which also means the video
     * list is never loaded.
     */
    private String title;
    private TextView titleText;
    private int positionOfVideoClicked;
    private RecyclerView relatedVideoList;
    private ArrayList<SubCategoryContentModel> playlistModelArrayList;
    private ImageView homePage;
    private OfflineVideoAdapter offlineVideoAdapter;
    private ProgressBar mProgressBar;
    /**
     * Names of files in the movies directory with ".mp4" removed, compared against database
     * content ids.
     */
    private ArrayList<String> files;
    private List<OfflineVideoModel> allVideos;
    /**
     * Rows that are both active in the database and present on disk; the adapter shows this list
     * and view tags are positions in it.
     */
    private ArrayList<OfflineVideoModel> finalOfflineVideoLists;
    private Snackbar snackbar;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("Title");

        setContentView(R.layout.activity_offlinedata);
        relatedVideoList = (RecyclerView) findViewById(R.id.rcv_offline_data);
        titleText = (TextView) findViewById(R.id.tv_back);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lay);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        homePage = (ImageView) findViewById(R.id.iv_home);
        homePage.setOnClickListener(this);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);


        // With no title only the default heading is set and the file scan never runs, so neither
        // the list nor the no-video view is touched.
        if (title == null) {
            titleText.setText(getString(R.string.title));
        } else {
            titleText.setText(title);
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);
            offlineWorking();
        }

        // The offline notice is shown whether or not the list loaded, since playing saved files
        // here needs no connection.
        if (Network.isConnectedToInternet() == true) {
            // No need to do anything
        } else {
            showSnackBarNoInternet();
        }

    }

    private void showSnackBarNoInternet() {

        // Indefinite length keeps the notice up until the HIDE action is pressed; the listener
        // reads the snackbar field, which holds this instance by the time it can be clicked.
        snackbar = Snackbar.make(coordinatorLayout,"You are offline",Snackbar.LENGTH_INDEFINITE)
                .setAction("HIDE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    /**
     * A NullPointerException while resolving the directory is printed; the loader is then hidden
     * and the no-video view is shown.
     */
    private void offlineWorking() {
        try
        {
            findAllFileList();
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            finalOfflineVideoLists = new ArrayList<OfflineVideoModel>();
            setOfflineAdapter();
        }

    }

    /**
     * For example, a directory holding "12.mp4" and "35.mp4" gives files ["12", "35"].
     */
    private void findAllFileList() {
        String path = getVideoUri();
        File directory = null;
        directory = new File(path);
        File[] fileList = null;
        // listFiles returns null when the path is not a readable directory, in which case the loop
        // below is skipped.
        if (directory != null) {
            fileList = directory.listFiles();
        }

        if (fileList != null) {
            Log.d("Files", "Size: " + fileList.length);
            files = new ArrayList<String>();
            for (int i = 0; i < fileList.length; i++) {
                String a = (String) Utility.removeSubstring(fileList[i].getName().toString(), ".mp4");
                files.add(a);
            }
        }
        // Any exception from the database lookup or matching is printed and swallowed, leaving the
        // screen without an adapter.
        try
        {
            checkVideoExistanceInDb();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void checkVideoExistanceInDb() {
        String[] parameter = {"YES"};
        // Queries the local table for rows whose is_video_active column equals "YES"; the
        // parameter array fills the "?" placeholder.
        allVideos = OfflineVideoModel.find(OfflineVideoModel.class,
                "is_video_active = ?", parameter);
        // With no active rows the loader is hidden here; setOfflineAdapter then shows the no-video
        // view because the filtered list is empty.
        if (allVideos.size() == 0) {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        }
        finalOfflineVideoLists = new ArrayList<OfflineVideoModel>();
        ArrayList<OfflineVideoModel> finalOfflineVideoList = new ArrayList<OfflineVideoModel>();
        int i = 0;
        // Keeps database order, and i is always the list's size, so add(i, ...) appends. For
        // example, active ids 12, 20 and 35 with files ["12", "35"] give rows 12 and 35. The id is
        // trimmed first, so stray spaces in the stored id still match.
        for (int j = 0; j < allVideos.size(); j++) {
            if (files.contains(allVideos.get(j).getContentId().toString().trim())) {
                finalOfflineVideoLists.add(i, allVideos.get(j));
                i++;
            }
        }
        setOfflineAdapter();
    }

    /*
     * onClickNoVideoFound -->> Click handler of the no video found view
     */
    public void onClickNoVideoFound(View v) {
        // Leaves only when online; finishing returns to whatever screen started this one.
        if (Network.isConnectedToInternet()) {
            goToHome();
        } else {
            showToast(getString(R.string.internet_not_avail));
        }
    }

    private void goToHome() {
        finish();
    }

    /**
     * The layout manager and adapter are attached only when there is at least one row to show.
     */
    private void setOfflineAdapter() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (!finalOfflineVideoLists.isEmpty()) {

            relatedVideoList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            relatedVideoList.setLayoutManager(linearLayoutManager);
            // The activity is passed as the click listener, so row and overflow clicks arrive in
            // onClick with the row position as the view tag.
            offlineVideoAdapter = new OfflineVideoAdapter(finalOfflineVideoLists, this, this);
            relatedVideoList.setAdapter(offlineVideoAdapter);
            // The no-video view is looked up each time and may be absent from the layout, hence
            // the null checks.
            if (findViewById(R.id.no_video_found_view) != null)
                findViewById(R.id.no_video_found_view).setVisibility(View.GONE);
        } else {
            if (findViewById(R.id.no_video_found_view) != null)
                findViewById(R.id.no_video_found_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posters are stored as <contentId>.png under the app's external pictures directory, and
     * removal deletes them from here.
     */
    private String getPosterUri() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Videos are stored as <contentId>.mp4 under the app's external movies directory; both the
     * scan and deletion use this path.
     */
    private String getVideoUri() {
        return getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_row_doc_video:
                // The tag is the row position in finalOfflineVideoLists, which the adapter sets.
                positionOfVideoClicked = (Integer) view.getTag();
                    Intent localIntent = new Intent(this, DynamicVideoPlayerActivity.class);
                    // The player is told the source is "Offline", given start position 0, and
                    // passed the chosen content id and its like state.
                    localIntent.putExtra("Title", "Offline");
                    localIntent.putExtra("Position", 0);
                    localIntent.putExtra("ContentId", finalOfflineVideoLists.get(positionOfVideoClicked).getContentId());
                    localIntent.putExtra("CheckLikeDislike", finalOfflineVideoLists.get(positionOfVideoClicked).getCheckLikeDislike());
                    startActivity(localIntent);
                break;
            case R.id.iv_overflowImageView_cat:
                positionOfVideoClicked = (Integer) view.getTag();
                showPopupMenu(view, positionOfVideoClicked);
                break;

            case R.id.iv_home:
                // Going home needs a connection; when offline only a toast appears and the user
                // stays here.
                if (Network.isConnectedToInternet())
                    moveToHome();
                else
                    showToast(getString(R.string.internet_not_avail));
                break;
        }
    }

    private void moveToHome() {
        // Starts the main screen and finishes this one so that back does not return here.
        Intent intent = new Intent(OfflineDataActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void manageBackButtonClick() {
        goToHome();
    }

    /**
     * position is captured as final so the menu and dialog callbacks delete the row that was
     * tapped.
     */
    private void showPopupMenu(View anchor, final int position) {
        PopupMenu popup = new PopupMenu(this, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.remove_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_remove:
                        showWarningDialog(position);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }


    /**
     * Deletion happens only on OK; cancel or a touch outside leaves the files, database and list
     * unchanged.
     */
    private void showWarningDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeVideoFromPlaylist(position);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setIcon(getResources().getDrawable(R.mipmap.ic_app_launcher_icon));
        builder.setMessage(getString(R.string.playlist_remove_message));
        builder.setTitle(getString(R.string.playlist_remove_title));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    /**
     * Deletes the video file, the poster file and the database row, then drops the row from the
     * shown list. File.delete return values are ignored, so a missing file does not stop the row
     * from being removed.
     */
    private void removeVideoFromPlaylist(int position) {
       try
       {
           OfflineVideoModel offlineModel= finalOfflineVideoLists.get(position);
           //delete video
           String path1 = getVideoUri();
           File fdelete1 = new File(path1, offlineModel.getContentId()+".mp4");
           fdelete1.delete();
           //delete poster
           String path2 = getPosterUri();
           File fdelete2 = new File(path2, offlineModel.getContentId()+".png");
           fdelete2.delete();
           offlineModel.delete();
           // Removing from the shared list shifts later positions down; notifyDataSetChanged
           // rebinds every row so their tags match the new positions.
           finalOfflineVideoLists.remove(position);
           offlineVideoAdapter.notifyDataSetChanged();
           MiniMoviesToast.showLongToast(getString(R.string.video_removed),this);

           // When the last row goes, the no-video view replaces the empty list.
           if (finalOfflineVideoLists.isEmpty()) {
               if (findViewById(R.id.no_video_found_view) != null)
                   findViewById(R.id.no_video_found_view).setVisibility(View.VISIBLE);
           }
       }catch (NullPointerException e)
       {
           e.printStackTrace();
       }


    }


    @Override
    public void onBackPressed() {
        // Back only finishes this screen.
        manageBackButtonClick();
    }

    /**
     * Network state changes cause no action on this screen.
     */
    @Override
    public void onNetworkChange(NetworkInfo.State state) {
        if (state.equals(NetworkInfo.State.CONNECTED)) {

        }
        else
        {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like back and finishes this activity.
            case android.R.id.home:
                manageBackButtonClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
