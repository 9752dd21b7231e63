/*
 * Callback taking a view and content id to add to a playlist.
 */
package com.zalveza.first.cut.dynamic.listeners;

import android.view.View;

public interface AddToPlaylist {
    public void addToPlaylist(View view, String contentId);

}
