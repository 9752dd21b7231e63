/*
 * Callback taking the content id of the video to share.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface SharePlayingVideo {
    void shareVideo(String contentId);
}
