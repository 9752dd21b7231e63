/*
 * Turns incoming FCM messages into notifications, except promo messages, which
 * handelFCMNotificationForPromo consumes and which may start PromoNetworkHitWithKeyService
 * instead. For ordinary messages, data payload values override the notification's title, body and
 * sound, every data entry is copied into the launch intent, and the intent opens DeepLinkActivity
 * with the deep link as its data. When an image link is present, the image load starts on the main
 * thread through this Runnable, and the image callbacks post the notification so it can carry a
 * big picture. Message fields, the bitmap and the intent are instance fields shared across these
 * steps.
 */
package com.zalveza.first.cut.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.ImageRequestManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.DeepLinkActivity;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements ImageLoader.ImageListener, Runnable {

    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE_LINK = "image_link";
    private static final String KEY_DEEP_LINK = "deep_link";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SOUND_DEFAULT = "sound";
    private static final String KEY_TAG = "tag";
    private static final int MAX_WIDTH = 600;
    private static final int MAX_HEIGHT = 300;
    private static final Class<DeepLinkActivity> LAUNCHER_CLASS = DeepLinkActivity.class;

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Static and pre-incremented before each notify, so the first message gets id 2 and each later
     * one a new id, which keeps earlier notifications on screen.
     */
    static int notificationId = 1;

    private String title, imageLink, deepLink, message, sound, tag;

    private Bitmap mPictureBitmap;
    private Intent mIntent;
    private ImageLoader imageLoader;

    public MyFirebaseMessagingService(){
        mIntent = new Intent(Intent.ACTION_VIEW);
    }


    private void logD(String msg){
        Log.d(TAG, "" + msg);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logD("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        if (data != null && data.size() > 0) {
            logD("Message data payload size: " + data.size());
        }

        // Check if message contains a notification payload.
        RemoteMessage.Notification notif = remoteMessage.getNotification();
        if (notif != null) {
            logD("Message Notification Body: " + notif.getBody());
        }

        // Promo messages end here, and no notification is shown for them.
        if(handelFCMNotificationForPromo(remoteMessage)) {
            return;
        }

        sendNotification(notif, data);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notif FCM notification received.
     * @param data data payload of the message; its values override the notification's
     */
    private void sendNotification(RemoteMessage.Notification notif, Map<String, String> data) {
        // Clearing every per-message field first stops values from the previous message leaking
        // into this one, because the image path reads these fields later from run and the
        // callbacks.
        title = imageLink = deepLink = message = sound = tag = null;
        mPictureBitmap = null;
        mIntent = new Intent(Intent.ACTION_VIEW);
        if(notif != null) {
            title = notif.getTitle();
            message = notif.getBody();
            sound = notif.getSound();
        }

        if(data != null) {

            // Each data key wins only when present: a notification titled "A" with a data title
            // "B" shows "B", while a missing data title keeps "A".
            title = data.get(KEY_TITLE) != null ? data.get(KEY_TITLE) : title;
            imageLink = data.get(KEY_IMAGE_LINK) != null ? data.get(KEY_IMAGE_LINK) : imageLink;
            deepLink = data.get(KEY_DEEP_LINK) != null ? data.get(KEY_DEEP_LINK) : deepLink;
            message = data.get(KEY_MESSAGE) != null ? data.get(KEY_MESSAGE) : message;
            sound = data.get(KEY_SOUND_DEFAULT) != null ? data.get(KEY_SOUND_DEFAULT) : sound;
            tag = data.get(KEY_TAG) != null ? data.get(KEY_TAG)  : tag;

            if(data.size() > 0) {
                Set<String> dataKeys = data.keySet();
                for(String key : dataKeys) {
                    mIntent.putExtra(key, data.get(key));
                }
            }
        }

        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        // With an image link, posting this Runnable to the main looper starts the load there, and
        // the notification is then sent from onResponse or onErrorResponse rather than here.
        if(!TextUtils.isEmpty(imageLink)) {
            Handler handler = new Handler(getMainLooper());
            handler.post(this);
        }else {
            sendNotification();
        }
    }

    private void sendNotification() {
        if (LAUNCHER_CLASS != null) {
            ComponentName componentName = new ComponentName(this, LAUNCHER_CLASS);
            mIntent.setComponent(componentName);
        }
        if(!TextUtils.isEmpty(deepLink)) {
            mIntent.setData(Uri.parse(deepLink));
        }
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT together with a time-based request code gives each notification its own
        // intent, and that intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), mIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_app_launcher_icon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        try {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_launcher_icon));
        }catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        // Any non-empty sound value, whatever it names, selects the default notification tone.
        if (!TextUtils.isEmpty(sound)) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        notificationBuilder.setContentText(message);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(title);
        bigStyle.bigText(message);
        notificationBuilder.setStyle(bigStyle);

        // The picture style replaces the big text style only when a usable bitmap was loaded.
        if(mPictureBitmap != null && !mPictureBitmap.isRecycled()) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(mPictureBitmap);
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            notificationBuilder.setStyle(bigPictureStyle);
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(++notificationId /* ID of notification */, notificationBuilder.build());

        // A non-empty tag is tracked as a NotifactionRecieve event whose single entry maps the tag
        // to the message text.
        if(!TextUtils.isEmpty(tag)) {
            Utility.utilLog("PushTag---", tag);
            HashMap<String, Object> map = new HashMap<>();
            map.put(tag, message);
            EventTrackerHelper.getInstance().track(Event.NotifactionRecieve, map);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // The notification is sent only once the loader reports the image cached at 600×300;
        // otherwise this call does nothing. Below Jelly Bean it is sent without the picture.
        boolean iscached = imageLoader.isCached(imageLink, MAX_WIDTH, MAX_HEIGHT);
        if(iscached) {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                BitmapDrawable drawable = response.getBitmap();
                if(drawable != null){
                    mPictureBitmap = drawable.getBitmap();
                }
                sendNotification();
            }else{
                sendNotification();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed image load still posts the notification, only without the picture.
        error.printStackTrace();
        sendNotification();
    }

    @Override
    public void run() {
        imageLoader = ImageRequestManager.getInstance(this).getImageLoader();
        imageLoader.get(imageLink, this, MAX_WIDTH, MAX_HEIGHT);
    }

    private boolean handelFCMNotificationForPromo(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data == null) {
            return false;
        }

        final String deep_link = data.get(KEY_DEEP_LINK);
        // A message counts as promo only if its deep link contains PROMO_HOST followed by
        // "/promotion" and it carries a non-empty "Key" value; anything else falls through to a
        // normal notification.
        if (TextUtils.isEmpty(deep_link) || !deep_link.contains(com.zalveza.first.cut.utils.AppSettings.PROMO_HOST + "/promotion")) {
            return false;
        }

        String promovalidationKey = data.get("Key");

        if (TextUtils.isEmpty(promovalidationKey)) {
            return false;
        }
        // The key is stored even when no request follows, so PromoNetworkHitService can send it
        // after its own reply sets the timer status to 0.
        SharedPrefrence.storePromoValidationKey(promovalidationKey, MyFirebaseMessagingService.this);

        // Only a timer status of 0 starts the keyed request; any other status just leaves the key
        // stored, and the method still returns true.
        if(SharedPrefrence.retrieveTimerStatus(MyFirebaseMessagingService.this) != -1) {
            if(SharedPrefrence.retrieveTimerStatus(MyFirebaseMessagingService.this) == 0) {
                startService(makeIntentForClickPromoService(MyFirebaseMessagingService.this, promovalidationKey));
            }
        }

        return true;
    }

    @NonNull
    private Intent makeIntentForClickPromoService(Context context, String promoKey) {
        Intent intent = new Intent(context, PromoNetworkHitWithKeyService.class);
        intent.putExtra("dId", SharedPrefrence.retrieveDeviceId(context));
        intent.putExtra("key", promoKey);
        return intent;
    }
}
