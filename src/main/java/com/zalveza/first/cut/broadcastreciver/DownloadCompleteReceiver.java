package com.zalveza.first.cut.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.services.DownloadListenerService;

/**
 * Registered for DOWNLOAD_COMPLETE: hands the finished download's id (DownloadManager.EXTRA_DOWNLOAD_ID)
 * on to DownloadListenerService, which shows the "offline video completed" notification.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DownloadListenerService.class).putExtras(intent));
    }
}
