package com.elmelia.ads.lw;

public interface VolumeChangeListener {

    void onVolumeChange(int volume);

    void onPrepared(int volume);
}
