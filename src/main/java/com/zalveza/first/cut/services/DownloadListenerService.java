/*
 * Handles a finished DownloadManager download on a worker thread. It finds the single
 * DynamicOfflineVideoRecord stored with that download id, turns the record's saved "listData" JSON
 * into a DynamicWidget with Jackson, writes an active OfflineVideoModel row from both, and posts a
 * notification. The notification opens DynamicVideoPlayerActivity for the widget's online stream
 * when its target carries a DASH or MP4 URL. Any exception along the way is caught in
 * onHandleIntent and only printed, so that download gets no row and no notification.
 */
package com.zalveza.first.cut.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.model.OfflineVideoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

public class DownloadListenerService extends IntentService {

    public DownloadListenerService() {
        super("DownloadListenerService");
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public DownloadListenerService(String name) {
        super(name);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            handleCompletedDownload(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCompletedDownload(Intent intent) throws JSONException, IOException {
        // A missing id extra gives -1, which is then matched against download_id like any other
        // value.
        long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
        List<DynamicOfflineVideoRecord> downloadRecords = DynamicOfflineVideoRecord.find(DynamicOfflineVideoRecord.class,"download_id = ?","" + completedDownloadId);
        // Zero or several matching records both skip the download silently; only an exact single
        // match is saved and announced.
        if(downloadRecords != null && downloadRecords.size() == 1) {
            String  offlineVideoJson = downloadRecords.get(0).getJson();
            JSONObject downloadedJson = new JSONObject(offlineVideoJson);
            JSONObject listData = downloadedJson.optJSONObject("listData");

            ObjectMapper objectMapper = new ObjectMapper();
            // When "listData" is absent or not an object, optJSONObject returns null and this call
            // throws; onHandleIntent catches that, so nothing is saved.
            DynamicWidget downloadedWidget = objectMapper.readValue(listData.toString(),DynamicWidget.class);
            // Saving happens before notifying, so the offline row exists by the time the user can
            // tap the notification.
            saveOfflineVideoModel(downloadRecords.get(0), downloadedWidget, completedDownloadId);
            showCompleteNotification(downloadedWidget);
        }
    }

    // the finished video as a row of the offline list (OfflineDataActivity reads active rows)
    private void saveOfflineVideoModel(DynamicOfflineVideoRecord record, DynamicWidget widget, long downloadId) {
        OfflineVideoModel model = new OfflineVideoModel();
        // Widget fields map onto the offline columns: subTitle1 becomes the director name, the
        // badge becomes the duration, and subTitle2 becomes the content view value.
        model.setContentId(record.getContentId());
        model.setContentTitle(widget.getTitle());
        model.setContentDirectorName(widget.getSubTitle1());
        model.setContentDuration(widget.getBadge());
        model.setContentView(widget.getSubTitle2());
        model.setLocalVideoUrl(Uri.parse(record.getLocalUrl()).getPath());
        model.setLocalContentPoster(record.getBannerLocalUrl() == null ? "" : Uri.parse(record.getBannerLocalUrl()).getPath());
        model.setVideoDownloadReference(downloadId);
        model.setVideoActive("YES");
        model.save();
    }

    private void showCompleteNotification(DynamicWidget downloadedWidget) {
        showCompleteNotification(downloadedWidget.getTitle(),"Offline video completed click to watch", downloadedWidget.getTarget());
    }

    private Intent getIntent(Target target) {
        Intent intent = null;
        // DASH is preferred over MP4; when neither URL is present the result is null, and the
        // notification is posted without a tap action.
        HashMap<String, Object> params =  target.getParams();
        String videoMP4 = (String)params.get("videoMp4");
        String videoDash = (String)params.get("videoDash");
        if(videoDash != null && !videoDash.isEmpty()) {
            intent = getIntent(target.getContentId(), "ONLINE", (String)params.get("videoDash"), "DASH", "inHouse", "");
        }else if(videoMP4 != null && !videoMP4.isEmpty()) {
            intent = getIntent(target.getContentId(), "ONLINE", (String)params.get("videoMp4"), "MP4", "inHouse", "");
        }
        return intent;
    }

    @Nullable
    private Intent getIntent(String contentId, String type, String url, String contentType, String playerType, String youTubeContentId) {
        Intent mDetailIntent;
        Bundle args = new Bundle();
        if (playerType == null && playerType.isEmpty()) {
            return null;
        }
        // The second argument is stored under "Title", so the callers here put "ONLINE" there. The
        // player type goes on the intent itself, while the other values travel together in one
        // Bundle.
        mDetailIntent = new Intent(this, DynamicVideoPlayerActivity.class);
        mDetailIntent.putExtra("PlayerType", playerType);
        args.putString("ContentId", contentId);
        args.putString("Title", type);
        args.putString("ContentUrl", url);
        args.putString("ContentType", contentType);
        args.putString("YoutubeContentId", youTubeContentId);
        mDetailIntent.putExtras(args);
        return mDetailIntent;
    }

    private void showCompleteNotification(String title, String message, Target target) {
        Intent intent =  getIntent(target);
        // Casting the millisecond clock to int gives a request code that changes from call to
        // call, so each notification gets its own PendingIntent rather than reusing an earlier
        // one.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(this, requestCode /* Request code */, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_app_launcher_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_launcher_icon));
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setContentText(message);
        builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
        builder.setPriority(Notification.PRIORITY_HIGH);
        String notificationText = message;
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(notificationText);
        builder.setStyle(textStyle);
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every completion notification uses id 1, so a newer one replaces any previous one still
        // showing.
        nm.notify(1, notification);
    }

    private String getPosterUri() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
