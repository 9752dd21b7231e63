/*
 * Broadcast receiver that starts ImportantService1 whenever it receives any broadcast; the
 * intent's action and extras are never read.
 */
package com.zalveza.first.cut.dynamic.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.service.ImportantService1;

public class ImportantBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ImportantService1.class));
    }
}
