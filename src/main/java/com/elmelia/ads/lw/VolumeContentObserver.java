package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/** Watches the system settings and reports changes of the media stream volume. */
class VolumeContentObserver extends ContentObserver {

    private final AudioManager audioManager;
    private final VolumeChangeListener listener;
    private int previousVolume;

    VolumeContentObserver(Activity activity, Handler handler, VolumeChangeListener listener) {
        super(handler);
        this.listener = listener;
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        listener.onPrepared(previousVolume);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume != previousVolume) {
            previousVolume = volume;
            listener.onVolumeChange(volume);
        }
    }
}
