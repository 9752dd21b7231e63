/*
 * Lets the user download a video at a chosen quality, or delete a copy already stored, keyed by
 * the content id. The constructor reads the quality labels from the downloadUrl map in params.
 * performActionImpl keeps the context and shows either a quality picker or a delete prompt,
 * depending on whether a DynamicOfflineVideoRecord exists for that id. Both dialogs send every
 * click to onClick on this object. onClick tracks the chosen quality and then either queues the
 * video and its banner with the system DownloadManager and saves a record, or removes the
 * downloads and deletes the record.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.Track;

import java.io.File;
import java.util.HashMap;

/**
 * This class represents the offline video action<br>
 * it downloads a video in a chosen quality, or removes an already downloaded one.
 */
public class OfflineVideoAction extends BaseAction<String, String, String> implements DialogInterface.OnClickListener {

    /**
     * Quality labels in the key order of the downloadUrl map, which HashMap leaves unspecified;
     * stays null when params has no downloadUrl.
     */
    private String[] items;
    private final Builder builder;
    private final ActionManager actionManager;
    private final HashMap<String, Object> params;
    private final Track[] tracking;
    /**
     * -1 means no quality has been picked; it is set by list clicks and kept for the life of this
     * action.
     */
    private int selectedQualityIndex = -1;
    /**
     * Set on each performActionImpl call; the dialog and download helpers all need it, so they
     * must not run before that call.
     */
    private Context context;
    private HashMap<String, Object> downloadUrlHashMap;
    private String subscriptionTitle;

    protected OfflineVideoAction(Builder builder, ActionManager actionManager, HashMap<String, Object> params,
                                 Track[] tracking) {
        super(builder);
        this.builder = builder;
        this.actionManager = actionManager;
        this.params = params;
        this.tracking = tracking;
        init();
    }

    private void init() {
        // Unchecked cast: the value must be a map from quality label to URL string.
        downloadUrlHashMap = (HashMap<String, Object>) params.get("downloadUrl");
        if (downloadUrlHashMap == null) {
            return;
        }
        items = new String[downloadUrlHashMap.size()];
        Object[] objects = downloadUrlHashMap.keySet().toArray();
        for (int i = 0; i < objects.length; i++) {
            items[i] = (String) objects[i];
        }
    }

    public static class Builder extends BaseAction.Builder {
        OfflineVideoAction action;


        public Builder(String id, ActionManager actionManager, HashMap<String, Object> params, Track[] tracking) {
            super(id, actionManager);
            action = new OfflineVideoAction(this, actionManager, params, tracking);
        }

        public Builder channelSubscriptionTitle(String subscriptionTitle) {
            action.subscriptionTitle = subscriptionTitle;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }

    @Override
    protected void performActionImpl(Context context) {
        this.context = context;

        // The presence of a stored record decides which dialog is shown.
        DynamicOfflineVideoRecord downloadRecord = getDownloadRecord();
        if (downloadRecord == null) {
            showDownloadDialog();
        } else {
            showRemoveDialog();

        }
    }

    private void showRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Delete uses the negative button, the same slot that cancel uses in the download dialog;
        // onClick tells them apart by whether a record exists.
        builder.setNegativeButton(R.string._delete, this);
        builder.setNeutralButton(context.getString(R.string.cancel), this);
        builder.setMessage(R.string.video_already_exist_emove_video);
        builder.setTitle(R.string._warning);
        builder.create().show();
    }

