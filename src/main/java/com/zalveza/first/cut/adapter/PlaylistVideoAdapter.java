/*
 * Shows each PlaylistModel of the given list as one row holding its name. The list is kept as
 * given, not copied, so the caller's later changes appear after notifyDataSetChanged.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.PlaylistModel;

import java.util.ArrayList;

/**
 * One row per playlist of the user, showing its name (PlayListDataActivity's list).
 */
public class PlaylistVideoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PlaylistModel> playlistModels;

    public PlaylistVideoAdapter(Context context, ArrayList<PlaylistModel> playlistModels) {
        this.context = context;
        this.playlistModels = playlistModels;
    }

    @Override
    public int getCount() {
        return playlistModels.size();
    }

    @Override
    public Object getItem(int position) {
        return playlistModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once, and the holder's TextView is reused for later positions, so only
        // the text is reset for each row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.playlist_video_row, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_playlist_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(playlistModels.get(position).getPlaylistName());
        return convertView;
    }
}
