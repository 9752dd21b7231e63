package com.zalveza.first.cut.model;

/**
 * One playlist as the playlist endpoints list it (PLAYLIST_ID, PLAYLIST_NAME). Id "0" is Watch later.
 */
public class PlaylistModel {

    private String playlistID;
    private String playlistName;

    public String getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