    private DynamicOfflineVideoRecord getDownloadRecord() {
        DynamicOfflineVideoRecord downloadRecord = null;
        try {
            // The content id must parse as a long; a non-numeric id is logged and treated as no
            // record.
            downloadRecord = DynamicOfflineVideoRecord.findById(DynamicOfflineVideoRecord.class, Long.parseLong
                    (getContentId
                            ()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return downloadRecord;
    }

    public static int getDownloadStatus(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);
        // Returns the status column only when the query finds exactly one row, and -1 otherwise,
        // for example for an id the DownloadManager does not know.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() == 1) {
            return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        return -1;
    }

    public static DynamicOfflineVideoRecord getDownloadRecord(String contentId) {
        DynamicOfflineVideoRecord downloadRecord = null;
        try {
            downloadRecord = DynamicOfflineVideoRecord.findById(DynamicOfflineVideoRecord.class, Long.parseLong
                    (contentId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return downloadRecord;
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(R.string._download, this);
        builder.setNegativeButton(context.getString(R.string.cancel), this);
        // No row is checked at first (-1), which matches the initial selectedQualityIndex.
        builder.setSingleChoiceItems(items, -1, this);
        builder.setTitle(R.string.choose_download_quality);
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List row clicks arrive with which set to the row index, 0 and up, while buttons use
        // negative constants, so one method can handle both.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (selectedQualityIndex == -1) {
                publishError(context.getString(R.string.please_select_download_quality));
            } else {
                startDownload();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel in the download dialog also lands here, but then no record exists and nothing
            // happens.
            DynamicOfflineVideoRecord downloadRecord = getDownloadRecord();
            if (downloadRecord != null) {
                // Cancels or removes both the video download and the banner download before the
                // record is deleted.
                getDownloadManager().remove(downloadRecord.getDownloadId(), downloadRecord.getBannerDownloadId());
                publishResult("Offline");
                downloadRecord.delete();
            }
        } else if (which != DialogInterface.BUTTON_NEUTRAL) {
            // A list tap only records the choice; the download starts on the positive button.
            selectedQualityIndex = which;
        }
    }

    private void startDownload() {

        // Looks up the URL through the label at the chosen index.
        String url = (String) downloadUrlHashMap.get(items[selectedQualityIndex]);
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            Toast.makeText(context, context.getString(R.string.download_url_is_empty_or_incorrect), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        // The file goes into the app's external Movies directory and is named after the content
        // id.
        Uri destinationUri = Uri.fromFile(getDestinationFile(getDestinationFileName(url), Environment
                .DIRECTORY_MOVIES));
        // Concatenating with an empty string turns the title into text, so a missing title becomes
        // "null".
        long downloadId = initiateDownload(Uri.parse(url), destinationUri, "" + (String) params.get("title"),
                context.getString(R.string.app_name));
        DynamicOfflineVideoRecord record = getRecord(downloadId, destinationUri.toString(),
                url);
        // The banner download starts before save so that its id and paths go into the same record.
        startBannerDownload(record);
        record.save();
        publishResult("Offline");
    }

    private void startBannerDownload(DynamicOfflineVideoRecord record) {
        String url = (String) params.get("bannerUrl");
        // A missing or invalid banner URL is skipped without notice, and the video download still
        // goes ahead.
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            return;
        }
        Uri destinationUri = Uri.fromFile(getDestinationFile(getDestinationFileName(url), Environment
                .DIRECTORY_PICTURES));
        long downloadId = initiateDownload(Uri.parse(url), destinationUri, context.getString(R.string.app_name)
                , context.getString(R.string._downloading) + context.getString(R.string.image_title));

        record.setBannerDownloadId(downloadId);
        record.setBannerDownloadUrl(url);
        record.setBannerLocalUrl(destinationUri.toString());

    }

    private DynamicOfflineVideoRecord getRecord(long downloadId, String destinationUri, String url) {
        DynamicOfflineVideoRecord downloadRecord = new DynamicOfflineVideoRecord();
        downloadRecord.setContentId(getContentId());
        // Keeps a JSON copy of every param together with the record.
        downloadRecord.setJson(new Gson().toJson(params));
        downloadRecord.setDownloadId(downloadId);
        downloadRecord.setLocalUrl(destinationUri);
        downloadRecord.setDownloadUrl(url);
        return downloadRecord;
    }

    private String getDestinationFileName(String url) {
        String extenstion = MimeTypeMap.getFileExtensionFromUrl(url);
        // For example, content id 42 and a URL ending in movie.mp4 give 42.mp4; a URL with no
        // extension gives "42." because the extension is empty.
        String fileNameWithoutExt = getContentId() + "." + extenstion;
        return fileNameWithoutExt;
    }

    private File getDestinationFile(String filename, String type) {
        File baseFilesDir = context.getExternalFilesDir(type);
        // Creates the directory when it is missing so the download has somewhere to be written.
        if (!baseFilesDir.exists()) {
            baseFilesDir.mkdirs();
        }
        return new File(baseFilesDir, filename);
    }

    private long initiateDownload(Uri url, Uri distinationUri, String title, String description) {

        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setTitle(title);
        request.setDescription(description);
        // Hidden from the system downloads list, and allowed on both mobile data and Wi-Fi.
        request.setVisibleInDownloadsUi(false);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request
                .NETWORK_WIFI);
        request.setDestinationUri(distinationUri);

        DownloadManager mgr = getDownloadManager();
        // enqueue returns at once with the id that is later used to query the status or remove the
        // download.
        long downloadId = mgr.enqueue(request);
        return downloadId;
    }

    private DownloadManager getDownloadManager() {
        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return mgr;
    }
}
