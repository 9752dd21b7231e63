package com.zalveza.first.cut.dynamic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalveza.first.cut.dynamic.listeners.ImportantBroadcast;

/**
 * Kept-alive background service: ImportantBroadcast starts it, it asks to be restarted by the system
 * and, when it is destroyed, signals ImportantBroadcast, which starts it again.
 */
public class ImportantService1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent(this, ImportantBroadcast.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
